/*
 * Builds a centered product-share dialog that shows a title, a price, a QR code of the share link
 * and the product image, with a horizontal row of share options. When the presenter delivers
 * ShareInfo, onGetShareInfo fills the text and renders the QR bitmap. It then loads the product
 * image through Fresco under a progress dialog, which closes shortly after the load ends or fails.
 * Tapping an option snapshots the dialog's root view to a JPEG once and caches it. It hands that
 * file's path to a ShareQrPresenter before calling share with the tapped index. setPresenter
 * starts the presenter at once, and setData rebuilds the option row.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.orhanobut.simplelistview.SimpleListView;
import com.jalvador.comm.LoadingDialogController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.QRCode;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.album.BitmapUtils;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.BaseDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.BaseShareView;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareResumeEvent;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareQrPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShareQRView extends BaseShareView {

    private TextView tv_share_price, tv_share_title;
    /**
     * Held so onDestroy can recycle it; each onGetShareInfo call replaces it with a new QR bitmap.
     */
    private Bitmap qr_bitmap;
    private ImageView iv_qr, iv_advertisement_close;
    private SimpleDraweeView iv_product_icon;
    private SimpleListView simpleListView;
    /**
     * Cached snapshot of the dialog, created on the first option tap and reused for every later
     * tap, so content that changes after that first tap is not in the shared image.
     */
    private File fileFromView;

    protected Context mContext;

    private ShareQRDialog mDialog;

    public ShareQRView(Context context) {
        super(context);
        mContext = context;
        // The dialog must exist before initView, because every view is looked up inside the
        // dialog's own layout rather than this view.
        mDialog = new ShareQRDialog(context);
        JalvadorApplication.instance.initShareSDK();
        initView();
    }

    private void initView() {
        iv_product_icon = (SimpleDraweeView) mDialog.findViewById(R.id.iv_product_icon);
        tv_share_title = (TextView) mDialog.findViewById(R.id.tv_share_title);
        tv_share_price = (TextView) mDialog.findViewById(R.id.tv_share_price);
        iv_qr = (ImageView) mDialog.findViewById(R.id.iv_qr);
        iv_advertisement_close = (ImageView) mDialog.findViewById(R.id.iv_advertisement_close);
        // Closing only dismisses the inner dialog, then posts ShareResumeEvent on the default
        // EventBus so any registered subscriber is told the sheet went away.
        iv_advertisement_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                EventBus.getDefault().post(new ShareResumeEvent());
            }
        });
        simpleListView = (SimpleListView) mDialog.findViewById(R.id.lv_qr_bottom);
        simpleListView.setOrientation(LinearLayout.HORIZONTAL);
        simpleListView.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                // Only a ShareQrPresenter receives the snapshot path; any other presenter goes
                // straight to share, and the position is the index in the list last passed to
                // setData.
                if (mPresenter instanceof ShareQrPresenter) {
                    ((ShareQrPresenter) mPresenter).setImageFromView(getFileFromView().getPath());
                }
                mPresenter.share(position);
            }
        });
    }

    private void loadImage(String url) {
        // mContext is assigned in the constructor, so the progress dialog gets the context the
        // view was created with.
        LoadingDialogController.getInstance().showProgressDialog("", mContext);
        LoadingDialogController.getInstance().showProgressDialog("", mContext);
        // The URL goes through Utils.qiniuUrlProcess with 0 and 230dp in pixels, e.g. 460 at
        // density 2.0; passing the old controller lets Fresco reuse the view's existing
        // controller.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(teamBgControllerListener)
                .setUri(Utils.qiniuUrlProcess(url, 0, Utils.dp2px(getContext(), 230)))
                .setOldController(iv_product_icon.getController()).build();
        iv_product_icon.setController(controller);
    }

    /**
     * Both the final-image and failure callbacks end loading, so the progress dialog is dismissed
     * whether the image arrives or not; intermediate images are ignored.
     */
    private ControllerListener teamBgControllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            onLoadingFinish();
        }

        @Override
        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            onLoadingFinish();
        }
    };

    private void onLoadingFinish() {
        // A new Handler binds to the looper of the calling thread, and the dismiss runs 240 ms
        // later on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingDialogController.getInstance().dismissProgressDialog();
            }
        }, 240);
    }

    /**
     * Renders the lv_root view to a bitmap and writes it to a temp JPEG named by the current time
     * in milliseconds, so files from different instances get different names.
     */
    private File getFileFromView() {
        if (fileFromView == null) {
            Bitmap mBitmap = Utils.getBitmapFromView(mDialog.findViewById(R.id.lv_root));
            fileFromView = BitmapUtils.bitmap2File(DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg"), mBitmap, 2048);
        }
        return fileFromView;
    }


    /**
     * The base class stores the presenter first, so mPresenter is non-null when start runs; the
     * views are ready because the constructor already ran initView.
     */
    @Override
    public void setPresenter(ShareDialogContract.SharePresenter presenter) {
        super.setPresenter(presenter);
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        // Nulling the field after recycle makes repeated onDestroy calls skip the recycle.
        if (qr_bitmap != null) {
            qr_bitmap.recycle();
            qr_bitmap = null;
        }
        super.onDestroy();
    }

    @Override

    public void setData(List<ShareOptionBean> shareOptionBeen) {
        super.setData(shareOptionBeen);
        // A new adapter is built on every call, so the row always mirrors the latest option list.
        simpleListView.setAdapter(new ShareQRAdapter(shareOptionBeen));
    }

    @Override
    public void onGetShareInfo(ShareInfo shareInfo) {
        super.onGetShareInfo(shareInfo);
        tv_share_title.setText(shareInfo.getQrTitle());
        tv_share_price.setText("￥" + shareInfo.getPrice());
        // The QR code encodes the content URL, and the image load comes last because it is the
        // only step that shows a progress dialog.
        qr_bitmap = QRCode.createQRCode(shareInfo.getContentUrl());
        iv_qr.setImageBitmap(qr_bitmap);
        loadImage(shareInfo.getImgPath());
    }

    @Override
    public void show() {
        // The base show runs first, then the inner dialog actually appears; dismiss mirrors this
        // order.
        super.show();
        mDialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mDialog.dismiss();
    }


    /**
     * Each row is inflated fresh and convertView is ignored. share_option holds a drawable
     * resource id as a string, so Integer.valueOf throws NumberFormatException if it is not
     * numeric.
     */
    private class ShareQRAdapter extends BaseAdapter {

        private List<ShareOptionBean> shareOptionBeen;

        public ShareQRAdapter(List<ShareOptionBean> shareOptionBeen) {
            this.shareOptionBeen = shareOptionBeen;
        }

        @Override
        public int getCount() {
            return shareOptionBeen.size();
        }

        @Override
        public Object getItem(int i) {
            return shareOptionBeen.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_qrdialog_share_item, viewGroup, false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
            // A weight of 1 on every item splits the horizontal row equally, e.g. four options
            // each take a quarter of the width.
            layoutParams.weight = 1;
            ImageView shareQrImageView = (ImageView) item.findViewById(R.id.shareQrImageView);
            shareQrImageView.setImageResource(Integer.valueOf(shareOptionBeen.get(i).share_option));
            return item;
        }
    }

    /**
     * The dialog is centered and its width is the screen width minus 40dp, e.g. 1080 - 120 = 960
     * px at density 3.
     */
    private class ShareQRDialog extends BaseDialog {

        public ShareQRDialog(Context context) {
            super(context, R.layout.dialog_share_qr, R.style.MyDialog);
            WindowManager.LayoutParams params = getParams();
            params.gravity = Gravity.CENTER;
            params.width = JalvadorApplication.mWidth - Utils.dp2px(context, 40);
            params.windowAnimations = R.style.anim_menu_bottombar; // 设置窗口弹出动画
        }
    }
}
