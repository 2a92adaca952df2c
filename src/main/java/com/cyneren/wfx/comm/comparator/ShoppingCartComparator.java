/*
 * Sorts cart entries by getUpdate_at, comparing the two values directly instead of subtracting
 * them, so only -1, 0 or 1 comes back.
 */
package com.cyneren.wfx.comm.comparator;

import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;

import java.util.Comparator;

/**购物车列表排序器
 *
 */
public class ShoppingCartComparator implements Comparator<ShoppingCartBean> {
    @Override
    public int compare(ShoppingCartBean o1, ShoppingCartBean o2) {
        // Newest first; equal times return 0.
        return o1.getUpdate_at() > o2.getUpdate_at() ? -1 : (o1.getUpdate_at() < o2.getUpdate_at() ? 1 : 0);
    }
}
