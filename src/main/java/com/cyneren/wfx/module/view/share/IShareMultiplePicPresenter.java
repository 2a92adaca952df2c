package com.cyneren.wfx.module.view.share;

import java.io.File;
import java.util.List;

/**
 * Shares several pictures: ninePicturesShare fetches them, onFinished gets the downloaded files.
 */
public interface IShareMultiplePicPresenter {
    /**
     * Starts the fetch; the files come back later through onFinished.
     */
    void ninePicturesShare();

    void onFinished(List<File> downLoadFiles);
}
