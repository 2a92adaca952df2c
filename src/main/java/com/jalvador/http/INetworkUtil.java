package com.jalvador.http;

import java.util.Map;

/**
 * The transport BaseRequestController sends through.
 */
public interface INetworkUtil {
    /**
     * Each request answers through its VolleyCallBackListener; only downloads take headers, and
     * they answer through FileDownloadListener.
     */
    void postRequest(String url, Map<String, Object> params, VolleyCallBackListener listener);

    void getRequest(String url, Map<String, Object> params, VolleyCallBackListener listener);

    void putRequest(String url, Map<String, Object> params, VolleyCallBackListener listener);

    void deleteRequest(String url, Map<String, Object> params, VolleyCallBackListener listener);

    void downloadFile(String url, String localPath, int connectionId, Map<String, String> headers,
                      FileDownloadListener listener);

    void uploadFile(String url, Map<String, Object> params, String uploadFilePath, String fileName,
                    VolleyCallBackListener listener);
}
