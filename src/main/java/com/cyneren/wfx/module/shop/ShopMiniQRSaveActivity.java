/*
 * Shows a shop card with the shop's icon, title, optional QQ number and a mini-program code image
 * fetched from the server, and lets the user save the card as a JPEG or long-press it to share the
 * shop to WeChat as a mini-program card. In initView, loadData must run first: it reads the shop
 * from the intent extra "vshop" and starts the code request, and every later step reads vshop. Two
 * loads share the one loading dialog. The code request dismisses it in onAfter, and the Fresco
 * icon load dismisses it 350 ms after its final image or failure, through the activity's Handler.
 */
package com.cyneren.wfx.module.shop;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.rongcloud.FileModelController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;
import com.cyneren.wfx.module.view.album.BitmapUtils;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopMiniQRSaveActivity extends BaseActivity {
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

        tv_shop_title.setText(vshop.shop_title);

        loadImg();
        btn_save_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Renders the whole card view, not just the code, to a bitmap, writes it to a temp
                // file named by the current millisecond with the argument 2048, then hands that
                // file to the media store.
                Bitmap bitmap = Utils.getBitmapFromView(card_root);
                file = BitmapUtils.bitmap2File(DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg"), bitmap, 2048 * 1);
                Toast.makeText(JalvadorApplication.getInstance(), "保存成功", Toast.LENGTH_SHORT).show();
                Utils.saveImageToMedia(ShopMiniQRSaveActivity.this, file);
            }
        });
        // Returning here also skips attaching the long-press share below, so a shop without info
        // cannot be shared from this screen.
        ShopInfoBean shopInfoBean = vshop.info;
        if (shopInfoBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(shopInfoBean.qq))
            tv_qq.setText("QQ：" + shopInfoBean.qq);

        card_root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Passes ShareSDK share type 12, and returning true consumes the long press so no
                // click follows.
                shareWexinMini(12);
                return true;
            }
        });
    }

    /**
     * 以小程序卡片的形式把店铺分享到微信，type 为 ShareSDK 的分享类型
     */
    public void shareWexinMini(int type) {
        Platform.ShareParams sp = new Platform.ShareParams();//小程序的样式需要按照这种格式
        MLog.d("WXMINI", "pages/home/home?c="+vshop.v_shop_id);
        sp.setTitle(vshop.shop_title);
        sp.setText(vshop.shop_desc);
        sp.setUrl(vshop.getShopUrl());//如果微信不支持小程序咋我就让他直接跳Url的链接
        sp.setImageUrl(vshop.shop_banner);
        sp.setWxMiniProgramType(JalvaDorConstant.getMode().getMiniprogramType());//正式版:0，测试版:1，体验版:2
        // The mini-program path carries the shop id as query parameter c; for v_shop_id 42 it
        // becomes "pages/home/home?c=42", the same string logged above.
        sp.setWxPath("pages/home/home?c="+vshop.v_shop_id);//小程序页面路径
        sp.setWxUserName(JalvaDorConstant.getMode().getMiniprogramshopKey());  //填微信小程序原始id
        sp.setWxWithShareTicket(true);
        sp.setShareType(type);
        Log.d("ShareSDK", sp.toMap().toString());
        // The listener must be set before share is called, since results come back only through
        // these callbacks. All three callbacks just log.
        Platform mPlatformWx = ShareSDK.getPlatform(Wechat.NAME);

        //监听状态
        mPlatformWx.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                platform.getName();
                Log.d("ShareSDK", "onComplete ---->  分享成功");
            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getMessage());
                throwable.getMessage();
                throwable.printStackTrace();

            }
            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareSDK", "onCancel ---->  分享取消");
            }
        });

        //执行分享
        mPlatformWx.share(sp);
    }

    private void loadData() {
        vshop = (MyShopDataBean.Vshop) getIntent().getSerializableExtra("vshop");
        getwxacode();
    }

    /**
     * Asks the server for a code image using the passport id and shop id stored in preferences,
     * not the id from the intent's vshop. The dialog shown in onBefore is closed in onAfter.
     */
    private void getwxacode() {
        NetworkRepository.getwxacode(PreferenceUtil.getInstance().getPassport_id(), PreferenceUtil.getInstance().getShopId(),"pages/home/home","100", new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                disMissLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    // The response is a JSON object whose "url" is loaded into iv_qr by Glide. A
                    // missing "url" gives an empty string to Glide, and malformed JSON is only
                    // printed, leaving the code image empty.
                    JSONObject jsonObject=new JSONObject(response);
                    String url = jsonObject.optString("url");
                    Glide.with(ShopMiniQRSaveActivity.this).load(url).into(iv_qr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success and failure both end the loading state, so the dialog from loadImg never stays up
     * after the icon settles. Intermediate images are ignored so that only the final result
     * counts.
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
     * Shows the dialog, then loads the shop picture with its URL passed through qiniuUrlProcess
     * with 0 and 61dp in pixels. Passing the old controller lets Fresco reuse it instead of
     * building a fresh one.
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

    /**
     * Created on the main thread, so the delayed dismiss runs on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed dismiss so it cannot touch the dialog after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Waits 350 ms before hiding the dialog.
     */
    private void onLoadingFinish() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                disMissLoadingDialog();
            }
        }, 350);
    }

    private String copyFile(String oldPath) {//复制到临时文件
        String temp = oldPath.replace("file://", "");
        File p = DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg");
        String tempPath = p.getPath();
        if (FileModelController.copyFile(temp, tempPath)) {
            return tempPath;
        }
        return "";
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.shop_mini_qr_view;
    }
}
