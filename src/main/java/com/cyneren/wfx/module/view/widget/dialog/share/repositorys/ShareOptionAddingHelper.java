/*
 * Builds the list of share options for a given uiType and drops each option whose platform the
 * stored preferences hide. getListByUiType picks a preset by uiType, the preset methods append
 * through add, and add checks the hide flags by option type before appending to the shared list.
 * The first getListByUiType call fixes the list. After that, isSetup makes every later call return
 * the same list whatever uiType is passed, so hide-flag changes made afterwards are not seen.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;

import java.util.ArrayList;
import java.util.List;

public class ShareOptionAddingHelper {
	/**
	 * Created lazily by add, so getList returns null until add has been called once.
	 */
	private List<ShareOptionBean> list;

	/**
	 * Appends share unless its type belongs to a hidden platform group, and returns this for
	 * chaining either way. Types the switch does not name, such as SHARE_COPY, SHARE_PRODUCT_QR,
	 * SHARE_WX_MINI_PROGRAM, SHARE_WX_MINI_LINK and the *_NATIVE types, are always appended. The
	 * switch is on an enum, so a null type throws NullPointerException.
	 */
	public ShareOptionAddingHelper add(ShareOptionBean share) {
		if (list == null) {
			list = new ArrayList<>();
		}
		switch (share.type) {
		case SHARE_WEIBO:
			// A hidden option is skipped silently and the chain goes on to the next add.
			if (!isShowWeiBo()) return this;
			break;
		case SHARE_NINE_TO_MOMENT:
		case SHARE_NINE_TOFRIEND:
		case SHARE_WECHAT:
		case SHARE_WECHAT_MOMENTS:
			if (!isShowWeChat()) return this;
			break;
		case SHARE_QQ:
		case SHARE_QQ_ZONE:
			if (!isShowQQ()) return this;
			break;
		}
		list.add(share);
		return this;
	}

	public List<ShareOptionBean> getList() {
		return list;
	}

	/**
	 * Set by the first getListByUiType call and never reset, so each helper builds its list once.
	 */
	private boolean isSetup;

	/**
	 * Chooses a preset by uiType; any value without a case, including 2, falls to addDefault. The
	 * order of the add calls is the order of the returned list.
	 */
	public List<ShareOptionBean> getListByUiType(int uiType) {
		if (isSetup) return list;
		switch (uiType) {
		case 11:
			addShopAll();
			break;
		case 3:
			addShopType();
			break;
		case 1:
			// This guard makes the same check add already makes for SHARE_NINE_TOFRIEND and
			// SHARE_NINE_TO_MOMENT. The SAVE_PIC_WORDS entry after it is added regardless.
			if (isShowWeChat()) {
				add(ShareOptionBean.newInstance()
				              .share_item("微信好友")
				              .share_option("res://com.cyneren.wfx/2131231774")
				              .type(SharePlatform.SHARE_NINE_TOFRIEND))
						.add(ShareOptionBean.newInstance()
						             .share_item("朋友圈")
						             .share_option("res://com.cyneren.wfx/2131231775")
						             .type(SharePlatform.SHARE_NINE_TO_MOMENT));
			}
			add(ShareOptionBean.newInstance()
			              .share_item("保存图文")
			              .share_option("res://com.cyneren.wfx/2131231766")
			              .type(SharePlatform.SAVE_PIC_WORDS));
			break;
		case 7:
			// Here the guard matters: add does not filter the *_NATIVE types, so this check alone
			// hides them.
			if (isShowWeChat()) {
				add(ShareOptionBean.newInstance()
				              .share_item("微信好友")
				              .share_option("res://com.cyneren.wfx/2131231774")
				              .type(SharePlatform.SHARE_NINE_TOFRIEND_NATIVE))
						.add(ShareOptionBean.newInstance()
						             .share_item("朋友圈")
						             .share_option("res://com.cyneren.wfx/2131231775")
						             .type(SharePlatform.SHARE_NINE_TO_MOMENT_NATIVE));
			}
			add(ShareOptionBean.newInstance()
			              .share_item("保存图文")
			              .share_option("res://com.cyneren.wfx/2131231766")
			              .type(SharePlatform.SAVE_PIC_WORDS_NATIVE));
			break;
		case 8:
			if (isShowWeChat()) {
				add(ShareOptionBean.newInstance()
				              .share_item("微信好友")
				              .share_option("res://com.cyneren.wfx/2131231774")
				              .type(SharePlatform.SHARE_NINE_TOFRIEND_NATIVE))
						.add(ShareOptionBean.newInstance()
						             .share_item("朋友圈")
						             .share_option("res://com.cyneren.wfx/2131231775")
						             .type(SharePlatform.SHARE_NINE_TO_MOMENT_NATIVE));
			}
			add(ShareOptionBean.newInstance()
			              .share_item("保存图文")
			              .share_option("res://com.cyneren.wfx/2131231766")
			              .type(SharePlatform.SAVE_PIC_WORDS_NATIVE));
			// add does not filter SHARE_WX_MINI_PROGRAM, so this entry stays even when
			// isShowWeChat is false.
			add(ShareOptionBean.newInstance()
			              .share_item("微信小程序")
			              .share_option("res://com.cyneren.wfx/2131231774")
			              .type(SharePlatform.SHARE_WX_MINI_PROGRAM));
			break;
		case 4:
			addDefault();
			// SHARE_PRODUCT_QR comes after the default set and is never filtered.
			add(ShareOptionBean.newInstance()
			              .share_item("商品二维码")
			              .share_option("res://com.cyneren.wfx/2131231769")
			              .type(SharePlatform.SHARE_PRODUCT_QR));
			break;
		case 5:
			addDefault();
			// Because this entry uses SHARE_NINE_TO_MOMENT, add drops it along with the default
			// SHARE_WECHAT entries when isShowWeChat is false.
			add(ShareOptionBean.newInstance()
			              .share_item("图文分享")
			              .share_option("res://com.cyneren.wfx/2131231766")
			              .type(SharePlatform.SHARE_NINE_TO_MOMENT));
			break;
		case 10:
			addOutsideWechat();
			break;
		case 9:
			addInsideWechat();
			break;
		case 6:
			// Gives addDefault's set without SHARE_WECHAT_MOMENTS. With every hide flag at 0 it
			// yields five options; with only QQ hidden it yields three.
			add(ShareOptionBean.newInstance().share_item("微信好友").share_option("res://com.cyneren.wfx/2131231774").type(SharePlatform.SHARE_WECHAT))
					.add(ShareOptionBean.newInstance().share_item("QQ好友").share_option("res://com.cyneren.wfx/2131231768").type(SharePlatform.SHARE_QQ))
					.add(ShareOptionBean.newInstance().share_item("QQ空间").share_option("res://com.cyneren.wfx/2131231767").type(SharePlatform.SHARE_QQ_ZONE));

			add(ShareOptionBean.newInstance().share_item("微博").share_option("res://com.cyneren.wfx/2131231773").type(SharePlatform.SHARE_WEIBO));
			add(ShareOptionBean.newInstance().share_item("复制链接").share_option("res://com.cyneren.wfx/2131231765").type(SharePlatform.SHARE_COPY));
			break;
		default:
			addDefault();
		}
		// Every branch calls add, and add creates the list before filtering, so the list returned
		// is never null. Every preset also has at least one entry add never filters, so the list
		// is never empty.
		isSetup = true;
		return list;
	}

	/**
	 * Gives the same entries as addShopAll plus a trailing SHARE_PRODUCT_QR; it is used for uiType
	 * 3.
	 */
	private void addShopType() {
		add(ShareOptionBean.newInstance().share_item("微信小程序").share_option("res://com.cyneren.wfx/2131231774")
				    .type(SharePlatform.SHARE_WX_MINI_PROGRAM))
				.add(ShareOptionBean.newInstance().share_item("微信H5链接").share_option("res://com.cyneren.wfx/2131231774")
						     .type(SharePlatform.SHARE_WECHAT))
				.add(ShareOptionBean.newInstance().share_item("朋友圈链接").share_option("res://com.cyneren.wfx/2131231776")
						     .type(SharePlatform.SHARE_WECHAT_MOMENTS));

		add(ShareOptionBean.newInstance().share_item("小程序短链").share_option("res://com.cyneren.wfx/2131231777")
				    .type(SharePlatform.SHARE_WX_MINI_LINK));
		add(ShareOptionBean.newInstance().share_item("QQ好友").share_option("res://com.cyneren.wfx/2131231768").type(SharePlatform.SHARE_QQ))
				.add(ShareOptionBean.newInstance().share_item("QQ空间").share_option("res://com.cyneren.wfx/2131231767").type(SharePlatform.SHARE_QQ_ZONE));

		add(ShareOptionBean.newInstance().share_item("微博").share_option("res://com.cyneren.wfx/2131231773").type(SharePlatform.SHARE_WEIBO));

		add(ShareOptionBean.newInstance().share_item("复制H5链接").share_option("res://com.cyneren.wfx/2131231765").type(SharePlatform.SHARE_COPY));

		add(ShareOptionBean.newInstance().share_item("商品二维码").share_option("res://com.cyneren.wfx/2131231769")
				    .type(SharePlatform.SHARE_PRODUCT_QR));
	}

	/**
	 * Used for uiType 11. SHARE_WX_MINI_PROGRAM, SHARE_WX_MINI_LINK and SHARE_COPY are never
	 * filtered, so at least three of its eight entries remain even when every platform is hidden.
	 */
	private  void addShopAll(){
		add(ShareOptionBean.newInstance().share_item("微信小程序").share_option("res://com.cyneren.wfx/2131231774")
				        .type(SharePlatform.SHARE_WX_MINI_PROGRAM))
				    .add(ShareOptionBean.newInstance().share_item("微信H5链接").share_option("res://com.cyneren.wfx/2131231774")
						         .type(SharePlatform.SHARE_WECHAT))
				    .add(ShareOptionBean.newInstance().share_item("朋友圈链接").share_option("res://com.cyneren.wfx/2131231776")
						         .type(SharePlatform.SHARE_WECHAT_MOMENTS));

		add(ShareOptionBean.newInstance().share_item("小程序短链").share_option("res://com.cyneren.wfx/2131231777")
				    .type(SharePlatform.SHARE_WX_MINI_LINK));
		add(ShareOptionBean.newInstance().share_item("QQ好友").share_option("res://com.cyneren.wfx/2131231768").type(SharePlatform.SHARE_QQ))
				.add(ShareOptionBean.newInstance().share_item("QQ空间").share_option("res://com.cyneren.wfx/2131231767").type(SharePlatform.SHARE_QQ_ZONE));

		add(ShareOptionBean.newInstance().share_item("微博").share_option("res://com.cyneren.wfx/2131231773").type(SharePlatform.SHARE_WEIBO));

		add(ShareOptionBean.newInstance().share_item("复制H5链接").share_option("res://com.cyneren.wfx/2131231765").type(SharePlatform.SHARE_COPY));
	}

	/**
	 * Used as the fallback set and as the base for uiTypes 4 and 5. With every hide flag at 0 it
	 * yields six options; with the SHARE_WECHAT group hidden it yields four.
	 */
	private void addDefault() {
		add(ShareOptionBean.newInstance().share_item("微信好友").share_option("res://com.cyneren.wfx/2131231774")
				    .type(SharePlatform.SHARE_WECHAT))
				.add(ShareOptionBean.newInstance().share_item("朋友圈").share_option("res://com.cyneren.wfx/2131231776")
						     .type(SharePlatform.SHARE_WECHAT_MOMENTS));
		add(ShareOptionBean.newInstance().share_item("QQ好友").share_option("res://com.cyneren.wfx/2131231768").type(SharePlatform.SHARE_QQ))
				.add(ShareOptionBean.newInstance().share_item("QQ空间").share_option("res://com.cyneren.wfx/2131231767").type(SharePlatform.SHARE_QQ_ZONE));
		add(ShareOptionBean.newInstance().share_item("微博").share_option("res://com.cyneren.wfx/2131231773").type(SharePlatform.SHARE_WEIBO));
		add(ShareOptionBean.newInstance().share_item("复制链接").share_option("res://com.cyneren.wfx/2131231765").type(SharePlatform.SHARE_COPY));
	}

	/**
	 * Used for uiType 10; it is addDefault's set without the SHARE_WEIBO entry.
	 */
	private void addOutsideWechat() {
		add(ShareOptionBean.newInstance().share_item("微信好友").share_option("res://com.cyneren.wfx/2131231774")
				    .type(SharePlatform.SHARE_WECHAT))
				.add(ShareOptionBean.newInstance().share_item("朋友圈").share_option("res://com.cyneren.wfx/2131231776")
						     .type(SharePlatform.SHARE_WECHAT_MOMENTS));
		add(ShareOptionBean.newInstance().share_item("QQ好友").share_option("res://com.cyneren.wfx/2131231768").type(SharePlatform.SHARE_QQ))
				.add(ShareOptionBean.newInstance().share_item("QQ空间").share_option("res://com.cyneren.wfx/2131231767").type(SharePlatform.SHARE_QQ_ZONE));
		add(ShareOptionBean.newInstance().share_item("复制链接").share_option("res://com.cyneren.wfx/2131231765").type(SharePlatform.SHARE_COPY));
	}

	/**
	 * Used for uiType 9. Only the SHARE_WEIBO entry can be hidden, because add's switch does not
	 * name the other three types.
	 */
	private void addInsideWechat() {
		add(ShareOptionBean.newInstance().share_item("微信好友").share_option("res://com.cyneren.wfx/2131231774")
				    .type(SharePlatform.SHARE_WX_MINI_PROGRAM))
				.add(ShareOptionBean.newInstance().share_item("朋友圈").share_option("res://com.cyneren.wfx/2131231776")
						     .type(SharePlatform.SHARE_WECHAT_MOMENTS_MINI));
		add(ShareOptionBean.newInstance().share_item("小程序短链").share_option("res://com.cyneren.wfx/2131231777")
				    .type(SharePlatform.SHARE_WX_MINI_LINK));
		add(ShareOptionBean.newInstance().share_item("微博").share_option("res://com.cyneren.wfx/2131231773").type(SharePlatform.SHARE_WEIBO));
	}

	/**
	 * A flag of 0 means shown and any other value hides the group. The preference is read on each
	 * call, but only until getListByUiType has built the list.
	 */
	private boolean isShowWeChat() {
		return PreferenceUtil.getInstance().getWechatShareHide() == 0;
	}

	private boolean isShowQQ() {
		return PreferenceUtil.getInstance().getQQShareHide() == 0;
	}

	private boolean isShowWeiBo() {
		return PreferenceUtil.getInstance().getWeiboShareHide() == 0;
	}
}
