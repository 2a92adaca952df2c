/*
 * Base RecyclerView adapter over a list, with an optional single header at adapter position 0 and
 * an optional footer at the last position. Subclasses build and bind only normal rows through
 * onCreate and onBind, and they receive list indexes rather than adapter positions. With a header,
 * adapter position p maps to list index p - 1. A page counter is kept for callers that load data
 * in pages.
 */
package com.cyneren.wfx.module.view.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    protected List<T> mList;
    protected Context mContext;
    protected OnItemClickListener mListener;
    protected View mHeaderView;
    protected View mFooterView;
    /**
     * Only changed by pagePlusOne, setPageZero and setPageOne; the adapter itself never reads it.
     */
    protected int page;

    public BaseRecyclerAdapter(Context context) {
        this(context, null);
    }

    public BaseRecyclerAdapter(Context context, List<T> list) {
        mList = list;
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T t);
    }

    public void remove(int position) {
        remove(position, true);
    }

    /**
     * A position at or beyond the list size is ignored, but the notification still fires when
     * notify is true.
     */
    public void remove(int position, boolean notify) {
        if (mList != null && mList.size() > position) mList.remove(position);
        if (notify) notifyDataSetChanged();
    }

    /**
     * mList must be non-null here, unlike in the index-based remove.
     */
    public void remove(T t) {
        mList.remove(t);
        notifyDataSetChanged();
    }

    /**
     * A null or already empty list causes no notification.
     */
    public void clear() {
        if (mList != null && mList.size() > 0) {
            mList.clear();
            notifyDataSetChanged();

        }

    }


    public int getPage() {

        return page;
    }

    public void pagePlusOne() {


        page += 1;
    }

    public void setPageZero() {

        page = 0;
    }

    public void setPageOne() {

        page = 1;
    }

    public void setHeaderView(View v, boolean notify) {
        mHeaderView = v;
        if (notify) notifyItemInserted(0);
    }

    public void setHeaderView(View v) {
        setHeaderView(v, true);
    }


    public void setFooterView(View v) {
        mFooterView = v;
        // getItemCount already counts the new footer, so this notifies its final index; with a
        // header and 3 items the count is 5 and the insert is at 4.
        notifyItemInserted(getItemCount() - 1);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * When mList is null, the caller's list object itself becomes the backing list, so later edits
     * through this adapter change the caller's list.
     */
    public void addAll(List<T> list) {
        if (mList == null) {
            mList = list;
        } else mList.addAll(list);
        notifyDataSetChanged();
    }

    public void add(T t) {
        add(t, true);
    }

    public void add(T t, boolean notify) {
        // mList must be non-null; a null list here throws NullPointerException.
        mList.add(t);
        if (notify) notifyItemInserted(getLastPosition());
    }

    public int getLastPosition() {
        // The new item is the last list entry, shifted by one when a header exists; a footer after
        // it does not change its index.
        return getRealPositionByListPosition(mList.size() - 1);
    }

    /**
     * The footer is checked first; with only a footer and an empty list the count is 1, so
     * position 0 is reported as a footer, not a header.
     */
    @Override public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && mFooterView != null) return TYPE_FOOTER;
        if (position == 0 && mHeaderView != null) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the stored View instances directly, so each of them can
        // appear only once.
        if (mHeaderView != null && viewType == TYPE_HEADER) return new Holder(mHeaderView);
        if (mFooterView != null && viewType == TYPE_FOOTER) return new Holder(mFooterView);
        return onCreate(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public List<T> getList() {
        return mList;
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) return;
        if (getItemViewType(position) == TYPE_FOOTER) return;
        // pos and data are captured when the row is bound, and the click listener reports those
        // values.
        final int pos = getRealPosition(holder);
        final T data = mList.get(pos);
        onBind(holder, pos, data);
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mListener.onItemClick(pos, data);
                }
            });
        }
    }

    public abstract void onBind(RecyclerView.ViewHolder holder, int position, T data);

    /**
     * fix for StaggeredGridLayoutManager
     * @param holder
     */
    @Override public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Full span is set for layout position 0 only, so the first row spans every column in a
        // staggered grid even when no header is set.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    /**
     * fix for GridLayoutManager
     * @param recyclerView
     */
    @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Only the header row spans all columns; footer rows take one span like normal items.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_HEADER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * header always  0  footer  position = getItemCount - 1
     * 获取header与footer对应的position  返回-1 就是header，返回相等就是footer
     * 其他就是实际上在list集合中所对应的 index
     * @param holder
     * @return
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // With a header, position 0 yields -1 here, so callers must not use that result as a list
        // index.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * return Real position by mList position
     * @param listPosition
     * @return
     */
    public int getRealPositionByListPosition(int listPosition) {
        return mHeaderView == null ? listPosition : listPosition + 1;
    }

    @Override public int getItemCount() {
        // Example: 10 items with a header and a footer gives 12; a null list with only a header
        // gives 1.
        int footerAnother = mFooterView == null ? 0 : 1;
        if (mList == null) {
            return mHeaderView == null ? footerAnother : footerAnother + 1;
        }
        return mHeaderView == null ? footerAnother + mList.size() : footerAnother + mList.size() + 1;
    }


    public class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
