/*
 * Handles side effects of an incoming RongIM message. It records senders whose id starts with SA_
 * in a per-target list kept in preferences. It passes profile change notices to a new
 * MemberUserInfoUpdateLogic and removes the conversation a kicked user was in. Any exception is
 * logged and swallowed, so a message that fails here does not reach the caller as an error.
 */
package com.cyneren.wfx.logic;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.chat.ChatMessage;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.module.message.im.MessageController;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ProfileNotificationMessage;

import java.util.List;

/**
 * rc 消息拦截处理
 */
public class MessageInterceptController {

    /**
     * 对消息进行处理
     * @param message   消息实体
     * @param left      剩余消息长度
     */
    public static void dealWidthMessage(Message message,int left){
        try{
            //把SA_账号存储到本地
            if(message.getSenderUserId().startsWith("SA_")){ // 匹配供应商服务账号
                // The stored list is keyed by the id that MessageController derives from the
                // sender.
                String im_id = MessageController.getTargetId(message.getSenderUserId());
                PreferenceUtil util = PreferenceUtil.getInstance();
                String list = util.getSupplierServiceAccounts(im_id);
                List<String> accountList = JSON.parseArray(list,String.class);
                // A list that parses to null is left alone, and a sender already listed is not
                // added twice; only a new sender causes the list to be written back as JSON.
                if(accountList != null && !accountList.contains(message.getSenderUserId())){
                    accountList.add(message.getSenderUserId());
                    util.setSupplierServiceAccounts(im_id,JSON.toJSONString(accountList));
                }
            }
            ChatMessage chatMessage = new ChatMessage(JalvadorApplication.getInstance(),message);
            // Both the content class and the parsed flag on ChatMessage must agree before the
            // member update runs.
            if(message.getContent() instanceof ProfileNotificationMessage && chatMessage.isProfileNotifyMessage() ) { //人员修改通知消息
                new MemberUserInfoUpdateLogic().updatedMemberUserInfo(chatMessage.profileNotificationBean);
            }
            // Kick notices are acted on only when they arrive in a SYSTEM conversation.
            if (chatMessage.isKicked() && (message.getConversationType() == Conversation.ConversationType.SYSTEM)) {
                //当前人被踢
                if(chatMessage.getCommandBean() == null){
                    return;
                }
                Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                //移除会话
                if(!"team_group".equals(chatMessage.getCommandBean().getSubOwnerType())){
                    conversationType = Conversation.ConversationType.CHATROOM;
                }
                if(ChatInfoCacheWarp.findUserInfoByUserId(JalvadorApplication.getInstance(),chatMessage.getCommandBean().getSubOwnerId()) == null){ // 找不到列表信息，不删除
                    return;
                }
                MessageController.removeConversationHistory(conversationType,chatMessage.getCommandBean().getSubOwnerId());
            }

        }catch (Exception ex){
            MLog.printStackTrace(ex);
        }
    }

}
