package com.valdarix.treasure.view;

import android.view.View;
import android.widget.EditText;

import com.valdarix.treasure.R;

/**
 * Chat input of the game screens with send and cancel; {@link #getMessage()} hands back the text.
 * Each button only calls the listener; the caller dismisses.
 */
public class SendMessageDialog extends BaseDialog {

    /** Button callbacks. */
    public interface OnDialogClickListener {
        void onSend();

        void onCancel();
    }

    private OnDialogClickListener mListener;
    private String mMessage = "";
    private EditText mInput;

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    /** The text typed, as is and never null ("" when nothing was typed). */
    public String getMessage() {
        if (mInput != null) mMessage = mInput.getText().toString();
        return mMessage;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_send_message;
    }

    @Override
    protected void initView(View root) {
        mInput = root.findViewById(R.id.et_dialog_input);
        mMessage = "";
        onClick(root, R.id.btn_dialog_submit, () -> { if (mListener != null) mListener.onSend(); });
        onClick(root, R.id.btn_dialog_cancel, () -> { if (mListener != null) mListener.onCancel(); });
    }

    @Override
    public void onDestroyView() {
        getMessage();
        mInput = null;
        super.onDestroyView();
    }
}
