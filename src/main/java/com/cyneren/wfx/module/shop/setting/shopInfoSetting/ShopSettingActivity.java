/*
 * Concrete shop settings screen: after the base class binds its views, it loads the shop bean from
 * the "MyShopDataBean" extra or builds the user's own shop, and fills the text views from
 * preferences. When a logo upload finishes, the first URL is stored in the bean and sent to the
 * server. When that request succeeds, the image and the cached logo are updated.
 */
package com.cyneren.wfx.module.shop.setting.shopInfoSetting;

import android.net.Uri;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;

import java.util.List;

import okhttp3.Call;

/**店铺设置*/
public class ShopSettingActivity extends BaseShopSettingActivity {


    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView() because it writes to views bound there.
        initData();
    }

    private void initData() {
        myShopDataBean = (MyShopDataBean) getIntent().getSerializableExtra("MyShopDataBean");
        if (myShopDataBean == null) {
            myShopDataBean = newMyOwnShop();
        }
        // Ensures info is not null, because the base onActivityResult reads vshop.info.qq.
        if(myShopDataBean.vshop.info==null){
            myShopDataBean.vshop.info =new ShopInfoBean();
        }
        PreferenceUtil spUtil=PreferenceUtil.getInstance();
        // The shown values come from preferences, not from the bean.
        iv_logo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(spUtil.getShopLogo())));
        tv_shop_name.setText(spUtil.getShopTitle());
        tv_shop_desc.setText(spUtil.getShopDesc());
        tv_shop_qq.setText(spUtil.getShopQQ());

    }

    private MyShopDataBean newMyOwnShop() {
        MyShopDataBean myShopDataBean=new MyShopDataBean();
        myShopDataBean.vshop = MyShopDataBean.Vshop.GetMyOwnShop();
        return myShopDataBean;
    }

    @Override
    public void onUploadSuccess(List<String> fileUrls) {
        myShopDataBean.vshop.pic_path = fileUrls.get(0);
        requestUpdateShopPicPath();
    }

    private void requestUpdateShopPicPath() {
        // Only the picture path is sent, with all other fields null. The loading dialog is closed
        // on both error and success.
        NetworkRepository.requestUpdateShopInfo(null, null, myShopDataBean.vshop.pic_path, null, null, new BaseHttpCallBack<String>() {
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
            public void onResponse(String result) {
                super.onResponse(result);
                disMissLoadingDialog();
                com.cyneren.wfx.comm.commomUtil.Utils.showToastShort(ShopSettingActivity.this,"修改成功");
                iv_logo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(myShopDataBean.vshop.pic_path)));
                // Caching the new path lets a later initData show the updated logo.
                PreferenceUtil.getInstance().setShopLogo(myShopDataBean.vshop.pic_path);
            }
        });
    }
}
