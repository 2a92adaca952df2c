package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.view.share.ShareHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;

/**
 * Product share: uiType 3, with a fresh ShareInfo built from productArr on every call when productArr is set.
 */
public class ShareProductRepository extends BaseShareModelRepository {

	protected Product_Arr productArr;

	public ShareProductRepository(Product_Arr productArr) {
		this.productArr = productArr;
		uiType = 3;
	}

	/**
	 * Always passes uiType 3, whatever uiType argument is given, and leaves productArr null.
	 */
	public ShareProductRepository(int uiType, ShareInfo info) {
		super(3, info);
	}

	@Override
	public ShareInfo getShareInfo() {
		// Without productArr, the stored shareinfo is returned; otherwise this local
		// shadows the inherited field.
		if (productArr == null) {
			return this.shareinfo;
		}
		ShareInfo shareinfo = new ShareInfo();
		shareinfo.setShare_infourls(
				ServerUrl.SHOP.getShopProductShareUrl(productArr.bproduct_id));
		shareinfo.setShare_wxMini_urls(ServerUrl.SHOP.getShopProductMiniProgramShareUrl
				(productArr.bproduct_id));
		shareinfo.setImgPath(productArr.img);
		shareinfo.setWXMiniImgPath(productArr.img);
		shareinfo.setMessage(productArr.product.getYl_desc());
		shareinfo.setTitle(productArr.title);
		// The short URL is the same full product share URL as above.
		shareinfo.setShort_url(ServerUrl.SHOP.getShopProductShareUrl(productArr.bproduct_id));
		shareinfo.setShare_imageurls(ShareHelper.getUrls(productArr.product));
		shareinfo.setQrTitle(productArr.title);
		shareinfo.setPrice(Utils.formatPrice(productArr.price));
		return shareinfo;
	}
}
