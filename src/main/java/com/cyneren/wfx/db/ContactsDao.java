/*
 * Keeps the contact list and the team list as JSON strings in ItemDaoBean rows, each row found by
 * a type value plus an itemId. Contact rows use one fixed type. Team rows use a type that starts
 * with the supplier id held in preferences, so each supplier sees only its own teams. Callers
 * reach one lazily created instance through getInstance. Database errors are printed and
 * swallowed, so saves and deletes fail silently and lookups return null or what was read before
 * the error.
 */
package com.cyneren.wfx.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.friend.ContactBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ContactsDao {
	/**
	 * Type value that marks contact rows; saveContact writes it, and getContacts and
	 * removeFriendById filter on it.
	 */
	private String tab_contact_type = "tab_contact_type_1";
	/**
	 * Only a suffix: team rows are stored under getTeamTabType's result, never under this value
	 * alone.
	 */
	private String tab_team_type = "tab_team_type";
	private static ContactsDao contactsDao;
	private final String TAG = getClass().getName();
	/**
	 * DbDao.getInstance rebuilds the shared DbUtils each time, so this field reaches the database
	 * the latest DbDao was made for; CacheBackgroundService makes one for the logged-in user.
	 */
	private DbDao dbDao = DbDao.getInstance(false);

	private ContactsDao() {
	}

	public static ContactsDao getInstance() {
		return contactsDao == null ? contactsDao = new ContactsDao() : contactsDao;
	}

	public void saveContact(ContactBean contactBean) {
		ItemDaoBean itemDaoBean = new ItemDaoBean();
		// The contact's to_b_id is the itemId that removeFriendById matches, and the whole bean
		// goes into item as JSON for getContacts to parse back.
		itemDaoBean.setItemId(contactBean.getTo_b_id());
		itemDaoBean.setItem(JSON.toJSONString(contactBean));
		itemDaoBean.setType(tab_contact_type);
		try {
			dbDao.getDBUtils().saveOrUpdate(itemDaoBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据群组ID，查找团队信息
	 */
	public TeamBean findTeamByGroupId(String groupId) {
		TeamBean teamBean = null;
		try {
			DbUtils dbUtils = dbDao.getDBUtils();
			// Both columns must match, so a team saved while another supplier id was in
			// preferences is not found here.
			ItemDaoBean itemDaoBean = dbUtils.findFirst(Selector.from(ItemDaoBean.class).
					where("type", "=", getTeamTabType()).and("itemId", "=", groupId));
			if (itemDaoBean == null) {
				return null;
			}
			// A row with an empty item is treated as missing rather than handed to the JSON
			// parser.
			if (TextUtils.isEmpty(itemDaoBean.getItem())) {
				return null;
			}
			teamBean = JSON.parseObject(itemDaoBean.getItem(), TeamBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return teamBean;
	}

	/**
	 * 根据群组ID，异步查找团队信息
	 */
	public Observable<TeamBean> asyncFindTeamByGroupId(final String groupId) {
		// Emits one value and never calls onComplete when a team is found, so subscribers must not
		// wait for completion; when no team is found it completes without a value.
		Observable observable = Observable.create(new ObservableOnSubscribe<TeamBean>() {
			@Override
			public void subscribe(ObservableEmitter<TeamBean> emitter) throws Exception {
				TeamBean teamBean = ContactsDao.getInstance().findTeamByGroupId(groupId);
				if (teamBean != null) {
					emitter.onNext(teamBean);
				} else {
					emitter.onComplete();
				}
			}
		});
		// subscribeOn returns a new Observable, so it is kept here to run the query on the io
		// scheduler; the result is delivered on the main thread, where the callers touch views.
		observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
		return observable;
	}

	public void saveTeamBean(TeamBean teamBean) {
		ItemDaoBean itemDaoBean = new ItemDaoBean();
		itemDaoBean.setItem(JSON.toJSONString(teamBean));
		// The team id becomes the itemId that findTeamByGroupId and removeTeamByGroupId match on
		// as the group id.
		itemDaoBean.setItemId(teamBean.getId());
		itemDaoBean.setType(getTeamTabType());
		try {
			dbDao.getDBUtils().saveOrUpdate(itemDaoBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取 群组列表
	 */
	public List<TeamBean> getTeamList() {
		DbUtils dbUtils = dbDao.getDBUtils();
		List<TeamBean> teamBeanList = new ArrayList<>();
		try {
			List<ItemDaoBean> objectList = dbUtils.findAll(Selector.from(ItemDaoBean.class).where("type", "=", getTeamTabType()));
			// A null result gives null rather than an empty list, so callers must check for both.
			// If parsing fails partway, the catch returns the beans parsed so far.
			if (objectList == null) {
				return null;
			}
			for (ItemDaoBean itemDaoBean : objectList) {
				teamBeanList.add(JSON.parseObject(itemDaoBean.getItem(), TeamBean.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return teamBeanList;
	}

	/**
	 * 获取好友列表
	 */
	public List<ContactBean> getContacts() {
		DbUtils dbUtils = dbDao.getDBUtils();
		List<ContactBean> contactBeanList = new ArrayList<>();
		try {
			List<ItemDaoBean> objectList = dbUtils.findAll(Selector.from(ItemDaoBean.class).where("type", "=", tab_contact_type));
			if (objectList == null) {
				return null;
			}
			for (ItemDaoBean itemDaoBean : objectList) {
				contactBeanList.add(JSON.parseObject(itemDaoBean.getItem(), ContactBean.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactBeanList;
	}

	public void removeTeamByGroupId(String groupId) {
		DbUtils dbUtils = dbDao.getDBUtils();
		// Only the current supplier's team rows are candidates, so a team with the same id under
		// another supplier stays.
		WhereBuilder whereBuilder = WhereBuilder.b("type", "=", getTeamTabType());
		whereBuilder.and("itemId", "=", groupId);
		try {
			dbUtils.delete(ItemDaoBean.class, whereBuilder);
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
	}

	/**
	 * 根据好友ID从本地删除好友
	 */
	public void removeFriendById(String id) {
		DbUtils dbUtils = dbDao.getDBUtils();
		WhereBuilder whereBuilder = WhereBuilder.b("type", "=", tab_contact_type);
		whereBuilder.and("itemId", "=", id);
		try {
			dbUtils.delete(ItemDaoBean.class, whereBuilder);
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
	}

	private String getTeamTabType() {
		// For example, supplier id "42" gives "42tab_team_type"; a null id would give
		// "nulltab_team_type", as Java string concatenation does.
		return PreferenceUtil.getInstance().getSupplierId() + tab_team_type;
	}
}
