/*
 * A BaseSharePresenter for web-view sharing that changes only how the multi-picture presenter is
 * built; the rest comes from the base class.
 */
package com.cyneren.wfx.module.view.share;

import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

import java.util.List;

public class WebViewSharePresenter extends BaseSharePresenter {
    public WebViewSharePresenter(ShareDialogContract.ShareView view, ShareModelRepository repository) {
        super(view, repository);
    }

    @Override
    protected ShareMultiplePicPresenter newShareMultiplePicPresenter(List<String> pics, ShareMultiplePicPresenter.OnFinishedListener listener) {
        // Builds the multi-picture presenter the same way as the base class, then passes false to
        // setUseSlimUrl on its download logic before returning it.
        return super.newShareMultiplePicPresenter(pics, listener).setUseSlimUrl(false);
    }
}
