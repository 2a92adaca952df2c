/*
 * Supplies the data for a QR share dialog. The ShareInfo given to the constructor is handed back
 * through the base class, and the option list offers five fixed targets. A Bundle passed at
 * construction is kept unchanged and returned by getBundle.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import android.os.Bundle;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;

import java.util.List;

public class ShareQrRepository extends BaseShareModelRepository {
    /**
     * Stored as given and may be null; getBundle returns this same reference.
     */
    private Bundle bundle;
    public ShareQrRepository(ShareInfo info, Bundle bundle) {
        super(info);
        this.bundle = bundle;
    }
    @Override
    public ShareInfo getShareInfo() {
        return super.getShareInfo();
    }

    /**
     * Appends five options in a fixed order to the inherited helper: WeChat, WeChat moments, QQ
     * zone, Weibo and save picture. Each option carries a drawable resource id turned into a
     * string. The list is returned in this order.
     */
    @Override
    public List<ShareOptionBean> getShareOptionBeen() {
        //分享选项，只需替换图片
        helper.add(ShareOptionBean.newInstance().share_option(String.valueOf(R.drawable.share_weixin)).type(SharePlatform.SHARE_WECHAT))
                .add(ShareOptionBean.newInstance().share_option(String.valueOf(R.drawable.icon_new_weixin_friend)).type(SharePlatform.SHARE_WECHAT_MOMENTS))
                .add(ShareOptionBean.newInstance().share_option(String.valueOf(R.drawable.share_q_zone)).type(SharePlatform.SHARE_QQ_ZONE))
                .add(ShareOptionBean.newInstance().share_option(String.valueOf(R.drawable.share_weibo)).type(SharePlatform.SHARE_WEIBO))
                .add(ShareOptionBean.newInstance().share_option(String.valueOf(R.drawable.icon_download)).type(SharePlatform.SAVE_PICTURE));
        return helper.getList();
    }

    public Bundle getBundle() {
        return bundle;
    }
}
