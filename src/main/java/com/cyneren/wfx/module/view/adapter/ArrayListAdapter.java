package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the list, the activity and its inflater, and the page counter
 * the paged lists use. Subclasses supply getView.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
	public List<T> mList;
	protected Activity mContext;
	protected LayoutInflater mInflater;
	protected ListView mListView;
	/**
	 * The page starts at 0 and changes only through pagePlusOne and setPageZero; the adapter never
	 * advances it itself.
	 */
	private int page;

	public ArrayListAdapter(Activity context) {
		this(context, null);
	}

	public ArrayListAdapter(Activity context, List<T> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// A null list becomes an empty ArrayList. A given list is kept as is, so its owner's
		// changes show through.
		mList = list == null ? new ArrayList<T>() : list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		// No bounds check is done; an out-of-range position throws.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it shifts when rows are removed.
		return position;
	}

	public List<T> getList() {
		return mList;
	}

	public void setList(List<T> list) {
		mList = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	/**
	 * Appends into mList, which may be the list handed to the constructor or setList, so that list
	 * grows too.
	 */
	public void addAll(List<T> list) {
		if (list != null) mList.addAll(list);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		// Out-of-range positions are ignored but still notify.
		if (position >= 0 && position < mList.size()) mList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Only the first equal element goes. For an Integer adapter, remove(5) picks the int overload
	 * above.
	 */
	public void remove(T item) {
		mList.remove(item);
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	public int getPage() {
		return page;
	}

	public void pagePlusOne() {
		page++;
	}

	public void setPageZero() {
		page = 0;
	}
}
