// Stand-in for the Zego LiveRoom SDK (not served by any registry): only the members this app uses.
package com.zego.zegoliveroom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One client of the live room service, without a server: every instance of this JVM is a client.
 * A room holds the streams roomID + "_cam1" … "_cam4" and roomID + "_god" (the machine's cameras).
 * Playing any stream draws a placeholder frame naming it. Room messages go to the other clients
 * logged into the same room. Every callback is posted to the main thread.
 */
public class ZegoLiveRoom {
    /** Number of camera streams each room publishes. */
    public static final int STREAMS_PER_ROOM = 5;
    private static final List<ZegoLiveRoom> CLIENTS = new ArrayList<>();
    private static String sUserID = "";
    private static String sUserName = "";
    private static long sMessageID;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, View> mPlaying = new HashMap<>();
    private final Map<String, Integer> mViewModes = new HashMap<>();
    private Context mContext;
    private String mUserID;
    private String mUserName;
    private String mRoomID;
    private int mLoginSeq;
    private boolean mSpeaker = true;
    private IZegoLivePlayerCallback mPlayerCallback;
    private IZegoRoomCallback mRoomCallback;
    private IZegoIMCallback mIMCallback;

    /** The user the next initSDK logs in as. */
    public static void setUser(String userID, String userName) {
        sUserID = userID == null ? "" : userID;
        sUserName = userName == null ? "" : userName;
    }

    public boolean initSDK(Context context) {
        mContext = context;
        mUserID = sUserID;
        mUserName = sUserName;
        return true;
    }

    public boolean unInitSDK() {
        logoutRoom();
        mContext = null;
        return true;
    }

    /** The streams of a room, in camera order. */
    public static ZegoStreamInfo[] roomStreams(String roomID) {
        ZegoStreamInfo[] streams = new ZegoStreamInfo[STREAMS_PER_ROOM];
        for (int i = 0; i < STREAMS_PER_ROOM; i++) {
            streams[i] = new ZegoStreamInfo();
            streams[i].streamID = roomID + (i < STREAMS_PER_ROOM - 1 ? "_cam" + (i + 1) : "_god");
        }
        return streams;
    }

    /** Logs into a room (leaving the current one first); the result comes to the callback. */
    public boolean loginRoom(final String roomID, int role, final IZegoLoginCompletionCallback callback) {
        if (mContext == null || roomID == null || roomID.isEmpty()) {
            return false;
        }
        logoutRoom();
        synchronized (CLIENTS) {
            CLIENTS.add(this);
        }
        mRoomID = roomID;
        final int seq = ++mLoginSeq;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A login replaced or left before it completed reports nothing.
                if (seq == mLoginSeq && callback != null) {
                    callback.onLoginCompletion(0, roomStreams(roomID));
                }
            }
        });
        return true;
    }

    /** Leaves the room and stops every stream playing. */
    public boolean logoutRoom() {
        for (String streamID : new ArrayList<>(mPlaying.keySet())) {
            stopPlayingStream(streamID);
        }
        synchronized (CLIENTS) {
            CLIENTS.remove(this);
        }
        mRoomID = null;
        mLoginSeq++;
        return true;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        mRoomCallback = callback;
    }

    public void setZegoIMCallback(IZegoIMCallback callback) {
        mIMCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        mPlayerCallback = callback;
    }

    /** Sends a message to the other clients of the room; the callback gets 0 once sent, 1 outside a room. */
    public boolean sendRoomMessage(int type, int category, String content, final IZegoRoomMessageCallback callback) {
        final String roomID = mRoomID;
        final long messageID;
        List<ZegoLiveRoom> receivers = new ArrayList<>();
        synchronized (CLIENTS) {
            messageID = ++sMessageID;
            if (roomID != null) {
                for (ZegoLiveRoom client : CLIENTS) {
                    if (client != this && roomID.equals(client.mRoomID)) {
                        receivers.add(client);
                    }
                }
            }
        }
        ZegoRoomMessage message = new ZegoRoomMessage();
        message.content = content;
        message.fromUserID = mUserID;
        message.fromUserName = mUserName;
        for (ZegoLiveRoom client : receivers) {
            client.deliver(roomID, message);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSendRoomMessage(roomID == null ? 1 : 0, roomID, messageID);
                }
            }
        });
        return roomID != null;
    }

    private void deliver(final String roomID, final ZegoRoomMessage message) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (roomID.equals(mRoomID) && mIMCallback != null) {
                    mIMCallback.onRecvRoomMessage(roomID, new ZegoRoomMessage[]{message});
                }
            }
        });
    }

    /** Plays a stream into the view: a placeholder frame, state 0 and quality 0 (an empty id fails). */
    public boolean startPlayingStream(final String streamID, final View view) {
        if (streamID == null || streamID.isEmpty()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onPlayStateUpdate(1, streamID);
                    }
                }
            });
            return false;
        }
        mPlaying.put(streamID, view);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlaying.get(streamID) != view) {
                    return;
                }
                showFrame(streamID, view);
                if (mPlayerCallback != null) {
                    mPlayerCallback.onPlayStateUpdate(0, streamID);
                    mPlayerCallback.onPlayQualityUpdate(streamID, new ZegoPlayStreamQuality());
                }
            }
        });
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        return mPlaying.remove(streamID) != null;
    }

    public boolean setViewMode(int viewMode, String streamID) {
        mViewModes.put(streamID, viewMode);
        return true;
    }

    public void enableSpeaker(boolean enable) {
        mSpeaker = enable;
    }

    private void showFrame(final String streamID, View view) {
        // A colour per stream tells the cameras apart.
        final int color = Color.HSVToColor(new float[]{(streamID.hashCode() & 0x7fffffff) % 360, 0.5f, 0.6f});
        if (!(view instanceof TextureView)) {
            if (view != null) {
                view.setBackgroundColor(color);
            }
            return;
        }
        final TextureView texture = (TextureView) view;
        texture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                drawFrame(texture, streamID, color);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                drawFrame(texture, streamID, color);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        if (texture.isAvailable()) {
            drawFrame(texture, streamID, color);
        }
    }

    private void drawFrame(TextureView texture, String streamID, int color) {
        if (mPlaying.get(streamID) != texture) {
            return;
        }
        Canvas canvas = texture.lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(color);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(12, canvas.getHeight() / 10));
        canvas.drawText(streamID, canvas.getWidth() / 2f, canvas.getHeight() / 2f, paint);
        texture.unlockCanvasAndPost(canvas);
    }
}
