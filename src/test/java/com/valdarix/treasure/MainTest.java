/*
 * Robolectric tests that drive MainActivity, MyGoodsActivity and DeliverActivity through the
 * Screens helpers. They check which tab MainActivity shows and which SPUtils flags it reads when
 * it starts or gets a new intent. They also check how the WeChat pay answer screen finishes a
 * postage payment or a balance recharge. Every test calls Screens.loggedIn() before touching a
 * screen. Whether a payment succeeds comes from RechargeTest's paid flag: a test sets it before
 * the payment is triggered, and the @After hook clears it.
 */
package com.valdarix.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valdarix.treasure.activity.DeliverActivity;
import com.valdarix.treasure.activity.MyGoodsActivity;
import com.valdarix.treasure.fragment.HomeFragment;
import com.valdarix.treasure.fragment.ShopFragment;
import com.valdarix.treasure.model.EventBusMessage;
import com.valdarix.treasure.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * MainActivity's tabs and what it reads from the screens above it, and the pay result that
 * WeChat pay answers to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainTest {

    @After
    public void unpaid() throws Exception {
        // The paid flag is set through a static method, so it outlives a test; clearing it here
        // stops one test's successful payment from carrying into the next.
        RechargeTest.setPaid(false);
    }

    @Test
    public void homeFirstAndEvent17ShowsShop() {
        Screens.loggedIn();
        MainActivity main = Screens.<MainActivity>start(MainActivity.class).get();
        // Tab 0 is the home tab, and only the home fragment is visible when the activity first
        // starts.
        assertEquals(0, main.getCurrentTab());
        assertTrue(fragment(main, HomeFragment.class).isVisible());
        assertFalse(fragment(main, ShopFragment.class).isVisible());

        // An EventBus message with code 17 switches the shown tab to 1, the shop. Screens.settle()
        // lets the posted event reach the activity before the tab is read.
        EventBus.getDefault().post(EventBusMessage.getInstance(17, "1"));
        Screens.settle();
        assertEquals(1, main.getCurrentTab());
        assertTrue(fragment(main, ShopFragment.class).isVisible());
        // A click on the person tab goes through the same tab logic, giving index 2.
        main.findViewById(R.id.tab_person).performClick();
        assertEquals(2, main.getCurrentTab());
    }

    @Test
    public void goDigOnEmptyDugListComesBackToHome() {
        Screens.loggedIn();
        // The token of user 1002 is set because that user's dug list is empty, which is the state
        // that makes the go-dig image appear.
        SPUtils.getInstance().put("token", "seed-token-1002");
        ActivityController<MainActivity> main = Screens.start(MainActivity.class);
        // Tab 1 is chosen first so that the later switch back to tab 0 can only come from the
        // returning intent.
        main.get().selectTab(1);
        MyGoodsActivity goods = Screens.<MyGoodsActivity>start(MyGoodsActivity.class).get();
        View goDig = goods.findViewById(R.id.iv_go_dig);
        Screens.waitUntil(goDig::isShown);

        goDig.performClick();
        // The go-dig click must start MainActivity again and finish the goods screen.
        Intent back = Screens.nextStarted(1000);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(goods.isFinishing());
        // The intent is handed to the still-open MainActivity as a new intent. It must select tab
        // 0 and clear the back2dig flag.
        main.newIntent(back);
        assertEquals(0, main.get().getCurrentTab());
        assertFalse(SPUtils.getInstance().getBoolean("back2dig"));
    }

    @Test
    public void adBannersOnlyOnAStartAfterLogin() {
        Screens.loggedIn();
        MainActivity main = Screens.<MainActivity>start(MainActivity.class).get();
        // The "Adv" fragment holds the ad banners, which appear on a start made while is_login is
        // true.
        Screens.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("Adv") != null);

        // A screen above goes back with is_login false and MainActivity is made anew: no ads.
        SPUtils.getInstance().put("is_login", false);
        MainActivity again = Screens.<MainActivity>start(MainActivity.class).get();
        Screens.settle();
        // With is_login false on start, no "Adv" fragment is added. The flag is then stored as
        // true again, so the ads stay off only for this one start.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("Adv"));
        assertTrue(SPUtils.getInstance().getBoolean("is_login"));
    }

    @Test
    public void postagePaidAppliesForDelivery() throws Exception {
        RechargeTest.setPaid(true);
        DeliverActivity deliver = payPostage();
        // A paid postage answer sends the delivery application, shows the success toast and closes
        // the delivery screen.
        assertEquals("申请发货成功", Screens.lastToast());
        assertTrue(deliver.isFinishing());
    }

    @Test
    public void postageUnpaidDoesNotApply() {
        DeliverActivity deliver = payPostage();
        // Without payment, the delivery screen shows the incomplete-payment toast and stays open.
        assertEquals("支付未完成", Screens.lastToast());
        assertFalse(deliver.isFinishing());
    }

    @Test
    public void paidRechargeAddsToBalanceWhicheverTypeItWasStored() throws Exception {
        Screens.loggedIn();
        RechargeTest.setPaid(true);
        // addBalance is stored as an int here and as a String below. Both forms are added to
        // balance: 560, then 560 + 40 = 600.
        SPUtils.getInstance().put("addBalance", 60);
        // An empty PayReq is enough to trigger the pay answer; Screens.follow() then runs the
        // screen it leads to.
        WXAPIFactory.createWXAPI(Screens.app(), null).sendReq(new com.tencent.mm.sdk.modelpay.PayReq());
        Screens.follow();
        assertEquals("560", SPUtils.getInstance().getString("balance"));

        SPUtils.getInstance().put("addBalance", "40");
        WXAPIFactory.createWXAPI(Screens.app(), null).sendReq(new com.tencent.mm.sdk.modelpay.PayReq());
        Screens.follow();
        assertEquals("600", SPUtils.getInstance().getString("balance"));
    }

    /** One dug order sent to delivery: its postage is paid through WeChat first. */
    private DeliverActivity payPostage() {
        Screens.loggedIn();
        Bundle extras = new Bundle();
        // The delivery screen reads parallel arrays with one entry per order; here there is one
        // order, 501.
        extras.putIntArray("id", new int[]{501});
        extras.putStringArray("url", new String[]{""});
        extras.putStringArray("name", new String[]{"金色宝箱"});
        extras.putStringArray("time", new String[]{"2024-01-02"});
        extras.putStringArray("orderNum", new String[]{"501"});
        DeliverActivity deliver = Screens.<DeliverActivity>start(
                new Intent(Screens.app(), DeliverActivity.class).putExtras(extras)).get();
        // The address block must show before the apply button is tapped, because it loads
        // asynchronously.
        Screens.waitUntil(() -> deliver.findViewById(R.id.layout_address_info).isShown());

        deliver.findViewById(R.id.bt_apply_address).performClick();
        // The assertNotNull shows that nextStarted can return null when no screen is started.
        Intent answer = Screens.nextStarted(5000);
        assertNotNull("WeChat pay was not asked", answer);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Running the pay answer screen is what delivers the result, paid or not, back to
        // DeliverActivity.
        Screens.start(answer);
        Screens.settle();
        return deliver;
    }

    /**
     * Returns the first hosted fragment of the given type, cast to it. If none is hosted, the test
     * fails with an AssertionError.
     */
    private static <T> T fragment(MainActivity main, Class<T> type) {
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not hosted");
    }
}
