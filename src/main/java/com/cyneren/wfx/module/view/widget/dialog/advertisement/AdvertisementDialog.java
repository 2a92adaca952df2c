/*
 * Shows one full-screen advertisement image in a dialog and reports its closing through
 * AdsRequestController. The constructor binds views only when an AdvertisementBean is given.
 * showDialog then takes a bitmap that is already decoded, sizes the image and its container from
 * the bean's w and h, clears the stored start ad, and shows the dialog. The close button and the
 * back key both dismiss and call closeAdvertisement with the ad id, while tapping the image runs
 * the bean's click action. The bitmap field is recycled on close or on destroy, whichever comes
 * first.
 */
package com.cyneren.wfx.module.view.widget.dialog.advertisement;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.login.AdsClickActionBean;
import com.cyneren.wfx.bean.login.AdvertisementBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.AdsRequestController;
import com.cyneren.wfx.module.view.widget.RoundedImageView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.BaseDialog;

public class AdvertisementDialog extends BaseDialog implements View.OnClickListener, IDataResponse{

    private RoundedImageView iv_advertisement;
    private ImageView iv_close;
    private RelativeLayout rl_advertisement;
    private Context context;
    private AdvertisementBean advertisementBean;
    private AdsRequestController adsRequestController;
    /**
     * The bitmap is held only so it can be recycled; it is set back to null after recycling so a
     * later close or destroy does not recycle it a second time.
     */
    private Bitmap bitmap;


    public AdvertisementDialog(Context context, AdvertisementBean advertisementBean) {
        super(context, R.layout.dialog_advertisement_view, R.style.MyDialog);
        this.context = context;
        adsRequestController = new AdsRequestController(this, context);
        this.advertisementBean = advertisementBean;
        // With no bean, the views stay unbound and no listeners are set; showDialog checks the
        // same null and returns, so showDialog never shows such a dialog.
        if (advertisementBean == null){
            return;
        }
        iv_advertisement = (RoundedImageView)findViewById(R.id.iv_advertisement);
        iv_close = (ImageView)findViewById(R.id.iv_close);
        rl_advertisement = (RelativeLayout)findViewById(R.id.rl_advertisement);

        iv_close.setOnClickListener(this);
        iv_advertisement.setOnClickListener(this);
        // These window parameters come from BaseDialog and are set for a window anchored at the
        // bottom that matches the parent in both directions; updateItemHeight centres the image
        // inside it.
        WindowManager.LayoutParams layoutParams = getParams();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if(keyCode == KeyEvent.KEYCODE_BACK){
                    dialog.dismiss();
                    requestClickAdvertisement();
                }
                // Returning true for every key consumes all key events, so only the back key has
                // an effect and other keys are swallowed.
                return true;
            }
        });
    }

    private void requestClickAdvertisement() {
        // Sends the close report for this ad id; the response comes back to onResponseSuccess or
        // onResponseFail below.
        adsRequestController.closeAdvertisement(advertisementBean.ad_id);
        if (bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }

    }


    @Override
    public void onResponseSuccess(int tag, String r) {

    }

    @Override
    public void onResponseFail(String s, int i, String str) {
        // Only failures are surfaced, as a toast with the given message. The toast uses the
        // application instance because the dialog has already been dismissed by the time the
        // response arrives.
        ToastUtil.showMessage(JalvadorApplication.instance, str);
    }

    public void showDialog(Bitmap bitmap){
        if (advertisementBean == null){
            return;
        }

        this.bitmap = bitmap;
        // Computes the display size from the bean's width and height. AdvertisementUtils asks
        // Fresco to decode the bitmap with the same call, so the bitmap and the views get matching
        // sizes.
        Point point = Utils.getScreenPictureSize(advertisementBean.w, advertisementBean.h,
                0, 0, 40, 50);
        updateItemHeight(point);
        // Clears the stored ad JSON that AdvertisementUtils parses, so a later showAdvertisement
        // finds no stored ad to show.
        PreferenceUtil.getInstance().setStartAds(null);
        iv_advertisement.setImage(bitmap, Utils.dp2px(JalvadorApplication.instance, 3),
                Utils.dp2px(JalvadorApplication.instance, 3));
        show();
    }

    public void destroy(){
        dismiss();
        if (bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
    }


    /**
     * 更新item图片的高度
     */
    private void updateItemHeight(Point point) {
        // The image view and its RelativeLayout container both get exactly point.x by point.y
        // pixels. Only the container is centred in its parent, and the image fills it.
        RelativeLayout.LayoutParams relLayParam = new RelativeLayout.LayoutParams(point.x, point.y);
        iv_advertisement.setLayoutParams(relLayParam);

        relLayParam = new RelativeLayout.LayoutParams(point.x, point.y);
        relLayParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_advertisement.setLayoutParams(relLayParam);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                requestClickAdvertisement();
                break;
            case R.id.iv_advertisement:
                // Without a click action, the tap does nothing and the dialog stays open.
                if (advertisementBean.click == null){
                    return;
                }
                AdsClickActionBean click = advertisementBean.click;
                WebViewProcessHelper.processUrl(context, click.action_type, click.action_param);
                // Unlike closing, following the ad dismisses without calling closeAdvertisement
                // and leaves the bitmap for destroy to recycle.
                dismiss();
                break;

        }
    }
}
