/*
 * Builds trade request beans from SKU lists and checked cart lines, and applies bulk pricing rules
 * to SKUs. setRealPrice first resets every SKU's real price, then sums units and retail value and
 * asks judgeDisCountType for the first rule met. It then writes the lower of the VIP price and the
 * rule result into each SKU. judgeDisCountType returns a rate through the static discout_price
 * field and sorts the rule list in place.
 */
package com.cyneren.wfx.logic;

import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.product.Bulk_ruleEntity;
import com.cyneren.wfx.bean.product.Bulk_ruleEntity.Rule_arrEntity;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.shopcart.OrdersBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.bean.trade.HttpSkuBean;
import com.cyneren.wfx.bean.trade.HttpTradeBean;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TradeLogic {

    /**
     * Sentinel results of judgeDisCountType, compared with == in setRealPrice. Any other returned
     * value is a rule's fixed price.
     */
    private static final double NO_DISCOUNT = -1000;//没有打折
    private static final double PRICE_BY_DISCOUNT = -1001;//根据折扣打


    /**
     * Uses getQuantity, not getNum, and keeps zero amounts. Every SKU gets the same price
     * formatted by Utils.formatPrice, or no price when price is null.
     */
    public static List<HttpSkuBean> parseSku2Trades(Double price,List<SkuBean> skuList) {
        if (!Utils.isListNotEmpty(skuList)) {
            return null;
        }
        List<HttpSkuBean> tradeList = new ArrayList<HttpSkuBean>();
        for (SkuBean skuBean : skuList) {
            HttpSkuBean tradeBean = new HttpSkuBean();
            tradeBean.setQuantity(skuBean.getQuantity());
            tradeBean.setSku_id(skuBean.getSku_id());
            //设置价格
            if (price != null) {
                tradeBean.setPrice(Utils.formatPrice(price));
            }
            tradeList.add(tradeBean);
        }
        return tradeList;
    }

    /**
     * 采购单转成 购买的结构:skuid,num
     *
     * @param list
     * @return
     */
    public static List<HttpSkuBean> parseSku2PurchaseTrades(List<SkuBean> list, String team_id) {
        // Unlike parseSku2Trades, skips SKUs whose num is 0, uses num as the quantity and tags
        // each item with team_id. Null or empty input returns null, while all-zero input returns
        // an empty list.
        if (list == null) {
            return null;
        }
        if (list.size() == 0) {
            return null;
        }

        List<HttpSkuBean> tradeList = new ArrayList<HttpSkuBean>();
        HttpSkuBean tradeBean = null;
        for (SkuBean skuBean : list) {
            if (skuBean.getNum() == 0) {
                continue;
            }
            tradeBean = new HttpSkuBean();
            tradeBean.setQuantity(skuBean.getNum());
            tradeBean.setSku_id(skuBean.getSku_id());
            tradeBean.team_id = team_id;
            tradeList.add(tradeBean);
        }
        return tradeList;
    }

    /**
     * Makes one trade per shop that has lines, with the fixed source tag and the passport id read
     * once from preferences. Only checked lines with published equal to 1 become items, each
     * carrying its VIP price by split rule when a price exists. A shop whose lines are all
     * unchecked still yields a trade with an empty item list.
     */
    public static HttpTradeBean[] parseOrders2Trades(List<ShoppingCartBean> list) {
        if (!Utils.isListNotEmpty(list)) {
            return null;
        }
        String passport_id = PreferenceUtil.getInstance().getPassport_id();
        HttpTradeBean[] httpTradeBeans = new HttpTradeBean[list.size()];
        int index = 0;
        for (ShoppingCartBean shoppingCartBean : list) {
            List<OrdersBean> orders = shoppingCartBean.getOrders();
            if (!Utils.isListNotEmpty(orders)) {
                continue;
            }
            HttpTradeBean httpTradeBean = new HttpTradeBean();
            httpTradeBean.setSource("android_ylwfx");
            httpTradeBean.setPassport_id(passport_id);
            httpTradeBean.supplier_id = shoppingCartBean.getSupplier_id();

            List<HttpSkuBean> httpSkuBeans = new ArrayList<HttpSkuBean>();
            for (OrdersBean ordersBean : orders) {
                if (!ordersBean.isChecked() || ordersBean.getPublished() != 1) {
                    continue;
                }
                HttpSkuBean httpSkuBean = new HttpSkuBean();
                httpSkuBean.setQuantity(ordersBean.getQuantity());
                httpSkuBean.setSku_id(ordersBean.getSku_id());
                httpSkuBean.team_id = ordersBean.getTeam_id();
                httpSkuBean.product_id = ordersBean.getProduct_id();
                httpSkuBean.supplier_id = shoppingCartBean.getSupplier_id();
                if (ordersBean.getPrice() != null) {
                	httpSkuBean.setPrice(String.valueOf(ordersBean.getPrice().getVip_priceBySpliteRule()));
				}
				httpSkuBeans.add(httpSkuBean);
			}
			httpTradeBean.setTrade_item_arr(httpSkuBeans);
			httpTradeBeans[index] = httpTradeBean;
			index++;
		}
		return httpTradeBeans;
	}

	/**
	 * 设置真实的价格
	 * @param skuBeanList 传入的数据结构为总的sku List，前提是有阶梯价格
	 * @param rule_entity
	 * @return true 表示是有折扣，false 表示没有折扣
	 */
	public static boolean setRealPrice(List<SkuBean> skuBeanList, Bulk_ruleEntity rule_entity) {
		// Example with a fixed-price rule: SKUs of num 3 at retail 10.5 and num 2 at 20 total 5
		// units and 71.5. If the matching rule's value is 18, a SKU with VIP price 19 gets 18 and
		// one with VIP price 15 keeps 15. Returns false, with every real price left at
		// Double.MAX_VALUE, when there is no rule, no units or no match.
		restoreAllPrice(skuBeanList);
		if (rule_entity == null) {
			return false;
		}
		Object[] skuQuantity = calculateTotalPrice(skuBeanList);
		long totalQuantity = Long.parseLong(skuQuantity[0].toString());
		double totalPrice = Double.valueOf(skuQuantity[1].toString());
		if (totalQuantity == 0) {
			return false;
		}
		double hasDiscount = judgeDisCountType(rule_entity, totalQuantity, totalPrice);
		MLog.e("Test",Double.toString(hasDiscount)+"最终的类型");
		if (hasDiscount == NO_DISCOUNT) {// 不打折
			return false;
		}
		double discount;
		if (hasDiscount == PRICE_BY_DISCOUNT) {
			discount = discout_price;
		} else {
			discount = hasDiscount;
		}
		for (SkuBean skuBean : skuBeanList) {
			double rp = Utils.str2Double(skuBean.getRetail_price());
			double dp = Utils.str2Double(skuBean.getVip_priceBySpliteRule());
			if (hasDiscount == PRICE_BY_DISCOUNT) {
				// For a rate rule, the candidate price is the rate times the retail price, still
				// capped by the VIP price.
				skuBean.setReal_price(Math.min(dp, discount * rp));
			} else {
				skuBean.setReal_price(Math.min(dp, discount));
			}

		}
		return true;

	}

	/**
	 * 根据type 目前有数量价，和数量折
	 * @param rule_entity
	 * @param totalQuantity
	 * @param totalPrice
	 * @return
	 */

	private static double discout_price;//按折扣打的值
	/**
	 * Sorts the rules by value, highest first, then scans from the lowest value up and returns the
	 * first rule met. The full_number bulk type compares total units with num using >=; any other
	 * type compares total retail value with amount using a strict >. Example with fixed prices
	 * 100, 90 and 80 needing 10, 20 and 50 units: 25 units fail the 80 rule, so 90 is returned.
	 */
	private static double judgeDisCountType(Bulk_ruleEntity rule_entity, long totalQuantity, double totalPrice) {
		if (rule_entity == null) {
			return NO_DISCOUNT;
		}
		boolean flag = false;
		String full_by = rule_entity.getBulk_type();
		String bulk_type = rule_entity.getPrice_type();
		List<Rule_arrEntity> ruleList = rule_entity.getRule_arr();
		if (ruleList == null) {
			return NO_DISCOUNT;
		}
		if (full_by.equals("full_number")) {
			flag = true;// 按数量
		}
		boolean isDisCount = !bulk_type.equals("price");// 折扣
		double discount;
		Collections.sort(ruleList, new sortRuleArrEntities());
		for (int i = ruleList.size() - 1; i >= 0; i--) {
			Rule_arrEntity rule_arrEntity = ruleList.get(i);
			int num = rule_arrEntity.getNum();
			double amount = Utils.str2Double(rule_arrEntity.getAmount());
			boolean isOk;

			if (flag) {
				isOk = totalQuantity >= num;
			} else {
				isOk = totalPrice > amount;
			}
			if (isOk) {
				if (isDisCount) {
					discount = Utils.str2Double(rule_arrEntity.getValue());
					// A price type other than "price" is a rate. The rate is handed over in
					// discout_price, and the value returned is only the sentinel.
					discout_price = discount;
					discount = PRICE_BY_DISCOUNT;
				} else {
					discount = Utils.str2Double(rule_arrEntity.getValue());
				}
				return discount;
			}
		}
		return NO_DISCOUNT;
	}

	/**
	 * 将所有SKU价格恢复到原来的价格
	 * @param skulist
	 */
	public static void restoreAllPrice(List<SkuBean> skulist) {
		// Setting Double.MAX_VALUE clears any earlier bulk price. setRealPrice calls this first so
		// that a SKU no longer qualifying keeps no old discount.
		if (skulist == null) {
			return;
		}
		for (SkuBean skuBean : skulist) {
			skuBean.setReal_price(Double.MAX_VALUE);
		}
	}

	/**
	 * Returns a Long unit count and a Double retail total in an Object array, which setRealPrice
	 * reads back through toString. SKUs with num 0 are skipped.
	 */
	private static Object[] calculateTotalPrice(List<SkuBean> skulist) {
		if (skulist == null) {
			return null;
		}
		long quantity = 0;
		double total = 0;
		for (SkuBean skuBean : skulist) {
			long num = skuBean.getNum();
			if (num == 0) {
				continue;
			}
			quantity += num;
			total += Utils.str2Double(skuBean.getRetail_price()) * num;
		}
		return new Object[] { quantity, total };
	}

	/**
	 * Orders rules by numeric value, highest first; equal values compare as 0.
	 */
	static class sortRuleArrEntities implements Comparator<Rule_arrEntity> {
		@Override
		public int compare(Rule_arrEntity rule_arrEntity_s, Rule_arrEntity rule_arrEntity_t) {
			double rule_s = Utils.str2Double(rule_arrEntity_s.getValue());
			double ruel_t = Utils.str2Double(rule_arrEntity_t.getValue());
			double sort = rule_s - ruel_t;
			if (sort > 0) {
				return -1;
			} else if (sort < 0) {
				return 1;
			} else {
				return 0;
			}
		}
	}

}
