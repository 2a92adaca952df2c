package com.cyneren.wfx.comm;

import com.cyneren.wfx.bean.product.SkuBean;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    private static final String TAG = "ListUtils";

    /**
     * Always returns false whatever the lists contain; the intersection it builds is unused.
     */
    public static boolean checkIntersection(List<String> list1, List<String> list2) {
        if (list1 == null || list2 == null) return false;
        List<String> list3 = new ArrayList<>();
        for (String skuId1 : list1) {
            for (String skuId2 : list2) {
                if (skuId1.equals(skuId2)) {
                    list3.add(skuId1);
                }
            }
        }
        return false;
    }

    /**
     * Returns null if either list is null. Duplicates come out once for each matching pair, e.g.
     * ["a","a"] and ["a"] give ["a","a"].
     */
    public static List<String> getIntersectionList(List<String> list1, List<String> list2) {
        if (list1 == null || list2 == null) return null;
        List<String> list3 = new ArrayList<>();
        for (String skuId1 : list1) {
            for (String skuId2 : list2) {
                if (skuId1.equals(skuId2)) {
                    list3.add(skuId1);
                }
            }
        }
        return list3;
    }

    /**
     * Neither list may be null. After the swap the result holds elements of the shorter list, so
     * which side's beans are returned depends on the sizes.
     */
    public static List<SkuBean> getInterSectionBean(List<SkuBean> list1, List<SkuBean> list2) {
        //list1 list2谁大进行了 交换
        if (list1.size() > list2.size()) {
            List<SkuBean> tempList = list1;
            list1 = list2;
            list2 = tempList;
        }
        List<SkuBean> list3 = new ArrayList<>();
        for (SkuBean skuId1 : list1) {
            for (SkuBean skuId2 : list2) {
                if (skuId1.getSku_id().equals(skuId2.getSku_id())) {
                    list3.add(skuId1);
                }
            }
        }
        return list3;
    }


}
