package com.valdarix.treasure.view;

import com.valdarix.treasure.R;

/**
 * Tells that no machine of this digging area is free and offers to switch area.
 */
public class PrompSwitchAreaDialog extends ConfirmDialog {

    /** Button callbacks. */
    public interface OnDialogClickListener extends OnConfirmListener {
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        setListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_promp_switch_area;
    }
}
