/*
 * Resolves the stored origin domain through a network request, sets the result as the active
 * domain in DataSource and posts a ParseDomainEvent whose flag is false only when the request
 * itself fails.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;
import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.jalvador.event.ParseDomainEvent;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ParseDomainExecutor implements CacheExecutor {

    @Override
    public void execute(Bundle bundle) {
        String resultDomain = PreferenceUtil.getInstance().getOrginDomain();
        NetworkRepository.requestParseDomain(resultDomain, new CallBack<String>() {
            @Override
            public String parseNetworkResponse(LocalResponse response) throws Exception {
                // The raw response body is taken as the resolved domain string, with no JSON
                // parsing.
                return response.responseStr;
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage(JalvadorApplication.getInstance(), "域名解析失败");
                EventBus.getDefault().post(new ParseDomainEvent(false));
            }

            @Override
            public void onResponse(String result) {
                PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
                String domain = DataSource.getDomain();
                // Three cases: an empty result falls back to the stored origin domain with a retry
                // toast; a result differing from a non-empty current domain is adopted but still
                // shows that toast; otherwise the result is adopted silently. Every branch then
                // posts ParseDomainEvent(true).
                if(TextUtils.isEmpty(result)) {
                    ToastUtil.showMessage(JalvadorApplication.instance, "域名请求失败，请重新尝试");
                    DataSource.setDomain(preferenceUtil.getOrginDomain());
                } else if(!domain.equals(result) && !TextUtils.isEmpty(domain)) {
                    DataSource.setDomain(result);
                    ToastUtil.showMessage(JalvadorApplication.instance, "域名请求失败，请重新尝试");
                } else {
                    DataSource.setDomain(result);
                }
                EventBus.getDefault().post(new ParseDomainEvent(true));
            }
        });
    }

    @Override
    public void destroy() {

    }
}
