// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform (not served by any registry).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * The WechatMoments platform; see {@link Platform} for what the stand-in does.
 */
public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
