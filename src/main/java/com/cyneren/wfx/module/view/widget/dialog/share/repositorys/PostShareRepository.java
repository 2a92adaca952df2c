/*
 * Builds a ShareInfo from a post on the first getShareInfo call and caches it in the inherited
 * field, so later changes to the post are not picked up. The one-argument constructor picks uiType
 * 1 for posts whose type is 3 and 2 otherwise. The link is filled from a URL template and then
 * blanked again when uiType is 1.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import android.text.TextUtils;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;

import java.util.ArrayList;
import java.util.List;

public class PostShareRepository extends BaseShareModelRepository {
	private PostBean.Posts post;

	public PostShareRepository(PostBean.Posts post) {
		this.post = post;
		// The implicit super() has already set uiType to 2; changing it here still takes effect
		// because the helper builds its list only on the first getShareOptionBeen call.
		uiType = 2;
		if (post.type == 3) {
			uiType = 1;
		}
	}

	public PostShareRepository(int uiType, PostBean.Posts post) {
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
		// This fallback title is kept only when post.title is null or empty.
		String title = "这个话题有点儿意思";
		String imgUrl = "";
		if (!TextUtils.isEmpty(post.title)) {
			title = post.title;
		}
		// With no images, img stays null and the cover path stays empty; otherwise the first image
		// is the cover and every image URL is copied in order.
		if (Utils.isListNotEmpty(post.images)) {
			imgUrl = post.images.get(0).url;
			img = new ArrayList<>(post.images.size());
			for (int i = 0; i < post.images.size(); i++)
				img.add(post.images.get(i).url);
		}
		shareinfo.setTitle(title);
		shareinfo.setMessage(post.content);
		shareinfo.setImgPath(imgUrl);
		String url = "{share_url}/vshop_id/{vshop_id}/shop_id/{shop_id}";
		// Placeholders are replaced one by one; e.g. orign_url "a", vshop id "5" and shop id "9"
		// give "a/vshop_id/5/shop_id/9".
		url = url.replace("{share_url}", post.orign_url);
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
