/*
 * Shows the order screen as a bottom window 70% of the display tall, with a product header and a
 * pager of purchase-way tabs. onCreate reads the product id, team id and special flag from the
 * intent extras and requests the product detail. The 1002 response fills the header and, only the
 * first time, creates the pager adapter with the supplier id, team id, product JSON and special
 * flag. The chosen tab is saved in preferences and restored on the next open unless
 * Utils.checkSpliteRule holds. Switching tabs changes the header between the agent price and a
 * settlement price range.
 */
package com.cyneren.wfx.module.order;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.PhotoBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.logic.ProductInfoLogic;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.OrderWaysPagerAdapter;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabIndicator;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabLayout;

public class OrderMainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ProductRequestController productRequestController;

    //左上角产品：
    private ImageView ib_remove_pro;
    private TextView tv_agent_price;
    private ImageView icon_product;
    private TextView tv_product_name;
    private OrderWaysPagerAdapter tabsPagerAdapter;
    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    private String product_id = "";
    /**
     * True when the saved order type is 1, which onPageSelected stores for the second tab.
     */
    private boolean isPurchase;
    private String team_id;
    private ProductBean productBean;
    private TextView tv_agent_price_title;
    //是否是特价
    private boolean isSpecial;

    @Override
    protected void preCreate() {
        super.preCreate();
    }

    @Override
    protected void preInit() {
        super.preInit();
        showMengMengWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ib_remove_pro = (ImageView) findViewById(R.id.ib_remove_pro);
        tv_agent_price = (TextView) findViewById(R.id.tv_agent_price);
        icon_product = (ImageView) findViewById(R.id.icon_product);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_agent_price_title = (TextView) findViewById(R.id.tv_agent_price_title);
        ib_remove_pro.setOnClickListener(this);
        productRequestController = new ProductRequestController(this);
        PreferenceUtil pre = PreferenceUtil.getInstance();

        final String user_id = pre.getShopId();
        // Registered here and cleared in onDestroy.
        DataSource.setOrderdMainActivity(this);
        setUpPager();
        setUpTabColor();
        Bundle bundle = getIntent().getExtras();
        // Without extras no product request is sent, so the header and pager stay empty.
        if (bundle ==null){
            return;
        }
        product_id = bundle.getString("key_product_id");
        int type1 = PreferenceUtil.getInstance().getLastOrderType();
        isPurchase = (type1 == 1);
        team_id = bundle.getString("key_team_id");
        isSpecial = bundle.getBoolean("key_is_special");
        productRequestController.sendGetProductDetail(product_id, user_id, team_id, true, false);
    }

    private void showMengMengWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // For example, a display 1920 pixels tall gives a window 1344 pixels tall, at full width
        // and anchored to the bottom.
        params.height = (int) (getWindowManager().getDefaultDisplay().getHeight()*0.7);
        params.width = (int) getWindowManager().getDefaultDisplay().getWidth();
        getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    protected void onDestroy() {
        if (DataSource.getOrderMainActivity() != null) {
            DataSource.setOrderdMainActivity(null);
        }
        super.onDestroy();

    }


    @Override
    protected void onHideKeyboard() {
        super.onHideKeyboard();
        // Passes the keyboard hide to the fragment on the visible page.
        tabsPagerAdapter.getCurrentFragment(mViewPager.getCurrentItem()).onHideKeyBoard();
    }

    @Override
    public void onPageSelected(int position) {
        switchTabPrice(position);
        /*
		*存储选择的购买方式，用于下次使用
		* */
        int choice_type = 2;
        // Position 1 is stored as 1 and any other position as 2; onCreate treats 1 as isPurchase
        // on the next open.
        if (position == 1) {
            choice_type = 1;
        }
        PreferenceUtil.getInstance().setLastOrderType(choice_type);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected boolean takeBackAnimation() {
        overridePendingTransition(R.anim.pop_bottom_out_and_fade_in, R.anim.pop_bottom_out_and_fade_out);
        return true;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_order;
    }

    void setUpPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setOffscreenPageLimit(0);

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		/*优化slidetab排版*/

        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setTabBackGroundColor(getResources().getColor(R.color.color_f6));
        mSlidingTabLayout.setmTabHeight((int) getResources().getDimension(R.dimen.order_tab_height));
        mSlidingTabLayout.setTabTitleColor(getResources().getColor(R.color.color_777));

        mSlidingTabLayout.setOnPageChangeListener(this);

        // When checkSpliteRule holds the tab strip is hidden, and onResponseSuccess also keeps the
        // first tab selected.
        if (Utils.checkSpliteRule()){
            mSlidingTabLayout.setVisibility(View.GONE);
        }
    }

    void setUpTabColor() {

        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public SlidingTabIndicator getIndicator(int position) {
                return new SlidingTabIndicator(getResources().getColor(R.color.color_button));
            }

            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.color_de);
            }

            @Override
            public int getSelectedTitleColor(int position) {
                return SkinResourceUtil.getColor(R.color.color_button);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResponseSuccess(int requestCode, String jsonStr) {
        super.onResponseSuccess(requestCode, jsonStr);
        hideLoadingDialog();
        if (requestCode == 1002) {
            HttpProductBean bean = JSON.parseObject(jsonStr, HttpProductBean.class);
            productBean = bean.getProduct();
            // initValue runs before the null check because it tolerates a null product itself.
            initValue();
            if (productBean == null) {
                return;
            }
            // The adapter and the initial tab are set up only once. Later responses just call
            // notifyDataSetChanged on the existing adapter.
            if (tabsPagerAdapter == null) {
                tabsPagerAdapter = new OrderWaysPagerAdapter(this, productBean.getSupplier_id(), team_id, JSON.toJSONString(productBean), isSpecial);
                mViewPager.setAdapter(tabsPagerAdapter);
                //默认选中上次使用的购买方式
                int selected_item = 0;
                if (isPurchase && !Utils.checkSpliteRule()) {
                    selected_item = 1;
                }
                mViewPager.setCurrentItem(selected_item);

                // The price for the first page is set directly, and only afterwards is the pager
                // attached to the tab strip.
                switchTabPrice(selected_item);
                mSlidingTabLayout.setViewPager(mViewPager);
            } else {
                tabsPagerAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onResponseFail(String tag, int code, String message) {
        super.onResponseFail(tag, code, message);
        hideLoadingDialog();
        showToast(message);
    }

    private void initValue() {
        if (productBean == null) {
            return;
        }
        tv_product_name.setText(productBean.getTitle());
        if (productBean.getPhoto_arr() != null && productBean.getPhoto_arr().size() > 0) {
            PhotoBean photoBean = productBean.getPhoto_arr().get(0);
            Glide.with(this).
                    load(photoBean.getUrl()).placeholder(R.drawable.img_loading).into(icon_product);
        }

    }

    /**
     * Called by OrderCustomerFragment when a SKU is chosen. A null or empty url falls back to the
     * first product photo, which needs productBean to be loaded.
     */
    public void setProductImg(String product_url) {
        //重新加载图片
        if (product_url == null || "".equals(product_url)) {

            if (productBean.getPhoto_arr() != null && productBean.getPhoto_arr().size() > 0) {
                PhotoBean photoBean = productBean.getPhoto_arr().get(0);
                Glide.with(this).
                        load(photoBean.getUrl()).placeholder(R.drawable.img_loading).into(icon_product);
            }

        } else {
            Glide.with(this).
                    load(product_url).placeholder(R.drawable.img_loading).into(icon_product);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.ib_remove_pro:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Index 1 shows the agent price. Any other index shows the low and high of getPriceRange, each
     * formatted by getPriceValue and joined with "-". When checkSpliteRule holds, retail_price
     * replaces that range.
     */
    private void switchTabPrice(int index) {
        if (productBean == null) {
            return;
        }

        if (index == 1) {
            tv_agent_price_title.setText("代理价：");
            tv_agent_price.setText(Utils.getPriceValue(productBean.getVip_priceBySpliteRule()));
        } else {
            Double[] prices = ProductInfoLogic.getPriceRange(productBean);
            String price = Utils.getPriceValue(String.valueOf(prices[0])) + "-" + Utils.getPriceValue(String.valueOf(prices[1]));
            if (Utils.checkSpliteRule()) {
                price = productBean.retail_price;
            }
            tv_agent_price.setText(price);
            tv_agent_price_title.setText("结算价：");
        }
    }

}
