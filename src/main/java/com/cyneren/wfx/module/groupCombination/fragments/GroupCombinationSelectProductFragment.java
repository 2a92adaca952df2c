/*
 * Adapts the shop product list into a screen for choosing a product for a group combination. The
 * empty view gets an extra button that opens the shop product screen for a result. The tag
 * selector is rebuilt with a fixed sort tab and a category tab that setTags fills later. Its own
 * adapter is given a reference to this fragment. onActivityResult branches on two request codes: a
 * successful create passes its data to the host activity as that activity's result and closes it,
 * and a successful product selection reloads the list.
 */
package com.cyneren.wfx.module.groupCombination.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rock.android.tagselector.model.Tags;
import com.rock.android.tagselector.views.TagSelectView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.groupCombination.adapter.GroupCombinationSelectProductListAdapter;
import com.cyneren.wfx.module.shop.ShopProduct.productlist.ShopProductListFragment;
import com.cyneren.wfx.module.view.adapter.ProductCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupCombinationSelectProductFragment extends ShopProductListFragment {
	/**
	 * Both codes are matched in onActivityResult, so they must stay distinct.
	 */
	public static final int REQUEST_CREATE_GB = 10;
	public static final int REQUEST_SELECT_PRODUCT = 11;

	@Override
	protected View getEmptyView() {
		// Assumes the parent's empty view is a FrameLayout holding a LinearLayout with id
		// contentLL; any other layout makes these casts fail.
		FrameLayout emptyFl = (FrameLayout) super.getEmptyView();
		LinearLayout contentLl = (LinearLayout) emptyFl.findViewById(R.id.contentLL);
		// The button is 144 by 40 dp, converted to pixels for this device's density.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.dp2px(getActivity(), 144),
				Utils.dp2px(getActivity(), 40));
		lp.topMargin = getResources().getDimensionPixelSize(R.dimen.defaultMarginPadding);
		contentLl.addView(getSelectProductButton(), lp);
		return emptyFl;
	}

	private Button getSelectProductButton() {
		Button selectProductButton = new Button(getActivity());
		selectProductButton.setGravity(Gravity.CENTER);
		selectProductButton.setTextColor(Color.WHITE);
		selectProductButton.setTextSize(14);
		selectProductButton.setBackground(getResources().getDrawable(R.drawable.rectangle_round_default_button));
		selectProductButton.setText("去选商品");
		selectProductButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shop id comes from stored preferences; REQUEST_SELECT_PRODUCT is the code
				// onActivityResult checks before reloading.
				UiHelper.startShopProductActivityForResult(getActivity(),
						PreferenceUtil.getInstance().getShopId(),
						REQUEST_SELECT_PRODUCT);
			}
		});
		return selectProductButton;
	}

	@Override
	protected void initTagSelector() {
		// The sort tab gets five fixed options, and the category tab starts with only "全部" until
		// setTags supplies real categories.
		List<ProductCategoryBean> sellingStatuses = new ArrayList<>();
		List<ProductCategoryBean> typeTagList = new ArrayList<>();
		typeTagList.add(new ProductCategoryBean("全部"));
		sellingStatuses.add(new ProductCategoryBean("按上架时间"));
		sellingStatuses.add(new ProductCategoryBean("售价高到低"));
		sellingStatuses.add(new ProductCategoryBean("售价低到高"));
		sellingStatuses.add(new ProductCategoryBean("销量高到低"));
		sellingStatuses.add(new ProductCategoryBean("销量低到高"));
		tagsDataList = new ArrayList<>();
		// The two Tags are attached in this order, so index 0 is the sort tab and index 1 the
		// category tab; getTabView calls and setTags rely on these positions.
		tagsDataList.add(new Tags().setTags(sellingStatuses).setChangeAfterClicked(false).setDefaultTag("排序"));
		tagsDataList.add(new Tags().setTags(typeTagList).setChangeAfterClicked(true).setDefaultTag("分类"));
		shopProductSelectView.attach(tagsDataList);
		shopProductSelectView.getTabView(0)
				.getTagSelectorView()
				.setListAdapter(new ProductCategoryAdapter(getActivity(), sellingStatuses));
		shopProductSelectView.getTabView(1)
				.getTagSelectorView()
				.setListAdapter(new ProductCategoryAdapter(getActivity(), typeTagList));
		shopProductSelectView.setOnTagSelectedListener(new TagSelectView.OnTagSelectedListener() {
			@Override
			public void onTagSelected(int tagPosition, int tabPosition) {
				// The bean is read from the tab's current data, so after setTags replaces the
				// categories the position indexes the new list, where 0 is "全部".
				ProductCategoryBean bean = (ProductCategoryBean) shopProductSelectView.getTabView(tabPosition).getTagSelectorView().getData().get(tagPosition);
				mPresenter.onSelectTypeClick(tabPosition, bean);
			}
		});
	}

	@Override
	protected void setAdapter() {
		// Replaces the parent's adapter; the fragment is handed to the adapter after it is
		// attached to the list.
		mAdapter = new GroupCombinationSelectProductListAdapter(getActivity());
		ptrListView.setAdapter(mAdapter);
		((GroupCombinationSelectProductListAdapter) mAdapter).setFragment(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CREATE_GB) {
			if (resultCode == Activity.RESULT_OK) {
				// Forwards the create result and its data to the host activity before closing it;
				// the cast requires the host to be a BaseActivity.
				getActivity().setResult(Activity.RESULT_OK, data);
				((BaseActivity) getActivity()).finishActivity();
			}
		} else if (requestCode == REQUEST_SELECT_PRODUCT) {
			if (resultCode == Activity.RESULT_OK) {
				// A confirmed product selection reloads the list so the new products can appear.
				pullToRefresh();
			}
		}
	}

	@Override
	public void setTags(List<ProductCategoryBean> mTags) {
		// A null or empty list leaves the current categories unchanged; a list [A, B] shows as
		// "全部", A, B in the category tab.
		if (Utils.isListNotEmpty(mTags)) {
			List<ProductCategoryBean> typeTagList = new ArrayList<>();
			typeTagList.add(new ProductCategoryBean("全部"));
			typeTagList.addAll(mTags);
			shopProductSelectView.getTabView(1).getTagSelectorView().setData(typeTagList);
		}
	}

	@Override
	public void updateSellingTagName(int onSaleNum, String text) {

	}
}
