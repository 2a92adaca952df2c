/*
 * Turns product data into option pickers and prices for SKU selection. parseProductBeans groups a
 * product's SKUs into one CategoryBean per option, each holding a CategoryItem for every distinct
 * option value. getSelectedCategoryItem narrows the SKU lists of the chosen items to their common
 * SKUs, and getPriceBySkus totals retail and VIP prices over the quantities set on SKUs.
 * getPriceRange derives a lower and upper price bound from a product's SKUs, and getPrice clamps
 * an amount into such a bound.
 */
package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.cyneren.wfx.bean.order.CategoryBean;
import com.cyneren.wfx.bean.order.CategoryItem;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.ProductOptionArr;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.ListUtils;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ProductInfoLogic {

    private static final String TAG = "Logic";

    /**
     * 解析商品信息
     */
    public static List<CategoryBean> parseProductBeans(ProductBean productBean) {

        if (productBean == null) {
            return null;
        }

        List<ProductOptionArr> product_option_arr = productBean.getProduct_option_arr();
        if (product_option_arr == null) {
            return null;
        }

        List<SkuBean> skus = productBean.getSku_arr();

        List<CategoryBean> caList = new ArrayList<>();
        for (ProductOptionArr productOptionArr : product_option_arr) {

            int position = productOptionArr.getPosition();

            String name = productOptionArr.getName();

            // When the product has no SKU list every option is skipped, so the result is an empty
            // list rather than null.
            if (skus != null) {

                CategoryBean categoryBean = new CategoryBean();
                // Category and item ids are fresh random UUIDs on every parse, so they differ
                // between calls for the same product.
                categoryBean.setCategoryId(String.valueOf(UUID.randomUUID()));
                categoryBean.setCategoryName(name);
                List<CategoryItem> cItems = new ArrayList<>();
                categoryBean.setCagetoryItem(cItems);

                // Maps option value to its item, so SKUs sharing a value join one item while
                // cItems keeps first-seen order; for example at position 0, SKUs whose option1 is
                // red, blue, red give item red with two SKUs and item blue with one.
                Map<String, CategoryItem> itLists = new HashMap<>();

                for (SkuBean skuBean : skus) {
                    String optionName = getItemName(position, skuBean);

                    if (TextUtils.isEmpty(optionName)) {
                        continue;
                    }

                    CategoryItem it;
                    if (itLists.containsKey(optionName)) {
                        it = itLists.get(optionName);
                    } else {
                        it = new CategoryItem();
                        String id = String.valueOf(UUID.randomUUID());
                        it.setItemId(id);
                        it.setName(optionName);
                        itLists.put(optionName, it);
                        cItems.add(it);
                    }
                    it.addSkuid(skuBean.getSku_id());
                    it.addSkuBean(skuBean);

                }

                caList.add(categoryBean);
            }

        }

        return caList;
    }

    /**
     * 获取已经选中的商品的零售价和VIP价
     */
    public static Double[] getPriceBySkus(List<SkuBean> skuBeans) {
        if (skuBeans == null) {
            return null;
        }

        double retailPrice = 0D;  //零售价
        double vipPrice = 0D;     //VIP价

        for (SkuBean skuBean : skuBeans) {
            // A quantity of zero adds nothing; any other quantity, including a negative one, is
            // multiplied in.
            long num = skuBean.getNum();
            if (num == 0) {
                continue;
            }

            double retailP = Utils.str2Double(skuBean.getRetail_price());
            double vipP = Utils.str2Double(skuBean.getVip_priceBySpliteRule());
            //取vip分销价和vip价中的较小值
            vipP = Math.min(skuBean.getReal_price(), vipP);

            // For example num 2, retail "10", VIP "8" and real price 7 add 20 to the retail total
            // and 14 to the VIP total.
            retailPrice += retailP * num;
            vipPrice += vipP * num;

        }

        // Index 0 holds the retail total and index 1 the VIP total.
        return new Double[]{retailPrice, vipPrice};

    }

    /**
     * Positions 0 to 3 select option1 to option4; any other position also yields the default name,
     * so the result is never empty.
     */
    private static String getItemName(int position, SkuBean skuBean) {
        String optionName = "";
        // An empty option value falls back to the default name.
        if (position == 0) {
            optionName = skuBean.getOption1();
        } else if (position == 1) {
            optionName = skuBean.getOption2();
        } else if (position == 2) {
            optionName = skuBean.getOption3();
        } else if (position == 3) {
            optionName = skuBean.getOption4();
        }

        if (TextUtils.isEmpty(optionName)) {
            optionName = "默认";
        }

        return optionName;
    }

    /**
     * 求取发送选中的selectedSkuItem
     */
    public static List<SkuBean> getSelectedCategoryItem(List<CategoryItem> list) {

        if (list == null) return null;

        // An empty input list leaves this null, so null is returned for both null and empty input.
        List<SkuBean> skuBeans = null;

        for (CategoryItem categoryItem : list) {
            List<SkuBean> discountList = categoryItem.getSkuBean();

            if (skuBeans == null) {
                // The first item's own SKU list is the starting set and is returned as is when
                // only one item is given; each later item narrows it through
                // ListUtils.getInterSectionBean.
                skuBeans = discountList;
            } else {
                skuBeans = ListUtils.getInterSectionBean(skuBeans, discountList);
            }

        }
        return skuBeans;
    }

    public static Double[] getPriceRange(ProductBean bean) {

        if (bean == null)
            return null;

        List<SkuBean> skuBeans = bean.getSku_arr();
        // vipMax starts at 0, and vipMin at -1 marks that no lower bound has been seen yet; an
        // empty SKU list therefore returns [-1, 0].
        double vipMax=0,vipMin=-1;
        for (SkuBean productBean : skuBeans) {
            //获取零售价
            double retailMax = Utils.str2Double(productBean.getMax_retail_price());
            double retailMin = Utils.str2Double(productBean.getMin_retail_price());

            //获取vip价格&&零售价
            double vipLimit = Utils.str2Double(productBean.getVip_priceBySpliteRule());

            // A SKU's lower bound is the larger of its VIP price and its minimum retail price.
            double realLimit = Math.max(vipLimit, retailMin);
            //如果零售价有一个是-1则,表示不限制
            if (retailMax == -1) retailMax =Integer.MAX_VALUE;

            //求取最大值
            if (retailMax > vipMax) {
                vipMax = retailMax;
            }
            if ((realLimit < vipMin) || vipMin==-1) {
                vipMin = realLimit;
            }
        }

        // For example SKU A with max 100, min 50, VIP 40 and SKU B with max -1, min 30, VIP 35
        // give lower bounds 50 and 35 and upper bounds 100 and unlimited, so the result is [35,
        // -1].
        Double priceRange[] = new Double[]{vipMin,vipMax};
        //最大值变-1
        if (priceRange[1] == Integer.MAX_VALUE) {
            priceRange[1] = -1.0;
        }
        return priceRange;
    }

    /**
     * Clamps orignal into [priceRange[0], priceRange[1]]; an upper bound of -1 means no limit.
     */
    public static double getPrice(double orignal,double[] priceRange) {
        // With the range [35, -1], 20 becomes 35 and 500 stays 500 because the upper check is
        // skipped.
        if (orignal<priceRange[0])
            return priceRange[0];
        else if (priceRange[1] != -1 && orignal>priceRange[1])
            return priceRange[1];
        return orignal;
    }
}
