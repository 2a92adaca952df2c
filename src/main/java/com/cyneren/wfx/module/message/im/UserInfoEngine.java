/*
 * Turns a chat user id into a RongIM UserInfo and hands it to one registered listener. startEngine
 * chooses the source by id prefix. Service-account ids come from the local chat info cache, and
 * supplier ids come from a supplier request whose answer is also written to that cache. Any other
 * id comes from a user info request. The process-wide singleton keeps the last id and the last
 * resolved UserInfo in fields shared by all callers, and the listener is read when each result
 * arrives.
 */
package com.cyneren.wfx.module.message.im;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MyUserInfoBean;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.ShopProductController;

import io.rong.imlib.model.UserInfo;

import okhttp3.Call;

public class UserInfoEngine implements OnDataListener{

    private static final int REQUSERINFO = 4234;
    private static UserInfoEngine instance;
    private UserInfo userInfo;

    /**
     * Created lazily on the first call; the context from that call is kept for all later lookups,
     * and any later context argument is ignored.
     */
    public static UserInfoEngine getInstance(Context context){
        if(instance==null){
            instance = new UserInfoEngine(context);
        }
        return instance;
    }
    private UserInfoEngine(Context context){
        this.context = context;
    }
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    private String userid;

    private Context context;
    public UserInfo getUserInfo() {

        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public interface UserInfoListener{
        void onResult(UserInfo info);
    }
    /**
     * An empty or null id returns the last resolved UserInfo without notifying the listener. The
     * cache branch sets userInfo before returning, but the network branches report through the
     * listener, so the returned value may still be the earlier one.
     */
    public UserInfo startEngine(String id){
        setUserid(id);
        if (TextUtils.isEmpty(id)){
            return userInfo;
        }
        if (id.startsWith("OA_")) {//服务号缓存
            ChatUserInfo chatUserInfo = ChatInfoCacheWarp.findUserInfoByUserId(context, id);
            onResultCallBack(chatUserInfo);


        } else if (id.startsWith("SA_")) { //供货商信息
            String supplierId = "";
            // The supplier id is the part after the first underscore, e.g. "SA_12_3" gives "12";
            // "SA_" alone splits to one element and leaves the id empty.
            String [] ss=id.split("_");
            if (ss.length>1){
                supplierId = ss[1];
            }
            new ShopProductController(new IDataResponse() {
                @Override
                public void onResponseSuccess(int code, String res) {

                    Supplier_Arr supplier_arr = JSON.parseObject(res, Supplier_Arr.class);
                    // Stores the supplier title, picture, type and update time in the chat info
                    // cache under the full id, then reports the entry that call returns.
                    ChatUserInfo supplerInfo = ChatInfoCacheWarp.addSupplierInfo(JalvadorApplication.getInstance(),id, supplier_arr.getChat_supplier_title(),
                            supplier_arr.getChat_pic_path(),
                            supplier_arr.getChat_supplier_type(),
                            supplier_arr.getUpdated_at());
                    onResultCallBack(supplerInfo);

                }
                @Override
                public void onResponseFail(String err_msg, int responseCode, String responseBody) {

                }
            }, context).getSupplierInfo(supplierId, false);

        } else {//拿网络头像
             NetworkRepository.requestUserInfoById(id, 0L, new BaseHttpCallBack<MyUserInfoBean>() {
                 @Override
                 public void onError(Call call, Exception e) {
                     super.onError(call, e);
                     if (mListener!=null){
                         mListener.onResult(null);
                     }
                 }
                 @Override
                 public void onResponse(MyUserInfoBean myUserInfoBean) {
                     super.onResponse(myUserInfoBean);
                     HttpUserInfoBean userinfo = myUserInfoBean.getUserinfo();
                     // A reply without a user object is reported as null, the same as a transport
                     // error, and the stored userInfo is left unchanged.
                     if (userinfo==null){
                         if (mListener!=null){
                             mListener.onResult(null);
                         }
                         return;
                     }
                     // Uses the captured id rather than the shared userid field, so a newer
                     // startEngine call cannot relabel this result.
                     userInfo = new UserInfo(id, userinfo.getNickname(), Utils.parseStr2Uri(userinfo.getAvatar()));
                     if (mListener!=null){
                         mListener.onResult(userInfo);
                     }
                 }
             });

        }
        return getUserInfo();
    }

    private void onResultCallBack(ChatUserInfo chatUserInfo) {
        if (chatUserInfo==null){
            // A cache miss still yields a placeholder user named "空" plus the id, with an empty
            // avatar, built from the userid field set by the latest startEngine call.
            userInfo = new UserInfo(userid, "空"+userid, Utils.parseStr2Uri(""));
        }else{

        setUserInfo(chatUserInfo.parseToUserInfo());
        }
        if (mListener!=null){
            mListener.onResult(userInfo);
        }

    }

    @Override
    public Object doInBackground(int requstCode, String curentid) {
        return null;
    }

    @Override
    public void onSuccess(int requstCode, Object result) {

    }

    /**
     * Failures arriving through OnDataListener are reported to the listener as null.
     */
    @Override
    public void onFailure(int requstCode, int state, Object oErrorMsg) {
        if (mListener != null) {
            mListener.onResult(null);
        }
    }

    /**
     * Only one listener is kept, and setting another replaces it. Results of requests already in
     * flight go to whichever listener is set when they arrive.
     */
    private UserInfoListener mListener;
    public void setListener(UserInfoListener listener){
        this.mListener = listener;
    }
}
