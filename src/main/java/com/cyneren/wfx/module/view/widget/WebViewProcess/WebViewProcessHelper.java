/*
 * Routes calls from web pages in a WebView to native handlers. startProcessJS takes a bridge
 * method name and its JSON payload, parses the payload into a JSDataBean, and sends it to one of
 * three places: the IWebViewProcess, one of the optional listeners, or processInnerUrl.
 * processInnerUrl tests app-specific URLs against the string constants in a fixed order and calls
 * the matching process method. These URLs are the ylwfx and service prefixes, supplier paths,
 * OAuth links and Taobao links; anything else goes to onOtherUrl. Static helpers build javascript:
 * URLs for calling into the page, rewrite Taobao query strings, and fill {PLACEHOLDER} tokens in
 * URLs from stored preferences or a given value.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * One instance serves one WebView. The listeners and the native selector are optional and set
 * after construction. mProcess is used without a null check, so it must be set before
 * startProcessJS is called.
 */
public class WebViewProcessHelper {
    /**
     * processInnerUrl enters its main branch when a URL contains this text anywhere, then strips
     * every "ylwfx:" before matching the rest against the constants below.
     */
    public static final String YLWFX = "ylwfx";
    public static final String SERVICE = "service";
    public static final String LINK = "link";
    public static final String NATIVE = "native";
    public static final String CONFIG = "config";
    /**
     * From here these values are matched with startsWith against the text after "ylwfx:". A
     * shorter value that is a prefix of a longer one, such as team and teamgoodsmanager, takes
     * precedence unless the longer one is checked first or excluded explicitly.
     */
    public static final String TRANSMIT = "transmit";//禁止转发
    public static final String REPORT = "report";//举报
    public static final String MEMBER = "member";//查看会员
    public static final String TAKEORDER = "takeorder";//客人下单
    public static final String BATCHORDER = "batchorder";//批量下单
    public static final String SETTING = "setting";//设置
    public static final String GOODS = "goods";//商品
    public static final String GOODSMANAGER_MMZL = "goodsmanager_mmzl";//企业商城商品管理
    public static final String SUPPLIER = "supplier";//代理商
    public static final String POSTS = "posts";//找话题
    public static final String TEAM = "team";//粉友管理
    public static final String INVITE_TEAM_LIST = "inviteteamlist";//邀请加入团队
    public static final String AGENTSUPPLY = "agentsupply";//库存预警商品
    public static final String TEAMINDEX = "teamindex";//客服会员管理・用户
    public static final String PRESONINFO = "personinfo";//查看用户信息
    public static final String SENDTOPIC = "sendtopic";//话题详情
    public static final String ORDER_INFO = "orderinfo";//订单
    public static final String CUSTOMERINFO = "customerinfo";//客户
    public static final String TEAMINFO = "teaminfo";//团队信息
    public static final String TEAMMEMBER_INFO = "teammemberinfo";//团队成员
    public static final String CHAT = "chat";//聊天
    public static final String QIYUCHAT = "qiyuchat";
    public static final String SHOPCART = "shopcart";//购物车
    public static final String DISCOVER = "discover";//全网热卖
    public static final String ALLGOODS = "allgoods";//做自己的微店
    public static final String ORDER_LIST = "orderlist";//订单管理
    public static final String MY_CAPITAL = "mycapital";//我的资产
    public static final String CUSTOMER_LIST = "customerlist";//客户
    public static final String REPOSITORY = "repository";//云仓
    public static final String RECENTSALE = "recentsale";//今日销售
    public static final String GLOBAL_SEARCH = "globalsearch";//全局搜索
    public static final String ADD_PEOPLE = "addpeople";//找会员
    public static final String SHOP_MANAGE = "fxshopindex";//店铺管理
    public static final String MY_SHOP = "myshopindex";//我的店铺
    public static final String PUBLISH_PRODUCT = "fxpublishproduct";// 发布产品
    public static final String PRE_STORE_GOODS = "prestoregoods";//商品预存
    public static final String FXEDIT_PRODUCT = "fxeditproduct";//编辑产品
    public static final String ACHIEVEMENT_INFO = "achieveinfo";//业绩详情
    public static final String TEAM_GOODS_MANAGER = "teamgoodsmanager";//团队商品管理
    public static final String GROUP_COMBINATION = "pintuanindex";//拼团首页
    public static final String GROUP_COMBINATION_CREATE = "createpintuan";//创建拼团
    public static final String CREATE_ORDER = "createorder";//创建订单
    public static final String PAY_VIEW = "payview";//创建支付页面
    public static final String ENTERPRISE_SHOP_SETTING = "shopsetting_mmzl";//企业商城店铺设置
    public static final String SHOP_SETTING = "shopsetting";//云小店店铺设置
    public static final String FULLSCREEN = "fullscreen";//全屏
    public static final String MEMBER_SOURCE_TOPICINDEX = "topicindex";//会员来源话题首页
    /**
     * Holds the same text as TEAM, and MEMBER_SOURCE_TOPICINDEX holds the same text as TOPICINDEX,
     * so each pair is interchangeable wherever it is compared.
     */
    public static final String MEMBER_SOURCE_TEAM = "team";//会员来源团队
    public static final String ENTHOME = "enthome";//企业首页
    public static final String MEMBER_SOURCE_TOPICINFO = "topicinfo";//会员来源话题详情页面
    public static final String ZMSQP_RODUCTLIST = "zmsq_productlist";//自贸商圈分类产品列表
    public static final String BRANDLIST = "brandlist";
    public static final String BRANDPRODUCTLIST = "brandproductlist";
    public static final String ENTMY = "entmy";
    public static final String YLWFX_SHARE = "ylwfx:share";
    public static final String ENTER_APP = "enterApp";
    public static final String PASTE = "paste";
    public static final String WEB_VIEW = "webView";
    public static final String TEAM_LIST = "teamlist";//我的团队
    public static final String LAUNCHMINIPROGRAM = "launchminiprogram";
    /**
     * These ylwfx:-prefixed names are compared whole, prefix included, as bridge method names in
     * startProcessJS rather than as URLs.
     */
    public static final String YLWFX_PRODUCT_SELECT = "ylwfx:productSelect";//选择产品
    public static final String YLWFX_SHOP_PRODUCT_SELECT = "ylwfx:shopProductSelect";//从自己的店铺选
    /**
     * Matched with contains against the whole URL, so these paths are recognised on any host.
     */
    public static final String FIND_PRODUCTDETAILURL = "supplier/show/";//发现 产品详情
    public static final String FIND_SHOPHOMEURL = "supplier/sindex/";//发现 供货商
    public static final String TOPICINDEX = "topicindex";//众料会话题个人页面
    public static final String KEY_LOGOUT = "ylwfx:logout";//7鱼退出登录
    public static final String TELPHONE = "telphone";
    public static final String QQ = "qq";
    /**
     * JS_SHARE and DEFAULT_SHARE_PAGE hold the same text but are tested in different places. The
     * first is a bridge method name in startProcessJS; the second is a prefix after "ylwfx:" in
     * processInnerUrl.
     */
    public static final String JS_SHARE = "share";//分享给朋友
    public static final String DEFAULT_SHARE_PAGE = "share";//默认分享页面

    public static final String PHOTO_UPLOAD = "upload";
    public static final String PHOTO_PREVIEW = "preview";
    public static final String PHOTO_CHOOSE = "choose";


    public static final String PAGE_TYPE = "pageType";
    public static final String TAOBAO_COM = "taobao.com";

    /**
     * Bridge method names matched exactly by the switch in startProcessJS.
     */
    public static final String NATIVE_SELECTOR = "nativeSelector";
    public static final String CONFIG_RIGHTBAR_BUTTONITEMS = "configRightBarButtonItems";
    public static final String SHOW_PAGE = "showPage";
    public static final String SYSTEM_PHOTO = "systemPhoto";
    public static final String PREVIEW_IMAGE = "previewImage";
    public static final String SHOW_SHAREMENU = "showShareMenu";
    public static final String HIDE_SHAREMENU = "hideShareMenu";

    /**
     * Written in place of the pid query parameter by getSpecialTaoBaoUrl.
     */
    public static final String TAOBAO_PID = "YOUR_TAOBAO_PID";
    /**
     * Set only when the WebView is not in edit mode; otherwise mActivity, mWebView and mProcess
     * stay null.
     */
    private Activity mActivity;
    private WebView mWebView;
    private IWebViewProcess mProcess;
    /**
     * Optional listeners. startProcessJS null-checks them and silently drops the matching calls
     * when they are unset.
     */
    private HandleRightButtonListener mHandleRightButtonListener;
    private HandleShareMenuListener mListener;
    /**
     * Passed through unchanged to onNativeSelector, even when null.
     */
    private NativeSelectorMethod mNativeSelectorMethod;

    public void setNativeSelector(NativeSelectorMethod nativeSelectorMethod) {
        mNativeSelectorMethod = nativeSelectorMethod;
    }

    public void setShareMenuHandleListener(HandleShareMenuListener listener) {
        mListener = listener;
    }

    public void setHandleRightButtonListener(HandleRightButtonListener handleRightButtonListener) {
        mHandleRightButtonListener = handleRightButtonListener;
    }

    /**
     * Receives the button list parsed from a configRightBarButtonItems payload; it is null when
     * the JSON had no buttons field.
     */
    public static interface HandleRightButtonListener {
        void onRightButton(List<JSDataBean.Buttons> buttons);
    }
    /**
     * onShare gets the ShareInfo built from a ylwfx:share payload, and the other two mirror the
     * showShareMenu and hideShareMenu calls.
     */
    public static interface HandleShareMenuListener {
        void onShare(ShareInfo info);
        void onShowShareMenu();
        void onHideShareMenu();
    }


    /**
     * The WebView's context must be an Activity, or the cast below throws ClassCastException. In
     * the layout editor the constructor returns before assigning any field.
     */
    public WebViewProcessHelper(WebView webView, IWebViewProcess process) {
        if (webView.isInEditMode()) {
            return;
        }
        this.mProcess = process;
        this.mWebView = webView;
        mActivity = (Activity) webView.getContext();

    }

    /**
     * Replaces the handler for all later calls.
     */
    public void setProcess(IWebViewProcess process) {
        this.mProcess = process;
    }

    /**
     * 分发处理 JS 调用函数，上层控制某些函数是否处理
     *
     * @param name 方法名
     * @param data 数据
     */
    public void startProcessJS(String name, String data) {
        //处理动作
        if (data == null) {
            // A null payload drops the call entirely, even for names such as showShareMenu that
            // never read the payload.
            return;
        }
        // parseData returns null when data is not valid JSON for JSDataBean; only the default
        // branch checks bean for null.
        JSDataBean bean = parseData(data);
        // Names are matched exactly. Cases that need raw fields pass data as the original string;
        // others read the parsed bean.
        switch (name) {
            case ENTER_APP:
                mProcess.onEnterApp(mActivity);
                break;
            case NATIVE_SELECTOR:
                mProcess.onNativeSelector(mWebView,mActivity,data,mNativeSelectorMethod);
                break;
            case YLWFX_PRODUCT_SELECT: {
                mProcess.onProductSelect(mActivity, data);
                break;
            }
            case YLWFX_SHOP_PRODUCT_SELECT: {
                mProcess.onShopProductSelect(mActivity, data);
                break;
            }
            case JS_SHARE: {
                mProcess.onPageShare(mActivity, data);
                break;
            }
            case WEB_VIEW: {
                // Opens bean.url in a new web view screen with the given pageType; the boolean
                // result is ignored here.
                newWebViewActivity(bean.url,bean.pageType);
                break;
            }//打开新的webview 页面
            case CONFIG_RIGHTBAR_BUTTONITEMS: {
                if(null != mHandleRightButtonListener){
                    mHandleRightButtonListener.onRightButton(bean.buttons);
                }
                break;
            }//配置右上角按钮
            case SHOW_PAGE:{
                // mActivity is typed Activity, so this resolves to the full router, not the
                // Context overload that only handles brandproductlist.
                processInnerUrl(mWebView, mActivity, bean.url, mProcess);
                break;
            }
            case SYSTEM_PHOTO: {
                mProcess.onChooseImage(mActivity, data);
                break;
            }
            case PREVIEW_IMAGE: {
                mProcess.onImageShow(mActivity, bean);
                break;
            }
            case SERVICE: {
                // Same routing as showPage, but on the payload's action field instead of url.
                WebViewProcessHelper.processInnerUrl(mWebView, mActivity, bean.action, mProcess);
                break;
            }
            case YLWFX_SHARE:
                // The payload is parsed again with org.json and the share_* keys are read
                // directly; optString yields an empty string for a missing key.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String share_image = jsonObject.optString("share_image");
                    String share_title = jsonObject.optString("share_title");
                    String share_desc = jsonObject.optString("share_desc");
                    String share_url = jsonObject.optString("share_url");
                    String share_type = jsonObject.optString("share_type");
                    String shareCopyContent = jsonObject.optString("share_copy_content");

                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setTitle(share_title);
                    shareInfo.setShare_infourls(share_url);
                    shareInfo.setMessage(share_desc);
                    shareInfo.setImgPath(share_image);
                    // share_type must be an integer string. A missing or non-numeric value makes
                    // Integer.valueOf throw, the catch logs it, and onShare is never called. For
                    // example "2" sets type 2, while an absent key gives "" and aborts the share.
                    shareInfo.setShare_type(Integer.valueOf(share_type));
                    shareInfo.setShare_copy_content(shareCopyContent);

                    if (null != mListener){
                        mListener.onShare(shareInfo);
                    }
                } catch (Exception e) {
                    MLog.printStackTrace(e);
                }
                break;
            // showShareMenu and hideShareMenu carry no fields but still need a non-null data to
            // reach this switch.
            case SHOW_SHAREMENU:
                if (null != mListener){
                    mListener.onShowShareMenu();
                }
                break;
            case HIDE_SHAREMENU:
                if (null != mListener){
                    mListener.onHideShareMenu();
                }
                break;
            default: {
                // Unknown names are forwarded only when the payload parsed and carried a non-empty
                // url; otherwise the call is dropped.
                if (bean != null && !TextUtils.isEmpty(bean.url)) {
                    //其他 URL
                    mProcess.onJSOtherUrl(mWebView, mActivity, bean.url);
                }
                break;
            }
        }
    }

    /**
     * 本地调用 JS 方法
     */
    public static String getJsLoadUrl(String action) {
        // The action name is quoted and passed both as the first argument and to __yl_bridge_exec.
        // For action foo the result is
        // javascript:android.__yl_bridge_invoke('foo',android.__yl_bridge_exec('foo')).
        String url = "javascript:android.__yl_bridge_invoke" + "(" + "'" + action + "'" + "," + "android.__yl_bridge_exec('" + action + "'))";
        return url;
    }

    public static String getJsLoadUrlByTotal(String action) {
        // Same shape without quotes, so action is inserted as a raw JavaScript expression. Passing
        // 'foo' with its own quotes yields the same string as getJsLoadUrl("foo").
        String url = "javascript:android.__yl_bridge_invoke" + "(" + action + "," + "android.__yl_bridge_exec(" + action + "))";
        return url;
    }

    private JSDataBean parseData(String data) {
        JSDataBean bean = null;
        try {
            // Any parse failure is logged and returned as null instead of being thrown to the
            // caller.
            bean = JSON.parseObject(data, JSDataBean.class);
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return bean;
    }

    public boolean newWebViewActivity(String url,String pageType){
        // Always returns true; no failure is reported from here.
        UiHelper.startYLBaseWebViewActivity(mActivity,url,pageType);
        return  true;
    }

    public static boolean processInnerUrl(WebView webView, Activity activity, String urlContent, IWebViewProcess process) {
        // Overload with no goodsIds; only the brandproductlist branch reads that argument.
        return processInnerUrl(webView, activity, urlContent, null,process);
    }
    /**
     * native处理接口
     */
    public static boolean processInnerUrl(WebView webView, Activity activity, String urlContent, String goodsIds, IWebViewProcess process) {
        MLog.e("processInnerUrl", "urlContent=====>" + urlContent);
        // The test is contains, not startsWith, so a URL with ylwfx anywhere, even inside a query
        // string, is taken by this branch. replace then removes every "ylwfx:", so
        // "ylwfx:goods?id=3" leaves "goods?id=3".
        if (urlContent.contains(YLWFX)) {
            String valueStr = urlContent.replace(YLWFX + ":", "");
            // The tests below run top to bottom, so order decides overlaps: a value must be tested
            // before any shorter value that is its prefix.
            if (valueStr.startsWith(TRANSMIT)) {
                //禁止转发
                process.onTransmit(activity, urlContent);

            } else if (valueStr.startsWith(TAKEORDER)) {
                //客人下单
                process.onTakeOrder(activity, urlContent);

            } else if (valueStr.startsWith(BATCHORDER)) {
                //批量下单
                process.onBatchOrder(activity, urlContent);

            } else if (valueStr.startsWith(SETTING)) {
                //打开个人中心设置页
                process.onSetting(activity, urlContent);

            } else if (valueStr.startsWith(GOODS)) {
                // goodsmanager_mmzl also starts with goods, so it is separated here by a contains
                // check inside the goods branch.
                if(valueStr.contains(GOODSMANAGER_MMZL)){
                    //企业商城店铺商品管理
                    process.onEnterpriseShopManage(activity, urlContent);
                }else {
                    //商品
                    process.onGoods(activity, urlContent);
                }

            } else if (valueStr.startsWith(SUPPLIER)) {
                process.onSupplier(activity, urlContent);

            } else if (valueStr.startsWith(POSTS)) {
                //微话题
                process.onPosts(activity, urlContent);

            } else if (valueStr.startsWith(TEAM) && !valueStr.startsWith(TEAM_GOODS_MANAGER)) {
                // teamlist, teamindex, teaminfo and teammemberinfo all start with team and are
                // told apart by contains. teamgoodsmanager is excluded above so it falls through
                // to its own branch further down. For example "teammemberinfo?id=7" does not
                // contain teaminfo, so it reaches onTeamMemberInfo.
                if (valueStr.contains(TEAM_LIST)) {
                    //我的团队列表
                    process.onTeamList(activity);
                } else if (valueStr.contains(TEAMINDEX)) {
                    //客服会话会员
                    process.onTeamIndex(activity,urlContent);
                } else if(valueStr.contains(TEAMINFO)) {
                    process.onTeamInfo(activity,urlContent);
                } else if(valueStr.contains(TEAMMEMBER_INFO)){
                    process.onTeamMemberInfo(activity,urlContent);
                } else{
                    //团队
                    process.onTeam(activity,urlContent);
                }

            }else if (valueStr.startsWith(INVITE_TEAM_LIST)) {
                //邀请加入团队
                process.onInviteTeam(activity,urlContent);
            }else if (valueStr.startsWith(AGENTSUPPLY)) {
                //库存预警商品
                process.onAgentSupply(activity,urlContent);
            }else if (valueStr.startsWith(REPORT)) {
                //举报
                process.onReport(activity,urlContent);
            } else if (valueStr.startsWith(PRESONINFO)) {
                //个人信息
                process.onPersonInfo(activity, urlContent);
            } else if (valueStr.startsWith(MEMBER)) {
                // Every test in this chain is a prefix check except mycapital and customerlist,
                // which use equals. A trailing query string such as "mycapital?x=1" therefore
                // matches no branch.
                process.onMember(activity, urlContent);

            } else if (valueStr.startsWith(SENDTOPIC)) {
                //话题详情
                process.onSendtopic(activity, urlContent);

            } else if (valueStr.startsWith(ORDER_INFO)) {
                //订单详情
                process.onOrderInfo(activity, urlContent);

            } else if (valueStr.startsWith(CUSTOMERINFO)) {
                //客户详情
                process.onCustomerInfo(activity, urlContent);

            } else if (valueStr.startsWith(CHAT)) {
                //客服聊天
                process.onChat(activity, urlContent);
            } else if (valueStr.startsWith(QIYUCHAT)) {
                //七鱼客服聊天
                process.onQIYUChat(activity, urlContent);
            } else if (valueStr.startsWith(SHOPCART)) {
                // 购物车
                process.onShopCart(activity, urlContent);

            } else if (valueStr.startsWith(DISCOVER)) {
                // 全网热卖
                process.onDiscover(activity, urlContent);

            } else if (valueStr.startsWith(ALLGOODS)) {
                // 做自己的微店
                process.onAllGoods(activity, urlContent);

            } else if (valueStr.startsWith(ORDER_LIST)) {
                // 订单管理
                process.onOrderList(activity, urlContent);

            } else if (valueStr.equals(MY_CAPITAL)) {
                //我的资产
                process.onMyCapital(activity);

            } else if (valueStr.equals(CUSTOMER_LIST)) {
                //客户
                process.onCustomerList(activity);

            } else if (valueStr.startsWith(REPOSITORY)) {
                //云仓
                ToastUtil.showMessage(activity, "功能开发中!");

            } else if (valueStr.startsWith(RECENTSALE)) {
                //今日销售
                process.onRecentSale(activity, urlContent);

            } else if (valueStr.startsWith(GLOBAL_SEARCH)) {
                //全局搜索
                process.onGlobalSearch(activity);

            } else if (valueStr.startsWith(ADD_PEOPLE)) {
                //找会员
                process.onAddPeople(activity, urlContent);

            } else if (valueStr.startsWith(SHOP_MANAGE)) {
                //店铺管理
                process.onShop(activity,urlContent);

            }  else if (valueStr.startsWith(MY_SHOP)) {
                //我的店铺
                process.onMyShop(activity,urlContent);


            } else if (valueStr.startsWith(PUBLISH_PRODUCT)) {
                //发布产品
                process.onPublishProduct(activity,urlContent);


            }  else if (valueStr.startsWith(FXEDIT_PRODUCT)) {
                //编辑产品
                process.onEditProduct(activity,urlContent);


            } else if (valueStr.startsWith(DEFAULT_SHARE_PAGE)) {
                //分享出去
                process.onOpenSharePage(activity, urlContent);
            } else if (valueStr.startsWith(ACHIEVEMENT_INFO)) {
                //业绩详情
                process.onOpenAchievement(activity, urlContent);
            } else if(valueStr.startsWith(GROUP_COMBINATION)) {
                // Further down, shopsetting_mmzl is tested before shopsetting because shopsetting
                // is its prefix; in the other order enterprise settings would reach onShopSetting.
                process.onGroupCombination(activity, urlContent);
            } else if(valueStr.startsWith(GROUP_COMBINATION_CREATE)) {
                process.onCreateGroupCombination(activity, urlContent);
            } else if (valueStr.startsWith(CREATE_ORDER)) {
                //创建订单
                process.onCreateOrder(activity, urlContent);
            } else if (valueStr.startsWith(TEAM_GOODS_MANAGER)) {
                //团队商品管理
                process.onStartTeamGoodsManage(activity,urlContent);
            }else if (valueStr.startsWith(PRE_STORE_GOODS)) {
                //商品预存
                process.onPreStoreGoods(activity,urlContent);
            }else if (valueStr.startsWith(ENTERPRISE_SHOP_SETTING)) {
                //企业商城店铺设置
                process.onEnterpriseShopSetting(activity,urlContent);
            }else if(valueStr.startsWith(SHOP_SETTING)){
                //云小店系统店铺设置
                process.onShopSetting(activity,urlContent);
            }else if (valueStr.startsWith(PAY_VIEW)) {
                //支付
                process.onPayView(activity,urlContent);
            } else if(valueStr.startsWith(ENTHOME)){
                //企业首页
                process.onEntHome(activity,urlContent);
            }else if(valueStr.startsWith(BRANDLIST)){
                //品牌列表
                process.onBrandList(activity,urlContent);
            }else if(valueStr.startsWith(BRANDPRODUCTLIST)){
                //品牌商产品列表
                process.onBrandProductList(activity,urlContent,goodsIds);
            }else if(valueStr.startsWith(ENTMY)){
                //企业我的
                process.onEntMy(activity,urlContent);
            }else if(valueStr.contains("launchminiprogram")){
                // Matched with contains rather than startsWith, so launchminiprogram may appear
                // anywhere after the prefix.
                process.onLaunchMiniProgram(activity,urlContent);
            }
            // Returned even when no branch matched, so an unrecognised ylwfx URL is consumed
            // without reaching onOtherUrl.
            return true;
        }else if(urlContent.startsWith(SERVICE + ":")){
            // Unlike the ylwfx branch, this requires the service: prefix at the very start of the
            // URL.
            String valueStr = urlContent.replace(SERVICE + ":", "");
            if (valueStr.startsWith(TELPHONE)) {
                //拨打电话
                process.onTel(activity, urlContent);

            } else if (valueStr.startsWith(QQ)) {
                //拨打QQ
                process.onQQ(activity, urlContent);

            }else if(valueStr.startsWith(PASTE)){
                //复制
                process.onPaste(activity,urlContent);
            }
            // Also returned when the value matches none of telphone, qq or paste.
            return true;
        }else if(urlContent.contains(FIND_PRODUCTDETAILURL)){
            //跳转产品详情
            process.onFindProductDetailUrl(activity,urlContent);
        }else if(urlContent.contains(FIND_SHOPHOMEURL)){
            //跳转供货商首页
            process.onFindShopHomeUrl(activity,urlContent);
        } else if (urlContent.contains("/oauth/authorize")) {
            // Only hosts accepted by WebViewUtil.containsHost reach onOauth, and only when a
            // WebView is given. Otherwise nothing is called, but the method still returns true at
            // the end.
            String host = Uri.parse(urlContent).getHost();
            if (webView != null && WebViewUtil.containsHost(host)) {
                //授权页面处理
                process.onOauth(webView, activity, urlContent);
            }
        } else if (urlContent.contains(TAOBAO_COM)) {
            if (urlContent.startsWith("taobao://")) {
                // 通过淘宝 scheme 打开淘宝 app
                process.onTaoBaoApp(activity, urlContent);
                return true;
            }
            return process.onOtherUrl(webView, activity, urlContent);
        } else return process.onOtherUrl(webView, activity, urlContent);
        // Reached from the supplier-path and OAuth branches, which report the URL as handled.
        return true;
    }

    /**
     * Chosen over the Activity overload when the caller's static type is Context. It handles only
     * brandproductlist after "ylwfx:" and returns true for every input, including URLs it ignores.
     */
    public static boolean processInnerUrl(WebView webView, Context context, String urlContent, IWebViewProcess process) {
        MLog.e("processInnerUrl", "urlContent=====>" + urlContent);
        if (urlContent.contains(YLWFX)) {
            String valueStr = urlContent.replace(YLWFX + ":", "");
             if (valueStr.startsWith(BRANDPRODUCTLIST)){
                //品牌商产品列表
                process.onBrandProductList(context,urlContent,null);
            }
        }
        return true;
    }

    public static String getSpecialTaoBaoUrl(Uri uri) {
        // Rebuilds the query so that only pid changes. Each name is visited once and
        // getQueryParameter returns its first value, so repeated keys collapse. For example
        // "a=1&a=2&pid=x" becomes a=1 plus pid set to TAOBAO_PID, with values encoded again by
        // appendQueryParameter.
        Set<String> paramsName = uri.getQueryParameterNames();
        // clearQuery drops the original query but keeps the scheme, host, path and fragment.
        Uri.Builder uriBuilder = uri.buildUpon().clearQuery();

        for (String key : paramsName) {
            String value;
            if (key.equals("pid")) {
                value = TAOBAO_PID;
            } else {
                value = uri.getQueryParameter(key);
            }
            uriBuilder.appendQueryParameter(key, value);
        }

        uri = uriBuilder.build();

        return uri.toString();
    }

    /**
     * 一些业务整合
     *
     * @param context
     * @param urlType
     * @param urlContent
     */
    public static void processUrl(Context context, String urlType, String urlContent) {
        // NATIVE and SERVICE both go through the Activity router with no WebView and a fresh
        // BaseWebViewProcess, so context must be an Activity or the cast throws. With a null
        // WebView the OAuth branch never calls onOauth. "menu" does nothing, and unknown types are
        // ignored.
        if (NATIVE.equals(urlType)) {
            //类似于服务号协议
            WebViewProcessHelper.processInnerUrl(null, (Activity) context, urlContent, new BaseWebViewProcess());
        } else if (SERVICE.equals(urlType)) {
            WebViewProcessHelper.processInnerUrl(null, (Activity) context, urlContent, new BaseWebViewProcess());
        } else if ("menu".equals(urlType)) {
            //webview

        } else if (LINK.equals(urlType)) {
            //第三方
            UiHelper.startYLBaseWebViewActivity(context, urlContent);
        }
    }

    /**
     * Without content only the profile placeholders are filled.
     */
    public static String replaceSpecialUrl(String urlContent) {
        return replaceSpecialUrl(urlContent, null);
    }

    public static String replaceSpecialUrl(String urlContent, String content) {
        // Empty or null input is returned unchanged.
        if (TextUtils.isEmpty(urlContent)) {
            return urlContent;
        } else {
            // The two modes exclude each other. With empty content the profile placeholders are
            // filled from PreferenceUtil and item placeholders stay; with content every item
            // placeholder gets that same value and profile ones stay. For example
            // "{DOMAIN}/shop/{SHOP_ID}" without content takes both values from preferences, and an
            // empty preference leaves its token in place.
            if (TextUtils.isEmpty(content)) {
                urlContent = replaceRegexToKey(urlContent, "{DOMAIN}", PreferenceUtil.getInstance().getYLDomainUrl());
                urlContent = replaceRegexToKey(urlContent, "{SUPPLIER_ID}", PreferenceUtil.getInstance().getSupplierId());
                urlContent = replaceRegexToKey(urlContent, "{SHOP_ID}", PreferenceUtil.getInstance().getShopId());
                urlContent = replaceRegexToKey(urlContent, "{PASSPORT_ID}", PreferenceUtil.getInstance().getPassport_id());
                urlContent = replaceRegexToKey(urlContent, "{MAIFOU_DOMAIN}", PreferenceUtil.getInstance().getMaiFouDomain());
                urlContent = replaceRegexToKey(urlContent, "{SUPPLIER_TITLE}", PreferenceUtil.getInstance().getSupplierTitle());
            } else {

                // {GOODS} cannot match inside {GOODS_URL} because of its closing brace, so the
                // order of these calls does not matter. For example "p?id={GOODS_ID}" with content
                // "42" gives "p?id=42".
                urlContent = replaceRegexToKey(urlContent, "{GOODS}", content);
                urlContent = replaceRegexToKey(urlContent, "{GOODS_URL}", content);
                urlContent = replaceRegexToKey(urlContent, "{GOODS_ID}", content);
                urlContent = replaceRegexToKey(urlContent, "{SUPPLIER}", content);
                urlContent = replaceRegexToKey(urlContent, "{SUPPLIER_URL}", content);
                //TEAM_ID、B_PRODUCT_ID两个参数适用于mmzl（企业商城）
                urlContent = replaceRegexToKey(urlContent, "{TEAM_ID}", content);
                urlContent = replaceRegexToKey(urlContent, "{B_PRODUCT_ID}", content);

                //V_SHOP_ID适用于众料会(topicIndex)
                urlContent = replaceRegexToKey(urlContent, "{V_SHOP_ID}", content);
            }
        }
        return urlContent;
    }

    /**
     * 替换字符串中的字符
     *
     * @param urlContent 带替换内容
     * @param keyValue   需要替换的字符
     * @param content    替换之后的字符
     * @return 替换后的字符串
     */
    public static String replaceRegexToKey(String urlContent, String keyValue, String content) {
        // This uses String.replace, which is literal, so braces need no escaping and every
        // occurrence is replaced. An empty replacement skips the change and leaves the token. For
        // example replaceRegexToKey("a{X}b{X}", "{X}", "") returns the input unchanged, while "1"
        // gives "a1b1".
        if (!TextUtils.isEmpty(urlContent) && !TextUtils.isEmpty(content) && urlContent.contains(keyValue)) {
            urlContent = urlContent.replace(keyValue, content);
        }
        return urlContent;
    }
}
