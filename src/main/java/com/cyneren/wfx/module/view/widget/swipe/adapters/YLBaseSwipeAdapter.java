package com.cyneren.wfx.module.view.widget.swipe.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.cyneren.wfx.module.view.adapter.BaseViewHolder;

import java.util.List;

/**
 * List adapter of swipe rows (one open at a time) in the manner of MyAdapter: subclasses give the
 * row layout, the holder, the view lookup and the binding.
 */
public abstract class YLBaseSwipeAdapter<T> extends BaseSwipeAdapter {
    protected List<T> mDatas;
    protected Context mContext;
    protected LayoutInflater mInflater;

    /**
     * The list is held, not copied. A null list counts as empty in getCount.
     */
    public YLBaseSwipeAdapter(List<T> datas, Context context) {
        mDatas = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract BaseViewHolder createViewHolder();

    protected abstract void bindViewById(View view, BaseViewHolder holder);

    protected abstract int getItemRes();

    protected abstract void setItemValue(int position, BaseViewHolder holder);

    @Override
    public View generateView(int position, ViewGroup parent) {
        View view = mInflater.inflate(getItemRes(), parent, false);
        BaseViewHolder holder = createViewHolder();
        bindViewById(view, holder);
        // fillValues reads the holder back from this tag, so the tag must not be replaced.
        view.setTag(holder);
        return view;
    }

    @Override
    public void fillValues(int position, View convertView) {
        setItemValue(position, (BaseViewHolder) convertView.getTag());
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when items move.
        return position;
    }
}
