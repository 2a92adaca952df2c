/*
 * Adapts a ChatActionModel into a Rong IM extension plugin. The icon is picked locally from the
 * model's id, and the title comes from the model's name. A tap does no work of its own: it posts a
 * PluginClickEvent carrying the conversation target id and the model, and subscribers do the
 * handling. Both fields are set once in the constructor and every getter reads the model, so a
 * null model fails on first use.
 */
package com.cyneren.wfx.module.message.im.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.event.PluginClickEvent;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/**
 * 常用输入项
 */

public class CommonInputProvider implements IPluginModule {

    private String target_id;
    private ChatActionModel chatActionModel;

    @Override
    public Drawable obtainDrawable(Context context) {
        return getLocalDrawable(context);
    }

    @Override
    public String obtainTitle(Context context) {
        return chatActionModel.getName();
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        // The event goes to io.rong.eventbus, not greenrobot's EventBus, so only subscribers
        // registered on that bus receive it.
        EventBus.getDefault().post(new PluginClickEvent(target_id,chatActionModel));
    }


    public CommonInputProvider(String target_id, ChatActionModel chatActionModel){
        this.target_id =target_id;
        this.chatActionModel  =chatActionModel;
    }

    public boolean isRedPacket(){
        return chatActionModel.isRedPacket();
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

    public Drawable obtainPluginDrawable(Context context) {
        return getLocalDrawable(context);
    }
    /**
     * Maps a fixed set of action ids to bundled icons, and any other id gets the loading image
     * instead. The switch on a String throws NullPointerException when the id is null.
     */
    private Drawable getLocalDrawable(Context context) {

        int res;
        String id = chatActionModel.getId();
        switch (id){
            case "camera":
                res = R.drawable.message_takecamera;
                break;
            case "photo":
                res = R.drawable.message_photo;
                break;
            case "orderquery":
                res = R.drawable.message_orderquery;
                break;
            case "invitefriend":
                res = R.drawable.message_invitefriend;
                break;
            case "connectlead":
                res = R.drawable.message_connectlead;
                break;
            case "publishtopic":
                res = R.drawable.message_publishtopic;
                break;
            case "publishnotice":
                res = R.drawable.message_publishnotice;
                break;
            case "publishgoods":
                res = R.drawable.message_publishgoods;
                break;
            default:
                res = R.drawable.img_loading;
                break;
        }
        return context.getResources().getDrawable(res);
    }
}
