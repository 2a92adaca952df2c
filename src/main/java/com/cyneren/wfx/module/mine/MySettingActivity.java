/*
 * Builds the settings screen. initView binds the rows and agreement links, hides the about,
 * recommend and help rows plus their dividers unless isYLPlatform is true, and then calls
 * initViewListener to attach the row handlers. Clearing the cache empties the disk and web caches
 * on an IO thread, then clears Glide's memory cache and shows a toast on the main thread. Logging
 * out shuts down networking, messaging, stored login data and the Unicorn session, then opens the
 * login screen in a new, cleared task.
 */
package com.cyneren.wfx.module.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.qiyukf.unicorn.api.Unicorn;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.BusCancelCache;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class MySettingActivity extends BaseActivity  {
    /**
     * Inside the anonymous listeners, this names the listener, so they use this field as the
     * Activity context.
     */
    private MySettingActivity activity = this;
    /**
     * These rows are bound in initView and used again by initViewListener, so they must be set
     * before it runs.
     */
    private RelativeLayout layout_notify,layout_help,layout_feedback,layout_clear_cache,layout_unreg,layout_about
            ,layout_recommend, layout_exit;
    private TextView aboutAppTv;
    private TextView tv_reg_agreement;
    private TextView tv_pri_agreement;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView  tvTitle = (TextView)findViewById(R.id.tv_bar_title);
        TextView  tvRighTitle = (TextView)findViewById(R.id.tv_bar_right_title);
        tvTitle.setText("设置");
        tvRighTitle.setText("");
        layout_notify = (RelativeLayout) findViewById(R.id.layout_notify);
        layout_help = (RelativeLayout) findViewById(R.id.layout_help);
        layout_feedback = (RelativeLayout) findViewById(R.id.layout_feedback);
        layout_clear_cache = (RelativeLayout) findViewById(R.id.layout_clear_cache);
        layout_unreg = (RelativeLayout) findViewById(R.id.layout_unreg);
        // Opens a web form in the app's own web view activity. The two agreement links below work
        // the same way.
        layout_unreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startYLBaseWebViewActivity(MySettingActivity.this,"https://jinshuju.net/f/SLJBBo");
            }
        });

        layout_about = (RelativeLayout) findViewById(R.id.layout_about);
        layout_recommend = (RelativeLayout) findViewById(R.id.layout_recommend);
        layout_exit = (RelativeLayout) findViewById(R.id.layout_exit);
        aboutAppTv = (TextView)findViewById(R.id.aboutAppTv);

        tv_reg_agreement = findViewById(R.id.tv_reg_agreement);
        tv_pri_agreement = findViewById(R.id.tv_pri_agreement);
         tv_reg_agreement.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 UiHelper.startYLBaseWebViewActivity(MySettingActivity.this, "http://www.vendor.example/2021/03/24/买卖助理软件订购及服务线上协议/");
             }
         });

        tv_pri_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startYLBaseWebViewActivity(MySettingActivity.this,"http://www.vendor.example/2021/03/24/买卖助理隐私政策/");
            }
        });

        // When isYLPlatform is false, three rows and four dividers are hidden and aboutAppTv shows
        // the aboutUs text instead of aboutYL.
        if(!JalvaDorConstant.isYLPlatform()){
            View line1 = findViewById(R.id.line2);
            View line2 = findViewById(R.id.line3);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);

            findViewById(R.id.line1).setVisibility(View.GONE);
            findViewById(R.id.line_above_help).setVisibility(View.GONE);



            layout_about.setVisibility(View.GONE);
            layout_recommend.setVisibility(View.GONE);
            layout_help.setVisibility(View.GONE);
            aboutAppTv.setText(R.string.aboutUs);
        }else{
            aboutAppTv.setText(R.string.aboutYL);
        }

        // Must come last because initViewListener uses every row field assigned above. Hidden rows
        // still get listeners but cannot be tapped.
        initViewListener();
    }


    /**
     * Attaches one click handler per row. Calling it before initView would hit null row fields.
     */
    void initViewListener() {
        layout_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Goes through the StartActivity wrapper, which only forwards to startActivity.
                StartActivity(new Intent(activity,
                        MySettingNotifyActivity.class));
            }
        });
        layout_help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StartActivity(new Intent(activity,
                        MySettingHelpActivity.class));
            }
        });
        layout_feedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StartActivity(new Intent(activity,
                        MySettingFeedBackActivity.class));
            }
        });

        layout_clear_cache.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Shows a confirm dialog with a positive and a negative listener; the negative one
                // does nothing, so cancelling leaves every cache as it was.
                Utils_Dialog.ShowTips(activity, "是否清除缓存",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int paramInt) {

                                // The observable emits a single value after the disk, web-view and
                                // GlobalUtils clears, so the success callback runs once.
                                Observable.create(new ObservableOnSubscribe<Object>() {

                                    @Override
                                    public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                                        // Glide's disk cache clear must not run on the main
                                        // thread, which is why the work is subscribed on
                                        // Schedulers.io().
                                        Glide.get(activity).clearDiskCache();
                                        PreferenceUtil.getInstance().clearWebViewCache(JalvadorApplication.getInstance());
                                        GlobalUtils.clear();
                                        observableEmitter.onNext(1);
                                        // This runs after onNext, so the success toast can appear
                                        // before the Fresco caches are cleared.
                                        Fresco.getImagePipeline().clearCaches();

                                    }
                                })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Object>() {
                                            @Override
                                            public void accept(Object obj) throws Exception {
                                                // Glide's memory clear must run on the main thread,
                                                // which the observeOn above ensures.
                                                Glide.get(activity).clearMemory();
                                                activity.showCenterToast("清除成功");
                                            }
                                        });

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int paramInt) {

                            }
                        });

            }
        });
        layout_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UiHelper.startAboutPage(activity);
            }
        });

        layout_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                // The share payload has fixed title and message text, an empty image path, and the
                // recommend link read from preferences.
                ShareInfo shareinfo = new ShareInfo();
                shareinfo.setTitle("为朋友寻找尖货？来这里就对了！");
                shareinfo.setMessage("为朋友寻找尖货？来这里就对了！瞬间提升你的B格，成为尖货大拿。精选源头供应商，严格品控，最优质、最优价的货源就在这里！");
                shareinfo.setImgPath("");
                shareinfo.setShare_infourls(PreferenceUtil.getInstance().getReCommendURL());

                // A new dialog is built on each tap and stored in shareDialog.
                shareDialog=new ShareDialog(activity);
                // The presenter gets the dialog as its view, and the dialog is given the presenter
                // before show, so the dialog has it in place when it is displayed.
                BaseSharePresenter presenter=new BaseSharePresenter(shareDialog, new BaseShareModelRepository(2, shareinfo));
                shareDialog.setPresenter(presenter);
                shareDialog.show();
            }
        });

        layout_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils_Dialog.ShowTips(activity, "是否退出账号",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int paramInt) {
                                // Pending network calls are cancelled first so no reply arrives
                                // for the account being logged out. A BusCancelCache event is then
                                // posted to whatever subscribers are registered.
                                NetWorkManager.cancelAll();
                                EventBus.getDefault().post(new BusCancelCache());
                                RongIM.getInstance().disconnect();
                                RongIM.getInstance().logout();
                                // Stored login info is cleared only after the IM disconnect and
                                // logout, and before the Unicorn logout.
                                PreferenceUtil.getInstance().cleanLoginInfo();
                                Unicorn.logout();
                                Intent loginActivity = UiHelper.getLoginIntent(activity);
                                // NEW_TASK together with CLEAR_TASK removes the whole back stack,
                                // so pressing Back on the login screen cannot return to signed-in
                                // screens.
                                loginActivity.setFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(loginActivity);
                                // RESULT_OK is set before finish, so a caller that started this
                                // screen for a result is told that logout happened.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int paramInt) {

                            }
                        });
            }
        });
    }

    void StartActivity(Intent itt) {
        startActivity(itt);
    }

    /**
     * Writes the bitmap as a PNG to the given path and returns that path. PNG is lossless, so the
     * quality value of 100 has no effect.
     */
    String savePic(Bitmap b, String strFileName) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(strFileName);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return strFileName;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty string is the failure value, returned after FileNotFoundException or
        // IOException has been printed.
        return "";
    }
}
