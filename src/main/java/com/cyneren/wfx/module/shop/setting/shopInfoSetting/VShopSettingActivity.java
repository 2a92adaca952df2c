/*
 * Shows a v-shop's settings screen from the shop bean passed in the intent, then fetches current
 * shop data from the server and displays it. The reply's fields are copied into the shared
 * `myShopDataBean`, and `showInfo` then fills the logo, name, description and QQ views from that
 * bean. When an upload reports success, the first returned path becomes the new logo. The whole
 * bean is then sent back in an update request, and the logo view is refreshed.
 */
package com.cyneren.wfx.module.shop.setting.shopInfoSetting;

import android.net.Uri;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.shop.setting.BShopInfoBean;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;

import java.util.List;

import okhttp3.Call;

public class VShopSettingActivity extends BaseShopSettingActivity {
    @Override
    protected void initView() {
        super.initView();

        initData();
    }

    private void initData() {
        // The extra must be present and hold a non-null `vshop`, because the next line
        // dereferences it with no null check.
        myShopDataBean = (MyShopDataBean) getIntent().getSerializableExtra("MyShopDataBean");
        // `info` is made non-null before any request, because `showInfo` reads `info.qq`.
        if (myShopDataBean.vshop.info == null) {
            myShopDataBean.vshop.info = new ShopInfoBean();
        }

        // This must follow the assignment above, because the request reads `vshop.v_shop_id` from
        // the intent bean.
        requestVShopInfo();
    }

    private void requestVShopInfo() {
        NetworkRepository.requestVShop(myShopDataBean.vshop.v_shop_id, new BaseHttpCallBack<BShopInfoBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);

                // This dialog is closed in both `onError` and `onResponse`.
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);

                disMissLoadingDialog();
            }

            @Override
            public void onResponse(BShopInfoBean bean) {
                super.onResponse(bean);

                disMissLoadingDialog();

                // The server's `title` and `desc` go into `shop_title` and `shop_desc`, and
                // `supplier_id` goes into the `supplier` part, so `supplier` must be non-null.
                myShopDataBean.supplier.supplier_id = bean.supplier_id;
                myShopDataBean.vshop.shop_banner = bean.shop_banner;
                myShopDataBean.vshop.b_id = bean.b_id;
                myShopDataBean.vshop.shop_title = bean.title;
                myShopDataBean.vshop.passport_id = bean.passport_id;
                myShopDataBean.vshop.shop_desc = bean.desc;
                myShopDataBean.vshop.pic_path = bean.pic_path;
                // The reply can carry no info, and showInfo reads info.qq, so an empty one is used then.
                myShopDataBean.vshop.info = bean.getShop_info();
                if (myShopDataBean.vshop.info == null) {
                    myShopDataBean.vshop.info = new ShopInfoBean();
                }
                myShopDataBean.vshop.shop_url_rule = bean.shop_url_rule;
                showInfo();
            }
        });
    }

    private void showInfo() {
        // The stored path goes through `Utils.qiniuUrlProcess` before it is parsed as a URI.
        iv_logo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(myShopDataBean.vshop.pic_path)));
        // The name comes from the bean's `getTitle()`, not directly from `vshop.shop_title`.
        tv_shop_name.setText(myShopDataBean.getTitle());
        tv_shop_desc.setText(myShopDataBean.vshop.shop_desc);
        // A null QQ leaves whatever text the view already shows.
        if(myShopDataBean.vshop.info.qq != null){
            tv_shop_qq.setText(myShopDataBean.vshop.info.qq);
        }
    }

    @Override
    public void onUploadSuccess(List<String> list) {
        // Only the first uploaded path is used, so an empty list would throw
        // `IndexOutOfBoundsException`.
        myShopDataBean.vshop.pic_path = list.get(0);
        requestUpdateVShopPicPath();
    }

    private void requestUpdateVShopPicPath() {
        // The whole bean is sent, so the update carries every other field as the bean currently
        // holds it.
        NetworkRepository.requestUpdateVShop(myShopDataBean, new BaseHttpCallBack<BShopInfoBean>(){
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);

                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);

                disMissLoadingDialog();
            }

            @Override
            public void onResponse(BShopInfoBean bean) {
                super.onResponse(bean);

                disMissLoadingDialog();

                com.cyneren.wfx.comm.commomUtil.Utils.showToastShort(VShopSettingActivity.this, "修改成功");

                // The logo is redrawn from the path set before the request, not from the reply
                // bean.
                iv_logo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(myShopDataBean.vshop.pic_path)));
            }
        });
    }
}
