/*
 * Base for the app's screens. onCreate fixes the setup order: preCreate, portrait lock, inflation
 * of the getContentViewRes layout, view injection, lookup of the shared title-bar views, then
 * preInit, initView and present. The activity stays registered on EventBus from onStart to onStop,
 * so any started screen gets login-kick events. onResume starts background refreshes that are
 * limited by timestamps in PreferenceUtil: official accounts at most daily, zones every four
 * hours. Back presses go to an optional listener before the default back and animation.
 * onResponseSuccess handles a few request codes shared by all screens.
 */
package com.cyneren.wfx.module;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.MLog;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.IDataResponse;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.KickedOfflineByOtherEvent;
import com.cyneren.wfx.comm.event.LongPressPhotoViewEvent;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.view.widget.PayDialog;
import com.cyneren.wfx.module.view.widget.PopoverView;
import com.cyneren.wfx.module.view.widget.dialog.SimpleMessageDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareResumeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public abstract class BaseActivity extends ComponentActivity implements
        IDataResponse, View.OnClickListener {
    protected static final String TAG = "BaseActivity";
    /**
     * Created in onCreate before preInit, so subclass hooks can use it.
     */
    protected RequestController mRequestController;
    /**
     * Stays -1 when getContentViewRes returns -1; in that case nothing is inflated and rootView
     * stays null.
     */
    private int layoutId = -1;

    /**
     * 当前页面布局
     */
    public View rootView;

    /**
     * Looked up by id after the content is set, so they are null when the layout has no title bar;
     * every title setter checks for null.
     */
    protected TextView tv_back_title, tv_bar_title;
    protected TextView tv_bar_right_title;
    protected TextView tv_empty_notice;
    protected TextView tv_action_item;
    protected ImageView img_empty;
    protected PayDialog payingDialog;
    /**
     * Holds the trade id from the latest showPayingDialog call; the single listener reads it when
     * the dialog is confirmed.
     */
    private String payingTradeId;
    private SimpleMessageDialog simpleMessageDialog;
    protected MyRequestController mRequestController_my;
    /**
     * Nothing in this class creates it; onDestroy only releases it.
     */
    protected ShareDialog shareDialog;
    //带回击监听的Activity 需要重写Back 按钮
    private ActivityOnBackPressedListener onBackPressedListener;

    /**
     * Only one listener is kept; a new one replaces the old, and null turns interception off.
     */
    public void setOnBackPressedListener(ActivityOnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    public interface ActivityOnBackPressedListener {
        /**
         * Return true to consume the back press, so neither backToPrevious nor its animation runs.
         */
        boolean onBackClicked();
    }

    public void handlerBackAnimation() {
        // Like any overridePendingTransition call, it only takes effect right after startActivity
        // or finish.
        overridePendingTransition(R.animator.zoom_in, R.animator.zoom_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already registered on the first start; the check avoids a second
        // registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    protected void applicationBroughtToBackGround() {
    }

    protected void cancelNotification() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 取消前5个Notification
        for (int i = 0; i < 5; i++) {
            // Only ids 0 to 4 are cancelled; notifications with other ids or with a non-null tag
            // stay.
            mNotificationManager.cancel(i);
        }
    }

    //其他设备登录清空自己登录状态
    @Subscribe
    public void onEventMainThread(KickedOfflineByOtherEvent kickedOfflineByOtherEvent) {
        // Plain @Subscribe runs on the posting thread, so the dialog is built through a
        // main-looper Handler. Each started BaseActivity gets the event and shows its own dialog,
        // replacing any dialog held in simpleMessageDialog.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                simpleMessageDialog = new SimpleMessageDialog();
                // Not cancelable, so the user must pick one of the two buttons.
                simpleMessageDialog.setCancelable(false);
                simpleMessageDialog.setOk_title("重新登录").setCancel_title("取消")
                        .setOnButtonsClickListener(new SimpleMessageDialog.OnButtonsClickListener() {
                            @Override
                            public void onCancel() {
                                //进入登录页面
                                //清空本地信息
                                PreferenceUtil.getInstance().cleanLoginInfo();
                                UiHelper.startLoginPage();
                            }

                            @Override
                            public void onOk() {
                                UiHelper.startAutoLogin();
                            }
                        });
                // An empty event message falls back to the default text.
                if (!TextUtils.isEmpty(kickedOfflineByOtherEvent.str)) {
                    simpleMessageDialog.showDialogWithMessage(BaseActivity.this, kickedOfflineByOtherEvent.str);
                } else {
                    simpleMessageDialog.showDialogWithMessage(BaseActivity.this, "你的帐号在另外一台设备登录");
                }
            }
        });

    }

    protected void onHideKeyboard() {

    }

    protected void showPayingDialog(final String trade_id) {
        // The dialog and its listener are built only once; the listener reads the trade id of
        // the latest call.
        payingTradeId = trade_id;
        if (payingDialog == null) {
            payingDialog = new PayDialog(this);
            // On an OrderDetailActivity, confirming only closes the dialog. Elsewhere it opens the
            // order detail for payingTradeId and finishes this screen.
            payingDialog.setOnPayButtonClickListener(new PayDialog.OnPayButtonClickListener() {
                @Override
                public void onPayConfirmClick() {
                    if (BaseActivity.this instanceof OrderDetailActivity) {
                        payingDialog.dismiss();
                    } else {
                        UiHelper.startOrderDetail(BaseActivity.this, payingTradeId);
                        finish();
                    }
                }

                @Override
                public void onPayCancelClick() {
                    // 点击支付取消
                }
            });
        } else {
            // A repeat call closes the dialog that is showing, then shows it again with the new
            // trade id.
            payingDialog.dismiss();
        }
        payingDialog.show();
    }

    protected void dismissPayingDialog() {
        if (payingDialog != null) {
            payingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preCreate();
        // The portrait lock and preCreate both run before super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // With the window background removed, only the layout draws the screen.
        getWindow().setBackgroundDrawable(null);
        // Closes any loading dialog left open by the previous screen, because the dialog
        // controller is a shared singleton.
        LoadingDialogController.getInstance().dismissProgressDialog();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        layoutId = this.getContentViewRes();
        if (layoutId != -1) {
            // Inflated with no parent, then set as content; when layoutId is -1 the subclass has
            // to set its own content.
            rootView = LayoutInflater.from(this).inflate(layoutId, null);
            setContentView(rootView);
        }
        mRequestController = new RequestController(this);
        // Injection runs after setContentView, so annotated views can be found in the content.
        ViewUtils.inject(this);
        tv_back_title = (TextView) this.findViewById(R.id.tv_back_title);
        tv_bar_title = (TextView) this.findViewById(R.id.tv_bar_title);
        tv_bar_right_title = (TextView) this.findViewById(R.id.tv_bar_right_title);
        if (tv_back_title != null) {
            tv_back_title.setOnClickListener(this);
        }
        // The three hooks run in this order, after the request controller and title views are
        // ready.
        preInit();
        initView();
        present();


    }

    protected Uri getConversationListUri() {
        Uri conversationListUri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(io.rong.imlib.model.Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(io.rong.imlib.model.Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(io.rong.imlib.model.Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(io.rong.imlib.model.Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(io.rong.imlib.model.Conversation.ConversationType.SYSTEM.getName(), "false")
                .appendQueryParameter(io.rong.imlib.model.Conversation.ConversationType.DISCUSSION.getName(), "false")
                .build();
        return conversationListUri;
    }


    /**
     * Both refresh broadcasts put the flag under the same extra key, "isrefreshpost", although
     * they use different actions.
     */
    public void sendBroadcastToRefreshTeam(boolean isrefresh) {
        Intent intent = new Intent();
        intent.setAction("tagrefreshteamhost");
        intent.putExtra("isrefreshpost", isrefresh);
        sendBroadcast(intent);
    }

    public void sendBroadcastToRefreshPost(boolean isrefresh) {
        Intent intent = new Intent();
        intent.setAction("tagrefreshposts");
        intent.putExtra("isrefreshpost", isrefresh);
        sendBroadcast(intent);
    }

    public void sendBroadcastToRefreshTeamList() {
        Intent intent = new Intent();
        intent.setAction("refresh_team_list");
        sendBroadcast(intent);
    }


    /**
     * @Title: preCreate
     * @Description: 在super.onCreate之前调用,子类必须有的前置步骤写在此处
     */
    protected void preCreate() {

    }

    /**
     * @Title: getContentViewRes
     * @Description: 返回当前页面的布局文件, -1表示不设置布局
     */
    protected abstract int getContentViewRes();

    /**
     * @Title: preInit
     * @Description: 在initView之前调用
     */
    protected void preInit() {

    }

    /**
     * 初始化View
     */
    protected void initView() {

    }

    /**
     * @Title: present
     * @Description: 逻辑访问数据
     */
    protected void present() {

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters on every stop; onStart registers again when the activity is restarted.
        EventBus.getDefault().unregister(this);
    }

    public MyRequestController getRequestController() {
        // Created lazily on first use and kept; this controller is separate from
        // mRequestController, which onCreate creates.
        if (mRequestController_my == null) {
            mRequestController_my = new MyRequestController(this);
        }
        return mRequestController_my;
    }

    public void hideLoadingDialog() {
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    protected void addEmptyWithText(ViewGroup vg) {
        // Adds the empty view only to an empty container, so repeat calls do not stack copies.
        if (vg.getChildCount() != 0) {
            return;
        }
        // With attachToRoot set to true, inflate returns vg itself, so the lookups below search
        // the whole container.
        View emptyView = getLayoutInflater().inflate(R.layout.activity_empty_with_text, vg, true);
        tv_empty_notice = (TextView) emptyView.findViewById(R.id.tv_empty_notice);
        tv_action_item = (TextView) emptyView.findViewById(R.id.tv_action_item);
        img_empty = (ImageView) emptyView.findViewById(R.id.img_empty);
        img_empty.setBackgroundResource(R.drawable.empty_person);
    }

    protected View buildEmptyViewWithText(){
        // Returns a detached view for the caller to place. It overwrites the same three fields, so
        // they always point at the view built most recently.
        View emptyView = getLayoutInflater().inflate(R.layout.activity_empty_with_text, null);
        tv_empty_notice = (TextView) emptyView.findViewById(R.id.tv_empty_notice);
        tv_action_item = (TextView) emptyView.findViewById(R.id.tv_action_item);
        img_empty = (ImageView) emptyView.findViewById(R.id.img_empty);
        img_empty.setBackgroundResource(R.drawable.empty_person);
        return emptyView;
    }

    public void showLoadingDialog(String message) {
        // Goes through the shared singleton controller; onCreate, hideLoadingDialog,
        // disMissLoadingDialog and onDetachedFromWindow all dismiss it.
        LoadingDialogController.getInstance().showProgressDialog(message, this);
    }

    public void setBackTitle(int resId) {
        if (tv_back_title != null) {
            tv_back_title.setText(getString(resId));
        }
    }

    public void setRightTitle(int resId) {
        if (tv_bar_right_title != null) {
            tv_bar_right_title.setText(getString(resId));
        }
    }

    public void setRightTitle(String title) {
        if (tv_bar_right_title != null) {
            tv_bar_right_title.setText(title);
        }
    }

    public void setTitleRes(int resId) {
        if (tv_bar_title != null) {
            tv_bar_title.setText(getString(resId));
        }
    }

    public void setTitleRes(String title) {
        if (tv_bar_title != null) {
            tv_bar_title.setText(title);
        }
    }


    /**
     * @param intent
     *            intent
     * @param finishPage
     *            跳转后是否关闭当前页面
     * @param isAnimation
     *            是否使用切换动画
     */
    public void intentToActivity(Intent intent, boolean finishPage, boolean isAnimation) {
        startActivity(intent);
        // The animation is set right after startActivity and before finish, so it applies to the
        // forward transition.
        if (isAnimation) {
            overridePendingTransition(R.anim.activity_in,
                    R.anim.activity_out);
        }
        if (finishPage) {
            finish();
        }
    }

    public void finishActivity() {
        // Goes through onBackPressed, so a registered back listener can stop the close, and the
        // back animation applies.
        onBackPressed();
    }

    public void intentToActivityForResult(Intent intent, boolean finishPage,
                                          boolean isAnimation, int requestCode) {
        startActivityForResult(intent, requestCode);
        if (isAnimation) {
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
        if (finishPage) {
            finish();
        }
    }

    public void disMissLoadingDialog() {
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    protected boolean takeBackAnimation() {
        // Subclasses return true to skip the custom back transition in backToPrevious.
        return false;
    }

    /*********【处理请求回来数据】**********/
    @Override
    public void onResponseSuccess(int code, String content) {
        // Codes not listed here are ignored; subclasses that override this must call super to keep
        // the shared handling.
        switch (code) {
            case 1000:
                OAuth oAuth = JSON.parseObject(content, OAuth.class);
                PreferenceUtil prefs = PreferenceUtil.getInstance();
                // Code 1000 saves the access token and auth id from the OAuth body.
                prefs.setAccessToken(oAuth.getAccess_token());
                prefs.setAuthId(oAuth.getData().getId());
                break;
            case 4010:
                Passport passport = JSON.parseObject(content, Passport.class);
                // For code 4010, when parsing yields null, nothing is saved.
                if (passport == null) {
                    return;
                }
                PreferenceUtil instance = PreferenceUtil.getInstance();
                instance.setNickName(passport.getUserinfo().getNickname());
                instance.setMobilePhone(passport.getUserinfo().getMobile());
                instance.setAvatar(passport.getUserinfo().getAvatar());
                instance.setSignature(passport.getUserinfo().getSignature());
                // An empty nickname sends the user to finish their profile and closes this screen
                // through the back path.
                if (TextUtils.isEmpty(passport.getUserinfo().getNickname())) {
                    showToast("请先完善个人资料");
                    UiHelper.startProfileCompleteActivity(this);
                    finishActivity();
                }
                break;
            case 7001:
                // Code 7001 only broadcasts a team refresh with the flag set to false.
                sendBroadcastToRefreshTeam(false);
                break;
            case 2128:
                try {

                    JSONObject jsonObject = new JSONObject(content);
                    String to_userinfo = jsonObject.optString("to_userinfo");
                    if (TextUtils.isEmpty(to_userinfo)) {
                        return;
                    }
                    HttpUserInfoBean bean = null;
                    if (!TextUtils.isEmpty(to_userinfo)) {
                        bean = JSON.parseObject(to_userinfo, HttpUserInfoBean.class);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    public void showToast(int id) {
        ToastUtil.showMessage(this, id);
    }

    public void showToast(String txt) {
        ToastUtil.showMessage(this, txt);
    }

    public void showCenterToast(String content) {
        // Inflates a custom layout and shows it centered for a short time, unlike showToast, which
        // uses ToastUtil.
        View view = LayoutInflater.from(this).inflate(R.layout.toast_layout,
                null);
        TextView tView = (TextView) view
                .findViewById(R.id.chapterName);
        tView.setText(content);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public void backToPrevious() {
        // Calls the framework back directly, skipping the listener check in onBackPressed.
        super.onBackPressed();
        if (!takeBackAnimation()) {
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        }
    }

    @Override
    public void onResponseFail(String errorStr, int code, String content) {
    }

    @Override
    public void onClick(View v) {
        // Only the back title is handled; a subclass that overrides onClick must call super to
        // keep back navigation.
        switch (v.getId()) {
            case R.id.tv_back_title:
                onBackPressed();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // The listener gets the first chance; backToPrevious runs only when it returns false or no
        // listener is set.
        if (onBackPressedListener != null && onBackPressedListener.onBackClicked()) {
            return;
        }
        backToPrevious();
    }

    protected void setTitle(String tv_title) {
        // A String overload that sets the title-bar text rather than the window title taken by
        // Activity.setTitle(CharSequence).
        if (tv_bar_title != null) {
            tv_bar_title.setText(tv_title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissPayingDialog();
        if (simpleMessageDialog != null) {
            simpleMessageDialog.dismissDiaLog();
        }
        if (payingDialog != null) {
            payingDialog.dismiss();
            // Cleared so no reference to the dialog outlives the activity.
            payingDialog = null;
        }
        if (shareDialog != null) {
            shareDialog.onDestroy();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume of any BaseActivity.
        EventBus.getDefault().post(new ShareResumeEvent());
        // Analytics calls run only after permissions were applied; onPause checks the same flag.
        if (PreferenceUtil.getInstance().getPermissionsApplied()) {
            MLog.d("SDKSTART", "Mobclick-resume");
            MobclickAgent.onResume(this);
        }
        if (!PreferenceUtil.getInstance().isESCHome()) {
            // 用户登录过则按周期更新公众号列表
            updatedOfficialAccount();
        }
        // Runs on every resume, whatever the home flag is.
        checkZoneLocalUpdate();
    }

    /**
     * 距上次更新地区超过4小时且有店铺时更新地区
     */
    private boolean checkZoneLocalUpdate() {

        PreferenceUtil prefs = PreferenceUtil.getInstance();
        long zoneLocalUpdateTime = prefs.getZoneLocalUpdateTime();
        // The gap must exceed 14,400,000 ms and a shop id must be stored. For example, a last
        // update at 10:00:00.000 and a resume at 14:00:00.001 give 14,400,001, so an update
        // starts. The method returns false in every case.
        long currentTime = System.currentTimeMillis();
        //4*60*60*1000
        if (currentTime - zoneLocalUpdateTime > 14400000L &&
                !TextUtils.isEmpty(prefs.getShopId())) {
            MLog.e(TAG, "正在更新地区");
            // The time is stamped before the service starts, so other resumes do not start a
            // second update; ZoneCacheExecutor resets it to zero on failure.
            prefs.setZoneLocalUpdateTime(currentTime);
            UiHelper.startUpdateZoneService();
        }
        return false;
    }

    /**
     * 判断是否大于一天
     */
    private void updatedOfficialAccount() {
        PreferenceUtil prefs = PreferenceUtil.getInstance();
        long declarationLocalUpdateTime = prefs.getOfficialAccountLocalUpdatedTime();
        // The gap must exceed 86,400,000 ms (24 hours) and an access token must be stored. For
        // example, a refresh yesterday at 09:00 and a resume today at 09:00:01 pass the check, and
        // the time is stamped before the background request starts.
        long currentTime = System.currentTimeMillis();
        if (currentTime - declarationLocalUpdateTime > 86400000L &&
                !TextUtils.isEmpty(prefs.getAccessToken())) {
            MLog.e(TAG, "正在更新订阅列表");
            prefs.setOfficialAccountLocalUpdatedTime(currentTime);
            UiHelper.startRequestOfficialAccountInBackGround(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the gated analytics call in onResume.
        if (PreferenceUtil.getInstance().getPermissionsApplied()) {
            MLog.d("SDKSTART", "Mobclick-pause");
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the shared loading dialog when this window detaches, so it does not stay on
        // screen after the activity is gone.
        disMissLoadingDialog();
    }

    protected PopoverView popoverView;

    //显示顶部的pop View
    protected void showNotifyPopView(final ViewGroup vg, final View anchorView, String msg,int popwidth) {
        // Each call builds a new popover and replaces the field; an earlier popover is not
        // dismissed here. The width comes from popwidth in pixels and the height is 50dp.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_shop_product_activity_popover_view, null);
        TextView textview= (TextView) contentView.findViewById(R.id.pop_msg);
        textview.setText(msg);
        popoverView = new PopoverView(this, contentView);
        popoverView.DELTA = 1;
        popoverView.setPopoverArrowUpDrawable(R.drawable.icon_shop_popover_up_arrow);
        popoverView.setPopoverBackgroundDrawable(R.drawable.shape_shop_product_popup);
        popoverView.setPadding(0,0, Utils.dp2px(this,10),0);
        popoverView.setContentSizeForViewInPopover(new Point(popwidth, Utils.dp2px(this, 50)));
        // The popover is attached inside vg at the frame of anchorView.
        popoverView.showPopoverFromRectInViewGroup(vg, PopoverView.getFrameForView
                (anchorView), 1, true);
        popoverView.setDelegate(new PopoverView.PopoverViewDelegate() {
            @Override
            public void popoverViewWillShow(PopoverView view) {
            }

            @Override
            public void popoverViewDidShow(PopoverView view) {
                // Once shown, the popover moves between 10 px lower and its own spot, 700 ms each
                // way, reversing without end.
                TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 10f, 0f);
                translateAnimation.setDuration(700);
                translateAnimation.setRepeatCount(Animation.INFINITE);
                translateAnimation.setRepeatMode(Animation.REVERSE);
                view.startAnimation(translateAnimation);
            }

            @Override
            public void popoverViewWillDismiss(PopoverView view) {
            }

            @Override
            public void popoverViewDidDismiss(PopoverView view) {
            }
        });
    }

    /**
     * Empty in the base; subclasses override it to react to long presses on photos.
     */
    @Subscribe
    public void onEventMainThread(LongPressPhotoViewEvent event) {

    }
}
