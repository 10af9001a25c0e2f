/*
 * Robolectric tests for the recharge screen: the package list and its banner, the payment sheet's
 * WeChat and Alipay buttons, and the charge history, all against the local server Screens starts.
 * The WeChat pay outcome is switched by writing the static sPaid field of WXAPIFactory through
 * reflection. tearDown resets that field to false, so a paid answer never carries into another
 * test. row, sheet and payWithWechat read list rows, the latest popup's content and the pay answer
 * screen the app opens after paying.
 */
package com.valdarix.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valdarix.treasure.activity.ChargeHistoryActivity;
import com.valdarix.treasure.activity.RechargeActivity;
import com.valdarix.treasure.wxapi.WXPayEntryActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Recharge: the packages and the banner, paying with WeChat (unpaid and paid), Alipay, history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RechargeTest {

    @After
    public void tearDown() throws Exception {
        // Reset after every test, including ones that never set it, because the static field
        // outlives each test.
        setPaid(false);
    }

    /** Only tests may make the WeChat pay stand-in answer paid. */
    static void setPaid(boolean paid) throws Exception {
        Field field = WXAPIFactory.class.getDeclaredField("sPaid");
        field.setAccessible(true);
        // The null target is how reflection writes a static field.
        field.setBoolean(null, paid);
    }

    static View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // positions already bound can be read.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static View sheet(int id) {
        // Takes the most recently shown popup, which is the pay sheet opened by the last click,
        // and fails if it has been dismissed.
        PopupWindow popup = shadowOf(Screens.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /** Pays on the open sheet with WeChat; returns the app's pay answer screen, finished. */
    private static Activity payWithWechat() {
        // The WeChat button leads to WXPayEntryActivity, which must finish itself once it has
        // shown the outcome.
        sheet(R.id.bt_wechart_pay).performClick();
        ActivityController<Activity> answer = Screens.follow();
        assertEquals(WXPayEntryActivity.class, answer.get().getClass());
        assertTrue(answer.get().isFinishing());
        return answer.get();
    }

    @Test
    public void packageBannerAndUnpaidWechatPay() {
        ActivityController<MainActivity> main = PersonTest.personTab();
        main.get().findViewById(R.id.layout_my_coin).performClick();
        ActivityController<RechargeActivity> recharge = Screens.follow();
        RecyclerView list = Screens.view(recharge.get(), R.id.list_charge);
        // The server sends four packages. Row 0 is 60 coins with no promotion and row 1 has one.
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("60", ((TextView) row(list, 0, R.id.item_tv_balance)).getText().toString());
        assertEquals(View.GONE, row(list, 0, R.id.promotion_layout).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1, R.id.promotion_layout).getVisibility());
        assertEquals(View.VISIBLE, recharge.get().findViewById(R.id.iv_internal_test_charge).getVisibility());

        row(list, 0, R.id.layout_container).performClick();
        // Row 0, the 60-coin package, costs 6 on the sheet.
        assertEquals("6", ((TextView) sheet(R.id.tv_pay_price)).getText().toString());
        sheet(R.id.bt_ali_pay).performClick();
        assertEquals("暂时不支持支付宝支付！", Screens.lastToast());

        payWithWechat();
        // With sPaid false the answer is unpaid, so the balance keeps its seeded 500.
        assertEquals("支付未完成", Screens.lastToast());
        assertEquals("500", SPUtils.getInstance().getString("balance"));
        main.pause().stop().destroy();
    }

    @Test
    public void paidWechatPayAddsTheBannersCoins() throws Exception {
        Screens.loggedIn();
        ActivityController<RechargeActivity> recharge = Screens.start(RechargeActivity.class);
        RecyclerView list = Screens.view(recharge.get(), R.id.list_charge);
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // Set after the list loads and just before paying, so only this payment is answered as
        // paid.
        setPaid(true);

        // the banner names package 3 (68 for 680 coins)
        recharge.get().findViewById(R.id.iv_internal_test_charge).performClick();
        assertEquals("68", ((TextView) sheet(R.id.tv_pay_price)).getText().toString());
        payWithWechat();
        assertEquals("支付成功", Screens.lastToast());
        // 500 seeded plus the banner's 680 coins gives 1180. addBalance, the pending amount, is
        // removed once it is credited.
        assertEquals("1180", SPUtils.getInstance().getString("balance"));
        assertFalse(SPUtils.getInstance().contains("addBalance"));
    }

    @Test
    public void historyListsTheUsersRecords() {
        Screens.loggedIn();
        ActivityController<RechargeActivity> recharge = Screens.start(RechargeActivity.class);
        recharge.get().findViewById(R.id.tv_history).performClick();
        ActivityController<ChargeHistoryActivity> history = Screens.follow();
        RecyclerView list = Screens.view(history.get(), R.id.list_view);
        // Three records for user 1001. Row 0 is a 30-coin spend and row 1 a 330-coin credit, each
        // with its sign and unit added by the list.
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("500", Screens.text(history.get(), R.id.tv_balance_value));
        assertEquals("挖宝消费(一号矿区)", ((TextView) row(list, 0, R.id.item_tv_desc)).getText().toString());
        assertEquals("-30枚", ((TextView) row(list, 0, R.id.item_tv_number)).getText().toString());
        assertEquals("+330枚", ((TextView) row(list, 1, R.id.item_tv_number)).getText().toString());
    }

    @Test
    public void bannerAndGridKeepThePendingCoinsAlike() {
        Screens.loggedIn();
        ActivityController<RechargeActivity> recharge = Screens.start(RechargeActivity.class);
        RecyclerView list = Screens.view(recharge.get(), R.id.list_charge);
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        row(list, 0, R.id.layout_container).performClick();
        // Choosing a package stores its coins as addBalance before paying: 60 for row 0, then 680
        // from the banner. Both paths write the same key.
        assertEquals(60, SPUtils.getInstance().getInt("addBalance"));
        recharge.get().findViewById(R.id.iv_internal_test_charge).performClick();
        assertEquals(680, SPUtils.getInstance().getInt("addBalance"));
    }
}
