/*
 * Declares the native actions that a page in the WebView can ask for. BaseWebClient hands an
 * implementation to WebViewProcessHelper.processInnerUrl together with each navigated URL. Most
 * callbacks receive the hosting Activity and the URL that triggered them. A few receive only the
 * Activity, and some also get the WebView so they can act on the page. Implementers must supply
 * every method, because the interface has no default bodies.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

/**
 * description: 处理webView绑定事件
 */

public interface IWebViewProcess {

    void onEnterApp(Activity activity);

    /**
     * The WebView is passed so the implementation can load or script the page that triggered the
     * request.
     */
    void onOauth(WebView webView, Activity activity, String url);

    void onTeamList(Activity activity);

    void onMyShop(Activity activity, String url);

    void onTaoBaoApp(Activity activity, String url);

    void onShopCart(Activity activity, String url);

    void onTeam(Activity activity, String url);

    void onTeamIndex(Activity activity, String url);

    void onTeamMemberInfo(Activity activity, String url);

    void onEntHome(Activity activity, String url);

    void onTeamInfo(Activity activity, String url);

    void onMyCapital(Activity activity);

    void onPageShare(Activity activity, String url);

    void onPosts(Activity activity, String url);

    void onDiscover(Activity activity, String url);

    void onInviteTeam(Activity activity, String url);

    void onEntMy(Activity activity, String url);

    void onMember(Activity activity, String url);

    void onSupplier(Activity activity, String url);

    void onGlobalSearch(Activity activity);

    void onPayView(Activity activity, String url);

    /**
     * 网赚招商
     *
     * @param activity
     * @param url
     */
    void onAgentSupply(Activity activity, String url);

    /**
     * 加盟商招募
     *
     * @param activity
     * @param url
     */
    void onAddPeople(Activity activity, String url);

    void onShop(Activity activity, String url);

    void onPersonInfo(Activity activity, String url);

    void onCustomerInfo(Activity activity, String url);

    /**
     * Gets a parsed JSDataBean instead of a raw URL, so image lists, the selected index and
     * buttons arrive as fields.
     */
    void onImageShow(Activity activity, JSDataBean jsData);

    void onEnterpriseShopManage(Activity activity, String url);

    /**
     * Unlike the void callbacks, these two return a boolean, so the implementation reports an
     * outcome back to whoever dispatched the URL.
     */
    boolean onOtherUrl(WebView webView, Activity activity, String url);

    boolean onJSOtherUrl(WebView webView, Activity activity, String url);

    void onChooseImage(Activity activity, String url);

    void onAllGoods(Activity activity, String url);

    void onOrderList(Activity activity, String url);

    void onReport(Activity activity, String url);

    /**
     * Also receives the WebView, so a configuration request can be answered on the same page.
     */
    void onConfig(WebView webView, Activity activity, String url);

    void onSetting(Activity activity, String url);

    void onCustomerList(Activity activity);

    void onRecentSale(Activity activity, String url);

    void onBatchOrder(Activity activity, String url);

    void onOpenSharePage(Activity activity, String url);

    /**
     * The NativeSelectorMethod carries ready-made handlers that set a result on the Activity and
     * usually finish it.
     */
    void onNativeSelector(WebView webView, Activity activity, String url, NativeSelectorMethod nativeSelectorMethod);

    void onStartTeamGoodsManage(Activity activity, String url);

    void onPublishProduct(Activity activity, String url);

    void onSendtopic(Activity activity, String url);

    void onChat(Activity activity, String url);

    void onQQ(Activity activity, String url);

    void onLaunchMiniProgram(Activity activity, String url);

    void onTel(Activity activity, String url);

    void onShopProductSelect(Activity activity, String url);

    void onTransmit(Activity activity, String url);

    void onOpenAchievement(Activity activity, String url);

    void onCreateGroupCombination(Activity activity, String url);

    void onPreStoreGoods(Activity activity, String url);

    void onGoods(Activity activity, String url);

    void onProductSelect(Activity activity, String url);

    void onPaste(Activity activity, String url);

    void onFindProductDetailUrl(Activity activity, String url);

    void onFindShopHomeUrl(Activity activity, String url);

    void onEditProduct(Activity activity, String url);

    void onEnterpriseShopSetting(Activity activity, String url);

    void onShopSetting(Activity activity, String url);

    void onGroupCombination(Activity activity, String url);

    void onCreateOrder(Activity activity, String url);

    void onQIYUChat(Activity activity, String url);

    void onTakeOrder(Activity activity, String url);

    void onOrderInfo(Activity activity, String url);

    void onBrandList(Activity activity, String url);

    /**
     * Takes a plain Context rather than an Activity, so an implementation can't rely on
     * Activity-only calls such as finish or setResult. It also takes two URL strings.
     */
    void onBrandProductList(Context context, String url, String url1);

}
