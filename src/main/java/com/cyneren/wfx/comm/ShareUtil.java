/*
 * Builds ShareSDK ShareParams for WeChat, WeChat Moments, QQ, QZone and Sina Weibo, and hands them
 * to the matching Platform together with the caller's PlatformActionListener. setAsYLShare and
 * setAsMAIFOUShare call initShareSDK and then register developer info for the Wechat and
 * WechatMoments platforms. Most methods use setImageUrl when the address starts with "http" and
 * setImagePath otherwise. Three of them fall back to getDefaultImgPath for a bundled picture. On
 * the WeChat paths that carry text, subString cuts the title and text to TITLELENGTH and
 * TEXTLENGTH. Two methods skip ShareSDK and start the WeChat share screens with explicit intents.
 */
package com.cyneren.wfx.comm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalvador.comm.MLog;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.module.mine.GlobalUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareUtil {
	/**
	 * Maximum number of chars subString keeps from a title on the WeChat paths; a 45-char title
	 * keeps its first 30.
	 */
	public final static int TITLELENGTH = 30; // title 长度
	/**
	 * Maximum number of chars kept from body text; a 320-char body keeps its first 300.
	 */
	public final static int TEXTLENGTH = 300; // text 长度
    private static final int THUMB_SIZE = 150;
	/**
	 * 设置官方正式包的分享sdk
	 */
	public static void setAsYLShare(){
		// initShareSDK runs first, and the two setPlatformDevInfo calls after it install maps
		// built with false passed to the app id and secret getters.
		JalvadorApplication.instance.initShareSDK();
		//set weixin config
		HashMap<String, Object> weixinConfig = getWeChatYLConfigMap("4");
		// Index "4" goes to Wechat and "5" to WechatMoments, and each map uses its index as both
		// Id and SortId.
		HashMap<String, Object> weixinMomentsConfig = getWeChatYLConfigMap("5");
		
		ShareSDK.setPlatformDevInfo(Wechat.NAME, weixinConfig);
		ShareSDK.setPlatformDevInfo(WechatMoments.NAME, weixinMomentsConfig);
	}
	
	/**
	 * 设置MF版分享sdk
	 */
	public static void setAsMAIFOUShare(){
		// Same sequence as setAsYLShare, but the maps come from getWeChatMFConfigMap, so the
		// getters receive true.
		JalvadorApplication.instance.initShareSDK();
		//set weixin config
		HashMap<String, Object> weixinConfig = getWeChatMFConfigMap("4");
		HashMap<String, Object> weixinMomentsConfig = getWeChatMFConfigMap("5");
		ShareSDK.setPlatformDevInfo(Wechat.NAME, weixinConfig);
		ShareSDK.setPlatformDevInfo(WechatMoments.NAME, weixinMomentsConfig);
	}
	
	/**
	 * Differs from getWeChatYLConfigMap only in passing true to the JalvaDorConstant app id and
	 * secret getters; all flag values are strings, not booleans.
	 */
	public static HashMap<String, Object> getWeChatMFConfigMap(String index) {
		HashMap<String, Object> devInfo = new HashMap<String, Object>();
		devInfo.put("Id", index);
		devInfo.put("SortId",index);
		devInfo.put("AppId", JalvaDorConstant.getWEIXIN_APPID(true));
		devInfo.put("AppSecret",JalvaDorConstant.getWEIXIN_SECRET(true));
		devInfo.put("BypassApproval", "false");
		devInfo.put("ShareByAppClient",  "true");
		devInfo.put("Enable", "true");
		return devInfo;
	}
	
	/**
	 * Builds the map that setAsYLShare installs for Wechat ("4") and WechatMoments ("5"). index
	 * fills both Id and SortId, and each call returns a new map.
	 */
	public static HashMap<String, Object> getWeChatYLConfigMap(String index) {
		HashMap<String, Object> devInfo = new HashMap<String, Object>();
		devInfo.put("Id", index);
		devInfo.put("SortId",index);
		devInfo.put("AppId", JalvaDorConstant.getWEIXIN_APPID(false));
		devInfo.put("AppSecret",JalvaDorConstant.getWEIXIN_SECRET(false));
		devInfo.put("BypassApproval", "false");
		devInfo.put("ShareByAppClient",  "true");
		devInfo.put("Enable", "true");
		return devInfo;
	}
	
	
	
	/**
	 * 微博分享，只能文字+图片
	 * @param text
	 * @param imgUrl
	 */
	public static void sinaShare(String text,String imgUrl,PlatformActionListener listener) {
		ShareParams params = new ShareParams();
		// Text is set only when it has a non-whitespace char; null or blank text leaves the field
		// unset.
		if(text != null && !text.trim().equals("")){
			params.setText(text);
		}
		// imgUrl must not be null, since startsWith is called on it without a check. Network
		// addresses go through Utils.getSinaShareUrl, and local paths are used unchanged.
		if(imgUrl.startsWith("http")){//网络地址
			params.setImageUrl(Utils.getSinaShareUrl(imgUrl));
		}else{
			params.setImagePath(imgUrl);
		}
		
        // The SinaWeibo platform is looked up on each call, and the listener set on it receives
        // the share callbacks.
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(listener);
        weibo.share(params);
		
	}
	/**
	 * 微博分享
	 * @param title
	 * @param text
	 * @param imgUrl
	 */
	public static void sinaShare(String title,String text,String imgUrl,PlatformActionListener listener) {
		ShareParams params = new ShareParams();
		if(text != null && !text.trim().equals("")){
			params.setText(text);
		}
		// Same image rule as the three-argument overload: imgUrl must be non-null, and http
		// addresses pass through Utils.getSinaShareUrl.
		if(imgUrl.startsWith("http")){//网络地址
			params.setImageUrl(Utils.getSinaShareUrl(imgUrl));
		}else{
			params.setImagePath(imgUrl);
		}
		
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(listener);
        weibo.share(params);
	}
	
	/**
	 * 微博分享，图片为空时使用默认图片
	 * @param text 正文
	 * @param imgUrl 图片地址（网络/本地）
	 */
	public static void sinaAppShare(Context context,String text,String imgUrl,PlatformActionListener listener) {
		ShareParams params = new ShareParams();
		// Text is set as given, even when it is null or blank.
		params.setText(text);
		// Unlike sinaShare, an http address is set as it is, without Utils.getSinaShareUrl. A null
		// or blank imgUrl falls back to the bundled picture from getDefaultImgPath.
		if(imgUrl != null && !imgUrl.trim().equals("")){
			if(imgUrl.startsWith("http")){//网络地址
				params.setImageUrl(imgUrl);
			}else{
				params.setImagePath(imgUrl);
			}
		}else{
			params.setImagePath(getDefaultImgPath(context));
		}
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(listener);
        weibo.share(params);
	}
	
	/**
	 * Tencent分享
	 * @param title 分享标题
	 * @param titleUrl 分享标题链接
	 * @param text 正文
	 * @param imgUrl 图片地址（http 网络地址/本地）
	 */
	public static void tencentShare(Context context,String title,String titleUrl,String text,String imgUrl,PlatformActionListener listener) {
		ShareParams params = new ShareParams();
		// Title and text are each set only when non-blank, while titleUrl is always set, even when
		// it is null.
		if(title != null && !title.trim().equals("")){
			params.setTitle(title);
		}
		if(text != null && !text.trim().equals("")){
			params.setText(text);
		}
		params.setTitleUrl(titleUrl);
		
		// A null or blank imgUrl uses getDefaultImgPath, which decodes the bundled picture and
		// writes it again on each call.
		if(imgUrl != null && !imgUrl.trim().equals("")){
			if(imgUrl.startsWith("http")){//网络地址
				params.setImageUrl(imgUrl);
			}else{
				params.setImagePath(imgUrl);
			}
		}else{
			params.setImagePath(getDefaultImgPath(context));
		}
		
        Platform tencent = ShareSDK.getPlatform(QQ.NAME);
        tencent.setPlatformActionListener(listener);
        tencent.share(params);
	}
	
	/**
	 * Tencent QQ
	 * @param title 分享标题
	 * @param titleUrl 分享标题链接
	 * @param text 正文
	 * @param imgUrl 图片地址（http 网络地址/本地）
	 */
	public static void tencentQQAppShare(String title,String titleUrl,String text,String imgUrl,PlatformActionListener listener) {
		ShareParams params = new ShareParams();
		params.setTitle(title);
		params.setTitleUrl(titleUrl);
		// Empty or null text becomes a single space, so the text field is always set.
		params.setText(TextUtils.isEmpty(text)?" ":text);
		// imgUrl must be non-null here, and there is no default-picture fallback as in
		// tencentShare.
		if(imgUrl.startsWith("http")){//网络地址
			params.setImageUrl(imgUrl);
		}else{
			params.setImagePath(imgUrl);
		}
		
        Platform tencent = ShareSDK.getPlatform(QQ.NAME);
        tencent.setPlatformActionListener(listener);
        tencent.share(params);
        // The params are logged only after share() has been called.
        MLog.e("tencentQQAppShare",params.toString());
	}
	
	/**
   	 * 朋友
   	 * @param ctx
   	 * 			上下文
   	 * @param afiles
   	 * 			需要发送的照片list
   	 * @param description
   	 * 			照片的标题
   	 * @return
   	 */
   	public static boolean shareWechatFriendMultiplePictures(Activity ctx, List<File> afiles,String description) {
   		try {
   			Intent intent = new Intent();  
   	        // The intent names the WeChat client's image-share screen directly by component. If
   	        // starting it throws, for example when no such activity exists, the catch returns
   	        // false.
   	        ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI");  
   	        intent.setComponent(comp);  
   	        intent.setAction(Intent.ACTION_SEND_MULTIPLE);  
   	        
   	        intent.setType("image/*");
   	        
   	        ArrayList<Uri> imageUris = new ArrayList<Uri>();
			for (File file : afiles) {
				imageUris.add(Uri.fromFile(file));
				file.deleteOnExit();
			}
			MLog.i("shareFriends2", imageUris.toString());
   	        // description
   	        intent.putExtra("Kdescription", description);
   	        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
   	        // A negative request code means nothing comes back to onActivityResult, so this acts
   	        // like startActivity. True only means the launch did not throw.
   	        ctx.startActivityForResult(intent, -1);
           return true;
   		
   		}catch (Exception e) {
   			return false;
   		}
   	}
   	
	/**
	 * 朋友圈-视频加图片分享
	 * @param text 文本，文本长度最多300个字
	 * @param imgUrl 视频地址
	 * @param listener
	 * @return
	 */
	public static boolean shareWehcatMomentMulitplePicturesVideo(String text, String imgUrl ,PlatformActionListener listener) {
		// No isClientValid check is made here, so true is returned whenever share() is reached.
		Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		ShareParams wechatMomentsShare = new ShareParams();
		// 文字取Text字段，图片视频地址取Url字段，以视频类型分享
		if(text != null && !text.trim().equals("")){
			// Non-blank text is cut to TEXTLENGTH, so 350 chars become 300; blank text is left
			// unset.
			wechatMomentsShare.setText(subString(text,TEXTLENGTH));
		}
		wechatMomentsShare.setShareType(6);
		wechatMomentsShare.setUrl(imgUrl);
		
		wechatMoments.setPlatformActionListener(listener);
		// 执行图文分享
		
		wechatMoments.share(wechatMomentsShare);
		return true;
	}
   	
   	/**
     * 朋友圈
     * @param ctx
     * @param afiles
     * @param description
     * @return
     */
	public static boolean shareWehcatMomentMulitplePictures(Activity ctx, List<File> afiles,String description) {
		try {
			Intent intent = new Intent();
			// Same flow as shareWechatFriendMultiplePictures, but it opens the timeline share
			// screen and does not mark the files for deletion.
			ComponentName comp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.tools.ShareToTimeLineUI");
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);

			intent.setType("image/*");

			ArrayList<Uri> imageUris = new ArrayList<Uri>();
			for (File file : afiles) {
				imageUris.add(Uri.fromFile(file));
			}
			MLog.i("shareFriends2", imageUris.toString());
			// description
			intent.putExtra("Kdescription", description);
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
			ctx.startActivityForResult(intent, -1);
			return true;

		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * QQ空间
	 * @param title 分享标题
	 * @param titleUrl 分享标题链接
	 * @param text 正文
	 * @param imgUrl 图片地址（http 网络地址/本地）
	 * @param site 当前分享应用的名称  
	 * @param siteUrl 站点地址
	 * @param listener
	 */
	public static void qqZoneShare(Context context,String title,String titleUrl,String text,String imgUrl,String site ,String siteUrl,PlatformActionListener listener) {
		ShareParams params = new ShareParams();
		// Title, titleUrl, text, site and siteUrl are set as passed, null or blank included; only
		// the image gets a fallback.
		params.setTitle(title);
		params.setTitleUrl(titleUrl);
		params.setText(text);
		if(imgUrl != null && !imgUrl.trim().equals("")){
			if(imgUrl.startsWith("http")){//网络地址
				params.setImageUrl(imgUrl);
			}else{
				params.setImagePath(imgUrl);
			}
		}else{
			params.setImagePath(getDefaultImgPath(context));
		}
		params.setSite(site);
		params.setSiteUrl(siteUrl);
		
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(listener);
        qzone.share(params);
	}
	
	/**
	 * QQ空间
	 * @param title 分享标题
	 * @param titleUrl 分享标题链接
	 * @param text 正文
	 * @param imgUrl 图片地址（http 网络地址/本地）
	 * @param site 当前分享应用的名称  
	 * @param siteUrl 站点地址
	 * @param listener
	 */
	public static void qqZoneAppShare(String title,String titleUrl,String text,String imgUrl,String site ,String siteUrl,PlatformActionListener listener) {
		ShareParams params = new ShareParams();
		params.setTitle(title);
		params.setTitleUrl(titleUrl);
		params.setText(text);
		// imgUrl must be non-null, and unlike qqZoneShare there is no default picture.
		if(imgUrl.startsWith("http")){//网络地址
			params.setImageUrl(imgUrl);
		}else{
			params.setImagePath(imgUrl);
		}
		params.setSite(site);
		params.setSiteUrl(siteUrl);
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(listener);
        qzone.share(params);
	}

	/**
	 * 微信分享图片
	 * @param imgUrl 分享图片地址（网络/本地）
	 * @param listener 分享状态回调监听
	 * @return
	 */
	public static boolean wechatPictureShare(String imgUrl ,PlatformActionListener listener){
		Platform wechatPicture = ShareSDK.getPlatform(Wechat.NAME);
		// Returns false without sharing when isClientValid is false. Otherwise it returns true
		// once share() is called, and the outcome arrives only through the listener.
		if(!wechatPicture.isClientValid()){
			return false;
		}
		
		ShareParams wechatRePicture = new ShareParams();
		// A null or blank imgUrl leaves both image fields unset, yet the share type is still
		// SHARE_IMAGE.
		if(imgUrl != null && !imgUrl.trim().equals("")){
			if(imgUrl.startsWith("http")){//网络地址
				wechatRePicture.setImageUrl(imgUrl);
			}else{
				wechatRePicture.setImagePath(imgUrl);
			}
		}
		wechatRePicture.setShareType(Platform.SHARE_IMAGE);
		wechatPicture.setPlatformActionListener(listener);
		// 执行图文分享
		
		wechatPicture.share(wechatRePicture);
		return true;
	}
	
	/**
	 * 微信分享
	 * @param title 分享标题  最多30个字符
	 * @param text 正文  最多300个字符
	 * @param imgUrl 图片地址（网络/本地）
	 * @param url 链接地址
	 * @param listener 分享状态回调监听
	 * @return
	 */
	public static boolean wechatAppShare(String title, String text,String imgUrl, String url, PlatformActionListener listener) {
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		if(!wechat.isClientValid()){
			return false;
		}
		ShareParams wechatShare = new ShareParams();
		// Title and text default to a single space when empty; otherwise they are cut to 30 and
		// 300 chars, so a 40-char title keeps its first 30.
		String titleStr = " ";
		String textStr = " ";
		if (!TextUtils.isEmpty(title)) {
			titleStr = subString(title, TITLELENGTH);
		}
		if (!TextUtils.isEmpty(text)) {
			textStr = subString(text, TEXTLENGTH);
		}
		wechatShare.setTitle(titleStr);
		wechatShare.setText(textStr);
		// A null imgUrl takes the else branch and is passed to setImagePath as null; an empty
		// string goes there too.
		if(imgUrl != null && imgUrl.startsWith("http")){//网络地址
			wechatShare.setImageUrl(imgUrl);
		}else{
			wechatShare.setImagePath(imgUrl);
		}
		// Sent as a webpage share, with url as the link target.
		wechatShare.setShareType(Platform.SHARE_WEBPAGE);
		wechatShare.setUrl(url);
		wechat.setPlatformActionListener(listener);
		// 执行图文分享
		
		wechat.share(wechatShare);
		return true;
	}

	/**
	 * 微信纯文本分享
	 * @param title 分享标题  最多30个字符
	 * @param text 正文  最多300个字符
	 * @param listener 分享状态回调监听
	 * @return
	 */
	public static boolean wechatAppTextShare(String title, String text, PlatformActionListener listener) {
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		if(!wechat.isClientValid()){
			return false;
		}
		ShareParams sp = new ShareParams();
		String titleStr = " ";
		String textStr = " ";
		if (!TextUtils.isEmpty(title)) {
			titleStr = subString(title, TITLELENGTH);
		}
		if (!TextUtils.isEmpty(text)) {
			textStr = subString(text, TEXTLENGTH);
		}
		sp.setTitle(titleStr);
		sp.setText(textStr);
		// A SHARE_TEXT share with no image; title and text follow the same space default and
		// truncation as wechatAppShare.
		sp.setShareType(Platform.SHARE_TEXT);
		wechat.setPlatformActionListener(listener);
		wechat.share(sp);
		return true;
	}

	/**
	 * 朋友圈图文
	 * @param title 标题   最多30个字
	 * @param text 正文   最多300个字
	 * @param imgUrl 图片
	 * @param listener 分享状态回调监听
	 * @return
	 */
	public static boolean wechatMomentsTextPicShare(String title, String text, String imgUrl, PlatformActionListener listener){
		Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		if(!wechatMoments.isClientValid()){
			return false;
		}
		ShareParams wechatMomentsShare = new ShareParams();
		// 有图片时按图片分享，否则按纯文本分享
		String titleStr = " ";
		String textStr = " ";
		if (!TextUtils.isEmpty(title)) {
			titleStr = subString(title, TITLELENGTH);
		}
		if (!TextUtils.isEmpty(text)) {
			textStr = subString(text, TEXTLENGTH);
		}
		wechatMomentsShare.setTitle(titleStr);
		wechatMomentsShare.setText(textStr);
		// A non-blank image makes it a SHARE_IMAGE share, otherwise SHARE_TEXT. The truncated
		// title and text are set in both cases.
		if(imgUrl != null && !imgUrl.trim().equals("")){
			if(imgUrl.startsWith("http")){//网络地址
				wechatMomentsShare.setImageUrl(imgUrl);
			}else{
				wechatMomentsShare.setImagePath(imgUrl);
			}
			wechatMomentsShare.setShareType(Platform.SHARE_IMAGE);
		}else{
			wechatMomentsShare.setShareType(Platform.SHARE_TEXT);
		}
		wechatMoments.setPlatformActionListener(listener);
		// 执行图文分享
		
		wechatMoments.share(wechatMomentsShare);
		return true;
	}
	//如果超过字数就去不超过的字数
	private static String subString(String str, int max) {
		if (str.length() > max) {
			return str.substring(0, max);
		}
		return str;
	}

	/**
	 * 朋友圈分享
	 * @param title 标题   最多30个字
	 * @param text 正文   最多300个字
	 * @param imgUrl 图片
	 * @param url 连接地址
	 * @param listener 分享状态回调监听
	 */
	public static boolean wechatMomentShare(String title, String text, String imgUrl, String url, PlatformActionListener listener) {
		Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		if(!wechatMoments.isClientValid()){
			return false;
		}
		ShareParams wechatMomentsShare = new ShareParams();
		// Unlike wechatAppShare, a blank title or text is left unset instead of becoming a space.
		if(title != null && !title.trim().equals("")){
			wechatMomentsShare.setTitle(subString(title,TITLELENGTH));
		}
		if(text != null && !text.trim().equals("")){
			wechatMomentsShare.setText(subString(text,TEXTLENGTH));
		}
		// imgUrl must not be null, since startsWith is called on it without a check.
		if(imgUrl.startsWith("http")){//网络地址
			wechatMomentsShare.setImageUrl(imgUrl);
		}else{
			wechatMomentsShare.setImagePath(imgUrl);
		}
		wechatMomentsShare.setShareType(Platform.SHARE_WEBPAGE);
		wechatMomentsShare.setUrl(url);
		wechatMoments.setPlatformActionListener(listener);
		// 执行图文分享
		
		wechatMoments.share(wechatMomentsShare);
		return true;
	}

	/**
	 * 分享图片到指定平台
	 * @param imgUrl 图片
	 * @param name 分享的平台名称（微信/朋友圈）
	 * @param listener 平台状态回调监听
	 */
	public static boolean pictureShare(String name,String imgUrl,
			PlatformActionListener listener) {
		
		// name is any ShareSDK platform name, such as Wechat.NAME or WechatMoments.NAME; returns
		// false when that client is not valid.
		Platform platform = ShareSDK.getPlatform(name);
		if(!platform.isClientValid()){
			return false;
		}
		ShareParams shareParams = new ShareParams();
		if(imgUrl != null && !imgUrl.trim().equals("")){
			if(imgUrl.startsWith("http")){//网络地址
				shareParams.setImageUrl(imgUrl);
			}else{
				shareParams.setImagePath(imgUrl);
			}
		}
		shareParams.setShareType(Platform.SHARE_IMAGE);
		platform.setPlatformActionListener(listener);
		// 执行图文分享
		
		platform.share(shareParams);
		return true;
	}
	

	/**
	 * 本地内部默认图片地址
	 * @param context
	 * @return
	 */
	public static String getDefaultImgPath(Context context){
		//默认图片
		File file2 = new File(GlobalUtils.PIC_TEMP_SAVE_PATH, "yl_launcher1.png");
		// Decodes the yl_launcher1 drawable and passes it to FileUtils.copy under
		// PIC_TEMP_SAVE_PATH on every call. The returned path uses the same directory and file
		// name, so it names that copy.
		Bitmap icon = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.yl_launcher1);
		com.jalvador.comm.FileUtils.copy(context, icon,
				GlobalUtils.PIC_TEMP_SAVE_PATH, "yl_launcher1.png");
		
		return file2.getAbsolutePath();
	}
	
	/**
	 * 朋友圈分享图片
	 * @param imgUrl
	 * @param listener
	 * @return
	 */
	public static boolean wechatMomentPictureShare(String imgUrl,
			PlatformActionListener listener) {
		// Same as wechatPictureShare but on WechatMoments: false when the client is not valid, and
		// SHARE_IMAGE even when no image is set.
		Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		if(!wechatMoments.isClientValid()){
			return false;
		}
		ShareParams wechatMomentsShare = new ShareParams();
		if(imgUrl != null && !imgUrl.trim().equals("")){
			if(imgUrl.startsWith("http")){//网络地址
				wechatMomentsShare.setImageUrl(imgUrl);
			}else{
				wechatMomentsShare.setImagePath(imgUrl);
			}
		}
		wechatMomentsShare.setShareType(Platform.SHARE_IMAGE);
		wechatMoments.setPlatformActionListener(listener);
		// 执行图文分享
		
		wechatMoments.share(wechatMomentsShare);
		return true;
	}
	
	/**
	 * 新浪微博分享图片
	 * @param imgUrl 图片路径
	 * @param listener
	 * @return
	 */
	public static boolean sinaPictureShare(String imgUrl,String shareDesc,PlatformActionListener listener){
		// There is no client check, so this returns true once share() is called. shareDesc is set
		// as the text even when it is null.
		ShareParams sp = new ShareParams();
		sp.setText(shareDesc);
		if(imgUrl != null && !imgUrl.trim().equals("")){
			if(imgUrl.startsWith("http")){//网络地址
				sp.setImageUrl(imgUrl);
			}else{
				sp.setImagePath(imgUrl);
			}
		}
		sp.setShareType(Platform.SHARE_IMAGE);
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(listener);
        weibo.share(sp);
		
		return true;
	}
	
	/**
	 * QQ好友分享图片
	 * @param imgUrl 图片路径
	 * @param listener
	 * @return
	 */
	public static boolean qqPictureShare(String imgUrl,PlatformActionListener listener){
		// Checks the QQ client first and returns false when it is not valid; the image rule
		// matches wechatPictureShare.
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		if(!qq.isClientValid()){
			return false;
		}
		ShareParams sp = new ShareParams();
		if(imgUrl != null && !imgUrl.trim().equals("")){
			if(imgUrl.startsWith("http")){//网络地址
				sp.setImageUrl(imgUrl);
			}else{
				sp.setImagePath(imgUrl);
			}
		}
		sp.setShareType(Platform.SHARE_IMAGE);
		
		qq.setPlatformActionListener(listener);
		qq.share(sp);
		
		return true;
	}
	
	/**
	 * QQ空间分享图片
	 * @param imgUrl 图片路径
	 * @param listener
	 * @return
	 */
	public static boolean qqZonePictureShare(String imgUrl,String shareDesc,PlatformActionListener listener){
		// As in sinaPictureShare, there is no client check, and shareDesc becomes the text as
		// given.
		ShareParams sp = new ShareParams();
		sp.setText(shareDesc);
		if(imgUrl != null && !imgUrl.trim().equals("")){
			if(imgUrl.startsWith("http")){//网络地址
				sp.setImageUrl(imgUrl);
			}else{
				sp.setImagePath(imgUrl);
			}
		}
		sp.setShareType(Platform.SHARE_IMAGE);
		
		Platform qzong = ShareSDK.getPlatform(QZone.NAME);
		qzong.setPlatformActionListener(listener);
		qzong.share(sp);
		
		return true;
	}

	/**
	 * 分享微信小程序
	 * @param name 标题
	 * @param description 描述
	 * @param shareId 商品id或模板id
	 * @param url 页面地址
	 * @param userName 小程序账号
	 * @param path 页面地址后缀
	 * @param listener 状态回调监听
	 * @return
	 */
	public static boolean shareWXMiniProgram(String name,String description,String shareId,String url,String userName,String path,PlatformActionListener listener){

		// The picture address comes from Utils.getWxminiShareUrl before the client check, so it is
		// computed even when false is returned.
		String wxminiShareUrl = Utils.getWxminiShareUrl(shareId);
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		if(!wechat.isClientValid()){
			return false;
		}
		ShareParams wechatShare = new ShareParams();
		// The title joins name and description with a space, so "Tea" and "Green" give "Tea
		// Green", then it is cut to 30 chars. It is skipped only when the joined string is blank.
		String titleStr = name+" "+description;

		if (titleStr != null && !titleStr.trim().equals("")) {
			wechatShare.setTitle(subString(titleStr, TITLELENGTH));
		}
		if (description != null && !description.trim().equals("")) {
			wechatShare.setText(subString(description, TEXTLENGTH));
		}
		// An http address becomes the image URL; anything else, null included, is passed as a
		// local path.
		if(wxminiShareUrl != null && wxminiShareUrl.startsWith("http")){//网络地址
			wechatShare.setImageUrl(wxminiShareUrl);
		}else{
			wechatShare.setImagePath(wxminiShareUrl);
		}
		MLog.d("WXMINI","CC:"+wxminiShareUrl);

		wechatShare.setUrl(url);
		wechatShare.setWxUserName(userName);
		wechatShare.setWxPath(path);
		// Share type 11 is passed as a raw number, together with the url, user name and path
		// fields set above.
		wechatShare.setShareType(11);
		// The mini program type follows the current JalvaDorConstant mode.
		wechatShare.setWxMiniProgramType(JalvaDorConstant.getMode().getMiniprogramType());
		wechat.setPlatformActionListener(listener);
		// 执行图文分享
		wechat.share(wechatShare);
		return true;
	}


}
