package com.cyneren.wfx.module.shop.ShopProduct;

/**
 * A list that rows can be dragged in (onItemMove) or swiped out of (onItemDismiss).
 */
public interface ItemTouchHelperAdapter {
    /**
     * Both are adapter positions at the time of the move.
     */
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
