package com.jalvador.http;

/**
 * Receives the raw reply of the network layer.
 */
public interface HttpDataResponse {
    void onHttpSuccess(int connectionId, Object result);

    void onHttpError(String code, String errorMsg, int connectionId);
}
