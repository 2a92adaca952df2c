package com.cyneren.wfx.module.mine.refundTrade;

/**
 * Told by a refund list tab how many refunds it holds; position is the tab index.
 */
public interface RefundTradeListener {
    /**
     * count is the tab's whole total, not a change.
     */
    void getApplyCount(int position, int count);
}
