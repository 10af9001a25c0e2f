package com.valdarix.treasure.view;

import com.valdarix.treasure.R;

/**
 * Tells that the coins are not enough for a game and offers to recharge.
 */
public class PromptRechargeDialog extends ConfirmDialog {

    /** Button callbacks. */
    public interface OnDialogClickListener extends OnConfirmListener {
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        setListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_prompt_recharge;
    }
}
