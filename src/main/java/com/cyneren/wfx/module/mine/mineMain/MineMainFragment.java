/*
 * Drives the mine screen's header widget. On setup it hides several rows inherited from
 * BaseMineFragment, restores cached init info from preferences, and asks the header to load
 * company analysis through a RequestController bound to this fragment. Results come back through
 * onResponseSuccess and onResponseFail, which close the loading dialog and route code 3260 to the
 * header. A pull refresh repeats the analysis request and restarts the presenter.
 */
package com.cyneren.wfx.module.mine.mineMain;

import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.view.widget.MineHeaderView;

public class MineMainFragment extends BaseMineFragment implements MineHeaderView.onMineHeadViewRefresh {

    private MineHeaderView mine_main_view;
    private RequestController requestController;
    private HttpInfo mInfo;

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        ProgressBar progress = (ProgressBar) rootView.findViewById(R.id.loadingProgress);
        mine_main_view = (MineHeaderView)rootView.findViewById(R.id.mine_main_view);
        layout_my_address.setVisibility(View.GONE);
        rootView.findViewById(R.id.my_customer_line).setVisibility(View.GONE);
        rootView.findViewById(R.id.v_mine_space_1).setVisibility(View.GONE);
        rootView.findViewById(R.id.my_order_line).setVisibility(View.GONE);

        mine_main_view.setLoadingProgress(progress);
        // Created before the null check below, so the controller exists even when there is no
        // cached info.
        requestController = new RequestController(this);

        String strInfo = PreferenceUtil.getInstance().getInitInfoStr();
        // With no cached info string the method returns early: mInfo stays null, the refresh
        // listener is never registered and no first analysis request is sent.
        if(strInfo == null) {
            return;
        }

        mInfo = JSON.parseObject(strInfo, HttpInfo.class);

        mine_main_view.updateHeaderView(mInfo);
        mine_main_view.setOnMineHeadViewRefresh(this);
        mine_main_view.requestCompanyAnalysis(requestController);
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_mine_main_view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onResponseSuccess(int requestCode, String responseStr) {
        super.onResponseSuccess(requestCode, responseStr);
        LoadingDialogController.getInstance().dismissProgressDialog();
        // Only request code 3260 updates the header's analysis; other codes are handled by the
        // base-class call alone.
        if(requestCode == 3260) {
            mine_main_view.updateCompanyAnalysis(responseStr);
        }
    }

    @Override
    public void onRefresh() {
        mine_main_view.requestCompanyAnalysis(requestController);
        // Besides the header data, restarting the presenter re-fetches every order count, the
        // version and the profile fields.
        mPresenter.start();
    }

    @Override
    public void onResponseFail(String url, int errorNo, String strMsg) {
        super.onResponseFail(url, errorNo, strMsg);
        LoadingDialogController.getInstance().dismissProgressDialog();
        showToast(strMsg);

        if(errorNo == 3260) {
            mine_main_view.hideLoadingProgress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, whether or not initView found cached info.
        mine_main_view.updateAvatar();
    }
}
