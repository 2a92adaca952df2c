package com.cyneren.wfx.comm.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose items pick their layout through registered providers. Subclasses register the
 * providers in registerItemProvider and call finishInitialize from their constructor.
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseRecyclerViewHolder> extends RecyclerView.Adapter<V> {
    protected Context mContext;
    protected List<T> mData;
    protected ProviderDelegate mProviderDelegate = new ProviderDelegate();

    public MultipleItemRvAdapter(Context context) {
        this(context, null);
    }

    public MultipleItemRvAdapter(Context context, List<T> data) {
        mContext = context;
        // A null list becomes a new empty list, so getItemCount needs no null check; a given list
        // is used directly, not copied.
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    /**
     * Without this call no provider is registered, and creating any view holder fails on a null
     * provider.
     */
    public void finishInitialize() {
        registerItemProvider();
    }

    /**
     * Spans an item of this type takes in a grid; the default is the whole row.
     */
    protected int getSpanSizeByType(int spanSize, int type) {
        return spanSize;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unregistered view type gives a null provider and a NullPointerException here.
        View view = LayoutInflater.from(parent.getContext()).inflate(mProviderDelegate.get(viewType).layout(), parent, false);
        // Always a plain BaseRecyclerViewHolder; the cast holds only when V is exactly that class.
        return (V) new BaseRecyclerViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(V holder, int position) {
        // Uses the holder's own view type rather than recomputing it from the data at position.
        BaseItemProvider<T, V> provider = mProviderDelegate.get(holder.getItemViewType());
        provider.convert(holder, mData.get(position), position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager present when the adapter is attached gets the span lookup.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getSpanSizeByType(grid.getSpanCount(), getItemViewType(position));
                }
            });
        }
    }

    /**
     * The registered providers by view type.
     */
    public class ProviderDelegate {
        private SparseArray<BaseItemProvider> providers = new SparseArray<>();

        /**
         * Also gives the provider the adapter's context. A second provider with the same view type
         * replaces the first.
         */
        public void registerProvider(BaseItemProvider provider) {
            provider.mContext = mContext;
            providers.put(provider.viewType(), provider);
        }

        public BaseItemProvider get(int viewType) {
            return providers.get(viewType);
        }
    }
}
