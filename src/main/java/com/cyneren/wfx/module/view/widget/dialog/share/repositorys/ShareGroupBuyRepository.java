/*
 * Shares a group-buy product whose ShareInfo comes from a network request. requestShareInfo sends
 * pt_product_id along with the callback stored by setRequestShareCallBack. onGetShareUrlBean turns
 * a response into a new ShareInfo. getShareInfo returns null until onGetShareUrlBean has stored
 * one, so callers set the callback before requesting and pass the response to onGetShareUrlBean
 * before sharing.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.cyneren.wfx.bean.GroupCombinationShareUrlBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;

import java.util.List;

public class ShareGroupBuyRepository extends BaseShareModelRepository {
	private String pt_product_id;
	private BaseHttpCallBack<GroupCombinationShareUrlBean> requestShareCallBack;
	private String imageUrl;

	public ShareGroupBuyRepository(String imageUrl, String pt_product_id) {
		// uiType 6 selects the helper's case 6 option set, and info stays null here.
		super(6);
		this.imageUrl = imageUrl;
		this.pt_product_id = pt_product_id;
	}

	/**
	 * Returns this so the setter can be chained onto the constructor.
	 */
	public ShareGroupBuyRepository setRequestShareCallBack(BaseHttpCallBack<GroupCombinationShareUrlBean> requestShareCallBack) {
		this.requestShareCallBack = requestShareCallBack;
		return this;
	}

	@Override
	public List<ShareOptionBean> getShareOptionBeen() {
		return super.getShareOptionBeen();
	}

	@Override
	public void requestShareInfo() {
		NetworkRepository.requestPtShareUrl(pt_product_id, this.requestShareCallBack);
	}

	public void onGetShareUrlBean(GroupCombinationShareUrlBean shareUrlBean) {
		// A null response leaves any earlier ShareInfo in place.
		if (shareUrlBean == null) {
			return;
		}
		ShareInfo info = new ShareInfo();
		info.setImgPath(imageUrl);
		// Without pt_share, title and message stay unset and only the image and the link are
		// filled.
		if (shareUrlBean.pt_share != null) {
			info.setMessage(shareUrlBean.pt_share.content);
			info.setTitle(shareUrlBean.pt_share.title);
		}
		info.setShare_infourls(shareUrlBean.pt_url);
		info.share_type = 2;
		shareinfo = info;
	}

	@Override
	public ShareInfo getShareInfo() {
		return super.getShareInfo();
	}
}
