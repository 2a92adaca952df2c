/*
 * Lets the user choose one of two shop banner layouts ("logo_left" or "logo_center") by swiping a
 * pager, optionally replace the banner image from the camera or gallery, and save both. The shop
 * bean arrives in the launch intent during preInit. initView builds the pager and indicator and
 * preselects the stored style. A picked photo is kept as a local path in the adapter and previewed
 * on both pages. Saving uploads that path first when present, and the upload callback then sends
 * the resulting URL with the style taken from the current page; with no new photo only the style
 * is saved. On success the updated bean is set as the result and the screen closes.
 */
package com.cyneren.wfx.module.shop.setting.shopBackground;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.jalvador.comm.EnterpriseTypeUtil;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.setting.BShopInfoBean;
import com.cyneren.wfx.module.view.widget.LinePageIndicator;
import com.cyneren.wfx.module.view.widget.zoomInViewPager.ZoomInViewPager;

import java.util.List;

import okhttp3.Call;

public class SetShopBackgroundActivity extends BaseActivity implements QiNiuUploadHelper.OnFinishListener {

    /**
     * Shop data read from the launching intent; when it is null, choosePage falls back to page 0.
     * requestModifyShopInfo changes it on save and setActivityResult returns it.
     */
    protected MyShopDataBean mMyShopBean;
    protected ZoomInViewPager viewPager;
    protected PagerAdapter mAdapter;
    protected LinePageIndicator viewPagerIndicator;
    protected TextView backgroundTypeTv;
    protected Button changeBackgroundBtn;
    protected TextView notifyTv;

    protected CameraCore mCameraCore;

    protected GalleryHelper mGalleryHelper;
    protected DialogPlus mPhotoDialog;
    /**
     * Uploads the locally picked photo. This activity is its finish listener, so a finished single
     * upload continues the save in onSinglePhotoSuccess.
     */
    protected QiNiuUploadHelper mUploadHelper;

    @Override
    protected void initView() {
        super.initView();
        viewPager = (ZoomInViewPager) findViewById(R.id.viewPager);
        backgroundTypeTv = (TextView) findViewById(R.id.backgroundTypeTv);
        changeBackgroundBtn = (Button) findViewById(R.id.changeBackgroundBtn);
        notifyTv = (TextView) findViewById(R.id.notifyTv);
        viewPagerIndicator = (LinePageIndicator) findViewById(R.id.viewPagerIndicator);

        changeBackgroundBtn.setOnClickListener(this);
        tv_bar_right_title.setOnClickListener(this);

        // The adapter must exist before setAdapter, the offscreen limit and the indicator binding,
        // because all of them read its page count.
        initAdapter();
        viewPager.setAdapter(mAdapter);
        // Keeping every page (two here) offscreen means none is destroyed while swiping, so the
        // banner images set on both views stay attached.
        viewPager.setOffscreenPageLimit(mAdapter.getCount());
        if (EnterpriseTypeUtil.isBaseEnterprise()) {
            findViewById(R.id.top_line).setVisibility(View.GONE);
            backgroundTypeTv.setTextColor(getResources().getColor(R.color.color_e6e7ec));
        }
        initIndicator();
        viewPagerIndicator.setViewPager(viewPager);

        setTitle(getActivityTitle());
        setRightTitle("保存");
        // Page changes are observed through the indicator, and each selection refreshes the
        // current-style label.
        viewPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onViewPagerSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // choosePage runs after the indicator is bound so that setCurrentItem can move the pager.
        // The banner is set last because it needs the adapter's inflated pages.
        choosePage();
        setDefaultShopBanner();
    }

    protected void setDefaultShopBanner() {
        if (mMyShopBean != null && mMyShopBean.vshop != null) {
            // The stored banner URL is passed to qiniuUrlProcess together with 251dp converted to
            // pixels.
            String shopBanner = Utils.qiniuUrlProcess(mMyShopBean.vshop.shop_banner, Utils.dp2px(this, 251));
            setBanner(shopBanner);
        }
    }

    private void setBanner(String shopBanner) {
        // Both pages get the same image so each style preview shows the current banner; only the
        // avatar position differs between them.
        SimpleDraweeView simpleDraweeView0 = ((ShopBackgroundViewPagerAdapter) mAdapter).getShopBackgroundImageView(0);
        SimpleDraweeView simpleDraweeView1 = ((ShopBackgroundViewPagerAdapter) mAdapter).getShopBackgroundImageView(1);
        simpleDraweeView0.setImageURI(shopBanner);
        simpleDraweeView1.setImageURI(shopBanner);
    }



    /**
     * Maps the stored shop_banner_style to a page: "logo_left" to 0, "logo_center" to 1, and empty
     * to 0. Any other value moves no page and sets no label.
     */
    protected void choosePage() {
        if (mMyShopBean != null) {
            //没有横幅样式就默认选择第一页
            if (TextUtils.isEmpty(mMyShopBean.vshop.info.shop_banner_style)) {
                onViewPagerSelected(0);
                return;
            }
            switch (mMyShopBean.vshop.info.shop_banner_style) {
                case "logo_left":
                    viewPagerIndicator.setCurrentItem(0);
                    onViewPagerSelected(0);
                    break;
                case "logo_center":
                    viewPagerIndicator.setCurrentItem(1);
                    onViewPagerSelected(1);
                    break;
            }
        } else {
            onViewPagerSelected(0);
        }
    }

    protected void initIndicator() {
        viewPagerIndicator.setCentered(true);
        viewPagerIndicator.setSelectedColor(getResources().getColor(R.color.white));
        viewPagerIndicator.setUnselectedColor(getResources().getColor(R.color.color_99ffffff));
    }

    protected void onViewPagerSelected(int position) {
        // The label comes from the adapter's page title, which is empty for positions other than 0
        // and 1.
        String pageTitle = mAdapter.getPageTitle(position).toString();
        backgroundTypeTv.setText("当前使用: " + pageTitle);
    }

    @Override
    protected void preInit() {
        super.preInit();
        handleIntent();
        mGalleryHelper = new GalleryHelper();
        // Both the list and single-photo results end in onGetPhotoSuccess, and only the first path
        // of a list is used. A failure is ignored, so the previous choice stays.
        mCameraCore = new YLCameraCore(new CameraCore.CameraResult() {
            @Override
            public void onGetListSuccess(List<String> photoList) {
                String photoPath = photoList.get(0);
                onGetPhotoSuccess(photoPath);
            }

            @Override
            public void onSuccess(String photoPath) {
                onGetPhotoSuccess(photoPath);

            }

            @Override
            public void onFail(String msg) {
            }
        }, this);
        mUploadHelper = new QiNiuUploadHelper(this, this);
    }

    protected void handleIntent() {
        Intent intent = getIntent();
        // This key must match the one the caller sets, and setActivityResult uses it again for the
        // returned bean.
        mMyShopBean = (MyShopDataBean) intent.getSerializableExtra("MyShopDataBean");
    }

    private void onGetPhotoSuccess(String photoPath) {
        ((ShopBackgroundViewPagerAdapter) mAdapter).setPath(photoPath);
        setBanner("file://" + photoPath);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.changeBackgroundBtn: {
                showPhotoDialog();
                break;
            }
            case R.id.tv_bar_right_title: {
                onSave();
                break;
            }
        }
    }

    /**
     * With no picked photo, only the style is saved (url null). Otherwise the upload runs and the
     * save continues in onSinglePhotoSuccess with the uploaded URL.
     */
    protected void onSave() {
        String path = ((ShopBackgroundViewPagerAdapter) mAdapter).getPath();
        if (TextUtils.isEmpty(path)) {
            requestModifyShopInfo(null);
            return;
        }
        mUploadHelper.startUpload(path);


    }

    private void requestModifyShopInfo(String url) {
        // The style comes from the pager's current item: 0 gives "logo_left" and 1 gives
        // "logo_center". The loading dialog shown below is closed in onAfter on both the success
        // and error paths.
        int position = viewPager.getCurrentItem();
        String shopBannerStyle = null;
        switch (position) {
            case 0:
                shopBannerStyle = "logo_left";
                break;
            case 1:
                shopBannerStyle = "logo_center";
                break;
        }
        showLoadingDialog("");
        // A null or empty url keeps the banner already on the bean.
        if (!TextUtils.isEmpty(url)) {
            mMyShopBean.vshop.shop_banner = url;
        }
        // There are two save paths. A VShop sends the whole bean with the new style. Otherwise
        // only the url and style go to the banner request, and the stored banner and saved shop
        // info are updated only after it succeeds.
        if (UiHelper.isVShop(mMyShopBean)) {
            mMyShopBean.vshop.info.shop_banner_style = shopBannerStyle;
            NetworkRepository.requestUpdateVShop(mMyShopBean, new BaseHttpCallBack<BShopInfoBean>() {
                @Override
                public void onResponse(BShopInfoBean response) {
                    super.onResponse(response);
                    ToastUtil.showMessage(SetShopBackgroundActivity.this, "保存成功");
                    setActivityResult();
                    finishActivity();
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    ToastUtil.showMessage(SetShopBackgroundActivity.this, "保存失败");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    disMissLoadingDialog();
                }
            });
        } else {
            // The anonymous callback can only capture an effectively final local, and
            // shopBannerStyle is reassigned in the switch.
            String finalShopBannerStyle = shopBannerStyle;
            NetworkRepository.requestUpdateShopBanner(url, shopBannerStyle, new BaseHttpCallBack<String>() {
                @Override
                public void onResponse(String message) {
                    super.onResponse(message);
                    if (!TextUtils.isEmpty(url)) {
                        PreferenceUtil.getInstance().setShopBanner(url);
                    }
                    mMyShopBean.vshop.info.shop_banner_style = finalShopBannerStyle;
                    CommonUtils.saveShopInfoBean(mMyShopBean.vshop.info);
                    ToastUtil.showMessage(SetShopBackgroundActivity.this, "保存成功");
                    setActivityResult();
                    finishActivity();
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    ToastUtil.showMessage(SetShopBackgroundActivity.this, "保存失败");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    disMissLoadingDialog();
                }
            });
        }
    }

    protected void setActivityResult() {
        // Returns the updated bean under the same key it arrived with.
        Intent intent = new Intent();
        intent.putExtra("MyShopDataBean", mMyShopBean);
        setResult(RESULT_OK, intent);
    }


    private void showPhotoDialog() {
        // The dialog is built on the first tap and reused on later ones.
        if (mPhotoDialog == null) {
            mPhotoDialog = mGalleryHelper.getPhotoDialog(this, mCameraCore);
        }
        mPhotoDialog.show();
    }

    protected void initAdapter() {
        mAdapter = new ShopBackgroundViewPagerAdapter(this);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_set_shop_background;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the camera helper, which delivers a captured or picked
        // photo through the CameraResult callback set up in preInit.
        mCameraCore.onResult(requestCode, resultCode, data);
    }

    @Override
    public void onSinglePhotoSuccess(int index, String fileUrl) {
        requestModifyShopInfo(fileUrl);
    }

    @Override
    public void onUploadSuccess(List<String> photoUrlList) {
    }

    @Override
    public void onUploadFailed() {

    }

    /**
     * Protected so a subclass can supply a different title.
     */
    protected String getActivityTitle() {
        return "设置店招";
    }
}
