/*
 * Runs a remote digging-machine game screen: it enters a terminal's room on the server, joins the
 * matching Zego live-video room to show its cameras, and lets the player start a timed session and
 * steer the machine and its shovel. Movement and shovel commands are posted as EventBus event 2,
 * session start and end as events 3 and 4, and a found prize arrives as event 5 and is looked up
 * on the server. The main-thread mUiHandler is the hub: network callbacks and Timer threads post
 * numbered messages to it for panel changes, countdowns, game over and the banner loop. Startup
 * runs onResume, then the optional guide, then loadData, loginRoom, play and startPullZegoVideo.
 * Camera switches must stop the current stream before mCurStreamId changes.
 */
package com.valdarix.treasure.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.valdarix.treasure.MainActivity;
import com.valdarix.treasure.R;
import com.valdarix.treasure.adapter.ChatViewAdapter;
import com.valdarix.treasure.base.BaseActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.ChatItem;
import com.valdarix.treasure.model.DanmuInfo;
import com.valdarix.treasure.model.EventBusMessage;
import com.valdarix.treasure.model.GameInfo;
import com.valdarix.treasure.model.VirtualObserver;
import com.valdarix.treasure.view.ExitDialog;
import com.valdarix.treasure.view.GameOverDialog;
import com.valdarix.treasure.view.QrcodeDialog;
import com.valdarix.treasure.view.SendMessageDialog;
import com.valdarix.treasure.zego.ZGBaseHelper;
import com.valdarix.treasure.zego.ZGConfigHelper;
import com.valdarix.treasure.zego.ZGPlayHelper;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUserState;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameActivity extends BaseActivity {
    @BindView(R.id.tv_time_remaining) TextView mTimeRemainingText;
    @BindView(R.id.tv_game_price) TextView mGamePriceText;
    @BindView(R.id.tv_left_balance) TextView mLeftBalanceText;
    @BindView(R.id.tv_left_balance2) TextView mLeftBalanceText2;

    @BindView(R.id.tv_device_id) TextView mDeviceIdText;
    @BindView(R.id.tv_stream_id) TextView mStreamIdText;

    @BindView(R.id.video_preview) TextureView mPreview;
    @BindView(R.id.layout_loading) LinearLayout mLayoutLoading;
    @BindView(R.id.layout_panel_wait) LinearLayout mWaitPanelLayout;
    @BindView(R.id.layout_panel_play) LinearLayout mPlayPanelLayout;

    @BindView(R.id.layout_usr) RelativeLayout mUserLayout;
    @BindView(R.id.layout_danmu) RelativeLayout mDanmuLayout;
    @BindView(R.id.layout_guide) RelativeLayout mGuideLayout;
    @BindView(R.id.iv_new_guide) ImageView mNewGuideImage;
    @BindView(R.id.tv_skip) TextView mSkipText;

    @BindView(R.id.iv_user_head) ImageView mUserHeadImage;
    @BindView(R.id.tv_danmu_name) TextView mDanmuName;
    @BindView(R.id.tv_danmu_gift) TextView mDanmuGift;

    @BindView(R.id.tv_user_desc) TextView mUserDescText;
    @BindView(R.id.iv_danmu_head) CircleImageView mDanmuHead;

    @BindView(R.id.layout_ob) RelativeLayout mObLayout;
    @BindView(R.id.tv_observer) TextView mObserverText;
    @BindView(R.id.iv_network) ImageView mNetworkImage;
    @BindView(R.id.tv_new_enter) TextView mNewEnterText;
    @BindView(R.id.iv_god_view) ImageView mGodViewImage;
    /**
     * Filled in initView; updateObView loads the first three observer avatars into them.
     */
    private ImageView mObserverImage1;
    private ImageView mObserverImage2;
    private CircleImageView mObserverImage3;
    @BindView(R.id.iv_prize) ImageView mPrizeImage;
    @BindView(R.id.iv_ask_question) ImageView mAskQuestion;
    @BindView(R.id.iv_try_again) ImageView mTryAgainImage;

    @BindView(R.id.list_chat) RecyclerView mChatList;
    @BindView(R.id.bt_charge) ImageView mChargeButton;
    @BindView(R.id.bt_chat) ImageButton mChatButton;
    @BindView(R.id.bt_switch_view) ImageButton mSwitchViewButton;
    @BindView(R.id.bt_switch_digs) ImageButton mSwitchDigsButton;
    @BindView(R.id.bt_up) ImageButton mUpButton;
    @BindView(R.id.bt_down) ImageButton mDownButton;
    @BindView(R.id.bt_left) ImageButton mLeftButton;
    @BindView(R.id.bt_right) ImageButton mRightButton;
    @BindView(R.id.bt_turn_left) ImageButton mTurnLeftButton;
    @BindView(R.id.bt_turn_right) ImageButton mTurnRightButton;
    @BindView(R.id.bt_dig) ImageButton mDigButton;
    @BindView(R.id.bt_exit) ImageButton mExitButton;
    @BindView(R.id.bt_chat_open) ImageButton mChatSwitchButton;
    @BindView(R.id.bt_start_play) ImageButton mPlayButton;

    private Vibrator mVibrator;
    private ExitDialog mExitDialog;
    private GameOverDialog mGameOverDialog;
    private QrcodeDialog mQrcodeDialog;
    private ProgressDialog mProgressDialog;
    private SendMessageDialog mSendMessageDialog;
    private ChatViewAdapter mChatViewAdapter;

    /**
     * mGameTimer counts down the play session and mDialogTimer the game-over dialog. Both run
     * their tasks on Timer threads and touch views only through mUiHandler messages.
     */
    private Timer mGameTimer;
    private Timer mDialogTimer;

    /**
     * Session returned by startDevice. On a restart its id, device id, colour and code are kept
     * from the first start, and only the match id and balance are replaced.
     */
    private GameInfo mGameInfo;

    /**
     * Values for the "action" field of the control JSON posted as event 2: a direction on press,
     * CMD_RESET on release, and CMD_PUT_DOWN and CMD_PUT_UP alternated by the dig button.
     */
    private static final int CMD_RESET = 0;
    private static final int CMD_UP = 1;
    private static final int CMD_DOWN = 2;
    private static final int CMD_LEFT = 3;
    private static final int CMD_RIGHT = 4;
    private static final int CMD_TURN_LEFT = 5;
    private static final int CMD_TURN_RIGHT = 6;
    private static final int CMD_DIG = 7;
    private static final int CMD_PUT_DOWN = 8;
    private static final int CMD_PUT_UP = 9;

    /**
     * In milliseconds: how long a stream may take to report success before the maintenance toast,
     * and how long doDig's shovel lock lasts.
     */
    private static final int ZEGO_VIDEO_TIMEOUT = 5000;
    private static final int ACTION_TIMEOUT = 8000;

    /**
     * Terminal id taken from the launching intent. loadData, startGame and the prize button parse
     * it with Integer.valueOf, so it must hold a decimal integer.
     */
    private String mTermId;
    /**
     * Sent as "id" in every control message. It is "default" until a game starts, then the device
     * id from startDevice.
     */
    private String mClientId;
    private String mRoomId;
    /**
     * The five camera streams of the current room. The defaults built in initView are replaced by
     * server values in loadData and switchRoom.
     */
    private String mFullviewStreamId;
    private String mFullviewStreamViceId;
    private String mFullviewStreamThirdId;
    private String mFullviewStreamFourthId;
    private String mGodViewStreamId;

    /**
     * When true, the next dig press lowers the shovel (CMD_PUT_DOWN). doDig flips it on each press
     * and digReset forces it back to true.
     */
    private boolean mIsDigDone;
    private boolean mGameStarted;
    /**
     * Set on the main thread by doDig and cleared from a background sleep thread, hence volatile.
     * While it is true, dig and direction presses only show a toast.
     */
    private volatile boolean mDigging;
    /**
     * Seconds left in the session (60 or 300) and in the game-over dialog (10). Both are
     * decremented on Timer threads.
     */
    private int mTimeRemaining;
    private int mDialogTimeRemaining;
    private boolean mChatSwitchOpen;

    private VirtualObserver mVirtualObserver;
    private ArrayList<DanmuInfo> mDanmuList = new ArrayList<>();

    private List<ChatItem> mChatItems;

    /**
     * mZegoRoomLogin holds loginRoom's return value, and mPlaySuccess is set once any stream
     * reports success; onDestroy uses them to decide whether to leave the room and stop the
     * stream. mZegoStreamAvailable is cleared on each start, set on success, and checked by the
     * timeout runnable.
     */
    private boolean mZegoRoomLogin = false;
    private boolean mPlaySuccess = false;
    private boolean mZegoStreamAvailable;

    // current broadcast
    private String mCurStreamId;
    // last broadcast
    private String mLastStreamId;

    /**
     * Role value passed to every loginRoom call.
     */
    private static final int ROOM_ROLE = 2;

    /**
     * mZegoViewRunnable is posted ZEGO_VIDEO_TIMEOUT ms after each startPullZegoVideo.
     * stopPullZegoVideo and a successful play state remove it.
     */
    private Handler mZegoViewHandler = new Handler();
    // Zego video timeout runnable
    private Runnable mZegoViewRunnable = new Runnable() {
        @Override
        public void run() {
            // Reports only when no success arrived within the timeout. The camera label comes from
            // getCameraName, so the god-view stream gives the panorama camera label.
            if (!mZegoStreamAvailable) {
                ToastUtils.showShort(getCameraName(mCurStreamId) + "维护中，请切换视角");
                if (mProgressDialog != null || mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }
    };

    /**
     * Both come from enterTermRoom. An is_available of 0 turns the start button into the wait icon
     * and makes it unclickable.
     */
    private int mFreeNumber;

    private int mIsAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before initView so onEventMessage receives events for the screen's whole life;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Dark status and navigation icons, with content drawn under the system bars.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(false)
                .init();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guide shows only when is_new is stored as 1; a missing key reads as 2 and skips it.
        // Every path ends with is_new set to 0 and loadData called, so room entry and video wait
        // until the guide is closed or skipped. onResume runs on every return to this screen, so
        // loadData repeats each time.
        if (SPUtils.getInstance().getInt("is_new", 2) == 1) {
            mGuideImageId = 1;
            mGuideLayout.setVisibility(View.VISIBLE);
            mTryAgainImage.setVisibility(View.INVISIBLE);
            mNewGuideImage.setImageResource(R.mipmap.image_guide_1);
            mNewGuideImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap advances one of six images, and image 6 also reveals the try-again
                    // button. Starting at 1, five taps reach image 6, and the sixth tap closes the
                    // guide and runs loadData.
                    switch (mGuideImageId) {
                        case 1:
                            mNewGuideImage.setImageResource(R.mipmap.image_guide_2);
                            mGuideImageId = 2;
                            break;
                        case 2:
                            mNewGuideImage.setImageResource(R.mipmap.image_guide_3);
                            mGuideImageId = 3;
                            break;
                        case 3:
                            mNewGuideImage.setImageResource(R.mipmap.image_guide_4);
                            mGuideImageId = 4;
                            break;
                        case 4:
                            mNewGuideImage.setImageResource(R.mipmap.image_guide_5);
                            mGuideImageId = 5;
                            break;
                        case 5:
                            mNewGuideImage.setImageResource(R.mipmap.image_guide_6);
                            mGuideImageId = 6;
                            mTryAgainImage.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                            mGuideLayout.setVisibility(View.GONE);
                            SPUtils.getInstance().put("is_new", 0);
                            loadData();
                            break;
                        default:
                            break;
                    }
                }
            });
            // Restarts the guide at the first image and hides itself until image 6 is reached
            // again.
            mTryAgainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mGuideImageId = 1;
                    mTryAgainImage.setVisibility(View.INVISIBLE);
                    mNewGuideImage.setImageResource(R.mipmap.image_guide_1);
                }
            });
            mSkipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGuideLayout.setVisibility(View.GONE);
                    SPUtils.getInstance().put("is_new", 0);
                    loadData();
                }
            });
        } else {
            mGuideLayout.setVisibility(View.GONE);
            SPUtils.getInstance().put("is_new", 0);
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDanmuLayout.setVisibility(View.INVISIBLE);
        // Cancels the dialog countdown and drops every queued UI message, so no game-over or
        // banner step runs after the screen is gone.
        if (mDialogTimer != null) {
            mDialogTimer.cancel();
        }
        mUiHandler.removeCallbacksAndMessages(null);
        // A running game posts event 4 with the device id and stops its countdown. The stream is
        // then stopped and the Zego room left only if those were set up.
        if (mGameStarted) {
            EventBus.getDefault().post(EventBusMessage.getInstance(4, mGameInfo.getDeviceId()));
            if (mGameTimer != null) {
                mGameTimer.cancel();
            }
            mGameStarted = false;
        }
        if (mPlaySuccess) {
            stopPullZegoVideo();
        }
        if (mZegoRoomLogin) {
            ZGBaseHelper.sharedInstance().loginOutRoom();
        }
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // Sets defaults, wires every button and dialog, and starts the banner fetch. Room and
        // stream data arrive later from loadData.
        mGameInfo = new GameInfo();

        mObserverImage1 = findViewById(R.id.iv_ob_1);
        mObserverImage2 = findViewById(R.id.iv_ob_2);
        mObserverImage3 = findViewById(R.id.iv_ob_3);

        // The intent extras must be non-null and contain termId.
        mTermId = getIntent().getExtras().getString("termId");
        mClientId = "default";
        mIsDigDone = true;

        mFreeNumber = 0;
        mIsAvailable = 0;

        // Placeholder room and stream ids. loadData overwrites them before any stream plays,
        // because play only runs after loginRoom completes.
        mRoomId = "Digs01";
        mFullviewStreamId = mRoomId + "Fullview01";
        mFullviewStreamViceId = mRoomId + "Fullview02";
        mFullviewStreamThirdId = mRoomId + "Fullview03";
        mFullviewStreamFourthId = mRoomId + "Fullview04";
        mGodViewStreamId = mRoomId + "Fullview05";

        // Empty, so loadData's first success picks the first fullview camera and later resumes
        // keep the camera the user chose.
        mCurStreamId = "";
        mLastStreamId = "";

        mGameStarted = false;
        mDigging = false;
        mDialogTimeRemaining = 10;
        mTimeRemaining = 60;
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        mPlaySuccess = false;
        mZegoStreamAvailable = false;

        mChatItems = new ArrayList<>();
        mChatViewAdapter = new ChatViewAdapter(this, mChatItems);
        mChatList.setLayoutManager(new LinearLayoutManager(this));
        mChatList.setAdapter(mChatViewAdapter);
        mChatSwitchOpen = true;
        // Toggles the side panels through hideViews. On reopen, clearAnimation drops any animation
        // left on the toggle button.
        mChatSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChatSwitchOpen) {
                    mChatSwitchOpen = false;
                    hideViews(true);
                } else {
                    mChatSwitchOpen = true;
                    mChatSwitchButton.clearAnimation();
                    hideViews(false);
                }
            }
        });
        mChargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(GameActivity.this, "RechargeButtonByGame");
                ActivityUtils.startActivity(RechargeActivity.class);
            }
        });
        mGodViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(GameActivity.this, "elevationAngle");
                switchGodView();
            }
        });
        mSwitchViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(GameActivity.this, "switchPerspectives");
                switchFullview();
            }
        });
        mSwitchDigsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(GameActivity.this, "switchMiningArea");
                switchRoom();
            }
        });

        // The direction buttons use touch listeners so that a press sends a move and the release
        // sends CMD_RESET. The dig button uses a click and toggles instead.
        mUpButton.setOnTouchListener(new ControlButtonListener());
        mDownButton.setOnTouchListener(new ControlButtonListener());
        mLeftButton.setOnTouchListener(new ControlButtonListener());
        mRightButton.setOnTouchListener(new ControlButtonListener());
        mTurnLeftButton.setOnTouchListener(new ControlButtonListener());
        mTurnRightButton.setOnTouchListener(new ControlButtonListener());
        mDigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(GameActivity.this, "digButton");
                doDig();
            }
        });
        // During a game, exiting goes through ExitDialog, which raises the shovel first. Otherwise
        // it clears is_login and returns to MainActivity directly.
        mExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGameStarted) {
                    mExitDialog.show(getSupportFragmentManager(), "Exit");
                } else {
                    SPUtils.getInstance().put("is_login", false);
                    ActivityUtils.startActivity(MainActivity.class);
                    GameActivity.this.finish();
                }
            }
        });
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(GameActivity.this, "startGameButton");
                startGame(false, false);
            }
        });

        // Shows the cached balance string until startGame returns newest_balance.
        mLeftBalanceText.setText(SPUtils.getInstance().getString("balance"));
        mLeftBalanceText2.setText(SPUtils.getInstance().getString("balance"));

        // Turns the video view a quarter turn and enlarges it 1.8 times on both axes;
        // startPullZegoVideo renders into this TextureView.
        mPreview.setRotation(90);
        mPreview.setScaleX(1.8f);
        mPreview.setScaleY(1.8f);

        mExitDialog = new ExitDialog();
        mExitDialog.setOnDialogClickListener(new ExitDialog.OnDialogClickListener() {
            @Override
            public void onSubmit() {
                MobclickAgent.onEvent(GameActivity.this, "exitGamenSureButton");
                digReset();
                mExitDialog.dismiss();
                SPUtils.getInstance().put("is_login", false);
                ActivityUtils.startActivity(MainActivity.class);
                GameActivity.this.finish();
            }

            @Override
            public void onCancel() {
                mExitDialog.dismiss();
            }
        });

        mGameOverDialog = new GameOverDialog();
        // Closing cancels the countdown and jumps straight to message 21, which exits. Playing
        // again restarts the same device through startGame with isRestart true, for 60 s, or for
        // 300 s with onPlayLong.
        mGameOverDialog.setOnDialogClickListener(new GameOverDialog.OnDialogClickListener() {
            @Override
            public void onClose() {
                MobclickAgent.onEvent(GameActivity.this, "gameoverButton");
                mDialogTimer.cancel();
                mUiHandler.sendEmptyMessage(21);
            }

            @Override
            public void onPlayAgain() {
                MobclickAgent.onEvent(GameActivity.this, "tryAgainButton");
                startGame(false, true);
                if (mDialogTimer != null) {
                    mDialogTimer.cancel();
                }
                mGameOverDialog.dismiss();
            }

            @Override
            public void onPlayLong() {
                MobclickAgent.onEvent(GameActivity.this, "fiveMinutes");
                startGame(true, true);
                if (mDialogTimer != null) {
                    mDialogTimer.cancel();
                }
                mGameOverDialog.dismiss();
            }
        });

        mSendMessageDialog = new SendMessageDialog();
        mSendMessageDialog.setOnDialogClickListener(new SendMessageDialog.OnDialogClickListener() {
            @Override
            public void onSend() {
                String message = mSendMessageDialog.getMessage();
                if (message.isEmpty()) {
                    ToastUtils.showShort("输入消息为空");
                } else {
                    String user = SPUtils.getInstance().getString("user_nicename");
                    sendIMMessage(user, message);
                    mSendMessageDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                mSendMessageDialog.dismiss();
            }
        });
        mChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(GameActivity.this, "chartButton");
                mSendMessageDialog.show(getSupportFragmentManager(), "Send Message");
            }
        });
        mPrizeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(GameActivity.this, "rewardDisplay");
                // Integer.valueOf throws for a non-numeric mTermId.
                Bundle bundle = new Bundle();
                bundle.putInt("term_id", Integer.valueOf(mTermId));
                ActivityUtils.startActivity(bundle, PrizeListActivity.class);
            }
        });
        mAskQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mQrcodeDialog.show(getSupportFragmentManager(), "Qrcode");
            }
        });

        // Non-cancellable spinner shared by loadData, switchRoom and startGame; each of their
        // callbacks dismisses it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");
        mProgressDialog.setCancelable(false);

        mVirtualObserver = new VirtualObserver();

        mQrcodeDialog = new QrcodeDialog(false);

        Glide.with(getApplicationContext())
                .load(SPUtils.getInstance().getString("avatar"))
                .into(mUserHeadImage);

        ToastUtils.getDefaultMaker().setBgColor(Color.DKGRAY);

        // Starts the banner chain: getDanmu, then message 30, then runDanmu, whose animation end
        // posts message 30 again.
        getDanmu();
    }

    /**
     * Replaces mDanmuList with the server list. A non-empty list starts playback through message
     * 30, while an empty one schedules another fetch in 5 s. A failure shows the server message as
     * a toast.
     */
    private void getDanmu() {
        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        Api.getDanmu(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject data) {
                JSONArray array = data.getJSONArray("data");

                // Cleared first, so a refetch never doubles the entries.
                mDanmuList.clear();
                for (int i = 0; i < array.size(); i++) {
                    DanmuInfo info = new DanmuInfo();
                    info.setId(array.getJSONObject(i).getIntValue("id"));
                    info.setUid(array.getJSONObject(i).getIntValue("uid"));
                    info.setDollId(array.getJSONObject(i).getString("doll_id"));
                    info.setNicename(array.getJSONObject(i).getString("nicename"));
                    info.setAvatar(array.getJSONObject(i).getString("avatar"));
                    info.setDollName(array.getJSONObject(i).getString("doll_name"));
                    info.setDollImg(array.getJSONObject(i).getString("doll_img"));
                    mDanmuList.add(info);
                }
                if (mDanmuList.size() > 0) {
                    mUiHandler.sendEmptyMessage(30);
                } else {
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getDanmu();
                        }
                    }, 5000);
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Plays one banner entry: loads the avatar and names into the banner, then slides it across
     * the screen over 5 s. The animation's end posts message 30 for the next entry.
     */
    private void runDanmu(DanmuInfo info) {
        // Once the banner layout is hidden at game start or in onDestroy, this returns without
        // posting message 30, so the banner chain stops for the rest of this screen.
        if (mDanmuLayout.getVisibility() == View.INVISIBLE) {
            return;
        }

        Glide.with(this).load(info.getAvatar()).into(mDanmuHead);
        mDanmuName.setText(info.getNicename());
        mDanmuGift.setText(info.getDollName());
        int width = ScreenUtils.getScreenWidth();
        // Moves from one screen width right of its place to three quarters of a width left. With a
        // width of 1080 it goes from x+1080 to x-810.
        Animation anim = new TranslateAnimation(width, -width * 3 / 4, 0, 0);
        anim.setDuration(5000);
        anim.setFillEnabled(true);// 设置填充
        anim.setFillAfter(true);
        mDanmuLayout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mUiHandler.sendEmptyMessage(30);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * With flag true, hides the chat list and slides the observer and user panels a full width
     * left and the prize and help icons half a width right. With false, it plays the reverse.
     * Fill-after holds the views at the end position. With a width of 1080 the icons move 540.
     */
    private void hideViews(boolean flag) {
        int width = ScreenUtils.getScreenWidth();
        if (flag) {
            mChatList.setVisibility(View.INVISIBLE);
            mChatSwitchButton.setImageResource(R.mipmap.icon_chat_close);

            Animation panelAnim = new TranslateAnimation(0.0f, -width, 0.0f, 0.0f);
            panelAnim.setDuration(500);
            panelAnim.setFillEnabled(true);// 设置填充
            panelAnim.setFillAfter(true);
            mObLayout.startAnimation(panelAnim);
            mUserLayout.startAnimation(panelAnim);

            Animation iconAnim = new TranslateAnimation(0.0f, width / 2, 0.0f, 0.0f);
            iconAnim.setDuration(500);
            iconAnim.setFillEnabled(true);// 设置填充
            iconAnim.setFillAfter(true);
            mPrizeImage.startAnimation(iconAnim);
            mAskQuestion.startAnimation(iconAnim);
        } else {
            mChatList.setVisibility(View.VISIBLE);
            mChatSwitchButton.setImageResource(R.mipmap.icon_chat_open);

            Animation panelAnim = new TranslateAnimation(-width, 0.0f, 0.0f, 0.0f);
            panelAnim.setDuration(500);
            panelAnim.setFillEnabled(true);// 设置填充
            panelAnim.setFillAfter(true);
            mObLayout.startAnimation(panelAnim);
            mUserLayout.startAnimation(panelAnim);

            Animation iconAnim = new TranslateAnimation(width / 2, 0.0f, 0.0f, 0.0f);
            iconAnim.setDuration(500);
            iconAnim.setFillEnabled(true);// 设置填充
            iconAnim.setFillAfter(true);
            mPrizeImage.startAnimation(iconAnim);
            mAskQuestion.startAnimation(iconAnim);
        }
    }

    /**
     * Index, 1 to 6, of the guide image currently shown.
     */
    private int mGuideImageId = 1;
    /**
     * Enters the terminal's room on the server, stores the room and stream ids, prices and
     * availability, then logs into the Zego room. updateObView refreshes the observer panel in
     * parallel.
     */
    private void loadData() {
        mProgressDialog.show();
        JSONObject params = new JSONObject();
        params.put("termid", Integer.valueOf(mTermId));
        params.put("token", SPUtils.getInstance().getString("token"));

        Api.enterTermRoom(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject data) {
                mProgressDialog.dismiss();
                Log.d("TreasureAndroid", "enter term: " + data.toJSONString());

                JSONObject roomData = data.getJSONObject("data");
                mRoomId = roomData.getString("room_id");
                mFullviewStreamId = roomData.getString("stream_id");
                mFullviewStreamViceId = roomData.getString("stream_vice_id");
                mFullviewStreamThirdId = roomData.getString("stream_third_id");
                mFullviewStreamFourthId = roomData.getString("stream_fourth_id");
                mGodViewStreamId = roomData.getString("stream_god_id");

                mFreeNumber = roomData.getIntValue("free_num");
                mIsAvailable = roomData.getIntValue("is_available");

                if (mIsAvailable == 0) {
                    mPlayButton.setImageResource(R.mipmap.icon_wait_play);
                    mPlayButton.setClickable(false);
                } else {
                    mPlayButton.setImageResource(R.mipmap.icon_start_play);
                    mPlayButton.setClickable(true);
                }

                // Only the first load picks the first fullview camera; mLastStreamId takes the
                // empty previous value.
                if (mCurStreamId.isEmpty()) {
                    mLastStreamId = mCurStreamId;
                    mCurStreamId = mFullviewStreamId;
                    mStreamIdText.setText(mCurStreamId);
                }

                // Prices for the normal and long session; only the normal price is displayed.
                mPlayCost = roomData.getIntValue("play_cost");
                mPlayCostLong = roomData.getIntValue("play_cost_long");
                mGamePriceText.setText(mPlayCost + "挖币/次");

                // The login completion calls play(), so streaming waits for both the server data
                // and the room login.
                loginRoom(mRoomId);
            }

            @Override
            public void requestFailure(int code, String msg) {
                mProgressDialog.dismiss();
                ToastUtils.showShort(msg);
            }
        });

        updateObView();
    }

    /**
     * Fetches the observer count and list. The count text and network icon are set on every
     * success, while avatars load only when the list has at least three entries.
     */
    private void updateObView() {
        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));

        Api.getVirtualObserver(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject data) {
                Log.d("TreasureAndroid", "ob: " + data.toJSONString());
                JSONObject obData = data.getJSONObject("data");
                mVirtualObserver.setObNum(obData.getIntValue("ob_num"));
                JSONArray array = obData.getJSONArray("ob_list");
                ArrayList<VirtualObserver.Observer> observers = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    VirtualObserver.Observer observer = new VirtualObserver.Observer();
                    observer.setAvatar(array.getJSONObject(i).getString("avatar"));
                    observer.setNiceName(array.getJSONObject(i).getString("nice_name"));
                    observers.add(observer);
                    // The list is handed over inside the loop, so an empty ob_list leaves whatever
                    // list mVirtualObserver already held.
                    mVirtualObserver.setObserverList(observers);
                }

				mObserverText.setText(mVirtualObserver.getObNum() + "人围观中");
				mNetworkImage.setImageResource(R.mipmap.icon_network_good);

				// show virtual observers here
				if (mVirtualObserver.getObserverList().size() >= 3) {
                    Glide.with(GameActivity.this).load(mVirtualObserver.getObserverList().get(0).getAvatar()).into(mObserverImage1);
                    Glide.with(GameActivity.this).load(mVirtualObserver.getObserverList().get(1).getAvatar()).into(mObserverImage2);
                    Glide.with(GameActivity.this).load(mVirtualObserver.getObserverList().get(2).getAvatar()).into(mObserverImage3);
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Toggles the shovel: the first press sends CMD_PUT_DOWN and shows the release icon, and the
     * next sends CMD_PUT_UP and shows the dig icon. After each press mDigging stays set for
     * ACTION_TIMEOUT (8 s) and refuses further presses with a toast. The toast text follows
     * mIsDigDone as already flipped, so after a PUT_UP it shows the shovel-lowering message.
     */
    private void doDig() {
        if (mDigging) {
            if (mIsDigDone) {
                ToastUtils.showShort("放铲中，请稍后!");
                return;
            }
            ToastUtils.showShort("挖掘中，请稍后!");
            return;
        }
        mDigging = true;

        JSONObject message = new JSONObject();
        message.put("id", mClientId);
        if (mIsDigDone) {
            message.put("action", CMD_PUT_DOWN);
            mDigButton.setImageResource(R.mipmap.icon_control_releaseshovel);
            mIsDigDone = false;
        } else {
            message.put("action", CMD_PUT_UP);
            mDigButton.setImageResource(R.mipmap.icon_control_dig);
            mIsDigDone = true;
        }
        mVibrator.vibrate(40);
        EventBus.getDefault().post(EventBusMessage.getInstance(2, message.toString()));

        // The lock ends by elapsed time alone, released from a plain thread after 8000 ms.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(ACTION_TIMEOUT);
                    mDigging = false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Asks the server for another terminal and stops the current stream before mCurStreamId
     * changes, so the old stream is the one stopped. It then adopts the new ids and prices, resets
     * the view icon to camera 1, leaves and re-enters the Zego room, starts the first fullview
     * stream, refreshes observers and clears the chat.
     */
    private void switchRoom() {
        mProgressDialog.show();
        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        params.put("termid", mTermId);

        Api.switchTrems(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject data) {
                mProgressDialog.dismiss();
                stopPullZegoVideo();
                JSONObject roomData = data.getJSONObject("data");
                mTermId = roomData.getString("term_id");
                mRoomId = roomData.getString("room_id");
                mFullviewStreamId = roomData.getString("stream_id");
                mFullviewStreamViceId = roomData.getString("stream_vice_id");
                mFullviewStreamThirdId = roomData.getString("stream_third_id");
                mFullviewStreamFourthId = roomData.getString("stream_fourth_id");
                mGodViewStreamId = roomData.getString("stream_god_id");

                mLastStreamId = mCurStreamId;
                mCurStreamId = mFullviewStreamId;
                mStreamIdText.setText(mCurStreamId);
                mSwitchViewButton.setImageResource(R.mipmap.icon_view_1);
                mPlayCost = roomData.getIntValue("play_cost");
                mPlayCostLong = roomData.getIntValue("play_cost_long");
                mGamePriceText.setText(mPlayCost + "挖币/次");
                ZGBaseHelper.sharedInstance().loginOutRoom();
                loginRoom(mRoomId);
                // Starts the new stream at once; play() starts it again when the login completes.
                startPullZegoVideo();
                updateObView();
                mChatItems.clear();
                mChatViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailure(int code, String msg) {
                mProgressDialog.dismiss();
                ToastUtils.showShort(msg);
            }
        });
    }

    private void switchGodView() {
        // Stops first because stopPullZegoVideo stops mCurStreamId. The previous camera is saved
        // only when coming from a fullview, so repeated presses keep the camera that
        // switchFullview returns to.
        stopPullZegoVideo();
        if (!mCurStreamId.equals(mGodViewStreamId)) {
            mLastStreamId = mCurStreamId;
        }
        mCurStreamId = mGodViewStreamId;
        mStreamIdText.setText(mCurStreamId);
        startPullZegoVideo();
    }

    private void switchFullview() {
        // Cycles the fullview cameras 1→2→3→4→1 and updates the button icon. From the god view it
        // returns to the camera in mLastStreamId and records the god view as last. An id that
        // matches none stays unchanged, and the same stream restarts.
        Log.d("TreasureAndroid", "current stream: " + mCurStreamId);
        stopPullZegoVideo();
        if (mCurStreamId.equals(mFullviewStreamId)) {
            mLastStreamId = mCurStreamId;
            mCurStreamId = mFullviewStreamViceId;
            mSwitchViewButton.setImageResource(R.mipmap.icon_view_2);
        } else if (mCurStreamId.equals(mFullviewStreamViceId)) {
            mLastStreamId = mCurStreamId;
            mCurStreamId = mFullviewStreamThirdId;
            mSwitchViewButton.setImageResource(R.mipmap.icon_view_3);
        } else if (mCurStreamId.equals(mFullviewStreamThirdId)) {
            mLastStreamId = mCurStreamId;
            mCurStreamId = mFullviewStreamFourthId;
            mSwitchViewButton.setImageResource(R.mipmap.icon_view_4);
        } else if (mCurStreamId.equals(mFullviewStreamFourthId)) {
            mLastStreamId = mCurStreamId;
            mCurStreamId = mFullviewStreamId;
            mSwitchViewButton.setImageResource(R.mipmap.icon_view_1);
        } else if (mCurStreamId.equals(mGodViewStreamId)) {
            // For example, camera 3 then god view then this branch gives camera 3 again with icon
            // 3.
            mCurStreamId = mLastStreamId;
            if (mCurStreamId.equals(mFullviewStreamId)) {
                mSwitchViewButton.setImageResource(R.mipmap.icon_view_1);
            } else if (mLastStreamId.equals(mFullviewStreamViceId)) {
                mSwitchViewButton.setImageResource(R.mipmap.icon_view_2);
            } else if (mLastStreamId.equals(mFullviewStreamThirdId)) {
                mSwitchViewButton.setImageResource(R.mipmap.icon_view_3);
            } else if (mLastStreamId.equals(mFullviewStreamFourthId)) {
                mSwitchViewButton.setImageResource(R.mipmap.icon_view_4);
            }
            mLastStreamId = mGodViewStreamId;
        }
        mStreamIdText.setText(mCurStreamId);
        startPullZegoVideo();
    }

    /**
     * On ACTION_DOWN, maps the pressed button to a direction code and posts it as event 2.
     * ACTION_UP or ACTION_CANCEL posts CMD_RESET, so a move lasts while the finger stays down.
     * Returning true keeps the gesture's later events, including the release, coming here.
     */
    private class ControlButtonListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            JSONObject message = new JSONObject();
            // While a shovel command is locked, every touch event but a release is consumed and
            // only shows a toast, so no command is sent; a release still sends the reset.
            if (mDigging && event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL) {
                if (mIsDigDone) {
                    ToastUtils.showShort("放铲中，请稍后!");
                } else {
                    ToastUtils.showShort("挖掘中，请稍后!");
                }
                return true;
            }
            message.put("id", mClientId);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mVibrator.vibrate(20);
                    // A view id outside these six leaves out the action key, so the message
                    // carries only the id.
                    switch (view.getId()) {
                        case R.id.bt_up:
                            message.put("action", CMD_UP);
                            break;
                        case R.id.bt_down:
                            message.put("action", CMD_DOWN);
                            break;
                        case R.id.bt_left:
                            message.put("action", CMD_LEFT);
                            break;
                        case R.id.bt_right:
                            message.put("action", CMD_RIGHT);
                            break;
                        case R.id.bt_turn_left:
                            message.put("action", CMD_TURN_LEFT);
                            break;
                        case R.id.bt_turn_right:
                            message.put("action", CMD_TURN_RIGHT);
                            break;
                        default:
                            break;
                    }
                    EventBus.getDefault().post(EventBusMessage.getInstance(2, message.toString()));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mVibrator.vibrate(20);
                    message.put("action", CMD_RESET);
                    EventBus.getDefault().post(EventBusMessage.getInstance(2, message.toString()));
                    break;
            }
            return true;
        }
    }

    /**
     * Forces the shovel up with CMD_PUT_UP without reading or setting mDigging and without
     * changing the dig button image. It runs on confirmed exit, on game over and when coins run
     * out.
     */
    private void digReset() {
        JSONObject message = new JSONObject();
        message.put("id", mClientId);
        message.put("action", CMD_PUT_UP);
        mIsDigDone = true;
        mVibrator.vibrate(40);
        EventBus.getDefault().post(EventBusMessage.getInstance(2, message.toString()));
    }

    /**
     * Per-play prices from enterTermRoom or switchTrems.
     */
    private int mPlayCost;
    private int mPlayCostLong;

    /**
     * Requests a device. Playtype 1 is a 60 s play and 2 a 300 s play, and a restart adds wajiid,
     * the previous game id. Code 200 fills mGameInfo, sets the countdown and posts message 0. Code
     * 510 raises the shovel and sends the user to recharge, and other codes only show a toast.
     * requestFailure posts message 1 to restore the waiting panel.
     */
    private void startGame(boolean longTime, boolean isRestart) {
        mProgressDialog.show();
        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        params.put("termid", Integer.valueOf(mTermId));
        params.put("playtype", longTime ? 2 : 1);
        if (isRestart) {
            params.put("wajiid", mGameInfo.getId());
        }

        Api.startDevice(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject data) {
                Log.d("TreasureAndroid", "requestSuccess code: " + code);
                mProgressDialog.dismiss();
                // 510: not enough coins
                if (code == 510) {
                    digReset();
                    ToastUtils.showShort("挖币不足，请充值");
                    ActivityUtils.startActivity(RechargeActivity.class);
                    GameActivity.this.finish();
                } else if (code != 200) {
                    ToastUtils.showShort("无可用挖机");
                } else {
                    mDanmuLayout.setVisibility(View.INVISIBLE);
                    mPrizeImage.setVisibility(View.INVISIBLE);
                    mAskQuestion.setVisibility(View.INVISIBLE);
                    JSONObject startDevice = data.getJSONObject("data");
                    mGameInfo.setMatchId(startDevice.getString("match_id"));
                    mGameInfo.setNewestBalance(startDevice.getIntValue("newest_balance"));
                    // On a restart the device, colour and code from the first start stay, and
                    // message 0 reads that stored code.
                    if (!isRestart) {
                        mGameInfo.setCode(data.getIntValue("code"));
                        mGameInfo.setId(startDevice.getIntValue("id"));
                        mGameInfo.setDeviceId(startDevice.getString("device_id"));
                        mGameInfo.setColor(startDevice.getString("color"));
                    }
                    if (!longTime) {
                        mTimeRemaining = 60;
                    } else {
                        mTimeRemaining = 300;
                    }
                    mGameStarted = true;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_restart", isRestart);
                    Message msg = new Message();
                    msg.setData(bundle);
                    msg.what = 0;
                    mUiHandler.sendMessage(msg);
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                Log.d("TreasureAndroid", "requestFailure code: " + code);
                ToastUtils.showShort(msg);
                mProgressDialog.dismiss();
                mGameStarted = false;
                mUiHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Built during construction on the main thread, so its messages run on the main looper.
     * Message codes: 0 game started, 1 back to waiting, 10 countdown tick, 20 time up, 11 dialog
     * tick, 21 leave to main screen, 30 next banner.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (mGameInfo.getCode() != 200) {
                    ToastUtils.showShort("无可用挖机");
                    return;
                } else {
                    // From here on, control messages carry the device id.
                    mClientId = mGameInfo.getDeviceId();
                    mDeviceIdText.setText(mGameInfo.getDeviceId());
                    mDeviceIdText.setVisibility(View.GONE);
                    mPlayPanelLayout.setVisibility(View.VISIBLE);
                    mWaitPanelLayout.setVisibility(View.INVISIBLE);
                    mTimeRemainingText.setVisibility(View.VISIBLE);
                    mLeftBalanceText.setText(mGameInfo.getNewestBalance() + "");
                    mLeftBalanceText2.setText(mGameInfo.getNewestBalance() + "");
                    SPUtils.getInstance().put("balance", mGameInfo.getNewestBalance() + "");
                    boolean isRestart = msg.getData().getBoolean("is_restart", false);
                    mStreamIdText.setText(mCurStreamId);
                    mSwitchDigsButton.setVisibility(View.INVISIBLE);
                    mUserLayout.setVisibility(View.VISIBLE);
                    stopPullZegoVideo();
                    startPullZegoVideo();

                    // The first tick comes after 1 s, then one every second. With 60, each tick
                    // decrements and posts 10, so the label shows 59 down to 0; the 61st tick
                    // finds 0, cancels the timer and posts 20.
                    mGameTimer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            if (mTimeRemaining > 0) {
                                mTimeRemaining--;
                                mUiHandler.sendEmptyMessage(10);
                            } else {
                                mGameTimer.cancel();
                                mUiHandler.sendEmptyMessage(20);
                            }
                        }
                    };

                    // The colour from startDevice picks the panel background and caption. Any
                    // value other than red, blue, yellow or green leaves both as they were.
                    if (mGameInfo.getColor().equals("red")) {
                        mUserLayout.setBackgroundResource(R.drawable.bg_user_red);
                        mUserDescText.setText("红铲挖机 正在挖掘...");
                    } else if (mGameInfo.getColor().equals("blue")) {
                        mUserLayout.setBackgroundResource(R.drawable.bg_user_blue);
                        mUserDescText.setText("蓝铲挖机 正在挖掘...");
                    } else if (mGameInfo.getColor().equals("yellow")) {
                        mUserLayout.setBackgroundResource(R.drawable.bg_user_yellow);
                        mUserDescText.setText("黄铲挖机 正在挖掘...");
                    } else if (mGameInfo.getColor().equals("green")) {
                        mUserLayout.setBackgroundResource(R.drawable.bg_user_green);
                        mUserDescText.setText("绿铲挖机 正在挖掘...");
                    }

                    // Event 3 with the device id is posted before the countdown begins. Event 4 is
                    // posted in message 20 and in onDestroy.
                    EventBus.getDefault().post(EventBusMessage.getInstance(3, mGameInfo.getDeviceId()));

                    mGameTimer.schedule(task, 1000, 1000);
                }
            } else if (msg.what == 1) {
                mDeviceIdText.setVisibility(View.INVISIBLE);
                mPlayPanelLayout.setVisibility(View.INVISIBLE);
                mWaitPanelLayout.setVisibility(View.VISIBLE);
                mTimeRemainingText.setVisibility(View.INVISIBLE);
                mUserLayout.setVisibility(View.GONE);
            } else if (msg.what == 10) {
                mTimeRemainingText.setText(mTimeRemaining + "''");
            } else if (msg.what == 20) {
                // Resets the dialog count to 10, posts event 4, shows the game-over dialog and
                // starts a one-second timer. The dialog shows 9 down to 0, and the 11th tick posts
                // 21 unless the player picked an option first.
                mDialogTimeRemaining = 10;
                EventBus.getDefault().post(EventBusMessage.getInstance(4, mGameInfo.getDeviceId()));
                mGameOverDialog.show(getSupportFragmentManager(), "Game Over");

                mDialogTimer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        if (mDialogTimeRemaining > 0) {
                            mDialogTimeRemaining--;
                            mUiHandler.sendEmptyMessage(11);
                        } else {
                            mDialogTimer.cancel();
                            mUiHandler.sendEmptyMessage(21);
                        }

                    }
                };
                mDialogTimer.schedule(task, 1000, 1000);
            } else if (msg.what == 11) {
                mGameOverDialog.setTimeRemaining(mDialogTimeRemaining);
            } else if (msg.what == 21) {
                // Raises the shovel, closes the dialog, clears is_login and returns to
                // MainActivity.
                digReset();
                mGameOverDialog.dismiss();
                SPUtils.getInstance().put("is_login", false);
                ActivityUtils.startActivity(MainActivity.class);
                GameActivity.this.finish();
            } else if (msg.what == 30) {
                // Plays the oldest banner entry and removes it. With none left, it refetches after
                // 5 s, so the banner keeps looping while its layout stays visible.
                if (mDanmuList.size() > 0) {
                    DanmuInfo info = mDanmuList.get(0);
                    runDanmu(info);
                    mDanmuList.remove(info);
                } else {
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getDanmu();
                        }
                    }, 5000);
                }
            }
        }
    };

    /*
     * send an IM chat message
     */
    private void sendIMMessage(String user, String content) {
        // Sends a JSON room message {user, type "chat", content} through the Zego helper. It
        // echoes the message locally as "我: " at once without waiting for the send result, which
        // is only logged. onRecvRoomMessage parses this same shape.
        JSONObject message = new JSONObject();
        message.put("user", user);
        message.put("type", "chat");
        message.put("content", content);
        ZGBaseHelper.sharedInstance().sendRoomMessage(1,
                1, message.toJSONString(), new IZegoRoomMessageCallback() {
                    @Override
                    public void onSendRoomMessage(int result, String roomID, long msgID) {
                        Log.d("TreasureAndroid", "onSendRoomMessage: " + result + ", " + roomID + ", " + msgID);
                    }
                });
        mChatItems.add(new ChatItem("我: ", content));
        mChatViewAdapter.notifyDataSetChanged();
        mChatList.scrollToPosition(mChatItems.size() - 1);
    }

    private void sendEnterMessage(String user) {
        // Announces arrival with type "system" and empty content; receivers show the sender name
        // with "来了" for 5 s.
        JSONObject message = new JSONObject();
        message.put("user", user);
        message.put("type", "system");
        message.put("content", "");
        ZGBaseHelper.sharedInstance().sendRoomMessage(1,
                1, message.toJSONString(), new IZegoRoomMessageCallback() {
                    @Override
                    public void onSendRoomMessage(int result, String roomID, long msgID) {
                        Log.d("TreasureAndroid", "onSendRoomMessage: " + result + ", " + roomID + ", " + msgID);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage message) {
        // Runs on the main thread. Event 5 carries JSON whose "ball" value is the doll id passed
        // to querySurprise. Event 2 is the type this activity posts for its own control commands,
        // and it is ignored here.
        switch (message.getEvent()) {
            case 2:
                break;
            case 5:
                JSONObject result = (JSONObject)JSONObject.parse(message.getMessage());
                String dollId = result.getString("ball");
                querySurprise(dollId);
                break;
            default:
                break;
        }
    }

    private void querySurprise(String dollId) {
        // Sends the doll id with the match id stored by the last startGame. Success shows the
        // prize name as a long toast; failure is only logged.
        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        params.put("dollid", dollId);
        params.put("matchid", mGameInfo.getMatchId());
        Log.d("TreasureAndroid", "dollid: " + dollId);

        Api.getGameResult(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject data) {
                JSONObject result = data.getJSONObject("data");
                Log.d("TreasureAndroid", "result: " + data.toJSONString());
                ToastUtils.showLong("恭喜您，收获" + result.get("name"));
            }

            @Override
            public void requestFailure(int code, String msg) {
                Log.e("TreasureAndroid", "requestFailure Error: " + msg);
            }
        });
    }

    private void play() {
        // play a zego video
        ZGPlayHelper.sharedInstance().setPlayerCallback(new IZegoLivePlayerCallback() {

            @Override
            public void onPlayStateUpdate(int stateCode, String streamId) {
                Log.d("TreasureAndroid", streamId + ": code = " + stateCode);
                // State 0 counts as success: it shows the video, marks the stream available and
                // cancels the timeout. Any other code is only shown in a toast.
                if (stateCode == 0) {
                    videoLoadingDone();
                    mZegoStreamAvailable = true;
                    mPlaySuccess = true;
                    mZegoViewHandler.removeCallbacks(mZegoViewRunnable);
                } else {
                    ToastUtils.showShort("拉流失败，errorCode: " + stateCode);
                }
            }

            @Override
            public void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality streamQuality) {
                // Quality 0 is treated as ready and reveals the preview if hidden; any other value
                // swaps a visible preview back to the loading view.
                if (streamQuality.quality == 0) {
                    if (mPreview.getVisibility() == View.GONE) {
                        videoLoadingDone();
                    }
                } else {
                    if (mPreview.getVisibility() == View.VISIBLE) {
                        videoLoadingWait();
                    }
                }
            }

            @Override
            public void onVideoSizeChangedTo(String streamId, int width, int height) {

            }

            @Override
            public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomID) {
            }

            @Override
            public void onRecvEndJoinLiveCommand(String userId, String userName, String roomID) {
            }

        });
        ZGConfigHelper.sharedInstance().enableSpeaker(false);

        ZGBaseHelper.sharedInstance().setZegoRoomCallback(new IZegoRoomCallback() {

            @Override
            public void onDisconnect(int errorCode, String roomID) {

            }

            @Override
            public void onKickOut(int reason, String roomID, String customReason) {

            }

            @Override
            public void onReconnect(int errorCode, String roomID) {
            }

            @Override
            public void onTempBroken(int errorCode, String roomID) {
            }

            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] listStream, String roomID) {
                // Only updates for the stream on screen matter: an added stream is started and a
                // removed one stopped.
                for (ZegoStreamInfo info : listStream) {
                    // judge the stream is current broadcast
                    if (info.streamID.equals(mCurStreamId)) {
                        // 2001: stream added, 2002: stream deleted
                        if (type == 2001) {
                            startPullZegoVideo();
                        } else if (type == 2002) {
                            stopPullZegoVideo();
                        }
                    }
                }
            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] listStream, String roomID) {
            }

            @Override
            public void onRecvCustomCommand(String userId, String userName, String content, String roomID) {
            }
        });

        Log.d("TreasureAndroid", "Current Stream Id: " + mCurStreamId);
        stopPullZegoVideo();
        startPullZegoVideo();
    }

    private void loginRoom(final String roomId) {
        // Starts the Zego room login and registers the room IM callback. mZegoRoomLogin gets the
        // immediate return value, while the completion callback sends the enter message and calls
        // play() only for error code 0.
        boolean result = ZGBaseHelper.sharedInstance().loginRoom(roomId, ROOM_ROLE,
                new IZegoLoginCompletionCallback() {

                    @Override
                    public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList) {
                        if (errorCode == 0) {
                            sendEnterMessage(SPUtils.getInstance().getString("user_nicename"));
                            play();
                        } else {
                            Log.e("TreasureAndroid", "failed to login room, code: " + errorCode);
                            toast("Zego login room failed");
                        }
                    }
                });
        ZGBaseHelper.sharedInstance().setZegoIMCallback(new IZegoIMCallback() {
            @Override
            public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messageList) {
                Log.d("TreasureAndroid", "onRecvRoomMessage: " + roomID);
                // Each message's content must be JSON with user, type and content. Chat messages
                // are appended to the list, and system messages show the arrival banner for 5 s.
                // The list is refreshed and scrolled to its end after every message.
                for (int i = 0; i < messageList.length; i++) {
                    Log.d("TreasureAndroid", "messages: " + messageList[i].content);

                    JSONObject message = (JSONObject) JSONObject.parse(messageList[i].content);

                    // chat style
                    String user = message.getString("user") + ": ";
                    String type = message.getString("type");
                    String content = message.getString("content");

                    if (type.equals("chat")) {
                        mChatItems.add(new ChatItem(user, content));
                    } else if (type.equals("system")) {
                        mNewEnterText.setVisibility(View.VISIBLE);
                        mNewEnterText.setText(user + " 来了");

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mNewEnterText.setVisibility(View.GONE);
                            }
                        }, 5000);
                    }
                    mChatViewAdapter.notifyDataSetChanged();
                    mChatList.scrollToPosition(mChatItems.size() - 1);
                }
            }

            @Override
            public void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messageList) {
                Log.d("TreasureAndroid", "onRecvBigRoomMessage: " + roomID + ", " + roomID);
            }

            @Override
            public void onUpdateOnlineCount(String roomID, int count) {
                Log.d("TreasureAndroid", "onUpdateOnlineCount: " + roomID + ", " + count);
            }

            @Override
            public void onUserUpdate(ZegoUserState[] userStates, int updateType) {

            }
        });
        mZegoRoomLogin = result;
    }

    private void startPullZegoVideo() {
        // Shows the loading view, clears mZegoStreamAvailable, starts playing mCurStreamId into
        // mPreview and arms the 5 s timeout. A play state of 0 later undoes the loading view and
        // the timeout.
        videoLoadingWait();
        mZegoStreamAvailable = false;
        ZGPlayHelper.sharedInstance().startPlaying(mCurStreamId, mPreview);
        mZegoViewHandler.postDelayed(mZegoViewRunnable, ZEGO_VIDEO_TIMEOUT);
        Log.d("TreasureAndroid", "start " + mCurStreamId);
    }

    private void stopPullZegoVideo() {
        // Cancels the timeout, hides the loading view and stops mCurStreamId. Callers must run it
        // before changing mCurStreamId, or the new id would be stopped instead of the old one.
        mZegoViewHandler.removeCallbacks(mZegoViewRunnable);
        videoLoadingDone();
        ZGPlayHelper.sharedInstance().stopPlaying(mCurStreamId);
        Log.d("TreasureAndroid", "stop " + mCurStreamId);
    }

    private void videoLoadingWait() {
        // The loading layout and the video preview are shown alternately; waiting hides the
        // preview.
        mPreview.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
    }

    private void videoLoadingDone() {
        mPreview.setVisibility(View.VISIBLE);
        mLayoutLoading.setVisibility(View.GONE);
    }

    private String getCameraName(String streamId) {
        // Labels the camera by mCurStreamId: fullviews 1 to 4 give numbered camera names, the
        // god-view stream gives the panorama name, and anything else gives an empty string.
        if (mCurStreamId.equals(mFullviewStreamId)) {
            return "1号摄像头";
        }
        if (mCurStreamId.equals(mFullviewStreamViceId)) {
            return "2号摄像头";
        }
        if (mCurStreamId.equals(mFullviewStreamThirdId)) {
            return "3号摄像头";
        }
        if (mCurStreamId.equals(mFullviewStreamFourthId)) {
            return "4号摄像头";
        }
        if (mCurStreamId.equals(mGodViewStreamId)) {
            return "全景摄像头";
        }

        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During a game the back key opens ExitDialog and is consumed; otherwise the default back
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (mGameStarted) {
                mExitDialog.show(getSupportFragmentManager(), "Exit");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_game;
    }
}
