package com.cyneren.wfx.module.view.widget.dialog.share;

/**
 * Share targets and actions. Keep the constant order stable if ordinals are stored or matched
 * anywhere.
 */
public enum SharePlatform {
	/**
	 * 微信(分享)
	 */
	SHARE_WECHAT,
	/**
	 * 朋友圈(分享)
	 */
	SHARE_WECHAT_MOMENTS,
	/**
	 * 朋友圈小程序(分享)
	 */
	SHARE_WECHAT_MOMENTS_MINI,
	/**
	 * QQ空间(分享)
	 */
	SHARE_QQ_ZONE,
	/**
	 * 微博(分享)
	 */
	SHARE_WEIBO,
	/**
	 * 保存图片(分享)
	 */
	SAVE_PICTURE,
	/**
	 * 产品二维码(分享)
	 */
	SHARE_PRODUCT_QR,
	/**
	 * QQ(分享)
	 */
	SHARE_QQ,
	/**
	 * Copies the share content to the clipboard.
	 */
	SHARE_COPY,
	/**
	 * 图文朋友圈(分享)
	 */
	SHARE_NINE_TO_MOMENT,
	/**
	 * 保存图文(分享)
	 */
	SAVE_PIC_WORDS,
	/**
	 * 图文朋友(分享)
	 */
	SHARE_NINE_TOFRIEND,
	/**
	 * 图文朋友圈 分享 压缩图 (分享)
	 */
	SHARE_NINE_TO_MOMENT_NATIVE,
	/**
	 * 压缩图分享图文朋友(分享)
	 */
	SHARE_NINE_TOFRIEND_NATIVE,
	
	/**
	 *压缩图 保存图文(分享)
	 */
	SAVE_PIC_WORDS_NATIVE,

	/**
	 * 微信好友(分享)
	 */
	SHARE_WECHAT_GROUP,
	/**
	 * 微信好友(分享)
	 */
	SHARE_WECHAT_SINGLE,
	/**
	 * 小程序分享
	 */
	SHARE_WX_MINI_PROGRAM,
	/**
	 * 链接分享
	 */
	SHARE_WX_MINI_LINK,

	/**
	 * 朋友圈视频分享
	 */
	SHARE_VIDEO_WECHAT_MOMENTS;

}
