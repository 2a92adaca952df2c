/*
 * Group-buy share presenter that fetches share URLs before the normal start runs. start installs a
 * callback on the ShareGroupBuyRepository and asks it to request share info. On success the
 * response goes to the repository, and only then does the base start load options and share info
 * into the view.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.bean.GroupCombinationShareUrlBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareGroupBuyRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;

import okhttp3.Call;

/**
 * 类描述：拼团分享类
 */

public class ShareGroupBuyPresenter extends BaseSharePresenter {


    public ShareGroupBuyPresenter(ShareDialogContract.ShareView view, ShareGroupBuyRepository model) {
        super(view, model);
    }

    @Override
    public void start() {
        // The cast holds because the constructor accepts only a ShareGroupBuyRepository.
        final ShareGroupBuyRepository shareGroupBuyRepository = (ShareGroupBuyRepository) modelRepository;
        shareGroupBuyRepository.setRequestShareCallBack(new BaseHttpCallBack<GroupCombinationShareUrlBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoadingDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mView.dismissLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                // On error, the base start is not run, so the view gets no options or share info.
                super.onError(call, e);
            }

            @Override
            public void onResponse(GroupCombinationShareUrlBean groupCombinationShareUrlBean) {
                super.onResponse(groupCombinationShareUrlBean);
                shareGroupBuyRepository.onGetShareUrlBean(groupCombinationShareUrlBean);
                // This is an outer-class super call: it runs BaseSharePresenter.start, not this
                // override, so the request is not repeated.
                ShareGroupBuyPresenter.super.start();
            }
        });
        modelRepository.requestShareInfo();
    }

    @Override
    public void share(int position) {
        // Until the response has filled the repository, taps are ignored instead of sharing with
        // null info.
        if (modelRepository.getShareInfo() == null) return;
        super.share(position);
    }
}
