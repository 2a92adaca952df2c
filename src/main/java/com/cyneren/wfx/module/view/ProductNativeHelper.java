/*
 * Builds a shareable product poster and opens a share dialog for it. The constructor replaces a
 * null bean with an empty one, creates the ShareInfo and inflates an off-screen layout.
 * createShareImage shows a progress dialog and downloads the product image. DownLoadFileTask then
 * fills the layout, renders it to a PNG, points ShareInfo at that file, dismisses the progress
 * dialog and shows ShareDialog. The steps share productImagePath and finalFilePath, and each step
 * reads the value the step before it set.
 */
package com.cyneren.wfx.module.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.product.ProductShareBean;
import com.cyneren.wfx.comm.BlurBitmap;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.QRCode;
import com.cyneren.wfx.comm.SpannableStringUtils;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.DownLoadFilesLogic;
import com.cyneren.wfx.logic.SimpleDownLoadFiles;
import com.cyneren.wfx.module.view.album.BitmapUtils;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.share.WebViewSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情分享文件处理
 */

public class ProductNativeHelper {
    /**
     * Used for inflation, resource lookups, the progress dialog and the ShareDialog; when it is a
     * ComponentActivity, showDialog also hooks into its lifecycle.
     */
    private Context context;
    private ProductShareBean shareBean;
    private ShareDialog shareDialog;
    private ShareInfo shareInfo;
    /**
     * view 中使用的产品图的路径
     */
    private String productImagePath;
    /**
     * 最终生成图片的路径
     */
    private String finalFilePath;
    /**
     * Inflated with no parent in initView and never attached to a window; createFinalFile measures
     * and renders it into the share image.
     */
    private View view;
    private DownLoadFilesLogic downLoadFilesLogic;
    private DownLoadFileTask downLoadFileTask;

    private ImageView iv_background;
    private ImageView iv_qrcode;
    private ImageView iv_bigimage;

    private TextView tv_title;
    private TextView tv_price;
    private TextView tv_old_price;
    private TextView tv_discount;


    /**
     * Order matters: initShareInfo reads shareBean, so the null check in initProductShareBean must
     * run first. initView only inflates and finds views, and no data is bound until the download
     * finishes.
     */
    public ProductNativeHelper(Context context, ProductShareBean shareBean) {
        this.context = context;
        this.shareBean = shareBean;
        this.downLoadFilesLogic=new DownLoadFilesLogic();
        this.downLoadFileTask=new DownLoadFileTask();
        initProductShareBean();
        initShareInfo();
        initView();

    }

    private void initProductShareBean() {
        if (shareBean == null) {
            shareBean = new ProductShareBean();
        }
    }

    /**
     * Public, and builds a new shareInfo on every call, replacing the object that setShareInfo
     * later edits; showDialog passes the ui type set here to BaseShareModelRepository.
     */
    public ShareInfo initShareInfo() {
        shareInfo = new ShareInfo();
        shareInfo.setTitle(shareBean.content);
        shareInfo.setImgPath(shareBean.imageUrl);
        shareInfo.retail_price = shareBean.salePrice;
        shareInfo.url = shareBean.infoUrl;
        shareInfo.product_id = shareBean.product_id;
        shareInfo.setShare_uiType(7);
        return shareInfo;
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_product_native, null);
        iv_bigimage = (ImageView) view.findViewById(R.id.iv_bigimage);
        iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_old_price = (TextView) view.findViewById(R.id.tv_old_price);
        tv_discount = (TextView) view.findViewById(R.id.tv_discount);
    }

    /**
     * 设置图片内容
     */
    private void setImageValue() {
        List<String> tags = shareBean.tags;
        // Each tag becomes a rounded red-background span with white text followed by a space, and
        // the product content comes last; for tags [a, b] and content X the title reads "a b X".
        SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder("");

        if (tags != null) {
            for (String tag : tags) {
                builder.append(tag)
                       .setBackgroundRadiusColor(JalvadorApplication.getInstance().getResources().getColor(R.color.color_d82007))
                       .setForegroundColor(Color.WHITE);
                builder.append(" ");
            }
        }

        // productImagePath must already hold the downloaded file, so this method is only useful
        // from DownLoadFileTask.
        iv_bigimage.setImageURI(Uri.parse(productImagePath));

        tv_title.setText(builder.append(shareBean.content).create());
        tv_price.setText(shareBean.salePrice);
        tv_discount.setText(shareBean.coupon);
        if (!TextUtils.isEmpty(shareBean.originalPrice)) {
            tv_old_price.setText(shareBean.originalPrice);
        } else {
            tv_old_price.setText("");
        }

        // An empty or null coupon hides the discount label instead of leaving an empty badge.
        if (TextUtils.isEmpty(shareBean.coupon)) {
            tv_discount.setVisibility(View.GONE);
        } else {
            tv_discount.setText(shareBean.coupon);
        }
        // The QR code encodes infoUrl as a 100dp square, converted to pixels for the current
        // screen density.
        int qrDimension = Utils.dp2px(context, 100);
        Bitmap bitmap = QRCode.create2DCode(shareBean.infoUrl, qrDimension, qrDimension);
        iv_qrcode.setImageBitmap(bitmap);
    }

    private void blur() {
        Bitmap bitmap = BitmapFactory.decodeFile(productImagePath);
        if (bitmap == null) {
            return;
        }
        Bitmap bitmap1 = BlurBitmap.blur(context, bitmap);
        iv_background.setBackground(new BitmapDrawable(context.getResources(), bitmap1));
    }


    /**
     * Download callback that drives the rest of the flow; both branches dismiss the progress
     * dialog that createShareImage showed.
     */
    public class DownLoadFileTask extends SimpleDownLoadFiles{
        @Override
        public void downLoadFileFinished(List<File> downloadFiles) {
            super.downLoadFileFinished(downloadFiles);
            if(Utils.isListNotEmpty(downloadFiles)){
                // Only the first file is used, since downLoad requests a single URL. Views are
                // filled first, then rendered to finalFilePath, and only then can setShareInfo
                // point the share at that file.
                productImagePath = downloadFiles.get(0).getAbsolutePath();
                setImageValue();

                createFinalFile();

                setShareInfo();

                LoadingDialogController.getInstance().dismissProgressDialog();
                showDialog();

            }else{
                // On an empty or null result the user sees a toast, and no share dialog opens.
                ToastUtil.showMessage(JalvadorApplication.instance,"图片下载失败");
                LoadingDialogController.getInstance().dismissProgressDialog();
            }
        }
    }

    /**
     * 下载文件
     *
     * @param downLoadUrl
     */
    private void downLoad(final String downLoadUrl) {
        List<String> urls= new ArrayList<String>();
        urls.add(downLoadUrl);
        downLoadFilesLogic.downLoadFiles(urls,downLoadFileTask);

    }

    //设置分享内容
    private void setShareInfo() {
        // The rendered poster replaces the remote product image as the share image, both as the
        // single path and as the one-entry image list.
        shareInfo.setImgPath(finalFilePath);
        List<String> shareImages = new ArrayList<>();
        shareImages.add(finalFilePath);
        shareInfo.setShare_imageurls(shareImages);
    }

    //调起分享对话框
    private void showDialog() {

        shareDialog = new ShareDialog(context);
        WebViewSharePresenter webViewSharePresenter = new WebViewSharePresenter(shareDialog, new BaseShareModelRepository(shareInfo.getShare_uiType(), shareInfo));
        shareDialog.setPresenter(webViewSharePresenter);
        shareDialog.show();
        // The listener field is assigned, not added, so it replaces any listener already on the
        // activity; it destroys the dialog when the activity is destroyed.
        if(context instanceof ComponentActivity){
            ((ComponentActivity)context ).componentLifeStateListener=new ComponentLifeStateListener() {
                @Override
                public void onStart(String paramString) {

                }

                @Override
                public void onDestroy(String paramString) {
                    if(shareDialog!=null)
                        shareDialog.onDestroy();
                }
            };
        }
    }

    //将 view 绘制成图片并保存为最终分享文件
    private void createFinalFile() {
        view.invalidate();
        Bitmap bigBitmap = getViewBitmap(view);
        // The file name is the current time in milliseconds plus .png, so each call writes a new
        // temporary file; 2048 is passed to bitmap2File unchanged.
        File file = BitmapUtils.bitmap2File(DataSource.getWfxTmpFile(System.currentTimeMillis() + ".png"), bigBitmap, 2048);
        finalFilePath = file.getAbsolutePath();
    }


    /**
     * Entry point: it returns without doing anything if the layout was not inflated. Otherwise it
     * shows the progress dialog and starts the download, and the download callback finishes the
     * work.
     */
    public void createShareImage() {
        if (view == null) {
            return;
        }

        LoadingDialogController.getInstance().showProgressDialog("",context);
        downLoad(shareBean.imageUrl);
    }

    public  Bitmap getViewBitmap(View view) {
        if (view == null) {
            throw new IllegalArgumentException("parameter can't be null.");
        }

        // measure(0, 0) passes an UNSPECIFIED spec on both axes, so the unattached view takes its
        // own wrap-content size. layout then places it at that size, which gives the drawing cache
        // dimensions to draw into.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // The drawing cache can come back null, for example when the view is too large for it, so
        // Utils.getBitmapFromView is used as the fallback.
        if (bitmap == null) {
            bitmap = Utils.getBitmapFromView(view);
        }

        return bitmap;
    }


}
