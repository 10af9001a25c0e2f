// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelpay.PayResp (not served by any registry).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The outcome of a {@link PayReq}.
 */
public class PayResp extends BaseResp {

    public String prepayId;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
