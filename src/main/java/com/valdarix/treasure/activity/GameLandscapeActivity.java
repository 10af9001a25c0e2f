/*
 * Runs a landscape remote-digging game screen. It enters a server-assigned room, watches one of up
 * to five live camera streams through the Zego SDK, and lets the player start a timed, paid
 * session and steer a digging machine. On resume, after an optional two-page guide, loadData
 * fetches the room and stream ids, loginRoom joins the Zego room, and play() pulls the current
 * stream into the TextureView. startGame asks the server for a machine; on success mUiHandler
 * shows the controls and runs a one-second countdown, and at time-up a game-over dialog runs its
 * own ten-second countdown that ends by opening MainActivity. Movement and shovel commands are
 * JSON strings posted as EventBus event 2, game start and end go out as events 3 and 4, and an
 * incoming event 5 triggers a result query that shows the prize popup, alongside chat, a prize
 * ticker and observer avatars.
 */
package com.valdarix.treasure.activity;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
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
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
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
import com.valdarix.treasure.view.PrompSwitchAreaDialog;
import com.valdarix.treasure.view.PromptRechargeDialog;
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

/**
 * Keeps all screen state in fields shared by the click listeners, network callbacks, Zego
 * callbacks and mUiHandler. The flags mGameStarted, mDigging and mIsDigDone, together with
 * mCurStreamId, decide what each of those handlers does when it runs.
 */
public class GameLandscapeActivity extends BaseActivity {

    private final static String TAG = "TreasureAndroid";

    /**
     * Values for the "action" field of the JSON commands posted as event 2. CMD_RESET goes out
     * when a direction button is released. doDig alternates CMD_PUT_DOWN and CMD_PUT_UP, and
     * digReset sends CMD_PUT_UP on its own.
     */
    private final static int CMD_RESET = 0;
    private final static int CMD_UP = 1;
    private final static int CMD_DOWN = 2;
    private final static int CMD_LEFT = 3;
    private final static int CMD_RIGHT = 4;
    private final static int CMD_TURN_LEFT = 5;
    private final static int CMD_TURN_RIGHT = 6;
    private final static int CMD_DIG = 7;
    private final static int CMD_PUT_DOWN = 8;
    private final static int CMD_PUT_UP = 9;

    /**
     * Milliseconds startPullZegoVideo waits before mZegoViewRunnable checks whether the requested
     * stream reported a successful play state.
     */
    private final static int ZEGO_VIDEO_TIMEOUT = 5000;
    /**
     * Milliseconds a shovel command keeps mDigging set, which blocks further dig presses and
     * direction presses until it clears.
     */
    private final static int ACTION_TIMEOUT = 8000;

    // Zego login role: audience
    private final static int ROOM_ROLE = 2;
    /**
     * Sent as the "id" of every command. It keeps this initial value until UI_MESSAGE_START_GAME
     * replaces it with the device id from the start response, so a command sent before any game
     * starts carries "default".
     */
    private String mClientId = "default";

    /**
     * The "what" codes handled by mUiHandler. The two Timer tasks run on background threads and
     * only post these codes, so every view change they cause happens on the main thread.
     */
    private final int UI_MESSAGE_START_GAME = 0;
    private final int UI_MESSAGE_TIME_TICK = 10;
    private final int UI_MESSAGE_DIALOG_TIME_TICK = 11;
    private final int UI_MESSAGE_TIME_UP = 20;
    private final int UI_MESSAGE_DIALOG_CLOSE = 21;
    private final int UI_MESSAGE_DANMU_SHOW = 30;
    private final int UI_MESSAGE_GIFT_SHOW = 31;

    @BindView(R.id.iv_get_gfit) ImageView mGetGiftImage;
    @BindView(R.id.layout_get_gift) LinearLayout mGetGiftLayout;
    @BindView(R.id.iv_user_head) CircleImageView mUserImage;
    @BindView(R.id.tv_get_gfit) TextView mGetGiftText;
    @BindView(R.id.tv_piece_name) TextView mPieceNameText;
    @BindView(R.id.iv_dialog_close) ImageView mDialogCloseImage;
    @BindView(R.id.layout_play_dig) RelativeLayout mPlayDigLayout;
    @BindView(R.id.layout_play_control) RelativeLayout mPlayControlLayout;
    @BindView(R.id.layout_start_game) RelativeLayout mStartGameLayout;
    @BindView(R.id.iv_switch_view) ImageView mSwitchViewImage;
    @BindView(R.id.iv_coin) ImageView mCoinImage;
    @BindView(R.id.tv_balance_value) TextView mBalanceValueText;
    @BindView(R.id.iv_hide) ImageView mHideImage;
    @BindView(R.id.iv_service) ImageView mServiceImage;
    @BindView(R.id.iv_gift) ImageView mGiftImage;
    @BindView(R.id.bt_exit) ImageButton mExitButton;
    @BindView(R.id.iv_chat) ImageView mChatImage;
    @BindView(R.id.list_chat) RecyclerView mChatList;
    @BindView(R.id.tv_new_enter) TextView mNewEnterText;
    @BindView(R.id.layout_ob) LinearLayout mObLayout;
    @BindView(R.id.iv_ob_1) CircleImageView mOb1Image;
    @BindView(R.id.iv_ob_2) CircleImageView mOb2Image;
    @BindView(R.id.iv_ob_3) CircleImageView mOb3Image;
    @BindView(R.id.tv_observer) TextView mObText;
    @BindView(R.id.bt_up) ImageButton mUpButton;
    @BindView(R.id.bt_down) ImageButton mDownButton;
    @BindView(R.id.bt_left) ImageButton mLeftButton;
    @BindView(R.id.bt_right) ImageButton mRightButton;
    @BindView(R.id.bt_turn_left) ImageButton mTurnLeftButton;
    @BindView(R.id.bt_turn_right) ImageButton mTurnRightButton;
    @BindView(R.id.bt_dig) ImageButton mDigButton;
    @BindView(R.id.layout_loading) LinearLayout mLayoutLoading;
    @BindView(R.id.video_preview) TextureView mPreview;
    @BindView(R.id.tv_time) TextView mTimeText;
    @BindView(R.id.tv_price_per_match)TextView mPricePerMatchText;
    @BindView(R.id.layout_danmu) RelativeLayout mDanmuLayout;
    @BindView(R.id.iv_danmu_head) CircleImageView mDanmuHead;
    @BindView(R.id.tv_danmu_name) TextView mDanmuName;
    @BindView(R.id.tv_danmu_gift) TextView mDanmuGift;
    @BindView(R.id.layout_user) RelativeLayout mUserLayout;
    @BindView(R.id.layout_guide) RelativeLayout mGuideLayout;
    @BindView(R.id.iv_new_guide) ImageView mNewGuideImage;

    /**
     * True while the chat list and observer panel are shown. The hide button flips it and passes
     * the new state to hideViews.
     */
    private boolean mChatSwitchOpen = true;

    private QrcodeDialog mQrcodeDialog;
    private ProgressDialog mProgressDialog;
    private ExitDialog mExitDialog;
    private GameOverDialog mGameOverDialog;
    private SendMessageDialog mSendMessageDialog;

    /**
     * Backing list of the chat adapter. sendIMMessage and the room IM callback append to it, and
     * switchRoom clears it.
     */
    private List<ChatItem> mChatItems;
    private ChatViewAdapter mChatViewAdapter;

    private Vibrator mVibrator;
    /**
     * Term id taken from the "termId" intent extra. loadData, startGame and the prize-list button
     * parse it with Integer.valueOf, so it must hold a decimal integer. switchRoom replaces it
     * with the server's "term_id".
     */
    private String mTermId;
    /**
     * Holds the immediate return value of the Zego loginRoom call, not the later completion
     * result. onDestroy logs out only when this is true.
     */
    private boolean mZegoRoomLogin = false;
    /**
     * Becomes true the first time any stream reports play state 0 and never goes back to false.
     * onDestroy stops the current stream only when it is set.
     */
    private boolean mPlaySuccess = false;

    /**
     * Initial room and stream ids. The five stream ids are built from this initial mRoomId when
     * the fields initialise, and loadData and switchRoom overwrite all six from the server
     * response.
     */
    private String mRoomId = "Digs01";
    private String mFullviewStreamId = mRoomId + "Fullview01";
    private String mFullviewStreamViceId = mRoomId + "Fullview02";
    private String mFullviewStreamThirdId = mRoomId + "Fullview03";
    private String mFullviewStreamFourthId = mRoomId + "Fullview04";
    private String mGodViewStreamId = mRoomId + "Fullview05";

    /**
     * mCurStreamId is the stream being pulled. It stays empty until the first loadData success
     * points it at the god-view stream. mLastStreamId records the previous value before each
     * switch.
     */
    private String mCurStreamId = "";
    private String mLastStreamId = "";
    /**
     * True when the shovel is up, so the next dig press sends CMD_PUT_DOWN. False after a
     * put-down, so the next press sends CMD_PUT_UP. It also picks which of the two "please wait"
     * toasts is shown.
     */
    private boolean mIsDigDone = true;
    private int mFreeNumber = 0;
    private int mIsAvailable = 0;

    private GameInfo mGameInfo = new GameInfo();
    private boolean mGameStarted = false;
    /**
     * Shovel-command lock. doDig sets it on the main thread and a sleeping background thread
     * clears it ACTION_TIMEOUT later, so it is volatile to make that write visible to the touch
     * and click handlers.
     */
    private volatile boolean mDigging = false;

    /**
     * Seconds left in the session, set to 60 or 300 by startGame. The game Timer decrements it on
     * its own thread, and mUiHandler formats it on the main thread.
     */
    private int mTimeRemaining = 60;
    /**
     * Countdown for the game-over dialog, reset to 10 at each time-up. When it reaches 0, the
     * dialog closes and the screen leaves.
     */
    private int mDialogTimeRemaining = 10;
    private Timer mGameTimer;
    private Timer mDialogTimer;

    private VirtualObserver mVirtualObserver;
    private int mPlayCost;

    /**
     * Queue for the prize ticker. getDanmu refills it, and each UI_MESSAGE_DANMU_SHOW takes and
     * removes the head item.
     */
    private ArrayList<DanmuInfo> mDanmuList = new ArrayList<>();

    /**
     * Page of the first-run guide: 1 is showing the first image, 2 the second. A tap on page 2
     * closes the guide.
     */
    private int mGuideImageId = 1;

    private MediaPlayer mMediaPlayer;

    /**
     * Short sound for the prize popup. After one second of play it is stopped and prepared again
     * so the next prize can start it again.
     */
    private MediaPlayer dingMediaPlayer;

    private PrompSwitchAreaDialog prompSwitchAreaDialog;
    private PromptRechargeDialog promptRechargeDialog;

    /**
     * Registers for EventBus first so that onEventMessage can receive events. Then it styles the
     * system bars, wires the views and creates the two media players. Room data is not loaded
     * here; onResume does that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(false)
                .init();

        initView();

        // Looping background music. onResume starts it, onPause pauses it, and onDestroy stops and
        // releases it.
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.background_music);
        mMediaPlayer.setLooping(true);

        dingMediaPlayer = MediaPlayer.create(getApplicationContext(),R.raw.ding);
    }

    /**
     * Runs on every resume, so coming back from the recharge or prize-list screens calls loadData
     * again, which re-enters the room and logs in to Zego once more. When "is_new" is absent,
     * getInt returns 2, the guide is skipped, the flag is written as 0, and loadData runs at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMediaPlayer.start();
        if (SPUtils.getInstance().getInt("is_new",2) == 1) {
            mGuideImageId = 1;
            mGuideLayout.setVisibility(View.VISIBLE);
            mNewGuideImage.setImageResource(R.mipmap.image_guide_1_landscape);
            mNewGuideImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap swaps to the second guide image. The second tap hides the
                    // guide, clears the first-run flag and only then starts loadData, so room
                    // login waits until the guide is dismissed.
                    switch (mGuideImageId) {
                        case 1:
                            mNewGuideImage.setImageResource(R.mipmap.image_guide_2_landscape);
                            mGuideImageId = 2;
                            break;
                        case 2:
                            mGuideLayout.setVisibility(View.GONE);
                            SPUtils.getInstance().put("is_new", 0);
                            loadData();
                            break;
                    }
                }
            });
        } else {
            mGuideLayout.setVisibility(View.GONE);
            SPUtils.getInstance().put("is_new", 0);
            loadData();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMediaPlayer.pause();
    }

    /**
     * Cancels the dialog timer and drops every pending mUiHandler message and delayed runnable, so
     * no queued tick, ticker step or sound stop touches released views or players. It then ends an
     * active session with event 4, stops the stream, leaves the Zego room and finally unregisters
     * from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mMediaPlayer.stop();
        mMediaPlayer.release();
        dingMediaPlayer.release();
        // Setting the ticker INVISIBLE makes a runDanmu call that still slips through return
        // without animating.
        mDanmuLayout.setVisibility(View.INVISIBLE);
        if (mDialogTimer != null) mDialogTimer.cancel();
        mUiHandler.removeCallbacksAndMessages(null);

        if (mGameStarted) {
            // Event 4 carries the device id, the same event the time-up path posts, so leaving
            // mid-game ends the session.
            EventBus.getDefault().post(EventBusMessage.getInstance(4, mGameInfo.getDeviceId()));
            if (mGameTimer != null) mGameTimer.cancel();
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

    @Override
    public int getLayoutResource() {
        return R.layout.activity_game_landscape;
    }

    /**
     * Builds the screen's helpers and wires every button. It reads the "termId" extra, so
     * getExtras() must be non-null. It ends by starting the prize-ticker fetch, which runs
     * independently of the room login.
     */
    private void initView() {

        mTermId = getIntent().getExtras().getString("termId");

        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        mVirtualObserver = new VirtualObserver();

        mChatItems = new ArrayList<>();
        mChatViewAdapter = new ChatViewAdapter(this, mChatItems);
        mChatList.setLayoutManager(new LinearLayoutManager(this));
        mChatList.setAdapter(mChatViewAdapter);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the spinner stays until the request callback dismisses it.
        mProgressDialog.setMessage("数据加载中...");
        mProgressDialog.setCancelable(false);

        mQrcodeDialog = new QrcodeDialog(true);

        mExitDialog = new ExitDialog();
        mExitDialog.setOnDialogClickListener(new ExitDialog.OnDialogClickListener() {
            @Override
            public void onSubmit() {
                // Raises the shovel with CMD_PUT_UP before finishing, so leaving mid-game does not
                // leave it lowered.
                digReset();
                finish();
            }
            @Override
            public void onCancel() {
                mExitDialog.dismiss();
            }
        });

        mDialogCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGiftLayout();
            }
        });

        mGameOverDialog = new GameOverDialog() ;
        mGameOverDialog.setOnDialogClickListener(new GameOverDialog.OnDialogClickListener() {
            @Override
            public void onPlayAgain() {
                MobclickAgent.onEvent(GameLandscapeActivity.this, "tryAgainButton");
                // Restart with the same machine: startGame(false, true) sends the current game id
                // as "wajiid". The dialog timer is cancelled right away, before the server
                // answers, so the ten-second countdown cannot close the screen during the request.
                startGame(false, true);
                if (mDialogTimer != null) mDialogTimer.cancel();
                mGameOverDialog.dismiss();
            }
            @Override
            public void onPlayLong() {
                MobclickAgent.onEvent(GameLandscapeActivity.this, "fiveMinutes");
                // Same restart path, but playtype 2, which startGame turns into 300 seconds
                // instead of 60.
                startGame(true, true);
                if (mDialogTimer != null) mDialogTimer.cancel();
                mGameOverDialog.dismiss();
            }
            @Override
            public void onClose() {
                MobclickAgent.onEvent(GameLandscapeActivity.this, "gameoverButton");
                // Cancels the countdown and posts UI_MESSAGE_DIALOG_CLOSE. That message raises the
                // shovel and returns to MainActivity, the same result as letting the countdown run
                // out.
                mDialogTimer.cancel();
                mUiHandler.sendEmptyMessage(UI_MESSAGE_DIALOG_CLOSE);
            }
        });

        mSendMessageDialog = new SendMessageDialog();
        mSendMessageDialog.setOnDialogClickListener(new SendMessageDialog.OnDialogClickListener() {
            @Override
            public void onSend() {
                String msg = mSendMessageDialog.getMessage();
                // An empty message only shows a toast and leaves the dialog open. The text must be
                // non-null for isEmpty to run.
                if (msg.isEmpty()) {
                    ToastUtils.showShort("输入消息为空");
                    return;
                }
                String user = SPUtils.getInstance().getString("user_nicename");
                // Sends the text to the room with the stored nickname, and sendIMMessage also
                // appends it to the local list. The sender sees the message without waiting for it
                // to come back from the room.
                sendIMMessage(user, msg);
                mSendMessageDialog.dismiss();
            }
            @Override
            public void onCancel() {
                mSendMessageDialog.dismiss();
            }
        });

        mChatImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(GameLandscapeActivity.this, "chartButton");
                mSendMessageDialog.show(getSupportFragmentManager(), "Send Message");
            }
        });

        // Each direction button gets its own listener instance, but all of them read the shared
        // mDigging, mIsDigDone and mClientId. The command is chosen from the view id.
        mUpButton.setOnTouchListener(new ControlButtonListener());
        mDownButton.setOnTouchListener(new ControlButtonListener());
        mLeftButton.setOnTouchListener(new ControlButtonListener());
        mRightButton.setOnTouchListener(new ControlButtonListener());
        mTurnLeftButton.setOnTouchListener(new ControlButtonListener());
        mTurnRightButton.setOnTouchListener(new ControlButtonListener());
        mDigButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(GameLandscapeActivity.this, "digButton");
                doDig();
            }
        });

        // The stream is treated as 3:2 (aspectMatch 1.5), and the preview is stretched on one axis
        // to fill the screen. Example: 2340x1080 gives 2.1667 > 1.5, so scaleX = 1.444. A 4:3
        // screen gives 1.333, so scaleY = 1.5/1.333 = 1.125.
        float aspectRatio = (float) ScreenUtils.getScreenWidth() / ScreenUtils.getScreenHeight();
        float aspectMatch = 1.5f;

        Log.d(TAG, "screen ratio: " + aspectRatio);
        Log.d(TAG, "video ratio: " + aspectMatch);

        if (aspectRatio > aspectMatch) {
            mPreview.setScaleX(aspectRatio / aspectMatch);
        } else {
            mPreview.setScaleY(aspectMatch / aspectRatio);
        }

        // Shows the cached balance string until a game start writes the server's newest_balance to
        // both the label and the preference.
        mBalanceValueText.setText(SPUtils.getInstance().getString("balance"));

        mSwitchViewImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(GameLandscapeActivity.this,"switchPerspectives");
                switchView();
            }
        });

        mStartGameLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(GameLandscapeActivity.this,"startGameButton");
                startGame(false, false);
            }
        });

        mExitButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A confirmation is needed only while a session runs, because its submit raises
                // the shovel before finishing. Outside a game the screen simply closes.
                if (mGameStarted) {
                    mExitDialog.show(getSupportFragmentManager(), "Exit");
                } else {
                    finish();
                }
            }
        });

        mGiftImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(GameLandscapeActivity.this,"rewardDisplay");
                Bundle bundle = new Bundle();
                // The prize list receives the term id as an int, so a non-numeric mTermId makes
                // Integer.valueOf throw here.
                bundle.putInt("term_id", Integer.valueOf(mTermId));
                ActivityUtils.startActivity(bundle, PrizeListActivity.class);
            }
        });

        mServiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mQrcodeDialog.show(getSupportFragmentManager(), "Qrcode");
            }
        });

        mHideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChatSwitchOpen) {
                    mChatSwitchOpen = false;
                    hideViews(true);
                } else {
                    mChatSwitchOpen = true;
                    hideViews(false);
                }
            }
        });

        mCoinImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recharge opens only outside a session. During a game, taps on the coin do
                // nothing.
                if (!mGameStarted) {
                    ActivityUtils.startActivity(RechargeActivity.class);
                }
            }
        });

        prompSwitchAreaDialog = new PrompSwitchAreaDialog();
        prompSwitchAreaDialog.setOnDialogClickListener(new PrompSwitchAreaDialog.OnDialogClickListener() {
            @Override
            public void onSubmit() {
                // Asks the server for another term and, on success, moves the stream, Zego room,
                // observers and chat over to it.
                switchRoom();
                prompSwitchAreaDialog.dismiss();
            }

            @Override
            public void onCancel() {
                prompSwitchAreaDialog.dismiss();
            }
        });

        promptRechargeDialog = new PromptRechargeDialog();
        promptRechargeDialog.setOnDialogClickListener(new PromptRechargeDialog.OnDialogClickListener() {
            @Override
            public void onSubmit() {
                // Opens recharge and closes this screen, so the player returns to the main flow
                // afterwards instead of to this room.
                ActivityUtils.startActivity(RechargeActivity.class);
                finish();
                promptRechargeDialog.dismiss();
            }

            @Override
            public void onCancel() {
                finish();
                promptRechargeDialog.dismiss();
                finish();
            }
        });

        Glide.with(getApplicationContext()).load(SPUtils.getInstance().getString("avatar")).into(mUserImage);

        getDanmu();
    }

    /**
     * Shows the spinner and asks the server to enter the term. The success callback stores the
     * room, the five stream ids, price and availability, then logs in to the Zego room.
     * initObserver is started right after the request is issued, without waiting for it.
     */
    private void loadData() {
        mProgressDialog.show();
        JSONObject params = new JSONObject();
        params.put("termid", Integer.valueOf(mTermId));
        params.put("token", SPUtils.getInstance().getString("token"));
        Api.enterTermRoom(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject response) {
                mProgressDialog.dismiss();
                Log.i(TAG, "enterTerm: " + response.toJSONString());
                JSONObject data = response.getJSONObject("data");
                // An empty stream id means that camera is absent. switchView checks isEmpty and
                // jumps straight to the god view in that case.
                mRoomId = data.getString("room_id");
                mFullviewStreamId = data.getString("stream_id");
                mFullviewStreamViceId = data.getString("stream_vice_id");
                mFullviewStreamThirdId = data.getString("stream_third_id");
                mFullviewStreamFourthId = data.getString("stream_fourth_id");
                mGodViewStreamId = data.getString("stream_god_id");
                mFreeNumber = data.getIntValue("free_num");
                mIsAvailable = data.getIntValue("is_available");
                // Only the first load picks the god view. Later reloads from onResume keep the
                // camera the player chose, as long as its id is unchanged.
                if (mCurStreamId.isEmpty()) {
                    mLastStreamId = mCurStreamId;
                    mCurStreamId = mGodViewStreamId;
                }
                mPlayCost = data.getIntValue("play_cost");
                mPricePerMatchText.setText(mPlayCost + "挖币/次");
                // The login has to follow the response, because mRoomId is known only now.
                loginRoom(mRoomId);
            }

            @Override
            public void requestFailure(int code, String msg) {
                mProgressDialog.dismiss();
                ToastUtils.showShort(msg);
            }
        });
        initObserver();
    }

    /**
     * Fetches the fake observer count and list. The count label is always updated, but the three
     * avatar circles are filled only when at least three observers arrive, so fewer entries leave
     * them unchanged.
     */
    private void initObserver() {
        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        Api.getVirtualObserver(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject response) {
                Log.d(TAG, "ob: " + response.toJSONString());
                JSONObject data = response.getJSONObject("data");
                mVirtualObserver.setObNum(data.getIntValue("ob_num"));

                JSONArray array = data.getJSONArray("ob_list");
                ArrayList<VirtualObserver.Observer> observers = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    VirtualObserver.Observer observer = new VirtualObserver.Observer();
                    observer.setAvatar(array.getJSONObject(i).getString("avatar"));
                    observer.setNiceName(array.getJSONObject(i).getString("nice_name"));

                    observers.add(observer);
                    // The same list object is handed over on every pass. After the loop, the
                    // observer holds the full list, and an empty "ob_list" never calls the setter.
                    mVirtualObserver.setObserverList(observers);
                }

                mObText.setText(mVirtualObserver.getObNum() + "人围观中");
                Log.d(TAG, "TEXT: " + mObText.getText().toString());
                if (mVirtualObserver.getObserverList().size() >= 3) {
                    Glide.with(GameLandscapeActivity.this).load(mVirtualObserver.getObserverList().get(0).getAvatar()).into(mOb1Image);
                    Glide.with(GameLandscapeActivity.this).load(mVirtualObserver.getObserverList().get(1).getAvatar()).into(mOb2Image);
                    Glide.with(GameLandscapeActivity.this).load(mVirtualObserver.getObserverList().get(2).getAvatar()).into(mOb3Image);
                }
            }
            @Override
            public void requestFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Asks the server to start or restart a machine. isLong picks playtype 2 (300 s) over 1 (60
     * s), and isRestart adds the current game id as "wajiid". Only a 200 response continues,
     * setting mGameStarted and handing setup to mUiHandler.
     */
    private void startGame(boolean isLong, boolean isRestart) {

        mProgressDialog.show();

        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        params.put("termid", Integer.valueOf(mTermId));
        params.put("playtype", isLong? 2 : 1);
        if (isRestart) {
            params.put("wajiid", mGameInfo.getId());
        }
        Api.startDevice(GameLandscapeActivity.this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject data) {
                Log.d(TAG, "requestSuccess code: " + code);
                mProgressDialog.dismiss();

                // 510 raises the shovel and offers recharge. 500 offers switching to another term.
                // Any other non-200 code returns silently with the spinner already dismissed.
                if (code == 510) {
                    digReset();
                    promptRechargeDialog.show(getSupportFragmentManager(), "recharge");
                    return;
                }else if (code == 500){
                    prompSwitchAreaDialog.show(getSupportFragmentManager(), "switcharea");
                    return;
                }else if (code!= 200){
                    return;
                }

                // Entering a game shows the camera switch and hides the gift and chat buttons. The
                // INVISIBLE ticker makes runDanmu stop its chain.
                mSwitchViewImage.setVisibility(View.VISIBLE);

                mDanmuLayout.setVisibility(View.INVISIBLE);
                mGiftImage.setVisibility(View.GONE);
                mChatImage.setVisibility(View.GONE);

                JSONObject info = data.getJSONObject("data");
                mGameInfo.setMatchId(info.getString("match_id"));
                mGameInfo.setNewestBalance(info.getIntValue("newest_balance"));
                // On a restart, the code, id, device id and color from the first start are kept,
                // and only the match id and balance are refreshed from this response.
                if (!isRestart) {
                    // Read from the top-level object. UI_MESSAGE_START_GAME refuses to show the
                    // controls unless this is 200.
                    mGameInfo.setCode(data.getIntValue("code"));
                    mGameInfo.setId(info.getIntValue("id"));
                    mGameInfo.setDeviceId(info.getString("device_id"));
                    mGameInfo.setColor(info.getString("color"));
                }

                mTimeRemaining = isLong ? 300 : 60;
                mGameStarted = true;
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_restart", isRestart);
                // The rest of the setup runs as a handler message. The is_restart flag travels in
                // the message's Bundle.
                Message msg = new Message();
                msg.setData(bundle);
                msg.what = UI_MESSAGE_START_GAME;
                mUiHandler.sendMessage(msg);
            }
            @Override
            public void requestFailure(int code, String msg) {
                Log.d(TAG, "requestFailure code: " + code);
                ToastUtils.showShort(msg);
                mProgressDialog.dismiss();
                // A failed request leaves the screen in its not-playing state, so Exit and Back
                // close without a confirmation.
                mGameStarted = false;
            }
        });
    }

    /**
     * Loads the prize ticker list, replacing the queue. A non-empty list starts the display chain;
     * an empty list retries after 5 s. A failure only shows a toast and schedules nothing, which
     * ends the fetch loop.
     */
    private void getDanmu() {
        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        Api.getDanmu(GameLandscapeActivity.this, params, new OnRequestDataListener(){
            @Override
            public void requestSuccess(int code, JSONObject data) {
                JSONArray danmuArray = data.getJSONArray("data");
                mDanmuList.clear();
                for (int i = 0; i < danmuArray.size(); i++) {
                    DanmuInfo danmuInfo = new DanmuInfo();
                    danmuInfo.setId(danmuArray.getJSONObject(i).getIntValue("id"));
                    danmuInfo.setUid(danmuArray.getJSONObject(i).getIntValue("uid"));
                    danmuInfo.setDollId(danmuArray.getJSONObject(i).getString("doll_id"));
                    danmuInfo.setNicename(danmuArray.getJSONObject(i).getString("nicename"));
                    danmuInfo.setAvatar(danmuArray.getJSONObject(i).getString("avatar"));
                    danmuInfo.setDollName(danmuArray.getJSONObject(i).getString("doll_name"));
                    danmuInfo.setDollImg(danmuArray.getJSONObject(i).getString("doll_img"));
                    mDanmuList.add(danmuInfo);
                }
                if (mDanmuList.size() > 0 ) {
                    mUiHandler.sendEmptyMessage(UI_MESSAGE_DANMU_SHOW);
                } else {
                    mUiHandler.postDelayed(new Runnable() {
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
     * Shows one ticker item sliding from the right edge leftwards over 8 s; its end posts the next
     * UI_MESSAGE_DANMU_SHOW.
     */
    private void runDanmu(DanmuInfo danmuInfo) {
        // Once a game starts, or the screen is destroyed, the danmu layout is INVISIBLE. This
        // returns without scheduling the next item, so the danmu cycle stops.
        if (mDanmuLayout.getVisibility() == View.INVISIBLE)
            return;
        Glide.with(this).load(danmuInfo.getAvatar()).into(mDanmuHead);
        mDanmuName.setText(danmuInfo.getNicename());
        mDanmuGift.setText(danmuInfo.getDollName());
        int screenWidth = ScreenUtils.getScreenWidth();
        // Moves from screenWidth to -3/4 of it. For a 2000-px screen, the layout travels from
        // +2000 to -1500 px. fillAfter keeps it at the end position until the next item starts.
        Animation animation = new TranslateAnimation(screenWidth, -screenWidth * 3 / 4, 0, 0);
        animation.setDuration(8000);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        mDanmuLayout.startAnimation(animation);
        // Attaching the listener after startAnimation still works, because the end callback fires
        // 8 s later on the main thread.
        animation.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                mUiHandler.sendEmptyMessage(UI_MESSAGE_DANMU_SHOW);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Hiding slides the observer panel one screen width to the left, and the coin and balance half
     * a width to the right, over 500 ms. fillAfter keeps them there. Showing reverses both moves
     * and brings back the gift and chat buttons only when no game is running.
     */
    private void hideViews(boolean isHide) {
        int screenWidth = ScreenUtils.getScreenWidth();
        if (isHide) {
            mChatList.setVisibility(View.INVISIBLE);
            mHideImage.setImageResource(R.mipmap.icon_show_landscape);
            Animation panelAnim = new TranslateAnimation(0, -screenWidth, 0, 0);
            panelAnim.setDuration(500);
            panelAnim.setFillEnabled(true);
            panelAnim.setFillAfter(true);
            mObLayout.startAnimation(panelAnim);
            mGiftImage.setVisibility(View.GONE);
            mChatImage.setVisibility(View.GONE);
            Animation coinAnim = new TranslateAnimation(0, screenWidth / 2, 0, 0);
            coinAnim.setDuration(500);
            coinAnim.setFillEnabled(true);
            coinAnim.setFillAfter(true);
            mCoinImage.startAnimation(coinAnim);
            mBalanceValueText.startAnimation(coinAnim);
        } else {
            mChatList.setVisibility(View.VISIBLE);
            mHideImage.setImageResource(R.mipmap.icon_hide_landscape);
            Animation panelAnim = new TranslateAnimation(-screenWidth, 0, 0, 0);
            panelAnim.setDuration(500);
            panelAnim.setFillEnabled(true);
            panelAnim.setFillAfter(true);
            mObLayout.startAnimation(panelAnim);
            if (mGameStarted) {
                mGiftImage.setVisibility(View.GONE);
                mChatImage.setVisibility(View.GONE);
            } else {
                mGiftImage.setVisibility(View.VISIBLE);
                mChatImage.setVisibility(View.VISIBLE);
            }
            Animation coinAnim = new TranslateAnimation(screenWidth / 2, 0, 0, 0);
            coinAnim.setDuration(500);
            coinAnim.setFillEnabled(true);
            coinAnim.setFillAfter(true);
            mCoinImage.startAnimation(coinAnim);
            mBalanceValueText.startAnimation(coinAnim);
        }
    }

    /**
     * Cycles the camera: stream 1 → 2 → 3 → 4 → god view → 1. An empty next id jumps straight to
     * the god view; with only ids A and G set, the cycle is A → G → A. The old stream is stopped
     * before mCurStreamId changes, because stopPullZegoVideo stops whatever id is current. An
     * unmatched id just restarts the same stream.
     */
    private void switchView() {
        Log.d(TAG, "current stream: " + mCurStreamId);
        stopPullZegoVideo();
        if (mCurStreamId.equals(mFullviewStreamId)) {
            mLastStreamId = mCurStreamId;
            if (mFullviewStreamViceId.isEmpty()) {
                mCurStreamId = mGodViewStreamId;
                mSwitchViewImage.setImageResource(R.mipmap.icon_god_view_landscape);
            } else {
                mCurStreamId = mFullviewStreamViceId;
                mSwitchViewImage.setImageResource(R.mipmap.icon_view_2_landscape);
            }
        } else if (mCurStreamId.equals(mFullviewStreamViceId)) {
            mLastStreamId = mCurStreamId;
            if (mFullviewStreamThirdId.isEmpty()) {
                mCurStreamId = mGodViewStreamId;
                mSwitchViewImage.setImageResource(R.mipmap.icon_god_view_landscape);
            } else {
                mCurStreamId = mFullviewStreamThirdId;
                mSwitchViewImage.setImageResource(R.mipmap.icon_view_3_landscape);
            }
        } else if (mCurStreamId.equals(mFullviewStreamThirdId)) {
            Log.i(TAG, "curr: " + mCurStreamId + ", fourth: " + mFullviewStreamFourthId);
            mLastStreamId = mCurStreamId;
            if (mFullviewStreamFourthId.isEmpty()) {
                Log.i(TAG, "four is empty");
                mCurStreamId = mGodViewStreamId;
                mSwitchViewImage.setImageResource(R.mipmap.icon_god_view_landscape);
            } else {
                mCurStreamId = mFullviewStreamFourthId;
                mSwitchViewImage.setImageResource(R.mipmap.icon_view_4_landscape);
            }
        } else if (mCurStreamId.equals(mFullviewStreamFourthId)) {
            mLastStreamId = mCurStreamId;
            mCurStreamId = mGodViewStreamId;
            mSwitchViewImage.setImageResource(R.mipmap.icon_god_view_landscape);
        } else if (mCurStreamId.equals(mGodViewStreamId)) {
            mLastStreamId = mCurStreamId;
            mCurStreamId = mFullviewStreamId;
            mSwitchViewImage.setImageResource(R.mipmap.icon_view_1_landscape);
        }
        startPullZegoVideo();
    }

    /**
     * Joins the room as audience. On completion code 0, it announces the player with a system
     * message and calls play(); otherwise it logs and toasts. The IM callback is set after the
     * login call and handles chat and join messages.
     */
    private void loginRoom(String roomId) {
        mZegoRoomLogin = ZGBaseHelper.sharedInstance().loginRoom(roomId, ROOM_ROLE, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                if (errorCode == 0) {
                    sendEnterMessage(SPUtils.getInstance().getString("user_nicename"));
                    play();
                } else {
                    Log.e(TAG, "failed to login room, code: " + errorCode);
                    ToastUtils.showShort("Zego login room failed");
                }
            }
        });

        ZGBaseHelper.sharedInstance().setZegoIMCallback(new IZegoIMCallback() {
            @Override
            public void onRecvRoomMessage(String roomId, ZegoRoomMessage[] messages) {
                Log.d(TAG, "onRecvRoomMessage: " + roomId);
                for (int i = 0; i < messages.length; i++) {
                    Log.d(TAG, "messages: " + messages[i].content);
                    // Each room message is a JSON object with "user", "type" and "content". A
                    // "chat" type is appended to the list, and a "system" type shows the join
                    // banner for 5 s.
                    JSONObject message = (JSONObject) JSONObject.parse(messages[i].content);
                    String user = message.getString("user") + ": ";
                    String type = message.getString("type");
                    String msg = message.getString("content");
                    if (type.equals("chat")) {
                        mChatItems.add(new ChatItem(user, msg));
                    } else if (type.equals("system")) {
                        mNewEnterText.setVisibility(View.VISIBLE);
                        mNewEnterText.setText(user + " 来了");
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                mNewEnterText.setVisibility(View.GONE);
                            }
                        }, 5000);
                    }
                    // Refreshes and scrolls after every message in the batch, so the list ends on
                    // the newest item.
                    mChatViewAdapter.notifyDataSetChanged();
                    mChatList.scrollToPosition(mChatItems.size() - 1);
                }
            }
            @Override
            public void onUpdateOnlineCount(String roomId, int count) {
                Log.d(TAG, "onUpdateOnlineCount: " + roomId + ", " + count);
            }
            @Override
            public void onUserUpdate(ZegoUserState[] zegoUserStates, int updateType) {

            }
            @Override
            public void onRecvBigRoomMessage(String roomId, ZegoBigRoomMessage[] bigRoomMessages) {
                Log.d(TAG, "onRecvBigRoomMessage: " + roomId + ", " + roomId);
            }
        });
    }

    /**
     * Sends a chat message to the room in the same JSON shape the IM callback parses. It then
     * appends the message locally, because the sending client adds its own text here.
     */
    private void sendIMMessage(String user, String msg) {
        JSONObject message = new JSONObject();
        message.put("user", user);
        message.put("type", "chat");
        message.put("content", msg);
        ZGBaseHelper.sharedInstance().sendRoomMessage(1, 1, message.toJSONString(), new IZegoRoomMessageCallback() {
            @Override
            public void onSendRoomMessage(int errorCode, String channelId, long sequence) {
                Log.d(TAG, "onSendRoomMessage: " + errorCode + ", " + channelId + ", " + sequence);
            }
        });

        mChatItems.add(new ChatItem(user + "：", msg));
        mChatViewAdapter.notifyDataSetChanged();
        mChatList.scrollToPosition(mChatItems.size() - 1);
    }

    /**
     * Announces this player with a "system" message and empty content; other clients show it as a
     * join banner.
     */
    private void sendEnterMessage(String user) {
        JSONObject message = new JSONObject();
        message.put("user", user);
        message.put("type", "system");
        message.put("content", "");
        ZGBaseHelper.sharedInstance().sendRoomMessage(1, 1, message.toJSONString(), new IZegoRoomMessageCallback() {
            @Override
            public void onSendRoomMessage(int errorCode, String channelId, long sequence) {
                Log.d(TAG, "onSendRoomMessage: " + errorCode + ", " + channelId + ", " + sequence);
            }
        });
    }

    /**
     * Installs the player callback, which marks the stream as available on play state 0 and
     * toggles the loading overlay on quality changes. It turns the speaker off and installs the
     * room callback, which pulls or stops mCurStreamId when that stream is added or removed. It
     * then restarts the current stream.
     */
    private void play() {
        ZGPlayHelper.sharedInstance().setPlayerCallback(new IZegoLivePlayerCallback() {
            @Override
            public void onPlayStateUpdate(int errorCode, String streamId) {
                Log.d(TAG, streamId + ": code = " + errorCode);
                // State 0 shows the video, marks it available and cancels the pending timeout
                // check, so no maintenance toast appears.
                if (errorCode == 0) {
                    videoLoadingDone();
                    mZegoStreamAvailable = true;
                    mPlaySuccess = true;
                    mZegoViewHandler.removeCallbacks(mZegoViewRunnable);
                } else {
                    ToastUtils.showShort("拉流失败，errorCode: " + errorCode);
                }
            }
            @Override
            public void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality streamQuality) {
                // A non-zero quality value swaps the preview for the loading layout, and a return
                // to 0 swaps them back. The visibility checks skip redundant swaps.
                if (streamQuality.quality != 0) {
                    if (mPreview.getVisibility() == View.VISIBLE) {
                        videoLoadingWait();
                    }
                } else {
                    if (mPreview.getVisibility() == View.GONE) {
                        videoLoadingDone();
                    }
                }
            }
            @Override
            public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {

            }
            @Override
            public void onRecvEndJoinLiveCommand(String userId, String userName, String roomId) {

            }
            @Override
            public void onVideoSizeChangedTo(String streamId, int width, int height) {

            }
        });

        ZGConfigHelper.sharedInstance().enableSpeaker(false);

        ZGBaseHelper.sharedInstance().setZegoRoomCallback(new IZegoRoomCallback() {
            @Override
            public void onDisconnect(int errorCode, String roomId) {
            }
            @Override
            public void onKickOut(int reason, String roomId, String customReason) {
            }
            @Override
            public void onReconnect(int errorCode, String roomId) {
            }
            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String roomId) {
                // Only updates for the stream currently shown cause a restart or stop; other
                // streams in the room are ignored.
                for (ZegoStreamInfo info : zegoStreamInfos){
                    if (info.streamID.equals(mCurStreamId)){
                        // 2001: stream added, 2002: stream deleted
                        if (type == 2001) {
                            startPullZegoVideo();
                        }
                        else if (type == 2002) {
                            stopPullZegoVideo();
                        }
                    }
                }
            }
            @Override
            public void onTempBroken(int errorCode, String roomId) {
            }
            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String roomId) {
            }
            @Override
            public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {
            }
        });

        Log.d(TAG, "Current Stream Id: " + mCurStreamId);
        // Stops before starting so that a stream already playing under this id is reset.
        stopPullZegoVideo();
        startPullZegoVideo();
    }

    /**
     * Shows the loading layout, clears the available flag, and starts playing mCurStreamId into
     * the preview with view mode 0. It then arms the 5 s check. The id must be set before this
     * call, and stopPullZegoVideo must use the same id, so change mCurStreamId only between a stop
     * and a start.
     */
    private void startPullZegoVideo() {
        videoLoadingWait();
        mZegoStreamAvailable = false;
        ZGConfigHelper.sharedInstance().setPlayViewMode(0, mCurStreamId);
        ZGPlayHelper.sharedInstance().startPlaying(mCurStreamId, mPreview);
        mZegoViewHandler.postDelayed(mZegoViewRunnable, ZEGO_VIDEO_TIMEOUT);
        Log.d(TAG, "start " + mCurStreamId);
    }

    /**
     * Cancels the pending timeout check, restores the preview and stops playing mCurStreamId.
     */
    private void stopPullZegoVideo() {
        mZegoViewHandler.removeCallbacks(mZegoViewRunnable);
        videoLoadingDone();
        ZGPlayHelper.sharedInstance().stopPlaying(mCurStreamId);
        Log.d(TAG, "stop " + mCurStreamId);
    }

    private void videoLoadingWait() {
        mPreview.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
    }

    private void videoLoadingDone() {
        mPreview.setVisibility(View.VISIBLE);
        mLayoutLoading.setVisibility(View.GONE);
    }

    /**
     * Cleared by each startPullZegoVideo and set by play state 0. mZegoViewRunnable shows a
     * camera-maintenance toast when it runs while the flag is still false. The Handler is created
     * during construction on the main thread and uses that thread's looper.
     */
    private boolean mZegoStreamAvailable = false;
    private Handler mZegoViewHandler = new Handler();
    private Runnable mZegoViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mZegoStreamAvailable) {
                ToastUtils.showShort(getCameraName(mCurStreamId) + "维护中，请切换视角");
                if (mProgressDialog != null || mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }
    };

    /**
     * Builds the camera label for the maintenance toast by comparing mCurStreamId with the five
     * stored ids. An unmatched id gives "", so the toast then shows only its fixed text.
     */
    private String getCameraName(String streamId) {
        if (mCurStreamId.equals(mFullviewStreamId)) {
            return "1号摄像头";
        } else if (mCurStreamId.equals(mFullviewStreamViceId)) {
            return "2号摄像头";
        } else if (mCurStreamId.equals(mFullviewStreamThirdId)) {
            return "3号摄像头";
        } else if (mCurStreamId.equals(mFullviewStreamFourthId)) {
            return "4号摄像头";
        } else if (mCurStreamId.equals(mGodViewStreamId)) {
            return "全景摄像头";
        } else {
            return "";
        }
    }

    /**
     * Main-thread dispatcher for the game setup, both countdowns, the ticker chain and the prize
     * popup.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == UI_MESSAGE_START_GAME) {
                // A restart reuses the code stored at the first start, so once a first start
                // succeeded, this check passes for later restarts.
                if (mGameInfo.getCode() != 200) {
                    ToastUtils.showShort("无可用挖机");
                    return;
                }
                // From here on, every command carries this device id.
                mClientId = mGameInfo.getDeviceId();
                mPlayControlLayout.setVisibility(View.VISIBLE);
                mPlayDigLayout.setVisibility(View.VISIBLE);
                mStartGameLayout.setVisibility(View.INVISIBLE);
                mBalanceValueText.setText("" + mGameInfo.getNewestBalance());
                SPUtils.getInstance().put("balance", "" + mGameInfo.getNewestBalance());
                // The session's color picks the timer background. An unlisted color keeps whatever
                // background the layout already has.
                if (mGameInfo.getColor().equals("red")) {
                    mUserLayout.setBackgroundResource(R.mipmap.red_time_bg);
                } else if (mGameInfo.getColor().equals("blue")) {
                    mUserLayout.setBackgroundResource(R.mipmap.blue_time_bg);
                } else if (mGameInfo.getColor().equals("yellow")) {
                    mUserLayout.setBackgroundResource(R.mipmap.yellow_time_bg);
                } else if (mGameInfo.getColor().equals("green")) {
                    mUserLayout.setBackgroundResource(R.mipmap.green_time_bg);
                } else if (mGameInfo.getColor().equals("gray")) {
                    mUserLayout.setBackgroundResource(R.mipmap.gray_time_bg);
                } else if (mGameInfo.getColor().equals("purple")) {
                    mUserLayout.setBackgroundResource(R.mipmap.purple_time_bg);
                }
                mUserLayout.setVisibility(View.VISIBLE);

                // The stream is restarted when the game begins.
                stopPullZegoVideo();
                startPullZegoVideo();
                // The first run comes 1 s after scheduling, then once per second. Each run
                // decrements and posts a tick. With 60 seconds, the label reaches 00:00 after
                // about 60 s, and the next run, about 1 s later, cancels the timer and posts
                // UI_MESSAGE_TIME_UP.
                mGameTimer = new Timer();
                TimerTask timerTask = new TimerTask () {
                    public void run () {
                        if (mTimeRemaining > 0) {
                            mTimeRemaining--;
                            mUiHandler.sendEmptyMessage(UI_MESSAGE_TIME_TICK);
                        } else {
                            mGameTimer.cancel();
                            mUiHandler.sendEmptyMessage(UI_MESSAGE_TIME_UP);
                        }
                    }
                };
                // Minutes and seconds, zero-padded: 300 gives "05:00" and 59 gives "00:59".
                String timeLeftNew = String.format("%02d:%02d", mTimeRemaining / 60, mTimeRemaining % 60);
                mTimeText.setText(timeLeftNew);
                // Event 3 announces the start for this device id; event 4 later ends it.
                EventBus.getDefault().post(EventBusMessage.getInstance(3, mGameInfo.getDeviceId()));
                mGameTimer.schedule(timerTask, 1000, 1000);
            } else if (msg.what == UI_MESSAGE_TIME_TICK) {
                String timeLeftNew = String.format("%02d:%02d", mTimeRemaining / 60, mTimeRemaining % 60);
                mTimeText.setText(timeLeftNew);
            } else if (msg.what == UI_MESSAGE_TIME_UP) {
                // Ends the session with event 4 and opens the game-over dialog. A second Timer
                // counts 10 down to 0 the same way, and reaching 0 posts UI_MESSAGE_DIALOG_CLOSE
                // unless a dialog button cancels it first.
                mDialogTimeRemaining = 10;
                EventBus.getDefault().post(EventBusMessage.getInstance(4, mGameInfo.getDeviceId()));
                mGameOverDialog.show(getSupportFragmentManager(), "GameOver");
                mDialogTimer = new Timer();
                TimerTask dialogTimerTask = new TimerTask () {
                    public void run () {
                        if (mDialogTimeRemaining > 0) {
                            mDialogTimeRemaining--;
                            mUiHandler.sendEmptyMessage(UI_MESSAGE_DIALOG_TIME_TICK);
                        } else {
                            mDialogTimer.cancel();
                            mUiHandler.sendEmptyMessage(UI_MESSAGE_DIALOG_CLOSE);
                        }
                    }
                };
                mDialogTimer.schedule(dialogTimerTask, 1000, 1000);
            } else if (msg.what == UI_MESSAGE_DIALOG_TIME_TICK) {
                mGameOverDialog.setTimeRemaining(mDialogTimeRemaining);
            } else if (msg.what == UI_MESSAGE_DIALOG_CLOSE) {
                // Raises the shovel, clears the stored "is_login" flag, opens MainActivity and
                // closes this screen.
                digReset();
                mGameOverDialog.dismiss();
                SPUtils.getInstance().put("is_login", false);
                ActivityUtils.startActivity(MainActivity.class);
                GameLandscapeActivity.this.finish();
            } else if (msg.what == UI_MESSAGE_DANMU_SHOW) {
                // Takes the head item and removes it even when runDanmu returns early. When the
                // queue is empty, it fetches a new list after 5 s.
                if (mDanmuList.size() > 0) {
                    DanmuInfo danmuInfo = mDanmuList.get(0);
                    runDanmu(danmuInfo);
                    mDanmuList.remove(danmuInfo);
                } else {
                    mUiHandler.postDelayed(new Runnable() {
                        public void run() {
                            getDanmu();
                        }
                    }, 5000);
                }
            } else if (msg.what == UI_MESSAGE_GIFT_SHOW) {
                Bundle data = msg.getData();
                String giftName = data.getString("giftName");
                String pieceName = data.getString("pieceName");
                String imageUrl = data.getString("imageUrl");
                // The piece-name line is shown only when the result has a non-empty "piece_name".
                if (pieceName==null||pieceName.equals("")){
                    mPieceNameText.setVisibility(View.GONE);
                }else {
                    mPieceNameText.setVisibility(View.VISIBLE);
                    mPieceNameText.setText(pieceName);
                }

                mGetGiftText.setText(giftName);
                // The prize image is drawn with 10 dp rounded corners.
                Glide.with(getApplicationContext()).load(imageUrl)
                        .apply(new RequestOptions().transform(new RoundedCorners(SizeUtils.dp2px(10))))
                        .into(mGetGiftImage);

                // Plays the sound for one second. stop() leaves a MediaPlayer unable to start
                // again until it is prepared, hence the prepare() afterwards.
                dingMediaPlayer.start();
                mUiHandler.postDelayed(new Runnable() {
                    public void run() {
                        dingMediaPlayer.stop();
                        try {
                            dingMediaPlayer.prepare();
                        }catch (Exception e){
                            e.getStackTrace();
                        }
                    }
                }, 1000);

                // Fades the popup in over 100 ms, making it visible when the fade starts. Three
                // seconds later, hideGiftLayout fades it out over another 3 s.
                mGetGiftLayout.animate().alpha(1.0f)
                        .setDuration(100)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                mGetGiftLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }
                        });

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        hideGiftLayout();
                    }
                }, 3000);
            }
        }
    };

    /**
     * Fades the prize popup out over 3 s and sets it INVISIBLE when the fade ends. Setting a new
     * listener replaces the fade-in listener on the same view animator. The close button uses this
     * too.
     */
    private void hideGiftLayout(){
        mGetGiftLayout.animate().alpha(0.0f)
                       .setDuration(3000)
                       .setListener(new Animator.AnimatorListener() {

                           @Override
                           public void onAnimationStart(Animator animator) {

                           }

                           @Override
                           public void onAnimationEnd(Animator animator) {
                               mGetGiftLayout.setVisibility(View.INVISIBLE);
                           }

                           @Override
                           public void onAnimationCancel(Animator animator) {

                           }

                           @Override
                           public void onAnimationRepeat(Animator animator) {

                           }
                       });
    }
    /**
     * Press sends the button's direction, and release or cancel sends CMD_RESET, so the machine
     * moves only while a finger is down. Both edges vibrate for 20 ms. Returning true consumes the
     * event so the rest of the gesture reaches this listener; ACTION_MOVE matches no case and
     * sends nothing.
     */
    private class ControlButtonListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            JSONObject msg = new JSONObject();
            // While a shovel command is locked, every touch event but a release is swallowed with a
            // toast and no command is sent; a release still sends CMD_RESET.
            if (mDigging && event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL) {
                if (mIsDigDone) {
                    ToastUtils.showShort("放铲中，请稍后!");
                } else {
                    ToastUtils.showShort("挖掘中，请稍后!");
                }
                return true;
            }
            msg.put("id", mClientId);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mVibrator.vibrate(20);
                    // Maps the pressed view to its command. A view with any other id would post a
                    // message holding only the "id" field.
                    switch (v.getId()) {
                        case R.id.bt_up:
                            msg.put("action", CMD_UP);
                            break;
                        case R.id.bt_down:
                            msg.put("action", CMD_DOWN);
                            break;
                        case R.id.bt_left:
                            msg.put("action", CMD_LEFT);
                            break;
                        case R.id.bt_right:
                            msg.put("action", CMD_RIGHT);
                            break;
                        case R.id.bt_turn_left:
                            msg.put("action", CMD_TURN_LEFT);
                            break;
                        case R.id.bt_turn_right:
                            msg.put("action", CMD_TURN_RIGHT);
                            break;
                    }
                    // Event 2 carries the command as a JSON string with "id" and "action", for
                    // example action 1 for up.
                    EventBus.getDefault().post(EventBusMessage.getInstance(2, msg.toString()));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mVibrator.vibrate(20);
                    msg.put("action", CMD_RESET);
                    EventBus.getDefault().post(EventBusMessage.getInstance(2, msg.toString()));
                    break;
            }
            return true;
        }
    }

    /**
     * Toggles the shovel. The first press sends CMD_PUT_DOWN, shows the release icon and clears
     * mIsDigDone; the next sends CMD_PUT_UP and sets it back. After each press, mDigging blocks
     * dig and direction presses for ACTION_TIMEOUT (8 s), showing a wait toast instead.
     */
    private void doDig() {
        if (mDigging) {
            if (mIsDigDone) {
                ToastUtils.showShort("放铲中，请稍后!");
            } else {
                ToastUtils.showShort("挖掘中，请稍后!");
            }
            return;
        } else {
            mDigging = true;
        }
        JSONObject msg = new JSONObject();
        msg.put("id", mClientId);
        if (mIsDigDone) {
            msg.put("action", CMD_PUT_DOWN);
            mDigButton.setImageResource(R.mipmap.icon_control_releaseshovel);
            mIsDigDone = false;
        } else {
            msg.put("action", CMD_PUT_UP);
            mDigButton.setImageResource(R.mipmap.icon_control_dig);
            mIsDigDone = true;
        }
        mVibrator.vibrate(40);
        EventBus.getDefault().post(EventBusMessage.getInstance(2, msg.toString()));
        // A plain thread sleeps out the lock and clears the volatile flag, so the main thread is
        // never blocked during the wait.
        new Thread(new Runnable() {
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
     * Sends CMD_PUT_UP and marks the shovel as up, whatever its state. It leaves mDigging and the
     * dig button icon as they are, so it also runs while a lock is active.
     */
    private void digReset() {
        JSONObject msg = new JSONObject();
        msg.put("id", mClientId);
        msg.put("action", CMD_PUT_UP);
        mIsDigDone = true;
        mVibrator.vibrate(40);
        EventBus.getDefault().post(EventBusMessage.getInstance(2, msg.toString()));
    }

    /**
     * Asks the server what the found item is, using the ball id from event 5 and the current match
     * id. Success posts UI_MESSAGE_GIFT_SHOW with name, optional piece name and image URL; a
     * failure is only logged.
     */
    private void querySurprise(final String dollId) {
        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        params.put("dollid", dollId);
        params.put("matchid", mGameInfo.getMatchId());
        Log.d(TAG, "dollid: " + dollId);
        Api.getGameResult(GameLandscapeActivity.this, params, new OnRequestDataListener(){
            @Override
            public void requestSuccess(int code, JSONObject successInfo) {
                JSONObject data = successInfo.getJSONObject("data");
                Log.d(TAG, "result: " + successInfo.toJSONString());
                // Concatenating with "" turns a missing name into the text "null" instead of a
                // null reference.
                String giftName = "" + data.getString("name");
                String pieceName = data.containsKey("piece_name")?data.getString("piece_name"):"";
                String imageUrl = data.getString("img");
                Bundle bundle = new Bundle();
                bundle.putString("giftName", giftName);
                bundle.putString("pieceName", pieceName);
                bundle.putString("imageUrl", imageUrl);
                Message msg = new Message();
                msg.what = UI_MESSAGE_GIFT_SHOW;
                msg.setData(bundle);
                mUiHandler.sendMessage(msg);
            }
            @Override
            public void requestFailure(int code, String msg) {
                Log.e(TAG, "requestFailure Error: " + msg);
            }
        });
    }

    /**
     * Requests a different term. On success, it stops the old stream before overwriting the ids,
     * because stopping uses mCurStreamId. It then resets to the god view, leaves and re-joins the
     * Zego room and starts pulling right away; play() restarts the stream again once login
     * completes. Observers are refreshed and chat is cleared.
     */
    private void switchRoom() {
        mProgressDialog.show();
        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        // Here the term id is sent as the string, not parsed to an int.
        params.put("termid", mTermId);
        Api.switchTrems(this, params, new OnRequestDataListener(){
            @Override
            public void requestSuccess(int code, JSONObject response) {
                mProgressDialog.dismiss();
                stopPullZegoVideo();
                JSONObject data = response.getJSONObject("data");
                mTermId = data.getString("term_id");
                mRoomId = data.getString("room_id");
                mFullviewStreamId = data.getString("stream_id");
                mFullviewStreamViceId = data.getString("stream_vice_id");
                mFullviewStreamThirdId = data.getString("stream_third_id");
                mFullviewStreamFourthId = data.getString("stream_fourth_id");
                mGodViewStreamId = data.getString("stream_god_id");
                mLastStreamId = mCurStreamId;
                mCurStreamId = mGodViewStreamId;
                mSwitchViewImage.setImageResource(R.mipmap.icon_god_view_landscape);
                mPlayCost = data.getIntValue("play_cost");
                mPricePerMatchText.setText(mPlayCost + "挖币/次");
                ZGBaseHelper.sharedInstance().loginOutRoom();
                loginRoom(mRoomId);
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

    /**
     * Refreshes the observer count and avatars after a room switch, in the same way initObserver
     * does at load time.
     */
    private void updateObView() {
        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        Api.getVirtualObserver(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject response) {
                Log.d(TAG, "ob: " + response.toJSONString());
                JSONObject data = response.getJSONObject("data");
                mVirtualObserver.setObNum(data.getIntValue("ob_num"));
                JSONArray array = data.getJSONArray("ob_list");
                ArrayList<VirtualObserver.Observer> observers = new ArrayList<>();
                for (int i = 0; i < array.size(); i++){
                    VirtualObserver.Observer observer = new VirtualObserver.Observer();
                    observer.setAvatar(array.getJSONObject(i).getString("avatar"));
                    observer.setNiceName(array.getJSONObject(i).getString("nice_name"));
                    observers.add(observer);
                    mVirtualObserver.setObserverList(observers);
                }
                mObText.setText(mVirtualObserver.getObNum() + "人围观中");
                if (mVirtualObserver.getObserverList().size() >= 3) {
                    Glide.with(GameLandscapeActivity.this).load(mVirtualObserver.getObserverList().get(0).getAvatar()).into(mOb1Image);
                    Glide.with(GameLandscapeActivity.this).load(mVirtualObserver.getObserverList().get(1).getAvatar()).into(mOb2Image);
                    Glide.with(GameLandscapeActivity.this).load(mVirtualObserver.getObserverList().get(2).getAvatar()).into(mOb3Image);
                }
            }
            @Override
            public void requestFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Runs on the main thread. Only event 5 is handled: its message is JSON whose "ball" field is
     * passed to querySurprise to show the prize.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage message) {
        int event = message.getEvent();

        // event 5: result message carrying the found ball
        if (event == 5) {
            JSONObject mqttMsg = (JSONObject) JSONObject.parse(message.getMessage());
            String dollId = mqttMsg.getString("ball");
            querySurprise(dollId);
        }
    }

    /**
     * During a session, Back opens the exit confirmation and is consumed. Otherwise it falls
     * through to the default handling, which closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mGameStarted) {
                mExitDialog.show(getSupportFragmentManager(), "Exit");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
