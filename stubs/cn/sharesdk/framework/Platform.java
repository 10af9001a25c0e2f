// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (not served by any registry): sign-in and share.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * A sign-in and share platform. This stand-in reaches no service: authorize() signs in the user
 * described by the treasure.wechat.* system properties (see {@link PlatformDb}) and share()
 * reports success. The property treasure.wechat.result ("complete" by default, or "cancel" or
 * "error") picks the outcome of both. The listener always hears later, on the main thread, never
 * inside the call.
 */
public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 9;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    /** Signs in; the listener hears onComplete (with the profile in getDb()) later. */
    public void authorize() {
        report(ACTION_AUTHORIZING, new HashMap<String, Object>());
    }

    /** Shares; the listener hears onComplete later, with the shared fields in the result map. */
    public void share(ShareParams params) {
        report(ACTION_SHARE, params.fields);
    }

    private void report(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener listener = mListener;
        final String result = System.getProperty("treasure.wechat.result", "complete");
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if ("cancel".equals(result)) {
                    listener.onCancel(Platform.this, action);
                } else if ("error".equals(result)) {
                    listener.onError(Platform.this, action, new IllegalStateException(getName() + " unavailable"));
                } else {
                    if (action == ACTION_AUTHORIZING) {
                        mDb.load();
                    }
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    /**
     * What to share.
     */
    public static class ShareParams {

        final HashMap<String, Object> fields = new HashMap<>();

        public ShareParams() {
        }

        public void setShareType(int shareType) {
            fields.put("shareType", shareType);
        }

        public void setUrl(String url) {
            fields.put("url", url);
        }

        public void setTitle(String title) {
            fields.put("title", title);
        }

        public void setImageUrl(String imageUrl) {
            fields.put("imageUrl", imageUrl);
        }
    }
}
