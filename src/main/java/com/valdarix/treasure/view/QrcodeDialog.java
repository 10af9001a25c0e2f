package com.valdarix.treasure.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valdarix.treasure.R;

/**
 * Customer-service QR code (a placeholder square) with a close button; closes itself. In the landscape
 * game the code and its texts sit side by side, elsewhere one above the other.
 */
public class QrcodeDialog extends BaseDialog {

    private static final String ARG_LANDSCAPE = "landscape";

    /** Needed to restore the fragment; portrait layout. */
    public QrcodeDialog() {
        this(false);
    }

    /** @param landscape true only from the landscape game screen */
    public QrcodeDialog(boolean landscape) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_LANDSCAPE, landscape);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_qrcode;
    }

    @Override
    protected void initView(View root) {
        boolean landscape = requireArguments().getBoolean(ARG_LANDSCAPE);
        ((LinearLayout) root).setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        onClick(root, R.id.btn_dialog_close, this::dismiss);
    }
}
