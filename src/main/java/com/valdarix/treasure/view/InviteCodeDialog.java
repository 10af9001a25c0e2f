package com.valdarix.treasure.view;

import android.view.View;
import android.widget.EditText;

import com.valdarix.treasure.R;

/**
 * Input of a friend's invite code with submit and cancel. The typed code stays readable through
 * {@link #getInviteCode()} after the dialog is dismissed. Each button only calls the listener; the
 * caller dismisses.
 */
public class InviteCodeDialog extends BaseDialog {

    /** Button callbacks. */
    public interface OnDialogClickListener {
        void onSubmit();

        void onCancel();
    }

    private OnDialogClickListener mListener;
    private String mInviteCode = "";
    private EditText mInput;

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    /** The code typed last, never null ("" when nothing was typed). */
    public String getInviteCode() {
        if (mInput != null) mInviteCode = mInput.getText().toString();
        return mInviteCode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invite_code;
    }

    @Override
    protected void initView(View root) {
        mInput = root.findViewById(R.id.et_dialog_input);
        mInviteCode = "";
        onClick(root, R.id.btn_dialog_submit, () -> { if (mListener != null) mListener.onSubmit(); });
        onClick(root, R.id.btn_dialog_cancel, () -> { if (mListener != null) mListener.onCancel(); });
    }

    @Override
    public void onDestroyView() {
        getInviteCode();
        mInput = null;
        super.onDestroyView();
    }
}
