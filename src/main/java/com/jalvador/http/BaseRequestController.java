/*
 * Base for request controllers: it checks connectivity, adds shared parameters, resolves the URL
 * and sends the request through an INetworkUtil tagged with the class name of the response target.
 * The parsed result goes back to IDataResponse with the caller's connectionId. A success or error
 * body is sorted into one of two JSON shapes: one marked by "status", read through ApiHeaderBean,
 * and one marked by "result", which carries an "error" object. The controller registers itself as
 * the lifecycle listener of a ComponentFragment or ComponentActivity. onDestroy then cancels the
 * tagged calls and drops its references, after which a send builds its URL and stops. errMsg and
 * errorCode are shared fields that each failed parse overwrites.
 */
package com.jalvador.http;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.R;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentFragment;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.JalvadorUtil;
import com.jalvador.comm.StringUtil;
import com.jalvador.comm.ToastUtil;
import com.jalvador.httpbean.ApiHeaderBean;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;

public class BaseRequestController implements HttpDataResponse, ComponentLifeStateListener {
    public static final int BASE_PAGE_SIZE = 10;
    /**
     * Connection id whose "result"-shaped responses go straight to onResponseSuccess without
     * checking for an error.
     */
    public static final int OAUTH_NEW = 3210;
    /**
     * Uses the runtime subclass name, so log lines name the concrete controller.
     */
    private final String TAG = this.getClass().getSimpleName();
    protected IDataResponse mIDataResponse;
    protected Context mContext;

    //网络请求工具，所有请求均采用该工具类
    private INetworkUtil networkUtil;
    /**
     * Null when no response target is given; it names the calls so they can be cancelled together.
     */
    private String tag;
    protected String errMsg;//错误信息
    protected String errorCode;//错误码

    public BaseRequestController(IDataResponse iDataResponse) {
        mIDataResponse = iDataResponse;
        initConfig(iDataResponse);
    }

    /**
     * An explicit context survives only when the target is not a Fragment, Activity or Service,
     * because initConfig then replaces it.
     */
    public BaseRequestController(IDataResponse iDataResponse, Context context) {
        mIDataResponse = iDataResponse;
        setContext(context);
        initConfig(iDataResponse);
    }

    public static String getUrl() {
        String domain = PreferenceUtil.getInstance().getDomain();
        String host = "";
        if (TextUtils.isEmpty(domain)) {
            host = "https://" + PreferenceUtil.getInstance().getOrginDomain();
        } else {
            host = "https://" + domain;
        }

        return host;
    }

    private void initConfig(IDataResponse iDataResponse) {
        if (iDataResponse instanceof Fragment) {
            // getActivity returns null for a fragment that is not attached, which leaves mContext
            // null so the connectivity check and the loading dialog are skipped.
            mContext = ((Fragment) iDataResponse).getActivity();
        } else if (iDataResponse instanceof Activity) {
            mContext = (Activity) iDataResponse;
        } else if (iDataResponse instanceof Service) {
            mContext = (((Service) iDataResponse).getApplicationContext());
        }

        if (iDataResponse != null)
            tag = iDataResponse.getClass().getName();
        //处理生命周期
        if (iDataResponse instanceof ComponentFragment) {
            ((ComponentFragment) iDataResponse).componentLifeStateListener = this;
        } else if (iDataResponse instanceof ComponentActivity) {
            ((ComponentActivity) iDataResponse).componentLifeStateListener = this;
        }

        // Every controller gets its own network util, tagged so that onDestroy can cancel its
        // calls.
        networkUtil = new OkHttpNetWorkUtils(tag);
    }

    @Override
    public void onStart(String tag) {

    }

    /**
     * After this, sends stop at the networkUtil null check, and late callbacks find no response
     * target.
     */
    @Override
    public void onDestroy(String tag) {
        MLog.e(TAG, "destroy" + tag);
        OkHttpNetWorkUtils.cancelCallsWithTag(tag);
        networkUtil = null;
        mIDataResponse = null;
        mContext = null;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Used for GET and POST. With no network it shows a toast and reports code "1000" with an
     * empty message. A null params map becomes a TreeMap so supplier_id can be added.
     */
    private void sendRequest(boolean useGet, String methodName, Map<String, Object> params,
                             int connectionId, boolean isShow, String showDialogMsg) {
        if (null != mContext) {
            if (!JalvadorUtil.isNetworkConnected(mContext)) {
                ToastUtil.showMessage(mContext, mContext.getString(R.string.common_network_unavaiable));
                if (mIDataResponse != null) {
                    mIDataResponse.onResponseFail(String.valueOf(1000)
                            , connectionId, "");
                }
                return;
            }

        }
        if (params == null) params = new TreeMap<>();
        initSystemParams(methodName, Method.OPTIONS, params, null);
        displayLoadingDialog(isShow, showDialogMsg);

        // true maps to POST and false to GET, which is how postSendRequest and getSendRequest call
        // it.
        int method = useGet ? Method.POST : Method.GET;
        sendMessage(method, methodName, params, connectionId);
    }

    /**
     * 通用参数
     */
    private void initSystemParams(String methodName, int method, Map<String, Object> params, Map<String, String> header) {
        // A map created here is local, so a null input adds nothing the caller can see. The method
        // and header arguments are not read.
        if (null == params) params = new HashMap<>();
        // supplier_id is added only when isYLPlatform() is false and a non-empty id is stored.
        if (!JalvaDorConstant.isYLPlatform()) {
            String id = PreferenceUtil.getInstance().getSupplierId();

            if (!TextUtils.isEmpty(id)) {
                params.put("supplier_id", id);
            }
        }
    }

    /**
     * Used for PUT and DELETE. Unlike the boolean form it shows no toast, puts the network message
     * into the failure, and adds no supplier_id.
     */
    private void sendRequest(int method, String methodName, Map<String, Object> params, int connectionId, boolean isShow,
                             String showDialogMsg) {
        if (null != mContext) {
            if (!JalvadorUtil.isNetworkConnected(mContext)) {
                if (mIDataResponse != null) {
                    mIDataResponse.onResponseFail(String.valueOf(1000)
                            , connectionId, mContext.getString(R.string.common_network_unavaiable));
                }
                return;
            }
        }
        displayLoadingDialog(isShow, showDialogMsg);
        sendMessage(method, methodName, params, connectionId);
    }

    private void displayLoadingDialog(boolean isShow, String showDialogMsg) {
        if (!isShow) {
            return;
        }
        if (null == this.mContext) {
            return;
        }
        String loadingTxt = "正在拼命加载中...";
        // An empty message keeps the default loading text.
        if (!StringUtil.isEmpty(showDialogMsg)) {
            loadingTxt = showDialogMsg;
        }
        LoadingDialogController.getInstance().showProgressDialog(loadingTxt, mContext);
    }

    protected void postSendRequest(String methodName, Map<String, Object> params, int connectionId, boolean isShow,
                                   String showDialogMsg) {
        sendRequest(true, methodName, params, connectionId, isShow, showDialogMsg);
    }

    protected void putSendRequest(String methodName, Map<String, Object> params, int connectionId, boolean isShow,
                                  String showDialogMsg) {
        sendRequest(Method.PUT, methodName, params, connectionId, isShow, showDialogMsg);
    }

    protected void deleteSendRequest(String methodName, Map<String, Object> params, int connectionId, boolean isShow,
                                     String showDialogMsg) {
        sendRequest(Method.DELETE, methodName, params, connectionId, isShow, showDialogMsg);
    }

    protected void getSendRequest(String methodName, Map<String, Object> params, int connectionId, boolean isShow,
                                  String showDialogMsg) {
        sendRequest(false, methodName, params, connectionId, isShow, showDialogMsg);
    }

    /**
     * 发送请求
     *
     * @param useGet       请求方式
     * @param methodName   方法名
     * @param params       参数
     * @param connectionId 映射标识
     */
    protected void sendMessage(int useGet, String methodName, Map<String, Object> params, int connectionId) {
        // Only for DELETE, client_id and client_secret go onto the still-relative path. "&" is
        // used when a "?" already exists, so "/items?id=5" becomes
        // "/items?id=5&client_id=…&client_secret=…".
        if (useGet == Method.DELETE) {
            JalvaDorConstant.SECRET_HEADER mode = JalvaDorConstant.getMode();
            String append = methodName.contains("?") ? "&" : "?";
            methodName = methodName + append + "client_id=" + mode.getClient_id() + "&client_secret=" + mode.getClient_secret();
        }

        methodName = initializationDomain(methodName);
        // connectionId fills the timestamp argument, and generateHeader returns a new empty map,
        // so no extra headers are added here.
        Map<String, String> headers = generateHeader(methodName, params, connectionId);
        VolleyCallBackListener volleyCallBackListener = createCallBackListener(headers, connectionId);

        if (networkUtil == null) return;

        // Only GET, POST, PUT and DELETE are sent; any other Method value falls through and
        // nothing happens.
        switch (useGet) {
            case Method.GET:
                networkUtil.getRequest(methodName, params, volleyCallBackListener);
                break;
            case Method.POST:
                networkUtil.postRequest(methodName, params, volleyCallBackListener);
                break;
            case Method.PUT:
                networkUtil.putRequest(methodName, params, volleyCallBackListener);
                break;
            case Method.DELETE:
                networkUtil.deleteRequest(methodName, params, volleyCallBackListener);
                break;
        }
    }

    /**
     * The callbacks keep connectionId, so every result reaches onHttpSuccess or onHttpError under
     * the id of the request that started it.
     */
    private VolleyCallBackListener createCallBackListener(Map<String, String> headers, int connectionId) {
        VolleyCallBackListener volleyCallBackListener = new VolleyCallBackListener() {
            @Override
            public void onRequestSuccess(String response) {
                super.onRequestSuccess(response);
                BaseRequestController.this.onHttpSuccess(connectionId, response);
            }

            @Override
            public void onRequestFail(String code, String errMsg) {
                super.onRequestFail(code, errMsg);
                BaseRequestController.this.onHttpError(code, errMsg, connectionId);
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        volleyCallBackListener.connectionId = connectionId;
        return volleyCallBackListener;
    }

    private Map<String, String> generateHeader(String requestUrl, Map<String, Object> params, long timestamp) {
        Map<String, String> header = new HashMap<>();
        return header;
    }

    /**
     * Any path starting with "http", https included, counts as absolute. "/user/info" becomes
     * getUrl() + "/user/info".
     */
    private String initializationDomain(String methodName) {
        //相对路径时拼接当前域名
        if (!methodName.startsWith("http")) {
            methodName = getUrl() + methodName;
        }

        return methodName;
    }

    /**
     * 文件下载
     */
    protected void downloadFile(String url, String savePath, int connectionId, FileDownloadListener httpCallBack) {
        url = initializationDomain(url);
        Map<String, String> header = generateHeader(url, null, connectionId);
        initSystemParams(url, Method.OPTIONS, null, header);

        if (networkUtil == null) return;

        networkUtil.downloadFile(url, savePath, connectionId, header, httpCallBack);
    }

    /**
     * 文件上传
     */
    protected void uploadFile(String url, Map<String, Object> params, String path, String key, int connectionId, boolean isShow, String showDialogMsg) {
        url = initializationDomain(url);
        displayLoadingDialog(isShow, showDialogMsg);
        Map<String, String> headers = generateHeader(url, params, connectionId);
        initSystemParams(url, Method.OPTIONS, params, headers);

        if (networkUtil == null) return;

        networkUtil.uploadFile(url, params, path, key, createCallBackListener(headers, connectionId));
    }

    @Override
    public void onHttpSuccess(int connectionId, Object result) {
        if (null == result) {
            return;
        }

        try {
            // Text without "{", such as "OK" or "true", is passed through raw instead of being
            // parsed.
            if (!TextUtils.isEmpty(result.toString())
                    && result.toString().indexOf("{") == -1
                    && !TextUtils.isEmpty(result.toString())
                    && mIDataResponse != null) {
                mIDataResponse.onResponseSuccess(connectionId, result.toString());
                return;
            }

            if (result instanceof Integer && mIDataResponse != null) {
                mIDataResponse.onResponseSuccess(connectionId, result.toString());
                return;
            }

            int type = checkResponseFromPrism(result.toString());

            if (type == 2) {
                dealResponseWithPrism(result.toString(), connectionId);
            } else if (type == 1) {
                dealResponseWithApi(connectionId, result);
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
            e.printStackTrace();
            LoadingDialogController.getInstance().dismissProgressDialog();
            if (mIDataResponse != null) {
                mIDataResponse.onResponseFail("-1000", connectionId,
                        "数据解析异常");
            }
        }
    }

    /**
     * responseSuccess decides the branch. On failure, code "36969" skips the asset lookup and
     * keeps the server message. Any other code has its message replaced when the asset holds a
     * non-empty description.
     */
    private void dealResponseWithApi(int connectionId, Object result) throws JSONException {
        ApiHeaderBean apiHeaderBean = JSON.parseObject(result.toString(), ApiHeaderBean.class);
        if (apiHeaderBean.responseSuccess() && mIDataResponse != null) {
            String data = getApiData(result);
            mIDataResponse.onResponseSuccess(connectionId, data);
        } else {
            errMsg = apiHeaderBean.getMsg();
            errorCode = apiHeaderBean.getCode();
            String commErrMsg;
            if (!"36969".equals(errorCode)) {
                commErrMsg = ErrorCodeHelper.dealWithCommErrorCode(mContext, errorCode);
            } else {
                commErrMsg = null;
            }
            if (!TextUtils.isEmpty(commErrMsg)) {
                errMsg = commErrMsg;
            }
            if (mIDataResponse != null) {
                mIDataResponse.onResponseFail(errorCode, connectionId, errMsg);
            }
        }
    }

    /**
     * A non-null "data_error" key returns the whole body. Otherwise the "data" value is returned
     * as a string, or null when there is no "data" key.
     */
    private String getApiData(Object result) throws JSONException {
        JSONObject resultInfo = JSON.parseObject(result.toString());
        String data;
        if (resultInfo.get("data_error") != null) {
            data = result.toString();
        } else {
            data = resultInfo.getString("data");
        }
        return data;
    }

    private void dealResponseWithPrism(String response, int connectionId) throws JSONException {
        // When no response target is set, this pass-through falls into the normal parsing below.
        if (connectionId == OAUTH_NEW) {
            if (mIDataResponse != null) {
                mIDataResponse.onResponseSuccess(connectionId, response);
                return;
            }
        }

        org.json.JSONObject result = new org.json.JSONObject(response);
        // A "result" key marks an error body, whose code and message are read from "error".
        if (result.has("result")) {
            try {
                // optJSONObject returns null when "error" is missing; the dereference then throws,
                // is caught and is reported as "-600".
                org.json.JSONObject resultInfo = result.optJSONObject("error");
                errorCode = resultInfo.optString("code");
                errMsg = resultInfo.optString("message");
                if (mIDataResponse != null) {
                    mIDataResponse.onResponseFail(errorCode, connectionId, errMsg);
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
                if (mIDataResponse != null) {
                    mIDataResponse.onResponseFail("-600",
                            connectionId, "获取数据异常");
                }
            }
        } else {
            if (mIDataResponse != null) {
                mIDataResponse.onResponseSuccess(connectionId, response);
            }
        }
    }

    /**
     * {"status":0} gives 1 and {"result":…} gives 2. "result" wins when both keys are present, and
     * any other object also gives 2. Text that is not JSON throws JSONException to the caller.
     */
    private int checkResponseFromPrism(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return -1;
        }
        org.json.JSONObject result = new org.json.JSONObject(response);
        if (result.has("result")) {
            return 2;
        }
        if (result.has("status")) {
            return 1;
        }

        return 2;
    }

    protected void setIDataResponse(IDataResponse iDataResponse) {
        mIDataResponse = iDataResponse;
    }

    /**
     * The body of a failed call is parsed the same way as a success, so server error codes come
     * through. Only an empty message or code "-600" is forwarded untouched.
     */
    @Override
    public void onHttpError(String code, String errorMsg, int connectionId) {
        try {
            LoadingDialogController.getInstance().dismissProgressDialog();
            // This reset matters when errorMsg is only blanks. "  " trims to "", which gives type
            // -1, and the failure is sent as "-600" with this empty errMsg.
            errMsg = "";
            if (TextUtils.isEmpty(errorMsg)) {
                if (mIDataResponse != null) {
                    errMsg = errorMsg;
                    mIDataResponse.onResponseFail(code, connectionId, errorMsg);
                }
            } else {
                if (code.equals("-600")) {
                    if (mIDataResponse != null) {
                        errMsg = errorMsg;
                        mIDataResponse.onResponseFail(code, connectionId, errorMsg);
                    }
                    return;
                }

                // The trimmed text is used only to pick the type; the parsers get the untrimmed
                // errorMsg.
                int type = checkResponseFromPrism(errorMsg.trim());
                if (type == 2) {
                    dealResponseWithPrism(errorMsg, connectionId);
                } else if (type == 1) {
                    dealResponseWithApi(connectionId, errorMsg);
                } else {
                    if (mIDataResponse != null) {
                        mIDataResponse.onResponseFail("-600",
                                connectionId, errMsg);
                    }
                }
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
            e.printStackTrace();
            LoadingDialogController.getInstance().dismissProgressDialog();
            if (mIDataResponse != null) {
                mIDataResponse.onResponseFail("-600",
                        connectionId, "获取数据异常");
            }
        }

    }

    /**
     * Integer method codes. sendMessage sends only GET, POST, PUT and DELETE, and OPTIONS is
     * passed to initSystemParams, which ignores it.
     */
    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }


}
