/*
 * Shows one product's detail page in a WebView and adjusts the native top bar around it. Intent
 * extras set the mode: with a forward id and no product id it requests a forwarded product and
 * hides the cart and share icons; otherwise it loads the product page URL and requests the product
 * detail natively. Results come back through onResponseSuccess and onResponseFail, which fill
 * productBean (and shareInfo in forward mode) and enable or disable the share icon. Sharing then
 * opens a share dialog or the create-forward screen, depending on the mode. In the two selection
 * modes, pressing back sends the page state through a JavaScript bridge call and then finishes.
 */
package com.cyneren.wfx.module.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvadorUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.HttpShopProductBean;
import com.cyneren.wfx.bean.product.PhotoBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.ShopCartFlagController;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.IWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.NativeSelectorMethod;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareTmpProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareProductRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareTmpProductRepository;

import okhttp3.Call;

import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, WebViewProcessHelper.HandleShareMenuListener {
    private final String TAG = ProductDetailActivity.class.getSimpleName();
    /**
     * Custom WebView that hosts the product page and reports share-menu changes back to this
     * activity through the HandleShareMenuListener callbacks.
     */
    private YLBaseWebView wv_view;
    private ProductRequestController productRequestController;
    private ProgressBar progressBar;
    private ViewGroup rl_content;
    /**
     * product_id starts as the intent extra and is replaced by the id in the forward response;
     * shop_id comes from preferences, not the intent.
     */
    private String product_id, shop_id, team_id, f_id;
    private RelativeLayout rl_top_bar_cart;
    private ImageView iv_share, iv_shop_cart, icon_shop_cart_tip;
    private ShopCartFlagController shopCartFlagController;
    /**
     * Set once in onCreate; goSell uses it to choose between the forwarded-product share dialog
     * and the create-forward screen.
     */
    private boolean isFrom_forward;
    /**
     * Stays null until a product or forward response is parsed, so every action that needs it
     * checks for null first.
     */
    private ProductBean productBean;
    /**
     * Only the forward response builds this; in product mode goSell never reads it.
     */
    private ShareInfo shareInfo;
    private boolean pselect;//是否为选择商品模式
    private boolean hasInit;
    /**
     * Comes from the "product_b_select" extra; adds "/bselect/1" to the page URL and uses the
     * shop-product share path.
     */
    private boolean isBSelect = false;
    /**
     * Time of the last counted title tap; taps more than 2000 ms apart restart the copy countdown.
     */
    long mExitTime;
    int clickTime = 3;//剩余点击次数，点满后复制商品链接
    public static final int REQUEST_CODE_B_SELECT_PRODUCT = 0x00C8;//200
    public static final int RESULT_CODE_B_SELECT_PRODUCT = 0x00C9;//201
    public static final int REQUEST_CODE_PUBLISH_PRODUCT = 0x00CA;//202
    public static final int RESULT_CODE_PUBLISH_PRODUCT = 0x00CB;//203
    public static final int RESULT_CODE_EDIT_SHOP_PRODUCT = 0x00CC;//204
    /**
     * Shop product passed as the "key_b_product_id" extra; onResume refreshes its price and the
     * detail response attaches productBean to it.
     */
    private ShopProductArr productArr;


    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything below, because the mode check and the page URL depend on the
        // extras it reads.
        initParams();
        productRequestController = new ProductRequestController(this);
        wv_view = (YLBaseWebView) findViewById(R.id.wv_view);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        rl_top_bar_cart = (RelativeLayout) findViewById(R.id.rl_top_bar_cart);
        icon_shop_cart_tip = (ImageView) findViewById(R.id.icon_shop_cart_tip);
        iv_shop_cart = (ImageView) findViewById(R.id.iv_shopcart);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        rl_content = (ViewGroup) findViewById(R.id.rl_content);
        shopCartFlagController = new ShopCartFlagController(icon_shop_cart_tip);
        // Installs the web clients before any URL is loaded, so progress and link handling apply
        // from the first page.
        configWebView();
        rl_top_bar_cart.setVisibility(View.VISIBLE);
        tv_bar_right_title.setVisibility(View.GONE);
        iv_share.setOnClickListener(this);
        rl_top_bar_cart.setOnClickListener(this);
        iv_shop_cart.setOnClickListener(this);
        tv_bar_title.setOnClickListener(this);
        if (Utils.checkSpliteRule()) {
            iv_share.setVisibility(View.GONE);
        }
        // Forward mode applies only when no product id was given and a forward id was; if both are
        // present, the product path is used.
        boolean isFromForward = TextUtils.isEmpty(product_id) && !TextUtils.isEmpty(f_id);

        // Share starts dimmed and disabled; enableProductButtons, which the product detail
        // response calls only for an item that is in stock and published, is the only way to
        // re-enable it.
        disableProductButtons();
        if (isFromForward) {//来自转发详情进来
            setIsFrom_forward(true);
            productRequestController.getTmpProduct(f_id, false);
            rl_top_bar_cart.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
        } else {
            tv_bar_title.setText(getString(R.string.str_goods_detial_title));
            setIsFrom_forward(false);
            requestProductDetail();
        }

        // Runs after both branches, so selection mode hides the cart and share icons whatever the
        // branch showed.
        if (isPselect()){// 选择商品模式
            rl_top_bar_cart.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
            iv_share.setEnabled(false);
        }

        wv_view.setNativeSelector(new NativeSelectorMethod());
        // In either selection mode, back asks the page for its state through the bridge function
        // and then closes the activity; otherwise nothing is done here, and the listener returns
        // false in every case.
        setOnBackPressedListener(new ActivityOnBackPressedListener() {
            @Override
            public boolean onBackClicked() {
                boolean result = false;
                if (isPselect()) {
                    String javaMethod = String.format("javascript:android.__yl_bridge_invoke('%s',App.getState())", "ylwfx:productSelect");
                    wv_view.loadUrl(javaMethod);
                    result = true;
                } else if (isBSelect) {
                    String javaMethod = String.format("javascript:android.__yl_bridge_invoke('%s',AppShow.getState())", "ylwfx:shopProductSelect");
                    wv_view.loadUrl(javaMethod);
                    result = true;
                }
                if (result) {
                    finish();
                }

                return false;
            }
        });
        // One-time tip: it waits for a layout pass in which the share icon is visible, shows the
        // pop-up once, then removes itself and records that the tip was shown.
        if (PreferenceUtil.getInstance().isShowedShareShopPop()) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (iv_share.getVisibility() == View.VISIBLE) {
                        showNotifyPopView(rl_content, iv_share, "\"转发销售\"在这里哦", Utils.dp2px(ProductDetailActivity.this, 160));
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        PreferenceUtil.getInstance().setShowShareShopPop();
                    }
                }
            });
        }
    }

    /**
     * 加载web 配置
     */
    private void configWebView() {
        //webview禁用硬件加速，使用软件图层
        wv_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Disables the cache so each visit fetches the current product page.
        wv_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_view.setHandleMenuListener(this);
        final IWebViewProcess baseWebViewProcess = new BaseWebViewProcess();
        wv_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again and updates it, so a new
                // page load brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() == View.GONE)//开始加载网页时显示进度条
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wv_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Authorization URLs open in a separate web activity; all other URLs go to
                // WebViewProcessHelper, whose return value decides whether the WebView loads them
                // itself.
                if (url.contains("article/auth_server/id/")) {
                    UiHelper.startYLBaseWebViewActivity(ProductDetailActivity.this, url);
                    return true;
                }
                return WebViewProcessHelper.processInnerUrl(view, ProductDetailActivity.this, url, baseWebViewProcess);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Replaces the page with a minimal empty HTML document, so an offline view shows a blank page
     * instead of a stale one.
     */
    private void loadFailPage() {
        wv_view.loadData("<html><head><head><body><body></html>", "text/html; charset=UTF-8", null);
    }

    /**
     * Called from the page through the menu listener set in configWebView; it only changes
     * visibility, not the enabled state.
     */
    @Override
    public void onHideShareMenu() {
        this.iv_share.setVisibility(View.GONE);
    }

    @Override
    public void onShowShareMenu() {
        this.iv_share.setVisibility(View.VISIBLE);
    }

    /**
     * Needs both the page-supplied share info and a parsed product; it builds the same
     * temporary-product share dialog as the forward branch of goSell, using team_id, the supplier
     * id and f_id.
     */
    @Override
    public void onShare(ShareInfo shareInfo) {
        if (shareInfo == null || productBean == null) {
            return;
        }
        // Share permission setup runs before the dialog is created, as it does on every share.
        Utils.setStorePermission(this);
        shareDialog = new ShareDialog(this);
        ShareTmpProductPresenter presenter = new ShareTmpProductPresenter(shareDialog, new ShareTmpProductRepository(productBean, shareInfo, ShareTmpProductRepository.getNeededBundle(team_id, productBean.getSupplier_id(),
                f_id)));
        shareDialog.setPresenter(presenter);
        shareDialog.show();
    }

    public boolean isFrom_forward() {
        return isFrom_forward;
    }

    public ProductDetailActivity setIsFrom_forward(boolean isFrom_forward) {
        this.isFrom_forward = isFrom_forward;
        return this;
    }

    private void requestProductDetail() {
        String domain = PreferenceUtil.getInstance().getYLDomainUrl();
        String detailUrl = "https://" + domain + "/apps/show/" + product_id;
        StringBuilder builder = new StringBuilder(detailUrl);
        if (!TextUtils.isEmpty(team_id)) {
            builder.append("/team_id/" + team_id);
        }
        if (isPselect()) {
            builder.append("/pselect/1");
        }
        if (isBSelect) {
            builder.append("/bselect/1");
        }
        loadDefaultUrl(builder.toString());
        productRequestController.sendGetProductDetail(product_id, shop_id, team_id, false, false);
    }

    /**
     * 加载默认详情页
     */
    private void loadDefaultUrl(String url) {
        // With no network the page is blanked and the URL is not requested at all.
        if (!JalvadorUtil.isNetworkConnected(this)) {//无网络不显示
            loadFailPage();
            return;
        }
        MLog.e("product_detail_url", url);
        WebViewUtil.loadDefaultUrl(url, this.wv_view, this);
    }

    /**
     * Reads all mode flags and ids at once; missing extras leave the strings null and the flags
     * false.
     */
    private void initParams() {
        shop_id = PreferenceUtil.getInstance().getShopId();
        Intent intent = getIntent();
        product_id = intent.getStringExtra("key_product_id");
        productArr = (ShopProductArr) intent.getSerializableExtra("key_b_product_id");
        team_id = intent.getStringExtra("key_team_id");
        pselect = intent.getBooleanExtra("key_pselect", false);
        isBSelect = intent.getBooleanExtra("product_b_select", false);
        f_id = getIntent().getStringExtra("f_id");
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_product_detial;
    }


    /**
     * The share icon and the sell button both go through goSell; the cart icon and the cart bar
     * both open the shopping cart.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_product_sell:
            case R.id.iv_share:
                goSell();
                break;
            case R.id.btn_orded://去下单
                skipToOrderView();
                break;
            case R.id.rl_top_bar_cart:
            case R.id.iv_shopcart://去购物车
                intentToActivity(new Intent(this, ShoppingCartActivity.class), false, true);
                break;
            case R.id.tv_bar_title:
                // Worked example: the first tap sets clickTime to 2; a second tap within 2000 ms
                // sets it to 1; a third tap within 2000 ms sees 1, resets it to 3 and copies the
                // link. A gap longer than 2000 ms, or a count already back at 3, restarts from the
                // first tap.
                if (clickTime == 3 || (System.currentTimeMillis() - mExitTime) > 2000) {
                    clickTime = 3;
                    mExitTime = System.currentTimeMillis();
                    clickTime--;
                    showToast("再点2次复制商品链接");
                } else if (System.currentTimeMillis() - mExitTime < 2000) {
                    if (clickTime == 1) {
                        // The reset happens before the null check, so a tap with no product loaded
                        // still restarts the countdown.
                        clickTime = 3;
                        if (productBean == null) {
                            return;
                        }
                        // The copied link is the product URL, plus "?team_id=" and the team id
                        // when a team is set.
                        StringBuffer sb = new StringBuffer(productBean.getUrl());
                        if (!TextUtils.isEmpty(team_id))
                            sb.append("?team_id=" + team_id);
                        Utils.copyContent(this, sb.toString());
                        showToast("复制成功");
                    } else {
                        clickTime--;
                        mExitTime = System.currentTimeMillis();
                        showToast("再点" + clickTime + "次复制商品链接");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void goSell() {
        // Forward mode shares the forwarded product directly; it does nothing until the forward
        // response has set both shareInfo and productBean.
        if (isFrom_forward()) {//来自转发详情进来
            if (shareInfo == null || productBean == null) {
                return;
            }
            shareDialog = new ShareDialog(this);
            ShareTmpProductPresenter presenter = new ShareTmpProductPresenter(shareDialog, new ShareTmpProductRepository(productBean, shareInfo, ShareTmpProductRepository.getNeededBundle(team_id, productBean.getSupplier_id(),
                    f_id)));
            shareDialog.setPresenter(presenter);
            shareDialog.show();
        } else {//商品详情进来
            startCreateTmpProductPage();
        }
    }

    /**
     * Needs the product detail response first; otherwise it only shows a retry toast.
     */
    private void startCreateTmpProductPage() {

        if (productBean != null) {
            // B-select mode shares the shop product from the intent, whose price onResume
            // re-fetches; other modes open the create-forward screen with the product id and team.
            if (isBSelect) {
                MLog.e("START_B_SHARE", productArr.price);
                shareDialog = new ShareDialog(this);
                ShareShopProductPresenter presenter = new ShareShopProductPresenter(shareDialog, new ShareProductRepository(productArr));
                shareDialog.setPresenter(presenter);
                shareDialog.show();
            } else {
                UiHelper.startCreateForwardActivity(this, productBean.getProduct_id(), team_id);
            }
        } else {
            showToast("数据请求失败，请重新刷新");
        }
    }

    /**
     * 去下单
     */
    private void skipToOrderView() {
        if (productBean == null) {
            showToast("商品库存为空");
            return;
        }
        if (productBean.getSku_arr() == null) {
            showToast("商品库存为空");
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The cart badge is refreshed on every resume; for a shop product the price is fetched again,
     * so a later share uses the current server price.
     */
    @Override
    public void onResume() {
        super.onResume();
        shopCartFlagController.displayShopCartFlag(this);
        if(productArr!=null){
            NetworkRepository.requestBProductDetail(productArr.bproduct_id, new BaseHttpCallBack<HttpShopProductBean>() {
                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                }

                @Override
                public void onResponse(HttpShopProductBean response) {
                    super.onResponse(response);
                    productArr.price = response.b_product.price;
                }
            });
        }

    }

    /**
     * Stops the cart badge task once the window is detached.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        shopCartFlagController.cancelTask();
    }

    /**
     * Dispatches by request code; the first case is the forward detail and the second the product
     * detail, as their labels say.
     */
    @Override
    public void onResponseSuccess(int reqCode, final String result) {
        super.onResponseSuccess(reqCode, result);
        switch (reqCode) {
            case 2135:// 转发详情
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Object object = jsonObject.opt("url");
                    // Nothing happens without a "url" key. A missing "product" or "product_id"
                    // raises an exception that the catch below swallows, but the loading dialog is
                    // still hidden in finally.
                    if (object != null) {
                        wv_view.loadUrl(object.toString());

                        JSONObject jsonObject1 = jsonObject.optJSONObject("product");
                        Object product_idObj = jsonObject.opt("product_id");
                        shareInfo = new ShareInfo();
                        shareInfo.setShort_url(jsonObject.optString("short_url"));
                        shareInfo.setShare_infourls(jsonObject.optString("url"));

                        product_id = product_idObj.toString();
                        // An unpublished forwarded product ("published" equal to "0") keeps the
                        // share icon hidden.
                        if ("0".equals(jsonObject1.optString("published"))) {
                            iv_share.setVisibility(View.GONE);
                        }
                        ProductBean bean = JSON.parseObject(jsonObject1.toString(), ProductBean.class);
                        productBean = bean;
                        // The first photo, if any, becomes the share image.
                        if (Utils.isListNotEmpty(bean.getPhoto_arr())) {
                            shareInfo.setImgPath(((PhotoBean) bean.getPhoto_arr().get(0)).getUrl());
                        }
                        tv_bar_title.setText(bean.getTitle());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    hideLoadingDialog();
                }
                break;
            case 1002:// 商品详情
                hideLoadingDialog();
                HttpProductBean httpProductBean = JSON.parseObject(result, HttpProductBean.class);
                productBean = httpProductBean.getProduct();
                // Attaches the fetched product to the shop product, so the shop-product share
                // dialog has the full product.
                if(productArr!=null){
                    productArr.product = productBean;
                }
                boolean isProductAvaliable = true;
                // Example: quantity "0", or published "0", leaves share disabled; quantity "3"
                // with published "1" enables it.
                if (Utils.str2Long(productBean.getQuantity()) <= 0) {//库存不足
                    isProductAvaliable = false;
                }
                if (productBean.getPublished().equals("0"))
                    isProductAvaliable = false;
                if (isProductAvaliable) {
                    enableProductButtons();
                } else {
                    disableProductButtons();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the result code, not the request code, so any launched screen that returns
     * these codes is handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_CODE_PUBLISH_PRODUCT:
                // Stays an empty string when no data comes back, and is passed to the page as ''.
                String b_product_id="";
                if(data!=null){
                    b_product_id = data.getStringExtra("key_b_product_id");
                }

                // Reports the selection to this activity's caller and tells the page to add the
                // new shop product.
                setResult(RESULT_CODE_B_SELECT_PRODUCT);
                String javaMethod = "javascript:AppShow.add2shop('" + b_product_id + "')";
                wv_view.loadUrl(javaMethod+"");
                break;
            case RESULT_CODE_EDIT_SHOP_PRODUCT:
                // After an edit the page is reloaded and the edit result is passed on to the
                // caller.
                wv_view.reload();
                setResult(RESULT_CODE_EDIT_SHOP_PRODUCT);
                break;
            default:
                break;
        }
    }

    /**
     * Dims to 60% and disables the share icon, and touches nothing else; visibility stays as set
     * elsewhere.
     */
    private void disableProductButtons() {
        iv_share.setAlpha(0.6f);
        iv_share.setEnabled(false);
    }

    private void enableProductButtons() {
        iv_share.setAlpha(1f);
        iv_share.setEnabled(true);
    }

    @Override
    public void onResponseFail(String tag, int requestCode, String msg) {
        super.onResponseFail(tag, requestCode, msg);
        hideLoadingDialog();
        showToast(msg);
        switch (requestCode) {
            case 1002:
            case 5012:
            case 2114:
            case 2115:
                // 不能购买,商品无效
                disableProductButtons();
                break;
            default:
                break;
        }
    }

    /**
     * True only when the "key_pselect" extra was set; it controls the URL suffix, the hidden icons
     * and the back behavior.
     */
    public boolean isPselect() {
        return pselect;
    }

    public void setPselect(boolean pselect) {
        this.pselect = pselect;
    }
}
