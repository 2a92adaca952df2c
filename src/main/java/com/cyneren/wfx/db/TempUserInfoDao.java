/*
 * Stores chat user profiles in the local database as JSON text, keyed by user id and tagged with a
 * type int, and reads them back or deletes them by that id. Both save and lookup return early for
 * the id "ylplatform", so it is never written or read.
 */
package com.cyneren.wfx.db;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.chat.TempUserInfoBean;

public class TempUserInfoDao {
	private final String TAG=getClass().getName();
	private DbDao dbDao;
	public TempUserInfoDao(Context context){
		this.dbDao = DbDao.getInstance(false);
	}
	
	public void saveTempUserInfo(ChatUserInfo userInfo,int type){
		if(userInfo.getId().equals("ylplatform")){
			//判断如果是系统消息的话就跳出 先这样操作一下
			return;
		}
		TempUserInfoBean bean = new TempUserInfoBean();
		bean.setItemId(userInfo.getId());
		bean.setItem(JSON.toJSONString(userInfo));
		bean.setType(type);
		try {
			// saveOrUpdate replaces a row with the same key, so saving an id again keeps only the
			// newest JSON. Errors are printed and not rethrown, so the caller gets no signal.
			dbDao.getDBUtils().saveOrUpdate(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取好友
	 * */
	public ChatUserInfo findChatUserInfo(String id){
		try {
			if(id.equals("ylplatform")){
				//判断如果是系统消息的话就跳出 先这样操作一下
				return null;
			}
			// The lookup uses the same id that saveTempUserInfo stores as itemId.
			TempUserInfoBean bean = dbDao.getDBUtils().findById(TempUserInfoBean.class,id);
			return parseTempUserInfoToChatUser(bean);
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}
	
	/**
	 * 解析bean成ChatUserInfo
	 * */
	private ChatUserInfo parseTempUserInfoToChatUser(TempUserInfoBean bean){
		if(bean==null){
			return null;
		}
		// A null bean gives null rather than reaching the parser. Otherwise fastjson rebuilds a
		// ChatUserInfo from the stored text.
		return JSON.parseObject(bean
				.getItem(), ChatUserInfo.class);
	}
	
	public void deleteChatUserInfo(String id){
		try {
			// Matches on the itemId column, so every row with that id is removed. Failures are
			// only logged.
			dbDao.getDBUtils().delete(TempUserInfoBean.class,WhereBuilder.b("itemId", "=", id));
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
	}

}
