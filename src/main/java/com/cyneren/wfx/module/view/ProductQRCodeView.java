/*
 * Builds a shareable product poster and opens a share dialog for it. createShareImage shows a
 * progress dialog and downloads the product image to a temp file. On success, the callback fills
 * the share layout with the image, a tag-prefixed title, the prices, the coupon and a QR code of
 * the product link. It then renders that layout to a PNG, points the ShareInfo at it and shows the
 * dialog; on failure it shows a toast instead. ShareInfo is built in the constructor and changed
 * in place, so getShareInfo carries the poster path only after a successful download.
 */
package com.cyneren.wfx.module.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.FileDownloadListener;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.product.ProductShareBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.QRCode;
import com.cyneren.wfx.comm.SpannableStringUtils;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.DownloadFileRequestController;
import com.cyneren.wfx.module.view.album.BitmapUtils;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.share.WebViewSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductQRCodeView implements IDataResponse {

	private ImageView iv_bigimage;
	private ImageView iv_qrcode;
	private TextView tv_title, tv_price, tv_old_price, tv_discount;
	private Context context;
	private ProductShareBean shareBean;
	private View view;
	private ShareInfo shareInfo;
	/**
	 * Local path of the downloaded product image. It is set in the download success callback
	 * before setImageValue reads it.
	 */
	private String productImagePath;
	/**
	 * Path of the rendered poster PNG. createFinalFile sets it and setShareInfo reads it.
	 */
	private String finalFilePath;
	/**
	 * Kept as a field so the activity destroy hook can reach the dialog.
	 */
	private ShareDialog shareDialog;

	public ProductQRCodeView(Context context, ProductShareBean shareBean) {
		this.context = context;
		this.shareBean = shareBean;
		// Order matters: the bean must be non-null before initShareInfo reads its fields.
		initProductShareBean();
		initShareInfo();
		initView();
	}

	/**
	 * Substitutes an empty bean for null so later field reads do not throw.
	 */
	private void initProductShareBean() {
		if (this.shareBean == null) {
			this.shareBean = new ProductShareBean();
		}
	}

	/**
	 * Copies the bean's text, image URL, sale price and link into a fresh ShareInfo. setShareInfo
	 * later swaps the image for the poster file.
	 */
	public ShareInfo initShareInfo() {
		shareInfo = new ShareInfo();
		shareInfo.setTitle(shareBean.content);
		shareInfo.setImgPath(shareBean.imageUrl);
		shareInfo.retail_price = shareBean.salePrice;
		shareInfo.url = shareBean.infoUrl;
		shareInfo.setShare_uiType(7);
		return shareInfo;
	}

	public ShareInfo getShareInfo() {
		return shareInfo;
	}

	private void initView() {
		// Looks the layout up in the Activity's content, so that content must already contain
		// layout_share. A context that is not an Activity throws ClassCastException here.
		view = ((Activity) context).findViewById(R.id.layout_share);
		iv_bigimage = (ImageView) view.findViewById(R.id.iv_bigimage);
		iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_old_price = (TextView) view.findViewById(R.id.tv_old_price);
		tv_discount = (TextView) view.findViewById(R.id.tv_discount);

	}

	/**
	 * Each tag becomes a span with a rounded background and white text, followed by a space, and
	 * then the content is appended. With tags [a, b] and content C, the title reads "a b C".
	 */
	private void setImageValue() {

		List<String> tags = shareBean.tags;
		SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder("");
		if (tags != null) {
			for (String tag : tags) {
				builder.append(tag).setBackgroundRadiusColor(JalvadorApplication.getInstance().getResources().getColor(R.color.color_d82007)).setForegroundColor(Color.WHITE);
				builder.append(" ");
			}
		}
		iv_bigimage.setImageURI(Uri.parse(productImagePath));
		tv_title.setText(builder.append(shareBean.content).create());
		tv_price.setText(shareBean.salePrice);
		tv_discount.setText(shareBean.coupon);
		// Clears the old price when there is none, so no stale text remains.
		if (!TextUtils.isEmpty(shareBean.originalPrice)) {
			tv_old_price.setText(shareBean.originalPrice);
		} else {
			tv_old_price.setText("");
		}
		if (TextUtils.isEmpty(shareBean.coupon)) {
			tv_discount.setVisibility(View.GONE);
		} else {
			tv_discount.setText(shareBean.coupon);
		}
		// The QR code is a square whose side is 100dp converted to pixels.
		int width = Utils.dp2px(context, 100);
		Bitmap qr_bitmap = QRCode.create2DCode(shareBean.infoUrl, width, width);
		iv_qrcode.setImageBitmap(qr_bitmap);
	}

	// 先下载图片
	private void downLoad(String imgurl) {
		DownloadFileRequestController download = new DownloadFileRequestController(context, this);
		// The timestamped name gives each download its own temp file.
		final File serverFile = DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg");
		download.downloadFile(imgurl, serverFile, new FileDownloadListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(float p, long total) {

			}

			@Override
			public void onSuccess(int connectionId, String response) {
				// Order matters: the image path must be set before setImageValue binds it. The
				// layout must be filled before createFinalFile snapshots it, and the poster path
				// must exist before setShareInfo and the dialog use it.
				productImagePath = serverFile.getAbsolutePath();
				setImageValue();
				createFinalFile();
				setShareInfo();
				LoadingDialogController.getInstance().dismissProgressDialog();
				showDialog();
			}

			@Override
			public void onFailed(Exception e, int connectionId) {
				ToastUtil.showMessage(JalvadorApplication.instance, "图片下载失败");
				// On failure the progress dialog is closed and no share dialog is shown.
				LoadingDialogController.getInstance().dismissProgressDialog();
			}
		});
	}

	/**
	 * Makes the poster both the share image path and the only entry in the share image list.
	 */
	private void setShareInfo() {
		shareInfo.setImgPath(finalFilePath);
		List<String> list = new ArrayList<String>();
		list.add(finalFilePath);
		shareInfo.setShare_imageurls(list);
	}

	private void showDialog() {
		shareDialog = new ShareDialog(context);
		BaseSharePresenter sharePresenter = new WebViewSharePresenter(shareDialog, new BaseShareModelRepository(shareInfo.getShare_uiType(), shareInfo));
		shareDialog.setPresenter(sharePresenter);
		shareDialog.show();
		// Only ComponentActivity hosts get the destroy hook. Assigning the field replaces any
		// listener the activity already had.
		if (context instanceof ComponentActivity) {
			final ComponentActivity jdActivity = (ComponentActivity) context;
			jdActivity.componentLifeStateListener = new ComponentLifeStateListener() {
				@Override
				public void onStart(String tag) {
				}

				@Override
				public void onDestroy(String tag) {
					if (shareDialog != null) {
						shareDialog.onDestroy();
					}
				}
			};
		}
	}

	private void createFinalFile() {
		view.invalidate();
		// Snapshots the share layout at its current on-screen width and height, then writes it to
		// a timestamped PNG temp file.
		Bitmap bitmap = getViewBitmap(view, view.getWidth(), view.getHeight());
		File path = DataSource.getWfxTmpFile(System.currentTimeMillis() + ".png");
		File bitmapfile = BitmapUtils.bitmap2File(path, bitmap, 2048);
		finalFilePath = bitmapfile.getAbsolutePath();
	}

	public void createShareImage() {
		// The progress dialog shown here is dismissed by either download callback.
		LoadingDialogController.getInstance().showProgressDialog("", context);
		downLoad(shareBean.imageUrl);
	}

	/**
	 * Forces the view to measure and lay out at exactly width by height, then copies its drawing
	 * cache into a separate bitmap. Returns null for a null view or when no cache is produced.
	 */
	public Bitmap getViewBitmap(View v, int width, int height) {
		Bitmap bitmap = null;
		if (v != null) {
			v.clearFocus();
			v.setPressed(false);

			// store current settings and enable drawing cache
			boolean willNotCache = v.willNotCacheDrawing();
			v.setWillNotCacheDrawing(false);
			int color = v.getDrawingCacheBackgroundColor();
			v.setDrawingCacheBackgroundColor(0);
			float alpha = v.getAlpha();
			v.setAlpha(1.0f);
			// With a non-zero background colour, any old cache is dropped so it is rebuilt with
			// the transparent background set above.
			if (color != 0) {
				v.destroyDrawingCache();
			}

			int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
			v.measure(widthSpec, heightSpec);
			v.layout(0, 0, width, height);
			v.buildDrawingCache();
			Bitmap cacheBitmap = v.getDrawingCache();
			if (cacheBitmap == null) {
				bitmap = null;
			} else {
				// Copied because destroyDrawingCache below recycles the cache bitmap.
				bitmap = Bitmap.createBitmap(cacheBitmap);
				v.setAlpha(alpha);
				v.destroyDrawingCache();
				v.setWillNotCacheDrawing(willNotCache);
				v.setDrawingCacheBackgroundColor(color);
			}
		}
		return bitmap;
	}


	/**
	 * Download results arrive through the FileDownloadListener, so these generic callbacks do
	 * nothing.
	 */
	@Override
	public void onResponseSuccess(int from, String json) {
	}

	@Override
	public void onResponseFail(String errerCode, int from, String msg) {

	}
}
