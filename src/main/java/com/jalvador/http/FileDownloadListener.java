package com.jalvador.http;

/**
 * Callbacks of INetworkUtil.downloadFile.
 */
public interface FileDownloadListener {
    void onStart();

    /**
     * total is a long, so sizes past 2 GB fit.
     */
    void onProgress(float progress, long total);

    void onSuccess(int connectionId, String filePath);

    void onFailed(Exception e, int connectionId);
}
