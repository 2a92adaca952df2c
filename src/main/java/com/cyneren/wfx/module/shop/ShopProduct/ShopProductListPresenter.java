/*
 * Drives a shop's product list screen. It keeps the filter state (status, price-change flag,
 * category tag, sort field and direction, title), reads the page from the view, and passes each
 * result to the view. isRequestingList and pendingReload make sure only one list request runs at a
 * time, and a filter change made mid-request causes exactly one follow-up request. Per-item
 * actions (pin, unpin, delete, publish toggle, share, edit) call the network and then update the
 * view. The count-changing callbacks rely on mProductResult holding the last list response.
 */
package com.cyneren.wfx.module.shop.ShopProduct;

import android.support.v4.app.Fragment;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.tagselector.model.DataBean;
import com.jalvador.comm.LoadingDialogController;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.SupplierProductShare;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.ShopProductStateEvent;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareProductRepository;

import okhttp3.Call;

public class ShopProductListPresenter implements ShopProductListContract.ShopProductListPresenter {

	protected ShopProductArr lastClickProduct;
	protected ShopProductArr lastEditProduct;
	protected ShareDialog shareDialog;
	protected String shopId;
	/**
	 * Sent to the server as "1"/"0". onSelectTypeClick sets three combinations with isPriceChange:
	 * on sale (true, 0), delisted (false, 0) and price-adjusted (true, 1).
	 */
	public boolean isPublished = true;
	public int isPriceChange = 0;
	protected ShopProductListContract.View mView;
	protected ShopProductArrResult mProductResult;
	protected Fragment mFragment;
	protected String tag_id;
	protected String title;
	protected String orderItem; //"" default ,price, sell_count
	/**
	 * Holds "asc" or "desc" and is always set together with orderItem in onSelectTypeClick. Both
	 * stay null until a sort option is chosen.
	 */
	protected String order ;
	/**
	 * Set in onBefore and cleared in onAfter, so it covers the whole life of one list request.
	 */
	protected boolean isRequestingList ;
	/**
	 * Marks that the filters changed while a request was running. The running response is dropped
	 * and one new request is sent when it finishes.
	 */
	private boolean pendingReload;

	/**
	 * The presenter registers itself with the view. mFragment is set only when the view is a
	 * Fragment, and navigation, dialogs and share use it.
	 */
	public ShopProductListPresenter(ShopProductListContract.View view,String shop_id){
		this.mView = view;
		this.shopId = shop_id;
		view.setPresenter(this);
		if(view instanceof Fragment){
			this.mFragment = (Fragment) view;
		}
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void setPriceChange(boolean isPublished, int isPriceChange) {
		this.isPublished = isPublished;
		this.isPriceChange = isPriceChange;
	}

	@Override
	public void start() {
		requestProductList();
	}

	@Override
	public void requestProductList() {
		// Calls made while a request is running are dropped here. A filter change gets past this
		// through pendingReload and onAfter.
		if (isRequestingList){
			return;
		}

		NetworkRepository.requestProductList(title,shopId, (isPublished ? "1" : "0"), tag_id, "shop",
				orderItem, order, mView.getPage(), isPriceChange, new BaseHttpCallBack<ShopProductArrResult>() {
					@Override
					public void onBefore(OkHttpRequest request) {
						super.onBefore(request);
						isRequestingList = true;
					}

					@Override
					public void onAfter() {
						super.onAfter();
						isRequestingList = false;
						mView.onRefreshComplete();
						// Clearing the flag before re-requesting means several quick filter
						// changes still give only one extra request.
						if (pendingReload) {
							pendingReload = false;
							requestProductList();
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						super.onError(call, e);
					}

					@Override
					public void onResponse(ShopProductArrResult response) {
						super.onResponse(response);
						// This response was built from the old filters, so it is not shown.
						if (pendingReload) {
							return;
						}
						mProductResult = response;
						// A price-adjusted filter also shows the on-sale label, because
						// isPublished is true in that case.
						String text = isPublished ? "在售" : "已下架";
						mView.onGetShopProductArr(response, text, tag_id);
					}

					@Override
					protected void onServerLogicError(String err_code, String msg) {
						super.onServerLogicError(err_code, msg);
						// Ends the view's refresh state on a server-side logic error.
						mView.onRefreshComplete();
					}
				});
	}

	/**
	 * 点击了商品
	 *
	 * @param item
	 */
	@Override
	public void onListItemClick(ShopProductArr item) {
		// 101 is the request code for the detail screen. lastClickProduct lets
		// onProductStateChanged find the item that was opened.
		UiHelper.startProductDetailForShop(mFragment, item.team_id, 101, true, item.product_id, item);
		lastClickProduct = item;
	}

	@Override
	public void onSelectTypeClick(int which, DataBean item) {
		String text = item.name;
		// which selects the selector row: 0 is status, 1 is sort order, 2 is category. Any other
		// value changes nothing but still resets the page and reloads.
		switch (which) {
		case 0:
			// Text that matches none of the three labels leaves the status unchanged.
			if (text.contains("在售")) {
				isPublished = true;
				isPriceChange = 0;
			} else if (text.contains("已下架")) {
				isPublished = false;
				isPriceChange = 0;
			} else if(text.contains("已调价")){
				isPublished = true;
				isPriceChange = 1;
			}
			break;
		case 1:
			// A label with no match leaves order at -1, which matches no case below, so the
			// previous sort is kept. For example, "售价高到低" gives 2, which sets orderItem "price"
			// and order "desc".
			int order = -1;
			switch (text) {
			case "售价低到高":
				order = 1;
				break;
			case "售价高到低":
				order = 2;
				break;
			case "销量低到高":
				order = 3;
				break;
			case "销量高到低":
				order = 4;
				break;
			case "按上架时间":
				order = 0;
				break;
			}

			switch (order) {
			case 0:
				orderItem = "";
				this.order = "desc";
				break;
			case 1:
				orderItem = "price";
				this.order = "asc";
				break;
			case 2:
				orderItem = "price";
				this.order = "desc";
				break;
			case 3:
				orderItem = "sell_count";
				this.order = "asc";
				break;
			case 4:
				orderItem = "sell_count";
				this.order = "desc";
				break;
			}
			break;
		case 2:
			// For row 2 the item must be a ProductCategoryBean, or this cast throws.
			this.tag_id = ((ProductCategoryBean)item).tag_id;
			break;
		}
		// The page is reset so the new filter starts loading from the first page.
		mView.setPageZero();
		// If a request is running, the call below returns at once. pendingReload then makes
		// onAfter reload with the new filters.
		if (isRequestingList) {
			pendingReload = true;
		}
		requestProductList();
	}

	/**
	 * 商品上架/下架 状态变化了
	 *
	 * @param event
	 */
	@Override
	public void onProductStateChanged(ShopProductStateEvent event) {
		// -1 means the state did not change. When the state differs from the item's published
		// value, the item no longer fits the current tab, so it is removed and the count drops by
		// one.
		int state = Integer.valueOf(event.state);
		if (state != -1 && lastClickProduct != null && lastClickProduct.published != state) {
			mView.removeProduct(lastClickProduct);
			mProductResult.count--;
			mView.updateSellingTagName(mProductResult.count, getSellingTagName());

		}
	}

	private String getSellingTagName(){
		return isPublished ? "在售" : "已下架";
	}
	/**
	 * 置顶
	 *
	 * @param product
	 */
	@Override
	public void requestTopAProduct(final ShopProductArr product) {
		// Shop-side actions use bproduct_id, while detail and share use product_id.
		NetworkRepository.requestTopProduct(product.bproduct_id, new BaseHttpCallBack<String>() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				mView.onTopSuccess(product);
			}

			@Override
			protected void onServerLogicError(String err_code, String msg) {
				super.onServerLogicError(err_code, msg);
			}
		});
	}

	/**
	 * 取消置顶
	 *
	 * @param product
	 */
	@Override
	public void requestTopCancelAProduct(final ShopProductArr product) {
		NetworkRepository.requestTopCancelProduct(product.bproduct_id, new BaseHttpCallBack<String>() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				mView.onTopCancelSuccess(product);
			}

			@Override
			protected void onServerLogicError(String err_code, String msg) {
				super.onServerLogicError(err_code, msg);
			}
		});
	}

	/**
	 * 删除
	 *
	 * @param product
	 */
	@Override
	public void onRequestDeleteProduct(final ShopProductArr product) {
		NetworkRepository.requestDeleteShopProduct(product.bproduct_id, new BaseHttpCallBack<String>() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				mView.removeProduct(product);
				mProductResult.count--;
				mView.updateSellingTagName(mProductResult.count, getSellingTagName());
			}
		});
	}

	/**
	 * 上架/下架
	 *
	 * @param product
	 */
	@Override
	public void onUpOrDown(final ShopProductArr product) {
		// Flips between the two states: published 1 gives 0, and 0 gives 1.
		int state = Math.abs(product.published - 1);
		NetworkRepository.requestPublishProduct(shopId, product.bproduct_id, state, new BaseHttpCallBack<String>() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				// After the toggle the item belongs to the other status tab, so it leaves this
				// list.
				mView.removeProduct(product);
				mProductResult.count--;
				mView.updateSellingTagName(mProductResult.count, getSellingTagName());
			}

			@Override
			protected void onServerLogicError(String err_code, String msg) {
				super.onServerLogicError(err_code, msg);
			}
		});
	}

	/**
	 * 点击了分享
	 *
	 * @param product
	 */
	@Override
	public void onShare(final ShopProductArr product) {
		// The loading dialog is shown only when a fragment exists, and onAfter dismisses it under
		// the same condition.
		NetworkRepository.requestSupplierProductDetailForShare("photo_arr,yl_desc", product.product_id, new BaseHttpCallBack<SupplierProductShare>() {
			@Override
			public void onBefore(OkHttpRequest request) {
				super.onBefore(request);
				if (mFragment != null) {
					LoadingDialogController.getInstance().showProgressDialog("", mFragment.getActivity());
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
			}

			@Override
			public void onResponse(SupplierProductShare response) {
				super.onResponse(response);
				// The fetched details are copied into the list item before it goes to the share
				// repository.
				product.product = response.product;
				// Kept in a field so that onDestroy can release it.
				shareDialog = new ShareDialog(mFragment.getActivity());
				ShareShopProductPresenter presenter = new ShareShopProductPresenter(shareDialog, new ShareProductRepository(product));
				shareDialog.setPresenter(presenter);
				shareDialog.show();
			}

			@Override
			public void onAfter() {
				super.onAfter();
				if (mFragment != null) {
					LoadingDialogController.getInstance().dismissProgressDialog();
				}
			}
		});
	}

	/**
	 * 点击了编辑
	 *
	 * @param product
	 */
	@Override
	public void onEdit(ShopProductArr product) {
		// 100 is the request code for the edit screen. lastEditProduct records which item was
		// opened for editing.
		lastEditProduct = product;
		UiHelper.startPublishProduct(mFragment.getActivity(), product.bproduct_id, product.team_id, true, 100);
	}

	@Override
	public void onDestroy() {
		// Releases the last share dialog, if one was ever created.
		if (shareDialog != null)
			shareDialog.onDestroy();
	}
}
