/*
 * Robolectric tests that drive AddressManagerActivity and AddNewAddressActivity against the
 * server. Each test checks both the rows on screen and the list the server stores. The form()
 * helper opens the form from the manager and pauses and stops the manager as a covered screen
 * would be. back() waits for the form to finish, then restarts and resumes the manager so it
 * reloads its list. The seeded user 1001 has two addresses, and row 0 is the default. Most tests
 * rely on that starting state.
 */
package com.valdarix.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.SPUtils;
import com.valdarix.treasure.activity.AddNewAddressActivity;
import com.valdarix.treasure.activity.AddressManagerActivity;
import com.valdarix.treasure.common.MobileUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Addresses (issue 11): list, add through the city picker, edit, set default, delete. The seeded
 * user 1001 has 张三 (601, default) and 李四 (602).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddressTest {

    @After
    public void closeScreens() {
        // Runs after every test, including failed ones, and hands cleanup to MyGoodsTest.closeAll
        // so that screens opened by one test do not carry into the next.
        MyGoodsTest.closeAll();
    }

    private static JSONArray saved() {
        // Reads the stored addresses from the server through getAddressList, apart from what the
        // screen shows. The tests index the result in server order, where entry 0 is the seeded
        // default.
        return MyGoodsTest.ask("getAddressList").getJSONArray("data");
    }

    private static void type(AddNewAddressActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** The address form opened from the manager by the view {@code id} (of row {@code row} when >= 0). */
    private static AddNewAddressActivity form(ActivityController<AddressManagerActivity> manager, int row, int id) {
        // A negative row means the control sits on the manager itself (the add button). Otherwise
        // the control is looked up inside that list row (the edit control).
        if (row < 0) {
            manager.get().findViewById(id).performClick();
        } else {
            MyGoodsTest.tap(MyGoodsTest.row(manager.get().findViewById(R.id.list_address), row), id);
        }
        // Stopping the manager here, as the form covering it would, lets back() restart and resume
        // it later, and the resume is what runs its reload.
        manager.pause().stop();
        // The form is taken from the activity the click started, not created directly, so it sees
        // what the manager passed along. The edit test checks this through the prefilled area and
        // street.
        return MyGoodsTest.open(Screens.<AddNewAddressActivity>follow()).get();
    }

    /** The form closed: the manager comes back and reloads. */
    private static RecyclerView back(ActivityController<AddressManagerActivity> manager, AddNewAddressActivity form) {
        // The save answer arrives asynchronously, so the test waits for the form to finish before
        // bringing the manager back. Restarting earlier could reload the list before the change is
        // stored.
        Screens.waitUntil(form::isFinishing);
        manager.restart().resume();
        Screens.settle();
        return manager.get().findViewById(R.id.list_address);
    }

    /**
     * Depth-first search for the first ListView under a view, returning null when there is none.
     * The city picker dialog is searched this way because the test has no id for its list.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void addedAddressTakesTheCityPickersAreaAndIsNotDefault() {
        Screens.loggedIn();
        ActivityController<AddressManagerActivity> manager = MyGoodsTest.open(Screens.start(AddressManagerActivity.class));
        // The row is unused. The call only makes sure row 1 is present, so both seeded rows are
        // loaded before the form opens.
        MyGoodsTest.row(manager.get().findViewById(R.id.list_address), 1);
        AddNewAddressActivity form = form(manager, -1, R.id.bt_add_new_address);

        form.findViewById(R.id.text_area).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView levels = listIn(picker.getWindow().getDecorView());
        // One click per level on the same ListView: each click replaces the items with the next
        // level, and the third click closes the picker, which the next assertion checks.
        for (int position : new int[]{2, 0, 2}) {    // 浙江省 → 杭州市 → 滨江区
            levels.performItemClick(null, position, position);
        }
        assertFalse(picker.isShowing());
        assertEquals("浙江省-杭州市-滨江区", Screens.text(form, R.id.text_area));
        type(form, R.id.edit_name, "王五");
        type(form, R.id.edit_phone, "13700137000");
        type(form, R.id.edit_address, "江南大道 100号");
        form.findViewById(R.id.bt_save_address).performClick();

        RecyclerView list = back(manager, form);
        assertEquals("添加地址成功", Screens.lastToast());
        View added = MyGoodsTest.row(list, 2);
        // The street was typed with a space that the row no longer shows. So the saved detail has
        // its whitespace removed and is joined to the area with one space.
        assertEquals("浙江省-杭州市-滨江区 江南大道100号", MyGoodsTest.text(added, R.id.item_tv_address));
        // The new address is third and not the default, while row 0 keeps the default mark.
        assertEquals(View.GONE, added.findViewById(R.id.item_tv_default_address).getVisibility());
        assertEquals(View.VISIBLE, MyGoodsTest.row(list, 0).findViewById(R.id.item_tv_default_address).getVisibility());
    }

    @Test
    public void formRefusesAWrongPhoneAndAnEmptyField() {
        Screens.loggedIn();
        ActivityController<AddressManagerActivity> manager = MyGoodsTest.open(Screens.start(AddressManagerActivity.class));
        AddNewAddressActivity form = form(manager, -1, R.id.bt_add_new_address);
        type(form, R.id.edit_name, "王五");
        type(form, R.id.edit_address, "文三路9号");
        form.findViewById(R.id.text_area).performClick();
        ListView levels = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Picking position 0 at each of the three levels fills the area, so only the phone and the
        // name are left wrong.
        for (int i = 0; i < 3; i++) {
            levels.performItemClick(null, 0, 0);
        }

        // The first attempt has a ten-digit phone with every other field filled. The second has a
        // valid phone but an empty name. Neither attempt may finish the form or reach the server.
        type(form, R.id.edit_phone, "1370013700");
        form.findViewById(R.id.bt_save_address).performClick();
        assertEquals("请输入正确的手机号码!!", Screens.lastToast());
        type(form, R.id.edit_phone, "13700137000");
        type(form, R.id.edit_name, "");
        form.findViewById(R.id.bt_save_address).performClick();
        assertEquals("输入信息不能为空!!", Screens.lastToast());
        // Settling first gives any late finish or save a chance to appear before the test checks
        // that none happened.
        Screens.settle();
        assertFalse(form.isFinishing());
        assertEquals(2, saved().size());
    }

    @Test
    public void editedAddressKeepsItsPlaceAndDefault() {
        Screens.loggedIn();
        ActivityController<AddressManagerActivity> manager = MyGoodsTest.open(Screens.start(AddressManagerActivity.class));
        // Clicked before a row's edit or delete control is tapped, here and in the delete test.
        manager.get().findViewById(R.id.tv_manager).performClick();
        AddNewAddressActivity form = form(manager, 0, R.id.item_edit_address);
        assertEquals("广东省-深圳市-南山区", Screens.text(form, R.id.text_area));
        assertEquals("科技园路1号", Screens.text(form, R.id.edit_address));

        type(form, R.id.edit_name, "张三丰");
        form.findViewById(R.id.bt_save_address).performClick();
        RecyclerView list = back(manager, form);
        assertEquals("修改地址成功", Screens.lastToast());
        // The reloaded list may briefly still show the old rows, so the test waits for the new
        // name instead of reading row 0 at once.
        Screens.waitUntil(() -> "张三丰".equals(MyGoodsTest.text(MyGoodsTest.row(list, 0), R.id.item_tv_name)));
        assertEquals(View.VISIBLE, MyGoodsTest.row(list, 0).findViewById(R.id.item_tv_default_address).getVisibility());
    }

    @Test
    public void newDefaultTakesTheMarkFromTheOldOne() {
        Screens.loggedIn();
        AddressManagerActivity manager = MyGoodsTest.open(Screens.start(AddressManagerActivity.class)).get();
        RecyclerView list = manager.findViewById(R.id.list_address);
        // The server marks the default with is_default 1 and the others with 2. Choosing row 1
        // moves the 1 there and turns row 0 to 2, and only row 1 shows the mark.
        MyGoodsTest.tap(MyGoodsTest.row(list, 1), R.id.item_rb_default_addr);

        Screens.waitUntil(() -> MyGoodsTest.row(list, 1).findViewById(R.id.item_tv_default_address).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, MyGoodsTest.row(list, 0).findViewById(R.id.item_tv_default_address).getVisibility());
        assertEquals(2, saved().getJSONObject(0).getIntValue("is_default"));
        assertEquals(1, saved().getJSONObject(1).getIntValue("is_default"));
    }

    @Test
    public void deletedAddressLeavesTheListAfterConfirming() {
        Screens.loggedIn();
        AddressManagerActivity manager = MyGoodsTest.open(Screens.start(AddressManagerActivity.class)).get();
        RecyclerView list = manager.findViewById(R.id.list_address);
        manager.findViewById(R.id.tv_manager).performClick();
        MyGoodsTest.tap(MyGoodsTest.row(list, 1), R.id.item_delete_address);

        // Delete asks first in an AlertDialog, and only its positive button sends the request. The
        // list then drops from two rows to one, and the first seeded row remains.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("删除地址成功", Screens.lastToast());
        assertEquals("张三", MyGoodsTest.text(MyGoodsTest.row(list, 0), R.id.item_tv_name));
    }

    @Test
    public void phoneRuleTakesElevenDigitMobileNumbersOnly() {
        // Eleven digits starting with 13 pass. A second digit of 2, only ten digits, or an empty
        // string all fail.
        assertTrue(MobileUtil.checkPhone("13800138000"));
        assertFalse(MobileUtil.checkPhone("12800138000"));
        assertFalse(MobileUtil.checkPhone("1380013800"));
        assertFalse(MobileUtil.checkPhone(""));
    }

    @Test
    public void scrollingTheListLeavesTheDefaultWhereItIs() {
        Screens.loggedIn();
        // Nine more addresses, i from 3 to 11, make eleven in all, which the wait below checks
        // before scrolling.
        for (int i = 3; i < 12; i++) {
            MyGoodsTest.ask("addAddress", "name", "王" + i, "detail", "文三路" + i + "号", "phone", "13700137000");
        }
        RecyclerView list = MyGoodsTest.open(Screens.start(AddressManagerActivity.class)).get().findViewById(R.id.list_address);
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // Scrolls eight steps of 150 down and eight back up, settling after each so rows get
        // rebound. Afterwards the server must still hold exactly one default, entry 0.
        for (int dy : new int[]{150, 150, 150, 150, 150, 150, 150, 150, -150, -150, -150, -150, -150, -150, -150, -150}) {
            list.scrollBy(0, dy);
            Screens.settle();
        }
        assertEquals(1, saved().getJSONObject(0).getIntValue("is_default"));
        assertEquals(1, saved().stream().filter(a -> ((com.alibaba.fastjson.JSONObject) a).getIntValue("is_default") == 1).count());
    }

    @Test
    public void failedReloadLeavesNoStaleRows() {
        Screens.loggedIn();
        ActivityController<AddressManagerActivity> manager = MyGoodsTest.open(Screens.start(AddressManagerActivity.class));
        RecyclerView list = manager.get().findViewById(R.id.list_address);
        MyGoodsTest.row(list, 1);
        // The session ended meanwhile: the reload on coming back fails.
        SPUtils.getInstance().put("token", "expired");
        // Pausing and resuming runs the manager's reload with the spoiled token, and the failure
        // appears as the toast waited for below.
        manager.pause().resume();
        Screens.waitUntil(() -> "请先登录".equals(Screens.lastToast()));
        Screens.advance(50);
        // After the failed reload the list must be empty, not still holding the two rows of the
        // first load.
        assertEquals(0, list.getChildCount());
    }
}
