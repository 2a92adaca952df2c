/*
 * Serves as the base callback for HTTP requests: it adds a supplier id to outgoing parameters and
 * turns response text into T. Parsing reads the JSON, picks one of two envelope formats, and
 * either converts the payload with a Converter or reports a server error and throws IOException.
 * The converter is either given through setConverter or built on the first parse from the
 * subclass's generic type argument. Failed responses pass their code and message to
 * onServerLogicError, which subclasses may override.
 */
package com.cyneren.wfx.comm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.jalvador.httpbean.ApiHeaderBean;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.event.KickedOfflineByOtherEvent;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.LinkedHashMap;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpCallBack<T> extends CallBack<T> {

    private static final String TAG = "BaseHttpCallBack";
    private static final int API_TYPE_UNKNOW = -1;
    private static final int API_TYPE_PRISM = 1;
    private static final int API_TYPE_ONWER = 2;
    private static final int API_PARSE_ERROR = 3;

    /**
     * Filled lazily in parseNetworkResponse when null, then reused for later responses on this
     * callback.
     */
    private Converter<String, T> converter;
    private String errorCode;
    private String errMsg;

    public void onGetRaw(String rawResponse) {
        //hook
    }

    public Converter<String, T> getConverter() {
        return converter;
    }

    public BaseHttpCallBack<T> setConverter(Converter<String, T> converter) {
        this.converter = converter;
        return this;
    }

    @Override
    public void onBefore(OkHttpRequest request) {
        super.onBefore(request);
        // The supplier_id parameter is added only off the platform checked by isYLPlatform; an
        // empty stored id leaves the map unchanged apart from replacing a null map with an empty
        // one.
        if (!JalvaDorConstant.isYLPlatform()) {
            String supplierId = PreferenceUtil.getInstance().getSupplierId();
            if (request.params == null) {
                request.params = new LinkedHashMap();
            }
            if (!TextUtils.isEmpty(supplierId)) {
                //set supplier_id
                request.params.put("supplier_id", supplierId);
            }
        }
        if (MLog.DEBUG) {
            if (request.params != null) {
                Set<String> keySet = request.params.keySet();
                for (String key : keySet
                        ) {
                    MLog.e("OKHTTP PARAMS", key + "===>" + request.params.get(key));

                }
            }
        }

    }

    @Override
    public T parseNetworkResponse(LocalResponse response) throws Exception {
        String str = response.responseStr;

        // An empty body gives a null result before onGetRaw or any conversion runs.
        if (TextUtils.isEmpty(str))
            return null;

        if (converter == null) {
            // This cast needs the runtime class to extend BaseHttpCallBack directly with a
            // concrete type, as in an anonymous new BaseHttpCallBack<Foo>(){}; otherwise
            // getGenericSuperclass is not a ParameterizedType and a ClassCastException is thrown.
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            converter = new SimpleConverter<>(type.getActualTypeArguments()[0]);
        }
        onGetRaw(str);
        JSONObject jsonObject = new JSONObject(str);

        switch (checkApiType(jsonObject)) {
            case API_TYPE_PRISM:
                return dealResponseWithPrism(jsonObject);
            case API_TYPE_ONWER:
                return dealResponseWithApi(jsonObject);
            case API_TYPE_UNKNOW:
            default:
                return null;
        }


    }

    /**
     * A body with "result", or with neither key, maps to the first format; only "status" without
     * "result" maps to the second.
     */
    private int checkApiType(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("result")) {
            return API_TYPE_PRISM;
        } else if (jsonObject.has("status")) {
            return API_TYPE_ONWER;
        } else {
            return API_TYPE_PRISM;
        }
    }

    @Override
    public void onResponse(T response) {
    }

    private T dealResponseWithPrism(JSONObject jsonObject) throws IOException {
        // In this format a "result" key marks failure: code and message come from the "error"
        // object and are thrown as an IOException, while any other body is converted whole.
        if (jsonObject.has("result")) {
            JSONObject jsonErr = jsonObject.optJSONObject("error");

            errorCode = jsonErr.optString("code");
            errMsg = jsonErr.optString("message");
            onServerLogicError(errorCode, errMsg);
            throw new IOException(errMsg);
        } else {
            return converter.Convert(jsonObject.toString());
        }
    }

    private T dealResponseWithApi(JSONObject jsonObject) throws JSONException, IOException {

        ApiHeaderBean baseResponse = JSON.parseObject(jsonObject.toString(), ApiHeaderBean.class);

        // The envelope is parsed with fastjson into ApiHeaderBean, whose responseSuccess decides
        // between error reporting and payload conversion.
        if (!baseResponse.responseSuccess()) {
            //已知错误
            errMsg = baseResponse.getMsg();
            errorCode = baseResponse.getCode();
            onServerLogicError(baseResponse.getCode(), errMsg);
            throw new IOException(errMsg);
        } else {
            String data = getApiData(jsonObject);
            return converter.Convert(data);
        }
    }

    private String getApiData(Object object) throws JSONException {
        com.alibaba.fastjson.JSONObject resp = JSON.parseObject(object.toString());
        // A non-null data_error entry sends the whole body to the converter; otherwise only the
        // "data" field is passed, as a string.
        if (resp.get("data_error") != null) {
            return object.toString();
        } else {
            return resp.getString("data");
        }
    }


    @Override
    public void onError(Call call, Exception e) {
        // Matching is by substring of the exception message; any other message, or none, shows no
        // toast.
        if (!TextUtils.isEmpty(e.getMessage())) {
            if (e.getMessage().contains("Failed to connect")) {
                ToastUtil.showMessage(JalvadorApplication.getInstance(), JalvadorApplication.getInstance().getString(R.string.common_network_unavaiable));
            } else if (e.getMessage().contains("timeout")) {
                ToastUtil.showMessage(JalvadorApplication.getInstance(), JalvadorApplication.getInstance().getString(R.string.timeout));
            }
        }
    }


    /**
     * 因为服务端返回的状态码不同,如果有新的状态码加进来的话在此增加控制即可
     */
    protected void onServerLogicError(String errorCode, String msg) {

        // Code "10002" posts a KickedOfflineByOtherEvent on the default EventBus instead of a
        // toast.
        if ("10002".equals(errorCode)) {
            EventBus.getDefault().post(new KickedOfflineByOtherEvent());
        } else {
            ToastUtil.showMessage(JalvadorApplication.getInstance(), msg);
        }
    }
}
