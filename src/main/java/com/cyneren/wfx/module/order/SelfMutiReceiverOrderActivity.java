/*
 * Imports a batch of stored receiver addresses into the parent's multi-receiver order screen. When
 * the view is built, a pattern is read from preferences and, if it yields a code, the address list
 * is fetched; a non-empty list prompts the user to import. The import works through the list one
 * address at a time: each address is sent for parsing, then handed to the parent, and the parent's
 * ship-way success or error callback starts the next one. leadCount and leadFaidCount carry
 * progress across these callbacks, and the inherited isSelfLead flag marks the run as active until
 * leadMore finds the list exhausted.
 */
package com.cyneren.wfx.module.order;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.Version;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.HttpAiParseAddress;
import com.cyneren.wfx.bean.address.JieLongAddressBean;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWayResult;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;

import java.util.List;

import okhttp3.Call;

/**
 * 自己加入的接龙下单
 */
public class SelfMutiReceiverOrderActivity extends MultiReceiverOrderActivity {

    /**
     * Addresses from the last non-empty fetch, read by index through leadCount.
     */
    private List<Address_arrEntity> lists;
    /**
     * Number of addresses to import; it stays 0 when the fetch returns nothing, so no import
     * prompt appears.
     */
    private int addressCount;
    /**
     * Index of the next address to request; it is raised right after each request is issued, so it
     * also counts the addresses attempted.
     */
    private int leadCount;
    /**
     * Failures from both address parsing and the shipping-list callback, used to split the final
     * result into successes and failures.
     */
    private int leadFaidCount;
    private long startTime;

    /**
     * The stored pattern JSON is parsed on every call, and the fetch runs only when Utils derives
     * a non-empty code from it.
     */
    @Override
    protected void initView() {
        super.initView();
        Version.MmjlPattern mmjlPattern = JSON.parseObject(
                PreferenceUtil.getInstance().getMmjlPattern(),
                Version.MmjlPattern.class);
        String jielongCode = Utils.getMmjlPatternCode(mmjlPattern);
        if (!TextUtils.isEmpty(jielongCode)) {
            requestJieLongAddress(mmjlPattern.urlpath, jielongCode);
        }
    }

    private void requestJieLongAddress( String path,String jielongCode) {
        NetworkRepository.requestJieLongAddress(path,jielongCode,new BaseHttpCallBack<JieLongAddressBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                disMissLoadingDialog();
            }

            @Override
            public JieLongAddressBean parseNetworkResponse(LocalResponse response) throws Exception {
                return JSON.parseObject(response.responseStr, JieLongAddressBean.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                MLog.e("requestJieLongAddress","获取接龙地址失败");
            }

            @Override
            public void onResponse(JieLongAddressBean bean) {
                super.onResponse(bean);
                // A null or empty response leaves lists and addressCount unchanged, so the check
                // below skips the prompt.
                if (bean != null && Utils.isListNotEmpty(bean.lists)) {
                    lists = bean.lists;
                    addressCount = lists.size();
                }
                if (addressCount > 0) {
                    isSelfLead = true;
                    showSelfLeadDialog();
                }
            }
        });
    }

    /**
     * Requires 0 <= position < addressCount. On success the parsed zip code is copied onto the
     * entity before the parent adds it; on failure the address is counted as failed and the chain
     * moves straight on.
     */
    private void requestAPIParseAddress(int position) {
        final Address_arrEntity entity = lists.get(position);
        NetworkRepository.requestAPIParseAddress(entity.fetchLocation(),new BaseHttpCallBack<HttpAiParseAddress>() {
            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // The logged count is the value before this failure is added.
                MLog.e("ParseAddress","onError"+leadFaidCount);
                leadFaidCount++;
                leadMore();
            }

            @Override
            public void onResponse(HttpAiParseAddress address) {
                super.onResponse(address);
                entity.zip_code_path = address.getArea().getZip_code();
                addMemberOrAddress(entity);
            }
        });
    }

    /**
     * Choosing import shows the loading dialog and requests index 0; cancelling clears the flag
     * and hides the loading dialog without importing.
     */
    private void showSelfLeadDialog() {
        Utils_Dialog.ShowTips(this, "买卖接龙指令", "当前存在" + addressCount + "条代下单地址", "导入", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showDialog();
                startTime = System.currentTimeMillis();
                requestAPIParseAddress(leadCount);
                // Incrementing after the asynchronous call is safe because the callbacks run
                // later; by then leadCount already points at the next address.
                leadCount++;
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isSelfLead = false;
                disMissLoadingDialog();
            }
        });
    }


    /**
     * Successes are the attempted addresses minus the failed ones. For example, 5 addresses with 2
     * failures gives leadCount 5 and leadFaidCount 2, shown as 3 imported and 2 failed.
     */
    private void showSelfLeadCompleteDialog() {
        long endTime = System.currentTimeMillis();
        Utils_Dialog.ShowTips(this, "导入完成", "成功导入" + (leadCount - leadFaidCount) + "个，导入失败" + leadFaidCount + "个" , "确定", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, null);
    }

    /**
     * While an import is running, dismissal is suppressed so the loading dialog stays up across
     * the whole chain of requests.
     */
    @Override
    public void dismissDialog() {
        if (!isSelfLead) {
            super.dismissDialog();
        }
    }

    /**
     * During an import, each successful ship-way result scrolls to the newest receiver and starts
     * the next address.
     */
    @Override
    public void onGetShipWay(OrderShipWayResult result, Address_arrEntity addressDetail) {
        super.onGetShipWay(result, addressDetail);
        if (isSelfLead) {
            receiversRecyclerView.scrollToPosition(mAdapter.getItemCount()-1);
            leadMore();

        }
    }

    /**
     * A shipping-list error during an import counts that address as failed but still continues the
     * chain.
     */
    @Override
    public void onGetShippingListError(String code, String message, Exception e) {
        super.onGetShippingListError(code, message, e);
        if (isSelfLead) {
            leadFaidCount+=1;
            leadMore();
        }
    }

    /**
     * The flag is cleared before dismissDialog so that the override above lets the dismissal
     * through, and then the summary is shown.
     */
    private void leadMore() {
        if (leadCount >= addressCount) {
            isSelfLead = false;
            dismissDialog();
            showSelfLeadCompleteDialog();
        } else {
            requestAPIParseAddress(leadCount);
            leadCount++;
        }
    }
}
