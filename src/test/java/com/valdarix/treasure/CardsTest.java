/*
 * Robolectric tests of MyCardActivity, which has a piece box list and three card pages (usable,
 * used and expired). Each page is a fragment with its own list and its own empty layout. Combining
 * pieces is checked in the box and in MyGoodsActivity's dug list, and a combine the server refuses
 * must leave the row as it was. "Use now" must open MyGoodsActivity and finish the card screen.
 * Switching the stored token to user 1002's gives a session with no cards or pieces, and every
 * list must then end up empty.
 */
package com.valdarix.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.valdarix.treasure.activity.MyCardActivity;
import com.valdarix.treasure.activity.MyGoodsActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.fragment.PropsCardExpiredFragment;
import com.valdarix.treasure.fragment.PropsCardFragment;
import com.valdarix.treasure.fragment.PropsCardUsedFragment;
import com.valdarix.treasure.intf.OnRequestDataListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * My cards: the piece box and combining pieces, the usable / used / expired cards, "use now".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CardsTest {

    private static String rowText(RecyclerView list, int position, int id) {
        // Reads the text of view id in the row at position through RechargeTest.row. The cast
        // fails if that view is not a TextView.
        return ((TextView) RechargeTest.row(list, position, id)).getText().toString();
    }

    /** The list of the card page of that class. */
    private static RecyclerView cards(MyCardActivity activity, Class<? extends Fragment> page) {
        // The first fragment of the given class supplies the list. If no such page has been
        // created yet, an AssertionError names the page.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.list_props_card);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    @Test
    public void combinedPiecesBecomeADugPrize() {
        ActivityController<MainActivity> main = PersonTest.personTab();
        main.get().findViewById(R.id.layout_my_card).performClick();
        ActivityController<MyCardActivity> card = Screens.follow();
        RecyclerView box = Screens.view(card.get(), R.id.list_chip_box);
        Screens.waitUntil(() -> box.getAdapter().getItemCount() == 1);
        assertEquals("水晶宝石", rowText(box, 0, R.id.item_tv_name));
        // In the seeded box there is one prize with 5/5 pieces, and the first piece is held twice.
        assertEquals("碎片总数: 5/5", rowText(box, 0, R.id.item_tv_chip_number));
        assertEquals("1号 /2", rowText(box, 0, R.id.item_tv_chip_desc_1));

        RechargeTest.row(box, 0, R.id.item_iv_merge_chip).performClick();
        // Combining takes one of each piece: the first goes from 2 to 1 and the second to 0. The
        // total falls from 5/5 to 1/5, so it counts the kinds held out of the five needed.
        Screens.waitUntil(() -> "1号 /1".equals(rowText(box, 0, R.id.item_tv_chip_desc_1)));
        assertEquals("合成礼物成功，请到我挖到的列表邮寄礼物！", Screens.lastToast());
        assertEquals("2号 /0", rowText(box, 0, R.id.item_tv_chip_desc_2));
        assertEquals("碎片总数: 1/5", rowText(box, 0, R.id.item_tv_chip_number));
        // With pieces missing, the combine button loses its click listener and cannot be pressed
        // again.
        assertTrue(!RechargeTest.row(box, 0, R.id.item_iv_merge_chip).hasOnClickListeners());

        // back on the Person tab, the treasure library lists the new prize first among the dug ones
        card.get().findViewById(R.id.iv_back).performClick();
        assertTrue(card.get().isFinishing());
        main.get().findViewById(R.id.layout_my_treasure_library).performClick();
        ActivityController<MyGoodsActivity> goods = Screens.follow();
        RecyclerView dug = Screens.view(goods.get(), R.id.list_mine_digged);
        // Four rows means three earlier dug prizes plus the combined one, which must come first.
        Screens.waitUntil(() -> dug.getAdapter().getItemCount() == 4);
        assertEquals("水晶宝石", rowText(dug, 0, R.id.item_tv_name));
        // Both controllers are destroyed by hand because this class has no @After cleanup.
        goods.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void combineRefusedWhenThePiecesAreGone() {
        Screens.loggedIn();
        ActivityController<MyCardActivity> card = Screens.start(MyCardActivity.class);
        RecyclerView box = Screens.view(card.get(), R.id.list_chip_box);
        Screens.waitUntil(() -> box.getAdapter().getItemCount() == 1);
        // the same pieces are combined elsewhere (another device) while this list still offers it
        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        params.put("doll_id", 5);
        boolean[] done = {false};
        // Calls Api.combinePieces directly with the same token and doll_id 5, bypassing the
        // screen. The test waits for the answer so the pieces are already used up when the row is
        // tapped.
        Api.combinePieces(card.get(), params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject object) {
                done[0] = true;
            }

            @Override
            public void requestFailure(int code, String msg) {
            }
        });
        Screens.waitUntil(() -> done[0]);

        RechargeTest.row(box, 0, R.id.item_iv_merge_chip).performClick();
        Screens.waitUntil(() -> "碎片不足，无法合成".equals(Screens.lastToast()));
        // After the refusal the row still shows the first piece held twice.
        assertEquals("1号 /2", rowText(box, 0, R.id.item_tv_chip_desc_1));
    }

    @Test
    public void cardListsAndUseNow() {
        Screens.loggedIn();
        ActivityController<MyCardActivity> card = Screens.start(MyCardActivity.class);
        TabLayout tabs = Screens.view(card.get(), R.id.layout_table);
        // Tabs 1, 2 and 3 lead to the usable, used and expired pages. Each page is found
        // afterwards by its fragment class.
        assertEquals("道具卡", tabs.getTabAt(1).getText().toString());

        // Each tab is selected and settled before cards() looks up its page.
        tabs.getTabAt(2).select();
        Screens.settle();
        RecyclerView used = cards(card.get(), PropsCardUsedFragment.class);
        Screens.waitUntil(() -> used.getAdapter().getItemCount() == 1);
        assertEquals("包邮卡", rowText(used, 0, R.id.item_tv_props_card_name));
        tabs.getTabAt(3).select();
        Screens.settle();
        RecyclerView expired = cards(card.get(), PropsCardExpiredFragment.class);
        Screens.waitUntil(() -> expired.getAdapter().getItemCount() == 1);
        // Only the pattern is checked: the expiry text must start with a yyyy-MM-dd date.
        assertTrue(rowText(expired, 0, R.id.item_tv_valid_time).matches("\\d{4}-\\d{2}-\\d{2}.*"));

        tabs.getTabAt(1).select();
        Screens.settle();
        RecyclerView usable = cards(card.get(), PropsCardFragment.class);
        Screens.waitUntil(() -> usable.getAdapter().getItemCount() == 2);
        assertEquals("包邮卡|七日包邮卡", rowText(usable, 0, R.id.item_tv_props_card_name) + "|" + rowText(usable, 1, R.id.item_tv_props_card_name));
        // The empty layout is a sibling of the list. While cards are shown it is INVISIBLE, not
        // GONE.
        assertEquals(View.INVISIBLE, ((View) usable.getParent()).findViewById(R.id.layout_props_card_empty).getVisibility());

        RechargeTest.row(usable, 0, R.id.item_iv_use_now).performClick();
        // Use now starts MyGoodsActivity and finishes the card screen.
        Intent next = Screens.nextStarted(3000);
        assertEquals(MyGoodsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(card.get().isFinishing());
    }

    @Test
    public void userWithoutCardsSeesTheEmptyPages() {
        Screens.loggedIn();
        SPUtils.getInstance().put("token", "seed-token-1002");
        ActivityController<MyCardActivity> card = Screens.start(MyCardActivity.class);
        Screens.settle();
        // Without cards the box is empty too, and each page shows its empty layout over an empty
        // list.
        assertEquals(0, ((RecyclerView) Screens.view(card.get(), R.id.list_chip_box)).getAdapter().getItemCount());
        for (Class<? extends Fragment> page : new Class[]{PropsCardFragment.class, PropsCardUsedFragment.class, PropsCardExpiredFragment.class}) {
            RecyclerView list = cards(card.get(), page);
            assertEquals(0, list.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.layout_props_card_empty).getVisibility());
        }
    }

    @Test
    public void aReloadWithNoCardsLeavesNoneOfTheOldRows() {
        Screens.loggedIn();
        ActivityController<MyCardActivity> card = Screens.start(MyCardActivity.class);
        Class<? extends Fragment>[] pages = new Class[]{PropsCardFragment.class, PropsCardUsedFragment.class, PropsCardExpiredFragment.class};
        for (Class<? extends Fragment> page : pages) {
            RecyclerView list = cards(card.get(), page);
            // Waits until each page has shown rows, so a later count of zero proves those rows
            // were removed and not just never loaded.
            Screens.waitUntil(() -> list.getChildCount() > 0);
        }
        // The server now has no cards for the session (another account's).
        SPUtils.getInstance().put("token", "seed-token-1002");
        // loadData is called directly on each page instead of through the lifecycle, with the
        // three page classes checked one by one.
        for (Fragment f : card.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PropsCardFragment) {
                ((PropsCardFragment) f).loadData();
            } else if (f instanceof PropsCardUsedFragment) {
                ((PropsCardUsedFragment) f).loadData();
            } else if (f instanceof PropsCardExpiredFragment) {
                ((PropsCardExpiredFragment) f).loadData();
            }
        }
        Screens.settle();
        Screens.advance(50);
        for (Class<? extends Fragment> page : pages) {
            // After the reload with user 1002's token, each page's list must have no child views
            // left. The page's name is the failure message.
            assertEquals(page.getSimpleName(), 0, cards(card.get(), page).getChildCount());
        }
    }
}
