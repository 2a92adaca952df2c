/*
 * Shop settings screen that binds the logo, name, description, customer-service phone, decoration
 * and mini-program/H5 QR, preview and share rows, and routes each click to an editor screen, a
 * share dialog or a network call. Editor screens are started for a result and hand back an updated
 * MyShopDataBean, which replaces the held one, refreshes the text views and is returned to the
 * caller on back press. A logo pick flows from mCameraCore into onSuccess and then into the QiNiu
 * upload, whose callbacks are left to subclasses. Opening the mini-program shop runs WeChat
 * authorization, posts the oauth payload through mHandler to openWxmini, and shows the server
 * outcome through mHandler again. The base class only assigns myShopDataBean from returned
 * results, so a subclass must set it before any click that reads it.
 */
package com.cyneren.wfx.module.shop.setting.shopInfoSetting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareShopRepository;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**店铺设置*/
public class BaseShopSettingActivity extends BaseActivity implements CameraCore.CameraResult, QiNiuUploadHelper.OnFinishListener {
    /**
     * Created in initView with this activity as finish listener, so upload results arrive in
     * onUploadSuccess and onUploadFailed.
     */
    protected QiNiuUploadHelper mQiNiuUploadHelper;
    /**店铺头像*/
    protected SimpleDraweeView iv_logo;
    /**店铺名称*/
    protected View view_shop_name;
    /**店铺介绍*/
    protected View view_shop_desc;
    /**店铺二维码*/
    protected View view_weixin_qrcode;
    /**客服电话*/
    protected View view_shop_qq;
    /**装修设置*/
    protected View view_shop_decorator;
    /**小程序二维码*/
    protected View view_shop_mini_qrcode;
    /**小程序预览*/
    protected View view_shop_mini_preview;
    /**小程序分享*/
    protected View view_shop_mini_share;
    /**H5二维码*/
    protected View view_shop_h5_qrcode;
    /**H5预览*/
    protected View view_shop_h5_preview;
    /**H5分享*/
    protected View view_shop_h5_share;
    /**二维码预览*/
    protected View view_shopqrcode_preview;

    /**
     * Container made visible when the mini-program shop is already open, either from
     * isOpenWxmini's "true" reply or from an open that succeeded (handler message 3).
     */
    protected LinearLayout view_shopminiqrcode_preview;
    /**店铺名称*/
    protected TextView tv_shop_name;
    /**店铺介绍*/
    protected TextView tv_shop_desc;
    /**客服电话*/
    protected TextView tv_shop_qq;

    /**
     * Button that starts opening the mini-program shop; shown only on an isOpenWxmini reply of
     * "false" and hidden again after an open that succeeded.
     */
    protected TextView open_wxmini;
    /**
     * Built in initView with this activity as CameraResult; onActivityResult forwards every result
     * to it so picked photos reach onSuccess.
     */
    protected CameraCore mCameraCore;
    //图片选择Helper
    protected GalleryHelper mGalleryHelper;
    /**
     * Built on the first showPhotoDialog call and reused after that.
     */
    protected DialogPlus mPhotoDialog;
    /**
     * Current shop data; replaced by beans returned from editor screens and handed back in
     * onBackPressed.
     */
    protected MyShopDataBean myShopDataBean;
    /**
     * These five request codes share one branch in onActivityResult, which reads a returned
     * MyShopDataBean for each of them.
     */
    public final static int REQUEST_TITLE = 1;
    public final static int REQUEST_DESC = 2;
    public final static int REQUEST_QQ = 3;
    public final static int REQUEST_DECORAROR = 4;
    public final static int REQUEST_QRCODE = 5;


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_shop_setting;
    }

    @Override
    protected void initView() {
        // tv_bar_title and tv_bar_right_title are inherited fields and are used only after
        // super.initView() has run.
        super.initView();

        tv_bar_title.setText("店铺设置");
        tv_bar_right_title.setText("");
        iv_logo = findViewById(R.id.iv_logo);
        view_shop_name = findViewById(R.id.view_shop_name);
        view_shop_desc = findViewById(R.id.view_shop_desc);
        view_weixin_qrcode = findViewById(R.id.view_weixin_qrcode);
        view_shop_qq = findViewById(R.id.view_shop_qq);
        view_shop_decorator = findViewById(R.id.view_shop_decorator);
        view_shop_mini_qrcode = findViewById(R.id.view_shop_mini_qrcode);
        view_shop_mini_preview = findViewById(R.id.view_shop_mini_preview);
        view_shop_mini_share = findViewById(R.id.view_shop_mini_share);

        view_shop_h5_qrcode = findViewById(R.id.view_shop_h5_qrcode);
        view_shop_h5_preview = findViewById(R.id.view_shop_h5_preview);
        view_shop_h5_share = findViewById(R.id.view_shop_h5_share);

        view_shopqrcode_preview = findViewById(R.id.view_shopqrcode_preview);
        view_shopminiqrcode_preview = findViewById(R.id.view_shopminiqrcode_preview);

        tv_shop_name = findViewById(R.id.tv_shop_name);
        tv_shop_desc = findViewById(R.id.tv_shop_desc);
        tv_shop_qq = findViewById(R.id.tv_shop_qq);
        open_wxmini= findViewById(R.id.open_wxmini);

        // Every row listed here is routed to the onClick switch below.
        iv_logo.setOnClickListener(this);
        view_shop_name.setOnClickListener(this);
        view_shop_desc.setOnClickListener(this);
        view_weixin_qrcode.setOnClickListener(this);
        view_shop_qq.setOnClickListener(this);
        view_shop_decorator.setOnClickListener(this);
        view_shop_mini_qrcode.setOnClickListener(this);
        view_shop_mini_preview.setOnClickListener(this);
        view_shop_mini_share.setOnClickListener(this);
        view_shop_h5_qrcode.setOnClickListener(this);
        view_shop_h5_preview.setOnClickListener(this);
        view_shop_h5_share.setOnClickListener(this);
        open_wxmini.setOnClickListener(this);

        // The helpers are created after the views are bound; the camera core and the upload helper
        // both report back to this activity.
        mGalleryHelper = new GalleryHelper();
        mCameraCore = new YLCameraCore(this, this);
        mQiNiuUploadHelper =new QiNiuUploadHelper(this,this);
        // Called last because its reply toggles open_wxmini and view_shopminiqrcode_preview, which
        // must already be bound.
        isOpenWxmini();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_logo:
                showPhotoDialog();
                break;
            case R.id.view_shop_name:
                // Passes the label, the current text, a length argument (20 for name, 200 for
                // description, 0 for phone), the bean and the request code that onActivityResult
                // later matches.
                UiHelper.startModifyInfoBaseActivity(this, "店铺名称", tv_shop_name.getText().toString(), 20, myShopDataBean, REQUEST_TITLE);
                break;
            case R.id.view_shop_desc:
                UiHelper.startModifyInfoBaseActivity(this, "店铺介绍", tv_shop_desc.getText().toString(), 200, myShopDataBean, REQUEST_DESC);
                break;
            case R.id.view_weixin_qrcode:
                UiHelper.startShopQRcodeActivity(this, myShopDataBean);
                break;
            case R.id.view_shop_qq:
                UiHelper.startModifyInfoBaseActivity(this, "客服电话", tv_shop_qq.getText().toString(), 0, myShopDataBean, REQUEST_QQ);
                break;
            case R.id.view_shop_decorator:
                UiHelper.startShopDecoratorActivity(this, myShopDataBean);
                break;
            case R.id.view_shop_mini_qrcode:
                UiHelper.startShopMiniQRSaveActivity(BaseShopSettingActivity.this);
                break;
            case R.id.view_shop_mini_preview:
                UiHelper.startShopMiniPreviewActivity(BaseShopSettingActivity.this);
                break;
            case R.id.view_shop_mini_share:
                // Fetches the cover for this shop id, then opens the share dialog with type 9 and
                // the reply's "banner" string as cover; if "banner" is absent, the JSONException
                // is caught and no dialog opens.
                NetworkRepository.requestMaiaWxminiCoverUrl(myShopDataBean.vshop.v_shop_id, new BaseHttpCallBack<String>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        MLog.d("WXMINI", "ERR");
                        super.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        MLog.d("WXMINI", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String maiaWxminiCoverUrl = jsonObject.getString("banner");
                            shareShop(9, maiaWxminiCoverUrl);
                            MLog.d("WXMINI", maiaWxminiCoverUrl);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.view_shop_h5_qrcode:
                UiHelper.startShopQRSaveActivity(this, myShopDataBean.vshop);
                break;
            case R.id.view_shop_h5_preview:
                UiHelper.startShopPreviewActivity(this, myShopDataBean.vshop.getShopUrl());
                break;
            case R.id.view_shop_h5_share:
                // The H5 share uses type 10 and passes no cover, so shareShop leaves the
                // repository's cover unset.
                shareShop(10, null);
                break;
            case R.id.open_wxmini:
                // Confirmation dialog whose title shows the shop title in red via HTML; the first
                // listener (cancel) does nothing and only the second starts wechatAuth.
                Utils_Dialog.ShowTips1(this, Html.fromHtml("确定开通<font color='#FF0000'>" + myShopDataBean.vshop.shop_title + "</font>小程序店铺?"), "小程序店铺开通需要微信授权，一旦授权后，无法更换，请确认是否开通？", "取消",
                        "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                wechatAuth();
                            }
                        });
                break;

        }
    }

    /**
     * Returns without any feedback when isClientValid() is false. An existing authorization is
     * removed first so the user authorizes afresh, and showUser(null) with SSO off starts the
     * authorization whose result reaches the listener.
     */
    private void wechatAuth() {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        boolean authValid = platform.isClientValid();
        if (!authValid) {
            return;
        }
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                try {
                    // Reads openid and unionid from the platform's exported data and builds the
                    // oauth JSON by string concatenation; if either key is missing, nothing is
                    // sent, but the success log below still runs.
                    JSONObject jo = new JSONObject(platform.getDb().exportData());
                    String unionid = jo.getString("unionid");
                    String data = "{\"type\":\"thirdparty\",\"openid\":\"" + jo.getString("openid") + "\"," +
                            "\"unionid\":\"" + unionid + "\"," +
                            "\"platform\":\"wechat\",\"oa_source\":\"mmzl_app\"," +
                            "\"from\":\"mmzl_app_android\",\"d_type\":[\"passport\"],\"account_mark\":\"mmzl\"}";
                    // The payload goes through mHandler as what 1, so openWxmini is started on the
                    // thread that owns mHandler, not inside the ShareSDK callback.
                    Message msg = mHandler.obtainMessage(1, data);
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MLog.d("ShareSDK", "onComplete ---->  登录成功" + platform.getDb().exportData());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Authorization errors and cancels are only logged; the user sees no message.
                MLog.d("ShareSDK", "onError ---->  登录失败" + throwable.toString());
                MLog.d("ShareSDK", "onError ---->  登录失败" + throwable.getStackTrace().toString());
                MLog.d("ShareSDK", "onError ---->  登录失败" + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                MLog.d("ShareSDK", "onCancel ---->  登录取消");
            }
        });
        platform.SSOSetting(false);
        platform.showUser(null);
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity. What
     * 1 carries the oauth payload for openWxmini; any other what shows obj as a toast, and what 3
     * also swaps the open button for the preview. For example, server code 10006 arrives as what 2
     * and only shows a toast.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                openWxmini(msg.obj.toString());
            } else {
                Toast.makeText(BaseShopSettingActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                if (msg.what == 3) {
                    open_wxmini.setVisibility(View.GONE);
                    view_shopminiqrcode_preview.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    /**
     * Posts the oauth payload, with a loading dialog between onBefore and onAfter. The outcome is
     * decided in parseNetworkResponse, which posts handler messages instead of returning a value.
     */
    private void openWxmini(String oauth) {
        NetworkRepository.openWxmini(oauth, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("开通中，请稍等！");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                disMissLoadingDialog();
            }

            @Override
            public String parseNetworkResponse(LocalResponse response) throws Exception {
                String resultStr = response.responseStr;
                JSONObject jsonObject = new JSONObject(resultStr);
                int code = jsonObject.optInt("code");
                // Status "success" posts what 3; among failures only code 10006 posts a message,
                // so any other failure ends silently after the dialog closes.
                if ("success".equals(jsonObject.optString("status"))) {
                    Message msg = mHandler.obtainMessage(3, "开通成功");
                    mHandler.sendMessage(msg);
                } else {
                    if (code == 10006) {
                        Message msg = mHandler.obtainMessage(2, "抱歉，该微信号已开通过小程序店铺，请更换微信，再尝试。");
                        mHandler.sendMessage(msg);
                    }
                }

                // Returning null means onResponse receives null and does nothing further.
                return null;
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String result) {
                super.onResponse(result);
            }
        });
    }

    /**
     * Asks the server whether the mini-program shop is open for the stored passport id, with a
     * loading dialog during the request.
     */
    private void isOpenWxmini() {

        NetworkRepository.isOpenWxmini(PreferenceUtil.getInstance().getPassport_id(), new BaseHttpCallBack<String>() {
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
            public void onResponse(String result) {
                super.onResponse(result);
                // A body of "false" shows the open button and "true" shows the preview; any other
                // body leaves both as the layout set them.
                if (result.equals("false")) {
                    open_wxmini.setVisibility(View.VISIBLE);
                } else if (result.equals("true")) {
                    view_shopminiqrcode_preview.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Builds WeChat mini-program share parameters from the shop bean and shares through ShareSDK;
     * the page path takes the shop id from preferences, not from the bean.
     */
    public void shareWexinMini(int shareType) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // 调用微信小程序分享
        MLog.d("WXMINI", "pages/home/home?c=" + PreferenceUtil.getInstance().getShopId() + "&t=share");
        sp.setTitle(myShopDataBean.vshop.shop_title);
        sp.setText(myShopDataBean.vshop.shop_desc);
        sp.setUrl(myShopDataBean.vshop.getShopUrl());
        sp.setImageUrl(myShopDataBean.vshop.shop_banner); //网络图片
        sp.setWxMiniProgramType(JalvaDorConstant.getMode().getMiniprogramType());
        // 小程序页面路径
        if (shareType == 11) {
            sp.setWxPath("pages/home/home?c=" + PreferenceUtil.getInstance().getShopId() + "&t=share");
        } else {
            sp.setWxPath("pages/home/home?c=" + PreferenceUtil.getInstance().getShopId() + "&t=share");
        }
        // The mini-program user name and type both come from the current JalvaDorConstant mode.
        sp.setWxUserName(JalvaDorConstant.getMode().getMiniprogramshopKey());
        sp.setWxWithShareTicket(true); //小程序分享返回shareticket

        sp.setShareType(shareType);
        Log.d("ShareSDK", sp.toMap().toString());

        Platform platform = ShareSDK.getPlatform(Wechat.NAME);

        // The share outcome is only logged.
        platform.setPlatformActionListener(new PlatformActionListener() {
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
        platform.share(sp); // 执行分享
    }

    /**
     * Compresses the bitmap to PNG bytes; PNG is lossless, so the quality value 100 has no effect
     * on the output. When needRecycle is true the bitmap is recycled after compression, and the
     * caller must not draw it afterwards.
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Appends the current time in milliseconds to type; for example "img" at 1000 ms gives
     * "img1000", and a null type gives just "1000".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Builds a new dialog on each call; the repository holds the share type and the current bean,
     * and the presenter links the two before the dialog is shown.
     */
    private void shareShop(int shareType, String wxminiCover) {
        ShareDialog shareDialog = new ShareDialog(this);
        ShareShopRepository shareShopRepository = new ShareShopRepository(shareType, myShopDataBean);
        if (null != wxminiCover) {
            shareShopRepository.setMaiaWxminiCoverUrl(wxminiCover);
        }
        ShareShopPresenter shareShopPresenter = new ShareShopPresenter(shareDialog, shareShopRepository);
        shareDialog.setPresenter(shareShopPresenter);
        shareDialog.show();
    }


    private void showPhotoDialog() {
        if (mPhotoDialog == null) {
            mPhotoDialog = mGalleryHelper.getPhotoCropDialog(this, mCameraCore, 1, 1, 400, 400);
            mPhotoDialog = mGalleryHelper.getPhotoDialog(this, mCameraCore);
        }
        mPhotoDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to mCameraCore first, before the null check, so camera and gallery
        // results reach it even when data is null.
        mCameraCore.onResult(requestCode, resultCode, data);
        // Editor screens that return no Intent leave the current bean and text views unchanged.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TITLE:
			case REQUEST_DESC:
			case REQUEST_QQ:
			case REQUEST_DECORAROR:
        	case REQUEST_QRCODE:
                // The bean is replaced only when one comes back. After the assignment,
                // myShopDataBean1 and myShopDataBean are the same object. Only name, description
                // and phone are refreshed; the logo is not.
                MyShopDataBean myShopDataBean1 = (MyShopDataBean) data.getSerializableExtra("MyShopDataBean");
                if (myShopDataBean1 != null) {
                    this.myShopDataBean = myShopDataBean1;
                    tv_shop_name.setText(myShopDataBean1.vshop.shop_title);
                    tv_shop_desc.setText(myShopDataBean.vshop.shop_desc);
                    tv_shop_qq.setText(myShopDataBean.vshop.info.qq);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK with the current bean, whether or not anything was edited.
        Intent data = new Intent();
        data.putExtra("MyShopDataBean", myShopDataBean);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    public void onSuccess(String picPath) {
        mQiNiuUploadHelper.startUpload(picPath);
    }

    @Override
    public void onSinglePhotoSuccess(int requestCode, String filePath) {

    }

    @Override
    public void onGetListSuccess(List<String> paths) {
        onSuccess(paths.get(0));
    }

    @Override
    public void onFail(String msg) {
    }

    @Override
    public void onUploadSuccess(List<String> fileUrls) {

    }
    @Override
    public void onUploadFailed() {

    }
}
