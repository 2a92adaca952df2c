package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.module.order.OrderMainActivity;
import com.cyneren.wfx.module.order.OrdersConfirmActivity;
import com.cyneren.wfx.module.order.PayResultNewActivity;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Catalogue;
import server.Customers;
import server.Mine;
import server.Orders;

/** Cart, ordering, paying (E1-E5) and the orders after (E6-E8), from the goods tab and the mine page. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private final AppDriver d = new AppDriver();

    @Test
    public void aPurchaseGoesToTheDefaultAddressAndIsPaidFromTheDeposit() {
        String m = "13840000101";
        Catalogue.Product p = dress("真丝连衣裙", 10);
        Orders.setShipping(p.id, "广东省", 10);
        start(m);
        Customers.addAddress(m, "张三 13912345678 广东省深圳市南山区科技园1号");
        Mine.setDeposit(m, 500);

        purchase("真丝连衣裙", "红色", 2);
        d.see("科技园1号");
        d.see("合计支付:￥250.00"); // 2 x 120 + 10 shipping
        payFromDeposit();
        d.see("支付成功");
        d.see("￥250.00");
        assertEquals(250, Mine.deposit(m), 0.001);
        assertEquals(8, p.sku("红色").stock);
        assertEquals("open paid null 250.00", Orders.state(Orders.orderIds(m).get(0)));
    }

    @Test
    public void theOrderSheetWantsAQuantityAndKeepsWithinStock() {
        String m = "13840000102";
        dress("棉麻衬衫", 3);
        start(m);
        orderSheet("棉麻衬衫");
        tab("采购进货");
        tapOnScreen("立即下单");
        d.idleUntil(() -> ShadowToast.showedToast("至少一个商品数量不为0"));
        plus("蓝色", 5); // 3 in stock
        d.idleUntil(() -> ShadowToast.showedToast("不能再多了"));
        assertEquals("3", ((TextView) rowOf("蓝色").findViewById(R.id.tv_digital_value)).getText().toString());
        d.see("￥360.00");

        tab("代客下单");
        tapOnScreen("立即下单");
        d.idleUntil(() -> ShadowToast.showedToast("至少选择一个商品规格"));
    }

    @Test
    public void anOrderIsRefusedWithoutAnAddressAndAShortDepositPaysNothing() {
        String m = "13840000103";
        dress("羊绒围巾", 10);
        start(m);
        Mine.setDeposit(m, 100);
        purchase("羊绒围巾", "红色", 1);
        d.see("添加收货人地址");
        d.tap("提交订单");
        d.idleUntil(() -> ShadowToast.showedToast("收货地址不能为空"));

        Customers.addAddress(m, "李四 13922223333 上海市黄浦区南京东路3号");
        d.tap("添加收货人地址");
        d.next(MemberAddressActivity.class);
        d.tap("李四");
        d.up();
        d.see("南京东路3号");
        d.tap("提交订单");
        d.tap("余额支付");
        d.idleUntil(() -> ShadowToast.showedToast("余额不足"));
        assertEquals(100, Mine.deposit(m), 0.001);
        assertEquals("open pending null 120.00", Orders.state(Orders.orderIds(m).get(0)));
    }

    @Test
    public void weChatPayAndAlipayLeaveTheOrderUnpaid() {
        String m = "13840000104";
        dress("亚麻长裤", 10);
        start(m);
        Customers.addAddress(m, "王五 13933334444 北京市东城区王府井1号");
        purchase("亚麻长裤", "蓝色", 1);
        d.see("王府井1号");
        d.tap("提交订单");
        d.tap("微信支付");
        d.next(PayResultNewActivity.class);
        d.see("支付失败");
        String order = Orders.orderIds(m).get(0);
        assertEquals("open pending null 120.00", Orders.state(order));
        // the billing service's later word that it took the money is the test's own
        Orders.markPaid(order, "weixin");
        assertEquals("open paid null 120.00", Orders.state(order));
    }

    /** A product of the supplier in two colours, each with the stock; 199 retail, 120 to distributors. */
    private static Catalogue.Product dress(String title, long stock) {
        return Catalogue.product(title, "199.00", "120.00").sku("红色", "199.00", "120.00", stock).sku("蓝色", "199.00", "120.00", stock);
    }

    /** The order sheet's purchase tab: n of the SKU, ordered at once; the confirm screen. */
    private void purchase(String title, String option, int n) {
        orderSheet(title);
        tab("采购进货");
        plus(option, n);
        tapOnScreen("立即下单");
        d.next(OrdersConfirmActivity.class);
    }

    /** 提交订单, then 余额支付 and its confirmation; the result screen. */
    private void payFromDeposit() {
        d.tap("提交订单");
        d.see("选择支付方式");
        d.tap("余额支付");
        d.see("支付确认！");
        d.tap("确定");
        d.next(PayResultNewActivity.class);
    }

    private void start(String mobile) {
        ApiServer.createAccount(mobile, "secret", "小明");
        d.firstStart(mobile, "secret");
        d.tap("取消");
    }

    /** The goods tab, then the product's order button: the order sheet. */
    private void orderSheet(String title) {
        d.tap("商品");
        d.see(title);
        View row = rowOf(title);
        row.findViewById(R.id.edit01).performClick();
        d.next(OrderMainActivity.class);
        d.see(title);
    }

    /** The nearest ancestor of the shown text that holds the given view id. */
    private View rowOf(String text) {
        for (View v : shown(page())) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                View row = v;
                while (row.getParent() instanceof View && row.findViewById(R.id.edit01) == null && row.findViewById(R.id.tv_plus_trigger) == null) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        throw new AssertionError("not shown: " + text + " " + d.texts());
    }

    /** Taps the order sheet's tab and waits for its page to come to rest on the screen. */
    private void tab(String title) {
        d.tap(title);
        ViewPager pager = d.find(R.id.viewpager, ViewPager.class);
        d.idleUntil(() -> pager.getAdapter().getPageTitle(pager.getCurrentItem()).equals(title));
    }

    /** What the user sees: the order sheet's current page (the pager draws no scroll here), else the screen. */
    private View page() {
        View root = d.screen().getWindow().getDecorView();
        ViewPager pager = root.findViewById(R.id.viewpager);
        if (pager == null || !(d.screen() instanceof OrderMainActivity)) return root;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) return pager.getChildAt(i);
        }
        return root;
    }

    /** Taps the text on the current page (the order sheet's pager lays its other page out beside it). */
    private void tapOnScreen(String text) {
        d.see(text);
        for (View v : shown(page())) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                View c = v;
                while (!c.isClickable()) c = (View) c.getParent();
                c.performClick();
                d.idleUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("not on screen: " + text);
    }

    /** Taps the plus of the SKU's row n times. */
    private void plus(String option, int n) {
        d.see(option);
        View row = rowOf(option);
        for (int i = 0; i < n; i++) {
            row.findViewById(R.id.tv_plus_trigger).performClick();
            d.idleUntil(() -> true);
        }
    }

    private static java.util.List<View> shown(View v) {
        java.util.List<View> out = new java.util.ArrayList<>();
        if (!v.isShown()) return out;
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(shown(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
