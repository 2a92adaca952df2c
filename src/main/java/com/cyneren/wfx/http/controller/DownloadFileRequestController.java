/*
 * Downloads a URL into a given file once FileUtil.createFile reports that the file can be created,
 * then hands the transfer to the inherited downloadFile with code 2133.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.FileDownloadListener;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.module.view.album.FileUtil;

import java.io.File;

public class DownloadFileRequestController extends BaseRequestController {
    public DownloadFileRequestController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }

    public DownloadFileRequestController(Context context, IDataResponse iDataResponse) {
        super(iDataResponse, context);
    }

    /**
     * 下载文件
     *
     * @param url      文件地址
     * @param fileType 目标文件
     */
    public void downloadFile(String url, File fileType, FileDownloadListener fileLoadListener) {
        // createFile gets getPath, which may be relative, while the transfer gets getAbsolutePath.
        // A false result returns at once, and the listener is not called from here.
        boolean canCreate = FileUtil.createFile(fileType.getPath());
        if (!canCreate)
            return;
        downloadFile(url, fileType.getAbsolutePath(), 2133, fileLoadListener);
    }

}
