// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener (not served by any registry).
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Told the outcome of a platform action (sign-in or share), on the main thread.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
