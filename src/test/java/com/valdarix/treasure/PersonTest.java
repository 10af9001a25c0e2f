/*
 * Robolectric tests that drive the Person tab of MainActivity and the login screen against the
 * local server that Screens starts. They check views, toasts, started intents and the session
 * values kept in SPUtils. personTab seeds a logged-in session, opens MainActivity, clicks the
 * Person tab and waits for the summary name to load. The helpers tap, dialog and submitInviteCode
 * click views and run the main looper, so server answers and dialog transactions land before
 * anything is asserted. The WeChat login tests set treasure.wechat.* system properties before
 * clicking the login button, and tearDown clears them and destroys any main screen held in mMain.
 */
package com.valdarix.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.valdarix.treasure.activity.AddressManagerActivity;
import com.valdarix.treasure.activity.LoginActivity;
import com.valdarix.treasure.activity.MyCardActivity;
import com.valdarix.treasure.activity.MyGoodsActivity;
import com.valdarix.treasure.activity.NoticeManagerActivity;
import com.valdarix.treasure.activity.OilHistoryActivity;
import com.valdarix.treasure.activity.RechargeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The Person tab (account summary, its rows, invite friends, invite code, service, logout) and
 * the WeChat login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonTest {
    /**
     * The main screen a test opened, kept so tearDown can take it through pause, stop and destroy.
     * It is null when the test opened none or already destroyed it.
     */
    private ActivityController<MainActivity> mMain;

    @After
    public void tearDown() {
        // Cleared after every test, so a result, user id or union id set by one WeChat login test
        // cannot carry into the next. Clearing a property that was never set does nothing.
        System.clearProperty("treasure.wechat.result");
        System.clearProperty("treasure.wechat.userId");
        System.clearProperty("treasure.wechat.unionId");
        // Tests that only open the login screen leave this null, and the closed-screen test nulls
        // it after destroying the screen itself, so destroy is not run twice.
        if (mMain != null) {
            mMain.pause().stop().destroy();
        }
    }

    /** The main screen of the seeded user on the Person tab, its summary loaded. */
    static ActivityController<MainActivity> personTab() {
        // Resets the server and seeds the session for user 1001 (token, id, name Tester, balance
        // 500) before the screen starts, so the summary request carries a token.
        Screens.loggedIn();
        ActivityController<MainActivity> main = Screens.start(MainActivity.class);
        main.get().findViewById(R.id.tab_person).performClick();
        // The name view is filled only once the summary answer arrives. Waiting on it (10 s at
        // most) means the id, coins and oil on the tab are loaded when the caller reads them.
        Screens.waitUntil(() -> "Tester".equals(Screens.text(main.get(), R.id.tv_user_name)));
        return main;
    }

    /**
     * Finds a dialog by the tag it was shown with. settle runs the looper first, so a pending show
     * or dismiss has been applied. The result is null when no fragment holds that tag.
     */
    static DialogFragment dialog(FragmentActivity activity, String tag) {
        Screens.settle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Clicks the view and waits up to 3 s for the activity it starts, failing when none comes. The
     * returned intent is taken off the started-activity queue.
     */
    private Intent tap(int id) {
        mMain.get().findViewById(id).performClick();
        Intent next = Screens.nextStarted(3000);
        assertNotNull(next);
        return next;
    }

    @Test
    public void summaryAndEachRowsScreen() {
        mMain = personTab();
        MainActivity main = mMain.get();
        // The Person tab is expected at index 2 once personTab has clicked it.
        assertEquals(2, main.getCurrentTab());
        assertEquals("1001", Screens.text(main, R.id.tv_user_id));
        assertEquals("500", Screens.text(main, R.id.tv_coin));
        assertEquals("120ml", Screens.text(main, R.id.tv_oil));
        // The seeded user has no invite code bound yet, so the row for entering one is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_input_invite_code).getVisibility());

        // Pairs each row's view id with the activity class its click must start.
        Object[][] rows = {{R.id.layout_my_coin, RechargeActivity.class}, {R.id.layout_my_treasure_library, MyGoodsActivity.class},
                {R.id.layout_my_oil, OilHistoryActivity.class}, {R.id.layout_my_card, MyCardActivity.class},
                {R.id.layout_address_manager, AddressManagerActivity.class}, {R.id.layout_system_notice, NoticeManagerActivity.class}};
        for (Object[] row : rows) {
            Intent next = tap((Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            // Each row's screen is really started from the intent and must not finish while
            // loading; it is torn down before the next row is tapped.
            ActivityController<Activity> screen = Screens.start(next);
            assertFalse(screen.get().isFinishing());
            screen.pause().stop().destroy();
        }
        // the oil history gets the oil score of the summary
        mMain.get().findViewById(R.id.layout_my_oil).performClick();
        // 120 matches the 120ml in the summary. A missing extra returns -1, which fails the check.
        assertEquals(120, Screens.nextStarted(3000).getIntExtra("score", -1));

        main.findViewById(R.id.layout_contact_service).performClick();
        // The contact-service row shows a dialog tagged Qrcode. Closing it must remove the
        // fragment, so the second lookup returns null.
        DialogFragment qrcode = dialog(main, "Qrcode");
        assertTrue(qrcode.getDialog().isShowing());
        qrcode.getDialog().findViewById(R.id.btn_dialog_close).performClick();
        assertNull(dialog(main, "Qrcode"));
    }

    @Test
    public void inviteFriendsShowsCodeAndSharesToWechat() {
        mMain = personTab();
        mMain.get().findViewById(R.id.layout_invite_friend).performClick();
        DialogFragment invite = dialog(mMain.get(), "Invite Friend");
        View root = invite.getView();
        // Joins code, reward and limit with | so one regex checks all three, and a failure message
        // shows exactly what was displayed.
        String shown = ((TextView) root.findViewById(R.id.tv_dialog_code)).getText() + "|"
                + ((TextView) root.findViewById(R.id.tv_dialog_reward)).getText() + "|"
                + ((TextView) root.findViewById(R.id.tv_dialog_limit)).getText();
        // Each field only has to contain its value (INV1001, 50, 10) among any other words. [^|]*
        // keeps a value from being matched inside a neighbouring field.
        assertTrue(shown, shown.matches("[^|]*INV1001[^|]*\\|[^|]*50[^|]*\\|[^|]*10[^|]*"));

        // Clearing the log first means the onComplete entry found below comes from this share, not
        // an earlier one.
        ShadowLog.clear();
        root.findViewById(R.id.btn_dialog_wechat).performClick();
        // The share counts as done when a TreasureAndroid log entry reads onComplete; by then the
        // invite dialog must be gone.
        Screens.waitUntil(() -> ShadowLog.getLogsForTag("TreasureAndroid").stream().anyMatch(l -> "onComplete".equals(l.msg)));
        assertNull(dialog(mMain.get(), "Invite Friend"));
    }

    private void submitInviteCode(String code) {
        // Settling first lets a dialog dismissed just before, by cancel, be removed, so the lookup
        // by the same tag finds the new one.
        Screens.settle();
        mMain.get().findViewById(R.id.layout_input_invite_code).performClick();
        DialogFragment dialog = dialog(mMain.get(), "Invite Code");
        ((EditText) dialog.getView().findViewById(R.id.et_dialog_input)).setText(code);
        dialog.getView().findViewById(R.id.btn_dialog_submit).performClick();
        // Gives the server's answer time to arrive. Callers still wait on the result, since an
        // answer can take longer than this.
        Screens.settle();
    }

    @Test
    public void inviteCodeIsBoundAndItsRowHides() {
        mMain = personTab();
        // INV1002 differs from the user's own code INV1001 shown in the invite dialog, so the
        // server binds it.
        submitInviteCode("INV1002");
        Screens.waitUntil(() -> mMain.get().findViewById(R.id.layout_input_invite_code).getVisibility() == View.GONE);
        // The toast names a reward of 50 coins, matching the reward shown in the invite dialog.
        assertEquals("绑定成功，获得50挖币", Screens.lastToast());
        assertEquals(View.GONE, mMain.get().findViewById(R.id.view_invite_code).getVisibility());
        // 500 seeded plus the 50 reward gives 550, both on screen and in the balance kept in
        // SPUtils.
        assertEquals("550", Screens.text(mMain.get(), R.id.tv_coin));
        assertEquals("550", SPUtils.getInstance().getString("balance"));
    }

    @Test
    public void inviteCodeRefusals() {
        mMain = personTab();
        // An empty code is refused without closing the dialog, so the dialog is cancelled by hand
        // before the next submit looks up the same tag.
        submitInviteCode("");
        assertEquals("邀请码不能为空！！", Screens.lastToast());
        assertNotNull("the empty code keeps the dialog open", dialog(mMain.get(), "Invite Code"));
        dialog(mMain.get(), "Invite Code").getView().findViewById(R.id.btn_dialog_cancel).performClick();

        // the server's refusals are shown as it words them; the row stays
        submitInviteCode("INV1001");
        // INV1001 is the user's own code and NOSUCH matches no user. Both get the same toast, and
        // neither hides the row nor changes the 500 balance.
        Screens.waitUntil(() -> "邀请码无效".equals(Screens.lastToast()));
        submitInviteCode("NOSUCH");
        Screens.waitUntil(() -> "邀请码无效".equals(Screens.lastToast()));
        assertEquals(View.VISIBLE, mMain.get().findViewById(R.id.layout_input_invite_code).getVisibility());
        assertEquals("500", Screens.text(mMain.get(), R.id.tv_coin));
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() {
        mMain = personTab();
        // The exit row only opens a confirmation dialog tagged Exit Account; the logout runs from
        // that dialog's submit button.
        mMain.get().findViewById(R.id.layout_exit_account).performClick();
        DialogFragment exit = dialog(mMain.get(), "Exit Account");
        exit.getView().findViewById(R.id.btn_dialog_submit).performClick();
        Intent next = Screens.nextStarted(3000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Main finishes itself and the token and balance keys are removed from SPUtils, so no
        // session is left behind.
        assertTrue(mMain.get().isFinishing());
        assertFalse(SPUtils.getInstance().contains("token"));
        assertFalse(SPUtils.getInstance().contains("balance"));
    }

    @Test
    public void wechatLoginSavesSessionAndOpensMain() {
        // Resets the server without seeding a session. Clearing SPUtils means every value checked
        // below was written by this login.
        Screens.server();
        SPUtils.getInstance().clear();
        // The openid and unionid of user 1001, so the server logs that seeded user in.
        System.setProperty("treasure.wechat.userId", "openid-1001");
        System.setProperty("treasure.wechat.unionId", "unionid-1001");
        ActivityController<LoginActivity> login = Screens.start(LoginActivity.class);
        login.get().findViewById(R.id.iv_login).performClick();
        // follow waits up to 10 s for the screen the login starts and starts it; the login screen
        // must then be finishing.
        mMain = Screens.follow();
        assertTrue(login.get().isFinishing());
        SPUtils sp = SPUtils.getInstance();
        // The tk- prefix marks a token the server issued, unlike the seed-token-1001 that loggedIn
        // writes.
        assertTrue(sp.getString("token").startsWith("tk-"));
        assertEquals("500", sp.getString("balance"));
        assertEquals("1001", sp.getString("id"));
        assertEquals("Tester", sp.getString("user_nicename"));
        assertEquals("sig-1001", sp.getString("signaling_key"));
        assertEquals("1", sp.getString("sex"));
        assertTrue(sp.getString("avatar").endsWith("/img/avatar_1001.png"));
        // is_new is 0 for this existing user; -1 would mean the key was never written.
        assertEquals(0, sp.getInt("is_new", -1));
        // the new session is good for the server
        mMain.get().findViewById(R.id.tab_person).performClick();
        Screens.waitUntil(() -> "Tester".equals(Screens.text(mMain.get(), R.id.tv_user_name)));
    }

    @Test
    public void wechatLoginNotCompletedThenNewUserWithInviteCode() {
        Screens.server();
        SPUtils.getInstance().clear();
        ActivityController<LoginActivity> login = Screens.start(LoginActivity.class);
        // the user cancels in WeChat: the login screen stays, no session
        System.setProperty("treasure.wechat.result", "cancel");
        login.get().findViewById(R.id.iv_login).performClick();
        // With the result set to cancel, nothing is started within 1 s.
        assertNull(Screens.nextStarted(1000));
        // WeChat hands no user: the server's refusal is shown
        System.setProperty("treasure.wechat.result", "complete");
        // Empty ids draw a refusal from the server, shown as a toast, and the login screen stays
        // with no token saved.
        System.setProperty("treasure.wechat.userId", "");
        System.setProperty("treasure.wechat.unionId", "");
        login.get().findViewById(R.id.iv_login).performClick();
        Screens.waitUntil(() -> "缺少微信授权信息".equals(Screens.lastToast()));
        assertNull(Screens.nextStarted(500));
        assertFalse(login.get().isFinishing());
        assertFalse(SPUtils.getInstance().contains("token"));
        // a new user who typed a friend's invite code has its reward at once
        System.setProperty("treasure.wechat.userId", "openid-new");
        System.setProperty("treasure.wechat.unionId", "unionid-new");
        ((EditText) login.get().findViewById(R.id.edit_code)).setText(" INV1002 ");
        login.get().findViewById(R.id.iv_login).performClick();
        mMain = Screens.follow();
        assertEquals("150", SPUtils.getInstance().getString("balance"));
        mMain.get().findViewById(R.id.tab_person).performClick();
        Screens.waitUntil(() -> "150".equals(Screens.text(mMain.get(), R.id.tv_coin)));
        assertEquals(View.GONE, mMain.get().findViewById(R.id.layout_input_invite_code).getVisibility());
        // The login screen is destroyed here because tearDown only handles the main screen in
        // mMain.
        login.pause().stop().destroy();
    }

    @Test
    public void aSummaryThatArrivesAfterTheScreenClosedIsDropped() {
        mMain = personTab();
        // The summary reloads on resume; the screen is closed before it arrives, and drawing it
        // then would find no context.
        mMain.pause().resume().pause().stop().destroy();
        mMain = null;
        Screens.settle();
    }
}
