/*
 * Default share repository: builds the option list from uiType through a per-instance
 * ShareOptionAddingHelper and returns the ShareInfo it was given. Subclasses change uiType or
 * override getShareInfo, configShareInfo and requestShareInfo. The constructors that take no
 * uiType use 2, which the helper's switch has no case for, so it falls to its default option set.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import android.os.Bundle;

import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

import java.util.List;

public class BaseShareModelRepository implements ShareModelRepository {

	protected ShareOptionAddingHelper helper;
	public final static String DOWNLOAD_SUFFIX = "_big.jpg";
	protected ShareInfo shareinfo;
	protected int uiType;

	public BaseShareModelRepository(int uiType, ShareInfo info) {
		this.uiType = uiType;
		helper = new ShareOptionAddingHelper();
		shareinfo = info;
		// configShareInfo runs before any subclass constructor body, so subclass fields are still
		// unset when an override runs; it also receives null when no info was passed.
		configShareInfo(shareinfo);
	}

	public BaseShareModelRepository() {
		this(2, null);
	}

	public BaseShareModelRepository(ShareInfo info) {
		this(2, info);
	}

	public BaseShareModelRepository(int uiType) {
		this(uiType, null);
	}

	@Override
	public List<ShareOptionBean> getShareOptionBeen() {
		return helper.getListByUiType(uiType);
	}

	@Override
	public ShareInfo getShareInfo() {
		return shareinfo;
	}

	protected void configShareInfo(ShareInfo shareInfo) { }

	@Override
	public Bundle getExtra() {
		return null;
	}

	@Override
	public void requestShareInfo() { }
}
