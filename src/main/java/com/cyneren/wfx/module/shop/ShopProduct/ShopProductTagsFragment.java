/*
 * Shows a shop's product categories as a reorderable list with a normal mode and an edit mode,
 * keeping two lists: realList holds the last loaded or saved state, and mTempList holds the
 * working copy that the adapter displays and edits. setTags and updateTag fill both lists. Deletes
 * and drag moves change only mTempList. Saving sends mTempList and copies it into realList on
 * success, and cancelling refills mTempList from realList. Each mode change shows or hides the
 * edit header and switches the adapter's row layout.
 */
package com.cyneren.wfx.module.shop.ShopProduct;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺商品管理中的分类管理
 */
public class ShopProductTagsFragment extends BaseFragment implements
		TagsListAdapter.OnStartDragListener, ShopProductActivity.OnChangeTagFragmentMode,TagsListAdapter.OnDeleteItemListener {

	private ItemTouchHelper mItemTouchHelper;
	private TagsListAdapter mAdapter;
	private View editTitle;
	private View space;
	/**
	 * 当前的模式
	 */
	private int currentMode = TagsListAdapter.MODE_NORMAL;

	/**
	 * The adapter adopts mTempList itself as its item list in initView, so adapter deletes and
	 * drag moves edit this list directly.
	 */
	protected List<ProductCategoryBean> mTempList = new ArrayList<>();
	protected List<ProductCategoryBean> realList = new ArrayList<>();


	public static ShopProductTagsFragment newInstance() {
		Bundle args = new Bundle();
		ShopProductTagsFragment fragment = new ShopProductTagsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void initView(View contentView) {
		super.initView(contentView);
		editTitle = contentView.findViewById(R.id.editTitle);
		space = contentView.findViewById(R.id.space);
		RecyclerView list = (RecyclerView) contentView.findViewById(R.id.tagsRecyclerView);
		list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mAdapter = getAdapter();
		mAdapter.setmFragment(this);
		// The adapter's list is still null here, so it keeps this exact list object rather than a
		// copy, and later changes to mTempList appear after a notify.
		mAdapter.addAll(mTempList);
		mAdapter.setOnDeleteItemListener(this);
		list.setAdapter(mAdapter);
		ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter, getActivity());
		mItemTouchHelper = new ItemTouchHelper(callback);
		mItemTouchHelper.attachToRecyclerView(list);

		requestTags();
	}

	protected TagsListAdapter getAdapter(){
		return new TagsListAdapter(getActivity(),this);
	}

	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		mItemTouchHelper.startDrag(viewHolder);
	}

	@Override
	protected int getChildFragmentLayout() {
		return R.layout.fragment_shop_product_tag;
	}


	/**
	 * Asks the host activity to fetch categories, but only while attached and only when hosted by
	 * ShopProductActivity.
	 */
	private void requestTags() {
		if (isAdded() && getActivity() instanceof ShopProductActivity) {
			((ShopProductActivity) getActivity()).requestTags();
		}
	}

	public static final int REQUEST_TAG_DETAIL = 100;



	/**
	 * 改变了模式 编辑模式/普通模式
	 */
	@Override
	public void onChangeMode(int mode) {
		currentMode = mode;
		// Flips the header's visibility instead of reading mode: GONE becomes VISIBLE, and space
		// then takes the opposite value, here GONE.
		editTitle.setVisibility(editTitle.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		space.setVisibility(editTitle.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		mAdapter.changeMode(mode);
	}

	@Override
	public int getCurrentMode() {
		return currentMode;
	}

	/**
	 * 取消了编辑
	 */
	@Override
	public void onCancelOperate() {
		// clear() empties mTempList, because that is the adapter's list, then addAll copies
		// realList's elements back in, restoring the last saved order.
		mAdapter.clear();
		mAdapter.addAll(realList);
	}

	/**
	 * 保存了编辑
	 */
	@Override
	public void onSaveOperate() {
		NetworkRepository.requestBulkEditTags(mTempList, new BaseHttpCallBack<String>() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				//保存编辑成功了
				realList.clear();
				// realList is only replaced on success, so after a failed save a cancel still
				// restores the earlier state.
				realList.addAll(mTempList);
			}

			@Override
			protected void onServerLogicError(String err_code, String msg) {
				super.onServerLogicError(err_code, msg);
			}
		});
	}

	/**
	 * 设置标签
	 * @param response
	 */
	public void setTags(List<ProductCategoryBean> response) {
		// Both lists get the same bean objects but stay separate List objects, so reordering
		// mTempList leaves realList's order untouched.
		mTempList.clear();
		realList.clear();
		realList.addAll(response);
		mTempList.addAll(realList);
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * 更新标签
	 *
	 * @param beans
	 */
	public void updateTag(ProductCategoryBean... beans) {
		for (ProductCategoryBean bean : beans) {
			// Inserting each bean at index 0 reverses the argument order: passing a then b puts b
			// first and a second.
			realList.add(0, bean);
			mTempList.add(0, bean);
		}
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * 删除了一项
	 */
	@Override
	public void onDeleteItem(final int position) {
		// -1 is what getAdapterPosition returns for a holder no longer bound, so such clicks are
		// ignored.
		if (position <= -1) {
			return;
		}
		mTempList.remove(position);
		mAdapter.notifyItemRemoved(position);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_TAG_DETAIL && resultCode == 57 && data != null){
			ProductCategoryBean result = (ProductCategoryBean) data.getSerializableExtra("category_bean");
			// Copies the returned name and count into the bean of the row last opened, editing it
			// in place, then redraws only that row.
			ProductCategoryBean bean = mAdapter.itemList.get(mAdapter.lastClickPosition);
			bean.name = result.name;
			bean.bp_count = result.bp_count;
			mAdapter.notifyItemChanged(mAdapter.lastClickPosition);
		}
	}
}
