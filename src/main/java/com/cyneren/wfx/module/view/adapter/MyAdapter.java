/*
 * Generic list adapter template where subclasses supply the row layout, a holder object, how to
 * find views into that holder, and how to fill it for a position. getView inflates and binds views
 * only for new rows, then on every call fills the row through both setItemValue overloads, the
 * abstract one first.
 */
package com.cyneren.wfx.module.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MyAdapter<T> extends BaseAdapter {
	protected List<T> mDatas;
	protected Context mContext;
	protected LayoutInflater mInflater;

	public MyAdapter(List<T> mDatas, Context mContext) {
		this.mDatas = mDatas;
		this.mContext = mContext;
		mInflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	protected abstract void bindViewById(View view, BaseViewHolder mHolder);

	protected abstract BaseViewHolder createViewHolder();

	protected abstract int getItemRes();

	protected abstract void setItemValue(int position, BaseViewHolder holder);

	/**
	 * Optional hook that also receives the row view; it is empty here and runs after the abstract
	 * setItemValue on every bind.
	 */
	protected void setItemValue(int position, BaseViewHolder holder, View view) {

	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list shows nothing.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		BaseViewHolder mHolder;
		if (view == null) {
			mHolder = createViewHolder();
			view = mInflater
					.inflate(getItemRes(), parent, false);
			bindViewById(view, mHolder);
			view.setTag(mHolder);
		} else {
			mHolder = (BaseViewHolder) view.getTag();
		}
		setItemValue(position, mHolder);
		setItemValue(position, mHolder, view);
		view.setTag(mHolder);
		return view;
	}
}
