/*
 * Renders private conversation rows by reusing the group provider's binding and then restyling the
 * title and the corner mark according to the target id's prefix. Titles and portraits come from
 * Rong's user info cache, and the raw id is shown as the name when no info is cached.
 */
package com.cyneren.wfx.module.message.im.provider;

import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.module.message.im.MessageController;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;

@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class YLPrivateConversationProvider extends YLGroupConversationProvider {

    @Override
    public void bindView(View v, int position, UIConversation data) {
        super.bindView(v, position, data);
        // The cast assumes the row's tag is the group provider's ViewHolder, read after the parent
        // binding has run on the same view.
        YLGroupConversationProvider.ViewHolder holder = (YLGroupConversationProvider.ViewHolder) v.getTag();
        Resources resource = JalvadorApplication.getInstance().getResources();
        String userId = data.getConversationTargetId();
        if(userId.startsWith("SA_")){ //平台
            holder.title.setTextColor(JalvadorApplication.getInstance().getResources().getColor(R.color.color_5c6f98));
        }else if(userId.startsWith("OA_")){ //商家小二
            holder.title.setTextColor(resource.getColor(R.color.color_5c6f98));
        }
        else{ //个人
            holder.title.setTextColor(resource.getColor(R.color.color_333));
        }

        holder.conversationMark.setVisibility(View.VISIBLE);
        // This runs after the prefix colouring above, so an official supplier's red title
        // overrides the SA_ colour. Every SA_ target shows the supplier mark, while all other
        // targets hide the mark and clear its image.
        if(userId.startsWith("SA_")){
            ChatUserInfo userInfo = ChatInfoCacheWarp.findUserInfoByUserId(JalvadorApplication.getInstance(),data.getConversationTargetId());
            if(userInfo!=null && "official".equals(userInfo.getSupplier_type())){ //供应商显示,以及标记角标
                holder.title.setTextColor(resource.getColor(R.color.color_ff5236));
                holder.conversationMark.setImageResource(R.drawable.icon_supplier);
            }else{
                holder.conversationMark.setImageResource(R.drawable.icon_supplier);
            }
        }
        else{
            holder.conversationMark.setVisibility(View.GONE);
            holder.conversationMark.setImageResource(R.color.transparent);
        }
    }
    @Override
    public String getTitle(String userId) {
        // Looks up the info for the id mapped through MessageController.getTargetId, doing so
        // twice. It falls back to the unmapped id when nothing is cached.
        return RongUserInfoManager.getInstance().getUserInfo(MessageController.getTargetId(userId))!=null?RongUserInfoManager.getInstance().getUserInfo(MessageController.getTargetId(userId)).getName():userId;
    }

    @Override
    public Uri getPortraitUri(String userId) {
        // Unlike getTitle, the portrait lookup uses the id as given, and it returns null when no
        // info is cached for that id.
        return RongUserInfoManager.getInstance().getUserInfo(userId)==null?null:RongUserInfoManager.getInstance().getUserInfo(userId).getPortraitUri();
    }
}
