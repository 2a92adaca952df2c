/*
 * Models one trade as fastjson-mapped public fields plus client-only state, where a parent trade
 * holds child trades in trade_arr, each with its own trade_item_arr and fulfill_arr. Several
 * getters derive totals or lists from the children on first use and cache them in fields, so they
 * reflect the children as they were at that first call. Amounts arrive as strings and are
 * converted only inside the pricing helper, while the postage, coupon and invoice fields hold
 * selections made on the client.
 */
package com.cyneren.wfx.bean.trade;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyneren.wfx.bean.Coupon;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWay;
import com.cyneren.wfx.bean.orderShipWay.Postage;
import com.cyneren.wfx.bean.payResult.PayResultBean;
import com.cyneren.wfx.comm.DoubleUtil;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.List;

public class TradeArr {
    /**
     * Values of financial_status; of these, getPendingPrice checks only PAID.
     */
    public static final String PENDING = "pending";
    public static final String PARTIALLY_PAID ="partially_paid";
    public static final String PAID ="paid";
    /**
     * Codes returned by fetchOrderType; its share case with an empty create_info returns the
     * literal 2, which equals B4C_TRADE_TRANS.
     */
    public static final int B4C_TRADE = 1;
    public static final int B4C_TRADE_TRANS = 2;
    public static final int TRADE_FROM_SUPPLIER = 3;

    /**
     * Fields annotated with deserialize and serialize both false are skipped by fastjson in both
     * directions, so they hold client-side state only.
     */
    @JSONField(deserialize = false, serialize = false)
    private int tradeSize;//交易里面商品总个数
    @JSONField(deserialize = false, serialize = false)
    public boolean isCheckedGetInvoice;//是否开票
    @JSONField(deserialize = false, serialize = false)
    public double totalPriceIncludShipping;//总计金额
    @JSONField(deserialize = false, serialize = false)
    public InvoiceDetail invoiceDetail;//发票的详细信息
   @JSONField(deserialize = false, serialize = false)
    public Postage postage;//订单运费方式

   /**
    * -1 means no postage option is chosen; setUniqueOrderShipWay sets it to 0 when exactly one
    * option exists.
    */
   @JSONField(deserialize = false, serialize = false)
    public int selectedPostagePosition=-1;//选中的运费索引

   @JSONField(deserialize = false, serialize = false)
   public String preStoreId;
   @JSONField(deserialize = false, serialize = false)
   public int is_used_prestore;//是否使用了会员卡
   @JSONField(deserialize = false, serialize = false)
    public OrderShipWay orderShipWay;//订单运费方式设置
   @JSONField(deserialize = false, serialize = false)
    public Coupon couponValue;//已经选中的代金券
   /**
    * 0 doubles as not yet computed, so setChildTradeItemInAll rescans the children whenever the
    * sum is still 0.
    */
   @JSONField(deserialize = false, serialize = false)
    public int childTradeItemInAll;//交易里面商品总条数
   /**
    * Filled lazily and cached by getTradeItemArrShowInTradeList; null until a child trade with
    * items is found.
    */
   @JSONField(deserialize = false, serialize = false)
    public List<TradeItemArr> tradeItemArrShowInTradeList;//用于tradelist中展示,最多取两个商品


    public String trade_id;
    public String vshop_id;
    public String trade_type;//trade类型，阶梯捆绑sc_treasure_trade，拼购 promtgroup_trade，限f ree_application_trade,免费试用free_trial_trade
    public String status;//订单状态 open已开启 closed已关闭 locked已锁定
    public String show_status;
    public String show_status_r; //退款状态: 无(''),退款中(processing),退款失败(refund_fail), 退款成功(completed), 退款关闭(closed)
    public String show_status_nr; //非退款状态: 待发货(wait-ship), 待收货(wait-recv), 待评价(wait-rate), 待付款(wait-pay), 已完成(completed), 待提货(wait-get), 交易关闭(closed) 准备中 (preparing)
    public String adjust_price;//调整金额 卖家调整后的金额
    public String discount_price;//优惠金额
    public String source;//来源 weixin pc wap
    public int order_number;//订单编号
    public int close_after;//剩余多少分钟关闭 0表示已关闭
    public String cancel_reason;
    public String name;//产品名称
    public String passport_id;//会员id
    public int closed_at;//关闭时间
    public int cancelled_at;//交易取消时间
    public int paid_at;//支付时间
    public String paid_price;//已支付金额
    public String total_items_price;//商品总价
    public String total_price;//交易价格
    public int number;//货品数量
    public String financial_status; //结算状态 pending待支付 paid已支付 partially_paid部分支付 refunded退款 voided已取消 authorized已授权
    public String fulfillment_status;
    public int fulfilled_at;
    public String img;//交易图片
    public int success_at;//交易成功时间
    public int has_encourage2recv;//是否可发起鼓励id
    public int has_fulfill;//交易是否有fulfill
    public int has_invoice;//交易是否有发票
    public InvoiceDetail invoice;//发票信息
    public Refund refund; //退款申请
    public int has_refund;//是否可以申请退款
    public int has_offline;
    public int encourage_avilable;//是否可以使用红包
    public String supplier_type; //供应商类型 distributor分销商
    public TradeInfo trade_info;//支付信息(商品信息)
    public List<TradeItemArr> trade_item_arr;  //商品数组
    public List<TradeArr> trade_arr; //父交易的子商品数组
    public List<Fulfill> fulfill_arr; //交易物流信息
    public Fulfill fulfill; //交易物流信息 (单个交易的子单，不同子单会有多条，显示在货品页面)
    public String supplier_id;//供应商id
    public String supplier_note;//留言信息
    public PayResultBean.Payment payment; //支付信息
    public String note;//卖家留言
    public String recv_name;//收货人
    public String recv_mobile;//收货人手机
    public Address_arrEntity address;
    public String shipping_price;//快递费用
    public String shipping_type;//快递方式
    public List<PreStoreAccount> prestore_accts;//会员卡金额
    public String subtotal_price;//总价
    public String shop_id;
    public String shop_type;
    public String wfx_event_id;
    public int is_set_trade_receipt_price;//是否被代客支付，0未，1是
    public int updated_at;
    public String id;
    public List<String> permit_actions;
    public String shipping_type_label;//配送方式
    public String create_type;//交易供应链
    public String create_info;
    public SupplierInfo supplier_info;//供应商info
    public int created_at;
    public String shipping_rate;//运费
    public List<String> allow_invoice_types;//可以开的发票类型
    public String finished_type;
    public int channel_id;
    public String event_id;
    public String prt_trade_id;
    public String out_trade_id;
    public List<String> c_permit_actions;//交易权限
    public String team_name;
    public int is_delayed_receipt;//延迟收货

    public String share_total_price;
    public String commission_amount;
    public int commission_cycle;
    public int is_split;
    public String split_rule;

    public EncourageInfo encourage_info;
    public int is_used_encourage;
    public int voucher_avilable;
    public int is_used_voucher;

    public int is_show_huidan;

    @JSONField(deserialize = false, serialize = false)
    public String getNoteHasDefault(){
        // Writes the default text into the note field itself when it is null or empty, so later
        // direct reads of note, and any later serialization, also see it.
        if (TextUtils.isEmpty(note)) note = "无";
        return note;
    }

    /**
     * Static nested, so it can be created without an enclosing TradeArr, unlike a non-static inner
     * class.
     */
    public static class EncourageInfo {
        public String icon;
        public String title;
        public String desc;
        public int is_recv;
    }

    @JSONField(deserialize = false, serialize = false)
    public String getPendingPrice() {
        String pendingPrice;
        // financial_status must be non-null here. A paid trade reports the attached payment's
        // paid_price, else total_price; e.g. payment.paid_price "88.00" is returned even if
        // total_price is "100.00".
        if (financial_status.equals(TradeArr.PAID)) {
            pendingPrice = total_price;
            if (payment != null) {
                pendingPrice = payment.paid_price;
            }
        } else {
            // Unpaid or partly paid: the base is total_price, or share_total_price for share
            // trades, and it is passed with paid_price to DoubleUtil.sub; String.valueOf does not
            // pad to two decimals, so a whole amount comes out as e.g. "70.0".
            double total = Utils.str2Double(total_price);
            if ("share".equals(create_type)) {
                total = Utils.str2Double(share_total_price);
            }
            double paid = Utils.str2Double(paid_price);
            pendingPrice = String.valueOf(DoubleUtil.sub(total, paid));
        }
        return pendingPrice;
    }

    public void setUniqueOrderShipWay() {
        // Only a single postage option is auto-selected; with zero or several options the
        // selection and orderShipWay are left as they were.
        if (postage != null && Utils.isListNotEmpty(postage.postage_items) && postage.postage_items.size() == 1) {
            selectedPostagePosition = 0;
            orderShipWay = postage.postage_items.get(0);
        }
    }


    /**
     * 非分享单返回TRADE_FROM_SUPPLIER；分享单无create_info返回2，b4c返回B4C_TRADE，其余返回0
     * @return
     */
    public int fetchOrderType() {
        int econdition;
        // A null or any non-share create_type falls through to TRADE_FROM_SUPPLIER.
        if("share".equals(create_type)){
            if(TextUtils.isEmpty(create_info)){
                econdition =  2;
            }else{
                econdition = "b4c".equals(create_info) ?  B4C_TRADE:0;
            }
        }else{
            econdition = TRADE_FROM_SUPPLIER;
        }
        return econdition;
    }

    @JSONField(deserialize = false, serialize = false)
    public int getChildTradeItemInAll() {
        return childTradeItemInAll;
    }

    @JSONField(deserialize = false, serialize = false)
    public void setChildTradeItemInAll() {
        // Sums the item counts of every child trade once; each child's trade_item_arr must be
        // non-null or the loop throws a NullPointerException. Example: children holding 2 and 3
        // items give 5.
        if(childTradeItemInAll==0){
            if(!Utils.isListNotEmpty(trade_arr)){
                return ;
            }

            for(TradeArr tradeArr :trade_arr){
                childTradeItemInAll+=tradeArr.trade_item_arr.size();
            }
        }
    }

    @JSONField(deserialize = false, serialize = false)
    public List<TradeItemArr> getTradeItemArrShowInTradeList() {
        // Runs only while the cache is null, so when the first child has no items getOneOrTwoItem
        // returns null and the work repeats on the next call.
        if(tradeItemArrShowInTradeList==null&&Utils.isListNotEmpty(trade_arr)){
            tradeItemArrShowInTradeList = getOneOrTwoItem(trade_arr.get(0));
            // Tops up a one-item list with the first item of the second child, which must then
            // have at least one item; e.g. children [A] and [B, C] give [A, B], while a first
            // child [A, B, C] alone gives [A, B].
            if(Utils.isListNotEmpty(tradeItemArrShowInTradeList)
                    && tradeItemArrShowInTradeList.size()<2 && trade_arr.size()>1){
                // The list is a copy, so the first child's own items stay as they are.
                tradeItemArrShowInTradeList.add(trade_arr.get(1).trade_item_arr.get(0));
            }
        }

        return tradeItemArrShowInTradeList;
    }

    /**
     * Returns a copy of up to two of the child's items; null when the child has no items.
     */
    private List<TradeItemArr> getOneOrTwoItem(TradeArr tradeArr){
        if(Utils.isListNotEmpty(tradeArr.trade_item_arr)){
            // subList(0, 2) takes indices 0 and 1, the first two items.
            if(tradeArr.trade_item_arr.size()>1){
                return new ArrayList<>(tradeArr.trade_item_arr.subList(0,2));
            }else{
                return new ArrayList<>(tradeArr.trade_item_arr);
            }

        }
        return null;
    }

    @JSONField(deserialize = false, serialize = false)
    public int getTradeSize() {
        // Same sum as setChildTradeItemInAll but cached separately in tradeSize; a total of 0 is
        // recomputed on every call, and an empty trade_arr returns 0.
        if(tradeSize==0 && Utils.isListNotEmpty(trade_arr)){
            for(TradeArr tradeArr :trade_arr){
                tradeSize+=tradeArr.trade_item_arr.size();
            }
        }

        return tradeSize;
    }

    public List<Fulfill> getChildFulfillArr() {
        // Merges the children's fulfill_arr lists only when none came from JSON, and trade_arr
        // must be non-null at that point. The merged list, even if empty, is kept, so later
        // changes to the children are not picked up.
        if(fulfill_arr==null){
            fulfill_arr=new ArrayList<>();
            for(TradeArr tradeArr : trade_arr){
                if(Utils.isListNotEmpty(tradeArr.fulfill_arr)){
                    fulfill_arr.addAll(tradeArr.fulfill_arr);
                }
            }
        }

        return fulfill_arr;
    }

}
