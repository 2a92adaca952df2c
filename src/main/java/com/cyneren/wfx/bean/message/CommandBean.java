/*
 * Turns command payloads carried in the extra text of Rong IM text messages into beans, using
 * fastjson for binding. valueOf(String) parses any non-empty payload and then parses that
 * payload's own extra into a NoticeBean. valueOf(Message, String) accepts only text messages whose
 * payload has an operation key and whose operatedId equals the given user id. The is* checks then
 * classify a bean by comparing operation or categroy with fixed strings.
 */
package com.cyneren.wfx.bean.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyneren.wfx.bean.BaseData;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.json.JSONObject;

public class CommandBean extends BaseData{
    private String operation;
    /**
     * Bound through setCategroy, so the property name fastjson reads follows this spelling.
     */
    private String categroy;
    private String ownerId;
    private String ownerType;
    private String subOwnerId;
    private String subOwnerType;
    private String operatedId;
    private String operatedType;
    /**
     * Raw nested JSON text; valueOf(String) parses it a second time into noticeBean.
     */
    private String extra;

    private NoticeBean noticeBean;

    public String getCategroy() {
        return categroy;
    }

    /**
     * Returns null for null or empty input, or when fastjson throws. Otherwise it returns the
     * bean, with noticeBean set only when extra is non-empty.
     */
    public static CommandBean valueOf(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        CommandBean commandBean;
        try {
            commandBean = JSON.parseObject(str, CommandBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (!TextUtils.isEmpty(commandBean.getExtra())) {
            commandBean.setNoticeBean(JSON.parseObject(commandBean.getExtra(), NoticeBean.class));
        }
        return commandBean;
    }

    public boolean isTeamTtype() {
        return "team".equals(getCategroy());
    }

    /**
     * Keeps the message only if its content is a TextMessage whose extra is JSON with an operation
     * key and whose operatedId equals myuserId. For example, extra
     * {"operation":"kicked","operatedId":"42"} gives a bean when myuserId is "42" and null when it
     * is "7".
     */
    public static CommandBean valueOf(Message message, String myuserId){
        if (!(message.getContent() instanceof TextMessage)) {
            return null;
        }
        TextMessage textMessage = (TextMessage) message.getContent();
        String categoryStr = textMessage.getExtra();
        if (TextUtils.isEmpty(categoryStr)) {
            return null;
        }
        CommandBean commandBean = null;
        try {
            // org.json is used only to test for the key. A malformed string throws here, and
            // because commandBean is still null the method returns null.
            JSONObject jarray = new JSONObject(categoryStr);
            if (!jarray.has("operation")) {
                return null;
            }
            commandBean = JSON.parseObject(categoryStr, CommandBean.class);
            if (commandBean == null) {
                return null;
            }
            if (!myuserId.equals(commandBean.getOperatedId())) {
                return null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return commandBean;
    }

    /**
     * Setters return this so that calls can be chained.
     */
    public CommandBean setCategroy(String categroy) {
        this.categroy = categroy;
        return this;
    }

    /**
     * Putting the literal first makes every one of these checks return false when operation or
     * categroy is null.
     */
    public boolean isUnbanned() {
        return "unbanned".equals(getOperation());
    }

    public boolean isKicked() {
        return "kicked".equals(operation);
    }
    public boolean isQuitedTeam() {
        return "quited".equals(operation);
    }
    public boolean isBanned() {
        return "banned".equals(getOperation());
    }
    public boolean isDismiss() {
        return "dismiss".equals(operation);
    }
    public boolean isAdmired() {
        return "admired".equals(operation);
    }
    public boolean isTip() {
        return "post".equals(getCategroy());
    }


    public String getOwnerType() {
        return ownerType;
    }

    public CommandBean setOwnerType(String ownerType) {
        this.ownerType = ownerType;
        return this;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public CommandBean setOwnerId(String ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public String getSubOwnerId() {
        return subOwnerId;
    }

    public CommandBean setSubOwnerId(String subOwnerId) {
        this.subOwnerId = subOwnerId;
        return this;
    }

    public String getSubOwnerType() {
        return subOwnerType;
    }

    public CommandBean setSubOwnerType(String subOwnerType) {
        this.subOwnerType = subOwnerType;
        return this;
    }

    public String getOperation() {
        return operation;
    }

    public CommandBean setOperation(String operation) {
        this.operation = operation;
        return this;
    }

    public String getOperatedType() {
        return operatedType;
    }

    public CommandBean setOperatedType(String operatedType) {
        this.operatedType = operatedType;
        return this;
    }

    public String getOperatedId() {
        return operatedId;
    }

    public CommandBean setOperatedId(String operatedId) {
        this.operatedId = operatedId;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public CommandBean setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public NoticeBean getNoticeBean() {
        return noticeBean;
    }

    public CommandBean setNoticeBean(NoticeBean noticeBean) {
        this.noticeBean = noticeBean;
        return this;
    }
}
