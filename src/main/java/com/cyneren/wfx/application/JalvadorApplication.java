/*
 * Sets up process-wide state when the app process starts: preferences, the enterprise platform
 * type, chat and team caches, the user agent and environment, Fresco image loading, the HTTP
 * layers, static screen metrics, the singleton, emoji and a global RxJava error handler. The order
 * in onCreate matters. PreferenceUtil is initialised first because later steps and both SDK guards
 * read it. The environment is set before the network base URL is built from getMode(). Third-party
 * SDKs for push, crash reporting, customer service, IM and sharing are not started in onCreate;
 * callers must invoke initSDKall and initShareSDK, which do nothing until the stored permissions
 * flag is true.
 */
package com.cyneren.wfx.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.mob.MobSDK;
import com.qiyukf.unicorn.api.Unicorn;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.cache.DiskLruCacheManager;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.JalvadorUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.cyneren.wfx.bean.MultiReceiverOrderBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.cache.TempTeamMemberInfoCacheWarp;
import com.cyneren.wfx.comm.AndroidEmoji;

import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.qiyukf.FrescoImageLoader;
import com.cyneren.wfx.comm.qiyukf.QiyuHelper;
import com.cyneren.wfx.http.OkHttpClientUtil;
import com.cyneren.wfx.module.message.im.SealAppContext;
import com.cyneren.wfx.module.message.im.provider.ContactNotificationMessageProvider;
import com.cyneren.wfx.module.message.im.provider.GroupNotificationMessageProvider;
import com.cyneren.wfx.module.message.im.provider.PostRichContentMessageProvider;
import com.cyneren.wfx.module.message.im.provider.YLGroupConversationProvider;
import com.cyneren.wfx.module.message.im.provider.YLPrivateConversationProvider;
import com.cyneren.wfx.module.mine.GlobalUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.FileMessageItemProvider;
import io.rong.imlib.ipc.RongExceptionHandler;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class JalvadorApplication extends Application {
	private final String TAG = getClass().getName();

	/**
	 * Assigned in init() during onCreate, so it is null until onCreate has run; getInstance
	 * returns this same field.
	 */
	public static JalvadorApplication instance;

	/** 窗口的宽度 */
	public static int mWidth;

	/** 窗口的高度 */
	public static int mHeight;

	/** 窗口的逻辑密度 */
	public static float density;

	/** 窗口的物理密度 */
	public static int densityDpi;

	// 订单详情参数
	public TradeArr tradeDetail;

	// 新建的多个订单内容
	public List<MultiReceiverOrderBean> listBean;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed in attachBaseContext, which runs before onCreate, so classes in secondary dex
		// files can be loaded by everything that onCreate touches.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come first: the later initialisers and the permission checks in initSDKall and
		// initShareSDK all go through PreferenceUtil.getInstance().
		PreferenceUtil.initialization(this);
		// Writes the fixed enterprise type into JalvaDorConstant.ENTERPRISE_TYPE_VAR before any
		// other setup runs.
		SetPLATFORM_TYPE();
		ChatInfoCacheWarp.initConfig(this);
		JalvaDorConstant.USER_AGENT = JalvaDorConstant.getUserAgent(this);
		// Must run before the NetWorkManager call below, because that call builds its base URL
		// from JalvaDorConstant.getMode().
		JalvaDorConstant.setEnvironmentalConfig();
		initFresco();

		OkHttpClientUtil httpUtil = new OkHttpClientUtil();
		httpUtil.initOkHttpClient();

		NetWorkManager.initRequest(new DiskLruCacheManager(getApplicationContext().getCacheDir(),
				Utils.getVersionCode(this)),
				"https://"+JalvaDorConstant.getMode().getUrl());

		// Sets instance. FrescoImageLoader in initSDKall is built from instance, so initSDKall has
		// to be called after onCreate.
		init();
		GlobalUtils.init(this);
		TempTeamMemberInfoCacheWarp.initConfig(this);

		AndroidEmoji.init(this);

		setRxJavaErrorHandler();
	}

	/**
	 * Starts push, crash reporting, the Unicorn customer-service SDK and RongIM only when the
	 * stored permissions flag is true. Otherwise it returns without doing anything, and the caller
	 * has to call it again once permissions are granted.
	 */
	public void initSDKall() {
		if(PreferenceUtil.getInstance().getPermissionsApplied()){
			MLog.d("SDKSTART", "Jiguang-Bugly-rong-qiyu");
			JPushInterface.init(this);

			CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

			Unicorn.init(this, QiyuHelper.getAppKey(), QiyuHelper.getInstance().options(), new FrescoImageLoader(instance));

			RongIM.init(this, JalvaDorConstant.getMode().getRong_key());
			SealAppContext.init(this);
			// Replaces the process-wide default uncaught exception handler with RongIM's handler.
			// Anything installed as the default before this line is no longer the default.
			Thread.setDefaultUncaughtExceptionHandler(new RongExceptionHandler(this));
			// If any registration throws, the stack trace is printed and the rest are skipped.
			// Registrations completed before the exception stay in place, and the app keeps
			// running.
			try {
				RongIM.getInstance().setMessageAttachedUserInfo(true);
				RongIM.registerMessageType(GroupNotificationMessage.class);
				RongIM.registerMessageType(FileMessage.class);
				RongIM.registerMessageTemplate(new PostRichContentMessageProvider());
				RongIM.registerMessageTemplate(new ContactNotificationMessageProvider());
				RongIM.getInstance().registerConversationTemplate(new YLGroupConversationProvider());
				RongIM.getInstance().registerConversationTemplate(new YLPrivateConversationProvider());
				RongIM.registerMessageTemplate(new GroupNotificationMessageProvider());
				RongIM.registerMessageTemplate(new FileMessageItemProvider());
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	}

	/**
	 * Behind the same permissions check as initSDKall. The privacy-policy grant is submitted to
	 * MobSDK before MobSDK.init is called.
	 */
	public void initShareSDK() {
		if(PreferenceUtil.getInstance().getPermissionsApplied()){
			MLog.d("SDKSTART", "MobSDK");
			MobSDK.submitPolicyGrantResult(true);
			MobSDK.init(this);
		}
	}

	/**
	 * Fresco gets its own OkHttpClient with a 20-second connect timeout, separate from the one
	 * OkHttpClientUtil sets up. Downsampling is enabled so large images are decoded at a reduced
	 * size.
	 */
	private void initFresco() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(20, TimeUnit.SECONDS);
		OkHttpClient okHttpClient = builder.build();
		Fresco.initialize(this, OkHttpImagePipelineConfigFactory.newBuilder(this, okHttpClient)
				.setDownsampleEnabled(true)
				.build());
	}

	private static void SetPLATFORM_TYPE() {
		JalvaDorConstant.ENTERPRISE_TYPE_VAR = GetEnterpriseType();
	}

	/**
	 * Always returns enterprise, whatever the build.
	 */
	public static JalvaDorConstant.ENTERPRISE_TYPE GetEnterpriseType() {
		return JalvaDorConstant.ENTERPRISE_TYPE.enterprise;
	}

	private void configUM(JalvaDorConstant.SECRET_HEADER secHeader) {
	}

	/**
	 * Once this handler is set, errors that RxJava would otherwise rethrow, such as undeliverable
	 * ones, are only logged and the process does not crash.
	 */
	private void setRxJavaErrorHandler() {

		/**
		 * 全局捕获rxjava异常 ，即避免实现rxJava的 OnErrorNotImplementedException
		 */
		RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				MLog.e("RxJavaPlugins ErrorHandler:", throwable.toString());
			}
		});
	}


	/**
	 * 初始化
	 */
	private void init() {
		instance = this;
		JalvadorUtil.optimizeDalvikVM(getClassLoader());
		// Width and height are read once at startup from the current configuration; nothing here
		// updates them later, for example after a rotation.
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		mWidth = metrics.widthPixels;
		mHeight = metrics.heightPixels;
		density = getResources().getDisplayMetrics().density;
		densityDpi = getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * Returns null if called before onCreate has run.
	 */
	public static JalvadorApplication getInstance() {
		return instance;
	}
}
