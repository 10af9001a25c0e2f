package com.valdarix.treasure.view;

import android.view.View;

import com.valdarix.treasure.R;

/**
 * Tells that no machine of this digging area is free and offers to switch area.
 * Each button only calls the listener; the caller dismisses.
 */
public class PrompSwitchAreaDialog extends BaseDialog {

    /** Button callbacks. */
    public interface OnDialogClickListener {
        void onSubmit();

        void onCancel();
    }

    private OnDialogClickListener mListener;

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_promp_switch_area;
    }

    @Override
    protected void initView(View root) {
        onClick(root, R.id.btn_dialog_submit, () -> { if (mListener != null) mListener.onSubmit(); });
        onClick(root, R.id.btn_dialog_cancel, () -> { if (mListener != null) mListener.onCancel(); });
    }
}
