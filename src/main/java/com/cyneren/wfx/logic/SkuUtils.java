package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.cyneren.wfx.bean.product.SkuBean;

import java.util.ArrayList;
import java.util.List;

public class SkuUtils {

    /**
     * set sku item value
     * 1.if no option value,return "默认"
     * 2.return eg: 粉色 * 红色S 黄色L 绿色M
     * 3.if only one option,the separator may not appear in the string
     *
     * @param sku
     * @param separator the separator of option
     * @return
     */
    public static String setOptionToItemValue(SkuBean sku, String separator) {
        // A null sku gives an empty string rather than "默认".
        StringBuilder stringBuilder = new StringBuilder();
        List<String> datas = new ArrayList<>();
        datas.clear();
        if (sku == null){
            return stringBuilder.toString();
        }else {
            if (!TextUtils.isEmpty(sku.getOption1())) {
                datas.add(sku.getOption1());
            }
            if (!TextUtils.isEmpty(sku.getOption2())) {
                datas.add(sku.getOption2());
            }
            if (!TextUtils.isEmpty(sku.getOption3())) {
                datas.add(sku.getOption3());
            }
            if (!TextUtils.isEmpty(sku.getOption4())) {
                datas.add(sku.getOption4());
            }
            // The separator goes only between non-empty options, so a single option produces no
            // separator.
            for (int i = 0; i < datas.size(); i++) {
                stringBuilder.append(datas.get(i));
                if (i != datas.size() - 1) {
                    stringBuilder.append(separator);
                }
            }
            // If all four options are empty, "默认" is returned.
            if (stringBuilder.length()==0){
                stringBuilder.append("默认");
            }
        }
        return stringBuilder.toString();
    }
}
