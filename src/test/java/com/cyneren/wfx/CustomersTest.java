package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyneren.wfx.logic.ZoneLogic;
import com.cyneren.wfx.module.mine.MyCustomerActivity2;
import com.cyneren.wfx.module.mine.MyCustomerDetailActivity;
import com.cyneren.wfx.module.mine.MyCustomerSearchActivity;
import com.cyneren.wfx.module.order.address.ActivityEditAddress;
import com.cyneren.wfx.module.order.address.EditCustomerActivity;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Customers;

/** Receiving addresses and customers, from the mine page. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {
    private final AppDriver d = new AppDriver();

    @Test
    public void anAddressIsAddedFromAPastedTextAndAPickedContact() {
        toAddresses("13840000001");
        d.see("添加新的地址");

        copy("张三，13912345678，广东省深圳市南山区科技园1号");
        d.click(R.id.tv_bar_right_title);
        d.next(ActivityEditAddress.class);
        d.see("检测到您复制的地址");
        d.tap("确定");
        d.idleUntil(() -> d.find(R.id.et_address_detail, TextView.class).getText().toString().contains("科技园1号"));
        assertEquals("张三", d.find(R.id.et_addres_name, TextView.class).getText().toString());
        assertEquals("13912345678", d.find(R.id.et_addres_mobile, TextView.class).getText().toString());
        save();
        d.up();
        d.see("广东省深圳市南山区科技园1号");

        copy("北京市东城区王府井大街2号");
        d.click(R.id.tv_bar_right_title);
        d.next(ActivityEditAddress.class);
        d.see("检测到您复制的地址");
        d.tap("确定");
        d.idleUntil(() -> d.find(R.id.et_address_detail, TextView.class).getText().toString().contains("王府井大街2号"));
        d.noContactPicker(R.id.iv_contact);
        pickContact("李四", "139-2222-3333");
        assertEquals("李四", d.find(R.id.et_addres_name, TextView.class).getText().toString());
        save();
        d.up();
        d.see("北京市北京市东城区王府井大街2号");
        assertEquals(Arrays.asList("张三 13912345678 广东省深圳市南山区科技园1号", "李四 13922223333 北京市北京市东城区王府井大街2号"),
                Customers.addresses("13840000001"));
    }

    @Test
    public void anAddressIsMadeDefaultEditedAndDeleted() {
        toAddresses("13840000002");
        addByPaste("王五 13933334444 上海市黄浦区南京东路3号");
        addByPaste("赵六 13955556666 广东省广州市天河区体育西路4号");

        d.tap("赵六"); // not the default yet: becomes it
        d.idleUntil(() -> Customers.addresses("13840000002").get(0).startsWith("赵六"));
        d.idleUntil(() -> "赵六".equals(rowText(0, R.id.tv_customer_name)));

        row(1).findViewById(R.id.iv_right_arrow).performClick();
        d.next(ActivityEditAddress.class);
        d.see("编辑收货地址");
        d.type(R.id.et_address_detail, "南京西路5号");
        save();
        d.up();
        d.see("上海市上海市黄浦区南京西路5号");
        d.loaded(); // the list the screen reloads on coming back: it would rebuild the rows under the swipe

        swipeAndDelete(1);
        d.idleUntil(() -> Customers.addresses("13840000002").size() == 1);
        d.idleUntil(() -> !d.texts().contains("王五"));
        assertEquals(Collections.singletonList("赵六 13955556666 广东省广州市天河区体育西路4号"), Customers.addresses("13840000002"));
    }

    @Test
    public void anAddressWithoutNameMobileOrAreaIsRefused() {
        toAddresses("13840000003");
        d.click(R.id.tv_bar_right_title);
        d.next(ActivityEditAddress.class);
        d.type(R.id.et_address_detail, "科技园1号");
        d.tap("确定");
        assertEquals("请填写收货人", centerToast());
        d.type(R.id.et_addres_name, "张三");
        d.type(R.id.et_addres_mobile, "12345");
        d.tap("确定");
        assertEquals("手机号格式不正确", centerToast());
        d.type(R.id.et_addres_mobile, "13912345678");
        d.tap("确定");
        assertEquals("请选择所在地区", centerToast());
        assertFalse(d.screen().isFinishing());
        assertTrue(Customers.addresses("13840000003").isEmpty());
    }

    /** A district the server adds shows in the area picker once a pasted address in it has the app fetch the areas again. */
    @Test
    public void aDistrictAddedOnTheServerComesToTheAreaPicker() {
        toAddresses("13840000006");
        d.idleUntil(() -> ZoneLogic.getAllZoneMaps() != null); // the areas the start fetched, which the area picker is made from
        ApiServer.addZone("440304", "福田区", "440300");

        copy("孙九 13911112222 广东省深圳市福田区深南大道6号");
        d.click(R.id.tv_bar_right_title);
        d.next(ActivityEditAddress.class);
        d.see("检测到您复制的地址");
        d.tap("确定");
        d.idleUntil(() -> d.find(R.id.et_address_detail, TextView.class).getText().toString().contains("深南大道6号"));
        copy("");
        d.back(); // the app found a district it does not know: the list, shown again, fetches the areas anew
        d.loaded();
        d.idleUntil(() -> ZoneLogic.getAllZoneMaps().get("440300").size() == 2); // 深圳市's districts, as fetched

        d.click(R.id.tv_bar_right_title);
        d.next(ActivityEditAddress.class);
        d.click(R.id.et_address_target);
        d.tapWheel(R.id.province, 2);
        d.tapWheel(R.id.city, 1);
        d.tapWheel(R.id.couny, 1);
        assertEquals("广东省深圳市福田区", d.find(R.id.et_address_target, TextView.class).getText().toString());
    }

    @Test
    public void customersAreListedAddedSearchedEditedAndDeleted() {
        String mobile = "13840000004";
        ApiServer.createAccount(mobile, "secret", "小明");
        Customers.addCustomer(mobile, "陈七", "13977778888"); // bought through the shop's page
        toCustomers(mobile);
        d.see("陈七");

        copy("周八 13966667777 上海市黄浦区南京东路3号");
        d.click(R.id.tv_bar_right_title);
        d.next(ActivityEditAddress.class);
        d.see("新增客户");
        d.see("检测到您复制的地址");
        d.tap("确定");
        d.idleUntil(() -> d.find(R.id.et_addres_mobile, TextView.class).length() > 0);
        save();
        d.up();
        d.see("周八");
        d.see("2位客户");

        d.click(R.id.layout_search_input);
        d.next(MyCustomerSearchActivity.class);
        d.find(R.id.searchView, MaterialSearchView.class).getSearchSrcTextView().setText("周");
        d.see("1个收货地址");
        assertFalse(d.texts().contains("陈七"));
        d.tap("周八");
        d.next(MyCustomerDetailActivity.class);
        d.idleUntil(() -> d.texts().contains("(1)")); // shown as a hint
        d.click(R.id.layout_customer_detail_header);
        d.next(EditCustomerActivity.class);
        d.type(R.id.et_nickname, "周小八");
        d.type(R.id.et_note, "老客户");
        d.tap("确定");
        d.idleUntil(() -> ShadowToast.showedToast("编辑成功"));
        d.up();
        d.idleUntil(() -> d.find(R.id.tv_title, TextView.class).getText().toString().equals("周小八"));
        d.click(R.id.layout_address);
        d.next(MemberAddressActivity.class);
        d.see("上海市上海市黄浦区南京东路3号");
        d.back();
        d.back();
        d.back();
        d.see("周小八");

        longPress("陈七");
        d.tap("删除");
        d.idleUntil(() -> ShadowToast.showedToast("删除成功"));
        d.idleUntil(() -> !d.texts().contains("陈七"));
        assertEquals(Collections.singletonList("周小八"), Customers.customerNames(mobile));
    }

    @Test
    public void aCustomersMobileMustBeValidAndNotTakenYet() {
        String mobile = "13840000005";
        ApiServer.createAccount(mobile, "secret", "小明");
        Customers.addCustomer(mobile, "陈七", "13977778888");
        toCustomers(mobile);
        copy("陈小七 13977778888 上海市黄浦区南京东路3号");
        d.click(R.id.tv_bar_right_title);
        d.next(ActivityEditAddress.class);
        d.see("检测到您复制的地址");
        d.tap("确定");
        d.idleUntil(() -> d.find(R.id.et_addres_mobile, TextView.class).length() > 0);
        save();
        d.idleUntil(() -> ShadowToast.showedToast("该手机号已经被使用过"));
        assertFalse(d.screen().isFinishing());
        d.back();
        copy("");

        d.tap("陈七");
        d.next(MyCustomerDetailActivity.class);
        d.idleUntil(() -> d.texts().contains("(0)"));
        d.click(R.id.layout_customer_detail_header);
        d.next(EditCustomerActivity.class);
        d.type(R.id.et_phone, "");
        d.tap("确定");
        d.idleUntil(() -> ShadowToast.showedToast("请填写手机号"));
        d.type(R.id.et_phone, "1397777");
        d.tap("确定");
        d.idleUntil(() -> ShadowToast.showedToast("手机号格式不正确"));
        assertFalse(d.screen().isFinishing());
    }

    private void toCustomers(String mobile) {
        d.firstStart(mobile, "secret");
        d.tap("取消");
        d.tap("我的");
        d.scrollTo("我的客户");
        d.tap("我的客户");
        d.next(MyCustomerActivity2.class);
    }

    /** Presses and holds the list row that shows the text. */
    private void longPress(String text) {
        d.see(text);
        ListView list = d.find(R.id.lv_member, ListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView ? ((TextView) row).getText().toString().equals(text) : holds(row, text)) {
                int position = list.getPositionForView(row);
                list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
                d.idleUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView) return ((TextView) v).getText().toString().equals(text);
        if (!(v instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Logs in with a new account and opens the mine page's address manager. */
    private void toAddresses(String mobile) {
        ApiServer.createAccount(mobile, "secret", "小明");
        d.firstStart(mobile, "secret");
        d.tap("取消");
        d.tap("我的");
        d.scrollTo("地址管理");
        d.tap("地址管理");
        d.next(MemberAddressActivity.class);
    }

    private void addByPaste(String text) {
        copy(text);
        d.click(R.id.tv_bar_right_title);
        d.next(ActivityEditAddress.class);
        d.see("检测到您复制的地址");
        d.tap("确定");
        d.idleUntil(() -> d.find(R.id.et_addres_mobile, TextView.class).length() > 0);
        save();
        d.up();
        copy("");
    }

    /** The title bar's 确定, then 确定 in the confirm dialog. */
    private void save() {
        d.tap("确定");
        d.see("请确认收货地址");
        d.tap("确定");
    }

    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
    }

    /** The contacts app: the picked contact goes back to the screen that asked for one. */
    private void pickContact(String name, String number) {
        d.pickContact(R.id.iv_contact, name, number);
        d.idleUntil(() -> name.equals(d.find(R.id.et_addres_name, TextView.class).getText().toString()));
    }

    private ViewGroup row(int i) {
        ViewGroup list = d.find(R.id.sp_listView, ViewGroup.class);
        return (ViewGroup) list.getChildAt(i);
    }

    private String rowText(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    /** Swipes the row to the left and taps the delete button it uncovers. */
    private void swipeAndDelete(int i) {
        View list = d.find(R.id.sp_listView, View.class);
        ViewGroup row = row(i);
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, x - 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, x - 300, y, 0));
        d.idleUntil(() -> true);
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        d.idleUntil(() -> true);
    }

    /** The text of the latest toast shown with its own view (BaseActivity.showCenterToast). */
    private String centerToast() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.chapterName)).getText().toString();
    }
}
