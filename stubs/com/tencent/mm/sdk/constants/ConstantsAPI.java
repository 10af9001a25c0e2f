// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.constants.ConstantsAPI (not served by any registry).
package com.tencent.mm.sdk.constants;

/**
 * Request and response type codes.
 */
public final class ConstantsAPI {

    /** Type of a WeChat Pay request and of its response. */
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
