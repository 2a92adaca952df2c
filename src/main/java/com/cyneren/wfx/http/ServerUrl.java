/*
 * Collects the relative API paths, absolute page addresses and URL templates the app requests,
 * grouped into static nested classes by feature area, plus small helpers that fill ids into those
 * templates. Templates use several placeholder forms: ${name} or {$name} tokens, which stay
 * literal here for callers to substitute; %s slots, which the format helpers fill with
 * String.format; and {DOMAIN}-style tokens, which pass through the imported replaceSpecialUrl.
 * Some fields are built once, when their class initializes, from PreferenceUtil's stored domain or
 * from system properties. The methods that check JalvaDorConstant's environment or mode, or
 * MemoryData, read them again on every call.
 */
package com.cyneren.wfx.http;

import android.content.Context;
import android.text.TextUtils;

import com.jalvador.comm.MemoryData;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;

import static com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper.replaceSpecialUrl;

/**
 * Everything callers use is static, so no instance is needed to read a path or call a helper;
 * constructing one only sets the shared context.
 */
public class ServerUrl {
    /**
     * Static rather than per-instance, so the context passed to the latest constructor call is the
     * one held for the whole class.
     */
    private static Context mContext;

    /**
     * Each construction overwrites the shared static context for every other user of ServerUrl,
     * not just this instance.
     */
    public ServerUrl(Context context) {
        mContext = context;
    }

    /**
     * Version-check path and the client-type value that differs between the two platform builds.
     */
    public static class VERSION {
        /**
         * 获取app版本
         */
        public static String getVersionUrl() {
            // The {$cli_type} token is returned literally; this method does no substitution, so a
            // caller must replace it before requesting.
            return "/api/app/app/{$cli_type}/version";
        }

        /**
         * clientType
         *
         * @return
         */
        public static String GetClientType() {
            // Rechecks the platform flag on every call and yields "wfx" when isYLPlatform() is
            // true, otherwise "wfx_ent". The result is never empty.
            StringBuilder psspNoHostBuilder = new StringBuilder();
            if (JalvaDorConstant.isYLPlatform()) {
                psspNoHostBuilder.append("wfx");
            } else {
                psspNoHostBuilder.append("wfx_ent");
            }
            return psspNoHostBuilder.toString();
        }
    }

    /**
     * Most fields here are non-final public statics. Any assignment elsewhere therefore changes
     * the value for every later reader, and fields derived from them capture only the value
     * present at class initialization.
     */
    public static class OTHER {
        // token
        public static String OAUTH = "/oauth/token/";
        public static String OAUTH_NEW = "/api/platform/token/agent";

        //微信第三方登录
        public static String GET_WEICHAT_ACCESS_TOKEN = "https://" + System.getProperty("weixin.api.host", "api.weixin.qq.com") + "/sns/oauth2/access_token";
        /**
         * Like the access-token address above, the host comes from the "weixin.api.host" system
         * property, or the default shown when that property is unset. It is read once, when OTHER
         * initializes, so setting the property later has no effect on either field.
         */
        public static String GET_WEICHAT_INFO = "https://" + System.getProperty("weixin.api.host", "api.weixin.qq.com") + "/sns/userinfo";

        public static String LOGIN = "/api/nova-passport/passport/init-info";
        public static String BIND_THIRD = "/api/nova-passport/passport/tp-bind-mobile";
        public static String GET_VERIFY_CODE = "/api/nova-passport/passport/verify-code";
        public static String IS_REGISTER = "/api/nova-passport/passport/is-register";
        // get zone

        public static String ZONE = "/api/zone/zone";
        public static String ZONE_UPDATE_TIME = "/api/zone/zone/updated-at";
        /**
         * Built by concatenation when OTHER initializes, giving "/api/zone/zone/list-down". ZONE
         * is not final, so it must stay declared above this line: a static initializer that reads
         * it earlier sees null and produces "null/list-down".
         */
        public static String LIST_DOWN = ZONE + "/list-down";
        // SaveShopInfo
        public static String SHOP = "/api/nova-shop/admin/shop";

        public static String CREATE_PASSPORT = "/api/nova-passport/passport";

        /**
         * ${tmp_product_id} is a literal token left for the caller to replace.
         */
        public static String GET_TMP_PRODUCT_DETAIL = "/api/wfx/wfx/tmp-product/${tmp_product_id}";

        public static String FORWARD = "/api/wfx/wfx/forward";

        public static String GET_WXMINI_SHORTLINK = "/api/fresh/webapi/shop/gen_shorturl";

        public static String get_supplier_recommcat = "/api/manager/supplier/recommcat";
        public static String get_supplier_list = "/api/manager/supplier/supplier_list";

        public static String passport_verify_code = "/api/nova-passport/passport/verify-code";
        public static String passport_reset_pwd = "/api/nova-passport/passport/reset-pwd";

        /**
         * Decides on each call rather than at load time. Only the PRODUCT environment gets the
         * production address; every other environment value falls through to the sandbox address.
         */
        public static String getSinaWxminiOpener() {
            if (JalvaDorConstant.getEnvironmental() == JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT) {
                return "https://m.shop-web.example/weibo/";
            } else {
                return "https://sandbox.shop-test.example/weibo/";
            }
        }

        /**
         * Unlike the relative paths around it, this is a complete absolute address with its own
         * scheme and host, so it is not combined with the API host.
         */
        public static String passport_collect = "http://t.shop-main.example/collect";

        /**
         * The host comes from the "httpdns.host" system property, or the literal IP shown when it
         * is unset. It is fixed when OTHER initializes and always uses plain http.
         */
        public static String PARSE_DOMAIN = "http://" + System.getProperty("httpdns.host", "119.29.29.29") + "/d";

        // Verify
        public static final String TIME_STAMP = "/api/platform/timestamp";

        //团长申请页面
        public static String REGISTER_PASSPORT = "/api/nova-passport/passport/${passport_id}/create-shop";

        public static String QINIU_UPLOAD_TOKEN = "/api/nova-image/image/qiniu-uploadtoken";

    }

    /**
     * Several fields below call PreferenceUtil.getInstance().getYLDomainUrl() in their
     * initializers. The preference store must therefore be usable before MY is first touched, and
     * those values keep whatever domain was stored at that moment.
     */
    public static class MY {
        // 获取用户信息
        public static String PASSPORT = "/api/nova-passport/passport/${p_id}";
        /**
         * PASSPORT, passport_p_id and passport_user_change_info hold the identical template with a
         * literal ${p_id} token, so they resolve to the same path.
         */
        public static String passport_p_id = "/api/nova-passport/passport/${p_id}";
        public static String passport_user_change_info = "/api/nova-passport/passport/${p_id}";
        public static String passport_set_pwd = "/api/nova-passport/passport/set-pwd";
        //获取店铺交易信息
        public static String LIST_SHOP_TRADE = "/api/s-trade/s-trade/shop-trade";
        //获取店铺交易信息
        public static String LIST_SHOP_TRADE_V1 = "/api/s-trade/s-trade/v1/shop-trade";
        //获取店铺交易详细信息
        public static String S_TRADE_DETAIL = "/api/s-trade/s-trade/${t_id}";
        /**
         * Carries a {DOMAIN} token rather than a relative API path, so it needs domain
         * substitution before use.
         */
        public static final String DEPOSIT_ACCOUNT = "{DOMAIN}/apps/prestore/index";
        public static String S_TRADE_FULLFILL = "/api/s-trade/s-trade/${t_id}/fulfill";
        /**
         * The v1 fulfill, cancel and refund entries carry no ${t_id} token, unlike their older
         * counterparts, so any id must travel outside the path.
         */
        public static String S_TRADE_FULLFILL_V1 = "/api/s-trade/s-trade/v1/finish";
        //分销商取消交易
        public static String S_TRADE_CANCEL = "/api/s-trade/s-trade/${t_id}/cancel";
        public static String S_TRADE_CANCEL_V1 = "/api/s-trade/s-trade/v1/cancel";
        //分销商申请退货
        public static String S_TRADE_REFUND_APPLY = "/api/s-trade/s-trade/${t_id}/refund-apply";
        public static String S_TRADE_REFUND_V1 = "/api/s-trade/s-trade/v1/refund-trade/list";
        //搜索商品交易
        public static String customer_trade = "/api/nova-trade/trade/customer-trade";
        public static String customer_trade_V1 = "/api/nova-trade/trade/v1/customer-trade";
        public static String TRADE_DETAIL = "/api/nova-trade/trade/${t_id}";
        //分销商订单查询接口
        public static String LIST_TRADE = "/api/nova-trade/trade/shop-trade";

        //搜索供应商
        public static String customer_search = "/api/supplier/supplier/search-like";
        //分销面板接口
        public static String my_order_analysis = "/api/manager/distribution/today_analysis";
        public static String WEEK_ANALYSIS = "/api/manager/distribution/week_analysis";

        //搜索店铺客户
        public static String my_custom_search = "/api/nova-shop-cus/admin/shop/${shop_id}/shop-customer/search-like";
        //我关注的推荐人接口
        public static String LIST_COMMEND = "/api/wfx/wfx/follow/broker";
        //搜索临时商品的展示
        public static String LIST_PRODUCT = "/api/wfx/wfx/tmp-product";
        //推荐人二维码
        public static String supplier_info_qrcode = "/api/wfx/wfx/follow/broker-url";
        //分销面板我的转发列表
        public static String my_relay = "/api/serv/serv/forwards";
        public static String TEMP_PRODUCT = "/api/wfx/wfx/tmp-product/${t_id}";
        //店铺信息
        public static String FOLLOW_INFO = "/api/wfx/wfx/follow/info";

        public static String LIST_SUPPLIER = "/api/wfx/wfx/follow/supplier";

        //我的团队
        public static String my_team = "/api/team/club/b/${b_id}/teams";
        public static String my_teams = "/api/team/club/b/${b_id}/myteams";
        public static String my_team_search = "/api/team/club/team/search";
        public static String my_team_supplier = "/api/team/club/team/${t_id}";

        //我的团队批量操作
        public static String my_team_applied = "/api/team/club/b/${b_id}/applied_teams";
        public static String my_team_change_level = "/api/team-group/club/team-group/batch-change-level";


        //展示物流信息
        public static String logistic_path = "/api/express/express/logistic-path";
        public static String notify_setting_save = "/api/nova-notify/notify/wfx-shop/setting";
        public static String notify_setting_get = "/api/nova-notify/notify/wfx-shop/setting";
        public static String DELETE_CUSTOMER = "/api/nova-shop-cus/admin/shop/${shop_id}/shop-customer/${customer_id}";
        public static String LIST_SHOP_CUSTOMER = "/api/nova-shop-cus/admin/shop/${shop_id}/shop-customer";

        //反馈
        public static String feedback_add = "/api/manager/feedback/add";

        //增加提现账号
        public static String create_cash_account = "/api/manager/capital/create_cash_account";
        //提现
        public static String capitalwithdraw_create = "/api/manager/capitalwithdraw/create";
        //个人账户信息
        public static String AMOUNT = "/api/manager/capital/amount";
        //提现列表
        public static String Capitalwithdraw_List = "/api/manager/capitalwithdraw/lists";
        //获取流水账号列表
        public static String account_list = "/api/manager/capital/account_list";
        //获取流水未结算的帐流
        public static String unaccount_list = "/api/manager/capital/account_unstlist";

        public static String shop_apply_auth = "/api/manager/shop/apply_auth";
        //认证信息
        public static String shop_auth_info = "/api/manager/shop/auth_info";
        //申请退款
        public static String my_order_request_refund_money = "https://" + PreferenceUtil.getInstance().getYLDomainUrl() + "/my/wfxrefund/apply/trade_id/${order_id}";
        //退款进度查询
        public static String my_order_refund_money_detail = "https://" + PreferenceUtil.getInstance().getYLDomainUrl() + "/my/wfxrefund/process/trade_id/${order_id}";

        /**
         * Host is taken from the stored domain when MY initializes. The three ${order_id},
         * ${item_id} and ${sku_id} tokens stay literal for the caller to replace.
         */
        public static String my_order_refund_money_detail1 = "https://" + PreferenceUtil.getInstance().getYLDomainUrl() + "/my/wfxrefund/process/trade_id/${order_id}/item_id/${item_id}/sku_id/${sku_id}";
        //隐私条款上传图片
        public static String privacy_upload_img = "/api/privacy/upload-img";

        /**
         * A path with no host or scheme, so a caller must prefix the page domain itself.
         */
        public static String my_order_refund_policy = "/my/wfxrefund/policy";

        /**
         * The three %s slots take trade, item and sku ids in that order, filled by
         * GetRefundApplyUrl.
         */
        public static final String REFUND_APPLY_URL = "/my/wfxrefund/apply/trade_id/%s/item_id/%s/sku_id/%s";

        /**
         * Same slot order as the apply template, filled by GetRefundProcessUrl.
         */
        public static final String REFUND_PROCESS_URL = "/my/wfxrefund/process/trade_id/%s/item_id/%s/sku_id/%s ";

        //退款申请URL
        public static String GetRefundApplyUrl(String trade_id, String item_id, String sku_id) {
            // Formats the ids into the apply template. For example, ("12", "34", "56") gives
            // "/my/wfxrefund/apply/trade_id/12/item_id/34/sku_id/56", and a null argument prints
            // as "null". The builder adds nothing beyond the formatted string.
            StringBuilder psspNoHostBuilder = new StringBuilder();
            psspNoHostBuilder.append(String.format(REFUND_APPLY_URL, trade_id, item_id, sku_id));
            return psspNoHostBuilder.toString();
        }

        //退款进度URL
        public static String GetRefundProcessUrl(String trade_id, String item_id, String sku_id) {
            // Same slot filling as GetRefundApplyUrl, but on the process template, so ("12", "34",
            // "56") yields the process path with those three ids in order.
            StringBuilder psspNoHostBuilder = new StringBuilder();
            psspNoHostBuilder.append(String.format(REFUND_PROCESS_URL, trade_id, item_id, sku_id));
            return psspNoHostBuilder.toString();
        }

        /**
         * Prefixed with the stored domain at MY initialization and with no scheme added here. The
         * two %s slots take the express id and then the fulfill id.
         */
        public static final String EXPRESS_DETAIL_URL = PreferenceUtil.getInstance().getYLDomainUrl() + "/my/express/id/%s/fulfill_id/%s";

        public static String GetExpressDetailUrl(String expressID, String fulfillID) {
            // For example, ("e1", "f2") yields the stored domain followed by
            // "/my/express/id/e1/fulfill_id/f2".
            return String.format(EXPRESS_DETAIL_URL, expressID, fulfillID);
        }

        /**
         * Same stored-domain prefix without a scheme; its single %s slot takes a trade id.
         */
        public static final String EXPRESS_LIST_URL = PreferenceUtil.getInstance().getYLDomainUrl() + "/my/wfxorder/express/trade_id/%s";


        public static final String KUAIDI100 = "https://m.kuaidi100.com/result.jsp?nu=";

        public static String GetKuaidi100Url(String nu) {
            // Appends nu directly after "nu=" with no URL encoding. An input such as "SF123"
            // yields the constant followed by "SF123", and null appends the text "null".
            StringBuilder psspNoHostBuilder = new StringBuilder();
            psspNoHostBuilder.append(KUAIDI100 + nu);
            return psspNoHostBuilder.toString();
        }

        public static String GetExpressListUrl(String trade_id) {
            // For example, "t9" yields the stored domain followed by
            // "/my/wfxorder/express/trade_id/t9".
            StringBuilder psspNoHostBuilder = new StringBuilder();
            psspNoHostBuilder.append(String.format(EXPRESS_LIST_URL, trade_id));
            return psspNoHostBuilder.toString();
        }
    }

    /**
     * Plain relative paths for notice and system-message requests, with no placeholders.
     */
    public static class MSG {
        public static String notice_unread = "/api/manager/notice/unread";
        public static String notice_lists = "/api/manager/notice/lists";
        public static String notice_info = "/api/manager/notice/info";


        public static String sys_lists = "/api/nova-notify/notify/msg-list";
        public static String sys_lists_read = "/api/nova-notify/notify/read";
    }

    /**
     * Cashier and payment paths. None of them carry tokens, so any order or payment ids travel
     * outside the path.
     */
    public static class PAY {
        //获取支付详情
        public static String GET_PAY_DETAIL = "/api/s-trade/s-trade/v1/payment/get";

        //余额支付
        public static String BALANCE_PAY = "/api/nova-cashier/checkout/pay/deposit/pay";
        //微信参数
        public static String GET_WECHAT_PAY_INFO = "/api/nova-cashier/checkout/pay/weixin/app";
        //微信结果
        public static String GET_WECHAT_PAY_RESULT = "/api/nova-cashier/checkout/pay/weixin/info";
        //支付宝参数
        public static String GET_ALIPAY_PAY_INFO = "/api/nova-cashier/checkout/pay/alipay_mobile";
        //线下支付
        public static String OFFLINE_PAY = "/api/nova-cashier/checkout/pay/offline/pay";

    }

    /**
     * The approve and refuse entries carry a literal ${apply_id} token; the rest are fixed paths.
     */
    public static class FRIEND {
        public static String MY_FRIENDS = "/api/m-relation/club/member-relation/my-friend";
        public static String APPROVE_APPLY = "/api/m-relation/club/member-relation/apply/${apply_id}/approve";
        public static String REFUSE_RELATION = "/api/m-relation/member-relation/apply/${apply_id}/refuse";
        public static String BREAK_RELATION = "/api/m-relation/club/member-relation/break";
        public static String APPLY_FRIEND = "/api/m-relation/club/member-relation/apply";
        public static String GET_USER_INFO = "/api/m-relation/club/member-relation/user-info";
        public static String GET_FRIEND_INFO = "/api/m-relation/club/member-relation/friend-info";
    }

    /**
     * team_posts_detail uses the {id} form, while the like, unlike and comment-delete entries use
     * ${id}. Whatever substitution a caller applies must match the form used by each entry.
     */
    public static class INDEX {

        //帖子详情
        public static String team_posts_detail = "/api/team_posts/club/team_posts/{id}";

        //帖子点赞
        public static String team_posts_like = "/api/team_posts/club/team_posts/${id}/like";

        //取消帖子点赞
        public static String team_posts_unlike = "/api/team_posts/club/team_posts/${id}/unlike";

        //帖子列表
        public static String team_posts_list = "/api/team_posts/club/team_posts/list";

        //帖子添加
        public static String team_posts_add = "/api/team_posts/club/team_posts";

        //转发列表
        public static String serv_forwards = "/api/serv/serv/forwards";

        //获取评论列表
        public static String team_posts_detail_comment = "/api/team_posts/club/team_posts/comments";

        //评论删除
        public static String team_posts_detail_comment_click = "/api/team_posts/club/team_posts/comments/${id}/delete";

        /**
         * Has no "/api" prefix, unlike its siblings, and carries two literal tokens, ${id} and
         * ${action}.
         */
        public static String team_recommend_click = "/club/team_posts/recommend/${id}/${action}";
        public static String getTeamPostDetailContentUrl() {
            StringBuilder psspNoHostBuilder = new StringBuilder();
            psspNoHostBuilder.append(getIndexDetailUrl());
            psspNoHostBuilder.append("forum/topic/id/");
            return psspNoHostBuilder.toString();
        }
    }

    /**
     * 动态模块
     */
    public static class DYNAMIC {
        //动态
        public static String BIG_B_shop_feed = "/api/feed/feed/shop-feed";
        //点赞
        public static String BIG_B_shop_feed_like = "/api/feed/feed/like";
        // 取消点赞
        public static String BIG_B_shop_feed_like_cancel = "/api/feed/feed/like-cancel";
        //评论
        public static String BIG_B_shop_feed_comment_replay = "/api/feed/feed/comment/reply";
        //删除评论
        public static String BIG_B_shop_feed_comment_delete = "/api/feed/feed/comment/delete";
        //创建评论
        public static String BIG_B_shop_feed_comment_create = "/api/feed/feed/comment/create";
        //动态详情
        public static String BIG_B_shop_feed_info = "/api/feed/feed/shop-feed/info";
        //供应商动态
        public static String BIG_B_shop_feed_supplier = "/api/feed/feed/shop-feed/supplier";
        //相关商品搜索
        public static String BIG_B_product_search_like = "/api/supplier/supplier/product/search-like";
        //供应商详情
        public static String BIG_B_shop_supplier_id = "/api/supplier/supplier/${su_id}";

        //提现安全码信息
        public static String BIG_B_shop_supplierauth_info = "/api/manager/supplierauth/info";
        //查找商品列表标签
        public static String GET_ALL_P_LIST_BY_TAG = "/api/supplier/supplier/product/list-by-tags";
        //查找商品列表列表
        public static String GET_ALL_P_LIST_TAG = "/api/supplier/supplier/${su_id}/product-tag";

        public static String get_supplier_showcase = "/api/supplier/supplier/${su_id}/showcase";

        public static String get_security_by_type = "/api/manager/supplierauth/get_security";

        public static String BIG_B_wfx_follow = "/api/wfx/wfx/follow";

        public static String BIG_B_wfx_unfollow = "/api/wfx/wfx/unfollow";

        //获取更多评论
        public static String getP_Shop_Feed_comment = "/api/feed/feed/comment/shop";
        //删除feed评论
        public static String getP_Shop_Feed_comment_delete = "/api/feed/feed/comment/delete";

        public static String BIG_B_shop_follow_info = "/api/wfx/wfx/follow/info";

        public static String BIG_B_apply_shop = "/api/wfx/wfx/follow/apply-shop";

    }

    /**
     * 官方团队
     */
    public static class OFFICIAL_ACCOUNT {
        /**
         * Single fixed path with no placeholders.
         */
        public static String official_account = "/api/o-account/club/official-account/my-follow";
    }

    /**
     * The %s templates in this class are paired with the get…Url helpers below, which fill them
     * with String.format. GET_TEAM_BY_SHOP_ID instead keeps a literal ${b_id} token and is not
     * final.
     */
    public static final class TEAM {

        //团队信息
        public static final String OFFICIAL_TEAMINFO = "/api/team/club/team/official/";
        /**
         * One %s slot for the team id, filled by getTeamInfoUrl.
         */
        public static final String TEAM_INFO = "/api/team/club/team/%s";
        /**
         * Two %s slots: the post id first, then the second key, filled in that order by
         * getTEAM_POST_MODIFY_URL.
         */
        public static final String TEAM_POST_MODIFY = "/api/team_posts/club/team_posts/%s/%s";
        //团队长自己编辑团队信息
        public static final String TEAM_LEADER_EDIT = "/api/team/club/team/%s/bedit";
        //团队公告
        public static final String TEAM_LEADER_EDIT_announcement="/api/team/club/team/%s/announcement";
        // 邀请入群加入
        public static final String TEAM_INVITE = "/api/team/club/team/invite";

        //团队成员信息列表
        public static final String TEAM_MEMBER_INFO = "/api/t-member/club/member/member/info";
        /**
         * One %s slot for the invite id, filled by getAgreeInviteUrl.
         */
        public static final String AGREE_INVITE = "/api/t-member/club/member/invite/%s/agree";
        //审核列表团队审核approve_apply
        public static final String APPROVE_APPLY = "/api/t-member/club/member/apply/%s/approve";
        //拒绝进入团队
        public static final String REFUSE_APPLY = "/api/t-member/club/member/apply/%s/refuse";
        //获取团队信息
        public static String GET_TEAM_BY_SHOP_ID = "/api/team/club/b/${b_id}/teams";
        //获取团队成员列表
        public static final String TEAM_MEMBER = "/api/t-member/club/member/member";
        public static final String TEAM_CONTACT_INVITE = "/api/t-member/club/member/invite";
        //注册审核接口
        public static final String MEMBER_VERIFY = "/api/t-member/club/member/apply";
        //审核编辑修改昵称
        public static final String TEAM_MODIFY_NICK = "/api/t-member/club/member/edit-nick";
        //退出群聊
        public static final String TEAM_QUIT = "/api/t-member/club/member/quit_team";
        //批量移出群聊TEAM_BATCH_KICK_MEMBER
        public static final String TEAM_BATCH_KICK_MEMBER = "/api/t-member/club/member/batch_kick";
        //置顶首页接口
        public static final String TOPLIST = "/api/team_posts/club/team_posts/toplist";

        //==分享面板====
        //邀请页面分享
        public static final String passport = "/api/t-member/club/member/apply";

        // 分享二维码
        public static final String ADD_MEMBER_INVAID = "/invite/index/team/$team_id/source/$passport_id";

        //获得团队分组信息
        public static final String TEAM_GROUP_WHOSE = "/api/t-group/club/team-group/whose";
        //设置团长头像
        public static final String TEAM_AVATAR = "/api/t-member/club/member/member/avatar";

        //编辑产品标签
        public static final String ADD_TEAM_TAG = "/api/wfx/wfx/tproduct-tag";
        //获取团队产品标签
        public static final String TEAM_PRODUCT_CATE = "/api/wfx/wfx/tproduct-tag/list";
        //编辑团队产品标签
        public static final String TEAM_PRODUCT_TAG_BULK_EDIT = "/api/wfx/wfx/tproduct-tag/bulk-edit";
        //供应商产品分类
        public static final String PRODUCT_CATE = "/api/supplier/supplier/%s/product-category";

        public static String getTEAM_POST_MODIFY_URL(String postId, String postKey) {
            // For example, ("9", "top") gives "/api/team_posts/club/team_posts/9/top". The
            // argument order must match the slot order.
            StringBuilder psspNoHostBuilder = new StringBuilder();
            psspNoHostBuilder.append(String.format(TEAM_POST_MODIFY, postId, postKey));
            return psspNoHostBuilder.toString();
        }

        public static String getTeamInfoUrl(String team_id) {
            // For example, "42" yields "/api/team/club/team/42", and null yields ".../team/null".
            StringBuilder psspNoHostBuilder = new StringBuilder();
            psspNoHostBuilder.append(String.format(TEAM_INFO, team_id));
            return psspNoHostBuilder.toString();
        }

        public static String getTEAM_LEADER_EDITUrl(String team_id) {
            // Same single-slot formatting on the leader-edit template, so "42" gives
            // "/api/team/club/team/42/bedit".
            StringBuilder psspNoHostBuilder = new StringBuilder();
            psspNoHostBuilder.append(String.format(TEAM_LEADER_EDIT, team_id));
            return psspNoHostBuilder.toString();
        }

        //团队公告更新
        public static String getTEAM_LEADER_EDITAnnouncement(String team_id) {
            // Fills the announcement template, so "42" yields
            // "/api/team/club/team/42/announcement".
            StringBuilder psspNoHostBuilder = new StringBuilder();
            psspNoHostBuilder.append(String.format(TEAM_LEADER_EDIT_announcement, team_id));
            return psspNoHostBuilder.toString();
        }
        public static String getAPPROVE_APPLYUrl(String apply_id) {
            // For example, "a7" yields "/api/t-member/club/member/apply/a7/approve".
            StringBuilder psspNoHostBuilder = new StringBuilder();
            psspNoHostBuilder.append(String.format(APPROVE_APPLY, apply_id));
            return psspNoHostBuilder.toString();
        }

        public static String getREFUSE_APPLYUrl(String apply_id) {
            // Same as the approve helper but on the refuse template, so "a7" ends in "/a7/refuse".
            StringBuilder psspNoHostBuilder = new StringBuilder();
            psspNoHostBuilder.append(String.format(REFUSE_APPLY, apply_id));
            return psspNoHostBuilder.toString();
        }

        public static String getAgreeInviteUrl(String invite_id) {
            // For example, "i3" yields "/api/t-member/club/member/invite/i3/agree".
            StringBuilder psspNoHostBuilder = new StringBuilder();
            psspNoHostBuilder.append(String.format(AGREE_INVITE, invite_id));
            return psspNoHostBuilder.toString();
        }

        public static String getProductCate(String supplier_id) {
            // Fills the supplier id into PRODUCT_CATE, so "s5" yields
            // "/api/supplier/supplier/s5/product-category".
            StringBuilder psspNoHostBuilder = new StringBuilder();
            psspNoHostBuilder.append(String.format(PRODUCT_CATE, supplier_id));
            return psspNoHostBuilder.toString();
        }

        public static final String MEMBER_KICK =  "/api/t-member/club/member/kick";

        public static final String MEMBER_BANNED_TALK = "/api/t-member/club/member/banned";

        public static final String MEMBER_ADMIRED = "/api/t-member/club/member/admired";

        public static final String MEMBER_TEAM_RELATION = "/api/t-member/club/member/member/relation";

        public static final String MEMBER_RELATION = "/api/m-relation/club/member-relation/get-relation";

        public static final String ZMSQ_HATCH_MENTOR = "/api/manager/zmsq/hatch_mentor_static";

        public static final String ZMSQ_OWNER_TEAM = "/api/manager/zmsq/owner_team_static";

        public static final String TEAM_MEMBER_DND="/api/t-member/club/member/dnd";







    }

    /**
     * Fixed relative paths for discovery, banners, categories, search and tab listing, none with
     * placeholders.
     */
    public static final class FINDMAIN {

        public static final String GET_DISCOVERY_PROJECTS_APP = "/api/manager/discovery/projects_app";

        public static final String GET_DISCOVERY_BANNERS = "/api/manager/discovery/banners";

        public static final String PRODUCT_CATEGORY = "/api/manager/discovery/goodscat";

        public static final String GLOBAL_SEARCH = "/api/serv/serv/global/search";

        public static final String GET_APP_TAB_LIST = "/api/manager/apptab/lists";
    }

    /**
     * Mixes final and non-final fields. %s templates are filled by the helpers further down, while
     * VSHOP_INFO, SHOP_INFO and SHOP_INFO_ITEM keep literal ${...} tokens.
     */
    public static class SHOP {
        public static final String EDIT_PRODUCT_TAG = "/api/wfx/wfx/bproduct/edit-tag";
        //自己店铺商品列表
        public static final String B_PRODUCT = "/api/wfx/wfx/bproduct/list";
        //创建分享商品
        public static final String CREATE_B_PRODUCT = "/api/wfx/wfx/bproduct";
        //删除分享商品
        public static final String B_PRODUCT_DEL = "/api/wfx/wfx/bproduct/%s";
        //发布/下架分享商品
        public static final String B_PRODUCT_PUBLISH = "/api/wfx/wfx/bproduct/publish";
        //拼团店铺展示
        public static final String MYSHOP_LIST = "/api/wfx/wfx/vshop/list";

        public static String SHOP_PRODUCT_TAG_EDIT = "/api/wfx/wfx/bproduct-tag/bulk-edit";

        // 获取店铺信息
        public static final String VSHOP_INFO = "/api/wfx/wfx/vshop/${v_shop_id}";

        //ADD_TAG
        public static final String ADD_TAG = "/api/wfx/wfx/bproduct-tag";
        public static final String Edit_NAME = "/api/wfx/wfx/bproduct-tag/edit-name";
        //创建分享商品
        public static final String CREATE_B_PRODUCT_BATCH = "/api/wfx/wfx/bproduct/batch";

        //创建订单 设置价格
        public static final String CREATE_TRADE_PRICE = "/api/s-trade/s-trade/v1/set_trade_receipt_price";
        public static final String PRODUCT_TAG_LIST = "/api/wfx/wfx/bproduct-tag/list";

        public static final String MAIA_WXMINI_COVER = "/api/fresh/webapi/shop/wechat_mini_shop_thumb";

        public static String SHOP_GOODS_SOURCE = "/api/wfx/wfx/goods-source";

        public static final String B_PRODUCT_TOP = "/api/wfx/wfx/bproduct/top";

        public static final String B_PRODUCT_TOP_CANCEL = "/api/wfx/wfx/bproduct/top-cancel";

        public static String SUPPLIER_PRODUCT = "/api/supplier/supplier/product";


        public static String GetSupplierProductDetailUrl(String product_id) {

            // Joins with a plain slash and no encoding, so "7" gives
            // "/api/supplier/supplier/product/7" and null gives ".../product/null".
            return SUPPLIER_PRODUCT + "/" + product_id;
        }

//     拼团商品

        public static String PT_PRODUCT_URL = "/api/wfx/wfx/pt-product";

        /**
         * One %s slot for the group-buy product id, filled by Get_PT_SHARE_URL.
         */
        public static final String PT_SHARE_URL = "/api/wfx/wfx/pt-product/%s/b-open";

        /**
         * %1s sets a minimum width of one character, so any non-empty id is inserted unchanged.
         */
        public static String STOP_PIN_TUAN_URL = "/api/wfx/wfx/pt-product/%1s/term";

        public static String TERM_SHOP = "/api/wfx/wfx/follow/term-shop";

        public static String shop_follow_search_like = "/api/wfx/wfx/follow/goods/search-like";

        public static String shop_follow_goods_source = "/api/wfx/wfx/follow/goods-source";

        public static String shop_follow_onsale = "/api/wfx/wfx/follow/onsale";

        public static String TOP_GOODS_SOURCE = "/api/wfx/wfx/top-goods-source";

        public static String getPTProductDetailURL(String pt_product_id) {

            // Appends a "/%1s" slot to PT_PRODUCT_URL before formatting, so "5" yields
            // "/api/wfx/wfx/pt-product/5". Because PT_PRODUCT_URL is not final, the current value
            // at call time is used.
            return String.format(PT_PRODUCT_URL + "/%1s", pt_product_id);
        }
        /**
         * 拼团单品终止
         */
        public static String getStopPinTuan(String pt_product_id) {

            // For example, "5" yields "/api/wfx/wfx/pt-product/5/term".
            return String.format(STOP_PIN_TUAN_URL, pt_product_id);
        }

        public static String Get_PT_SHARE_URL(String pt_product_id) {
            StringBuilder psspNoHostBuilder = new StringBuilder();
            // For example, "5" yields "/api/wfx/wfx/pt-product/5/b-open".
            psspNoHostBuilder.append(String.format(PT_SHARE_URL, pt_product_id));
            return psspNoHostBuilder.toString();
        }

        /**
         * ${id} stays literal here; SHOP_INFO_ITEM below adds a second ${item} token after it.
         */
        public static final String SHOP_INFO = "/api/nova-shop/admin/shop/${id}";

        public static final String SHOP_INFO_ITEM = "/api/nova-shop/admin/shop/${id}/${item}";

        /**
         * 分销商品删除/api/wfx/wfx/bproduct/%s
         */
        public static String GetBProductDelUrl(String b_product_id) {
            StringBuilder psspNoHostBuilder = new StringBuilder();
            // For example, "b1" yields "/api/wfx/wfx/bproduct/b1".
            psspNoHostBuilder.append(String.format(B_PRODUCT_DEL, b_product_id));
            return psspNoHostBuilder.toString();
        }


        public static final String  Edit_TEAM_TAG_NAME = "/api/wfx/wfx/tproduct/edit-tag";

        public static final String  Edit_TEAM_PRODUCT_TAG_NAME = "/api/wfx/wfx/tproduct-tag/edit-name";

        public static final String  DEFAULT_COVERS = "/api/nova-shop/admin/shop/default-covers";

        public static String getShopShareUrl() {
            // In the PRODUCT environment the template is the shop-URL rule stored in preferences,
            // read on each call. Otherwise a fixed sandbox template carrying a {SHOP_ID} token is
            // used. Either way the one-argument replaceSpecialUrl runs on it.
            return replaceSpecialUrl(JalvaDorConstant.getEnvironmental() == JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT ? PreferenceUtil.getInstance().getShopUrlRule()
                    : "https://sandbox.shop-test.example/d/{SHOP_ID}");
        }

        public static String getShopShareUrl(String subFixUrl) {
            // Runs the caller's template through the one-argument replaceSpecialUrl only; no shop
            // id is applied.
            return replaceSpecialUrl(subFixUrl);
        }

        public static String getShopShareUrl(String subFixUrl, String shop_id) {
            // Two passes in a fixed order: the one-argument replaceSpecialUrl first, then the
            // two-argument form with shop_id on its result.
            subFixUrl = replaceSpecialUrl(subFixUrl);
            return replaceSpecialUrl(subFixUrl, shop_id);
        }

        public static String getShopMiniProgramShareUrl(String shopId) {
            // A relative page path with query parameters, not a web URL. For example, "88" yields
            // "pages/home/home?c=88&t=share". The id is not encoded.
            return "pages/home/home?c=" + shopId + "&t=share";
        }

        public static String getShopProductShareUrl(String productId) {
            // Chooses the template the same way as getShopShareUrl: the stored product rule in
            // PRODUCT, otherwise a sandbox template with a {B_PRODUCT_ID} token. It then applies
            // the same two-pass replaceSpecialUrl sequence with productId.
            String productUrlRule = JalvaDorConstant.getEnvironmental() == JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT
                    ? PreferenceUtil.getInstance().getProductUrlRule() : "https://sandbox.shop-test.example/i/{B_PRODUCT_ID}";
            productUrlRule = replaceSpecialUrl(productUrlRule);
            return replaceSpecialUrl(productUrlRule, productId);
        }

        public static String getShopProductMiniProgramShareUrl(String productId) {
            // For example, "p2" yields "pages/goods/good_detail?id=p2".
            return "pages/goods/good_detail?id="+productId;
        }

        public static String getTmpProductMiniProgramShareUrl(String productId) {
            // Same page as the product path, plus "&type=tmp". For example, "p2" yields
            // "pages/goods/good_detail?id=p2&type=tmp".
            return "pages/goods/good_detail?id="+productId+"&type=tmp";
        }

    }

    /**
     * Fixed relative paths for trade creation, conversion and detail requests; none carry
     * placeholders.
     */
    public static class TRADE {
        public static String CREATE_BY_THIRDPARTY = "/api/nova-passport/passport/b-bind-thirdparty";
        public static String CREATE_B_FOR_C = "/api/nova-trade/trade/create/b-for-c";
        public static String GET_NORMAL_WXCODE = "/api/fresh/webapi/third/share_page_code";

        //分销商下单
        public static String CREATE_S_TRADE = "/api/s-trade/s-trade/create";
        public static String CREATE_TRADE = "/api/s-trade/s-trade/v1/create";

        //为B端购买返回TMP_TRADE
        public static String TMP_TRADE_DAI = "/api/nova-trade/trade/tmp-trade/to-trade";

        public static String TMP_TRADE_CAI = "/api/s-trade/s-trade/tmp-trade/to-trade";
        //给C端显示
        public static String TMP_TRADE_TO_TRADE = "/api/s-trade/s-trade/v1/tmp-trade/to-trade";
        //得到交易明细
        public static String TRADE_DETAIL = "/api/s-trade/s-trade/v1/fullinfo/get";
        //创建微信页面页面码
        public static String SHOP_WXCODE = "/api/nova-shop-cus/admin/shop/get-wxminicode";
        //拓客页面
        public static String IS_OPEN_WXCODE = "/api/nova-shop-cus/admin/shop/check/isopen-wxmini";

        public static final String BATCH_CREATE = "/api/s-trade/s-trade/v1/batch-create";

        public static  String EXTEND_TRADE = "/api/s-trade/s-trade/v1/delayed_receipt";
    }

    public static class CUSTOMER {

        //返回客户
        public static String LIST_SHOP_CUSTOMER = "/api/nova-shop-cus/admin/shop/${shop_id}/list-shop-customer";
        /**
         * Base for the address paths below, which are concatenated from it when CUSTOMER
         * initializes.
         */
        public static String SHOP_CUSTOMER = "/api/nova-shop-cus/admin/shop/${shop_id}/shop-customer";

        /**
         * Evaluated in declaration order, so SHOP_CUSTOMER must stay above it. Reading it earlier
         * would give null and the prefix "null". The result is
         * "/api/nova-shop-cus/admin/shop/${shop_id}/shop-customer/${customer_id}/address".
         */
        public static String CREATE_ADDRESS = CUSTOMER.SHOP_CUSTOMER + "/${customer_id}/address";
        /**
         * Builds on CREATE_ADDRESS, ending in "/address/${addr_id}", and so relies on that field
         * being initialized first.
         */
        public static String DELETE_ADDRESS = CUSTOMER.CREATE_ADDRESS + "/${addr_id}";

        public static String GET_ADDRESS_DETAIl = CUSTOMER.SHOP_CUSTOMER + "/${customer_id}";

        //首次下单提交来回显当前地址

        public static String GET_ADDRESS_List = "/api/nova-passport/passport/${p_id}/address";

        /**
         * POST_ADDRESS_DEFAULT, POST_DELETE_SHOP_ADDRESS and POST_UPDATE_PASSPORT_ADDRESS hold the
         * same template, so they resolve to one path with ${p_id} and ${addr_id} tokens.
         */
        public static String POST_ADDRESS_DEFAULT = "/api/nova-passport/passport/${p_id}/address/${addr_id}";

        public static String POST_DELETE_SHOP_ADDRESS = "/api/nova-passport/passport/${p_id}/address/${addr_id}";

        public static String POST_CREATE_SHOP_ADDRESS = "/api/nova-passport/passport/${p_id}/address";

        //自己账户中非默认地址信息修改不能使用固定的addr_id
        public static String POST_UPDATE_PASSPORT_ADDRESS = "/api/nova-passport/passport/${p_id}/address/${addr_id}";

        //s—trade交易的订单详情展示
        public static String GET_S_trade = "/api/s-trade/s-trade/${t_id}";
        //私单的详情
        public static String GET_trade = "/api/nova-trade/trade/${t_id}";

        //私单的物流信息
        public static String GET_trade_sheep = "/api/nova-cart/cart/trade/shipping-price";
        //私单的物流信息
        public static String GET_S_trade_sheep = "/api/nova-cart/cart/s-trade/shipping-price";

        public static String GET_TRADE_SHIP = "/api/nova-cart/cart/v1/s-trade/shipping-price";

    }

    /**
     * Holds the same two supplierauth paths that DYNAMIC also defines.
     */
    public static class SUPPLIER_MANAGER {
        public static String SUPPLIER_AUTH_INFO = "/api/manager/supplierauth/info";
        public static String SUPPLIER_SECURITY = "/api/manager/supplierauth/get_security";
    }

    public static class SHOPCART {
        public static String UPDATE_SHOP_CART_DETAIL = "/api/nova-cart/cart/b";

        //获取下单时物流价格

        public static final String SHIPPING_PRICE = "/api/nova-cart/cart/share/shipping-price";

    }

    public static class PRODUCT {
        public static String CREATE_TMP_PRODUCT = "/api/wfx/wfx/tmp-product";

        public static String CREATE_FORWARD = "/api/serv/serv/forwards";
    }

    public static class CustomerService {
        public static String customerService = "/api/c-serv/club/customer-service/smart-switch";
    }

    /**
     * 微团微店店铺
     */
    public static class ENTERPRISE {
        public static final String COMPANY_ANALYSIS = "/api/manager/distribution/company_app_analysis";
    }

    /**
     * Invoice-list template with one %s slot, filled by GetInvoiceListURL.
     */
    public static class INVOICE {

        public static final String GET_INVOICE_LIST="/api/nova-passport/passport/%s/invoice";


        public static String GetInvoiceListURL(String p_id){
            // For example, "p1" yields "/api/nova-passport/passport/p1/invoice".
            StringBuilder psspNoHostBuilder = new StringBuilder();
            psspNoHostBuilder.append(String.format(GET_INVOICE_LIST,p_id));
            return psspNoHostBuilder.toString();
        }

    }

    public static final class REPORT {

        public static final String REPORT="/api/manager/reports/add";

    }

    public static final class TEAM_GROUP_INDEPENDENT {

        public static final String TEAM_GROUP = "/api/team-group/club/team-group/independent";

        public static final String TEAM_GROUP_APPLY = "/api/team-group/club/team-group/independent/apply";
    }


    /**
     * Computed when the outer ServerUrl class initializes, for example on the first call to any
     * outer static method. The result is the stored domain, with no scheme, plus a %s slot for the
     * apply id.
     */
    public static final String OPEN_SHOP_URL = PreferenceUtil.getInstance().getYLDomainUrl() + "/apps/vshop/apply/id/%s";

    //公告管理
    public static final String ENTERPRISE_NOTICE = "/api/team_posts/club/team_posts/notice";

    public static final String CREATE_POST = "/api/wfx/wfx/posts/create";

    public static final String POSTS_LIST = "/api/wfx/wfx/posts/list";

    public static final String GROUP_COMBINATION_CHECK = "/api/wfx/wfx/vshop/check-pt";

    public static final String GROUP_COMBINATION_LIST = "/api/wfx/wfx/pt-product/list";

    public static final String INVITE_TEAM_LIST = "/api/wfx/wfx/downstream/team";

    public static final String REGISTER_CODE_LIST = "/api/wfx/wfx/downstream/register-code";

    public static final String REGISTER_HISTORY_LIST = "/api/wfx/wfx/downstream/register-history";

    public static final String SWITCHTABLE_SUPPLIER = "/api/wfx/wfx/follow/switchable-supplier";

    /**
     * The tokens here are named placeholders, not %s slots. getOfflinePayDetailUrl builds its own
     * copy of this text rather than reading this field.
     */
    public static final String OFFLINE_PAY_DETAIL_URL = "{DOMAIN}/apps/order/offline_payinfo?trade_id={TRADE_ID}&tran_id={TRAN_id}&supplier_id={SUPPLIER_ID}";

    /**
     * 线下支付详情
     */
    public static String getOfflinePayDetailUrl(String trade_id, String tran_id, String supplier_id) {
        // The local builder shadows the static field of the same name and holds the same text, so
        // editing only the field does not change this method's output.
        StringBuilder OFFLINE_PAY_DETAIL_URL = new StringBuilder();
        OFFLINE_PAY_DETAIL_URL.append("{DOMAIN}/apps/order/offline_payinfo?trade_id={TRADE_ID}&tran_id={TRAN_id}&supplier_id={SUPPLIER_ID}");
        String replaceSub = OFFLINE_PAY_DETAIL_URL.toString();
        // replaceSpecialUrl runs before the ids are inserted, so it sees only the template tokens
        // and never the caller's ids.
        replaceSub = replaceSpecialUrl(replaceSub);
        // String.replace throws NullPointerException for a null replacement, so each of the three
        // ids must be non-null. The {TRAN_id} key must match the template's mixed case exactly.
        replaceSub = replaceSub.replace("{TRADE_ID}", trade_id);
        replaceSub = replaceSub.replace("{TRAN_id}", tran_id);
        replaceSub = replaceSub.replace("{SUPPLIER_ID}", supplier_id);
        return replaceSub;
    }

    public static final String ADD_ORDER_COMMENT = "{DOMAIN}/apps/rate/change?trade_id=%s&item_id=%s";

    public static String getAddOrderCommentUrl(String trade_id, String order_id) {
        // replaceSpecialUrl processes the template, %s slots included, and String.format then
        // fills them. For example, ("100", "200") ends in "trade_id=100&item_id=200", with
        // order_id filling the item_id slot.
        String format = replaceSpecialUrl(ADD_ORDER_COMMENT);
        return String.format(format, trade_id, order_id);
    }

    public static final String COMMENT_DETAIL = "{DOMAIN}/apps/rate/info?trade_id=%s&item_id=%s";

    public static String getCommentDetailUrl(String trade_id, String order_id) {
        // Same sequence as getAddOrderCommentUrl, but on the rate info template.
        String format = replaceSpecialUrl(COMMENT_DETAIL);
        return String.format(format, trade_id, order_id);
    }

    public static final String GET_ENCOURAGE_MONEY = "{DOMAIN}/apps/encourage/index?event_id=%s&trade_id=%s";

    public static String GetEncourageMoney(String event_id, String trade_id) {
        // Formats first and applies replaceSpecialUrl afterwards, the reverse of the comment
        // helpers, so the inserted ids also pass through replaceSpecialUrl.
        return replaceSpecialUrl(String.format(GET_ENCOURAGE_MONEY, event_id, trade_id));
    }

    //  我的代金券
    public final static String GET_VOUCHER= "/api/manager/capital/voucher";
    // 奖励金
    public final static String GET_ENCOURAGE="/api/manager/capital/encourage";

    public static String GetOpenShopUrl(String apply_id) {
        // For example, "77" yields the stored domain followed by "/apps/vshop/apply/id/77".
        return String.format(OPEN_SHOP_URL, apply_id);
    }

    public static String GetPersonInfo(String b_id){
        // Uses its own literal, identical to PERSON_INFO below, rather than the field. The
        // template goes through replaceSpecialUrl and is then formatted with b_id.
        String PERSON_INFO = replaceSpecialUrl("{DOMAIN}/apps/teams/account/b_id/%s");
        return String.format(PERSON_INFO,b_id);
    }

    public static final String PERSON_INFO = "{DOMAIN}/apps/teams/account/b_id/%s";

    public static String GetMemberInfoUrl(String team_id, String b_id, String applyId){
        // Like GetPersonInfo, it uses its own literal rather than the MEMBER_INFO field, and fills
        // the slots in the order team_id, b_id, applyId.
        String MEMBER_INFO = replaceSpecialUrl("{DOMAIN}/apps/teams/account/team_id/%s/b_id/%s/source/%s");
        return String.format(MEMBER_INFO, team_id, b_id, applyId);
    }

    public static final String MEMBER_INFO = "{DOMAIN}/apps/teams/account/team_id/%s/b_id/%s/source/%s";

    public static String getWechatGroupUrl(String group_id) {
        // Appends group_id directly to a fixed absolute address with no encoding.
        return "https://h5-app.gemii.cc/commercial/delivery?goodId=" + group_id;
    }

    public static final String PARSE_ADDRESS = "/api/manager/address/match";
    /**
     *查询表格品目
     */

    public static final String PRODUCT_CATEGORY = "/api/supplier/supplier/${supplier_id}/product-category";

    public static final String  SUPPLIER_SPECIAL  = "/api/supplier/supplier/special";

    //开放平台商品列表
    public static String   PLATFORM_PRODUCT_ALL_LIST =     "/api/supplier/supplier/product/list";

    /**
     * Carries one %s slot but has no helper here, so callers must format it themselves.
     */
    public static  String PRODUCT_SELECTION = "/api/supplier/supplier/product/selection/%s";


    public static String getHost2(){
        // Returns a fixed host with a trailing slash and no scheme, ready for a path to be
        // appended.
        StringBuilder sb = new StringBuilder();
        sb.append("shop-main.example/");
        return sb.toString();
    }



    /**
     * 获取MaiApp Domain域名版本
     */
    public static String getDomainVersionUrl() {
        StringBuilder psspNoHostBuilder = new StringBuilder();
        psspNoHostBuilder.append("https://");
        String ip_version_url = MemoryData.getIp_version_url();
        // TextUtils.isEmpty treats both null and "" as empty, so either case selects the mode URL.
        if (!TextUtils.isEmpty(ip_version_url)) {
            psspNoHostBuilder.append(ip_version_url);
        } else {
            psspNoHostBuilder.append(JalvaDorConstant.getMode().getUrl());
        }
        return psspNoHostBuilder.toString();
    }

    /**
     * 获取MaiApp H5域名版本
     */
    public static String getIndexDetailUrl() {
        StringBuilder psspNoHostBuilder = new StringBuilder();
        psspNoHostBuilder.append("https://");
        psspNoHostBuilder.append(JalvaDorConstant.getMode().getH5Domain());
        psspNoHostBuilder.append("/");
        return psspNoHostBuilder.toString();
    }
}
