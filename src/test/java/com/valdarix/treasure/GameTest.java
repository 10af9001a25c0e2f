/*
 * Drives the landscape and portrait game screens end to end on top of a running MainActivity,
 * whose MQTT client must be connected before any room is entered. Each test opens screens through
 * main, enterFromHome and follow, which record every controller in mScreens so tearDown can close
 * them newest first and log the shared live room client out. Internal state that the screens do
 * not show, such as the room ID, the streams being played, the countdowns and the media players,
 * is read or set through reflection with field and setField. Commands reaching each device are
 * checked through Screens.machine().lastCommand.
 */
package com.valdarix.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.valdarix.treasure.activity.GameActivity;
import com.valdarix.treasure.activity.GameLandscapeActivity;
import com.valdarix.treasure.activity.RechargeActivity;
import com.valdarix.treasure.base.MqttManager;
import com.valdarix.treasure.zego.ZGBaseHelper;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The game screens (issues 9, 10): a room entered from the Home list with its live video and chat,
 * a game started, driven over MQTT to the stand-in machine and its prize shown, the answers 510 and
 * 500 of startDevice, game over and exit. MainActivity stays alive: it links the screens to MQTT.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameTest {
    /**
     * Every controller a test opens, in the order they were opened; tearDown walks this list
     * backwards.
     */
    private final List<ActivityController<?>> mScreens = new ArrayList<>();
    /**
     * A second live room client, created only by the chat test; tearDown releases it when it is
     * set.
     */
    private ZegoLiveRoom mPeer;

    /**
     * Tests may also change the login token before opening a screen, as lowBalanceOffersRecharge
     * does.
     */
    @Before
    public void setUp() {
        // Each test begins logged in, because the game screens ask the server for the user's
        // balance and area.
        Screens.loggedIn();
        // The screen's music and ding: Robolectric plays no media it is not told about.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    @After
    public void tearDown() {
        // Closing newest first ends a game screen before the MainActivity underneath it.
        for (int i = mScreens.size() - 1; i >= 0; i--) {
            ActivityController<?> c = mScreens.get(i);
            // Some tests destroy a screen themselves, so any controller already destroyed is
            // skipped.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Only the chat test creates a peer; for every other test it is still null.
        if (mPeer != null) {
            mPeer.unInitSDK();
        }
        // The live room helper is a shared singleton, so leaving its room stops the next test from
        // starting out inside this one.
        ZGBaseHelper.sharedInstance().loginOutRoom();
    }

    /** MainActivity, once its MQTT client is connected. */
    private MainActivity main() {
        ActivityController<MainActivity> c = Screens.start(MainActivity.class);
        mScreens.add(c);
        // The MQTT manager is a private field of MainActivity, so it is read through reflection.
        MqttManager mqtt = (MqttManager) field(c.get(), "mMqttManager");
        // Connecting takes real time rather than Robolectric time, so this waits on the wall clock
        // for up to 20 s.
        waitLong(mqtt::isConnected, 20000);
        return c.get();
    }

    /** The Home list's row of an area tapped, and the game screen it opens. */
    private GameLandscapeActivity enterFromHome(int row) {
        return enterFromHome(main(), row);
    }

    /**
     * Taking MainActivity as a parameter lets one test enter several rooms over the same connected
     * screen.
     */
    private GameLandscapeActivity enterFromHome(MainActivity main, int row) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Each check moves the clock forward 20 ms so the Home list can load and lay out; position
        // 0 is the header, so area row r sits at position r + 1.
        Screens.waitUntil(() -> {
            Screens.advance(20);
            return list.findViewHolderForAdapterPosition(row + 1) != null;
        });
        list.findViewHolderForAdapterPosition(row + 1).itemView.findViewById(R.id.item_game_container).performClick();
        return follow();
    }

    /**
     * The started screen counts as entered only once the live room client is playing at least one
     * stream.
     */
    private <T extends Activity> T follow() {
        ActivityController<T> c = Screens.follow();
        mScreens.add(c);
        Screens.waitUntil(() -> !playing().isEmpty());
        return c.get();
    }

    /**
     * Play has started once the play-control layout is shown; a dialog shown instead would leave
     * this waiting.
     */
    private static GameLandscapeActivity startGame(GameLandscapeActivity game) {
        game.findViewById(R.id.layout_start_game).performClick();
        Screens.waitUntil(() -> game.findViewById(R.id.layout_play_control).isShown());
        return game;
    }

    /**
     * Dialogs are committed to the fragment manager asynchronously, so the lookup by tag is
     * retried until one appears.
     */
    private static DialogFragment dialog(FragmentActivity screen, String tag) {
        Screens.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        Screens.settle();
    }

    /**
     * Wrapping the expected value in Integer.valueOf means a device that has received no command
     * yet, and so has a null last command, simply keeps the wait going.
     */
    private static void waitCommand(String device, int command) {
        Screens.waitUntil(() -> Integer.valueOf(command).equals(Screens.machine().lastCommand(device)));
    }

    /** The streams the app's live room client plays. */
    @SuppressWarnings("unchecked")
    private static java.util.Set<String> playing() {
        // The key set of the client's private mPlaying map gives the IDs of the streams it is
        // playing, for example [t1_god] just after entering area 0.
        return ((Map<String, ?>) field(ZGBaseHelper.sharedInstance().getZegoLiveRoom(), "mPlaying")).keySet();
    }

    private static String room() {
        return (String) field(ZGBaseHelper.sharedInstance().getZegoLiveRoom(), "mRoomID");
    }

    @Test
    @Config(qualifiers = "+land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeRowEntersItsRoomAndSwitchesCamera() {
        // Area row 0 opens room t1 and starts on its t1_god stream; each tap on the switch icon
        // then moves to the next camera, t1_cam1 and then t1_cam2.
        GameLandscapeActivity game = enterFromHome(0);
        assertEquals("t1", room());
        assertEquals("[t1_god]", playing().toString());
        assertEquals("30挖币/次", Screens.text(game, R.id.tv_price_per_match));
        assertEquals("23人围观中", Screens.text(game, R.id.tv_observer));
        assertTrue(game.findViewById(R.id.video_preview).isShown());
        Screens.shot(game, "GameLandscapeActivity");
        game.findViewById(R.id.iv_switch_view).performClick();
        Screens.waitUntil(() -> playing().toString().equals("[t1_cam1]"));
        game.findViewById(R.id.iv_switch_view).performClick();
        Screens.waitUntil(() -> playing().toString().equals("[t1_cam2]"));
    }

    @Test
    public void chatGoesToTheRoomAndEmptyIsRefused() {
        // Filled by the peer's callback with each room message as "type user content".
        List<String> heard = new ArrayList<>();
        GameLandscapeActivity game = enterFromHome(0);
        // The peer joins only after the app's screen is in room t1, so both clients share one
        // room.
        mPeer = peer("t1", heard);
        game.findViewById(R.id.iv_chat).performClick();
        DialogFragment send = dialog(game, "Send Message");
        // Submitting with the input still empty must show a toast and send nothing.
        click(send, R.id.btn_dialog_submit);
        assertEquals("输入消息为空", Screens.lastToast());
        // A refused empty message leaves the dialog open.
        assertTrue(send.isAdded());
        EditText input = send.getDialog().findViewById(R.id.et_dialog_input);
        input.setText("hello");
        click(send, R.id.btn_dialog_submit);
        RecyclerView chat = game.findViewById(R.id.list_chat);
        // The sender's own message appears in the chat list straight away, before any other client
        // receives it.
        assertEquals(1, chat.getAdapter().getItemCount());
        Screens.waitUntil(() -> heard.contains("chat Tester hello"));
        // Exactly one message reached the peer, which shows that the refused empty submit sent
        // nothing.
        assertEquals(1, heard.size());
        // What another viewer says shows too.
        mPeer.sendRoomMessage(1, 1, "{\"user\":\"Peer\",\"type\":\"chat\",\"content\":\"hi\"}", null);
        Screens.waitUntil(() -> chat.getAdapter().getItemCount() == 2);
    }

    /** Another viewer of a room: what it hears, as "type user content". */
    private ZegoLiveRoom peer(String roomId, List<String> heard) {
        // setUser is static and applies to clients created after it; this one joins as user
        // "peer".
        ZegoLiveRoom.setUser("peer", "Peer");
        ZegoLiveRoom peer = new ZegoLiveRoom();
        peer.initSDK(Screens.app());
        peer.setZegoIMCallback(new IZegoIMCallback() {
            @Override
            public void onRecvRoomMessage(String room, ZegoRoomMessage[] messages) {
                for (ZegoRoomMessage m : messages) {
                    // Each message's content is parsed as JSON; a key that is absent becomes the
                    // word null in the recorded line.
                    JSONObject o = JSONObject.parseObject(m.content);
                    heard.add(o.getString("type") + " " + o.getString("user") + " " + o.getString("content"));
                }
            }

            @Override
            public void onUpdateOnlineCount(String room, int count) {
            }

            @Override
            public void onUserUpdate(ZegoUserState[] states, int type) {
            }

            @Override
            public void onRecvBigRoomMessage(String room, ZegoBigRoomMessage[] messages) {
            }
        });
        peer.loginRoom(roomId, 2, null);
        Screens.settle();
        return peer;
    }

    @Test
    public void gameDrivesTheMachineAndShowsThePrize() {
        // Area 0 costs 30 per game, so starting one takes the balance from 500 to 470 and sets a
        // one-minute clock.
        GameLandscapeActivity game = startGame(enterFromHome(0));
        assertEquals("01:00", Screens.text(game, R.id.tv_time));
        assertEquals("470", Screens.text(game, R.id.tv_balance_value));
        assertTrue(game.findViewById(R.id.layout_play_dig).isShown());
        View up = game.findViewById(R.id.bt_up);
        // Holding a direction button down sends command 1 to dev-11, and lifting the finger sends
        // command 0.
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitCommand("dev-11", 1);
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitCommand("dev-11", 0);
        View dig = game.findViewById(R.id.bt_dig);
        dig.performClick();
        waitCommand("dev-11", 8);
        // The shovel locks the controls for 8 s; then the dig button raises it.
        dig.performClick();
        assertEquals("挖掘中，请稍后!", Screens.lastToast());
        // The 8 s lock passes in real time, so the dig button is pressed again on each round for
        // up to 15 s until the device records command 9.
        waitLong(() -> {
            dig.performClick();
            return Integer.valueOf(9).equals(Screens.machine().lastCommand("dev-11"));
        }, 15000);
        Screens.waitUntil(() -> game.findViewById(R.id.layout_get_gift).getVisibility() == View.VISIBLE);
        assertEquals("金色宝箱", Screens.text(game, R.id.tv_get_gfit));
    }

    @Test
    public void lowBalanceOffersRecharge() {
        // The seeded user 1002 has 10 coins; the area costs 30.
        SPUtils.getInstance().put("token", "seed-token-1002");
        // User 1002 cannot afford area 0, so starting a game shows the recharge dialog instead of
        // the play controls.
        GameLandscapeActivity game = startGameExpectingDialog(enterFromHome(0));
        // Accepting the dialog opens RechargeActivity and finishes the game screen without
        // starting a game.
        click(dialog(game, "recharge"), R.id.btn_dialog_submit);
        Intent next = Screens.nextStarted(3000);
        assertNotNull(next);
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(game.isFinishing());
        assertFalse(game.findViewById(R.id.layout_play_control).isShown());
    }

    /**
     * Unlike startGame, this does not wait for the play controls and only lets the resulting
     * dialog appear.
     */
    private static GameLandscapeActivity startGameExpectingDialog(GameLandscapeActivity game) {
        game.findViewById(R.id.layout_start_game).performClick();
        Screens.settle();
        return game;
    }

    @Test
    public void busyAreaOffersAnotherAndSwitchesToIt() {
        // Area row 1 opens room t2; starting a game there brings up the switch-area dialog.
        GameLandscapeActivity game = enterFromHome(1);
        assertEquals("t2", room());
        startGameExpectingDialog(game);
        // Accepting it moves the same screen into room t3, on its t3_god stream, at 20 per game.
        click(dialog(game, "switcharea"), R.id.btn_dialog_submit);
        Screens.waitUntil(() -> "t3".equals(room()) && playing().toString().equals("[t3_god]"));
        assertEquals("20挖币/次", Screens.text(game, R.id.tv_price_per_match));
        // The game then starts in the new area.
        startGame(game);
        // The game then starts in t3, so 500 minus 20 leaves 480.
        assertEquals("480", Screens.text(game, R.id.tv_balance_value));
    }

    @Test
    public void gameOverPlaysAgainLongerOrCloses() {
        // After the first game the balance is 470.
        GameLandscapeActivity game = startGame(enterFromHome(0));
        DialogFragment over = timeUp(game);
        // Playing again charges 30 more, so 470 becomes 440, and the clock goes back to 01:00.
        click(over, R.id.btn_dialog_again);
        Screens.waitUntil(() -> "440".equals(Screens.text(game, R.id.tv_balance_value)));
        assertEquals("01:00", Screens.text(game, R.id.tv_time));
        assertFalse(over.isAdded());
        // The longer game takes the balance from 440 down to 320 and sets the clock to 05:00.
        click(timeUp(game), R.id.btn_dialog_long);
        Screens.waitUntil(() -> "320".equals(Screens.text(game, R.id.tv_balance_value)));
        assertEquals("05:00", Screens.text(game, R.id.tv_time));
        // Closing sends command 9 to dev-11 and returns to MainActivity.
        click(timeUp(game), R.id.btn_dialog_close);
        waitCommand("dev-11", 9);
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(3000).getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    /** The game's time runs out (the screen counts it down on a timer thread). */
    private static DialogFragment timeUp(GameLandscapeActivity game) {
        // Setting the remaining time to zero lets the timer thread end the game without waiting a
        // full minute.
        setField(game, "mTimeRemaining", 0);
        return dialog(game, "GameOver");
    }

    @Test
    public void exitStopsTheTickerAndWhilePlayingRaisesTheShovel() {
        // One MainActivity serves both entries, so MQTT connects only once.
        MainActivity main = main();
        GameLandscapeActivity idle = enterFromHome(main, 0);
        idle.findViewById(R.id.bt_exit).performClick();
        // The idle screen is the last controller recorded; it is destroyed by hand, since the exit
        // tap only asks it to close.
        ActivityController<?> left = mScreens.get(mScreens.size() - 1);
        left.pause().stop().destroy();
        // The winners ticker's answers and messages reach nothing once the screen is gone.
        Screens.settle();
        // Thirty seconds gives the winners ticker several 5 s rounds in which it could still touch
        // the destroyed screen.
        Screens.advance(30000);
        GameLandscapeActivity game = startGame(enterFromHome(main, 0));
        game.findViewById(R.id.bt_dig).performClick();
        waitCommand("dev-11", 8);
        game.findViewById(R.id.bt_exit).performClick();
        // Leaving during a game needs confirmation, and confirming sends command 9 to dev-11
        // before the screen finishes.
        click(dialog(game, "Exit"), R.id.btn_dialog_submit);
        waitCommand("dev-11", 9);
        assertTrue(game.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void portraitScreenEntersItsRoomAndPlays() {
        main();
        // The portrait screen takes its area from the termId extra; area 3 maps to room t3, and
        // here it plays t3_cam1.
        Intent intent = new Intent(Screens.app(), GameActivity.class).putExtra("termId", "3");
        ActivityController<GameActivity> c = Screens.start(intent);
        mScreens.add(c);
        Screens.waitUntil(() -> "t3".equals(room()) && playing().toString().equals("[t3_cam1]"));
        GameActivity game = c.get();
        Screens.shot(game, "GameActivity");
        game.findViewById(R.id.bt_start_play).performClick();
        Screens.waitUntil(() -> game.findViewById(R.id.layout_panel_play).isShown());
        // Area 3 costs 20, so 500 becomes 480.
        assertEquals("480", Screens.text(game, R.id.tv_left_balance));
        game.findViewById(R.id.bt_dig).performClick();
        waitCommand("dev-31", 8);
    }

    @Test
    public void leavingDuringGameOverStopsItsCountdownStreamAndPlayers() {
        GameLandscapeActivity game = startGame(enterFromHome(0));
        // This leaves the game-over dialog and its own countdown running while the screen is left.
        timeUp(game);
        game.findViewById(R.id.bt_exit).performClick();
        DialogFragment exit = dialog(game, "Exit");
        // A camera switched just before leaving: its 5 s check is still pending.
        game.findViewById(R.id.iv_switch_view).performClick();
        exit.getDialog().findViewById(R.id.btn_dialog_submit).performClick();
        // The exit dialog is confirmed and the game screen destroyed while those timers are still
        // pending.
        mScreens.get(mScreens.size() - 1).pause().stop().destroy();
        // Zeroing the dialog's countdown would start the next screen if that countdown were still
        // running.
        setField(game, "mDialogTimeRemaining", 0);
        assertNull(Screens.nextStarted(3000));
        // Toasts are cleared so that only one shown after destroy, such as the camera check's,
        // would be seen.
        ShadowToast.reset();
        // Six seconds is past the 5 s camera check.
        Screens.advance(6000);
        assertNull(Screens.lastToast());
        // Both media players must have reached END, that is, been released along with the screen.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) field(game, "mMediaPlayer")).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) field(game, "dingMediaPlayer")).getState());
    }

    @Test
    public void releasingADirectionWhileTheShovelMovesStopsTheMachine() {
        // The shovel is lowered while up is still held; lifting the finger must still send command
        // 0 to dev-11.
        GameLandscapeActivity game = startGame(enterFromHome(0));
        View up = game.findViewById(R.id.bt_up);
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitCommand("dev-11", 1);
        game.findViewById(R.id.bt_dig).performClick();
        waitCommand("dev-11", 8);
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitCommand("dev-11", 0);
    }

    @Test
    public void portraitScreenClosesItsDialogOnAFailedEntryAndStopsPollingWhenGone() {
        // No prizes won yet, so the winners ticker is empty and asks again every 5 s.
        ((List<?>) field(Screens.server(), "orders")).clear();
        // termId 9 names no area, so entry fails with a toast, and the progress dialog must be
        // dismissed rather than left showing.
        ActivityController<GameActivity> c = Screens.start(new Intent(Screens.app(), GameActivity.class).putExtra("termId", "9"));
        mScreens.add(c);
        assertEquals("矿区不存在", Screens.lastToast());
        assertFalse(((ProgressDialog) field(c.get(), "mProgressDialog")).isShowing());
        c.pause().stop().destroy();
        // The server is reset only after the screen is destroyed, so a poll that still ran during
        // the next 6 s would fill mDanmuList.
        Screens.server().reset();
        Screens.advance(6000);
        Screens.settle();
        assertTrue(((List<?>) field(c.get(), "mDanmuList")).isEmpty());
    }

    /**
     * Polls on the real clock, settling the main looper between checks, for conditions that depend
     * on network traffic or background threads.
     */
    private static void waitLong(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + millis + " ms");
            }
            Screens.settle();
        }
    }

    /**
     * getDeclaredField finds only fields declared on the object's own runtime class, not inherited
     * ones; any reflection failure is rethrown unchecked.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reflection unboxes the value for primitive fields, so passing 0 works for an int field such
     * as mTimeRemaining.
     */
    private static void setField(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
