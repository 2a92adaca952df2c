/*
 * Shows one shop's products in a pull-to-refresh list, filtered by a three-tab tag selector and a
 * title search, and serves as the view side of a presenter. Searches, pulls, tab picks and
 * per-item operations from the adapter are passed to the presenter, which answers through view
 * methods such as onGetShopProductArr, updateSellingTagName and performEmpty. The adapter holds
 * the paging state. Setting it to page zero before a request makes that request a fresh load, and
 * onGetShopProductArr clears at page zero and moves to the next page after appending. On setup the
 * fragment also asks the server for a count of price-changed products and, if there are any,
 * offers to switch the list to them.
 */
package com.cyneren.wfx.module.shop.ShopProduct.productlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.tagselector.model.Tags;
import com.rock.android.tagselector.views.TagSelectView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.ShopProductStateEvent;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductActivity;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListAdapter;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListContract;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListPresenter;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.defauletagselector.DefaultTagsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class ShopProductListFragment extends BaseFragment implements ShopProductListAdapter.OnOperateProductListener, ShopProductListContract.View {

    public static final int REQUEST_TO_EDIT_PRODUCT = 100;
    /**
     * Request code checked in onActivityResult. Only together with result code 204 does it reload
     * the list and the category tags.
     */
    public static final int REQUEST_BSELECT_PRODUCT = 101;
    protected ShopProductListContract.ShopProductListPresenter mPresenter;
    protected TagSelectView shopProductSelectView;
    protected PullToRefreshListView ptrListView;
    protected List<Tags> tagsDataList;
    protected ViewGroup contentView;
    protected ArrayListAdapter<ShopProductArr> mAdapter;
    /**
     * Created with the fragment and used only to post refreshRunnable after a delay.
     */
    protected Handler handler = new Handler();
    protected TextView emptyText1;
    protected TextView emptyText2;
    /**
     * Posted by pullToRefresh. It shows the refreshing header and reloads from page zero, so the
     * result replaces the list rather than extending it.
     */
    protected Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            ptrListView.setRefreshing();
            // the served PullToRefresh shows its header here but calls no listener: the load a pull starts
            mAdapter.setPageZero();
            mPresenter.requestProductList();
        }
    };

    private EditText et_search_title;
    private ImageButton img_btn_search;

    /**
     * 状态Tab
     */
    public static final String SELLING = "在售";
    public static final String UNSELLING = "已下架";


    /**
     * 排序方式
     */
    public static final String UPDATE_TIME_SORT = "按上架时间";
    public static final String SALE_SORT_DESC = "销量高到低";
    public static final String SALE_SORT_ASC = "销量低到高";
    public static final String PRICE_SORT_DESC = "售价高到低";
    public static final String PRICE_SORT_ASC = "售价低到高";
    /**
     * Used both as the first tab's third option and as the label that the price-change dialog
     * writes onto that tab.
     */
    public static final String PRICE_CHANGE = "已调价";

    public static final String TAG_NAME_ALL = "全部";

    /**
     * Set only when the host context implements the interface. Otherwise it stays null, and null
     * is what initTagSelector hands to the selector.
     */
    protected TagSelectView.OnTagViewStatusChangedListener onDialogStatusChangedListener;

    /**
     * Last search text the user submitted. It is kept here and also given to the presenter before
     * each search load.
     */
    private String title;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TagSelectView.OnTagViewStatusChangedListener) {
            onDialogStatusChangedListener = (TagSelectView.OnTagViewStatusChangedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static ShopProductListFragment newInstance() {
        Bundle args = new Bundle();
        ShopProductListFragment fragment = new ShopProductListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order matters here. setAdapter and initTagSelector run before mPresenter.start, so the view
     * methods that touch mAdapter and the tab views have objects to work on. The price-change
     * query runs last.
     */
    @Override
    public void initView(View view) {
        super.initView(view);


        // A presenter injected through setPresenter is kept. Otherwise one is built for the shop
        // id taken from the host activity's intent extra "key_shop_id".
        if (mPresenter == null) {
            mPresenter = new ShopProductListPresenter(this, getActivity().getIntent().getStringExtra("key_shop_id"));
        }

        shopProductSelectView = (TagSelectView) view.findViewById(R.id.shopProductSelectView);
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.ptrListView);
        contentView = (ViewGroup) view.findViewById(R.id.contentView);

        et_search_title = (EditText) view.findViewById(R.id.et_search_title);
        // Only the keyboard's search action is handled; any other action returns false so the
        // system handles it. The search hides the keyboard, hands the text to the presenter,
        // empties the list, resets to page zero, shows the refreshing header and then requests.
        et_search_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getActivity().getWindow().peekDecorView();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    title = et_search_title.getText().toString();
                    // The title must reach the presenter before requestProductList, because the
                    // request is built from the presenter's filter state.
                    mPresenter.setTitle(title);
                    mAdapter.clear();
                    mAdapter.setPageZero();
                    ptrListView.setRefreshing();
                    mPresenter.requestProductList();
                    return true;
                }
                return false;
            }
        });

        img_btn_search = (ImageButton) view.findViewById(R.id.img_btn_search);
        // The search button runs the same steps as the keyboard search action.
        img_btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getActivity().getWindow().peekDecorView();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                title = et_search_title.getText().toString();
                mPresenter.setTitle(title);
                mAdapter.clear();
                mAdapter.setPageZero();
                ptrListView.setRefreshing();
                mPresenter.requestProductList();
            }
        });

        View emptyView = getEmptyView();
        ptrListView.setEmptyView(emptyView);
        // Pull-down resets to page zero for a fresh load. Pull-up keeps the adapter's current
        // page, which onGetShopProductArr has already advanced, so it fetches the next page.
        // Example: after a first page of 10 items the page is 1, and pull-up requests page 1.
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mAdapter.setPageZero();
                mPresenter.requestProductList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.requestProductList();
            }
        });


        setAdapter();

        ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position runs one ahead of the adapter's list, so one is subtracted
                // before indexing it.
                ShopProductArr productArr = mAdapter.getList().get(position - 1);
                mPresenter.onListItemClick(productArr);
            }
        });

        initTagSelector();
        mPresenter.start();
        requestChangeProductCount();
    }

    private void requestChangeProductCount() {
        int page = 0;
        int com_flag = 1;
        // Separate listing query: page 0, type "1", source "shop" and flag 1, unlike the
        // repository's listing, which sends 0. Only the count1 and count fields of the result are
        // read.
        NetworkRepository.requestProductList("",  PreferenceUtil.getInstance().getShopId(),"1",""
                ,"shop","","",page,com_flag,new BaseHttpCallBack<ShopProductArrResult>() {
                    @Override
                    public void onBefore(OkHttpRequest okHttpRequest) {
                        super.onBefore(okHttpRequest);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }

                    @Override
                    public void onResponse(ShopProductArrResult response) {
                        super.onResponse(response);
                        // Nothing is shown when no product is counted, or when the fragment is no
                        // longer attached and getActivity could not host the dialog.
                        if(!(response.count1>0) || !isAdded()){
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("商品调价通知");
                        builder.setMessage("最新有" + response.count1 +"款商品，供应商已调价");
                        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // Switches to the price-changed view. It relabels the first tab with
                        // response.count, not count1, sets the presenter's price-change filter,
                        // clears the list and reloads from page zero.
                        builder.setPositiveButton("去看看", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                updateSellingTagName(response.count,PRICE_CHANGE);
                                mPresenter.setPriceChange(true,1);
                                mAdapter.clear();
                                mAdapter.setPageZero();
                                ptrListView.setRefreshing();
                                mPresenter.requestProductList();
                            }
                        });
                        Dialog dialog = builder.create();
                        // The dialog can't be cancelled, so only its two buttons close it.
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    @Override
                    protected void onServerLogicError(String errorInfo, String errorCode) {
                        super.onServerLogicError(errorInfo, errorCode);
                    }
                });
    }

    /**
     * Keeps the empty view's two text views so performEmpty can later change their text.
     */
    protected View getEmptyView() {
        View emptyView = DefaultEmptyViewHelper.getEmptyView2Line(getActivity(), getString(R.string.shop_no_product), getString(R.string.hurryToAddProduct), R.drawable.img_shop_product_empty);
        emptyText1 = (TextView) emptyView.findViewById(R.id.emptyTv);
        emptyText2 = (TextView) emptyView.findViewById(R.id.contentTv2);
        return emptyView;
    }

    protected void setAdapter() {
        // The adapter gets contentView, and the fragment registers as its operation listener, so
        // onTop, onDelete, onShare and the other item actions come back here.
        mAdapter = new ShopProductListAdapter(getActivity(), contentView);
        ptrListView.setAdapter((ShopProductListAdapter) mAdapter);
        ((ShopProductListAdapter) mAdapter).setOnOperateProductListener(this);
    }

    /**
     * Builds three tabs in a fixed order that other methods rely on. Index 0 holds the status
     * options and its label shows counts. Index 1 holds the sort options. Index 2 holds the
     * categories, which at first contain only the all entry.
     */
    protected void initTagSelector() {
        List<ProductCategoryBean> products = new ArrayList<>(3);
        List<ProductCategoryBean> tags = new ArrayList<>();
        List<ProductCategoryBean> categories = new ArrayList<>();
        categories.add(new ProductCategoryBean("全部"));
        products.add(new ProductCategoryBean("在售"));
        products.add(new ProductCategoryBean("已下架"));

        products.add(new ProductCategoryBean(PRICE_CHANGE));

        tags.add(new ProductCategoryBean(UPDATE_TIME_SORT));
        tags.add(new ProductCategoryBean(PRICE_SORT_DESC));
        tags.add(new ProductCategoryBean(PRICE_SORT_ASC));
        tags.add(new ProductCategoryBean(SALE_SORT_DESC));
        tags.add(new ProductCategoryBean(SALE_SORT_ASC));
        tagsDataList = new ArrayList<>();
        // The status tab starts on its first option and changes its label to the option clicked.
        tagsDataList.add(DefaultTagsHelper.getDefaultTags(getActivity()).setTags(products).setChangeAfterClicked(true).setDefaultTag(products.get(0).name));
        // The sort tab keeps its fixed label after a click, because setChangeAfterClicked is
        // false.
        tagsDataList.add(DefaultTagsHelper.getDefaultTags(getActivity()).setTags(tags).setChangeAfterClicked(false).setDefaultTag("排序"));
        tagsDataList.add(DefaultTagsHelper.getDefaultTags(getActivity()).setTags(categories).setChangeAfterClicked(true).setDefaultTag("分类"));
        shopProductSelectView.attach(tagsDataList);
        shopProductSelectView.setOnTagSelectedListener(new TagSelectView.OnTagSelectedListener() {
            @Override
            public void onTagSelected(int tagIndex, int tabIndex) {
                // Reads the picked bean from the tab's current data, so categories added later by
                // setTags or updateTag resolve correctly by index.
                ProductCategoryBean tagsData = (ProductCategoryBean) shopProductSelectView.getTabView(tabIndex)
                        .getTagSelectorView()
                        .getData()
                        .get(tagIndex);
                mPresenter.onSelectTypeClick(tabIndex, tagsData);
            }
        });
        shopProductSelectView.setOnTagViewStatusChangedListener(onDialogStatusChangedListener);
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_shop_product_list;
    }

    /**
     * Reloads from page zero through the presenter with its current filters.
     */
    public void refresh() {
        mAdapter.setPageZero();
        requestProductList();
    }

    @Subscribe
    public void onEventMainThread(ShopProductStateEvent event) {

        mPresenter.onProductStateChanged(event);
    }

    public void requestProductList() {
        mPresenter.requestProductList();
    }

    @Override
    public int getPage() {
        return mAdapter.getPage();
    }

    @Override
    public void updateSellingTagName(int count, String name) {
        // Writes the name with the count in brackets onto the status tab, e.g. "在售(12)" for count
        // 12 and name "在售".
        shopProductSelectView.getTabView(0).getTextView().setText(name + "(" + count + ")");
    }

    @Override
    public void clearList() {
        mAdapter.clear();
    }

    @Override
    public void addAll(List<ShopProductArr> arrs) {
        mAdapter.addAll(arrs);
    }

    @Override
    public int getListCount() {
        return mAdapter.getCount();
    }

    @Override
    public void performEmpty(String selectedSortType) {
        // Skipped when detached, since getString needs an attached fragment.
        if (!isAdded())
            return;
        // With no sort or tag chosen it shows the default no-products text with its add hint.
        // Otherwise the first line is blanked and the second says no products match the tag.
        if (TextUtils.isEmpty(selectedSortType)) {
            emptyText1.setText(getString(R.string.shop_no_product));
            emptyText2.setText(getString(R.string.hurryToAddProduct));
        } else {
            emptyText1.setText("");
            emptyText2.setText(R.string.noProductUnderTheTag);
        }
    }

    @Override
    public void onGetShopProductArr(ShopProductArrResult shopProductArrResult, String selectedType, String selectedSortType) {
        updateSellingTagName(shopProductArrResult.count, selectedType);

        if (mAdapter.getPage() == 0)
            mAdapter.clear();

        mAdapter.addAll(shopProductArrResult.product_arr);

        if (mAdapter.getCount() == 0) {
            performEmpty(selectedSortType);
        }

        mAdapter.pagePlusOne();

        ptrListView.onRefreshComplete();
        // A page shorter than 10 items is taken as the last one, so pull-up is switched off.
        // Example: 10 items give BOTH and allow loading more, while 4 items give PULL_FROM_START
        // only.
        if (shopProductArrResult.product_arr.size() < 10) {
            ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete() {
        ptrListView.onRefreshComplete();
    }

    @Override
    public void setPageZero() {
        mAdapter.setPageZero();
    }

    @Override
    public void removeProduct(ShopProductArr item) {
        mAdapter.remove(item);
    }

    @Override
    public void onTopSuccess(ShopProductArr productArr) {
        mAdapter.getList().remove(productArr);
        mAdapter.getList().add(0, productArr);
        // Updates the item's own operation list so the adapter offers "cancel_top" in place of
        // "top".
        for (int i = 0; i < productArr.op_info.op.size(); ++i) {
            String s = productArr.op_info.op.get(i);
            if ("top".equals(s)) {
                productArr.op_info.op.remove(s);
            }
        }
        productArr.op_info.op.add("cancel_top");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTopCancelSuccess(ShopProductArr productArr) {
        mAdapter.clear();
        mAdapter.setPageZero();
        mPresenter.requestProductList();
    }

    @Override
    public void pullToRefresh() {
        // Delays the reload by 300 ms through refreshRunnable. Each call posts one more run.
        handler.postDelayed(refreshRunnable, 300);
    }

    @Override
    public void onTop(ShopProductArr item) {
        mPresenter.requestTopAProduct(item);
    }

    @Override
    public void onTopCancel(ShopProductArr item) {
        mPresenter.requestTopCancelAProduct(item);
    }

    @Override
    public void onDelete(ShopProductArr item) {
        mPresenter.onRequestDeleteProduct(item);
    }

    @Override
    public void onUpOrDown(ShopProductArr item) {
        mPresenter.onUpOrDown(item);
    }

    @Override
    public void onShare(ShopProductArr item) {
        mPresenter.onShare(item);
    }

    @Override
    public void onEdit(ShopProductArr item) {
        mPresenter.onEdit(item);
    }

    @Override
    public void setTags(List<ProductCategoryBean> tags) {
        // An empty or null list leaves the category tab as it is. Otherwise the tab's data is
        // replaced by the all entry followed by the given categories.
        if (Utils.isListNotEmpty(tags)) {
            List<ProductCategoryBean> copyTags = new ArrayList<>();
            copyTags.add(new ProductCategoryBean("全部"));
            copyTags.addAll(tags);
            shopProductSelectView.getTabView(2).getTagSelectorView().setData(copyTags);
        }
    }

    public void updateTag(ProductCategoryBean... names) {
        // Inserts at index 1, just after the leading all entry, into the category tab's existing
        // data.
        shopProductSelectView.getTabView(2).getTagSelectorView().getData().addAll(1, Arrays.asList(names));
    }

    /**
     * 对外的方法 把排序的tab收回去
     */
    public boolean dismissSortDialog() {
        // Returns true only if an open tag list was closed, so a caller can tell whether the event
        // was consumed.
        if (shopProductSelectView.isShowing()) {
            shopProductSelectView.dismissAll();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 204 after REQUEST_BSELECT_PRODUCT triggers both a list reload and a category
        // refresh.
        if (requestCode == REQUEST_BSELECT_PRODUCT && resultCode == 204) {
            refresh();
            requestTags();
        }
    }

    private void requestTags() {
        // Category tags are loaded by the host activity, so this does nothing unless the fragment
        // is attached and hosted by ShopProductActivity.
        if (!isAdded() || !(getActivity() instanceof ShopProductActivity))
            return;
        ((ShopProductActivity) getActivity()).requestTags();
    }

    @Override
    public void setPresenter(ShopProductListContract.ShopProductListPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter's onDestroy runs on every stop, not only when the fragment is destroyed.
        if (mPresenter != null)
            mPresenter.onDestroy();
    }
}
