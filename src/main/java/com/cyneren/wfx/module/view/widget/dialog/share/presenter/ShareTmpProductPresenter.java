/*
 * Adds forward recording to product shares. After the inherited share runs, it looks up the chosen
 * platform and, when the repository holds extra data, posts a forward record naming the shop, the
 * channel, the source and the product. Subclasses change when a record is posted by overriding
 * isRequestForward.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import android.text.TextUtils;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

/**
 * Describe:样品的分享
 * 添加了再分享的功能
 */
public class ShareTmpProductPresenter extends ShareShopProductPresenter {
    public ShareTmpProductPresenter(ShareDialogContract.ShareView mView, ShareModelRepository modelRepository) {
        super(mView, modelRepository);
    }

    @Override
    public void share(int type) {
        super.share(type);
        // type is an index into the share option list, and the platform is read from the option at
        // that index.
        SharePlatform platform = ((ShareOptionBean) modelRepository.getShareOptionBeen().get(type)).type;
        if (isRequestForward(platform)) {
            requestForward(platform);
        }
    }

    protected boolean isRequestForward(SharePlatform type) {
        // For example, with extra present, sharing to the product QR or to WeChat Moments posts
        // nothing, while other platforms post a record.
        return modelRepository.getExtra() != null && type != SharePlatform.SHARE_PRODUCT_QR && type != SharePlatform.SHARE_WECHAT_MOMENTS;
    }

    /**
     * Describe: 发资源
     */
    private void requestForward(SharePlatform type) {
         if (modelRepository.getExtra() == null) return;
        String team_id = modelRepository.getExtra().getString("key_team_id");
        String product_supplier_id = modelRepository.getExtra().getString("key_supplier_id");
        String product_id = modelRepository.getExtra().getString("key_tmp_product_id");
        String channel = AfterShareUtils.getPlatformByType(type);
        // A platform that gets no channel name from AfterShareUtils posts nothing.
        if (TextUtils.isEmpty(channel)) return;
        // A non-empty team id makes the source "team" with that id; otherwise the source is
        // "supplier" with the supplier id.
        NetworkRepository.postCreateFoward("bshop", PreferenceUtil.getInstance().getShopId(), channel, TextUtils
                .isEmpty(team_id) ? "supplier" : "team", TextUtils.isEmpty(team_id) ? product_supplier_id : team_id, "tmp_product", product_id, null);

    }
}
