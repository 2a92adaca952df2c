/*
 * Shows a shop card with the shop's icon, title, optional QQ number and a QR code generated on the
 * device from the shop URL, and saves the whole card as a JPEG to the media store. loadData must
 * run first in initView, because it reads the shop from the intent extra "vshop" and every later
 * step reads it. The loading dialog covers only the Fresco icon load and is dismissed 350 ms after
 * that load ends.
 */
package com.cyneren.wfx.module.shop;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.QRCode;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;
import com.cyneren.wfx.module.view.album.BitmapUtils;

import java.io.File;

public class ShopQRSaveActivity extends BaseActivity {
    private ImageView iv_qr;
    private TextView tv_shop_title, tv_qq;
    private SimpleDraweeView iv_shop_icon;
    private Bitmap qr_bitmap;

    private View btn_save_picture, card_root;
    private MyShopDataBean.Vshop vshop;

    private File file;

    @Override
    protected void initView() {
        super.initView();
        setTitleRes("店铺二维码");
        iv_shop_icon = (SimpleDraweeView) findViewById(R.id.iv_shop_icon);
        tv_shop_title = (TextView) findViewById(R.id.tv_shop_title);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        iv_qr = (ImageView) findViewById(R.id.iv_qr);
        btn_save_picture = findViewById(R.id.btn_save_picture);
        card_root = findViewById(R.id.card_root);
        loadData();
        // The QR code is square: 260dp converted to pixels is used for both width and height, and
        // it encodes getShopUrl() with no network call.
        int qr_size=Utils.dp2px(this, 260);
        qr_bitmap = QRCode.create2DCode(vshop.getShopUrl(), qr_size, qr_size);
        iv_qr.setImageBitmap(qr_bitmap);

        tv_shop_title.setText(vshop.shop_title);

        loadImg();
        btn_save_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the rendered card, not only the QR bitmap, into a temp JPEG named by
                // the current millisecond, then registers that file with the media store.
                Bitmap bitmap = Utils.getBitmapFromView(card_root);
                file = BitmapUtils.bitmap2File(DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg"), bitmap, 2048 * 1);
                ToastUtil.showMessage(JalvadorApplication.getInstance(), "保存成功");
                Utils.saveImageToMedia(ShopQRSaveActivity.this, file);
            }
        });
        // Without shop info the QQ line keeps its layout text.
        ShopInfoBean shopInfoBean = vshop.info;
        if (shopInfoBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(shopInfoBean.qq))
            tv_qq.setText("QQ：" + shopInfoBean.qq);

    }

    private void loadData() {
        vshop = (MyShopDataBean.Vshop) getIntent().getSerializableExtra("vshop");
    }

    /**
     * Both final success and failure schedule the dismiss, so the dialog always closes once the
     * icon load ends. Intermediate images do nothing.
     */
    private ControllerListener teamBgControllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            onLoadingFinish();
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            onLoadingFinish();
        }

        @Override
        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

        }
    };

    /**
     * Builds a Fresco controller for the shop picture sized through qiniuUrlProcess to 61dp in
     * pixels, reusing the view's previous controller.
     */
    private void loadImg() {
        showLoadingDialog("");
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(teamBgControllerListener)
                .setUri(Utils.qiniuUrlProcess(vshop.pic_path, 0, Utils.dp2px(this, 61)))
                .setOldController(iv_shop_icon.getController())
                .build();
        iv_shop_icon.setController(controller);
    }

    Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending dismiss so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Hides the dialog after a 350 ms delay on the main-thread handler.
     */
    private void onLoadingFinish() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                disMissLoadingDialog();
            }
        }, 350);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.shop_qr_view;
    }
}
