// Stand-in for DialogUtil's com.hss01248.dialog.StyledDialog (not served by any registry): loading dialogs only.
package com.hss01248.dialog;

import com.hss01248.dialog.config.ConfigBean;

/**
 * Entry point for styled dialogs. Only the loading dialog is provided: build it, give it the
 * activity it belongs to and show it.
 */
public class StyledDialog {

    private StyledDialog() {
    }

    /**
     * Starts building a loading dialog.
     */
    public static ConfigBean buildLoading() {
        return new ConfigBean();
    }
}
