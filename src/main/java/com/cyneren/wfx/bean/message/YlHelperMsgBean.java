/*
 * Wraps a Rong IM message for a helper list. From a contact notification it pulls an ApplyInfo;
 * from a text message it pulls the text and a CommandBean. valueOf is the only builder, and the
 * other members are chaining accessors.
 */
package com.cyneren.wfx.bean.message;

import android.text.TextUtils;

import com.cyneren.wfx.bean.BaseData;
import com.cyneren.wfx.bean.chat.ApplyInfo;

import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.TextMessage;

public class YlHelperMsgBean extends BaseData{
    private String strMessage;
    /**
     * Not set by valueOf; it changes only through setApply_id.
     */
    private String apply_id;
    private CommandBean commandBean;
    private Message message;
    private ApplyInfo applyInfo;
    private long updateTime;

    /**
     * Never returns null. The message and its sent time are stored first, so content of any other
     * type still yields a bean with only those two set.
     */
    public static YlHelperMsgBean valueOf(Message msg) {
        YlHelperMsgBean msgBean = new YlHelperMsgBean();
        msgBean.setMessage(msg);
        msgBean.setUpdateTime(msg.getSentTime());
        if (msg.getContent() instanceof ContactNotificationMessage) {
            ContactNotificationMessage content = (ContactNotificationMessage) msg.getContent();
            String extra = content.getExtra();
            if (TextUtils.isEmpty(extra)) {
                return msgBean;
            }
            // The team id and operation are set after parsing, so they replace whatever
            // ApplyInfo.valueOf put in those properties.
            ApplyInfo applyInfo = ApplyInfo.valueOf(extra);
            applyInfo.setTeamid(content.getTargetUserId());
            applyInfo.setOpration(content.getOperation());
            msgBean.setApplyInfo(applyInfo);
        }else if (msg.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) msg.getContent();
            String extra = textMessage.getExtra();
            // The text is kept even when extra turns out to be empty.
            msgBean.setStrMessage(textMessage.getContent());
            if (TextUtils.isEmpty(extra)) {
                return msgBean;
            } else {
                // Uses the string overload, so no operation or operatedId check applies here. The
                // result is null when fastjson cannot parse extra.
                msgBean.setCommandBean(CommandBean.valueOf(extra));
            }
        }
        return msgBean;
    }

    public String getStrMessage() {
        return strMessage;
    }

    public YlHelperMsgBean setStrMessage(String strMessage) {
        this.strMessage = strMessage;
        return this;
    }

    public String getApply_id() {
        return apply_id;
    }

    public YlHelperMsgBean setApply_id(String apply_id) {
        this.apply_id = apply_id;
        return this;
    }

    public CommandBean getCommandBean() {
        return commandBean;
    }

    public YlHelperMsgBean setCommandBean(CommandBean commandBean) {
        this.commandBean = commandBean;
        return this;
    }

    public Message getMessage() {
        return message;
    }

    public YlHelperMsgBean setMessage(Message message) {
        this.message = message;
        return this;
    }

    public ApplyInfo getApplyInfo() {
        return applyInfo;
    }

    public YlHelperMsgBean setApplyInfo(ApplyInfo applyInfo) {
        this.applyInfo = applyInfo;
        return this;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public YlHelperMsgBean setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }
}
