package com.cyneren.wfx.comm.update;

import java.io.File;

/**
 * The update check split into the dialogs (view) and the version check and download (presenter).
 */
public interface UpdateContract {

    interface UpdateView {
        void setPresenter(UpdatePrestener presenter);

        void updateInfo(int updateForce, String updateText, String updateBtnCancle);

        void showNoticeDialog();

        void showDownloadDialog();

        void downloadFail();

        void networkError();

        void NoUpdate();

        void setProgress(int progress);

        void installApk(File file);
    }

    interface UpdatePrestener {
        void check();

        void download();

        void cancel();

        void onDestroy();
    }
}
