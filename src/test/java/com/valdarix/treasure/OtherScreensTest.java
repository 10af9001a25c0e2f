/*
 * Robolectric tests of the app's smaller screens against seeded server data. Each test starts a
 * screen through Screens, waits for its list or text to load, and compares what is laid out with
 * the seeded records. Where a screen opens a web page, the test reads the URL the WebView was
 * asked to load. The download test binds the download service itself and collects progress events
 * until completion or an error.
 */
package com.valdarix.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.valdarix.treasure.activity.LoginActivity;
import com.valdarix.treasure.activity.MyGoodsActivity;
import com.valdarix.treasure.activity.NoticeManagerActivity;
import com.valdarix.treasure.activity.OilHistoryActivity;
import com.valdarix.treasure.activity.PrizeListActivity;
import com.valdarix.treasure.activity.RankListActivity;
import com.valdarix.treasure.activity.SystemNoticeActivity;
import com.valdarix.treasure.common.FileDownloadUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The smaller screens on the stand-in server's data: notices, leaderboards, oil history, an
 * area's prizes, the agreement pages, and a file download.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OtherScreensTest {

    /** The texts a list shows in the given view of each row. */
    static List<String> texts(RecyclerView list, int id) {
        // Only laid-out children are read, so the result reflects what is on screen rather than
        // the whole adapter.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static Intent intent(Class<?> type, String key, int value) {
        // Builds an intent for the screen with a single int extra.
        return new Intent(Screens.app(), type).putExtra(key, value);
    }

    @Test
    public void noticeListOpensTheNoticePageWithTheSession() {
        Screens.loggedIn();
        Activity notices = Screens.start(NoticeManagerActivity.class).get();
        RecyclerView list = Screens.view(notices, R.id.list_address);
        // Three notices are seeded for this user.
        Screens.waitUntil(() -> list.getChildCount() == 3);
        Screens.shot(notices, "notices");
        assertEquals(Arrays.asList("三号矿区开放啦", "您的奖品已发货", "欢迎来到挖宝世界"), texts(list, R.id.item_title));
        // A read notice is greyed.
        assertEquals(Color.parseColor("#999999"), ((TextView) list.getChildAt(1).findViewById(R.id.item_title)).getCurrentTextColor());
        // The first notice is unread and keeps the darker colour.
        assertEquals(Color.parseColor("#333333"), ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getCurrentTextColor());

        list.getChildAt(0).findViewById(R.id.item_layout).performClick();
        Activity page = Screens.follow().get();
        assertEquals(SystemNoticeActivity.class, page.getClass());
        WebView web = page.findViewById(R.id.tv_notice_content);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://www.app-host.example/public/goods/#/messageDetails", url);
        // Robolectric loads no page, so the finished-page callback is called by hand; the screen
        // then loads a javascript: URL carrying the session.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        String call = shadowOf(web).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:toWebviewMessage('"));
        // The JSON argument lies between the 29-character prefix "javascript:toWebviewMessage('"
        // and the closing "')", which is 2 characters.
        JSONObject session = JSON.parseObject(call.substring(29, call.length() - 2));
        assertEquals("seed-token-1001", session.getString("token"));
        // 903 is the id expected for the notice in the first row, the one that was tapped.
        assertEquals(903, session.getIntValue("id"));
    }

    @Test
    public void rankTimeTabsAskForTheirOwnBoard() {
        Screens.loggedIn();
        Activity rank = Screens.start(RankListActivity.class).get();
        RecyclerView list = Screens.view(rank, R.id.list_view);
        // The first board is today's: the user dug nothing today.
        Screens.waitUntil(() -> "今日挖到".equals(Screens.text(rank, R.id.tv_digs_desc)));
        assertEquals("0次", Screens.text(rank, R.id.tv_digs_time));
        assertEquals("上榜还需1次", Screens.text(rank, R.id.tv_encourage_text));

        Screens.view(rank, R.id.tv_totally_rank).performClick();
        Screens.waitUntil(() -> "总共挖到".equals(Screens.text(rank, R.id.tv_digs_desc)));
        // The all-time board counts 3 digs, which is enough to be on the board.
        assertEquals("3次", Screens.text(rank, R.id.tv_digs_time));
        assertEquals("已上榜", Screens.text(rank, R.id.tv_encourage_text));
        Screens.shot(rank, "rank");
        // Six board rows are laid out.
        assertEquals(6, list.getChildCount());
        assertEquals("挖宝达人", texts(list, R.id.item_tv_user).get(0));
        assertEquals("挖到4次", texts(list, R.id.item_tv_desc).get(0));
        assertEquals("500挖币", texts(list, R.id.item_tv_reward).get(0));

        // Rank type and time tab combine: all-time coins spent, then today's.
        Screens.view(rank, R.id.tv_rick_rank).performClick();
        Screens.waitUntil(() -> "豪气值900".equals(texts(list, R.id.item_tv_desc).get(0)));
        assertEquals("淘金者", texts(list, R.id.item_tv_user).get(0));
        assertEquals("1000ml动力油", texts(list, R.id.item_tv_reward).get(0));
        assertEquals("30豪气值", Screens.text(rank, R.id.tv_digs_desc));
        assertEquals("已上榜", Screens.text(rank, R.id.tv_encourage_text));
        Screens.view(rank, R.id.tv_daily_rank).performClick();
        Screens.waitUntil(() -> "0豪气值".equals(Screens.text(rank, R.id.tv_digs_desc)));
        assertEquals("上榜还需1豪气值", Screens.text(rank, R.id.tv_encourage_text));
    }

    @Test
    public void oilHistoryListsRecordsNewestFirst() {
        Screens.loggedIn();
        // The screen shows the score passed in the extra as it is, here 120.
        Activity history = Screens.start(intent(OilHistoryActivity.class, "score", 120)).get();
        RecyclerView list = Screens.view(history, R.id.list_oil_history);
        Screens.waitUntil(() -> list.getChildCount() == 3);
        Screens.shot(history, "oil-history");
        assertEquals("120", Screens.text(history, R.id.tv_oil_number));
        assertEquals(Arrays.asList("兑换零食礼包", "兑换金色宝箱", "兑换铜色宝箱"), texts(list, R.id.item_tv_name));
        // Records are listed newest first, with a minus sign for spent oil and a plus sign for
        // earned oil.
        assertEquals(Arrays.asList("-200ml", "+240ml", "+80ml"), texts(list, R.id.item_tv_oil));
        TextView spent = list.getChildAt(0).findViewById(R.id.item_tv_oil);
        TextView earned = list.getChildAt(1).findViewById(R.id.item_tv_oil);
        // Spent and earned amounts are drawn in different colours.
        assertNotEquals(spent.getCurrentTextColor(), earned.getCurrentTextColor());
        assertEquals(View.INVISIBLE, Screens.view(history, R.id.iv_empty_oil).getVisibility());
        Screens.view(history, R.id.bt_exchange_order).performClick();
        Intent orders = Screens.nextStarted(1000);
        assertEquals(MyGoodsActivity.class.getName(), orders.getComponent().getClassName());
        // The order button opens My goods on page index 1, the exchanged page.
        assertEquals(1, orders.getIntExtra("index", 0));
    }

    @Test
    public void oilHistoryWithoutRecordsShowsTheEmptyImage() {
        Screens.server();
        // User 1002 has no oil records. The token is set directly instead of through a full login.
        SPUtils.getInstance().put("token", "seed-token-1002");
        Activity history = Screens.start(intent(OilHistoryActivity.class, "score", 0)).get();
        Screens.waitUntil(() -> Screens.view(history, R.id.iv_empty_oil).getVisibility() == View.VISIBLE);
        // With no records, the list is made invisible and the empty image takes its place.
        assertEquals(View.INVISIBLE, Screens.view(history, R.id.list_oil_history).getVisibility());
    }

    @Test
    public void prizeListShowsTheAreasPrizes() {
        Screens.loggedIn();
        // term_id selects the area, and area 2 has two prizes.
        Activity prizes = Screens.start(intent(PrizeListActivity.class, "term_id", 2)).get();
        RecyclerView list = Screens.view(prizes, R.id.list_view);
        Screens.waitUntil(() -> list.getChildCount() == 2);
        Screens.shot(prizes, "prizes");
        assertEquals(Arrays.asList("银色宝箱", "幸运矿石"), texts(list, R.id.item_tv_name));
    }

    @Test
    public void loginLinksOpenTheAgreementAndThePrivacyPolicy() {
        Screens.server();
        // Clearing preferences starts the login screen with no session.
        SPUtils.getInstance().clear();
        Activity login = Screens.start(LoginActivity.class).get();
        Screens.view(login, R.id.tv_xieyi).performClick();
        WebView agreement = Screens.follow().get().findViewById(R.id.webview);
        // Each link opens the web screen with its own page URL.
        assertEquals("https://www.app-host.example/public/goods/#/privacyAgreementWajiang", shadowOf(agreement).getLastLoadedUrl());
        Screens.view(login, R.id.tv_yinsi).performClick();
        WebView privacy = Screens.follow().get().findViewById(R.id.webview);
        assertEquals("http://app-host.example/public/goods/#/yszcWajiang", shadowOf(privacy).getLastLoadedUrl());
    }

    @Test
    public void aServedFileIsDownloadedWithProgress() throws Exception {
        String url = Screens.server().baseUrl() + "/img/banner_shop.png";
        // The host's part: Robolectric binds no service by itself.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(Screens.app()).setComponentNameAndServiceForBindService(
                new ComponentName(Screens.app(), FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        File file = new File(Screens.app().getCacheDir(), "banner_shop.png");
        List<String> events = new ArrayList<>();
        FileDownloadUtils.getInstance().startDownLoadFileSingle(url, file.getPath(), new FileDownloadUtils.FileDownLoaderCallBack() {
            @Override
            public void downLoadProgress(BaseDownloadTask task, int count, int total) {
                // Each progress event is recorded as "count/total", so the last one can be checked
                // against the file size.
                events.add(count + "/" + total);
            }

            @Override
            public void downLoadCompleted(BaseDownloadTask task) {
                events.add("done");
            }

            @Override
            public void downLoadError(BaseDownloadTask task, Throwable e) {
                events.add("error " + e);
            }
        });
        // The answers come through a main-thread handler that waits 10 ms between batches.
        Screens.waitUntil(() -> {
            Screens.advance(10);
            // An error also ends the wait, so a failed download ends the loop instead of waiting
            // for a completion that never comes.
            return events.contains("done") || events.toString().contains("error");
        });
        byte[] png = Files.readAllBytes(file.toPath());
        // Bytes 1 to 3 of every PNG file are the ASCII letters "PNG", which shows the whole served
        // image was written.
        assertEquals("PNG", new String(png, 1, 3));
        // The progress ends on the whole file, then the completion.
        assertEquals("done", events.get(events.size() - 1));
        // The last progress count before completion must equal the file's length in bytes.
        assertTrue(events.get(events.size() - 2).startsWith(png.length + "/"));
    }

    @Test
    public void noticeListEmptiesOnAFailedReloadAndItsSpinnerGoesWithTheScreen() {
        Screens.loggedIn();
        ActivityController<NoticeManagerActivity> notices = Screens.start(NoticeManagerActivity.class);
        RecyclerView list = Screens.view(notices.get(), R.id.list_address);
        Screens.waitUntil(() -> list.getChildCount() == 3);
        // The session ended meanwhile: the reload on coming back fails.
        SPUtils.getInstance().put("token", "expired");
        notices.pause().resume();
        Screens.waitUntil(() -> "请先登录".equals(Screens.lastToast()));
        Screens.advance(50);
        // The failed reload removes the rows that were shown before.
        assertEquals(0, list.getChildCount());

        // Left while a reload is under way.
        notices.pause().resume();
        // A second resume starts a reload, and its spinner is the most recent dialog.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        notices.pause().stop().destroy();
        // Destroying the screen while the reload is running dismisses its spinner.
        assertFalse(spinner.isShowing());
    }
}
