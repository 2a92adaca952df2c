package com.cyneren.wfx.comm.recyclerview;

import android.content.Context;

/**
 * One item layout of a MultipleItemRvAdapter: its view type, its layout and how data is bound.
 */
public abstract class BaseItemProvider<T, V extends BaseRecyclerViewHolder> {
    /* set by the adapter when the provider is registered */
    public Context mContext;

    /**
     * Must be unique within an adapter: a later provider with the same type replaces the earlier
     * one.
     */
    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V holder, T data, int position);
}
