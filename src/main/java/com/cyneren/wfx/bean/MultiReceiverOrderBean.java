/*
 * Each instance represents one order in a batch made from multi-spec pricing or one-click copy. It
 * holds the trade info, the product and the chosen SKU. buildTrade turns this into a single-item
 * Trade for batch creation, taking the address, note and shipping method from tradeArr. Price,
 * quantity and SKU id come from selectedSku. Prestore and group-buy data come from productBean.
 */
package com.cyneren.wfx.bean;

import android.text.TextUtils;

import com.cyneren.wfx.bean.order.CategoryItem;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.trade.PreStoreAccount;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.batchCreateTrade.Trade;
import com.cyneren.wfx.bean.trade.batchCreateTrade.TradeItem;
import com.cyneren.wfx.comm.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 多规格不同批发价+一键复制 后生成的多个订单
 */
public class MultiReceiverOrderBean implements Serializable {

    private static final long serialVersionUID = 5296197806597134235L;

    public TradeArr tradeArr;
    public ProductBean productBean;

    public SkuBean selectedSku;
    public List<SkuBean> selectedSkus = new ArrayList<>();

    public List<CategoryItem> selectedItems = new ArrayList<>();

    public String skuContent;

    /**
     * Needs productBean, selectedSku, tradeArr, tradeArr.address and tradeArr.orderShipWay to be
     * non-null. selectedSkus, selectedItems and skuContent are not read here.
     */
    public Trade buildTrade() {
        Trade trade = new Trade();
        // 使用第一个已勾选的预存款账户
        if (Utils.isListNotEmpty(productBean.prestore_accts)) {
            for (PreStoreAccount account : productBean.prestore_accts) {
                // A checked account with an empty prestore_id is skipped. If no account qualifies,
                // prestore_id and is_used_prestore keep the defaults of Trade.
                if (account.isChecked && !TextUtils.isEmpty(account.prestore_id)) {
                    trade.prestore_id = account.prestore_id;
                    trade.is_used_prestore = 1;
                    break;
                }
            }
        }
        trade.supplier_id = productBean.supplier_id;
        // The address is converted first, because trade.name below is read from the converted
        // address.
        trade.address = tradeArr.address.toTradeShip();
        trade.is_express = 1;
        trade.name = trade.address.name;
        trade.note = tradeArr.note;
        trade.shipping_type = tradeArr.orderShipWay.shipping_type;
        trade.trade_item_arr = new ArrayList<>();
        TradeItem item = new TradeItem();
        // The unit price comes from the SKU's split-rule price, and the quantity from the amount
        // chosen for that SKU.
        item.price = selectedSku.getVip_priceBySpliteRule();
        item.product_id = productBean.product_id;
        item.quantity = selectedSku.quantityBuy;
        item.sku_id = selectedSku.getSku_id();
        // 拼团
        if (productBean.team_info != null) {
            // A team id is set only when the product belongs to a group buy.
            item.team_id = productBean.team_info.team_id;
        }
        trade.trade_item_arr.add(item);
        return trade;
    }
}
