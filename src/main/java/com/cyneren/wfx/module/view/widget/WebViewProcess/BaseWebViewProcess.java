/*
 * Turns commands from a web page into native app actions. Most commands arrive as "ylwfx:" strings
 * carrying key=value pairs or a JSON payload; the rest are whole URLs. Each handler pulls its
 * values out with the static helpers at the bottom. getParamByKey reads keyed values, and
 * getSingleParam reads a positional colon segment when the key is absent. The handler then opens a
 * screen through UiHelper or an Intent, shows a share or pay dialog, posts an EventBus event, or
 * loads the URL into the WebView. The only instance state is payWayWindow, which onPayView sets
 * and onViewResume later reaches. onOauth loads the page with a signed agent header, using a
 * cached token or fetching a new one first.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.AchievementBean;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.JS_ShareBean;
import com.cyneren.wfx.bean.ProductSelectJsData;
import com.cyneren.wfx.bean.brand.BrandBean;
import com.cyneren.wfx.bean.dynamic.Feed_Img;
import com.cyneren.wfx.bean.my.Account;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.MD5Util;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.comm.event.ProductSelectEvent;
import com.cyneren.wfx.comm.event.ShopProductStateEvent;
import com.cyneren.wfx.comm.qiyukf.QiyuHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.achievement.AchievementFragment;
import com.cyneren.wfx.module.dynamic.PicturesActivity;
import com.cyneren.wfx.module.find.FindMainSearchActivity;
import com.cyneren.wfx.module.mine.MyCustomerActivity2;
import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;
import com.cyneren.wfx.module.mine.MyOrder.MyOrdersListActivity;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.product.ProductDetailActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.share.ShareInfoFromJS;
import com.cyneren.wfx.module.view.share.WebViewSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.OrderPayWayWindow;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;
import com.cyneren.wfx.module.view.widget.pay.BasePayWayPresenter;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebViewProcess implements IWebViewProcess {
    /**
     * The pay window most recently built by onPayView. Each call replaces it; it is kept so
     * onViewResume can reach a window that is still open.
     */
    private OrderPayWayWindow payWayWindow;


    @Override
    public void onTransmit(Activity activity, String url) {
        // getParamByKey returns "" for an absent key, so the started activity gets empty strings
        // rather than null when the page omits an id.
        String goodId = getParamByKey("good_id", url);
        String team_id = getParamByKey("team_id", url);
        UiHelper.startCreateForwardActivity(activity, goodId, team_id);
    }

    @Override
    public void onTakeOrder(Activity activity, String url) {
        String goodId = getParamByKey("good_id", url);
        String team_id = getParamByKey("team_id", url);

        String isSpecial = getParamByKey("is_special", url);

        // Only the exact string "1" marks the order special; an absent key or any other value
        // gives false.
        boolean isSpecialBoolean = "1".equals(isSpecial);

        int type = 0;
        String takeordertype = getParamByKey("takeordertype", url);
        // Only takeordertype "2" turns on the first flag passed to startOrderMainActivity; type
        // exists just to feed that comparison.
        if ("2".equals(takeordertype))
            type = 1;
        UiHelper.startOrderMainActivity(activity, type == 1, goodId, team_id, isSpecialBoolean);
    }

    @Override
    public void onSetting(Activity activity, String url) {
        Intent intent = new Intent(activity, MySettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onGoods(Activity activity, String url) {
        String productId = getParamByKey("good_id", url);
        // When good_id is absent, the id is taken positionally. For example, "ylwfx:goods:88"
        // yields segment 2, "88".
        productId = TextUtils.isEmpty(productId) ? getSingleParam(url, 2) : productId;
        String team_id = getParamByKey("team_id", url);
        String supportType = getParamByKey("support_type", url);
        int support_type_i = 0;
        // A present support_type is parsed with Integer.valueOf without a digit check, so it has
        // to be numeric; the value 1 marks the product special.
        if (!TextUtils.isEmpty(supportType))
            support_type_i = Integer.valueOf(supportType);
        boolean isSpecial = (support_type_i == 1);
        UiHelper.startProductDetail(activity, team_id, isSpecial, productId);
    }

    @Override
    public void onSupplier(Activity activity, String url) {
        //ylwfx:supplier:1047
        String supplier_id = getParamByKey("supplier_id", url);
        // For the bare form above there is no supplier_id key, so getSingleParam splits on ':' and
        // returns the third segment, 1047.
        supplier_id = TextUtils.isEmpty(supplier_id) ? getSingleParam(url, 2) : supplier_id;
        UiHelper.startSupplierTeamHostActivityBySupplierId(activity, supplier_id);
    }

    @Override
    public void onPosts(Activity activity, String url) {
        // 原贴 ylwfx:posts:posts_id=147719
        String postId = getParamByKey("posts_id", url);
        // The keyed lookup handles the form shown above. A bare "ylwfx:posts:147719" has no key
        // and falls back to segment 2.
        postId = TextUtils.isEmpty(postId) ? getSingleParam(url, 2) : postId;
        UiHelper.startIndexDetailActivity(activity, postId);
    }

    @Override
    public void onTeam(Activity activity, String url) {
        String teamId = getParamByKey("team_id", url);
        teamId = TextUtils.isEmpty(teamId) ? getSingleParam(url, 2) : teamId;
        UiHelper.startTeamBusinessPage(activity, "", "", teamId);
    }

    @Override
    public void onInviteTeam(Activity activity, String url) {
        UiHelper.startInviteTeamListActivity(activity);
    }

    @Override
    public void onReport(Activity activity, String url) {
        String report_id = getParamByKey("report_id", url);
        String report_type = getParamByKey("report_type", url);

        // Without a report_id key the id is positional and the type is always "posts".
        if (TextUtils.isEmpty(report_id)) {
            report_id = getSingleParam(url, 2);
            report_type = "posts";
        } else {
            // Codes 1, 2 and 3 are mapped to the names goReport takes; any other code is passed
            // through unchanged.
            if (report_type.equals("1"))
                report_type = "posts";
            else if (report_type.equals("2"))
                report_type = "group_chat";
            else if (report_type.equals("3"))
                report_type = "single_chat";
        }
        UiHelper.goReport(activity, report_type, report_id);
    }

    @Override
    public void onPersonInfo(Activity activity, String url) {
        String shopId = getParamByKey("shop_id", url);
        UiHelper.startProfileWebView(activity, shopId);
    }

    @Override
    public void onMember(Activity activity, String url) {
        // Expects "ylwfx:member:<passport_id>,<shop_id>". After the prefix is stripped, the comma
        // split puts the passport id first and the shop id second.
        String postString = url.replace("ylwfx:member:", "");
        String[] array = postString.split(",");
        String passport_id = array[0];
        String shopId = array[1];
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();

        // A match on either the shop id or the passport id of the stored user opens that user's
        // own basic info page; anyone else gets the profile web view.
        if (preferenceUtil.getShopId().equals(shopId) || preferenceUtil.getPassport_id().equals(passport_id))
            UiHelper.startMyBasicInfo(activity, preferenceUtil.getPassport_id(), preferenceUtil.getShopId());
        else
            UiHelper.startProfileWebView(activity, shopId);
    }

    @Override
    public void onSendtopic(Activity activity, String url) {
        String teamId = getParamByKey("team_id", url);
        UiHelper.startPostIndex(activity, teamId, "");
    }

    @Override
    public void onOrderInfo(Activity activity, String url) {
        String orderId = getParamByKey("order_id", url);
        UiHelper.startOrderDetail(activity, orderId);
    }

    @Override
    public void onCustomerInfo(Activity activity, String url) {
        String customerId = getParamByKey("custominfo_id", url);
        UiHelper.startCustomerDetail(activity, customerId);
    }

    @Override
    public void onChat(Activity activity, String url) {
        String conversationType = getParamByKey("conversationType", url);
        String sourceTargetID = getParamByKey("sourceTargetID", url);
        String chatName = getParamByKey("chatName", url);
        // conversationType "1" opens a private conversation; every other value opens a group
        // conversation.
        UiHelper.goChat(activity, "", sourceTargetID, chatName, "", conversationType.equals("1") ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.GROUP);
    }

    @Override
    public void onQIYUChat(Activity activity, String url) {
        QiyuHelper.getInstance().openServiceActivity(activity);
    }

    @Override
    public void onShopCart(Activity activity, String url) {
        UiHelper.startShopCart(activity);
    }

    @Override
    public void onDiscover(Activity activity, String url) {
        UiHelper.startFoundPage(activity);
    }

    @Override
    public void onImageShow(Activity activity, JSDataBean bean) {

        // 读取网页传递的图片链接 数组长度不限
        Feed_Img[] imgs = new Feed_Img[bean.imageUrls.size()];
        // The array is sized from imageUrls before filling, and i follows the list's iteration
        // order, so selectIndex points at the same image the page chose.
        int i = 0;
        for (String url : bean.imageUrls) {
            Feed_Img feed_img = new Feed_Img();
            feed_img.url = url;
            feed_img.h = "-1";
            feed_img.w = "-1";
            imgs[i] = feed_img;
            i++;
        }

        PicturesActivity.launch(activity, imgs, bean.selectIndex);
    }

    @Override
    public boolean onOtherUrl(WebView webView, Activity activity, String url) {
        // Returning true tells the caller the URL was consumed. When the WebView gives no hit-test
        // result, the URL is loaded through WebViewUtil here.
        if (webView != null && webView.getHitTestResult() == null) {

            WebViewUtil.loadDefaultUrl(url, webView, activity);
            return true;
        }

        // The logout path under the configured domain is also loaded here rather than left to the
        // caller.
        if (url.contains(PreferenceUtil.getInstance().getYLDomainUrl() + "/apps/logout?")) {
            WebViewUtil.loadDefaultUrl(url, webView, activity);
            return true;
        }

        // false leaves every other URL to the caller's own handling.
        return false;
    }

    @Override
    public boolean onJSOtherUrl(WebView webView, Activity activity, String url) {
        // Reports JavaScript-side URLs as not handled in this base implementation.
        return false;
    }

    @Override
    public void onTel(Activity activity, String url) {
        String tel = getParamByKey("telphone", url);
        UiHelper.callPhone(activity, tel);
    }

    @Override
    public void onQQ(Activity activity, String url) {
        String qq = getParamByKey("qq", url);
        UiHelper.startQQ(activity, qq);
    }

    @Override
    public void onAllGoods(Activity activity, String url) {

        String supplierId = getParamByKey("supplier_id", url);
        String team_id = getParamByKey("team_id", url);
        String support_type = getParamByKey("support_type", url);
        if ("2".equals(support_type))
            UiHelper.startSupplierSelectProduct(activity, supplierId, team_id);
        else {
            UiHelper.startProductAll(activity, supplierId);
        }
    }

    @Override
    public void onBatchOrder(Activity activity, String url) {
    }

    @Override
    public void onConfig(WebView webView, Activity activity, String url) {

    }



    @Override
    public void onFindShopHomeUrl(Activity activity, String url) {
        // 7 is the length of "sindex/", so start falls on the first id character. For example,
        // ".../sindex/1047/source/2" gives "1047".
        int start = url.indexOf("sindex/") + 7;
        int end = url.indexOf("/source");
        if (end > -1) {
            UiHelper.startSupplierTeamHostActivityBySupplierId(activity, url.substring(start, end));
            // The web activity is finished only after a supplier page was started; without
            // "/source" nothing happens and the page stays.
            activity.finish();
        }
    }

    @Override
    public void onFindProductDetailUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        // The product id is the text after the last '/' up to the first '&', as getProductId
        // computes.
        intent.putExtra("key_product_id", getProductId(url));
        intent.putExtra("key_team_id", getParamByKey("team_id", url));
        activity.startActivity(intent);
    }

    /**
     * 邀请
     */
    public void onInvite(Activity activity, String url) {
        // Expects both "/team/" and "/source/" in the URL. For example, ".../team/55/source/9/"
        // gives team 55 and supplier 9 once slashes are removed.
        int start = url.indexOf("/team/");
        int end = url.indexOf("/source/");
        int end_id = url.length();
        String teamId = url.substring(start + "/team/".length(), end);
        String supplier_id = url.substring(end + "/source/".length(), end_id).replace("/", "");
        UiHelper.startTeamBusinessActivityForResult(activity, teamId, true, 1, "", supplier_id, 200);
    }

    @Override
    public void onOauth(final WebView webView, final Activity activity, final String url) {
        final String client_id = getParamByKey("client_id", url);
        long expire = PreferenceUtil.getInstance().getAgentTokenExpire();
        String lastAgentToken = PreferenceUtil.getInstance().getLastAgentToken(activity, client_id);
        // A cached token is reused only while the stored expiry is later than the current time in
        // milliseconds and a token exists for this client_id.
        if (expire > System.currentTimeMillis() && !TextUtils.isEmpty(lastAgentToken)) {

            Map<String, String> extraHeaders = new HashMap<String, String>();
            String s = (System.currentTimeMillis() / 1000) + "";
            // The header is token, Unix seconds and signature joined by '-'; getSign hashes the
            // same token and client_id.
            extraHeaders.put("X-OAuth-Agent", lastAgentToken + "-" + s + "-" + getSign(lastAgentToken, client_id));
            webView.loadUrl(url, extraHeaders);
            return;
        }

        // With no usable cached token, a new one is requested, and the page loads only from the
        // callback below.
        OAuthNetWorkController controller = new OAuthNetWorkController(new IDataResponse() {
            @Override
            public void onResponseSuccess(int requestCode, String response) {
                // Only request code 3210 is acted on; other codes leave the WebView untouched.
                if (requestCode == 3210 && webView != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String error = jsonObject.getString("error");
                        // The error field counts as absent when it is empty or the literal string
                        // "null"; any other value blanks the page.
                        if (!TextUtils.isEmpty(error) && !error.equals("null")) {
                            webView.loadUrl("about:blank");
                            return;
                        }
                        JSONObject result = jsonObject.getJSONObject("result");
                        String agent_token = result.getString("agent_token");
                        long expires_in = result.getLong("expires_in");

                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        String s = (System.currentTimeMillis() / 1000) + "";
                        extraHeaders.put("X-OAuth-Agent", agent_token + "-" + s + "-" + getSign(agent_token, client_id));

                        // The token is cached per client_id so a later call for the same client
                        // can skip the request.
                        PreferenceUtil.getInstance().setLastAgentToken(activity, client_id, agent_token);
                        // The stored expiry is expires_in minus 300, and the cache check at the
                        // top of this method compares against it.
                        PreferenceUtil.getInstance().setAgentTokenExpire(expires_in - 300);

                        webView.loadUrl(url, extraHeaders);
                    } catch (Exception e) {
                        // Any parse failure, such as a missing result or agent_token, blanks the
                        // page instead of loading it without the header.
                        webView.loadUrl("about:blank");
                    }
                }
            }

            @Override
            public void onResponseFail(String data, int code, String message) {
                // A failed request also leaves the page blank.
                if (webView != null)
                    webView.loadUrl("about:blank");
            }
        });
        // The context is set before requestOauth is issued.
        controller.setContext(activity);
        controller.requestOauth();
    }

    @Override
    public void onEnterApp(Activity activity) {
        UiHelper.startMainPage(activity);
    }

    @Override
    public void onTeamMemberInfo(Activity activity, String url) {
        String teamId = getParamByKey("team_id", url);
        String shopId = getParamByKey("shop_id", url);
        String sourceId = getParamByKey("source", url);
        UiHelper.startMemberInfoWebViewActivity(activity, teamId, shopId, sourceId);
    }

    @Override
    public void onChooseImage(Activity activity, String url) {

    }

    @Override
    public void onNativeSelector(WebView webView, Activity activity, String data, NativeSelectorMethod method) {
        try {
            MLog.e("onNativeSelector", "data======>" + data);
            JSONObject obj = new JSONObject(data);
            String selectorName = obj.optString("type");
            // A missing type or a null method ends the call, even for the two cases below that
            // never use method.
            if (TextUtils.isEmpty(selectorName) || method == null) {
                return;
            }

            // Unknown type names fall through and do nothing.
            switch (selectorName) {
                case "popViewController":
                    activity.finish();
                    break;
                case "native_PopViewController": // 刷新当前页面
                    method.reloadWebView(activity, data);
                    break;
                case "native_UploadPayTokenFinish":
                    method.uploadPayTokenFinished(activity, data);
                    break;
                case "native_goodsTemplateWithParams": // 生成微模板
                    method.goodsTemplateWithParams(activity, data);
                    break;
                case "orderRefundApplySuccess": // 申请售后成功
                    method.orderRefundApplySuccess(activity);
                    break;
                case "teamCreateFinish": // 微店铺创建完成
                    method.teamCreateFinish(activity, data);
                    break;
                case "removeTeamMember": // 移除团队成员
                    method.removeTeamMember(activity, data);
                    break;
                // Unlike popViewController, this stays in the activity and only steps the WebView
                // back in its history.
                case "DismissViewController":
                    webView.goBack();
                    break;
                case "setTeamManager":// 设为管理员
                    method.setTeamManager(activity, data);
                    break;
                case "nativeMethod_vShopOpen": // 开通微店
                    method.vShopOpen(activity, data);
                    break;
            }

        } catch (JSONException e) {
            // Malformed JSON is only printed, so the page gets no native reaction.
            e.printStackTrace();
        }

    }

    @Override
    public void onOrderList(Activity activity, String url) {
        String index = getParamByKey("seletedtab", url);

        Intent intent = new Intent(activity, MyOrdersListActivity.class);
        // seletedtab is passed only when present, so an absent key leaves the order list on its
        // default tab; a present value has to be numeric.
        if (!TextUtils.isEmpty(index))
            intent.putExtra("key_myorder_index", Integer.valueOf(index));
        activity.startActivity(intent);
    }

    @Override
    public void onTeamList(Activity activity) {
        Intent intent = new Intent(activity, TeamListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCustomerList(Activity activity) {
        Intent intent = new Intent(activity, MyCustomerActivity2.class);
        activity.startActivity(intent);
    }

    @Override
    public void onMyCapital(Activity activity) {
        Intent intent = new Intent(activity, MyIncomeOrWithdrawActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onRecentSale(Activity activity, String url) {
        String supportSearchBarStr = getParamByKey("supportSearchBar", url);
        int supportSearchBar = 0;
        if (!TextUtils.isEmpty(supportSearchBarStr))
            supportSearchBar = Integer.valueOf(supportSearchBarStr);
        UiHelper.startRecentSaleActivity(activity, supportSearchBar == 1);
    }

    /**
     * 公共分享
     */
    @Override
    public void onPageShare(Activity activity, String url) {
        // Here the url argument is the whole JSON payload, not a scheme string.
        JS_ShareBean jsShareBean = JSON.parseObject(url, JS_ShareBean.class);
        // The share SDK is initialised before any channel call in the switch.
        JalvadorApplication.instance.initShareSDK();
        // share_type picks the channel. Within a channel, share_content_type 1 sends text with
        // image and link, and 2 sends the image alone; other values send nothing.
        switch (jsShareBean.share_type) {
            case 1: // QQ好友 1图文 2图片
                if (jsShareBean.share_content_type == 1) {
                    ShareUtil.tencentQQAppShare(jsShareBean.share_title, jsShareBean.share_url,
                            jsShareBean.share_content, jsShareBean.share_image, null);
                } else if (jsShareBean.share_content_type == 2) {
                    ShareUtil.qqPictureShare(jsShareBean.share_image, null);
                }
                break;
            case 2: // QQ空间
                ShareUtil.qqZoneShare(activity, jsShareBean.share_title, jsShareBean.share_url,
                        jsShareBean.share_content, jsShareBean.share_image, "", "", null);
                break;
            case 3: // 微信好友 1图文 2图片
                // share_source 1 or 2 switches the share configuration before sending; other
                // values keep whatever configuration was set before.
                if (jsShareBean.share_source == 1) {
                    ShareUtil.setAsYLShare();
                } else if (jsShareBean.share_source == 2) {
                    ShareUtil.setAsMAIFOUShare();
                }

                if (jsShareBean.share_content_type == 1) {
                    ShareUtil.wechatAppShare(jsShareBean.share_title, jsShareBean.share_content,
                            jsShareBean.share_image, jsShareBean.share_url, null);
                } else if (jsShareBean.share_content_type == 2) {
                    ShareUtil.wechatPictureShare(jsShareBean.share_image, null);
                }

                break;
            case 4: // 微信朋友圈 1图文 2图片
                if (jsShareBean.share_source == 1) {
                    ShareUtil.setAsYLShare();
                } else if (jsShareBean.share_source == 2) {
                    ShareUtil.setAsMAIFOUShare();
                }

                if (jsShareBean.share_content_type == 1) {
                    ShareUtil.wechatMomentShare(jsShareBean.share_title, jsShareBean.share_content,
                            jsShareBean.share_image, jsShareBean.share_url, null);
                } else if (jsShareBean.share_content_type == 2) {
                    ShareUtil.wechatMomentPictureShare(jsShareBean.share_image, null);
                }
                break;
            case 5: // 新浪微博
                // This channel's call takes no separate link, so the link is appended to the text.
                // This changes the bean's share_content in place.
                jsShareBean.share_content += jsShareBean.share_url;
                ShareUtil.sinaAppShare(activity, jsShareBean.share_content, jsShareBean.share_image, null);
                break;
        }
    }

    @Override
    public void onTeamIndex(Activity activity, String url) {
        String team_id = getParamByKey("team_id", url);
        String is_create = getParamByKey("is_create", url);
        boolean isCreate = "1".equals(is_create);
        UiHelper.startTeamBusinessPage(activity, "", "", team_id, isCreate);
    }

    @Override
    public void onAgentSupply(Activity activity, String url) {
        String team_id = getParamByKey("team_id", url);
        UiHelper.startSupplierListActivity(activity, team_id);
    }

    @Override
    public void onGlobalSearch(Activity activity) {
        Intent intent = new Intent(activity, FindMainSearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onPaste(Activity activity, String url) {
        String stringToPaste = getParamByKey("string", url);
        Utils.copyContent(activity, stringToPaste);
    }

    @Override
    public void onTeamInfo(Activity activity, String url) {
        String team_id = getParamByKey("team_id", url);
        UiHelper.startTeamBusinessPage(activity, team_id, "", "");
    }

    @Override
    public void onProductSelect(Activity activity, String url) {
        // The whole url is parsed as JSON and handed to EventBus subscribers; nothing here starts
        // a screen.
        ProductSelectJsData productSelectJsData = JSON.parseObject(url, ProductSelectJsData.class);
        EventBus.getDefault().post(new ProductSelectEvent(productSelectJsData));
    }

    @Override
    public void onAddPeople(Activity activity, String url) {
        String team_id = getParamByKey("team_id", url);
        UiHelper.goAddMembersActivity(activity, "", "", false, team_id);
    }

    @Override
    public void onShop(Activity activity, String url) {
        UiHelper.startShopProductActivity(activity);
    }

    @Override
    public void onPublishProduct(Activity activity, String url) {
        String product_id = getParamByKey("product_id", url);
        String team_id = getParamByKey("team_id", url);
        UiHelper.startPublishProduct(activity, product_id, team_id, false, 202);
    }

    @Override
    public void onEditProduct(Activity activity, String url) {
        String product_id = getParamByKey("product_id", url);
        String team_id = getParamByKey("team_id", url);
        UiHelper.startPublishProduct(activity, product_id, team_id, true, 200);
    }

    @Override
    public void onShopProductSelect(Activity activity, String url) {

        // If the JSON fails to parse, state stays "" and the event is still posted with it.
        String state = "";
        try {
            JSONObject obj = new JSONObject(url);
            state = obj.optString("state");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new ShopProductStateEvent(state));
    }

    @Override
    public void onOpenSharePage(final Activity activity, String url) {
        ShareInfo shareInfo;

        String multi_params = "multi_params";
        // isAll makes getParamByKey keep everything after "multi_params=", so a JSON value
        // containing '&' is not cut short.
        String preFix = getParamByKey(multi_params, url, true);
        if (!TextUtils.isEmpty(preFix)) {
            ShareInfoFromJS shareInfoFromJS = JSON.parseObject(preFix, ShareInfoFromJS.class);
            shareInfo = ShareInfo.obatin(shareInfoFromJS);
        } else {
            String share_title = getParamByKey("share_title", url);
            String share_infourl = getParamByKey("share_infourl", url);
            String share_imageurl = getParamByKey("share_imageurl", url);
            String share_content = getParamByKey("share_content", url);
            String share_type = getParamByKey("share_type", url);
            String shareUiType = getParamByKey("share_uitype", url);
            String shareCopyContent = getParamByKey("share_copy_content", url);

            shareInfo = new ShareInfo();
            // share_type and share_uitype are set only when they are all digits; otherwise
            // ShareInfo keeps its own defaults.
            if (!TextUtils.isEmpty(share_type) && TextUtils.isDigitsOnly(share_type)) {
                shareInfo.share_type = Integer.valueOf(share_type);
            }
            shareInfo.setTitle(share_title);
            shareInfo.setShare_infourls(share_infourl);
            // The same link fills both the info URL and the short URL.
            shareInfo.setShort_url(share_infourl);
            shareInfo.setImgPath(share_imageurl);
            shareInfo.setMessage(share_content);
            if (!TextUtils.isEmpty(shareUiType) && TextUtils.isDigitsOnly(shareUiType))
                shareInfo.setShare_uiType(Integer.valueOf(shareUiType));
            shareInfo.setShare_copy_content(shareCopyContent);
        }

        final ShareDialog shareDialog = new ShareDialog(activity);
        // The repository is built from the info's UI type, so the dialog layout follows
        // share_uitype when one was given.
        BaseShareModelRepository shareModelRepository = new BaseShareModelRepository(shareInfo.getShare_uiType(), shareInfo);
        shareDialog.setPresenter(new WebViewSharePresenter(shareDialog, shareModelRepository));
        shareDialog.show();

        // Assigning the field replaces any listener set earlier, so only the latest dialog is
        // destroyed with the host activity.
        if (activity instanceof ComponentActivity) {
            ComponentActivity componentActivity = (ComponentActivity) activity;
            componentActivity.componentLifeStateListener = new ComponentLifeStateListener() {
                @Override
                public void onStart(String componentName) {

                }

                @Override
                public void onDestroy(String componentName) {
                    if (shareDialog != null) {
                        shareDialog.onDestroy();
                    }
                }

            };
        }
    }

    /**
     * MD5 of token, client_id, the mode's client secret and the current Unix seconds, concatenated
     * in that order.
     */
    private String getSign(String agent_token, String client_id) {
        return MD5Util.string2MD5(agent_token + client_id + JalvaDorConstant.getMode().getClient_secret() + (System.currentTimeMillis() / 1000));
    }

    @Override
    public void onMyShop(Activity activity, String url) {
        String states = getParamByKey("myshop_nonopen", url);
        boolean isOpen = true;
        // Only "1" marks the shop as not open; an absent key or any other value keeps isOpen true.
        if("1".equals(states))
            isOpen = false;
        UiHelper.startMyShop(activity,isOpen);
    }

    @Override
    public void onOpenAchievement(Activity activity, String url) {
        String type = getParamByKey("type", url);
        // The content value is read with isAll, so the JSON runs to the end of the URL.
        String param = getParamByKey("content", url, true);
        AchievementBean achievementBean = JSON.parseObject(param, AchievementBean.class);
        AchievementFragment.getInstance(achievementBean).show(activity.getFragmentManager(), "");
    }

    @Override
    public void onGroupCombination(Activity activity, String url) {
        UiHelper.startGroupCombinationActivity(activity);
    }

    @Override
    public void onCreateGroupCombination(Activity activity, String url) {
        String brandID = getParamByKey("bproduct_id", url);
        String teamID = getParamByKey("team_id", url);
        String pintuanType = getParamByKey("pintuan_type", url);

        // By default the editor gets 2 and 3; pintuan_type "1" swaps them to 3 and 2.
        int combinationType = 2;
        int secondType = 3;

        switch (pintuanType){
            case "1":
                combinationType = 3;
                secondType = 2;
                break;

        }
        UiHelper.startEditGroupProductByActivity(activity,brandID,teamID,combinationType,secondType,10);
    }

    @Override
    public void onCreateOrder(Activity activity, String url) {
        String tempOrderID = getParamByKey("tempOrderID", url);
        UiHelper.startOrderConfirmActivity(activity,tempOrderID,false);
    }

    @Override
    public void onStartTeamGoodsManage(Activity activity, String url) {

        String team_id = getParamByKey("team_id", url);
        UiHelper.startTeamProductManageActivity(activity,team_id);
    }

    @Override
    public void onPreStoreGoods(Activity activity, String url) {
        String supplier_id = getParamByKey("supplier_id", url);
        String prestore_id = getParamByKey("prestore_id", url);
        UiHelper.startPreStoreProductAllActivity(activity, supplier_id, prestore_id);
    }

    @Override
    public void onEnterpriseShopSetting(Activity activity, String url) {
        // The stored enterprise info is required; without it the method returns silently.
        EntInfo entInfo = EntInfo.obtain(PreferenceUtil.getInstance().getEnt_Info());
        if (entInfo == null)
            return;
        String shop_id = entInfo.vshop_id;

        // shop_type is read from a second parse of the same stored string.
        String shop_type = EntInfo.obtain(PreferenceUtil.getInstance().getEnt_Info()).shop_type;

        String supplier_id = PreferenceUtil.getInstance().getSupplierId();

        goToShopSetting(activity, shop_type, shop_id, supplier_id);
    }

    private void goToShopSetting(Activity activity, String shop_type, String shop_id, String supplier_id) {
        // Only "self" and "vshop" start the settings screen, with the last flag false and true
        // respectively; other types do nothing.
        switch (shop_type) {
            case "self":
                UiHelper.startEnterpriseShopSettingActivity(activity, shop_id, supplier_id, false);
                break;
            case "vshop":
                UiHelper.startEnterpriseShopSettingActivity(activity, shop_id, supplier_id, true);
                break;
        }
    }

    @Override
    public void onEnterpriseShopManage(Activity activity, String url) {
        EntInfo entInfo = EntInfo.obtain(PreferenceUtil.getInstance().getEnt_Info());
        if (entInfo == null)
            return;
        String shop_type = entInfo.shop_type;

        // Any shop type other than "vshop", including null, opens the ordinary shop product page.
        if ("vshop".equals(shop_type)) {
            UiHelper.startEnterpriseProductAllActivity(activity);
        } else {
            UiHelper.startShopProductActivity(activity);
        }

    }

    @Override
    public void onShopSetting(Activity activity, String url) {

        // The page supplies the shop type directly, which then takes the same "self"/"vshop"
        // routing.
        String shop_type = getParamByKey("setting_type", url);
        String shop_id = getParamByKey("shop_id", url);
        String supplier_id = getParamByKey("supplier_id", url);

        goToShopSetting(activity, shop_type, shop_id, supplier_id);
    }

    @Override
    public void onPayView(Activity activity, String url) {
        String order_type = getParamByKey("order_type", url);
        // order_type has to be a number, because it is parsed with Integer.valueOf.
        int orderTypeID = Integer.valueOf(order_type);

        String order_id = getParamByKey("order_id", url);

        String total_price = getParamByKey("total_price", url);
        // The window is stored in the field before the async request, so onViewResume can reach
        // it.
        payWayWindow = new OrderPayWayWindow(activity, order_id).setTotalPrice(total_price);
        payWayWindow.setPresenter(new BasePayWayPresenter(order_id, payWayWindow));
        // the balance pay compares the price with the user's balance, which the order detail gives its window too
        NetworkRepository.requestAmount(PreferenceUtil.getInstance().getShopId(), "shop", new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                // The base callback runs first, before the balance is read.
                super.onResponse(response);
                // The balance shown is the account's capital deposit, formatted as a price from
                // the JSON response.
                payWayWindow.setBalance(Utils.formatPrice(JSON.parseObject(response, Account.class).getCapital_info().getDeposit()));
                // The window is shown only after the balance arrives; if the request never
                // succeeds, it is never shown.
                payWayWindow.show();
            }
        });
    }

    /** The page's screen is back: the pay window a page opened checks an answer that came meanwhile. */
    public void onViewResume() {
        if (payWayWindow != null) payWayWindow.onViewResume();
    }

    @Override
    public void onEntHome(Activity activity, String url) {
        Intent intent = UiHelper.getMainIntent(activity);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing main screen, and
        // finish() then closes this one too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onEntMy(Activity activity, String url) {

    }

    @Override
    public void onBrandList(Activity activity,String url) {
        // Opens the brand list through the fragment-hosting activity, selected by the "brandlist"
        // name.
        UiHelper.startFragmentActivity(activity, "brandlist");
    }

    @Override
    public void onBrandProductList(Context activity,String url,String title) {
        // Only URLs with this exact prefix act; the remainder after "brand_id=" becomes the
        // special id, so "...brand_id=12" gives "12".
        if (url.contains("ylwfx:brandproductlist:brand_id=")){
            String brandUrl = url.replace("ylwfx:brandproductlist:brand_id=","");
            BrandBean.SpecialArrBean brandBean = new BrandBean.SpecialArrBean();
            brandBean.setSpecial_id(brandUrl);
            // An empty title is not set, leaving the bean's default.
            if (!TextUtils.isEmpty(title)){
                brandBean.setTitle(title);
            }
            UiHelper.startBrandProductListActivity(activity,brandBean);
        }
    }

    @Override
    public void onTaoBaoApp(Activity activity,String str){
        // When Utils.checkTaobaoExist reports false, the command is silently ignored.
        if (Utils.checkTaobaoExist()) {
            UiHelper.startTaoBaoApp(activity,str);
        }
    }

    @Override
    public void onLaunchMiniProgram(Activity activity, String url) {

        String user_name = getParamByKey("user_name",url);
        String path = getParamByKey("path",url);
        String miniprogram_type = getParamByKey("miniprogram_type",url);

        UiHelper.LaunchMiniProgram(activity,user_name,path,miniprogram_type);
    }

    /**
     * 获取产品ID
     */
    public static String getProductId(String url) {
        // The id runs from after the last '/' to the first '&', or to the end when there is none.
        // For example, ".../detail/88&team_id=3" gives "88".
        int start = url.lastIndexOf("/") + 1;
        int end = url.indexOf("&");
        if (end == -1)
            end = url.length();
        return url.substring(start, end);
    }

    /**
     * Reads a value that ends at the next '&'.
     */
    public static String getParamByKey(String key, String url) {
        return getParamByKey(key, url, false);
    }

    /**
     * Returns "" for an empty url or an absent key. The key is found with a plain substring
     * search, so the first occurrence anywhere in the url wins.
     */
    public static String getParamByKey(String key, String url, boolean isAll) {
        String p = "";
        if (TextUtils.isEmpty(url))
            return p;

        // ylwfx:selector:x=y,a=2
        int keyStart = url.indexOf(key);
        // keyEnd is the index just past the key, where '=' sits in key=value form.
        int keyEnd = keyStart + key.length();
        int end = -1; // 最后一位
        if (keyStart == -1)
            return p;

        if (!isAll) {
            // The search for '&' starts two past the key's end, skipping '=' and the value's first
            // character. With isAll it is skipped, and the value runs to the end.
            for (int i = (keyEnd + 2); i < url.length(); i++) {
                if (url.charAt(i) == '&') {
                    end = i;
                    break;
                }
            }
        }
        if (end == -1)
            end = url.length();
        // For "good_id=12&team_id=5" and key "good_id", this takes "12"; for key "team_id" it
        // takes "5" up to the end.
        String str = url.substring(keyEnd + 1, end);
        // Removes a repeated "key=" that may sit inside the extracted text.
        p = str.replace(key + "=", "");
        return p;
    }

    public static String getSingleParam(String url, int index) {
        // For "ylwfx:supplier:1047", index 2 gives "1047"; an index past the last segment gives
        // "".
        String[] array = url.split(":");
        if (index < array.length)
            return array[index];
        return "";
    }

}
