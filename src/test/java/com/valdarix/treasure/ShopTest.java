package com.valdarix.treasure;

import static com.valdarix.treasure.OtherScreensTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.valdarix.treasure.activity.GoodsDetailWebviewActivity;
import com.valdarix.treasure.activity.MyGoodsActivity;
import com.valdarix.treasure.activity.OilHistoryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Shop tab on the stand-in server's data: oil score and topics, the goods of a topic, a
 * goods' page, and the buttons that lead to the oil history and the user's goods.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopTest {
    private ActivityController<MainActivity> mMain;

    @After
    public void tearDown() {
        mMain.pause().stop().destroy();
    }

    private Activity shop() {
        mMain = Screens.start(MainActivity.class);
        Screens.view(mMain.get(), R.id.tab_shop).performClick();
        Screens.settle();
        return mMain.get();
    }

    @Test
    public void topicsAndTheirGoodsThenAGoodsPageGetsTheToken() {
        Screens.loggedIn();
        Activity main = shop();
        RecyclerView topics = Screens.view(main, R.id.list_shop_topic);
        RecyclerView goods = Screens.view(main, R.id.list_goods);
        Screens.waitUntil(() -> goods.getChildCount() == 2);
        assertEquals("120", Screens.text(main, R.id.tv_oil_number));
        // The goods pictures come from the upload host that treasure.upload names.
        Screens.waitUntil(() -> ((ImageView) goods.getChildAt(0).findViewById(R.id.item_iv_goods)).getDrawable() != null);
        Screens.shot(main, "shop");
        assertEquals(Arrays.asList("热门推荐", "数码家电", "生活日用"), texts(topics, R.id.item_tv_topic));
        assertEquals(Arrays.asList("零食礼包", "智能手环"), texts(goods, R.id.item_tv_desc));

        topics.getChildAt(1).findViewById(R.id.shop_topic_layout).performClick();
        Screens.waitUntil(() -> texts(goods, R.id.item_tv_desc).equals(Arrays.asList("蓝牙耳机", "充电宝")));
        assertEquals(Arrays.asList("800", "500"), texts(goods, R.id.item_tv_price));

        goods.getChildAt(0).findViewById(R.id.item_goods_layout).performClick();
        Intent next = Screens.nextStarted(1000);
        assertEquals(GoodsDetailWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("buy", next.getStringExtra("showType"));
        assertEquals(101, next.getIntExtra("goodsId", 0));
        WebView web = Screens.start(next).get().findViewById(R.id.webview);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://www.shop.example/public/goods/#/goodsDetails", page);
        // When the page has loaded, it is handed the session.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        String call = shadowOf(web).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:toWebviewToken(\""));
        JSONObject session = JSON.parseObject(JSON.parseObject(call.substring(26, call.length() - 1), String.class));
        assertEquals("seed-token-1001", session.getString("token"));
        assertEquals(101, session.getIntValue("goods_id"));
        assertEquals("buy", session.getString("showType"));
    }

    @Test
    public void oilAndOrderButtonsLeadOn() {
        Screens.loggedIn();
        Activity main = shop();
        Screens.waitUntil(() -> "120".equals(Screens.text(main, R.id.tv_oil_number)));
        Screens.view(main, R.id.tv_oil_number).performClick();
        Intent history = Screens.nextStarted(1000);
        assertEquals(OilHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(120, history.getIntExtra("score", 0));

        Screens.view(main, R.id.bt_oil_station).performClick();
        Intent station = Screens.nextStarted(1000);
        assertEquals(MyGoodsActivity.class.getName(), station.getComponent().getClassName());
        assertFalse(station.hasExtra("index"));

        Screens.view(main, R.id.bt_exchange_order).performClick();
        Intent orders = Screens.nextStarted(1000);
        assertEquals(MyGoodsActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("index", 0));
    }

    @Test
    public void aLapsedSessionIsToldAndLeavesNoSpinner() {
        Screens.loggedIn();
        SPUtils.getInstance().put("token", "lapsed");
        Activity main = shop();
        Screens.waitUntil(() -> "请先登录".equals(Screens.lastToast()));
        assertTrue(((RecyclerView) Screens.view(main, R.id.list_shop_topic)).getAdapter().getItemCount() == 0);
        List<Dialog> spinners = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                spinners.add(dialog);
                assertFalse(dialog.isShowing());
            }
        }
        assertFalse(spinners.isEmpty());
    }

    @Test
    public void aReloadThatFailsLeavesNoneOfTheOldTopicsOrGoods() {
        Screens.loggedIn();
        Activity main = shop();
        RecyclerView topics = Screens.view(main, R.id.list_shop_topic);
        RecyclerView goods = Screens.view(main, R.id.list_goods);
        Screens.waitUntil(() -> goods.getChildCount() == 2 && topics.getChildCount() == 3);
        String server = System.getProperty("treasure.server");
        System.setProperty("treasure.server", "http://127.0.0.1:1");
        try {
            topics.getChildAt(1).findViewById(R.id.shop_topic_layout).performClick();
            Screens.settle();
            // The topics reload on resume.
            mMain.pause().resume();
            Screens.settle();
            Screens.advance(50);
            assertEquals(0, goods.getChildCount());
            assertEquals(0, topics.getChildCount());
        } finally {
            System.setProperty("treasure.server", server);
        }
    }
}
