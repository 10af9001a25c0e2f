package com.valdarix.treasure.view;

import android.view.View;
import android.widget.TextView;

import com.valdarix.treasure.R;

/**
 * Confirmation showing the text set with {@link #setContent(String)}, with sure and cancel buttons.
 * Each button only calls the listener; the caller dismisses.
 */
public class SimpleDialog extends BaseDialog {

    /** Button callbacks. */
    public interface OnDialogClickListener {
        void onSure();

        void onCancel();
    }

    private OnDialogClickListener mListener;
    private String mContent = "";
    private TextView mContentText;

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    /** Sets the text; kept until the view exists, shown at once when it does. */
    public void setContent(String content) {
        mContent = content == null ? "" : content;
        if (mContentText != null) mContentText.setText(mContent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_simple;
    }

    @Override
    protected void initView(View root) {
        mContentText = root.findViewById(R.id.tv_dialog_content);
        mContentText.setText(mContent);
        onClick(root, R.id.btn_dialog_submit, () -> { if (mListener != null) mListener.onSure(); });
        onClick(root, R.id.btn_dialog_cancel, () -> { if (mListener != null) mListener.onCancel(); });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContentText = null;
    }
}
