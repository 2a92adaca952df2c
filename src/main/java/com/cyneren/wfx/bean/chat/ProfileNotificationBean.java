/*
 * Converts a chat Message holding a ProfileNotificationMessage into a flat bean of profile-change
 * details. obatin reads a nickname from the notification's data JSON, then operator, source and
 * team fields from its extra JSON, and finally takes the group id and timestamp from the message
 * envelope. Setters return this so they can be chained.
 */
package com.cyneren.wfx.bean.chat;

import android.text.TextUtils;

import com.jalvador.comm.MLog;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ProfileNotificationMessage;

import org.json.JSONObject;

/**
 * 资料变更通知bean
 * 
 */
public class ProfileNotificationBean{
	private String operatorType;
	private String sourceType;
	private String sourceUserId;
	private String group_id;
	private long updated_at;
	private String team_nickName;
	private String team_id;
	
	/**
	 * Returns null when the content is absent or of another type, and also when extra holds text
	 * that is not valid JSON, whereas a bad data string is only logged. Keys missing from either
	 * JSON come back as empty strings from optString, not null.
	 */
	public static ProfileNotificationBean obatin(Message message){
		MessageContent content = message.getContent();
		if (null == content) {
			return null;
		}
		if (!(content instanceof ProfileNotificationMessage)) {
			return null;
		}
		ProfileNotificationBean bean = new ProfileNotificationBean();
		ProfileNotificationMessage msg = (ProfileNotificationMessage) content;
		String data = msg.getData();
		String extra = msg.getExtra();
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				bean.setTeam_nickName(jsonObject.optString("nickname"));
			} catch (Exception e) {
				MLog.printStackTrace(e);
			}
		}
		// An empty or null extra skips parsing, so operator, source and team fields stay null
		// while the bean is still returned.
		if(!TextUtils.isEmpty(extra)){
			try {
				JSONObject jsonObject = new JSONObject(extra);
				bean.setOperatorType(jsonObject.optString("operatorType"));
				bean.setSourceType(jsonObject.optString("sourceType"));
				bean.setSourceUserId(jsonObject.optString("sourceUserId"));
				bean.setTeam_id(jsonObject.optString("team_id"));
			} catch (Exception e) {
				MLog.printStackTrace(e);
				return null;
			}
		}
		// The conversation target id is stored as the group id, and the message's sent time as
		// updated_at.
		bean.setGroup_id(message.getTargetId());
		bean.setUpdated_at(message.getSentTime());
		return bean;
	}

	/**
	 * True only when sourceType is exactly "team"; calling equals on the literal keeps a null
	 * sourceType from throwing.
	 */
	private boolean isTeamProfileNotifi(){
		if("team".equals(this.getSourceType())){
			return true;
		}
		return false;
	}
	public String getTeam_nickName() {
		return team_nickName;
	}
	
	public ProfileNotificationBean setTeam_nickName(String team_nickName){
		this.team_nickName = team_nickName;
		return this;
	}
	
	public String getOperatorType() {
		return operatorType;
	}

	public ProfileNotificationBean setOperatorType(String operatorType) {
		this.operatorType = operatorType;
		return this;
	}

	public String getSourceType() {
		return sourceType;
	}

	public ProfileNotificationBean setSourceType(String sourceType) {
		this.sourceType = sourceType;
		return this;
	}

	public String getSourceUserId() {
		return sourceUserId;
	}

	public ProfileNotificationBean setSourceUserId(String sourceUserId) {
		this.sourceUserId = sourceUserId;
		return this;
	}

	public String getGroup_id() {
		return group_id;
	}

	public ProfileNotificationBean setGroup_id(String group_id) {
		this.group_id = group_id;
		return this;
	}

	public long getUpdated_at() {
		return updated_at;
	}

	public ProfileNotificationBean setUpdated_at(long updated_at) {
		this.updated_at = updated_at;
		return this;
	}

	public String getTeam_id() {
		return team_id;
	}

	public ProfileNotificationBean setTeam_id(String team_id) {
		this.team_id = team_id;
		return this;
	}
	
}
