package com.jalvador.http;

/**
 * Receives the parsed reply of a request, keyed by its connectionId.
 */
public interface IDataResponse {
    void onResponseSuccess(int connectionId, String content);

    /**
     * The arguments come in another order than in HttpDataResponse.onHttpError: code,
     * connectionId, then message.
     */
    void onResponseFail(String errorCode, int connectionId, String errorMsg);
}
