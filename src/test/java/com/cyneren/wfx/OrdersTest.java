package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneren.wfx.module.team.SupplierChatActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.cyneren.wfx.module.mine.MyOrder.MyOrdersListActivity;
import com.cyneren.wfx.module.mine.MyCustomerActivity2;
import com.cyneren.wfx.module.mine.MyCustomerDetailActivity;
import com.cyneren.wfx.module.mine.MyCustomerOrderActivity;
import com.cyneren.wfx.module.mine.MyOrderSearchActivity;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.mine.refundTrade.RefundTradeActivity;
import com.cyneren.wfx.module.mine.memeber.MemberListActivity;
import com.cyneren.wfx.module.order.OrderMainActivity;
import com.cyneren.wfx.module.order.SelfMutiReceiverOrderActivity;
import com.cyneren.wfx.module.order.address.ActivityEditAddress;
import com.cyneren.wfx.module.order.OrdersConfirmActivity;
import com.cyneren.wfx.module.order.PayResultNewActivity;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;
import com.cyneren.wfx.module.order.invoice.InvoiceSettingActivity;
import com.cyneren.wfx.module.shop.HuidanProductActivity;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchBarView;
import com.cyneren.wfx.module.ylbaseWebView.MMZLUploadTokenWebViewActivity;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Catalogue;
import server.Customers;
import server.Mine;
import server.Orders;

/** Cart, ordering, paying and the orders after, from the goods tab and the mine page. */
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
        assertEquals("3", ((TextView) rowOf("蓝色", R.id.tv_digital_value).findViewById(R.id.tv_digital_value)).getText().toString());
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
        String order = payByWeChat("13840000104", false);
        d.next(PayResultNewActivity.class);
        d.see("支付失败");
        assertEquals("open pending null 120.00", Orders.state(order));
        // the billing service's later word that it took the money is the test's own
        Orders.markPaid(order, "weixin");
        assertEquals("open paid null 120.00", Orders.state(order));
    }

    @Test
    public void weChatsAnswerThatItPaidIsCheckedWithTheServer() {
        String order = payByWeChat("13840000114", true);
        d.sentToWeChat();
        Orders.markPaid(order, "weixin"); // the billing service took the money
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        d.wechatAnswers(paid);
        d.up();
        d.next(PayResultNewActivity.class);
        d.see("支付成功");
    }

    @Test
    public void myOrdersAreCountedOnTheMinePageListedByStateAndFoundBySearch() {
        String m = "13840000105";
        dress("真丝睡衣", 10);
        dress("纯棉T恤", 10);
        start(m);
        Customers.addAddress(m, "赵六 13955556666 广东省广州市天河区体育西路4号");
        Mine.setDeposit(m, 1000);
        purchase("真丝睡衣", "红色", 1);
        payFromDeposit();
        String paid = Orders.orderIds(m).get(0);
        d.tap("完成");
        d.next(MyOrdersListActivity.class);
        d.see("待发货");
        d.back();
        purchase("纯棉T恤", "蓝色", 2);
        shipped();
        d.tap("提交订单");
        d.tap("微信支付"); // no WeChat here: the order stays to be paid
        d.next(PayResultNewActivity.class);
        d.see("支付失败");
        d.back();
        Orders.ship(paid, "顺丰速运", "SF1001");

        d.tap("我的");
        // 待付款 1, 待收货 1, nothing 待发货 (its badge hides)
        d.idleUntil(() -> "1".equals(badge(R.id.tv_paid_num)) && "1".equals(badge(R.id.tv_shipped_num))
                && badge(R.id.tv_waitingForShip_num) == null);
        d.click(R.id.lv_paid);
        d.next(MyOrdersListActivity.class);
        d.idleUntil(() -> texts(page()).contains("纯棉T恤"));
        assertFalse(texts(page()).contains("真丝睡衣"));

        d.click(R.id.tv_bar_right_title);
        d.next(MyOrderSearchActivity.class);
        d.find(R.id.defaultSearchBarView, DefaultSearchBarView.class).getSearchSrcTextView().setText("赵六");
        d.tap("已发货");
        d.tap("搜索");
        d.see("真丝睡衣");
        d.see("待收货");
        assertFalse(d.texts().contains("纯棉T恤"));
    }

    @Test
    public void anOrderIsCancelledUnpaidOrExtendedAndReceivedOnceShipped() {
        String m = "13840000106";
        Catalogue.Product p = dress("真丝衬衫", 10);
        start(m);
        Customers.addAddress(m, "钱七 13966667777 上海市黄浦区南京东路3号");
        Mine.setDeposit(m, 1000);
        purchase("真丝衬衫", "红色", 2);
        shipped();
        d.tap("提交订单");
        d.see("选择支付方式");
        d.click(R.id.iv_cancel_payment);
        d.see("确定放弃付款");
        d.tap("确定");
        d.next(OrderDetailActivity.class);
        d.see("等待买家付款");
        assertEquals(8, p.sku("红色").stock);
        d.tap("取消订单");
        d.tap("卖家缺货");
        d.tap("确定");
        d.idleUntil(() -> ShadowToast.showedToast("取消订单成功"));
        d.see("交易关闭");
        assertEquals(10, p.sku("红色").stock);
        assertFalse(d.texts().contains("去支付"));
        d.back();

        purchase("真丝衬衫", "蓝色", 1);
        payFromDeposit();
        String order = Orders.orderIds(m).get(0);
        Orders.ship(order, "顺丰速运", "SF2002");
        d.tap("查看订单详情");
        d.next(OrderDetailActivity.class);
        d.see("待收货");
        d.see("SF2002");
        d.tap("SF2002");
        d.next(YLBaseWebViewActivity.class);
        assertTrue(webUrl().contains("/my/express/id/" + order + "/fulfill_id/"));
        d.back();
        d.loaded();
        d.tap("延长收货");
        d.see("确定延长收货时间?");
        d.tap("确定");
        d.see("待收货(已延长收货)");
        d.tap("确认收货");
        d.idleUntil(() -> ShadowToast.showedToast("确认收货成功"));
        d.see("待评价");
        assertEquals("closed paid received 120.00", Orders.state(order));
        d.scrollTo("添加评价");
        d.tap("添加评价");
        d.next(YLBaseWebViewActivity.class);
        assertTrue(webUrl().contains("/apps/rate/change?trade_id=" + order + "&item_id="));
        d.back();
        d.scrollTo("联系客服");
        d.tap("联系客服");
        d.next(SupplierChatActivity.class);
    }

    @Test
    public void aRefundAskedForOnItsPageIsListedUnderAfterSales() {
        String m = "13840000107";
        Catalogue.Product p = dress("羊毛大衣", 10);
        start(m);
        Customers.addAddress(m, "孙八 13977778888 北京市东城区王府井1号");
        Mine.setDeposit(m, 1000);
        purchase("羊毛大衣", "红色", 1);
        payFromDeposit();
        String order = Orders.orderIds(m).get(0);
        d.tap("查看订单详情");
        d.next(OrderDetailActivity.class);
        d.scrollTo("售后");
        d.tap("售后");
        d.next(YLBaseWebViewActivity.class);
        assertTrue(webUrl().contains("/my/wfxrefund/apply/trade_id/" + order + "/item_id/"));
        assertTrue(webUrl().endsWith("/sku_id/" + p.sku("红色").id));

        Orders.applyRefund(order, p.sku("红色").id, "不想要了"); // the page's form
        invoke("nativeSelector", "{\"type\":\"orderRefundApplySuccess\"}");
        d.up();
        d.scrollTo("售后详情");
        d.tap("售后详情");
        d.next(YLBaseWebViewActivity.class);
        assertTrue(webUrl().contains("/my/wfxrefund/process/trade_id/" + order + "/item_id/"));
        d.back();
        d.back();
        d.tap("我的");
        d.idleUntil(() -> "1".equals(badge(R.id.tv_refund_num)));
        d.click(R.id.rl_refund);
        d.next(RefundTradeActivity.class);
        d.see("羊毛大衣");
        d.see("待商家处理");
        d.see("孙八");
        d.see(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())); // asked for today
    }

    @Test
    public void theCartKeepsWhatWasAddedTotalsTheChosenAndOrdersThemAsAPurchase() {
        String m = "13840000108";
        dress("真丝丝巾", 10);
        start(m);
        Customers.addAddress(m, "周九 13988889999 广东省深圳市南山区科技园1号");
        orderSheet("真丝丝巾");
        tab("采购进货");
        plus("红色", 2);
        plus("蓝色", 1);
        tapOnScreen("加入购物车");
        d.idleUntil(() -> ShadowToast.showedToast("添加成功"));
        d.up();

        d.click(R.id.tv_bar_right_cart);
        d.next(ShoppingCartActivity.class);
        d.idleUntil(() -> d.texts().contains("真丝丝巾") && d.texts().contains("蓝色\t"));
        d.click(R.id.cb_checked_all);
        d.see("￥360.00");
        rowOf("红色", R.id.v_sku_choice_trigger).findViewById(R.id.v_sku_choice_trigger).performClick();
        d.see("￥120.00");
        assertFalse(allChecked());
        rowOf("红色", R.id.v_sku_choice_trigger).findViewById(R.id.v_sku_choice_trigger).performClick();
        d.see("￥360.00");
        assertTrue(allChecked()); // every line is checked again
        plus("红色", 1);
        d.see("￥480.00");
        d.back(); // the changed quantity of a checked line is kept when the cart is opened again
        d.click(R.id.tv_bar_right_cart);
        d.next(ShoppingCartActivity.class);
        d.idleUntil(() -> d.texts().contains("蓝色\t"));
        d.loaded();
        assertEquals("3", ((TextView) rowOf("红色", R.id.tv_digital_value).findViewById(R.id.tv_digital_value)).getText().toString());
        d.click(R.id.cb_checked_all);
        d.see("￥480.00");
        rowOf("蓝色", R.id.iv_delete_sku).findViewById(R.id.iv_delete_sku).performClick();
        d.see("确定要删除这个宝贝吗？");
        d.tap("确定");
        d.see("￥360.00");
        assertFalse(d.texts().contains("蓝色\t"));

        d.tap("结算");
        d.tap("采购下单");
        d.next(OrdersConfirmActivity.class);
        d.see("x3");
        shipped();
        d.see("合计支付:￥360.00");
    }

    @Test
    public void anOrderForSeveralReceiversTakesACustomerAndOneTypedInAndIsPaidAsABatch() {
        String m = "13840000109";
        Catalogue.Product p = dress("真丝旗袍", 10);
        Orders.setShipping(p.id, "广东省", 10);
        Orders.setShipping(p.id, "上海市", 8);
        Customers.addCustomer(m = start(m, false), "吴一", "13911110001", "吴一 13911110001 广东省深圳市南山区科技园1号");
        login(m);
        Mine.setDeposit(m, 1000);
        orderSheet("真丝旗袍");
        tab("代客下单");
        tapOnScreen("红色");
        tapOnScreen("立即下单");
        d.next(SelfMutiReceiverOrderActivity.class);
        d.see("真丝旗袍");

        d.tap("+ 添加收件人");
        d.next(MemberListActivity.class);
        d.tap("吴一");
        d.next(MemberAddressActivity.class);
        d.tap("吴一");
        d.up();
        d.up();
        d.see("科技园1号");
        d.see("合计支付:￥130.00"); // 120 + 10 shipping to 广东

        copy("郑二 13911110002 上海市黄浦区南京东路3号");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS); // allowed before
        d.scrollTo("+ 继续添加收件人");
        d.tap("+ 继续添加收件人");
        d.next(MemberListActivity.class);
        d.click(R.id.tv_bar_right_title);
        d.next(ActivityEditAddress.class);
        d.see("检测到您复制的地址");
        d.tap("确定");
        d.idleUntil(() -> badge(R.id.et_addres_mobile) != null && !badge(R.id.et_addres_mobile).isEmpty());
        d.tap("确定");
        d.see("请确认收货地址");
        d.tap("确定");
        d.up();
        d.up();
        d.see("共 2 个收件人");
        d.see("合计支付:￥258.00"); // + 120 + 8 to 上海

        d.tap("提交订单");
        d.tap("余额支付");
        d.see("支付确认！");
        d.tap("确定");
        d.next(MyOrdersListActivity.class);
        assertEquals(742, Mine.deposit(m), 0.001);
        assertEquals(8, p.sku("红色").stock);
        assertEquals(2, Orders.orderIds(m).size());
        for (String id : Orders.orderIds(m)) assertTrue(Orders.state(id).startsWith("open paid null"));
        assertEquals(java.util.Arrays.asList("吴一", "郑二"), Customers.customerNames(m));

        d.back();
        d.back(); // the order sheet, still open under the list
        d.tap("我的");
        d.scrollTo("我的客户");
        d.tap("我的客户");
        d.next(MyCustomerActivity2.class);
        d.tap("吴一");
        d.next(MyCustomerDetailActivity.class);
        d.idleUntil(() -> d.texts().contains("13911110001")); // the detail loaded (the mobile is shown as a hint): taps are ignored until then
        d.tap("TA的订单"); // the customer's orders
        d.next(MyCustomerOrderActivity.class);
        d.see("收货人: 吴一");
        d.see("待发货");
        assertFalse(d.texts().contains("收货人: 郑二"));
    }

    @Test
    public void thePaidOrdersResultLeadsToAReceiptRepricedForTheBuyerWithItsQrCode() {
        String m = "13840000110";
        Catalogue.Product p = dress("桑蚕丝被", 10);
        Orders.setShipping(p.id, "广东省", 10);
        start(m);
        Customers.addAddress(m, "陈十 13900001111 广东省深圳市南山区科技园1号");
        Mine.setDeposit(m, 500);
        purchase("桑蚕丝被", "蓝色", 2);
        payFromDeposit();
        d.see("支付成功");
        d.see("￥250.00");
        d.screen().recreate(); // the phone turned: the result and its receipt reminder are shown again
        d.see("￥250.00");
        d.click(R.id.iv_closed); // the receipt reminder
        assertFalse(d.texts().contains("不再提示")); // no reminder left over that nothing closes
        d.tap("通知客户付款");
        d.next(HuidanProductActivity.class);
        d.see("合计2件");
        EditText price = d.find(R.id.et_real_price, EditText.class);
        price.requestFocus();
        price.setText("150");
        d.see("310.0"); // 2 x 150 + 10 shipping
        d.tap("保存");
        d.see("小明帮您购买了");
        d.see("陈*，");
        d.see("￥310.0");
        d.tap("取消");
        d.back();

        d.tap("通知客户付款"); // the kept receipt price shows straight away
        d.see("小明帮您购买了");
        d.see("￥310.0");
    }

    @Test
    public void anInvoiceIsKeptAndAlipayOrOfflinePayLeaveTheOrderToBePaid() {
        String m = "13840000111";
        dress("真丝领带", 10);
        start(m);
        Customers.addAddress(m, "林一 13900002222 广东省深圳市南山区科技园1号");
        purchase("真丝领带", "红色", 1);
        shipped();
        d.click(R.id.isNeedInvoiceToggle);
        d.tap("提交订单");
        d.idleUntil(() -> ShadowToast.showedToast("请完善发票信息!"));
        d.tap("发票信息");
        d.next(InvoiceSettingActivity.class);
        d.tap("单位");
        d.tap("确定");
        d.idleUntil(() -> ShadowToast.showedToast("请输入抬头!"));
        d.type(R.id.et_invoice_head, "云帆科技有限公司");
        d.tap("确定");
        d.up();
        d.see("普通发票  明细");

        d.tap("提交订单");
        d.tap("支付宝支付"); // the billing stand-in answers: cancelled
        d.next(PayResultNewActivity.class);
        d.see("支付失败");
        String order = Orders.orderIds(m).get(0);
        assertEquals("normal 云帆科技有限公司", Orders.invoice(order));
        assertEquals("open pending null 120.00", Orders.state(order));

        d.tap("关闭");
        d.next(MyOrdersListActivity.class);
        d.tap("共1件商品"); // the order's row
        d.next(OrderDetailActivity.class);
        d.loaded(); // the balance the pay window shows
        d.scrollTo("去支付");
        d.tap("去支付");
        d.tap("线下支付");
        d.next(MMZLUploadTokenWebViewActivity.class);
        assertTrue(webUrl().contains("/apps/order/offline_payinfo?trade_id=" + order + "&tran_id=F"));
        String trans = webUrl().replaceAll(".*tran_id=([^&]+).*", "$1");
        Orders.offlineProof(order, trans, "https://img.example/transfer.jpg"); // the page's form
        invoke("nativeSelector", "{\"type\":\"native_UploadPayTokenFinish\",\"data\":{\"trade_id\":\"" + order + "\"}}");
        d.next(OrderDetailActivity.class);
        assertEquals("https://img.example/transfer.jpg", Orders.offlineProof(order));
        assertEquals("open pending null 120.00", Orders.state(order));
        d.see("待付款");
        d.scrollTo("普通发票");
        d.tap("查看");
        d.see("发票详情");
        d.see("云帆科技有限公司");
    }

    @Test
    public void aGroupChainCopiedFromWeChatBringsItsReceiversAndQuantities() {
        String m = "13840000112";
        Catalogue.Product p = dress("真丝发圈", 10);
        Orders.setShipping(p.id, "广东省", 10);
        Orders.setShipping(p.id, "上海市", 8);
        start(m);
        Mine.setDeposit(m, 1000);
        copy(Orders.groupChain("钱一 13911110003 广东省深圳市南山区科技园2号", 2, "孙二 13911110004 上海市黄浦区南京东路5号", 1));
        orderSheet("真丝发圈");
        tab("代客下单");
        tapOnScreen("红色");
        tapOnScreen("立即下单");
        d.next(SelfMutiReceiverOrderActivity.class);
        d.see("当前存在2条代下单地址");
        d.tap("导入");
        d.see("成功导入2个，导入失败0个");
        d.tap("确定");
        d.see("共 2 个收件人");
        d.see("合计支付:￥378.00"); // 2 x 120 + 10, 1 x 120 + 8

        d.tap("提交订单");
        d.tap("余额支付");
        d.tap("确定");
        d.next(MyOrdersListActivity.class);
        assertEquals(622, Mine.deposit(m), 0.001);
        assertEquals(7, p.sku("红色").stock);
        d.idleUntil(() -> texts(page()).contains("收货人: 钱一") || texts(page()).contains("本地供货商"));
        d.click(R.id.tv_bar_title); // the order kinds
        d.tap("采购订单");
        d.idleUntil(() -> !texts(page()).contains("真丝发圈"));
        d.click(R.id.tv_bar_title);
        d.tap("代销订单");
        d.idleUntil(() -> texts(page()).contains("真丝发圈"));
    }

    /** Two suppliers' goods ordered from the cart make one order, whose row lists each supplier's goods once. */
    @Test
    public void anOrderOfTwoSuppliersGoodsCountsEachLineOnce() {
        String m = "13840000115";
        dress("真丝丝巾", 10);
        Catalogue.Product scarf = Catalogue.product("9", "亚麻围巾", "99.00", "60.00").sku("红色", "99.00", "60.00", 10);
        start(m);
        Customers.addAddress(m, "周九 13988889999 广东省深圳市南山区科技园1号");
        orderSheet("真丝丝巾");
        tab("采购进货");
        plus("红色", 1);
        tapOnScreen("加入购物车");
        d.idleUntil(() -> ShadowToast.showedToast("添加成功"));
        d.up();
        d.route("ylwfx:takeorder:good_id=" + scarf.id); // the other supplier's product page's buy button
        d.next(OrderMainActivity.class);
        tab("采购进货");
        tapOnScreen("加入购物车");
        d.idleUntil(() -> ShadowToast.showedToast("添加成功"));
        d.up();
        checkout("亚麻围巾", "采购下单");
        shipped();
        d.tap("提交订单");
        d.tap("微信支付"); // no WeChat here: the order stays to be paid
        d.next(PayResultNewActivity.class);
        d.tap("关闭");
        d.next(MyOrdersListActivity.class);
        d.see("共2件商品  合计: ￥180.00");
    }

    @Test
    public void theCartOrdersSeveralLinesForACustomerChosenOnTheConfirmScreen() {
        String m = start("13840000113", false);
        dress("真丝抱枕", 10);
        Customers.addCustomer(m, "何三", "13911110005", "何三 13911110005 北京市东城区王府井1号");
        login(m);
        Mine.setDeposit(m, 1000);
        orderSheet("真丝抱枕");
        tab("采购进货");
        plus("红色", 1);
        plus("蓝色", 2);
        tapOnScreen("加入购物车");
        d.up();
        checkout("蓝色\t", "代客下单");
        d.tap("添加客户地址");
        d.next(MemberListActivity.class);
        d.tap("何三");
        d.next(MemberAddressActivity.class);
        d.tap("何三");
        d.up();
        d.up();
        d.see("王府井1号");
        payFromDeposit();
        d.see("￥360.00");
        String order = Orders.orderIds(m).get(0);
        assertEquals("open paid null 360.00", Orders.state(order));
        assertEquals(640, Mine.deposit(m), 0.001);
        assertEquals(1, Orders.ordersOfCustomer(m, "何三"));
    }

    /** A product of the supplier in two colours, each with the stock; 199 retail, 120 to distributors. */
    private static Catalogue.Product dress(String title, long stock) {
        return Catalogue.product(title, "199.00", "120.00").sku("红色", "199.00", "120.00", stock).sku("蓝色", "199.00", "120.00", stock);
    }

    /** The cart, once it shows the text: every line chosen and settled as the kind of order given; the confirm screen. */
    private void checkout(String shown, String kind) {
        d.click(R.id.tv_bar_right_cart);
        d.next(ShoppingCartActivity.class);
        d.idleUntil(() -> d.texts().contains(shown));
        d.click(R.id.cb_checked_all);
        d.tap("结算");
        d.tap(kind);
        d.next(OrdersConfirmActivity.class);
    }

    /** The order sheet's purchase tab: n of the SKU, ordered at once; the confirm screen. */
    private void purchase(String title, String option, int n) {
        orderSheet(title);
        tab("采购进货");
        plus(option, n);
        tapOnScreen("立即下单");
        d.next(OrdersConfirmActivity.class);
    }

    /** A purchase of one dress to the user's address, paid by 微信支付 (WeChat installed or not); its order id. */
    private String payByWeChat(String mobile, boolean weChat) {
        dress("亚麻长裤", 10);
        start(mobile);
        Customers.addAddress(mobile, "王五 13933334444 北京市东城区王府井1号");
        if (weChat) d.installWeChat();
        purchase("亚麻长裤", "蓝色", 1);
        shipped();
        d.tap("提交订单");
        d.tap("微信支付");
        return Orders.orderIds(mobile).get(0);
    }

    /** 提交订单, then 余额支付 and its confirmation; the result screen. */
    private void payFromDeposit() {
        shipped();
        d.tap("提交订单");
        d.see("选择支付方式");
        d.tap("余额支付");
        d.see("支付确认！");
        d.tap("确定");
        d.next(PayResultNewActivity.class);
    }

    /** Waits for the confirm screen to show the address with its shipping. */
    private void shipped() {
        d.idleUntil(() -> badge(R.id.txt_address) != null && !badge(R.id.txt_address).isEmpty());
    }

    private void start(String mobile) {
        login(start(mobile, false));
    }

    /** Registers the mobile (the app is not started yet); returns it. */
    private String start(String mobile, boolean login) {
        ApiServer.createAccount(mobile, "secret", "小明");
        if (login) login(mobile);
        return mobile;
    }

    private void login(String mobile) {
        d.firstStart(mobile, "secret");
        d.tap("取消");
    }

    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
    }

    /** The goods tab, then the product's order button: the order sheet. */
    private void orderSheet(String title) {
        d.tap("商品");
        d.scrollTo(title);
        rowOf(title, R.id.edit01).findViewById(R.id.edit01).performClick();
        d.next(OrderMainActivity.class);
        d.see(title);
    }

    /** Whether the cart's select-all box shows as checked. */
    private boolean allChecked() {
        return shadowOf(d.find(R.id.cb_checked_all, View.class).getBackground()).getCreatedFromResId() == R.drawable.radio_select;
    }

    /** The nearest ancestor of the shown text that holds a view with the id. */
    private View rowOf(String text, int id) {
        for (View v : AppDriver.shownIn(page())) {
            if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
                View row = v;
                while (row.getParent() instanceof View && row.findViewById(id) == null) {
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

    /** What the user sees: the current page of the screen's pager (which draws no scroll here), else the screen. */
    private View page() {
        View root = d.screen().getWindow().getDecorView();
        ViewPager pager = null;
        for (View v : AppDriver.shownIn(root)) if (pager == null && v instanceof ViewPager) pager = (ViewPager) v;
        if (pager == null) return root;
        // a FragmentPagerAdapter tags each page's fragment with the pager's id and the page's position
        Fragment page = ((FragmentActivity) d.screen()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        if (page != null) return page.getView();
        return root;
    }

    /** Taps the text on the current page (the order sheet's pager lays its other page out beside it). */
    private void tapOnScreen(String text) {
        d.see(text);
        for (View v : AppDriver.shownIn(page())) {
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

    /** The shown text of the view with the id (a badge on the mine page...), or null when it is hidden. */
    private String badge(int id) {
        View v = d.screen().getWindow().getDecorView().findViewById(id);
        return v != null && v.isShown() ? ((TextView) v).getText().toString() : null;
    }

    private static java.util.List<String> texts(View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (View v : AppDriver.shownIn(root)) if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        return out;
    }

    private YLBaseWebView web() {
        for (View v : AppDriver.shownIn(d.screen().getWindow().getDecorView())) if (v instanceof YLBaseWebView) return (YLBaseWebView) v;
        throw new AssertionError("no web view on " + d.screen());
    }

    /** The URL the screen's web view was given. */
    private String webUrl() {
        YLBaseWebView web = web();
        d.idleUntil(() -> web.getUrl() != null);
        return web.getUrl();
    }

    /** The page calls the app's bridge (the object it sees as "android"), as its script would. */
    private void invoke(String name, String data) {
        ((YLBaseWebView.Bridge) shadowOf(web()).getJavascriptInterface("android")).__yl_bridge_invoke(name, data);
        d.idleUntil(() -> true);
    }

    /** Taps the plus of the SKU's row n times. */
    private void plus(String option, int n) {
        d.see(option);
        View row = rowOf(option, R.id.tv_plus_trigger);
        for (int i = 0; i < n; i++) {
            row.findViewById(R.id.tv_plus_trigger).performClick();
            d.idleUntil(() -> true);
        }
    }
}
