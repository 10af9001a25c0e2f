/*
 * Runs MainActivity's Home tab against the test server and checks what each part of it does:
 * banner pages, the ranking and coin entries, the winners ticker, the area rows and pull to
 * refresh or load more. setUp logs in, caches a balance of 7 and waits until the list holds 4
 * items, so every test begins on a loaded screen. The list header at position 0 contains the
 * banner and the ranking entry, and the area rows follow it. Touches are simulated with hand-built
 * MotionEvents, and any screen started is read back from the next started intent.
 */
package com.valdarix.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valdarix.treasure.activity.BannerWebviewActivity;
import com.valdarix.treasure.activity.GameLandscapeActivity;
import com.valdarix.treasure.activity.RankListActivity;
import com.valdarix.treasure.activity.RechargeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Home tab on the stand-in server's data: banners and where they lead, the ranking avatars,
 * the coin balance, the winners ticker, the dig-area list and its pull to refresh / load more.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {
    /**
     * tickerStopsWithTheScreen replaces this with a fresh screen so that tearDown always has one
     * left to destroy.
     */
    private ActivityController<MainActivity> mMain;

    @Before
    public void setUp() {
        Screens.loggedIn();
        // A stale cached balance, which the server's value of 500 should replace.
        SPUtils.getInstance().put("balance", "7");
        mMain = Screens.start(MainActivity.class);
        Screens.waitUntil(() -> list().getAdapter().getItemCount() == 4);
    }

    @After
    public void tearDown() {
        mMain.pause().stop().destroy();
    }

    private RecyclerView list() {
        return Screens.view(mMain.get(), R.id.recyclerView);
    }

    private View header(int id) {
        // The header is the list item at position 0 and must be laid out for this lookup to
        // succeed.
        return list().getLayoutManager().findViewByPosition(0).findViewById(id);
    }

    /** The banner page now shown, after a swipe to page {@code page}. */
    private View bannerPage(int page) {
        // The banner's first child is its ViewPager; it has 3 pages once the banner data has
        // arrived.
        ViewPager pager = (ViewPager) ((ViewGroup) header(R.id.convenientBanner)).getChildAt(0);
        Screens.waitUntil(() -> pager.getAdapter().getCount() == 3);
        // Jumping with no smooth scroll means that, once settled, the page shown is the child
        // whose left edge equals the pager's scrollX.
        pager.setCurrentItem(page, false);
        Screens.settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no banner page " + page);
    }

    @Test
    public void bannersLeadToShopTabRechargeAndWebPage() {
        Screens.shot(mMain.get(), "home");
        // Page 1 opens RechargeActivity.
        bannerPage(1).performClick();
        assertEquals(RechargeActivity.class.getName(), Screens.nextStarted(1000).getComponent().getClassName());

        // Page 2 opens the web page screen with a title and an image URL, and that intent is then
        // started to check the page loads the same URL.
        bannerPage(2).performClick();
        Intent web = Screens.nextStarted(1000);
        assertEquals(BannerWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("活动说明", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/img/banner_event_page.png"));
        Activity page = Screens.start(web).get();
        assertEquals("活动说明", Screens.text(page, R.id.tv_title));
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // Page 0 opens no screen; instead it switches MainActivity to tab 1.
        bannerPage(0).performClick();
        Screens.settle();
        assertEquals(1, mMain.get().getCurrentTab());
    }

    @Test
    public void rankAvatarsAndCoinBalanceLeadOn() {
        // The balance comes from the server (getUserIndex), which replaces the cached one.
        Screens.waitUntil(() -> "500".equals(Screens.text(mMain.get(), R.id.text_point)));
        assertEquals("500", SPUtils.getInstance().getString("balance"));
        header(R.id.layout_rank).performClick();
        assertEquals(RankListActivity.class.getName(), Screens.nextStarted(1000).getComponent().getClassName());
        Screens.view(mMain.get(), R.id.layout_user_coin).performClick();
        assertEquals(RechargeActivity.class.getName(), Screens.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void tickerShowsEachWinnerInTurnThenPollsAgain() {
        // Robolectric runs the frames of an animation as it idles, so the whole queue plays at once.
        TextView name = Screens.view(mMain.get(), R.id.tv_danmu_name);
        List<String> shown = new ArrayList<>();
        ((TextView) Screens.view(mMain.get(), R.id.tv_danmu_gift)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(name.getText() + " " + s);
            }
        });
        // Five seconds brings the next poll, so after the first 4 winners the queue plays again
        // and 8 entries are recorded.
        Screens.advance(5000);
        Screens.waitUntil(() -> shown.size() == 8);
        assertEquals(Arrays.asList("挖宝达人 金色宝箱", "矿工小李 银色宝箱", "Tester 金色宝箱", "幸运星 幸运矿石"), shown.subList(0, 4));
        assertEquals("Tester 铜色宝箱", shown.get(7));
    }

    @Test
    public void areaRowOpensItsGame() {
        // Scrolling first makes sure row 2 is laid out; that row opens the game for termId "2".
        list().scrollToPosition(2);
        Screens.settle();
        list().getLayoutManager().findViewByPosition(2).findViewById(R.id.item_game_container).performClick();
        Intent game = Screens.nextStarted(1000);
        assertEquals(GameLandscapeActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("2", game.getStringExtra("termId"));
    }

    @Test
    public void pullDownRefreshesAndPullUpAtTheEndReloads() {
        SmartRefreshLayout refresh = Screens.view(mMain.get(), R.id.refreshLayout);
        ((TextView) Screens.view(mMain.get(), R.id.text_point)).setText("");
        // Dragging down from y 100 to 400 starts a refresh.
        drag(refresh, 100, 400);
        assertTrue(refresh.isRefreshing());
        // The balance comes back with the refresh; the spinner stops with the area list.
        Screens.waitUntil(() -> "500".equals(Screens.text(mMain.get(), R.id.text_point)));
        Screens.waitUntil(() -> !refresh.isRefreshing());

        // Pulling up from the last position loads more, and the list still has 4 items afterwards.
        list().scrollToPosition(3);
        Screens.settle();
        drag(refresh, 500, 100);
        assertTrue(refresh.isLoading());
        Screens.waitUntil(() -> !refresh.isLoading());
        assertEquals(4, list().getAdapter().getItemCount());
    }

    @Test
    public void aRefreshThatCannotReachTheServerEmptiesTheListAndStops() {
        SmartRefreshLayout refresh = Screens.view(mMain.get(), R.id.refreshLayout);
        // Port 1 on localhost refuses connections, so the refresh fails; the finally block
        // restores the server URL for the tests that follow.
        System.setProperty("treasure.server", "http://127.0.0.1:1");
        try {
            drag(refresh, 100, 400);
            Screens.waitUntil(() -> !refresh.isRefreshing());
            // After the failure only one list item remains.
            Screens.waitUntil(() -> list().getAdapter().getItemCount() == 1);
        } finally {
            System.setProperty("treasure.server", Screens.server().baseUrl());
        }
    }

    /**
     * Sends a down event, five moves spread evenly 10 ms apart, and an up event at 60 ms; for 100
     * to 400 the moves land at 160, 220, 280, 340 and 400.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void tickerStopsWithTheScreen() {
        // The queue has played; the next poll is due in 5 s when the screen closes.
        Screens.advance(5000);
        Screens.settle();
        mMain.pause().stop().destroy();
        // A poll or item still running here would reach the closed screen (no context) and throw.
        Screens.advance(5000);
        Screens.settle();
        Screens.advance(5000);
        Screens.settle();
        // A new screen is opened so that tearDown has one that has not already been destroyed.
        mMain = Screens.start(MainActivity.class);
    }
}
