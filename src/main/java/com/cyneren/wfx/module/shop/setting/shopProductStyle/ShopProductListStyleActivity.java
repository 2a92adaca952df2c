/*
 * Reuses the background-chooser screen to pick how a shop lists its products, with four preview
 * pages, one per style. Selecting a page shows its title, and that lookup also records the style
 * code in the adapter's `currentStyle`. `choosePage` opens on the page matching the stored style.
 * On save, a v-shop writes the style into its bean and sends the whole bean. Any other shop sends
 * only the style, and after success stores the updated info locally. Both paths set the activity
 * result and finish after a successful save.
 */
package com.cyneren.wfx.module.shop.setting.shopProductStyle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.shop.setting.BShopInfoBean;
import com.cyneren.wfx.module.shop.setting.shopBackground.SetShopBackgroundActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShopProductListStyleActivity extends SetShopBackgroundActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        // The pager height becomes 211 dp, converted to pixels by `dp2px`.
        lp.height = Utils.dp2px(this, 211);
        notifyTv.setText(getString(R.string.shopProductStyleNotifyText));

        // This screen only picks a style, so the inherited change-background button is hidden.
        changeBackgroundBtn.setVisibility(View.GONE);
    }

    @Override
    protected void choosePage() {
        // A null bean or an empty style selects page 0 ("2col"); `mMyShopBean.vshop.info` must be
        // non-null whenever the bean is.
        if (mMyShopBean != null) {
            if(TextUtils.isEmpty(mMyShopBean.vshop.info.product_list_style)) {
                onViewPagerSelected(0);
                return;
            }

            // Maps each style code to its page, for example "large_pic" to index 2. An unknown
            // code matches no case, so neither the indicator nor the label nor `currentStyle`
            // changes here.
            switch (mMyShopBean.vshop.info.product_list_style) {
                case "2col":
                    viewPagerIndicator.setCurrentItem(0);
                    // Calling this refreshes the label and, through `getPageTitle`, sets
                    // `currentStyle` to the code of the page.
                    onViewPagerSelected(0);
                    break;
                case "list":
                    viewPagerIndicator.setCurrentItem(1);
                    onViewPagerSelected(1);
                    break;
                case "large_pic":
                    viewPagerIndicator.setCurrentItem(2);
                    onViewPagerSelected(2);
                    break;
                case "image_text":
                    viewPagerIndicator.setCurrentItem(3);
                    onViewPagerSelected(3);
                    break;
            }
        } else {
            onViewPagerSelected(0);
        }
    }

    @Override
    protected void initAdapter() {
        String base = "res://" + JalvadorApplication.getInstance().getPackageName() + "/";

        // Preview image resource ids, one per style page
        List<String> l = new ArrayList<>();
        // The order of these four entries must match positions 0–3 in the adapter's
        // `getPageTitle`.
        l.add(base + "2131231141");
        l.add(base + "2131231144");
        l.add(base + "2131231142");
        l.add(base + "2131231143");
        mAdapter = new ShopProductStylePagerAdapter(this, l);
    }

    @Override
    protected void onViewPagerSelected(int position) {
        // `getPageTitle` also sets `currentStyle`, so this call decides what `onSave` sends. For
        // example, position 2 shows "当前使用: 大图样式" and records "large_pic".
        backgroundTypeTv.setText("当前使用: " + mAdapter.getPageTitle(position).toString());
    }

    @Override
    protected void setDefaultShopBanner() {

    }

    @Override
    protected void onSave() {
        requestModifyStyle();
    }

    private void requestModifyStyle() {
        // Both branches close this dialog in `onAfter`.
        showLoadingDialog("");

        if (UiHelper.isVShop(mMyShopBean)) {
            // The bean gets the new style before the request, so it keeps that style even if
            // saving fails.
            mMyShopBean.vshop.info.product_list_style = ((ShopProductStylePagerAdapter) mAdapter).currentStyle;
            NetworkRepository.requestUpdateVShop(mMyShopBean, new BaseHttpCallBack<BShopInfoBean>() {
                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);

                    ToastUtil.showMessage(ShopProductListStyleActivity.this, "保存失败");
                }

                @Override
                public void onResponse(BShopInfoBean bean) {
                    super.onResponse(bean);

                    ToastUtil.showMessage(ShopProductListStyleActivity.this, "保存成功");

                    setActivityResult();
                    finishActivity();
                }

                @Override
                public void onAfter() {
                    super.onAfter();

                    disMissLoadingDialog();
                }
            });
        } else {
            // Only the style code is sent here, and the bean and local copy change only after
            // success.
            NetworkRepository.requestUpdateShopProductStyle(((ShopProductStylePagerAdapter) mAdapter).currentStyle, new BaseHttpCallBack<String>() {
                @Override
                public void onResponse(String s) {
                    super.onResponse(s);

                    ToastUtil.showMessage(ShopProductListStyleActivity.this, "保存成功");
                    mMyShopBean.vshop.info.product_list_style = ((ShopProductStylePagerAdapter) mAdapter).currentStyle;
                    // The updated info is stored locally through `CommonUtils.saveShopInfoBean`.
                    CommonUtils.saveShopInfoBean(mMyShopBean.vshop.info);
                    setActivityResult();
                    finishActivity();
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);

                    ToastUtil.showMessage(ShopProductListStyleActivity.this, "保存失败");
                }

                @Override
                public void onAfter() {
                    super.onAfter();

                    disMissLoadingDialog();
                }
            });
        }
    }

    @Override
    protected String getActivityTitle() {
        return "商品样式";
    }
}
