/*
 * Robolectric tests of the My goods screen and the screens it opens: order detail, logistics and
 * delivery. Each test drives the UI and then checks the result on the screen, through ask()
 * directly against the server as user 1001, or both. Tab pages are reached through page(), rows
 * through row(), and row-level taps through tap(), each of which waits for the UI to settle.
 * Controllers created through open() are collected in the static OPEN list and torn down after
 * each test by closeAll(). answering() and the failed-reload test redirect the app by changing the
 * treasure.server system property.
 */
package com.valdarix.treasure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import com.valdarix.treasure.activity.DeliverActivity;
import com.valdarix.treasure.activity.ExpressActivity;
import com.valdarix.treasure.activity.MyGoodsActivity;
import com.valdarix.treasure.activity.OrderDetailActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.view.SimpleDialog;

import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * My goods (issues 5 and 11): dug prizes exchanged for oil, prizes mailed, receipt confirmed,
 * order detail and its logistics. The seeded user 1001 has dug orders 501-503 (300, 80, 30 ml),
 * exchanged 504, awaiting 505, shipped 506 and done 507.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyGoodsTest {
    /**
     * Shared by all tests in this class and by any caller of open(); cleared after every test, so
     * it only holds the current test's controllers.
     */
    static final List<ActivityController<?>> OPEN = new ArrayList<>();

    @After
    public void closeScreens() {
        closeAll();
    }

    /** Ends every screen a test opened, so that none stays registered on the EventBus. */
    static void closeAll() {
        for (ActivityController<?> c : OPEN) {
            try {
                // Pause and stop are in their own try so that a controller that is no longer
                // resumed still gets destroyed below.
                c.pause().stop();
            } catch (RuntimeException ignored) {
                // not resumed any more
            }
            try {
                c.destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        // Clearing the list stops destroyed controllers from being torn down again in the next
        // test.
        OPEN.clear();
    }

    static <T extends Activity> ActivityController<T> open(ActivityController<T> c) {
        OPEN.add(c);
        return c;
    }

    /** Asks the stand-in server directly, as the seeded user (what another device of theirs would see). */
    static JSONObject ask(String method, Object... keyValues) {
        // Every request carries the token of seeded user 1001, whatever screen state the test is
        // in.
        JSONObject p = new JSONObject().fluentPut("token", "seed-token-1001");
        // keyValues alternate key and value, so an odd count fails with an index error on the last
        // key's missing value.
        for (int i = 0; i < keyValues.length; i += 2) {
            p.put((String) keyValues[i], keyValues[i + 1]);
        }
        try {
            // Each call is a POST to the server base plus "/" plus the method name, with the
            // parameters as a JSON body.
            HttpURLConnection conn = (HttpURLConnection) new URL(Api.server() + "/" + method).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(p.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = conn.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Any network or parse failure becomes an unchecked exception, so callers inside
            // assertions need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Ids of the user's orders in one status, as the server lists them. */
    static List<Integer> orderIds(int status) {
        List<Integer> ids = new ArrayList<>();
        // Status 0 is the dug list: after everything is exchanged, the test below expects it to be
        // empty.
        JSONArray data = ask("getOrderList", "status", status).getJSONArray("data");
        for (int i = 0; i < data.size(); i++) {
            ids.add(data.getJSONObject(i).getIntValue("id"));
        }
        return ids;
    }

    static int oil() {
        // The user's oil amount is read from the score field of the user index.
        return ask("getUserIndex").getJSONObject("data").getIntValue("score");
    }

    /** Row {@code pos} of a list once the list holds it, laid out as on screen. */
    static View row(RecyclerView list, int pos) {
        // Waits until the adapter holds at least pos + 1 items; for pos 2, that means three rows.
        Screens.waitUntil(() -> list.getAdapter().getItemCount() > pos);
        // The short advance lets the RecyclerView lay out the new items; until then no view holder
        // exists for the position.
        Screens.advance(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        // A position that is in the adapter but not laid out on screen also gives null here.
        if (holder == null) {
            throw new AssertionError("row " + pos + " not shown");
        }
        return holder.itemView;
    }

    static void tap(View row, int id) {
        row.findViewById(id).performClick();
        Screens.settle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static ActivityController<MyGoodsActivity> myGoods() {
        return open(Screens.start(MyGoodsActivity.class));
    }

    /** The list of page {@code page} of My goods. */
    static RecyclerView page(FragmentActivity goods, int page, int listId) {
        TabLayout tabs = goods.findViewById(R.id.layout_table);
        // Clicking the tab's view selects the page the way a user would. Index 0 is dug, 1 is
        // exchanged, and 2 to 4 are the shipment pages for awaiting, shipped and done.
        tabs.getTabAt(page).view.performClick();
        Screens.settle();
        ViewPager pager = goods.findViewById(R.id.view_page);
        // The pager's adapter returns the fragment at that index, and the list is looked up in
        // that fragment's view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(listId);
    }

    @Test
    public void selectAllExchangesEveryDugOrderForOil() {
        Screens.loggedIn();
        int oilBefore = oil();
        MyGoodsActivity goods = myGoods().get();
        RecyclerView dug = goods.findViewById(R.id.list_mine_digged);
        // Waiting for the third row means all three dug orders are loaded before select-all is
        // used.
        row(dug, 2);

        goods.findViewById(R.id.cb_select_all).performClick();
        assertEquals("共3件", Screens.text(goods, R.id.mine_comments_number));
        // 410 ml is the sum of the dug orders: 300 + 80 + 30.
        assertEquals("可兑换410ml", Screens.text(goods, R.id.mine_comments_oil));
        goods.findViewById(R.id.bt_exchange_oil).performClick();
        Screens.settle();
        SimpleDialog dialog = (SimpleDialog) goods.getSupportFragmentManager().findFragmentByTag("Exchange Oil");
        assertEquals("是否确认兑换410ml动力油", ((TextView) dialog.getView().findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.getView().findViewById(R.id.btn_dialog_submit).performClick();

        // The empty layout appears only after the exchange has succeeded and the list has been
        // reloaded.
        Screens.waitUntil(() -> goods.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals("共0件", Screens.text(goods, R.id.mine_comments_number));
        assertTrue(orderIds(0).isEmpty());
        // The server agrees with the screen: no dug orders are left, and oil grew by exactly the
        // 410 ml shown.
        assertEquals(oilBefore + 410, oil());
    }

    @Test
    public void exchangeRefusesAnEmptySelectionAndKeepsItWhenTheServerRefuses() {
        Screens.loggedIn();
        MyGoodsActivity goods = myGoods().get();
        RecyclerView dug = goods.findViewById(R.id.list_mine_digged);
        row(dug, 0);
        // With nothing selected, the button only shows the please-select toast and opens no
        // dialog.
        goods.findViewById(R.id.bt_exchange_oil).performClick();
        assertEquals("请选择兑换的物品", Screens.lastToast());

        // Order 501 is exchanged elsewhere before this screen's exchange arrives.
        tap(row(dug, 0), R.id.item_cb_select);
        assertEquals("可兑换300ml", Screens.text(goods, R.id.mine_comments_oil));
        // Exchanging 501 directly as the same user makes the screen's later request for it
        // invalid; code 200 confirms that this direct exchange succeeded.
        assertEquals(200, ask("oilExchange", "order_ids", "501").getIntValue("code"));
        goods.findViewById(R.id.bt_exchange_oil).performClick();
        Screens.settle();
        SimpleDialog dialog = (SimpleDialog) goods.getSupportFragmentManager().findFragmentByTag("Exchange Oil");
        dialog.getView().findViewById(R.id.btn_dialog_submit).performClick();
        // The server's refusal arrives as a toast, and the selected order stays in the list, so
        // the count stays at 1.
        Screens.waitUntil(() -> "订单不可兑换".equals(Screens.lastToast()));
        assertEquals("共1件", Screens.text(goods, R.id.mine_comments_number));
    }

    @Test
    public void mailingExchangedGoodsHandsThemAllToDeliver() {
        Screens.loggedIn();
        MyGoodsActivity goods = myGoods().get();
        RecyclerView exchanged = page(goods, 1, R.id.list_mine_exchanged);
        View first = row(exchanged, 0);
        // The oil exchange button only belongs to the dug page and is hidden on the exchanged
        // page.
        assertEquals(View.GONE, goods.findViewById(R.id.bt_exchange_oil).getVisibility());

        goods.findViewById(R.id.cb_select_all).performClick();
        goods.findViewById(R.id.bt_mail_gift).performClick();
        Intent deliver = Screens.nextStarted(3000);
        assertEquals(DeliverActivity.class.getName(), deliver.getComponent().getClassName());
        // Order 504 is the only exchanged order, so select-all hands exactly one id and order
        // number to the delivery screen.
        assertArrayEquals(new int[]{504}, deliver.getIntArrayExtra("id"));
        assertArrayEquals(new String[]{"WB2024000504"}, deliver.getStringArrayExtra("orderNum"));
        // The name passed on must match what the row showed.
        assertEquals(text(first, R.id.item_tv_name), deliver.getStringArrayExtra("name")[0]);
    }

    @Test
    public void confirmingReceiptMovesTheOrderToDone() {
        Screens.loggedIn();
        MyGoodsActivity goods = myGoods().get();
        RecyclerView shipped = page(goods, 3, R.id.list_shipment);
        View order = row(shipped, 0);
        assertEquals("订单编号: WB2024000506", text(order, R.id.item_tv_order_number));

        tap(order, R.id.item_confirm);
        // The toast and an empty shipped list are awaited together, because the list reloads after
        // the toast.
        Screens.waitUntil(() -> "确认收货成功".equals(Screens.lastToast()) && shipped.getAdapter().getItemCount() == 0);
        RecyclerView done = page(goods, 4, R.id.list_shipment);
        // Two orders are expected: 507, which was already done, and 506, which has just been
        // confirmed. The test expects 506 first.
        Screens.waitUntil(() -> done.getAdapter().getItemCount() == 2);
        assertEquals("订单编号: WB2024000506", text(row(done, 0), R.id.item_tv_order_number));
    }

    @Test
    public void doneOrderShowsItsDetailAndLogistics() {
        Screens.loggedIn();
        MyGoodsActivity goods = myGoods().get();
        // Tapping the first row's layout of the done page opens that order's detail.
        tap(row(page(goods, 4, R.id.list_shipment), 0), R.id.item_layout);

        OrderDetailActivity detail = open(Screens.<OrderDetailActivity>follow()).get();
        Screens.waitUntil(() -> Screens.text(detail, R.id.tv_order_number).contains("WB2024000507"));
        assertTrue(Screens.text(detail, R.id.tv_user_name).contains("张三"));
        Screens.waitUntil(() -> ((ImageView) detail.findViewById(R.id.iv_goods)).getDrawable() != null);
        // The logistics button is visible for this done order.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_check_logistic).getVisibility());

        detail.findViewById(R.id.bt_check_logistic).performClick();
        ExpressActivity express = open(Screens.<ExpressActivity>follow()).get();
        Screens.waitUntil(() -> "SF1000000002".equals(Screens.text(express, R.id.tv_express_num)));
        RecyclerView traces = express.findViewById(R.id.list_view);
        assertFalse(Screens.text(express, R.id.tv_status).isEmpty());
        assertTrue(traces.getAdapter().getItemCount() > 1);
    }

    /** Points the app at a server giving each named call a fixed answer, for answers the stand-in's data holds none of. */
    static HttpServer answering(String... methodAnswers) throws IOException {
        // Port 0 lets the system choose a free port, which is then read back from the server's
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (int i = 0; i < methodAnswers.length; i += 2) {
            byte[] out = methodAnswers[i + 1].getBytes(StandardCharsets.UTF_8);
            // Each context answers any request to its path with status 200 and the same fixed
            // body. The length is known in advance, so the response is sent with a fixed length.
            server.createContext("/" + methodAnswers[i], ex -> {
                ex.sendResponseHeaders(200, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            });
        }
        server.start();
        // The app's requests go to this server from here on, until the property is set again.
        System.setProperty("treasure.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    @Test
    public void orderWithoutPhotoOrDiscountAndAShipmentNotFoundYet() throws Exception {
        Screens.loggedIn();
        // The detail answer has an empty photo list and an empty dis_info, and the express answer
        // reports no result with a remark.
        HttpServer server = answering("getOrderDetail", "{\"code\":200,\"data\":{\"id\":504,\"type\":1,\"order_number\":\"WB2024000504\","
                        + "\"goods_info\":{\"id\":104,\"name\":\"零食礼包\",\"thumb\":{\"photo\":[]}},\"dis_info\":[]}}",
                "queryExpress", "{\"code\":200,\"result\":false,\"remark\":\"暂无物流信息\"}");
        try {
            OrderDetailActivity detail = open(Screens.<OrderDetailActivity>start(new Intent(Screens.app(), OrderDetailActivity.class)
                    .putExtra("orderId", 504).putExtra("orderDone", true))).get();
            Screens.waitUntil(() -> Screens.text(detail, R.id.tv_order_number).contains("WB2024000504"));
            // An empty dis_info hides the discount text.
            assertEquals(View.GONE, detail.findViewById(R.id.tv_disinfo).getVisibility());

            detail.findViewById(R.id.bt_check_logistic).performClick();
            ExpressActivity express = open(Screens.<ExpressActivity>follow()).get();
            // The remark from the express answer is shown as a toast, and no trace rows are added.
            Screens.waitUntil(() -> "暂无物流信息".equals(Screens.lastToast()));
            assertEquals(0, ((RecyclerView) express.findViewById(R.id.list_view)).getAdapter().getItemCount());
        } finally {
            // Stopping with delay 0 frees the port at once, even when an assertion failed.
            server.stop(0);
        }
    }

    @Test
    public void aReloadThatFailsLeavesNoneOfTheOldRows() {
        Screens.loggedIn();
        ActivityController<MyGoodsActivity> controller = myGoods();
        MyGoodsActivity goods = controller.get();
        RecyclerView dug = goods.findViewById(R.id.list_mine_digged);
        RecyclerView exchanged = page(goods, 1, R.id.list_mine_exchanged);
        RecyclerView shipped = page(goods, 3, R.id.list_shipment);
        row(dug, 2);
        row(exchanged, 0);
        row(shipped, 0);
        // The current server address is saved so the finally block can restore it for later tests.
        String server = System.getProperty("treasure.server");
        // Port 1 on loopback is used here so that every reload fails.
        System.setProperty("treasure.server", "http://127.0.0.1:1");
        try {
            // The dug and exchanged pages reload on resume, a shipment page when it is selected.
            controller.pause().resume();
            // Switching to page 4 and back to 3 makes page 3 newly selected, which triggers its
            // reload.
            page(goods, 4, R.id.list_shipment);
            page(goods, 3, R.id.list_shipment);
            Screens.advance(50);
            // A child count of 0 means the failed reload cleared the rows that were shown before,
            // rather than keeping them.
            assertEquals(0, dug.getChildCount());
            assertEquals(0, exchanged.getChildCount());
            assertEquals(0, shipped.getChildCount());
        } finally {
            System.setProperty("treasure.server", server);
        }
    }

    @Test
    public void shipmentPagesKeepTheirOrdersWhenTheScreenIsRecreated() {
        Screens.loggedIn();
        ActivityController<MyGoodsActivity> controller = myGoods();
        // Recreating replaces the activity, so controller.get() below returns the new instance.
        controller.recreate();
        Screens.settle();
        for (int page = 2; page <= 4; page++) {
            RecyclerView list = page(controller.get(), page, R.id.list_shipment);
            // Pages 2, 3 and 4 must still show orders 505, 506 and 507 respectively (503 + page).
            assertEquals("订单编号: WB2024000" + (503 + page), text(row(list, 0), R.id.item_tv_order_number));
        }
    }
}
