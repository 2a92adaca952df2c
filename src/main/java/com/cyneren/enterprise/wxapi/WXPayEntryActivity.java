package com.cyneren.enterprise.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyneren.wfx.comm.DataSource;

/**
 * WeChat starts this screen with its answer to a pay request. The answer's code is kept for
 * BasePayWayPresenter.onPayViewResume, which asks the server for the result when it is 0.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // The code is stored before finish(), so the pay screen can read it when it resumes.
        DataSource.setPay_result(resp.errCode);
        finish();
    }
}
