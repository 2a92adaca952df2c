/*
 * Binds category rows to a RecyclerView whose appearance and behaviour depend on a mode flag. In
 * normal mode a row click records its position and opens the category detail screen for a result.
 * In edit mode the delete button reports the row position to OnDeleteItemListener, and pressing
 * the drag handle asks OnStartDragListener to begin a drag. Through the ItemTouchHelperAdapter
 * callbacks, drags then reorder itemList.
 */
package com.cyneren.wfx.module.shop.ShopProduct;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.logic.UiHelper;

import java.util.Collections;
import java.util.List;

public class TagsListAdapter extends RecyclerView.Adapter<TagsListAdapter.TagsViewHolder> implements ItemTouchHelperAdapter {

	/**
	 * Null until the first addAll. When driven by ShopProductTagsFragment, this is that fragment's
	 * own working list.
	 */
	public List<ProductCategoryBean> itemList;

	private final OnStartDragListener dragStartListener;
	private Activity mContext;

	/**
	 * 普通模式 当前的状态  删除 拖排序 非激活 状态
	 */
	public static final int MODE_NORMAL = 1;

	/**
	 * 编辑模式 当前的状态 删除 拖排序 激活 状态
	 */
	public static final int MODE_EDIT   = 2;

	private int mode = MODE_NORMAL;

	/**
	 * Set by a normal-mode row click. The fragment reads it when the detail screen returns, to
	 * find the row to update.
	 */
	public int lastClickPosition;//        记录一下 刚才点开的 哪一项
	protected Fragment mFragment;     //父fragment 为了吧他作为参数传进去

	private OnDeleteItemListener onDeleteItemListener;

	public TagsListAdapter(Activity context, OnStartDragListener dragListener) {
		this.mContext = context;
		dragStartListener = dragListener;
	}


	public void setmFragment(Fragment fragment){
		this.mFragment = fragment;
	}

	public void setOnDeleteItemListener(OnDeleteItemListener onDeleteItemListener) {
		this.onDeleteItemListener = onDeleteItemListener;
	}

	/**
	 * 改变了模式
	 *
	 * @param mode
	 */
	public void changeMode(int mode) {
		this.mode = mode;
		// A full rebind is needed because every row's delete button, drag icon and count padding
		// depend on the mode.
		notifyDataSetChanged();
	}

	public class TagsViewHolder extends RecyclerView.ViewHolder {
		private ImageButton deleteBtn;
		private TextView    productNumTv;
		private ImageButton dragBtn;
		private TextView    tagNameTv;
		private View contentView;

		public TagsViewHolder(View itemView) {
			super(itemView);
			contentView = itemView;
			deleteBtn = (ImageButton) itemView.findViewById(R.id.deleteBtn);
			productNumTv = (TextView) itemView.findViewById(R.id.productNumTv);
			dragBtn = (ImageButton) itemView.findViewById(R.id.dragBtn);
			tagNameTv = (TextView) itemView.findViewById(R.id.tagNameTv);
		}
	}

	@Override
	public TagsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_shop_product_tags, parent, false);
		return new TagsViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final TagsViewHolder holder, final int position) {

		// Uses the holder's live position rather than the position argument. A value of -1 means
		// the holder is detached, so binding is skipped.
		final int adapterPosition = holder.getAdapterPosition();
		if (adapterPosition == -1)
			return;
		final ProductCategoryBean productCategoryBean = itemList.get(holder.getAdapterPosition());
		// Mode values other than these two leave the row's visibility, icon and padding as they
		// were last bound.
		switch (mode) {
		case MODE_NORMAL:
			holder.deleteBtn.setVisibility(View.GONE);
			holder.dragBtn.setImageResource(R.drawable.arrow_right);
			holder.productNumTv.setPadding(0, 0, 0, 0);
			break;
		case MODE_EDIT:
			holder.deleteBtn.setVisibility(View.VISIBLE);
			holder.dragBtn.setImageResource(R.drawable.icon_tag_drag_list);
			int paddingRight = mContext.getResources().getDimensionPixelSize(R.dimen.tagProductNumTvPadding);
			holder.productNumTv.setPadding(0, 0, paddingRight, 0);
			break;
		}
		holder.productNumTv.setText(String.valueOf(productCategoryBean.bp_count));
		holder.tagNameTv.setText(productCategoryBean.name);

		holder.contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Details open only in normal mode and only after setmFragment, since the result
				// must reach that fragment's onActivityResult through REQUEST_TAG_DETAIL.
				if(mode != MODE_NORMAL)
					return ;
				if(mFragment == null)
					return;
				lastClickPosition = adapterPosition;
				startCategoryDetail(productCategoryBean);
			}
		});
		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time, not at bind time, so it reflects rows
				// removed since this holder was bound.
				holder.deleteBtn.setEnabled(false);
				if (onDeleteItemListener != null)
					onDeleteItemListener.onDeleteItem(holder.getAdapterPosition());
				holder.deleteBtn.setEnabled(true);
			}
		});
		holder.dragBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A drag starts only on the initial press of the handle in edit mode. Returning
				// false leaves the event to other touch handling.
				if (mode == MODE_EDIT && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
					dragStartListener.onStartDrag(holder);
				}
				return false;
			}
		});
	}

	protected void startCategoryDetail(ProductCategoryBean productCategoryBean) {
		UiHelper.startCategoryDetailsActivity(mFragment,productCategoryBean, ShopProductTagsFragment.REQUEST_TAG_DETAIL);
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty.
		return itemList == null ? 0 : itemList.size();
	}

	public void addAll(List<ProductCategoryBean> beans) {
		if (itemList != null) {
			// Appends into an existing list. Otherwise it adopts the caller's list object, so
			// later addAll and clear calls modify the caller's list too.
			itemList.addAll(beans);
		} else {
			itemList = beans;
		}
		notifyDataSetChanged();
	}

	public void clear() {
		if (itemList == null)
			return;
		itemList.clear();
		notifyDataSetChanged();
	}

	@Override
	public void onItemDismiss(int position) {
	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {

		// Swapping neighbours one step at a time slides a single item. For example, from 1 to 3
		// swaps (1,2) then (2,3), so the item ends at 3 and the old items 2 and 3 shift to 1 and
		// 2.
		if (fromPosition < toPosition) {
			for (int i = fromPosition; i < toPosition; i++) {
				Collections.swap(itemList, i, i + 1);
			}
		} else {
			for (int i = fromPosition; i > toPosition; i--) {
				Collections.swap(itemList, i, i - 1);
			}
		}
		// A single move notification matches the net effect of the swaps, so the rows in between
		// just shift by one.
		notifyItemMoved(fromPosition, toPosition);
	}

	public interface OnStartDragListener {
		/**
		 * Called when a view is requesting a start of a drag.
		 *
		 * @param viewHolder The holder of the view to drag.
		 */
		void onStartDrag(RecyclerView.ViewHolder viewHolder);
	}

	public interface OnDeleteItemListener {
		void onDeleteItem(int position);
	}
}
