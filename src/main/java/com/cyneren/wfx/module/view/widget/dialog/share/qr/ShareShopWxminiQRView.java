/*
 * Variant of the shop share card whose code image is fetched from the server instead of drawn
 * locally. It passes an empty URL and overrides loadQrcode, so the base QR drawing never runs. The
 * override shows the shop logo as an overlay and requests a code for the home page, with the shop
 * id as its parameter. It then loads the image URL from the JSON reply into iv_chadan_qr with
 * Glide.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.qr;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareShopWxminiQRView extends ShareShopQRView {

    public ShareShopWxminiQRView(Context context) {
        // The empty URL is never encoded, since the overriding loadQrcode does not read qrUrl.
        super(context, "");
    }

    @Override
    public void loadQrcode() {
        // This runs during the base constructor, and it relies on the base having already looked
        // up iv_shopqr_portrait and computed width_pic.
        iv_shopqr_portrait.setVisibility(View.VISIBLE);
        MLog.d("WXMINI", PreferenceUtil.getInstance().getAvatar());
        iv_shopqr_portrait.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(PreferenceUtil.getInstance().getShopLogo(), width_pic, width_pic)));

        loadwxacode();
    }


    private void loadwxacode() {

        // The second argument is "c=" plus the shop id, e.g. "c=42" for shop 42.
        NetworkRepository.getNormalWxcode("pages/home/home", "c=" + PreferenceUtil.getInstance().getShopId(), "xxzl", new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onError(Call call, Exception e) {
                // On failure the error is only logged, and the code image stays empty.
                super.onError(call, e);
                MLog.d("WXMINI", "ERR");
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    // optString does not throw when "url" is absent; only a body that is not valid
                    // JSON reaches the catch, where the exception is printed.
                    JSONObject object = new JSONObject(s);
                    MLog.d("WXMINI", object.optString("url"));
                    Glide.with(mContext).load(object.optString("url")).into(iv_chadan_qr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
