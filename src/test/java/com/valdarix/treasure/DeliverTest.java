package com.valdarix.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.valdarix.treasure.activity.AddressManagerActivity;
import com.valdarix.treasure.activity.ChooseCardActivity;
import com.valdarix.treasure.activity.DeliverActivity;
import com.valdarix.treasure.activity.MyGoodsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Deliver (issue 11): mailing dug prizes to a chosen address with a postage card, or free as several
 * (paying the postage of a single prize is MainTest's).
 * DeliverActivity is singleTask: the screens that go back to it reach the same instance, which is
 * stopped meanwhile, gets the new intent and comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeliverTest {

    @After
    public void closeScreens() {
        MyGoodsTest.closeAll();
    }

    /** My goods: ticks the first dug prize (or all), taps mail, and opens Deliver. */
    private static ActivityController<DeliverActivity> mail(boolean all) {
        MyGoodsActivity goods = MyGoodsTest.myGoods().get();
        MyGoodsTest.row(goods.findViewById(R.id.list_mine_digged), 2);
        if (all) {
            goods.findViewById(R.id.cb_select_all).performClick();
        } else {
            MyGoodsTest.tap(MyGoodsTest.row(goods.findViewById(R.id.list_mine_digged), 0), R.id.item_cb_select);
        }
        goods.findViewById(R.id.bt_mail_gift).performClick();
        return MyGoodsTest.open(Screens.follow());
    }

    /** Deliver leaves the screen for another: it is stopped and the other one starts. */
    private static <T extends android.app.Activity> T leave(ActivityController<DeliverActivity> deliver) {
        deliver.pause().stop();
        return MyGoodsTest.open(Screens.<T>follow()).get();
    }

    /** The other screen went back to Deliver: singleTask brings the same instance back. */
    private static void comeBack(ActivityController<DeliverActivity> deliver) {
        Intent back = Screens.nextStarted(3000);
        assertEquals(DeliverActivity.class.getName(), back.getComponent().getClassName());
        deliver.newIntent(back).restart().resume();
        Screens.settle();
    }

    @Test
    public void chosenAddressAndPostageCardMailThePrizeWithoutPaying() {
        Screens.loggedIn();
        ActivityController<DeliverActivity> controller = mail(false);
        DeliverActivity deliver = controller.get();
        Screens.waitUntil(() -> "2个可用".equals(Screens.text(deliver, R.id.tv_post_desc)));
        assertEquals("张三", Screens.text(deliver, R.id.tv_name));
        assertEquals("￥10.00", Screens.text(deliver, R.id.tv_total_price_1));

        deliver.findViewById(R.id.layout_address_info).performClick();
        AddressManagerActivity addresses = leave(controller);
        MyGoodsTest.tap(MyGoodsTest.row(addresses.findViewById(R.id.list_address), 1), R.id.container);
        comeBack(controller);
        assertEquals("李四", Screens.text(deliver, R.id.tv_name));

        deliver.findViewById(R.id.card_post_card).performClick();
        ChooseCardActivity cards = leave(controller);
        MyGoodsTest.tap(MyGoodsTest.row(cards.findViewById(R.id.list_card), 0), R.id.item_iv_use_now);
        comeBack(controller);
        assertEquals("-¥10.00", Screens.text(deliver, R.id.tv_post_desc));
        assertEquals("￥0.00", Screens.text(deliver, R.id.tv_total_price_1));

        deliver.findViewById(R.id.bt_apply_address).performClick();
        Screens.waitUntil(deliver::isFinishing);
        assertEquals("申请发货成功", Screens.lastToast());
        assertNull("no postage to pay", Screens.nextStarted(300));
        assertTrue(MyGoodsTest.orderIds(2).contains(501));
        JSONObject order = MyGoodsTest.ask("getOrderDetail", "order_id", "501").getJSONObject("data");
        assertEquals("李四", order.getString("address_name"));
        assertEquals("0.00", order.getString("express_price"));
        assertEquals(1, MyGoodsTest.ask("getCouponList", "time_type", 1).getJSONArray("data").size());
    }

    @Test
    public void applyNeedsAnAddressAndSeveralPrizesShipFree() {
        Screens.loggedIn();
        MyGoodsTest.ask("deleteAddress", "address_id", 601);
        MyGoodsTest.ask("deleteAddress", "address_id", 602);
        ActivityController<DeliverActivity> controller = mail(true);
        DeliverActivity deliver = controller.get();
        assertEquals(View.GONE, deliver.findViewById(R.id.card_post_card).getVisibility());
        assertEquals("￥0.00", Screens.text(deliver, R.id.tv_total_price_1));
        assertEquals(View.VISIBLE, deliver.findViewById(R.id.layout_empty_address).getVisibility());
        deliver.findViewById(R.id.bt_apply_address).performClick();
        assertEquals("地址不能为空", Screens.lastToast());

        // An address added meanwhile shows when the user comes back; then nothing is paid.
        MyGoodsTest.ask("addAddress", "name", "王五", "phone", "13700137000", "detail", "浙江省-杭州市-西湖区 文三路9号", "is_default", 1);
        controller.pause().resume();
        Screens.waitUntil(() -> "王五".equals(Screens.text(deliver, R.id.tv_name)));
        deliver.findViewById(R.id.bt_apply_address).performClick();
        Screens.waitUntil(deliver::isFinishing);
        assertNull("no postage to pay", Screens.nextStarted(300));
        assertTrue(MyGoodsTest.orderIds(2).containsAll(java.util.Arrays.asList(501, 502, 503)));
    }
}
