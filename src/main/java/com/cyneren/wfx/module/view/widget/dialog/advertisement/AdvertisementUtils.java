/*
 * Decides whether to show the stored start advertisement and drives AdvertisementDialog through
 * the host's lifecycle. showAdvertisement registers this object as the ComponentActivity's
 * lifecycle listener, parses the stored ad JSON, builds the dialog, and has Fresco decode the
 * image at the dialog's display size. The dialog is shown only if decoding finishes before
 * onDestroy has run; onDestroy sets that flag and destroys any dialog already built.
 */
package com.cyneren.wfx.module.view.widget.dialog.advertisement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.bean.login.AdvertisementBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.FrescoUtils;

public class AdvertisementUtils implements ComponentLifeStateListener{

    private AdvertisementDialog advertisementDialog;
    private boolean isDestroy = false;
    public AdvertisementUtils() {
    }

    public void showAdvertisement(Context context){
        // Only a ComponentActivity context gets this listener, and the assignment replaces any
        // listener already set there.
        if (context instanceof ComponentActivity){
            ((ComponentActivity)context).componentLifeStateListener = this;
        }
        String startAds = PreferenceUtil.getInstance().getStartAds();

        AdvertisementBean advertisementBean = null;
        if (!TextUtils.isEmpty(startAds)) {
            advertisementBean = JSON.parseObject(startAds, AdvertisementBean.class);
        }
        // Nothing happens unless the JSON parsed to a bean and isYLPlatform returns true.
        if (advertisementBean == null || !JalvaDorConstant.isYLPlatform()){
            return;
        }

        advertisementDialog = new AdvertisementDialog(context, advertisementBean);
        // With no image URL, the dialog is built but not shown; onDestroy still destroys it.
        if (TextUtils.isEmpty(advertisementBean.src_url)){
            return;
        }
        Point point = Utils.getScreenPictureSize(advertisementBean.w, advertisementBean.h, 0,0, 40, 50);
        FrescoUtils.setDataSubscriber(context.getApplicationContext(),
                new FrescoUtils.FrescoGetBitmapResult() {
                    @Override
                    public void onLoadBitmapFinished(Bitmap data) {
                        // The bitmap can arrive after the activity has been destroyed; this flag
                        // stops a dialog from being shown in that case.
                        if (!isDestroy){
                            advertisementDialog.showDialog(data);
                        }

                    }
                }
                , Utils.parseStr2Uri(advertisementBean.src_url)
                , point.x, point.y);
    }


    @Override
    public void onStart(String userLabel) {

    }

    @Override
    public void onDestroy(String userLabel) {
        isDestroy = true;
        if (advertisementDialog == null){
            return;
        }
        advertisementDialog.destroy();
    }
}
