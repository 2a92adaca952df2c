/*
 * Holds only public static final int constants, grouped loosely by leading digit into blocks from
 * 1xxx to 9xxx. Nothing enforces uniqueness. The values 1003, 1004, 1007, 1008, 2005, 5001, 5002,
 * 7002 and 7003 are each held by two constants, and 7001 and 7004 by three. Every initializer is a
 * constant expression, so the values are inlined into each class that reads them, and changing one
 * needs those classes recompiled.
 */
package com.cyneren.wfx.http;

public class RequestCode {
	/**
	 * The 1xxx block runs from 1000 to 1010, with 1003, 1004, 1007 and 1008 each taken twice
	 * across the class.
	 */
	public final static int REQUEST_OAUTH = 1000;
	public final static int REQUEST_LOGIN = 1001;
	public final static int REQUEST_PRODUCT_DETAIl = 1002;
	/**
	 * Shares 1003 with REQUEST_CREATE_TMP_PRO. Java rejects two case labels with one value in the
	 * same switch, so a single switch cannot branch on both.
	 */
	public final static int REQUEST_BIND_GET_VERIFY_CODE = 1003;
	/**
	 * Shares 1004 with REQUEST_CREATE_FORWARD just below.
	 */
	public final static int REQUEST_GET_WEICHAT_INFO = 1004;
	public final static int REQUEST_GET_WEICHAT_access_token = 1005;
	public final static int REQUEST_IS_REGISTER = 1006;
	/**
	 * Holds 1004, not 2134 like the similarly spelled REQUEST_CREATE_FOWARD, so the two names are
	 * not interchangeable.
	 */
	public final static int REQUEST_CREATE_FORWARD = 1004;

	/** 2001 获取所有地址信息（区域） */
	public final static int REQUEST_ZONE = 2001;
	/** 2002 获取所有相同级别的地址信息（市，区） */
	public final static int REQUEST_CITY = 2002;
	/** 2003  添加收货地址 */
	public final static int REQUEST_DISTRANCT = 2003;

	/** 4004  查询会员列表 */
	public final static int REQUEST_LIST_SHOP_CUSTOMER = 4004;
	/** 2005  创建会员 */
	public final static int REQUEST_SHOP_CUSTOMER_LIST = 2005;
	/** 2006 收货地址创建 */
	public final static int REQUEST_SHOP_CREATE_ADDRESS = 2006;
	/** 2007 获取收货地址详情 */
	public final static int REQUEST_SHOP_ADDRESS_DETAIL = 2007;
	/** 2008 创建交易订单 */
	public final static int REQUEST_CREATE_S_TRADE = 2008;
	/** 2009 创建订单用户气泡 */
	public final static int REQUEST_CREATE_B_FOR_C = 2009;
	/** 2010 更新购物车信息 */
	public final static int REQUEST_UPDATE_SHOP_CART_INFO = 2010;
	/** 2004 判断会员-创建会员 */
	public final static int REQUEST_CREATE_SHOP_CUSTOMER = 2004;
	/** 2005 获取七牛图片上传TOKEN */
	public final static int REQUEST_QINIU_TOKEN = 2005;

	/** 7400 解散圈子 */
	public final static int REQUEST_DISMISS_TEAM = 7400;
	/** 7001 退出圈子 */
	public final static int REQUEST_QUIT_TEAM = 7001;
	/** 2137 自动匹配收货地址api */
	public final static int REQUEST_AI_PARSE_ADDRESS = 2137;

	/** 7002 获取群创建者 */
	public final static int REQUEST_TEAM_GROUP_WHOSE = 7002;

	/** 2106 修改会员收货地址 */
	public final static int REQUEST_EDIT_CUSTOMER_ADDRESS = 2106;
	/** 2105 删除会员收货地址 */
	public final static int REQUEST_DELETE_CUSTOMER_ADDRESS = 2105;
	/**
	 * 创建passport登录会员的地址
	 */
	public final static int REQUEST_CREATE_PASSPORT_ADDRESS = 2110;
	/**
	 * 删除passport登录会员的地址
	 */
	public final static int REQUEST_DELETE_PASSPORT_ADDRESS = 2109;
	/** 2108 获取passport会员的默认地址_ */
	public final static int REQUEST_PASSPORT_DEFAULT_ADDRESS = 2108;
	/** 2107 设置默认收货地址 */
	public final static int REQUEST_SHOP_CUSTOMER_DEFAULT_ADDRESS = 2107;
    /** 7101 获取商品列表 */
    public final static int REQUEST_GET_PRODUCT_LIST1 = 7101;
	/** 7100 获取商品列表 */
	public final static int REQUEST_GET_PRODUCT_LIST = 7100;
	/** 7003 好友请求 */
	public final static int REQUEST_FRIEND_APPLY_LIST = 7003;
	/** 7004 申请好友时详情 */
	public final static int REQUEST_APPLY_VIFY_DETAIL = 7004;
    /** 7004 邀请 */
    public final static int REQUEST_INVITE_URL = 7004;

	/** 2100 获取收货地址列表(新帐号) */
	public final static int REQUEST_SHOP_ADDRESS_LIST = 2100;
	/** 7300 跨境通交易订单 */
	public final static int REQUEST_TMP_TRADE = 7300;
	/** 7700 获取专卖店铺信息 */
	public final static int REQUEST_TERM_SHOP = 7700;
	/**
	 * 7200 is used once. The repeated 7xxx values are 7001 to 7004, each held by two or three
	 * constants elsewhere in the class.
	 */
	public final static int REQUEST_GET_TRADE_DETAIL = 7200;
	/**
	 * 7600 keeps the hundreds spacing of the 7xxx block: 7000 and 7100 through 7700 are each used
	 * once, with 7101 next to 7100.
	 */
	public final static int REQUEST_TOP_GOODS_SOURCE = 7600;

	/** 9001 获取供应商 */
	public final static int get_supplier_recommcat= 9001;
	/** 9002 获取供应商 分页 */
	public final static int get_supplier_list= 9002;
	/** 9003 获取供应商 安全信息 */
	public final static int get_security_by_type= 9003;
	/**
	 * 9004 sits between get_security_by_type (9003) and get_supplier_showcase, which is computed
	 * as 9003 + 2 = 9005. Renumbering get_security_by_type therefore also moves
	 * get_supplier_showcase and can make it land on this or another code.
	 */
	public final static int sys_lists_read = 9004;
	/** 9005 获取供应商 橱窗展示 */
	public final static int get_supplier_showcase= get_security_by_type+2;
	/** 7500 获取推荐货源 */
	public final static int REQUEST_GET_PRODUCT_SELECTION = 7500;
	
	/** 2112 跨境购users/yl/trade查询 */
	public final static int REQUEST_TMP_TRADE_CAI= 2112;
	/** 2113 update trade */
	public final static int REQUEST_TMP_TRADE_DAI= 2113;
	/** 2115 提交实名认证信息 */
	public final static int REQUEST_SUPPLIER_AUTH_SECURITY = 2115;
	/** 2114 添加供应商 */
	public final static int REQUEST_SUPPLIER_INFO= 2114;
	/** 2116 修改会员信息*/
	public final static int REQUEST_EDIT_MEMBER_INFO = 2116;
	/** 2117 预支付，获取微信支付的信息*/
	public final static int REQUEST_CHECKOUT_PAY_WECHAT_INFO = 2117;
	/** 2118 预支付，获取支付宝支付的信息*/
	public final static int REQUEST_CHECKOUT_PAY_ALIPAY_INFO = 2118;
	/** 2119 预支付，查询微信支付结果*/
	public final static int REQUEST_CHECKOUT_PAY_WECHAT_RESULT = 2119;

	/** 2120 获得版本信息*/
	public final static int REQUEST_GET_VERSION_INFO = 2120;
	/** 2121 注册时推荐人姓名查询*/
	public final static int REQUEST_POST_REGISTER_PASSPORT = 2121;

	/**下载文件流*/
	public final static int REQUEST_DOWLOAD_FILE = 2133;
	/** 2123 添加好友 */
	public final static int REQUEST_APPLY_FRIEND = 2123;
	/** 获取环信Token */
	public final static int REQUEST_GET_IM_GET_TOKEN = 2122;
	/** 2124 删除好友 */
	public final static int REQUEST_BREAK_FRIEND = 2124;
	/** 2125 拒绝添加 */
	public final static int REQUEST_REFUSE_FRIENDS = 2125;
	/** 2126 获取好友列表*/
	public final static int REQUEST_GET_FRIEND_LIST = 2126;
	/** 2127 获取好友详情*/
	public final static int REQUEST_GET_TEMPS_BY_ID = 2127;
	/** 2128 获取好友详情*/
	public final static int REQUEST_GET_FRIEND_INFO = 2128;
	/** 2129 投诉 */
	public final static int REQUEST_REPORT= 2129;

	/**
	 * 2130 to 2132 continue the 21xx run, which in this class covers every value from 2100 to 2140
	 * with none repeated.
	 */
	public final static int REQUEST_BREAK_RELATION = 2130;
	public final static int REQUEST_APPROVE_RELATION = 2131;
	public final static int REQUEST_PRODUCT_VISIT = 2132;
	public final static int REQUEST_CREATE_FOWARD = 2134;

	/**获取transfrom*/
	public final static int REQUEST_GET_TMPSTAMP = 2136;
	/**获取transfrom详情*/
	public final static int REQUEST_GET_TMP_DETAIL = 2135;
	/**
	 * 2138 lies between REQUEST_AI_PARSE_ADDRESS (2137) and REQUEST_PARSE_DOMAIN (2139), all
	 * declared separately.
	 */
	public final static int REQUEST_ZONE_UPDATE_TIME = 2138;
	/**解析域名*/
	public final static int REQUEST_PARSE_DOMAIN = 2139;
	/**获取对方与我的关系*/
	public final static int REQUEST_MEMBER_RELATION_REL = 2140;

	/**群组申请列表*/
	public final static int team_request_posts_code= 3100;
	/**审核*/
	public final static int team_approve_apply= 3113;
	/**圈子添加成员表单*/
	public final static int team_request_member= 3130;
	/**获取某个成员的详细信息*/
	public final static int team_request_memberAvatar= 3140;
	/**
	 * 3150 is part of the 31x0 run (3100 to 3190 in steps of ten). The single-step values 3111 to
	 * 3119 sit beside that run, and none of them repeats.
	 */
	public final static int member_relation = 3150;
	/**群组申请列表*/
	public final static int team_request_top_list= 3110;
	/** 下架一个商品*/
	public final static int REQUEST_SHOP_follow_goods_source = 6001;
	/** 上架一个商品 */
	public final static int REQUEST_SHOP_follow_onsale = 6002;
	/** 满足条件的商品 */
	public final static int shop_follow_search_like = 6003;

	/**踢出成员*/
	public final static int team_member_kick= 3111;
	/**成员审核*/
	public final static int team_member_verify= 3112;
	/**拒绝申请*/
	public final static int team_refuse_apply= 3114;
	/**创建圈子*/
	public final static int team_leader_edit_team= 3115;
	/**置顶动态*/
	public final static int team_modify_post= 3116;
	/** 申请入群*/
	public final static int team_apply_join = 3117;
	/** 允许入群*/
	public final static int team_agree_invite = 3118;
	/** 圈子信息*/
	public final static int team_request_team_info = 3120;
	/** 获取官方团队成员*/
	public final static int OFFICIAL_TEAM_INFO = 3119;
	/** 圈子的信息*/
	public final static int team_member_team_relationship = 3160;
	/** 圈子的信息*/
	public final static int team_me_team_relation = 3170;
	/** 群成员点赞*/
	public final static int team_member_admire = 3180;
	/** 禁言*/
	public final static int team_member_banned_talk= 3190;
	/**
	 * 4000 opens the 4xxx block, which spans 4000 to 4012 with each value used once and no
	 * constant at 4003.
	 */
	public final static int REQUEST_AMOUNT = 4000;
	public final static int REQUEST_LIST_SUPPLIER = 4001;
	public final static int REQUEST_WEEK_ANALYSIS = 4002;
	public final static int REQUEST_TRADE_DETAIL = 4006;
	public final static int REQUEST_LIST_PRODUCT = 4011;
	/** 购买统计*/
	public final static int REQUEST_LIST_SHOP_TRADE = 4005;
	public final static int REQUEST_LIST_COMMEND = 4008;
	public final static int REQUEST_PASSPORT = 4010;
	/** 供应商提现账户*/
	public final static int REQUEST_account_list = 4007;
	/** 新增供应商提现账户*/
	public final static int REQUEST_unaccount_list = 4012;
	/** 提现记录*/
	public final static int GET_S_trade = 2101;
	/** 提现时的采购记录*/
	public final static int GET_trade = 2102;
	/** 提现时的采购记录*/
	public final static int GET_S_trade_SHIP = 2103;
	/** 提现时的采购记录*/
	public final static int GET_trade_sheep = 2104;

	/**
	 * Declared apart from the other 4xxx codes, but its value differs from all of them.
	 */
	public final static int REQUEST_FOLLOW_INFO = 4009;
	
	/**商家貨源*/
	public final static int PRODUCT_TAG = 3200;

	
	/**发送验证码*/
	public final static int passport_verify_code = 1007;
    /**发送验证码*/
    public final static int post_passport_verify_code = 1008;
    /**重置密码*/
    public final static int passport_reset_pwd = 1009;
	/**获取收藏*/
	public final static int passport_collect = 1010;
	/**创建提现账户*/
	public final static int create_cash_account= 8004;
	/**创建提现*/
	public final static int capitalwithdraw_create= 8005;
	/**申请认证*/
	public final static int shop_apply_auth= 8003;
	/**获取认证信息*/
	public final static int shop_auth_info= 8002;
	/**
	 * 8001 to 8005 form a short block, each value used once.
	 */
	public final static int Capitalwithdraw_List= 8001;

	/**
	 * 3250 is one of the 32xx codes (3200 to 3271), none of which repeats.
	 */
	public final static int CREATE_INVOICE= 3250;
	/**
	 * 2111 lies between REQUEST_CREATE_PASSPORT_ADDRESS (2110) and REQUEST_TMP_TRADE_CAI (2112).
	 */
	public final static int REQUEST_UPDATE_PASSPORT_ADDRESS= 2111;


	/** 竝貨的單號*/
	public final static int REQUEST_CREATE_TMP_PRO= 1003;
	/** 信息通知，检查更新*/
	public final static int COMPANY_ANALYSIS= 3260;

	/** 待付款的數目*/
	public final static int REQUEST_PENDING_PAY_COUNT= 3270;

    /** 获取群通知*/
	public final static int REQUEST_msg_notice_lists = 7001;

    /** 获取群通知详情*/
	public final static int REQUEST_msg_nitice_info= 7002;

    /** 获取系统消息*/
	public final static int REQUEST_msg_sys_list= 7003;
    /** 获取未读*/
	public final static int REQUEST_msg_notice_unread= 7004;

	/** oauth2登录api兼容*/
	public final static int OAUTH_NEW= 3210;
	/** 邀请客服*/
	public final static int SEND_CONTACT_INVITE= 3219;
	/** 发送邀请*/
	public final static int team_SEND_INVITE= 3218;
	/** 更改圈子*/
	public final static int TEAM_MODIFY_NICK= 3220;

	/** 完善信息*/
	public final static int TEAM_MEMBER_INFO = 3230;

	/** 发票列表*/
	public final static int GET_INVOICE_LIST = 3240;

	/** 编辑圈子公告*/
	public final static int team_leader_edit_team_announcement= 3271;

	/**
	 * 9010 and 9011 extend the 9xxx block past get_supplier_showcase (9005). The highest value in
	 * that block is 9022.
	 */
	public final static int getP_Shop_Feed_comment = 9010;
	/**
	 * A separate code from REQUEST_DYNAMIC_BIG_B_shop_feed_comment_delete (5010); the two delete
	 * codes are not interchangeable.
	 */
	public final static int getP_Shop_Feed_comment_delete = 9011;

   //大B
	/** (关注）获取动态feed*/
	public final static int  REQUEST_DYNAMIC_BIG_B_shop_feed= 5004;

	/** (计划推广）获取动态feed*/
	public final static int  REQUEST_DYNAMIC_GET_P_LIST= 5001;

	/** Feed点赞 */
	public final static int  REQUEST_DYNAMIC_BIG_B_shop_feed_like= 5007;
	/**取消Feed点赞*/
	public final static int  REQUEST_DYNAMIC_BIG_B_shop_feed_like_cancel= 5008;
	/** Feed 详情*/
	public final static int REQUEST_DYNAMIC_BIG_B_shop_feed_info= 5005;
	/** 根据标签查找商品*/
	public final static int REQUEST_DYNAMIC_GET_P_LIST_BY_TAG= 5002;

	/** 获取商品标签*/
	public final static int REQUEST_DYNAMIC_GET_P_LIST_TAG= 5003;
	/** 商品评论提交*/
	public final static int REQUEST_DYNAMIC_BIG_B_shop_feed_comment_create= 5009;
	/** 商品评论删除*/
	public final static int REQUEST_DYNAMIC_BIG_B_shop_feed_comment_delete= 5010;
   //大B供应商关注
	/** (供应商关注）获取动态feed*/
	public final static int  REQUEST_DYNAMIC_BIG_B_shop_feed_supplier= 5006;
	/** (供应商关注）判断关注*/
	public final static int  REQUEST_DYNAMIC_BIG_B_supplier_id = 5012;
	/** Feed评论回复*/
	public final static int  REQUEST_DYNAMIC_BIG_B_shop_feed_replay= 5011;
	/** (大B 号关注*/
	public final static int  BIG_B_wfx_follow= 5014;
	/** (大B 号取关*/
	public final static int  BIG_B_wfx_unfollow= 5015;
	/**
	 * 5016 is unique. Within 5001 to 5017 only 5001 and 5002 repeat, reused below by
	 * CLOSE_ADVERSETIMENT and MY_GROUP_LAST_UPDATED_AT.
	 */
	public final static int  BIG_B_product_search_like= 5016;
	/** (大B 号 启用渠道申请*/
	public final static int  BIG_B_apply_shop= 5017;
	/** ( 关注关注*/
	public final static int  BIG_B_shop_follow_info = 5013;
	/** 供应商认证信息完成*/
	public final static int  BIG_B_shop_supplier_auth_info = 9022;

	/** 更新上次打开分组的时间*/
	public final static int MY_GROUP_LAST_UPDATED_AT=5002;
	/** 获取广告里幻灯片的图片*/
	public final static int CLOSE_ADVERSETIMENT=5001;

	/** 第三防登录绑定信息group*/
	public final static int BIND_THIRD = 1008;

	/** 圈子邀请码邀请*/
	public final static int REQUEST_ADD_MEMBER = 7000;

	/** 云选专卖店*/
	public final static int SHOP = 1007;
	/** 客服智能接待开关设置*/
	public final static int CUSTOMER_SERVICE_SMART_SWITCH = 7001;

	/**
	 * 9007 is used once; there is no constant at 9006.
	 */
	public final static int privacy_upload_img = 9007;

	/**
	 * 6200 and 6201 sit apart from the 6001 to 6003 codes, and each is unique.
	 */
	public final static int REQUEST_GET_SUPPLIERS = 6200;
	public final static int REQUEST_POST_SUPPLIER_CANCEL = 6201;

}
