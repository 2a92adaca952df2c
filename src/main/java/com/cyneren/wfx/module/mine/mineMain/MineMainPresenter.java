/*
 * Fills the mine screen's view from two sources: five network calls that each fetch one order
 * count, and local reads of the installed app version and of profile values cached in
 * PreferenceUtil. Each request's callback shows the loading state before sending, dismisses it on
 * error or response, then passes the count to the matching view method. The constructor binds
 * presenter and view both ways, and start runs every fetch. getVersion also needs the view to be a
 * Fragment attached to an activity.
 */
package com.cyneren.wfx.module.mine.mineMain;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.my.RefundTradeBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MineMainPresenter implements MineMainContract.MineMainPresenter {
    private MineMainContract.View mView;
    /**
     * Set only when the view is a Fragment; getVersion reaches the PackageManager through it.
     */
    private Fragment mFragment;

    public MineMainPresenter(MineMainContract.View view) {
        mView = view;
        // Hands this presenter to the view at construction, so no separate wiring step is needed.
        view.setPresenter(this);
        if (view instanceof Fragment) {
            mFragment = (Fragment) view;
        }
    }

    @Override
    public void start() {
        // Each of the five requests reports through its own callback, so the counts can reach the
        // view in any order; getVersion and getUserInfo read only local data.
        requestEvaluate();
        requestPaid();
        requestRefund();
        requestWaitingForShip();
        requestshipped();
        getVersion();
        getUserInfo();
    }

    @Override
    public void requestRefund() {
        // Unlike the other counts, this response is parsed into RefundTradeBean and its count is
        // read directly; "apply" and 0 are passed to NetworkRepository as given.
        NetworkRepository.requestRefundTrade("apply", 0, new BaseHttpCallBack<RefundTradeBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoading();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.dismissLoading();
            }

            @Override
            public void onResponse(RefundTradeBean bean) {
                super.onResponse(bean);
                // Loading is dismissed before the count is read, so the indicator closes even if
                // reading the count fails.
                mView.dismissLoading();
                mView.showRefundNum(bean.getCount());
            }
        });
    }

    @Override
    public void requestPaid() {
        NetworkRepository.requestPendingPayCountV1(new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoading();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.dismissLoading();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                mView.dismissLoading();
                try {
                    JSONObject obj = new JSONObject(response);
                    // The view changes only when the body is a JSON object with a count key:
                    // {"count":3} calls showPaidNum(3), while {} or a non-JSON body (caught below
                    // and printed) leaves the previous number shown.
                    if (obj.has("count")) {
                        int count = obj.getInt("count");
                        mView.showPaidNum(count);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void requestWaitingForShip() {
        NetworkRepository.requestWaitingForShip(new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoading();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.dismissLoading();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                mView.dismissLoading();
                try {
                    JSONObject obj = new JSONObject(response);
                    // Same parsing rule as requestPaid: a missing count key or invalid JSON leaves
                    // the unshipped number unchanged.
                    if (obj.has("count")) {
                        int count = obj.getInt("count");
                        mView.showUnShippedNum(count);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void requestshipped() {
        NetworkRepository.requestShipped(new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoading();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.dismissLoading();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                mView.dismissLoading();
                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing count key or invalid JSON leaves the shipped number unchanged.
                    if (obj.has("count")) {
                        int count = obj.getInt("count");
                        mView.showShippedNum(count);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void requestEvaluate() {
        NetworkRepository.requestEvaluateCount(new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoading();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.dismissLoading();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                mView.dismissLoading();
                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing count key or invalid JSON leaves the evaluate number unchanged.
                    if (obj.has("count")) {
                        int count = obj.getInt("count");
                        mView.showEvaluateNum(count);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getVersion() {
        try {
            PackageInfo pInfo = mFragment.getActivity().getPackageManager().
                    getPackageInfo(mFragment.getActivity().getPackageName(), 0);
            String versionName = pInfo.versionName;
            // Keeps only the text before the first hyphen: "2.1.0-beta" splits into two parts and
            // shows "2.1.0", while "2.1.0" has one part and is shown as is.
            String arr[] = versionName.split("-");
            if (arr.length > 1) {
                versionName = arr[0];
            }
            mView.showVersion(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getUserInfo() {
        // 头像
        PreferenceUtil p = PreferenceUtil.getInstance();
        // The avatar URL is processed for a 64dp size, converted to pixels for the current screen
        // density.
        int dp64 = Utils.dp2px(JalvadorApplication.instance, 64);
        String logo = Utils.qiniuUrlProcess(p.getAvatar(), dp64);
        String nickname = p.getNickName();
        String signature = PreferenceUtil.getInstance().getSignature();
        // The init info string is parsed on each call; if it or its ent_info is missing, the grade
        // stays an empty string.
        HttpInfo info = JSON.parseObject(PreferenceUtil.getInstance().getInitInfoStr(), HttpInfo.class);
        String levelName = "";
        if(info != null && info.ent_info != null) {
            levelName = info.ent_info.level_name;
        }

        // Only null is replaced with the placeholder text; an empty saved signature is passed on
        // empty.
        if(signature == null) {
            signature = "这人很懒，还没有填写签名";
        }

        mView.setUserInfo(logo, nickname, levelName, signature);
    }

    @Override
    public void onDestroy() {

    }
}
