/*
 * Web page fragment tied to an order, built from arguments holding a trade id, a trans id, a
 * supplier id, a batch flag and the URL under KEY_URL. When the page closes it opens the order
 * list if the page came from a batch, or else the detail page for trade_id, before the base class
 * closes.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import android.os.Bundle;
import android.view.View;

import com.cyneren.wfx.logic.UiHelper;

public class MMZLWebViewFragment extends YLBaseWebViewFragment {
    private String trade_id;
    private String trans_id;
    private String supplier_id;

    /**
     * Puts the order values on top of defaultBundle(), so the three default flags always apply
     * here.
     */
    public static MMZLWebViewFragment newInstance(String url, String trade_id, String trans_id, String supplier_id, boolean isFromBatch) {
        Bundle bundle = defaultBundle();
        bundle.putString("trade_id", trade_id);
        bundle.putString("trans_id", trans_id);
        bundle.putString("supplier_id", supplier_id);
        bundle.putBoolean("isFromBatch", isFromBatch);
        bundle.putString("KEY_URL", url);
        MMZLWebViewFragment fragment = new MMZLWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle defaultBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitleBar", true);
        bundle.putBoolean("ispullTorefresh", false);
        bundle.putBoolean("isNestedScroll", false);
        return bundle;
    }

    /**
     * The caller's keys are stored on top of the defaults, so these three flags keep any values
     * the caller set. A null bundle skips this and gives the fragment null arguments.
     */
    public static MMZLWebViewFragment newInstance(Bundle bundle) {
        if (bundle != null) {
            Bundle merged = defaultBundle();
            merged.putAll(bundle);
            bundle = merged;
        }
        MMZLWebViewFragment fragment = new MMZLWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onClose() {
        // The batch flag chooses where the user lands after closing.
        if (isFromBatch()) {
            UiHelper.startMyOrder(getActivity(), 1);
        } else {
            UiHelper.startOrderDetail(getActivity(), trade_id);
        }
        super.onClose();
    }

    private boolean isFromBatch() {
        // Gives false when the key is absent.
        return getArguments().getBoolean("isFromBatch");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Read after super.initView so the base view is ready first.
        trade_id = getArguments().getString("trade_id");
        trans_id = getArguments().getString("trans_id");
        supplier_id = getArguments().getString("suplier_id");
    }

}
