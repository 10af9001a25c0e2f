package com.valdarix.treasure.view;

import com.valdarix.treasure.R;

/**
 * Asks whether to leave the running game.
 */
public class ExitDialog extends ConfirmDialog {

    /** Button callbacks. */
    public interface OnDialogClickListener extends OnConfirmListener {
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        setListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_exit;
    }
}
