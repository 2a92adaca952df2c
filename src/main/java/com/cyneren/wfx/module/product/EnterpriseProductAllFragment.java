/*
 * A ProductAllFragment titled "商品管理" that hides the cart and search controls and lists products
 * through its own adapter. The adapter hides each row's edit01 control and shares a product in two
 * network steps. First it fetches the shop's product URL rule once, through requestVShop with the
 * vshop_id from the stored enterprise info, and keeps it on the adapter. Then it fetches the
 * product's photo_arr and yl_desc for sharing and opens a ShareDialog built from a supplier
 * product repository and the URL rule. A loading dialog is shown before each request and dismissed
 * afterwards.
 */
package com.cyneren.wfx.module.product;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.SupplierProductShare;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.shop.ProductListAdapter;
import com.cyneren.wfx.module.shop.setting.BShopInfoBean;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareSupplierProductRepository;

import java.util.List;

import okhttp3.Call;

public class EnterpriseProductAllFragment extends ProductAllFragment {

    /**
     * Packs the four options with ProductAllFragment.getProductAllBundle, so the base class reads
     * them in the usual way.
     */
    public static EnterpriseProductAllFragment newInstance(boolean showTitleBar, boolean showCartEntry, String searchKeyword, String supplierId) {
        EnterpriseProductAllFragment fragment = new EnterpriseProductAllFragment();
        fragment.setArguments(ProductAllFragment.getProductAllBundle(showTitleBar,
            showCartEntry, searchKeyword, supplierId));
        return fragment;
    }

    private class EnterpriseProductAllAdapter extends ProductListAdapter {

        public EnterpriseProductAllAdapter(Activity activity) {
            super(activity);
        }

        public EnterpriseProductAllAdapter(Activity activity, List<Product_Arr> list) {
            super(activity, list);
        }

        /**
         * URL rule from the shop info, fetched on the first share and reused for later shares in
         * this adapter.
         */
        private String productUrlRule;

        @Override protected void setRightBottomBtns(ViewHolder viewHolder, final Product_Arr pr) {
            super.setRightBottomBtns(viewHolder, pr);
            // INVISIBLE rather than GONE keeps the space the edit control takes in the row.
            viewHolder.edit01.setVisibility(View.INVISIBLE);

        }

        @Override protected void onShareClick(final Product_Arr pr) {
            // While the rule is empty, each share tap asks for the shop info again, so a failed
            // lookup is retried on the next tap.
            if (TextUtils.isEmpty(productUrlRule)) {
                //获取分享链接
                // 获取商家信息
                EntInfo model = EntInfo.obtain(PreferenceUtil.getInstance().getEnt_Info());

                NetworkRepository.requestVShop(model.vshop_id, new BaseHttpCallBack<BShopInfoBean>() {
                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        showLoadingDialog();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        disMissLoadingDiaLog();
                    }

                    @Override
                    public void onResponse(BShopInfoBean bean) {
                        super.onResponse(bean);
                        disMissLoadingDiaLog();

                        // The rule must be stored before share runs, because the share repository
                        // is built with it.
                        productUrlRule = bean.product_url_rule;
                        share(pr);
                    }
                });
            } else {
                share(pr);
            }
        }

        //分享
        private void share(final Product_Arr pr) {
            // Only the photo_arr and yl_desc fields are requested for the product being shared.
            NetworkRepository.requestSupplierProductDetailForShare("photo_arr,yl_desc", pr.product_id, new BaseHttpCallBack<SupplierProductShare>() {
                @Override
                public void onBefore(OkHttpRequest request) {
                    super.onBefore(request);
                    showLoadingDialog();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    disMissLoadingDiaLog();
                }

                @Override
                public void onError(Call call, Exception e) {
                    // On error nothing is shown beyond the base callback, and onAfter still
                    // dismisses the loading dialog.
                    super.onError(call, e);

                }

                @Override
                public void onResponse(SupplierProductShare bean) {
                    super.onResponse(bean);
                    // The fetched product details are attached to the list item, so the share
                    // repository can build the share content from pr.
                    pr.product = bean.product;
                    shareDialog = new ShareDialog(getActivity());
                    //分享链接
                    ShareSupplierProductRepository productRepository = new ShareSupplierProductRepository(pr, productUrlRule);
                    ShareShopProductPresenter shopProductPresenter = new ShareShopProductPresenter(shareDialog, productRepository);
                    shareDialog.setPresenter(shopProductPresenter);
                    shareDialog.show();
                }
            });
        }
    }

    @Override
    protected void initViewLocal(View rootView) {
        super.initViewLocal(rootView);

        rootView.findViewById(R.id.layout_shop_cart_txt).setVisibility(View.GONE);
        // The search entry and cart label are removed for this view.
        tv_bar_right_search.setVisibility(View.GONE);
    }

    @Override
    protected void onShowTitle() {
        super.onShowTitle();

        tv_bar_title.setText("商品管理");
        tv_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTvBackClick() {
        // Back finishes the host activity instead of using fragment navigation.
        getActivity().finish();
    }

    @Override
    protected ProductListAdapter initAdapter() {
        // Supplies the enterprise adapter with its share flow and hidden edit control.
        return new EnterpriseProductAllAdapter(getActivity());
    }
}
