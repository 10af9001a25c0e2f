package com.valdarix.treasure.view;

import android.view.View;

import com.valdarix.treasure.R;

/**
 * Shared base of the dialogs that ask one question with a submit and a cancel button.
 * Each button only calls the listener; the caller dismisses.
 */
public abstract class ConfirmDialog extends BaseDialog {

    /** Button callbacks; each dialog names its own subtype. */
    public interface OnConfirmListener {
        void onSubmit();

        void onCancel();
    }

    private OnConfirmListener mListener;

    protected void setListener(OnConfirmListener listener) {
        mListener = listener;
    }

    @Override
    protected void initView(View root) {
        onClick(root, R.id.btn_dialog_submit, () -> { if (mListener != null) mListener.onSubmit(); });
        onClick(root, R.id.btn_dialog_cancel, () -> { if (mListener != null) mListener.onCancel(); });
    }
}
