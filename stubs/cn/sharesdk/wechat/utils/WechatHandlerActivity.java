// Stand-in for ShareSDK's WeChat callback activity (cn.sharesdk.wechat.utils, not served): ShareSDK hands WeChat's
// requests over in it; here a share ends when WeChat gets its intent, so it is a plain activity for the app's
// entry activity to extend.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
}
