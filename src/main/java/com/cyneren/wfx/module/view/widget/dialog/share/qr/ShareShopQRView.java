/*
 * Shows the shop's share card as a full-screen dialog and offers friend share, moment share,
 * saving to the gallery and cancel. The constructor keeps the URL, builds the dialog and fills the
 * banner, logo and shop name from PreferenceUtil. It then calls loadQrcode, which subclasses can
 * override to get the code from elsewhere. Each action except cancel snapshots the lv_root view to
 * a JPEG through getFileFromView, reuses that file on later taps, and then dismisses the dialog.
 * onDestroy only recycles the QR bitmap, and the caller must invoke it.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.QRCode;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.album.BitmapUtils;
import com.cyneren.wfx.module.view.widget.dialog.BaseDialog;

import java.io.File;

public class ShareShopQRView {

    protected Context mContext;
    private Bitmap qr_bitmap;
    /**
     * Public so that ShareShopWxminiQRView can put its server-made code image here.
     */
    public ImageView iv_chadan_qr;
    public SimpleDraweeView iv_shopqr_portrait;
    private SimpleDraweeView iv_shop_portrait;//Avatar
    private TextView tv_shop_name;
    private LinearLayout layout_share_friend, layout_share_moment, layout_save, layout_Cancel;
    private File fileFromView;
    private OnShareImgeToWechatListener shareImgeToWechatListener;
    private SimpleDraweeView iv_head;
    private Bitmap mBitmap;
    private String qrUrl;
    /**
     * Logo size in pixels (80dp, e.g. 240 at density 3), set in initView and read again by the
     * subclass.
     */
    public int width_pic;

    private ShareShopQRDialog mDialog;

    public ShareShopQRView(Context context, String url) {
        mContext = context;
        // qrUrl must be assigned before initView, because initView calls loadQrcode, which reads
        // it.
        qrUrl = url;
        mDialog = new ShareShopQRDialog(context);
        JalvadorApplication.instance.initShareSDK();
        initView();
    }


    public void initView() {
        iv_head = (SimpleDraweeView) mDialog
                .findViewById(R.id.iv_head);
        iv_shop_portrait = (SimpleDraweeView) mDialog
                .findViewById(R.id.userAvatarImage);
        iv_shopqr_portrait = (SimpleDraweeView) mDialog
                .findViewById(R.id.qrAvatarImage);
        tv_shop_name = (TextView) mDialog.findViewById(R.id.tv_shop_name);
        iv_chadan_qr = (ImageView) mDialog.findViewById(R.id.iv_chadan_qr);
        layout_share_friend = (LinearLayout) mDialog
                .findViewById(R.id.layout_share_friend);
        layout_share_moment = (LinearLayout) mDialog
                .findViewById(R.id.layout_share_moment);
        layout_save = (LinearLayout) mDialog.findViewById(R.id.layout_save);
        layout_Cancel = (LinearLayout) mDialog
                .findViewById(R.id.layout_Cancel);

        width_pic = Utils.dp2px(mContext, 80);
        iv_head.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(PreferenceUtil.getInstance().getShopBanner(), 504, 234, 1)));
        iv_shop_portrait.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(PreferenceUtil.getInstance().getShopLogo(), width_pic, width_pic)));
        tv_shop_name.setText(PreferenceUtil.getInstance().getNickName());

        // Because this runs inside the constructor, a subclass override executes before the
        // subclass's own constructor body and field initializers.
        loadQrcode();

        layout_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot is taken at tap time from the whole dialog content, and the cached
                // file is reused if another action runs later.
                File fromView = getFileFromView();
                // ShareUtil.setAsMAIFOUShare is called before each picture share, ahead of handing
                // over the snapshot's absolute path.
                ShareUtil.setAsMAIFOUShare();
                ShareUtil.wechatPictureShare(fromView.getAbsolutePath(), null);
                dismiss();
            }
        });

        layout_share_moment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File fromView = getFileFromView();
                ShareUtil.setAsMAIFOUShare();
                ShareUtil.wechatMomentPictureShare(fromView.getAbsolutePath(), null);
                dismiss();
            }
        });


        layout_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File fromView = getFileFromView();
                // The snapshot is saved to media with the application instance as context, then a
                // confirmation toast is shown and the dialog closes.
                Utils.saveImageToMedia(JalvadorApplication.getInstance(), fromView);
                ToastUtil.showMessage(mContext, "保存成功");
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


    public void loadQrcode() {
        qr_bitmap = QRCode.createQRCode(qrUrl);
        iv_chadan_qr.setImageBitmap(qr_bitmap);
    }

    /**
     * Renders lv_root once into a temp JPEG named by the current millisecond time and keeps it in
     * fileFromView and mBitmap for reuse.
     */
    public File getFileFromView() {
        if (fileFromView == null) {
            mBitmap = Utils.getBitmapFromView(mDialog
                    .findViewById(R.id.lv_root));
            fileFromView = BitmapUtils.bitmap2File(
                    DataSource.getWfxTmpFile(System.currentTimeMillis()
                            + ".jpg"), mBitmap, 2048);
        }
        return fileFromView;
    }


    /**
     * Only the QR bitmap is released here; the dialog and the snapshot file are left as they are.
     */
    public void onDestroy() {
        if (qr_bitmap != null) {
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


    /**
     * The dialog is pinned to the top at full screen width and match-parent height; the logged
     * height is therefore -1, the MATCH_PARENT constant.
     */
    private class ShareShopQRDialog extends BaseDialog {

        public ShareShopQRDialog(Context context) {
            super(context, R.layout.dialog_share_shop_qr, R.style.MyDialog);
            WindowManager.LayoutParams params = getParams();
            params.gravity = Gravity.TOP;
            params.width = JalvadorApplication.mWidth;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.windowAnimations = R.style.anim_menu_bottombar; // 设置窗口弹出动画
            MLog.d("WINSET", params.height + "");
        }
    }

    public interface OnShareImgeToWechatListener {
        public void shareImgeToWechatListener(File imgFile);
    }

    /**
     * Stores the callback in shareImgeToWechatListener, replacing any earlier one.
     */
    public void setOnShareImgeToWechatListener(OnShareImgeToWechatListener onShareImgeToWechatListener) {
        shareImgeToWechatListener = onShareImgeToWechatListener;
    }
}
