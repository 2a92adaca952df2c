/*
 * Shows a top-anchored dialog card telling a buyer that the current user bought a product for
 * them. The card holds the user's avatar and nickname, the masked buyer name and phone, the
 * product image, title and price, and a QR code built from the order detail URL. The constructor
 * stores the values, creates the dialog, initialises the share SDK and fills the views. Pressing
 * save renders the card's root view to a JPEG in the temp folder, adds it to the media store,
 * hands the rendered bitmap to the registered listener and closes the dialog. onDestroy recycles
 * the QR bitmap.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.QRCode;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.album.BitmapUtils;
import com.cyneren.wfx.module.view.widget.CircleImageView;
import com.cyneren.wfx.module.view.widget.dialog.BaseDialog;

import java.io.File;

public class ShareHuidanQRView {
    protected Context mContext;
    private ShareHuidanQRDialog mDialog;
    private String productImgUrl;//商品图片地址
    private String productTitle;//商品标题
    private String orderDetailUrl;//商品详情url，用于生成二维码的
    private String c_name;//买家姓名
    private String c_mobile;//买家手机号
    private String c_price;//单价
    /**
     * QR bitmap made from orderDetailUrl; this class owns it and recycles it in onDestroy.
     */
    private Bitmap qr_bitmap;
    private ImageView iv_qr;
    private TextView tv_c_mobile;
    private TextView tv_c_name;
    private TextView tv_title;
    private CircleImageView iv_shop_portrait;//分销商头像
    private ImageView iv_product_icon;//商品图片
    private TextView tv_product_name;
    private TextView tv_price;
    private LinearLayout layout_save;
    private LinearLayout layout_Cancel;
    /**
     * Rendered card bitmap, set on the first getFileFromView call and passed to the listener on
     * save.
     */
    private Bitmap mBitmap;
    /**
     * Cached output file; once it is set, later calls return it without rendering again.
     */
    private File fileFromView;
    public ShareHuidanQRView(final Context mContext, String c_name, String c_mobile, final String productImgUrl, String productTitle, String orderDetailUrl, String c_price) {
        this.mContext = mContext;
        this.productImgUrl = productImgUrl;
        this.productTitle = productTitle;
        this.orderDetailUrl = orderDetailUrl;
        this.c_name = c_name;
        this.c_mobile = c_mobile;
        this.c_price = c_price;
        mDialog = new ShareHuidanQRDialog(mContext);
        JalvadorApplication.instance.initShareSDK();
        // initView looks views up through mDialog, so the dialog must be created first.
        initView();

    }

    private void initView() {
        iv_product_icon = (ImageView) mDialog.findViewById(R.id.iv_product_icon);
        iv_shop_portrait = (CircleImageView) mDialog.findViewById(R.id.iv_shop_portrait);
        tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
        tv_c_name = (TextView) mDialog.findViewById(R.id.tv_c_name);
        tv_c_mobile = (TextView) mDialog.findViewById(R.id.tv_c_mobile);
        tv_product_name = (TextView) mDialog.findViewById(R.id.tv_product_name);
        tv_price = (TextView) mDialog.findViewById(R.id.tv_price);
        iv_qr = (ImageView) mDialog.findViewById(R.id.iv_qr);
        layout_save = (LinearLayout) mDialog.findViewById(R.id.layout_save);
        layout_Cancel = (LinearLayout) mDialog.findViewById(R.id.layout_Cancel);

        Glide.with(mContext).load(PreferenceUtil.getInstance().getAvatar()).asBitmap().placeholder(R.drawable.default_avatar).into(iv_shop_portrait);
        tv_title.setText(PreferenceUtil.getInstance().getNickName() + "帮您购买了");
        String c_name_show;
        // For example, "张三" becomes "张*" and "abcd" becomes "a*d", while a one-character or empty
        // name shows "**"; c_name must not be null.
        if (c_name.length() == 2) {//如果姓名长度是两位，只显示第一位+*号
            c_name_show = c_name.substring(0, 1) + "*";
        } else if (c_name.length() > 2) {//如果姓名长度是2位以上，只显示第一位+*号+最后一位
            c_name_show = c_name.substring(0, 1) + "*" + c_name.substring(c_name.length() - 1, c_name.length());
        } else {
            c_name_show = "**";
        }
        tv_c_name.setText(c_name_show + "，");
        // For example, "12345678901" shows "1234567****"; a number of seven or fewer characters
        // leaves the text view unchanged. c_mobile must not be null.
        if (c_mobile.length() > 7) {//手机号只显示前7位
            tv_c_mobile.setText(c_mobile.substring(0, 7) + "****");
        }
        tv_product_name.setText(productTitle);
        qr_bitmap = QRCode.createQRCode(orderDetailUrl);
        iv_qr.setImageBitmap(qr_bitmap);

        tv_price.setText("￥" + c_price);
        Glide.with(mContext).load(productImgUrl).dontAnimate().into(new GlideDrawableImageViewTarget(iv_product_icon) {
            @Override
            public void onResourceReady(final GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim) {
                super.onResourceReady(drawable, anim);
                MLog.e("=====商品图片加载完成====", "=====商品图片加载完成====");
            }
        });
        layout_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card is rendered at click time, so it holds whatever the asynchronous
                // product image load has drawn by then.
                File file = getFileFromView();
                //保存到本地相册
                Utils.saveImageToMedia(JalvadorApplication.getInstance(), file);
                // This is called without a null check, so setOnShareImgeToWechatListener must be
                // called before save is pressed; mBitmap was set by getFileFromView above.
                shareImgeToWechatListener.shareImgeToWechatListener(mBitmap);
                dismiss();
            }
        });
        layout_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    public File getFileFromView(){

        // Only the first render is used, so later changes to the card do not show in the returned
        // file.
        if(fileFromView == null){
            mBitmap = Utils.getBitmapFromView(mDialog.findViewById(R.id.lv_root));
            // The file name is the current time in milliseconds plus ".jpg".
            File cameraPhotoFolder = DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg");
            fileFromView = BitmapUtils.bitmap2File(cameraPhotoFolder, mBitmap, 2048);
        }

        return fileFromView;
    }
    public interface OnShareImgeToWechatListener {
        void shareImgeToWechatListener(Bitmap mBitmap);
    }

    private OnShareImgeToWechatListener shareImgeToWechatListener;

    public void onDestroy() {
        if (null != qr_bitmap) {
            // iv_qr still displays this bitmap, so call this only once the dialog is no longer
            // shown.
            qr_bitmap.recycle();
            qr_bitmap = null;
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void setOnShareImgeToWechatListener(OnShareImgeToWechatListener listener) {
        this.shareImgeToWechatListener = listener;
    }

    private class ShareHuidanQRDialog extends BaseDialog {
        public ShareHuidanQRDialog(Context context) {
            super(context, R.layout.dialog_share_huidan_qr, R.style.MyDialog);
            WindowManager.LayoutParams params = getParams();
            // The window is anchored to the top at the application's stored width and uses the
            // bottom-bar menu animation style.
            params.gravity = Gravity.TOP;
            params.width = JalvadorApplication.mWidth;
            params.windowAnimations = R.style.anim_menu_bottombar;
        }
    }
}
