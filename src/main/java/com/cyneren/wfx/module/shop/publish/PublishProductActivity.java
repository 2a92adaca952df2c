/*
 * Lists a product in the user's shop, or edits an existing listing, and sets the SKU prices and
 * category tags. getData reads the intent and preferences. requestProductDetail then loads the
 * product: in edit mode through NetworkRepository, which fills shop_arr, SKUs and tags, and
 * otherwise through ProductRequestController, whose code-1002 success is handled in
 * onResponseSuccess. Both paths end in refreshUI, which fills the views, shows the save button and
 * watches the layout for keyboard changes. Saving turns productBean, the SKU list and the
 * categories into an HttpCreateShopProduct. On success it finishes with result 204 (edit) or 203
 * (new).
 */
package com.cyneren.wfx.module.shop.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.product.HttpCreateShopProduct;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.HttpShopProductBean;
import com.cyneren.wfx.bean.product.PhotoBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.shop.publish.PublishProductSkuView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**店铺商品上架页面
 */

public class PublishProductActivity extends BaseActivity {
    /**
     * Highest SKU retail price found by parseSkuList; 0 means no price has been recorded yet. In
     * edit mode it is returned to the caller as "key_shop_product".
     */
    private double price=0;
    /**
     * Set from "key_shop_is_edit". It chooses the detail request, the product id sent on save, the
     * result code and the toast texts.
     */
    private boolean isEdit;
    /**
     * Filled only by the edit-mode detail response; its product_id is the one saved when editing.
     */
    private ShopProductArr shop_arr;
    private View btn_save;
    private View control_keyboard;
    private SimpleDraweeView iv_product_icon;
    private TextView tv_product_dec;
    private TextView tv_product_category;
    private View tv_control_keyboard;
    private ViewGroup publish_product_item_pane;
    private String product_id;
    private String team_id;
    private String shop_id;
    private ProductRequestController productRequestController;
    private PublishProductSkuView publishProductSkuView;
    /**
     * Stays null until a detail response arrives; the save button checks this before building a
     * request.
     */
    private ProductBean productBean;
    private List<SkuBean> skuBeanList=new ArrayList<>();
    /**
     * Holds the chosen category tags. It is handed to the category picker, replaced in
     * onActivityResult and converted by parseTags.
     */
    private List<ProductCategoryBean> categoryBeanList=new ArrayList<>();
    private ScrollView sc_view;

    @Override
    protected void initView() {
        super.initView();

        setTitleRes("上架商品");

        iv_product_icon = (SimpleDraweeView) findViewById(R.id.iv_product_icon);
        tv_product_dec = (TextView) findViewById(R.id.tv_product_dec);
        tv_product_category = (TextView)findViewById(R.id.tv_product_category);
        tv_control_keyboard = findViewById(R.id.tv_control_keyboard);
        control_keyboard  = findViewById(R.id.control_keyboard);
        publish_product_item_pane = (ViewGroup) findViewById(R.id.product_category);
        btn_save = findViewById(R.id.btn_save);
        sc_view = (ScrollView) findViewById(R.id.sc_view);
        publishProductSkuView = (PublishProductSkuView)findViewById(R.id.lv_sku_list);
        tv_control_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(PublishProductActivity.this);
            }
        });

        // Must run before requestProductDetail, which reads product_id, team_id, shop_id and
        // isEdit.
        getData();

        // Starts from an empty list, so the detail response and refreshUI append to nothing left
        // over.
        skuBeanList=new ArrayList<>();
        productRequestController=new ProductRequestController(this);
        requestProductDetail();

        publish_product_item_pane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets the current selection; its answer comes back through
                // onActivityResult with result code 22.
                UiHelper.startProductCategoryList(PublishProductActivity.this, categoryBeanList);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productBean == null){
                    showToast("获取数据失败，请关闭页面，再重新打开");
                    return;
                }
                final HttpCreateShopProduct body = new HttpCreateShopProduct();
                body.supplier_id = productBean.getSupplier_id();
                body.team_id = team_id;
                body.passport_id = PreferenceUtil.getInstance().getPassport_id();
                // When editing, the id comes from the loaded listing; otherwise it is the
                // product_id from the intent.
                body.product_id = isEdit ? shop_arr.product_id : product_id;
                body.shop_id = shop_id;
                // A retail price that does not parse stops the save here with a toast, and no
                // request is sent.
                try {
                    body.sku_arr = parseSkuList();
                } catch (NumberFormatException e) {
                    showToast("请输入正确的价格");
                    return;
                }
                // Null when no category is chosen.
                body.tag_arr = parseTags();

                NetworkRepository.requestCreateBProduct(body, new BaseHttpCallBack<String>(){
                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        showLoadingDialog("");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        disMissLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        String successToast = isEdit? "编辑成功" : "上架成功";
                        showToast(successToast);
                        if (isEdit){
                            // The highest price was computed in parseSkuList during this save and
                            // travels back in the same intent that started this activity.
                            getIntent().putExtra("key_shop_product", price);
                            setResult(204, getIntent());
                        }else {
                            String bProductId = "";
                            try {
                                JSONObject obj = new JSONObject(response);
                                // If the field is missing or the response is not JSON, the id sent
                                // back is an empty string.
                                bProductId = obj.optString("bproduct_id", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            getIntent().putExtra("key_b_product_id", bProductId);
                            setResult(203, getIntent());
                        }
                        // The result is set before finish(), so the caller receives it.
                        finish();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        MLog.d("NOSHARE", "publish failed");
                        String toast = isEdit ? "编辑失败": "上架失败";
                        Toast.makeText(PublishProductActivity.this, toast, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Copies each category's tag_id and name in list order; returns null instead of an empty list
     * when there are no categories.
     */
    private List<HttpCreateShopProduct.HttpCreateTag> parseTags() {
        if (!com.cyneren.wfx.comm.Utils.isListNotEmpty(categoryBeanList)){
            return null;
        }
        List<HttpCreateShopProduct.HttpCreateTag> tags = new ArrayList<>(categoryBeanList.size());
        for (ProductCategoryBean categoryBean : categoryBeanList) {
            final HttpCreateShopProduct.HttpCreateTag tag = new HttpCreateShopProduct.HttpCreateTag();
            tag.tag_id = categoryBean.tag_id;
            tag.name = categoryBean.name;
            tags.add(tag);
        }
        return tags;
    }

    /**
     * Returns null when there are no SKUs. Each retail price must parse as a double or this
     * throws NumberFormatException. Example: prices "12.5", "30", "8" leave price at 30.
     */
    private List<HttpCreateShopProduct.HttpCreateSku> parseSkuList() {
        if (!com.cyneren.wfx.comm.Utils.isListNotEmpty(skuBeanList)){
            return null;
        }
        List<HttpCreateShopProduct.HttpCreateSku> skus = new ArrayList<>(skuBeanList.size());
        for (SkuBean skuBean : skuBeanList) {
            final HttpCreateShopProduct.HttpCreateSku sku = new HttpCreateShopProduct.HttpCreateSku();
            // The retail price is a string, and it is sent exactly as it was typed; the parsed
            // copy below is used only to track the maximum.
            sku.price = skuBean.getRetail_price();
            sku.sku_id = skuBean.getSku_id();
            double p = Double.parseDouble(sku.price);
            // A price of 0 counts as unset, so the first SKU seeds it and later SKUs can only
            // raise it. Because price is a field that is never reset here, a value left by an
            // earlier call is kept.
            if (price == 0){
                price = p;
            }else {
                if (price < p){
                    price = p;
                }
            }
            skus.add(sku);
        }
        return skus;
    }

    private void requestProductDetail(){

        // The save button stays hidden while loading; refreshUI or onResponseFail makes it visible
        // again.
        btn_save.setVisibility(View.GONE);

        if (isEdit){
            NetworkRepository.requestBProductDetail(product_id, new BaseHttpCallBack<HttpShopProductBean>(){
                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    String toast;
                    // The message is chosen by matching the exception's text. Any other failure
                    // gets the generic reload message.
                    if (e.toString().contains("has not become b shop")){
                        toast = "未成为分销商或者被禁止分销";
                    } else {
                        toast = "获取数据失败，请关闭页面，再重新打开";
                    }
                    Toast.makeText(PublishProductActivity.this, toast, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(HttpShopProductBean httpShopProductBean) {
                    super.onResponse(httpShopProductBean);
                    shop_arr = httpShopProductBean.b_product;
                    productBean = httpShopProductBean.b_product.product;
                    if (com.cyneren.wfx.comm.Utils.isListNotEmpty(httpShopProductBean.b_product.tag_arr)){
                        categoryBeanList.addAll(httpShopProductBean.b_product.tag_arr);
                    }
                    if (com.cyneren.wfx.comm.Utils.isListNotEmpty(httpShopProductBean.b_product.sku_arr)){
                        // Each wrapper is unwrapped to its SkuBean, so edit mode fills skuBeanList
                        // before refreshUI runs.
                        for (Product_Arr.SkuArrBean skuArrBean : httpShopProductBean.b_product.sku_arr) {
                            SkuBean skuBean = skuArrBean.getSku();
                            skuBeanList.add(skuBean);
                        }
                    }
                    refreshUI();
                }
            });
        } else {
            // This path has no callback here; onResponseSuccess handles code 1002 by parsing the
            // product and calling refreshUI, and onResponseFail shows the error.
            productRequestController.sendGetProductDetail(product_id, shop_id, team_id, false, false);
        }
    }

    private void getData() {
        Intent intent = getIntent();
        product_id  = intent.getStringExtra("product_id");
        team_id  = intent.getStringExtra("team_id");
        // The shop id comes from stored preferences, not from the intent.
        shop_id = PreferenceUtil.getInstance().getShopId();
        isEdit = intent.getBooleanExtra("key_shop_is_edit", false);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_publish_product;
    }

    private void refreshUI() {
        if (com.cyneren.wfx.comm.Utils.isListNotEmpty(productBean.getPhoto_arr())){
            // The first photo becomes the icon; its URL is processed for a 48dp size converted to
            // pixels.
            int size = com.cyneren.wfx.comm.Utils.dp2px(this, 48);
            Uri uri = com.cyneren.wfx.comm.Utils.parseStr2Uri(com.cyneren.wfx.comm.Utils.qiniuUrlProcess(((PhotoBean) productBean.getPhoto_arr().get(0)).getUrl(),size));
            iv_product_icon.setImageURI(uri);
        }

        tv_product_dec.setText(productBean.getTitle());
        setCategoryText();
        // In edit mode the SKUs were already added from the listing, so the product's own SKUs are
        // added only for a new listing, which avoids duplicates.
        if (!isEdit && com.cyneren.wfx.comm.Utils.isListNotEmpty(productBean.getSku_arr())){
            skuBeanList.addAll(productBean.getSku_arr());
        }
        publishProductSkuView.setData(skuBeanList);
        btn_save.setVisibility(View.VISIBLE);

        sc_view.smoothScrollTo(0,0);
        // The keyboard is detected from the save button's vertical screen position between
        // layouts. For example, if y goes from 1800 to 1200, diff is 600 > 350, so onHideKeyBoard
        // runs. If y goes from 1200 to 1800, diff is -600, so onShowKeyBoard runs. A change of 350
        // or less in either direction triggers neither.
        btn_save.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                btn_save.getLocationOnScreen(location);
                boolean isKeyboardShow = false;
                // On the first layout lastPositionY is still 0, so the position is only recorded.
                if (lastPositionY != 0){
                    int diff = lastPositionY - location[1];
                    if (diff > 350) {// 大于一个键盘的高度，说明键盘弹出
                        isKeyboardShow = true;
                        onHideKeyBoard();
                    }else if (diff <=-350) {// 负数的时候说明键盘收起
                        isKeyboardShow = false;
                        onShowKeyBoard();
                    }
                }

                MLog.e("test", "location_x" + location[0] +"location_y" + location[1]);

                if (lastPositionY != 0) {
                    // The current price is checked only when the keyboard is not detected as shown
                    // and this differs from the stored state.
                    if (isKeyboardShow != isShowKeyboard && publishProductSkuView != null && !isKeyboardShow) {
                        publishProductSkuView.checkCurrentInputPrice();
                        isShowKeyboard = isKeyboardShow;
                    }
                }
                lastPositionY = location[1];
            }
        });
    }

    /**
     * Screen y of the save button at the last layout pass; 0 until the first pass.
     */
    private int lastPositionY;
    private boolean isShowKeyboard = false;

    private void onShowKeyBoard() {

        // Returns early if the button is already visible, so repeated layout passes do nothing.
        if (btn_save.getVisibility() == View.VISIBLE) {
            return;
        }
        btn_save.setVisibility(View.VISIBLE);

        if (publishProductSkuView != null) {
            publishProductSkuView.checkCurrentInputPrice();
            control_keyboard.setVisibility(View.GONE);

            // setShowKeyBoard(false) is called only after the current price is checked and
            // control_keyboard is hidden.
            publishProductSkuView.setShowKeyBoard(false);
        }
    }

    private void onHideKeyBoard() {
        // Returns early if the button is already hidden, so only the first detection swaps the
        // button for control_keyboard.
        if (btn_save.getVisibility() == View.GONE) {
            return;
        }
        btn_save.setVisibility(View.GONE);
        control_keyboard.setVisibility(View.VISIBLE);

        publishProductSkuView.setShowKeyBoard(true);
    }

    @Override
    public void onResponseSuccess(int code, String result) {
        super.onResponseSuccess(code, result);
        // Only code 1002 is handled; other success codes reach the base class alone.
        if ( code == 1002) {
            productBean = JSON.parseObject(result, HttpProductBean.class).getProduct();
            refreshUI();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //点击输入框所在区域之外时隐藏键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                Rect rect = new Rect();
                ((View) view.getParent()).getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }  //必不可少，否则所有的组件都不会有TouchEvent了
        return super.dispatchTouchEvent(ev);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Result code 22 carries the picker's selection as a JSON array. "[]" leaves the list
        // empty and the label blank; otherwise the list is replaced and the label is rebuilt.
        if (resultCode == 22){
            String json = data.getStringExtra("product_category_list");
            categoryBeanList.clear();
            tv_product_category.setText("");
            if (json.equals("[]")) {
                setNoneCategory();
                return;
            }
            tv_product_category.setTextColor(getResources().getColor(R.color.color_585758));
            categoryBeanList.addAll(JSON.parseArray(json, ProductCategoryBean.class));
            setCategoryText();
        }
    }

    /**
     * Joins the category names with single spaces and no trailing space; for example, "A" and "B"
     * give "A B", and an empty list gives "".
     */
    private void setCategoryText() {
        int count = categoryBeanList.size();
        int i = 0;
        StringBuffer sb = new StringBuffer();
        for (ProductCategoryBean categoryBean: categoryBeanList){
            sb.append(categoryBean.name);
            if (i < count -1){
                sb.append(" ");
            }
            i ++;
        }
        tv_product_category.setText(sb.toString());
    }

    private void setNoneCategory() {
        tv_product_category.setText("");
    }

    @Override
    public void onResponseFail(String requestUrl, int code, String response) {
        super.onResponseFail(requestUrl, code, response);
        // The raw response text is shown, and the save button hidden at the start of loading is
        // made visible again.
        showToast(response);
        btn_save.setVisibility(View.VISIBLE);
    }
}
