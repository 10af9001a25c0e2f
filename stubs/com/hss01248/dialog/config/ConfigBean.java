// Stand-in for DialogUtil's com.hss01248.dialog.config.ConfigBean: the builder of a loading dialog.
package com.hss01248.dialog.config;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Settings of a dialog being built. {@link #show()} creates a dialog with a spinning progress bar
 * and a short text on the activity, shows it and hands it back; the caller dismisses it.
 */
public class ConfigBean {

    private Activity mActivity;

    public ConfigBean setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    /**
     * Shows the loading dialog on the activity set before.
     *
     * @return the dialog, already showing
     */
    public Dialog show() {
        if (mActivity == null) {
            throw new IllegalStateException("setActivity must be called before show");
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                mActivity.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(mActivity));
        TextView text = new TextView(mActivity);
        text.setText("加载中...");
        text.setPadding(pad, 0, 0, 0);
        content.addView(text);

        Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
