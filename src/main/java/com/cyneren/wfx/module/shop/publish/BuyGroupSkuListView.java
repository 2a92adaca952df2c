/*
 * Adapts the product SKU price editor to group-buy prices. The constructor sets the inherited
 * isGroupBuy flag, and the overrides supply group-buy values: the hint range, the allowed price
 * range, each SKU's group-buy price and the two validation messages. setDataSource forwards to the
 * base setData.
 */
package com.cyneren.wfx.module.shop.publish;

import android.content.Context;
import android.util.AttributeSet;

import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.module.view.adapter.shop.publish.PublishProductSkuView;

import java.util.List;

/**拼团商品的规格列表view
 */
public class BuyGroupSkuListView extends PublishProductSkuView {

    public BuyGroupSkuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isGroupBuy = true;
    }

    @Override
    protected String getHintText(int position) {
        SkuBean skuBean = skuBeanList.get(position);

        String max;
        // A maximum containing "-" is shown as unlimited; for example, min "10" with max "-1"
        // gives "¥10 - 无限", while max "20" gives "¥10 - ¥20".
        if (skuBean.max_pt_price.contains("-")){
            max = "无限";
        }else {
            max = ("¥" + skuBean.max_pt_price);
        }

        return "¥" + skuBean.min_pt_price + " - " + max;
    }

    public void setDataSource(List<SkuBean> skuArr,boolean isShowPrice,boolean isShowHintText){
        // Only renames the three-argument setData of the base view.
        super.setData(skuArr,isShowPrice, isShowHintText);
    }

    @Override
    protected double[] getPriceRange(SkuBean skuBean) {
        return skuBean.getSkuRange();
    }

    @Override
    protected String getItemPrice(SkuBean skuBean) {
        return skuBean.getPt_price();
    }

    @Override
    protected String getEmptyPriceWaringMsg() {
        return "拼团价不能为空";
    }

    @Override
    protected String getWaringMsg() {
        return "拼团价需在可设置区间内";
    }

}
