/*
 * Lets the user forward a product for sale. onCreate requests the product details, and the 1002
 * success callback fills productBean and supplier_id, builds the SKU fragment and enables the
 * button. A tap checks the prices, sets the lowest retail price and posts a temporary product.
 * Code 1003 stores the returned links and tmp_id and sends the forward, and code 1004 opens the
 * share dialog. A cached SKU list lets an unchanged resubmission skip both requests and reuse the
 * earlier tmp_id and links. Keyboard state is inferred from how far the button moves between
 * layout passes.
 */
package com.cyneren.wfx.module.product;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.HttpCreateProductBean;
import com.cyneren.wfx.bean.product.HttpProSku;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.PhotoBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.logic.CreateProLogic;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.share.ShareHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.SoftKeyboardLayout;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareTmpProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareTmpProductRepository;

import java.util.List;

import org.json.JSONObject;

/**
 * 转发销售
 */
public class CreateForwardActivity extends BaseActivity implements View.OnClickListener,
    SoftKeyboardLayout.SoftKeyboardVisibilityChangeListener, View.OnTouchListener {


  private final String TAG       = getClass().getSimpleName();
  private ImageButton  ib_remove_pro;
  private SimpleDraweeView icon_product;             //商品图片
  private TextView     tv_product_name;              //商品描述
  private TextView     btn_immediately_create;       //立即转发
  private String product_id;                         //商品Id
  private String team_id;                            //团队ID
  private String shop_id;                            //店铺Id
  /**
   * Set only from the 1002 detail response, so the button's click check fails until that response
   * has arrived.
   */
  private String supplier_id;                        //供应商id
  private String passport_id;                        //用户id
  private String tmp_id;                             // 临时商品id
  private String short_url;                          //短链接
  private HttpProductBean httpProductBean;
  private HttpCreateProductBean createProductBean;
  private ProductRequestController productRequestController;
  private ProductBean productBean;
  private MultipleTmpProductFragment fragmentMultipleCretePro;
  private BaseTmpProductFragment     currentFragment;
  private EditText       et_desc;               //转发描述
  private View           control_keyboard;              //键盘收起
  private SoftKeyboardLayout rl_keyboard_view;  //判断键盘收起事件
  /**
   * Screen Y of the button at the previous layout pass; 0 means no pass has been measured yet, so
   * the first pass only records a position.
   */
  private int lastPositionY = 0;
  /**
   * Assigned only inside the layout listener's final branch, where it is set to the false value of
   * isKeyboardChange.
   */
  private boolean isShowKeyboard = false;                  //当前是否显示键盘
  private String shareUrl;

  /**
   * SKUs sent in the last create request, kept so that checkIsSame can spot a resubmission with
   * unchanged prices; cleared when a 1003 request fails.
   */
  private List<HttpProSku> lastHttpSkuBeans = null;

  /**
   * Plays the bottom-pop exit animation and returns true to report that the back animation has
   * been handled here.
   */
  @Override protected boolean takeBackAnimation() {
    overridePendingTransition(R.anim.pop_bottom_out_and_fade_in, R.anim.pop_bottom_out_and_fade_out);
    return true;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitleRes("转发销售");

    // Must exist before getDataByBundle, which sends the detail request through it.
    productRequestController = new ProductRequestController(this);

    //通过Bundle 获取店铺相关数据
    getDataByBundle();

    //切换键盘布局
    rl_keyboard_view = (SoftKeyboardLayout) findViewById(R.id.rl_keyboard_view);
    ib_remove_pro = (ImageButton) findViewById(R.id.ib_remove_pro);
    icon_product = (SimpleDraweeView) findViewById(R.id.iv_product_icon);
    tv_product_name = (TextView) findViewById(R.id.tv_product_dec);
    control_keyboard = findViewById(R.id.control_keyboard);
    btn_immediately_create = (TextView) findViewById(R.id.btn_immediately_create);
    et_desc = (EditText) findViewById(R.id.et_desc);

    ib_remove_pro.setOnClickListener(this);
    btn_immediately_create.setOnClickListener(this);

    // Stays disabled until the 1002 detail response has loaded a product.
    disableButton();

    //键盘切换
    rl_keyboard_view.setListener(this);

    //隐藏键盘
    findViewById(R.id.tv_control_keyboard).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Hides the soft keyboard for the window of the tapped view.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

      }
    });

    //通过监听 立即转发按钮的变化 来确定键盘是否显示
    btn_immediately_create.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override public void onGlobalLayout() {
            int[] location = new int[2];
            // location[1] is the button's top edge in screen pixels.
            btn_immediately_create.getLocationOnScreen(location);

            boolean isKeyboardChange = false;

            if (lastPositionY != 0) {
              // A positive difference means the button moved up, for example from 1800 to 1100
              // gives 700, which passes the 350 threshold.
              int posDy = lastPositionY - location[1];
              if (posDy > 350) {
                //显示键盘
                onHideKeyBoard();
                isKeyboardChange = true;
              } else if (posDy <= -350) {

                //隐藏键盘
                onShowKeyBoard();
              }
            }

            //当键盘由显示变为隐藏时
            if (lastPositionY != 0
                && isKeyboardChange != isShowKeyboard
                && fragmentMultipleCretePro != null
                && !isKeyboardChange) {

              fragmentMultipleCretePro.checkAllPrice();
              //更新键盘状态
              isShowKeyboard = isKeyboardChange;
            }

            // Saved so the next layout pass can measure movement from this position.
            lastPositionY = location[1];
          }
        });
    }

  /**
   * 启用按钮
   */
  public void enableButton() {

    btn_immediately_create.setEnabled(true);
    // Full opacity marks the enabled state; disableButton dims the button to 0.6.
    btn_immediately_create.setAlpha(1f);

  }

  /**
   * 失活按钮
   */
  public void disableButton() {

    btn_immediately_create.setEnabled(false);
    btn_immediately_create.setAlpha(0.6f);
  }


  //输入框导致变化时 用该回调
  private void onHideKeyBoard() {
    // Guards against repeated layout passes doing the swap again.
    if (btn_immediately_create.getVisibility() == View.GONE) {
      return;
    }
    // Replaces the submit button with the keyboard control bar and tells the SKU fragment that the
    // keyboard is showing.
    btn_immediately_create.setVisibility(View.GONE);
    control_keyboard.setVisibility(View.VISIBLE);

    if (currentFragment != null) {
      currentFragment.onShowKeyBoard();
    }
  }

  private void onShowKeyBoard() {
    //暂无处理
  }

  //用户选择收起键盘导致的收起 用该回调
  @Override public void onSoftKeyboardHide() {

    // Returns early if the button is already visible, so the callback runs only once per hide.
    if (btn_immediately_create.getVisibility() == View.VISIBLE) {
      return;
    }

    btn_immediately_create.setVisibility(View.VISIBLE);
    if (fragmentMultipleCretePro != null) {
      // Lets the SKU fragment re-check prices and leave keyboard mode before the control bar is
      // hidden.
      currentFragment.onHideKeyBoard();
      control_keyboard.setVisibility(View.GONE);
      btn_immediately_create.setVisibility(View.VISIBLE);
    }
  }

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      // Only reacts on ACTION_DOWN when an EditText has focus.
      View v = getCurrentFocus();
      if (v instanceof EditText) {
        Rect outRect = new Rect();
        // Uses the parent's visible area rather than the field itself, so a touch on the field's
        // surroundings keeps the keyboard open.
        View filterView = (View) v.getParent();
        filterView.getGlobalVisibleRect(outRect);
        //判断用户选择的是否包含本控件区域,
        if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
          InputMethodManager imm =
              (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        }

      }
    }
    // The event is always passed on, so the touched view still gets it after the keyboard is
    // hidden.
    return super.dispatchTouchEvent(ev);
  }

  @Override protected void onHideKeyboard() {
    super.onHideKeyboard();
  }

  //创建多规格管理fragment
  private void initializationSkuView() {

    fragmentMultipleCretePro = new MultipleTmpProductFragment();
    // Must be set before the transaction commits, because the fragment reads productBean in
    // onActivityCreated.
    fragmentMultipleCretePro.setProductBean(productBean);

    currentFragment = fragmentMultipleCretePro;

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(R.id.fl_create_pro_middle_pane, currentFragment);
    // commitAllowingStateLoss lets the replace go ahead even if the activity state has already
    // been saved.
    fragmentTransaction.commitAllowingStateLoss();

  }

  //通过跳转数据跳转 获取ID
  private void getDataByBundle() {

    try {
      Bundle bundle = getIntent().getExtras();

      // With no extras, no ids are read and no detail request is sent, so the button stays
      // disabled.
      if (bundle == null) return;

      PreferenceUtil sharedUtil = PreferenceUtil.getInstance();
      product_id = bundle.getString("key_product_id");
      // The passport and shop ids come from stored preferences, while the product and team ids
      // come from the launching intent.
      passport_id = sharedUtil.getPassport_id();
      team_id = bundle.getString("key_team_id");
      shop_id = sharedUtil.getShopId();

      productRequestController.sendGetProductDetail(product_id, shop_id, team_id, false, false);
    } catch (Exception e) {
      // Any exception in reading the extras or sending the request is only logged.
      MLog.e(TAG, e.getMessage());
    }
  }

  /**
   * 更新UI
   */
  private void initValue() {
    if (null == productBean) return;

    List<PhotoBean> photoBeanList = productBean.getPhoto_arr();

    if (Utils.isListNotEmpty(photoBeanList)) {
      // The first photo is requested at a 51dp square size through Utils.qiniuUrlProcess.
      int sizePx = Utils.dp2px(this, 51);
      PhotoBean photoBean = photoBeanList.get(0);
      icon_product.setImageURI(Utils.qiniuUrlProcess(photoBean.getUrl(), sizePx, sizePx));
    }

    tv_product_name.setText(productBean.getTitle());
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.btn_immediately_create:
        // Both ids must be present: shop_id comes from preferences and supplier_id comes from the
        // detail response.
        if (TextUtils.isEmpty(shop_id) || TextUtils.isEmpty(supplier_id)) {
          showToast("数据获取失败，请重新进入");
          return;
        }
        createTmpProduct();
        break;
      case R.id.ib_remove_pro:
        finishActivity();
        break;
    }
  }

  /**
   * 获得焦点滚动
   */
  @Override public boolean onTouch(View v, MotionEvent event) {
    // Stops the parent from intercepting the gesture so this view can scroll, and releases it on
    // ACTION_UP; returning false lets the view still handle the touch.
    v.getParent().requestDisallowInterceptTouchEvent(true);
    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
      v.getParent().requestDisallowInterceptTouchEvent(false);
    }
    return false;
  }

  private void createTmpProduct() {
    if (productBean == null) return;

    createProductBean = new HttpCreateProductBean();

    MultipleTmpProductFragment fragment = (MultipleTmpProductFragment) currentFragment;
    //价格检查
    if (fragment.checkAllPrice()) return;

    //规格筛选
    List<SkuBean> skuBeanList = fragment.getSkuBeanList();
    List<HttpProSku> httpSkuBeans = CreateProLogic.parseSku2HttpBean(skuBeanList);

    //转换最低价格
    float[] skusList = new float[skuBeanList.size()];
    final int len = skusList.length;
    for (int i = 0; i < skuBeanList.size(); i++) {
      skusList[i] = Float.parseFloat(skuBeanList.get(i).retail_price);
    }
    // Takes the lowest SKU retail price, for example "12.5", "9.9" and "15" give 9.9, which is
    // stored back on productBean as the string "9.9".
    float min = skusList[0];
    for (int i = 0; i < len; i++) {
      if (min > skusList[i]) {
        min = skusList[i];
      }
    }
    productBean.retail_price = min + "";

    createProductBean.setShop_id(shop_id);
    createProductBean.setPassport_id(passport_id);
    createProductBean.setSupplier_id(supplier_id);
    createProductBean.setTeam_id(team_id);
    createProductBean.setProduct_id(productBean.getProduct_id());
    createProductBean.setDesc(et_desc.getText().toString());
    createProductBean.setSku_arr(httpSkuBeans);

    // When the SKU prices match the previous submission, the earlier tmp_id and share links are
    // reused and no request is sent.
    if (checkIsSame(httpSkuBeans)) {
      createProductBean.setTmp_product_id(tmp_id);
      showShareDialog();
    } else {
      productRequestController.postCreateTempProduct(createProductBean);
    }
  }

  /**
   * 价格是否相同
   */
  private boolean checkIsSame(List<HttpProSku> httpSkuBeans) {
    // Returns true only when a cached list exists, has the same size and every c_price matches by
    // index. Each false result replaces the cache with the new list, so a later tap with the same
    // prices counts as unchanged.
    if (!Utils.isListNotEmpty(lastHttpSkuBeans)) {
      MLog.d("TMPGOODS", "lastHttpSkuBeans is empty");
      lastHttpSkuBeans = httpSkuBeans;
      return false;
    }

    MLog.d("TMPGOODS", "httpSkuBeans size:" + lastHttpSkuBeans.size());
    // A different SKU count counts as a change; otherwise comparison is index by index.
    if (lastHttpSkuBeans.size() != httpSkuBeans.size()) {
      lastHttpSkuBeans = httpSkuBeans;
      return false;
    }
    for (int i = 0; i < lastHttpSkuBeans.size(); i++) {
      HttpProSku lastHttpProSku = lastHttpSkuBeans.get(i);
      HttpProSku httpProSku = httpSkuBeans.get(i);
      MLog.d("TMPGOODS",
          "httpSkuBeans compare:" + i + "： " + lastHttpProSku.getC_price() + " " + httpProSku
              .getC_price());
      if (!(httpProSku.getC_price().equals(lastHttpProSku.getC_price()))) {
        MLog.d("TMPGOODS", "lastHttpSkuBeans is not equal this:"
            + lastHttpProSku.getC_price() + " "
            + httpProSku.getC_price());
        lastHttpSkuBeans = httpSkuBeans;
        return false;
      }
    }

    return true;
  }

  @Override public void onResponseFail(String action, int typeCode, String message) {
    super.onResponseFail(action, typeCode, message);
    hideLoadingDialog();
    showToast(message);
    // A failed 1003 request clears the cache, so the next tap posts a new temporary product
    // instead of reusing a tmp_id that was never created.
    if (typeCode == 1003) {
      lastHttpSkuBeans = null;
    }
  }

  @Override public void onResponseSuccess(int typeCode, String json) {
    super.onResponseSuccess(typeCode, json);

    switch (typeCode) {
      //获取商品详情
      case 1002:
        hideLoadingDialog();
        // A null parse result leaves the button disabled.
        httpProductBean = JSON.parseObject(json, HttpProductBean.class);

        if (httpProductBean == null) return;

        productBean = httpProductBean.getProduct();
        // Needed by the click check and by the create request.
        supplier_id = productBean.getSupplier_id();
        initValue();
        initializationSkuView();
        // The product's yl_desc is used as the starting forward text only when it is not empty.
        if (!TextUtils.isEmpty(productBean.getYl_desc())) {
          et_desc.setText(productBean.getYl_desc());
        }

        enableButton();
        break;

      case 1003:
        try {
          JSONObject jsonObject = new JSONObject(json);

          shareUrl = jsonObject.optString("url");
          short_url = jsonObject.optString("short_url");
          shareUrl = jsonObject.optString("url");
          // Kept so that a later unchanged resubmission can reuse this id in checkIsSame's path.
          tmp_id = jsonObject.optString("tmp_id");
          createProductBean.setTmp_product_id(jsonObject.optString("tmp_id"));

          // The forward is sent only after the temporary product id is known; its success arrives
          // as code 1004.
          productRequestController.sendCreateForward(createProductBean);
        } catch (Exception e) {
          MLog.e(TAG, e);
        }
        break;

      case 1004:
        hideLoadingDialog();
        showShareDialog();
        break;
    }
  }

  //分享
  private void showShareDialog() {

    // The links and tmp_id come from the most recent 1003 response, which on the unchanged-price
    // path is the one from an earlier submission.
    ShareInfo share = new ShareInfo();
    share.setShare_infourls(shareUrl);
    share.setShort_url(short_url);
    MLog.d("TMPGOODS","tmpid:"+tmp_id);
    share.setShare_wxMini_urls(ServerUrl.SHOP.getTmpProductMiniProgramShareUrl(tmp_id));
    share.setImgPath(ShareHelper.getShareImg(productBean));
    share.setMessage(createProductBean.getDesc());
    share.setTitle(productBean.getTitle());


    shareDialog = new ShareDialog(this);

    ShareTmpProductRepository tmpProductRepository =
            new ShareTmpProductRepository(productBean, share, ShareTmpProductRepository.getNeededBundle(team_id,
            createProductBean.getSupplier_id(),
            createProductBean.getTmp_product_id()));

    ShareTmpProductPresenter tmpProduct = new ShareTmpProductPresenter(shareDialog, tmpProductRepository);
    shareDialog.setPresenter(tmpProduct);
    shareDialog.show();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected int getContentViewRes() {
    return R.layout.activity_create_pro_page;
  }
}
