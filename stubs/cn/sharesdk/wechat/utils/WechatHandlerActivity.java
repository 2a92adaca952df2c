// Stand-in for ShareSDK's WeChat callback activity (cn.sharesdk.wechat.utils, not served): the app's WeChat entry
// activity extends it, and WeChat's answer to a sign-in that ShareSDK asked for is handed on to the platform here
// (see Platform.showUser); a share ends when WeChat gets its intent.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import cn.sharesdk.framework.Platform;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle answer = getIntent().getExtras();
        if (answer != null && answer.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDAUTH) {
            Platform.authorized(new SendAuth.Resp(answer));
        }
    }
}
