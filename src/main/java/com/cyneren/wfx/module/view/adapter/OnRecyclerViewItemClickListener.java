package com.cyneren.wfx.module.view.adapter;

/**
 * Row click of a RecyclerView list; position is the row's index in the list.
 */
public interface OnRecyclerViewItemClickListener {
    /**
     * Only the index is passed, so the receiver looks the row up itself.
     */
    void onItemClick(int position);
}
