/*
 * Builds the same cached ShareInfo as the post repository, from a discovery post, but sets no
 * title and gives the link template an empty base. The one-argument constructor fixes uiType to 1.
 * That value selects the helper's picture-and-words option set and also clears both link fields.
 * Links survive only when another uiType is passed to the two-argument constructor.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.zmsq.DiscoveryBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;

import java.util.ArrayList;
import java.util.List;

public class ShareDiscoveryRepository extends BaseShareModelRepository {
	private DiscoveryBean.PostArrBean post;

	public ShareDiscoveryRepository(DiscoveryBean.PostArrBean post) {
		this.post = post;
		// The implicit super() set uiType to 2 first; the option list is built later, so this
		// value is the one used.
		uiType = 1;
	}

	public ShareDiscoveryRepository(int uiType, DiscoveryBean.PostArrBean post) {
		super(uiType);
		this.post = post;
	}

	@Override
	public List<ShareOptionBean> getShareOptionBeen() {
		return helper.getListByUiType(uiType);
	}

	@Override
	public ShareInfo getShareInfo() {
		if (shareinfo != null) {
			return shareinfo;
		}
		shareinfo = new ShareInfo();
		List<String> img = null;
		String imgUrl = "";
		// With no images, img stays null and the cover path stays empty.
		if (Utils.isListNotEmpty(post.images)) {
			imgUrl = post.images.get(0).url;
			img = new ArrayList<>(post.images.size());
			for (int i = 0; i < post.images.size(); i++)
				img.add(post.images.get(i).url);
		}
		shareinfo.setMessage(post.content);
		shareinfo.setImgPath(imgUrl);
		String url = "{share_url}/vshop_id/{vshop_id}/shop_id/{shop_id}";
		// With an empty base the link starts with a slash; e.g. ids "5" and "9" give
		// "/vshop_id/5/shop_id/9".
		url = url.replace("{share_url}", "");
		url = url.replace("{vshop_id}", PreferenceUtil.getInstance().getVShopId());
		url = url.replace("{shop_id}", PreferenceUtil.getInstance().getShopId());
		shareinfo.setShare_infourls(url);
		shareinfo.setShort_url(url);
		shareinfo.setShare_imageurls(img);
		if (uiType == 1) {
			shareinfo.setShare_infourls("");
			shareinfo.setShort_url("");
		}
		shareinfo.setShare_uiType(uiType);
		shareinfo.share_type = 1;
		return shareinfo;
	}
}
