package com.valdarix.treasure.view;

import com.valdarix.treasure.R;

/**
 * Asks whether to log out of the account.
 */
public class ExitAccountDialog extends ConfirmDialog {

    /** Button callbacks. */
    public interface OnDialogClickListener extends OnConfirmListener {
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        setListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_exit_account;
    }
}
