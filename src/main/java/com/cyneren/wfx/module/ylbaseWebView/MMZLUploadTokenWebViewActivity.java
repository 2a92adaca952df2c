package com.cyneren.wfx.module.ylbaseWebView;

/**
 * Offline-pay proof upload page: the extras (KEY_URL, trade_id, trans_id, supplier_id,
 * isFromBatch) go to MMZLWebViewFragment, which opens the order on close.
 */
public class MMZLUploadTokenWebViewActivity extends YLBaseWebViewActivity {

    @Override
    protected YLBaseWebViewFragment getYlBaseWebViewFragment() {
        // The extras go on unchanged; with no extras the fragment gets null.
        return MMZLWebViewFragment.newInstance(getIntent().getExtras());
    }
}
