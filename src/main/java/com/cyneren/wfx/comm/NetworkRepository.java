/*
 * Sends the app's HTTP requests to its backend. Each static method gathers its arguments, plus
 * values read from PreferenceUtil at call time (shop id, supplier id, passport id, stored update
 * timestamps) and the JalvaDorConstant platform flags, into request parameters. It then chains a
 * NetWorkManager builder through url, buildRequest, build and execute with the caller's callback.
 * Structured values such as paging, ordering, id lists and edit payloads are serialized to JSON
 * text and sent as single string parameters, most often under limit, order_by and data. Many list
 * requests turn a zero-based page index into offset index * 10 with a fixed limit of 10. A few
 * methods return early without sending or calling back when a required value is empty, and the two
 * OAuth helpers return an unexecuted RequestCall instead of running it.
 */
package com.cyneren.wfx.comm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qiniu.android.utils.StringUtils;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.request.RequestCall;
import com.jalvador.comm.MLog;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.bean.Coupon;
import com.cyneren.wfx.bean.GroupCombinationResult;
import com.cyneren.wfx.bean.GroupCombinationShareUrlBean;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.InviteTeamBean;
import com.cyneren.wfx.bean.LimitBean;
import com.cyneren.wfx.bean.MemberInfo;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.bean.MyUserInfoBean;
import com.cyneren.wfx.bean.OrderBean;
import com.cyneren.wfx.bean.ProductAllTag;
import com.cyneren.wfx.bean.ShareIndex;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.SortBean;
import com.cyneren.wfx.bean.SupplierProductShare;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.bean.YZH_Info;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.HttpAiParseAddress;
import com.cyneren.wfx.bean.address.JieLongAddressBean;
import com.cyneren.wfx.bean.brand.BrandBean;
import com.cyneren.wfx.bean.dynamic.PostDetail;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.material.HttpMaterialBanner;
import com.cyneren.wfx.bean.material.HttpMaterialDiscovery;
import com.cyneren.wfx.bean.material.HttpMaterialProduct;
import com.cyneren.wfx.bean.material.HttpMaterialTabBean;
import com.cyneren.wfx.bean.my.RefundTradeBean;
import com.cyneren.wfx.bean.my.Team;
import com.cyneren.wfx.bean.my.TeamCoopSuppliersBean;
import com.cyneren.wfx.bean.my.TeamSearch;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWayResult;
import com.cyneren.wfx.bean.payResult.PayResultBean;
import com.cyneren.wfx.bean.product.HttpCreateShopProduct;
import com.cyneren.wfx.bean.product.HttpProductTagBean;
import com.cyneren.wfx.bean.product.HttpShopProductBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.bean.product.ProductDetail;
import com.cyneren.wfx.bean.product.ProductListOrSearchBean;
import com.cyneren.wfx.bean.shop.HttpCreateGroupBuyBean;
import com.cyneren.wfx.bean.shop.HttpPTProductBean;
import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.bean.supplier.SupplierListModle;
import com.cyneren.wfx.bean.trade.MyShopListResult;
import com.cyneren.wfx.bean.trade.batchCreateTrade.Trade;
import com.cyneren.wfx.bean.zmsq.DiscoveryBean;
import com.cyneren.wfx.bean.zmsq.InviteCodeBean;
import com.cyneren.wfx.bean.zmsq.InviteHistoryBean;
import com.cyneren.wfx.bean.zmsq.TagsProductBean;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.shop.setting.BShopInfoBean;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;
import com.cyneren.wfx.module.view.album.PhotoArrayInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Has no fields, so every call depends only on its arguments and on what PreferenceUtil and
 * JalvaDorConstant hold when it runs. All members are static except the requestGetAlipayInfo
 * overload taking a BaseHttpCallBack, which needs an instance but builds the same parameters as
 * the static overload taking a CallBack.
 */
public class NetworkRepository {

    /**
     * 批量上下架商品
     */
    public static void requestPublishProduct(String shopId, String bProductIds, int publish, BaseHttpCallBack<String> callback) {

        // The publish flag is sent as its decimal text, so 1 becomes "1". bProductIds is passed
        // through untouched, so the caller must already have joined the ids into one string before
        // calling.
        NetWorkManager.post()
            .addParams("shop_id", shopId)
            .addParams("bproduct_ids", bProductIds)
            .addParams("publish", String.valueOf(publish))
            .url("/api/wfx/wfx/bproduct/publish")
            .buildRequest()
            .build()
            .execute(callback);
    }

    /**
     * 获取支付详情
     */
    public static void getPayDetail(String tradeId, BaseHttpCallBack<PayResultBean> callBack) {
        // Only the trade id is sent, under the key tid rather than the trade_id key that the
        // payment-info requests further down use.
        NetWorkManager.get().addParams("tid", tradeId)
                .url(ServerUrl.PAY.GET_PAY_DETAIL)
                .buildRequest()
                .build()
                .execute(callBack);
    }

    /**
     * 卖手素材库商品分类列表
     * @param callBack
     */
    public static void requestMaterialProductCategory(BaseHttpCallBack<HttpMaterialProduct> callBack) {
        // The last_updated_at value is read from PreferenceUtil.getMaterialProductTime at call
        // time and converted with String.valueOf, so a stored time of 0 goes out as "0". Nothing
        // here writes a newer time back; that is left to whoever handles the callback.
        NetWorkManager.post().addParams("last_updated_at", String.valueOf(PreferenceUtil.getMaterialProductTime()))
                .url("/api/manager/discovery/goodscat")
                .buildRequest().build().execute(callBack);
    }

    /**
     * 获取其他用户的信息
     */
    public static void requestUserInfoById(String otherUserId, long updateAt, BaseHttpCallBack<MyUserInfoBean> callback) {
        // The other user's id goes out as b_id, together with the caller's last known update time
        // for that user. The fields parameter is a fixed comma-separated list of the profile
        // fields being asked for.
        NetWorkManager.get()
            .addParams("b_id", otherUserId)
            .addParams("last_update_at", String.valueOf(updateAt))
            .addParams("fields", "updated_at,nickname,avatar,updated_at")
            .url(ServerUrl.FRIEND.GET_USER_INFO)
            .buildRequest()
            .build()
            .execute(callback);
    }

    /**
     * 获取指定的团队信息
     * @param additions 团队数据的可选字段
     * @param teamId 团队的Id
     */
    public static void requestTeamInfo(
            String[] additions,
            String teamId,
            String sid,
            BaseHttpCallBack<TeamInfo> baseHttpCallBack
    ) {
        // The TreeMap hands its keys to params() in alphabetical order, so additions comes before
        // b_id whatever order they are put in.
        Map<String, String> requestParams = new TreeMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        // Joins additions with commas. Each element is followed by a comma unless it equals the
        // last element of the array, so {"a","b","c"} gives "a,b,c". A null array leaves the
        // builder empty, and the additions key is still sent, as an empty string.
        if (additions != null) {
            for (String addition : additions) {
                if (!addition.equals(additions[additions.length - 1])) {
                    stringBuilder.append(addition);
                    stringBuilder.append(",");
                } else {
                    stringBuilder.append(addition);
                }
            }
        }
        // b_id is only added when sid is non-empty; a null or empty sid leaves the key out
        // entirely rather than sending a blank value.
        if (!TextUtils.isEmpty(sid)) {
            requestParams.put("b_id", sid);
        }
        requestParams.put("additions", stringBuilder.toString());
        // teamId is never a query parameter here; it is only handed to
        // ServerUrl.TEAM.getTeamInfoUrl to build the request URL.
        NetWorkManager.get().params(requestParams)
                .url(ServerUrl.TEAM.getTeamInfoUrl(teamId))
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }

    /**
     * Returns the built but unexecuted RequestCall, so running it and choosing its callback is up
     * to the caller. The mobile number goes out as username, with the password and the password
     * grant type.
     */
    public static RequestCall getMobileOauthRequestCall(String mobile, String password) {
        return NetWorkManager.post()
                .addParams("password", password)
                .addParams("username", mobile)
                .addParams("grant_type", "password")
                .url(ServerUrl.OTHER.OAUTH)
                .buildRequest()
                .build();
    }

    public static RequestCall getWeChatOauthRequestCall(String openId, String unionId) {
        
        // Uses the same OAuth URL and password grant type as the mobile login, but identifies the
        // user by openid and unionid with platform fixed to wechat. requestOauth further down
        // sends the same four fields and executes at once.
        return NetWorkManager.post()
                .addParams("openid", openId)
                .addParams("unionid", unionId)
                .addParams("platform", "wechat")
                .addParams("grant_type", "password")
                .url(ServerUrl.OTHER.OAUTH)
                .buildRequest()
                .build();
    }

    /**
     * 获取拼团商品的详情
     */
    public static void requestPtProductDetail(String productId, BaseHttpCallBack<HttpPTProductBean> callback) {
        // Besides passing the product id to the URL builder, this sends the same stored
        // material-product timestamp that requestMaterialProductCategory sends, read from
        // PreferenceUtil when the call is made.
        NetWorkManager.get()
            .addParams("last_updated_at", String.valueOf(PreferenceUtil.getMaterialProductTime()))
            .url(ServerUrl.SHOP.getPTProductDetailURL(productId))
            .buildRequest()
            .build()
            .execute(callback);
    }

    /**
     * 创建拼团商品
     */
    public static void requestCreatePTProduct(HttpCreateGroupBuyBean bean, BaseHttpCallBack<String> callback) {
        // The whole HttpCreateGroupBuyBean is serialized by fastjson JSON.toJSONString into one
        // data parameter. The bean's field names therefore decide the JSON keys the server
        // receives.
        NetWorkManager.post()
            .addParams("data", JSON.toJSONString(bean))
            .url(ServerUrl.SHOP.PT_PRODUCT_URL)
            .buildRequest()
            .build()
            .execute(callback);
    }

    /**
     * Lists the shop's own products one page at a time. index is the zero-based page number;
     * shop_id, type and is_price_change are always sent, and the other filters only when
     * non-empty.
     */
    public static void requestProductList(String title, String shopId, String published, String id, String type,
                                   String orderItem, String order, int index, int is_price_change, BaseHttpCallBack callBack) {
        // LinkedHashMap keeps parameters in the order they are put, so shop_id is always first.
        Map<String,String> orderMap = new LinkedHashMap<>();

        orderMap.put("shop_id", shopId);

        if (!TextUtils.isEmpty(published)) {
            orderMap.put("published", published);
        }

        if (!TextUtils.isEmpty(title)) {
            orderMap.put("title", title);
        }

        if (!TextUtils.isEmpty(id)) {
            orderMap.put("tag_id", id);
        }

        orderMap.put("type", type);
        // order_by is a JSON object holding item and order, and it is only built when orderItem is
        // non-empty. order is not checked on its own, so a null order can sit next to a real item.
        if (!TextUtils.isEmpty(orderItem)) {
            JSONObject orderData = new JSONObject();
            orderData.put("item", orderItem);
            orderData.put("order", order);
            orderMap.put("order_by", orderData.toJSONString());
        }

        JSONObject limitMap = new JSONObject();
        // Worked example: index 3 gives offset 30 with limit 10, i.e. the fourth page of ten. Both
        // values travel together as JSON text under the limit key.
        limitMap.put("offset", index * 10);
        limitMap.put("limit", 10);
        orderMap.put("limit", limitMap.toJSONString());
        // is_price_change is turned into text by string concatenation, so 0 is sent as "0" rather
        // than being dropped.
        orderMap.put("is_price_change", "" + is_price_change);

        NetWorkManager
                .get()
                .params(orderMap)
                .url("/api/wfx/wfx/bproduct/list")
                .buildRequest()
                .build()
                .execute(callBack);
    }

    /**
     * 停止拼团商品的发起拼团活动
     */
    public static void requestStopPinTuan(String productId, BaseHttpCallBack<String> callback) {
        // The pinTuan product id is sent twice: as the pt_product_id parameter and as the argument
        // to ServerUrl.SHOP.getStopPinTuan, which builds the URL.
        NetWorkManager.post()
                .addParams("pt_product_id", productId)
                .url(ServerUrl.SHOP.getStopPinTuan(productId))
                .buildRequest()
                .build()
                .execute(callback);
    }

    /**
     * 修改商品的拼团信息
     */
    public static void requestUpdatePinTuranInfo(String productId, HttpCreateGroupBuyBean bean, BaseHttpCallBack<String> callback) {
        // Posts to the URL from the same builder the detail GET in requestPtProductDetail uses.
        // The HTTP method and the data payload, a fastjson serialization of the bean, tell the
        // update apart from the read.
        NetWorkManager.post()
                .addParams("pt_product_id", productId)
                .addParams("data", JSON.toJSONString(bean))
                .url(ServerUrl.SHOP.getPTProductDetailURL(productId))
                .buildRequest()
                .build()
                .execute(callback);
    }

    /**
     * 获取分享的商品信息
     */
    public static void requestSupplierProductDetailForShare(String showDetail, String pid, BaseHttpCallBack<SupplierProductShare> callback) {
        // showDetail is sent as fields without an emptiness check, unlike
        // requestSupplierProductDetail below, which drops fields when showDetail is empty.
        NetWorkManager.get()
                .addParams("fields", showDetail)
                .addParams("product_id", pid)
                .url(ServerUrl.SHOP.GetSupplierProductDetailUrl(pid))
                .buildRequest()
                .build()
                .execute(callback);
    }

    /**
     * 获取供货商的商品详情
     */
    public static void requestSupplierProductDetail(String product_id, String team_id, String withSid, int hasSupplierPostage, int include_bulk, int pselect, int bselect, List<String> extrasList, String showDetail, BaseHttpCallBack<ProductDetail> callback) {
        // Insertion order is kept, so fields comes first when present, then the four flags, then
        // extras, product_id and the optional ids.
        Map<String, String> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(showDetail)) {
            params.put("fields", showDetail);
        }
        // The four int flags are always sent as decimal text, even when their value is 0.
        params.put("has_postage", String.valueOf(hasSupplierPostage));
        params.put("has_bulk", String.valueOf(include_bulk));
        params.put("pselect", String.valueOf(pselect));
        params.put("bselect", String.valueOf(bselect));
        // extras is serialized with the org.json JSONArray collection constructor, e.g. a two-item
        // list gives ["a","b"]. It is only sent when Utils.isListNotEmpty reports items, so a null
        // or empty list omits the key.
        if (Utils.isListNotEmpty(extrasList)) {
            JSONArray jsonArray = new JSONArray(extrasList);
            params.put("extras", jsonArray.toString());
        }
        params.put("product_id", product_id);
        // team_id and shop_id are each optional and only added when non-empty. product_id is
        // always sent and is also passed to the URL builder.
        if (!TextUtils.isEmpty(team_id)){
            params.put("team_id", team_id);
        }
        if (!TextUtils.isEmpty(withSid)) {
            params.put("shop_id", withSid);
        }

        NetWorkManager.get().params(params).url(ServerUrl.SHOP.GetSupplierProductDetailUrl(product_id))
                .buildRequest()
                .build()
                .execute(callback);
    }

    /**
     * 置顶商品
     */
    public static void requestTopProduct(String productId, BaseHttpCallBack<String> callback) {
        // Pinning and unpinning (requestTopCancelProduct) send the same single bproduct_id and
        // differ only in the endpoint path.
        NetWorkManager.post()
            .addParams("bproduct_id", productId)
            .url("/api/wfx/wfx/bproduct/top")
            .buildRequest()
            .build()
            .execute(callback);
    }

    /**
     * 商品取消置顶
     */
    public static void requestTopCancelProduct(String productId, BaseHttpCallBack<String> callback) {
        NetWorkManager.post()
            .addParams("bproduct_id", productId)
            .url("/api/wfx/wfx/bproduct/top-cancel")
            .buildRequest()
            .build()
            .execute(callback);
    }

    /**
     * 删除商品
     */
    public static void requestDeleteShopProduct(String product_id, BaseHttpCallBack<String> callback) {
        // The DELETE carries no parameters; the product id reaches the request only through
        // ServerUrl.SHOP.GetBProductDelUrl. requestBProductDetail uses the same URL helper with
        // GET, so the HTTP method alone separates deleting from reading.
        NetWorkManager.delete()
                .url(ServerUrl.SHOP.GetBProductDelUrl(product_id))
                .buildRequest()
                .build()
                .execute(callback);
    }

    /**
     * 工作号商品商品分类列表
     */
    public static void requestProductTagList(String shopId, BaseHttpCallBack<HttpProductTagBean> callBack) {
        // Lists the tags of the shop's own products. requestTeamProductTagList sends the same shop
        // id to a team-scoped path and adds team_id.
        NetWorkManager.post().addParams("shop_id", shopId)
            .url("/api/wfx/wfx/bproduct-tag/list")
            .buildRequest().build().execute(callBack);
    }

    /**
     * 工作号团队商品商品分类列表
     *
     * @param shopId 商家ID
     * @param teamId 团队ID
     */
    public static void requestTeamProductTagList(String shopId, String teamId, BaseHttpCallBack<HttpProductTagBean> callBack) {
        NetWorkManager.post().addParams("shop_id", shopId)
                .addParams("team_id", teamId)
                .url("/api/wfx/wfx/tproduct-tag/list")
                .buildRequest().build().execute(callBack);
    }


    /**
     * 批量添加/删除 商品分类
     */
    public static void requestEditProductTag(
            String shopId, String[] ids, String[] tagIds, boolean operatorAdd, BaseHttpCallBack<String> callBack) {
        // Both id arrays are joined into comma-separated text before sending, e.g. {"7","9"}
        // becomes "7,9".
        String pids = StringUtils.join(ids, ",");
        String tagIDS = StringUtils.join(tagIds, ",");

        // operatorAdd true sends operator add and false sends sub. requestBproductEditTag maps its
        // boolean the other way round: true there means sub.
        NetWorkManager.post().addParams("shop_id", shopId)
            .addParams("bproduct_ids", pids)
            .addParams("tag_ids", tagIDS)
            .addParams("operator", operatorAdd ? "add" : "sub")
            .url("/api/wfx/wfx/bproduct/edit-tag").buildRequest().build().execute(callBack);
    }

    /**
     * 创建工作号商品
     * @param product 创建工作号商品参数
     */
    public static void requestCreateBProduct(HttpCreateShopProduct product, BaseHttpCallBack<String> callback) {

        // The entire HttpCreateShopProduct is serialized into the single data parameter.
        // requestCreateTradeReceiptPrice at the end of the class sends the same bean type the same
        // way to a trade endpoint.
        NetWorkManager.post()
                .addParams("data", JSON.toJSONString(product))
                .url("/api/wfx/wfx/bproduct")
                .buildRequest()
                .build()
                .execute(callback);
    }

    /**
     * 批量添加工作号商品
     */
    public static void requestCreateBProductBatch(String passportId, String shopId, String supplierId, String teamId,
                                                  String productIDstr, BaseHttpCallBack<String> callback) {

        // The format of productIDstr is left to the caller and passed through unchanged.
        // read_new_product is sent as "1" on every call of this method.
        NetWorkManager.post()
                .addParams("passport_id", passportId)
                .addParams("shop_id", shopId)
                .addParams("supplier_id", supplierId)
                .addParams("team_id", teamId)
                .addParams("product_ids", productIDstr)
                .addParams("read_new_product", "1")
                .url("/api/wfx/wfx/bproduct/batch")
                .buildRequest()
                .build()
                .execute(callback);
    }

    /**
     * 创建工作号商品分类
     */
    public static void requestAddProductTag(String shopId, String tagName, BaseHttpCallBack<String> callback) {

        // Creates one tag with the given name for the shop. The team variant
        // requestAddTeamProductTag adds team_id and targets the tproduct-tag path.
        NetWorkManager.post().addParams("shop_id", shopId)
            .addParams("name", tagName)
            .url("/api/wfx/wfx/bproduct-tag")
            .buildRequest().build().execute(callback);
    }

    /**
     * 创建团队商品分类
     * @param shopId  商家ID
     * @param teamId  团队ID
     */
    public static void requestAddTeamProductTag(String shopId, String teamId, String tagName, BaseHttpCallBack<String> callback) {

        NetWorkManager.post().addParams("shop_id", shopId)
                .addParams("team_id", teamId)
                .addParams("name", tagName)
                .url("/api/wfx/wfx/tproduct-tag")
                .buildRequest().build().execute(callback);
    }

    /**
     * 卖手素材库栏目列表
     * @param callBack
     */
    public static void requestAppTabList(BaseHttpCallBack<HttpMaterialTabBean> callBack) {

        // Works like requestMaterialProductCategory, but reads its timestamp from
        // PreferenceUtil.getAppTabLastUpdateTime, a separate stored value.
        NetWorkManager.post().addParams("last_updated_at", String.valueOf(PreferenceUtil.getAppTabLastUpdateTime()))
            .url("/api/manager/apptab/lists")
            .buildRequest().build().execute(callBack);
    }

    /**
     * 获取商品详情
     * @param productId
     * @param callback
     */
    public static void requestBProductDetail(String productId, BaseHttpCallBack<HttpShopProductBean> callback) {

        // The id is sent as b_product_id and also handed to the URL helper that
        // requestDeleteShopProduct uses; GET here makes it a read.
        NetWorkManager.get().addParams("b_product_id", productId)
                .url(ServerUrl.SHOP.GetBProductDelUrl(productId))
                .buildRequest().build().execute(callback);
    }

    /**
     * 请求店铺的信息
     */
    public static void requestShopInfo(String shopId, BaseHttpCallBack<ShopInfoBean> callback) {
        // The literal ${id} placeholder is replaced with shopId. String.replace swaps every
        // occurrence and throws NullPointerException when shopId is null, so the caller must pass
        // a real id.
        String url = "/api/nova-shop/admin/shop/${id}".replace("${id}", shopId);
        NetWorkManager.get().url(url).buildRequest().build().execute(callback);
    }

    /**
     * 请求店铺小程序封面图的URL
     */
    public static void requestMaiaWxminiCoverUrl(String shopId, BaseHttpCallBack<String> callback) {
        // Only the shop id is sent; the result comes back to the callback as a plain String rather
        // than a bean.
        NetWorkManager.get().url("/api/fresh/webapi/shop/wechat_mini_shop_thumb").addParams("shop_id", shopId).buildRequest().build().execute(callback);
    }

    /**
     * 获取banner的信息
     *
     * @param callBack
     */
    public static void requestDiscoveryBanners(BaseHttpCallBack<HttpMaterialBanner> callBack) {

        // The banner timestamp comes from PreferenceUtil.getMaterialBannerUpdateTime, which is
        // kept apart from the material-product and app-tab timestamps.
        NetWorkManager.get()
                .url("/api/manager/discovery/banners")
                .addParams("last_updated_at", String.valueOf(PreferenceUtil.getMaterialBannerUpdateTime()))
                .buildRequest()
                .build().execute(callBack);
    }

    /**
     * 获取首页项目列表和素材列表
     *
     * @param appTabId
     * @param limit
     * @param page
     */
    public static void requestDiscovery(String appTabId, int limit, int page, BaseHttpCallBack<HttpMaterialDiscovery> baseHttpCallBack) {

        // Unlike most list requests here, paging goes out as separate limit and page values rather
        // than a JSON offset/limit object, so the caller chooses the page size.
        NetWorkManager.get()
                .url("/api/manager/discovery/projects_app")
                .addParams("limit", String.valueOf(limit))
                .addParams("page", String.valueOf(page))
                .addParams("apptab_id", appTabId)
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }

    /**
     * 从店铺中获取内容
     * @param item
     * @param callBack
     */
    public static void requestShopItem(String item, BaseHttpCallBack<ShopInfoBean> callBack) {
        // Both placeholders are filled in turn: ${id} from the shop id stored in PreferenceUtil
        // and ${item} from the argument. For example, item "notice" with stored shop 12 gives
        // /api/nova-shop/admin/shop/12/notice.
        String url = "/api/nova-shop/admin/shop/${id}/${item}"
                .replace("${id}", PreferenceUtil.getInstance().getShopId())
                .replace("${item}", item);
        NetWorkManager.get().url(url).buildRequest().build().execute(callBack);
    }

    /**
     * 修改店铺信息baseinfo
     * @param shopTitle
     * @param shopDesc
     * @param picPath
     * @param shopBanner
     * @param qq
     * @param callBack
     */
    public static void requestUpdateShopInfo(String shopTitle, String shopDesc, String picPath, String shopBanner, String qq,  BaseHttpCallBack<String> callBack) {
        // Builds a partial update: each field is added only when non-empty, so an omitted value is
        // not sent at all. The qq number is nested as info.qq, e.g.
        // {"shop_title":"A","info":{"qq":"123"}}.
        JSONObject info = new JSONObject();

        if (!TextUtils.isEmpty(shopTitle)) {
            info.put("shop_title", shopTitle);
        }
        if (!TextUtils.isEmpty(shopDesc)) {
            info.put("desc", shopDesc);
        }
        if (!TextUtils.isEmpty(picPath)) {
            info.put("pic_path", picPath);
        }

        if (!TextUtils.isEmpty(shopBanner)) {
            info.put("shop_banner", shopBanner);
        }
        if (!TextUtils.isEmpty(qq)) {
            JSONObject qqInfo = new JSONObject();
            qqInfo.put("qq", qq);
            info.put("info", qqInfo);
        }

        // All the shop-update builders end up in requestShopInfoBase, which adds the stored shop
        // id to the URL and sends the object with PUT.
        requestShopInfoBase(info, callBack);
    }

    /**
     * cover and show_cover are nested under info. info is attached every time, so with both values
     * empty the body is {"info":{}}.
     */
    public static void requestUpdateShopCover(String cover, String show_cover, BaseHttpCallBack<String> callBack) {
        JSONObject info = new JSONObject();
        JSONObject infoContent = new JSONObject();

        if (!TextUtils.isEmpty(cover)) {
            infoContent.put("cover", cover);
        }
        if (!TextUtils.isEmpty(show_cover)) {
            infoContent.put("show_cover", show_cover);
        }


        info.put("info", infoContent);

        requestShopInfoBase(info, callBack);
    }

    /**
     * 修改店长微信二维码
     * @param wexinQrcode
     * @param callBack
     */
    public static void requestUpdateShopWexinQrcode(String wexinQrcode, BaseHttpCallBack<String> callBack) {
        // Only the QR code field is nested under info. An empty argument still sends an empty info
        // object.
        JSONObject info = new JSONObject();
        JSONObject infoContent = new JSONObject();

        if (!TextUtils.isEmpty(wexinQrcode)) {
            infoContent.put("wexin_qrcode", wexinQrcode);
        }

        info.put("info", infoContent);
        requestShopInfoBase(info, callBack);
    }

    /**
     * 修改店铺的轮播图片
     */
    public static void requestUpdateShopBanner(String shopBanner, String shopBannerStyle, BaseHttpCallBack<String> callBack) {
        // shop_banner goes at the top level while shop_banner_style is nested under info. This is
        // the same split requestUpdateShopInfo uses between top-level fields and info fields.
        JSONObject info = new JSONObject();
        JSONObject infoContent = new JSONObject();

        if (!TextUtils.isEmpty(shopBanner)) {
            info.put("shop_banner", shopBanner);
        }
        if (!TextUtils.isEmpty(shopBannerStyle)) {
            infoContent.put("shop_banner_style", shopBannerStyle);
        }
        info.put("info", infoContent);
        requestShopInfoBase(info, callBack);
    }

    /**
     * 修改店铺的商品列表样式
     */
    public static void requestUpdateShopProductStyle(String productListStyle, BaseHttpCallBack<String> callBack) {
        // Same nested-info shape as the cover update, carrying only product_list_style. An empty
        // style still sends {"info":{}}.
        JSONObject info = new JSONObject();
        JSONObject infoContent = new JSONObject();

        if (!TextUtils.isEmpty(productListStyle)) {
            infoContent.put("product_list_style", productListStyle);
        }
        info.put("info", infoContent);
        requestShopInfoBase(info, callBack);
    }

    /**
     * 提交修改后的店铺数据
     * @param jsonObject
     * @param callBack
     */
    public static void requestShopInfoBase(JSONObject jsonObject, BaseHttpCallBack<String> callBack) {
        // The JSON is sent as a form-encoded OkHttp body with the single field data, by PUT, to
        // the shop URL built from the stored shop id. If PreferenceUtil returns a null shop id,
        // replace throws before anything is sent.
        FormBody.Builder requestBodyBuilder = new FormBody.Builder();
        requestBodyBuilder.add("data", jsonObject.toJSONString());
        String url = "/api/nova-shop/admin/shop/${id}".replace("${id}", PreferenceUtil.getInstance().getShopId());
        NetWorkManager.put().requestBody(requestBodyBuilder.build()).url(url).buildRequest().build().execute(callBack);

    }

    /**
     * 批量保存商品的标签
     * @param tags
     * @param callBack
     */
    public static void requestBulkEditTags(List<ProductCategoryBean> tags, BaseHttpCallBack<String> callBack) {
        // Each tag becomes an object with tag_id and name, and the list is sent whole as one JSON
        // array, so the tag order is preserved. A null list throws before any request; an empty
        // list sends [].
        com.alibaba.fastjson.JSONArray jsonArr = new com.alibaba.fastjson.JSONArray();
        for (ProductCategoryBean tag : tags) {
            JSONObject tagObj = new JSONObject();
            tagObj.put("tag_id", tag.tag_id);
            tagObj.put("name", tag.name);
            jsonArr.add(tagObj);
        }
        NetWorkManager.post()
                .addParams("tags", jsonArr.toJSONString())
                .addParams("shop_id", PreferenceUtil.getInstance().getShopId())
                .url(ServerUrl.SHOP.SHOP_PRODUCT_TAG_EDIT)
                .buildRequest()
                .build()
                .execute(callBack);

    }

    /**批量保存团队商品的标签
     * @param tags
     * @param callBack
     */
    public static void requestBulkEditTeamProductTags(List<ProductCategoryBean> tags,String teamId, BaseHttpCallBack<String> callBack) {
        // Builds the same tag array as requestBulkEditTags, but scopes it by team_id instead of
        // the stored shop id and sends it to the team tag path.
        com.alibaba.fastjson.JSONArray jsonArr = new com.alibaba.fastjson.JSONArray();
        for (ProductCategoryBean tag : tags) {
            JSONObject tagObj = new JSONObject();
            tagObj.put("tag_id", tag.tag_id);
            tagObj.put("name", tag.name);
            jsonArr.add(tagObj);
        }
        NetWorkManager.post()
                .addParams("tags", jsonArr.toJSONString())
                .addParams("team_id", teamId)
                .url("/api/wfx/wfx/tproduct-tag/bulk-edit")
                .buildRequest()
                .build()
                .execute(callBack);

    }

    /**
     * 修改工作号商品标签的名字
     * @param tagId
     * @param name
     * @param callBack
     */
    public static void requestEditName(String tagId, String name, BaseHttpCallBack<String> callBack) {
        // Renames one shop product tag. requestEditTeamName is identical except for the
        // tproduct-tag path.
        NetWorkManager.post()
            .addParams("tag_id", tagId)
            .addParams("name", name)
            .url("/api/wfx/wfx/bproduct-tag/edit-name")
            .buildRequest()
            .build()
            .execute(callBack);
    }

    /**
     * 修改团队商品标签的名字
     * @param tagId
     * @param name
     * @param callBack
     */
    public static void requestEditTeamName(String tagId, String name, BaseHttpCallBack<String> callBack) {
        NetWorkManager.post()
                .addParams("tag_id", tagId)
                .addParams("name", name)
                .url("/api/wfx/wfx/tproduct-tag/edit-name")
                .buildRequest()
                .build()
                .execute(callBack);
    }

    /**
     * 编辑指定商品的tag
     * @param productIds
     * @param tagIds
     * @param isRemove
     * @param callBack
     */
    public static void requestBproductEditTag(String productIds, String tagIds, boolean isRemove, BaseHttpCallBack<String> callBack) {
        // isRemove true sends operator sub, false sends add. The shop id is read from
        // PreferenceUtil here, whereas requestEditProductTag takes it as an argument and joins
        // arrays itself.
        NetWorkManager.post()
                .addParams("shop_id", PreferenceUtil.getInstance().getShopId())
                .addParams("bproduct_ids", productIds)
                .addParams("tag_ids", tagIds)
                .addParams("operator", isRemove ? "sub" : "add")
                .url("/api/wfx/wfx/bproduct/edit-tag")
                .buildRequest()
                .build()
                .execute(callBack);
    }

    /**
     * 默认的店铺背景图
     */
    public static void requestDefaultCovers(BaseHttpCallBack<String> callback) {
        // Sends no parameters: the endpoint is fixed and the result arrives as a plain String.
        NetWorkManager.get().url("/api/nova-shop/admin/shop/default-covers").buildRequest().build().execute(callback);
    }

    /**
     * 修改店铺的单个字段, 以表单提交 value
     *
     * @param callback
     */
    public static void requestUpdateShopItem(String item, String value, BaseHttpCallBack<String> callback) {
        // The value is the only field of a form-encoded PUT body; which shop field it sets is
        // given only by the ${item} part of the URL. The shop id again comes from PreferenceUtil.
        FormBody.Builder requestBodyBuilder = new FormBody.Builder();
        requestBodyBuilder.add("value", value);
        String url = "/api/nova-shop/admin/shop/${id}/${item}".replace("${id}", PreferenceUtil.getInstance().getShopId())
                .replace("${item}", item);
        NetWorkManager.put().requestBody(requestBodyBuilder.build()).url(url).buildRequest().build().execute(callback);
    }

    /**
     * 我开的分销店列表
     * @param index
     * @param callback
     */
    public static void requestMyShopList(int index, BaseHttpCallBack<MyShopListResult> callback) {

        // offset is index * 10 with limit 10, e.g. index 1 asks for offset 10. The JSON object
        // goes out as the limit parameter together with the stored shop id.
        JSONObject params = new JSONObject();
        params.put("limit", 10);
        params.put("offset", index * 10);
        NetWorkManager.get()
                .addParams("shop_id", PreferenceUtil.getInstance().getShopId())
                .addParams("limit", params.toJSONString())
                .url("/api/wfx/wfx/vshop/list")
                .buildRequest()
                .build()
                .execute(callback);
    }

    /**
     * 返回分销商自己开的分销店
     * @param vId
     * @param callBack
     */
    public static void requestVShop(String vId, BaseHttpCallBack<BShopInfoBean> callBack) {
        // The vshop id fills the ${v_shop_id} placeholder. requestUpdateVShop posts to the same
        // path, so the HTTP method separates reading from updating.
        String url = "/api/wfx/wfx/vshop/${v_shop_id}".replace("${v_shop_id}", vId);

        NetWorkManager.get()
                .url(url)
                .buildRequest()
                .build()
                .execute(callBack);
    }

    /**
     * 修改分销店信息
     * @param callBack
     */
    public static void requestUpdateVShop(MyShopDataBean bData, BaseHttpCallBack<BShopInfoBean> callBack) {
        // bData.supplier and bData.vshop are dereferenced without checks, so both must be
        // non-null. Each string field is only added when non-empty, and shop_title and shop_desc
        // are sent under the shorter keys title and desc.
        Map<String, String> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(bData.supplier.supplier_id)) {
            params.put("supplier_id", bData.supplier.supplier_id);
        }
        if (!TextUtils.isEmpty(bData.vshop.b_id)) {
            params.put("b_id", bData.vshop.b_id);
        }
        if (!TextUtils.isEmpty(bData.vshop.passport_id)) {
            params.put("passport_id", bData.vshop.passport_id);
        }
        if (!TextUtils.isEmpty(bData.vshop.shop_title)) {
            params.put("title", bData.vshop.shop_title);
        }
        if (bData.vshop.info != null && !TextUtils.isEmpty(bData.vshop.info.product_list_style)) {
            params.put("product_list_style", bData.vshop.info.product_list_style);
        }
        if (!TextUtils.isEmpty(bData.vshop.shop_desc)) {
            params.put("desc", bData.vshop.shop_desc);
        }
        if (!TextUtils.isEmpty(bData.vshop.pic_path)) {
            params.put("pic_path", bData.vshop.pic_path);
        }
        // When info exists it is serialized whole with fastjson. product_list_style can therefore
        // travel both as its own parameter and inside info.
        if (bData.vshop.info != null) {
            params.put("info", JSONObject.toJSONString(bData.vshop.info));
        }
        if (!TextUtils.isEmpty(bData.vshop.shop_banner)) {
            params.put("shop_banner", bData.vshop.shop_banner);
        }

        // The vshop id is required here, because replace throws NullPointerException on a null
        // replacement.
        String url = "/api/wfx/wfx/vshop/${v_shop_id}".replace("${v_shop_id}", bData.vshop.v_shop_id);

        NetWorkManager.post()
                .params(params)
                .url(url)
                .buildRequest()
                .build()
                .execute(callBack);
    }

    /**
     * 申请加入的团队列表
     */
    public static void requestTeamListApplied(String bId, BaseHttpCallBack<Team> callBack) {
        // bId fills the ${b_id} placeholder of the ServerUrl.MY template; nothing else is sent.
        String url = ServerUrl.MY.my_team_applied;
        url = url.replace("${b_id}", bId);
        NetWorkManager.get().url(url).buildRequest().build().execute(callBack);
    }

    /**
     * 我的团队列表
     */
    public static void requestTeamList(String bId, boolean saveCache, BaseHttpCallBack<Teams> callback) {

        String url = ServerUrl.MY.my_teams;
        url = url.replace("${b_id}", bId);
        // This is the only request in this class that sets cache options on the built request:
        // saveCache is passed through, a fixed cache mode is set, and cacheKeyAsUrl is applied.
        NetWorkManager.get().url(url).buildRequest().saveCache(saveCache).cacheMode(3).cacheKeyAsUrl().build().execute(callback);
    }

    /**
     * 拼团商品列表
     * @param status 拼团状态
     * @param callBack
     */
    public static void requestGroupCombinationList(int status, int index, String order_item, String order, BaseHttpCallBack<GroupCombinationResult> callBack) {

        // Paging object for the pinTuan list: index 2 gives offset 20 and limit 10.
        JSONObject limititObj = new JSONObject();
        limititObj.put("offset", index * 10);
        limititObj.put("limit", 10);

        // orderBy stays null unless order_item is non-empty, and the order_by parameter is only
        // added in that case.
        JSONObject orderBy = null;
        if (!TextUtils.isEmpty(order_item)) {
            orderBy = new JSONObject();
            orderBy.put("item", order_item);
            orderBy.put("order", order);
        }

        Map<String, String> params = new LinkedHashMap<>();
        // status is sent as its decimal text, and the shop id is read from PreferenceUtil.
        params.put("status", String.valueOf(status));
        params.put("limit", limititObj.toJSONString());
        params.put("shop_id", PreferenceUtil.getInstance().getShopId());
        if (orderBy != null) {
            params.put("order_by", orderBy.toJSONString());
        }

        NetWorkManager.get().url("/api/wfx/wfx/pt-product/list").params(params).buildRequest().build().execute(callBack);
    }

    /**
     * 检查商品的拼团状态
     * @param productId
     * @param callBack
     */
    public static void requestCheckGroupCombination(String productId, BaseHttpCallBack<String> callBack) {
        // Sends product_id and the stored shop id; the raw String result is left to the caller to
        // interpret.
        NetWorkManager.get().url("/api/wfx/wfx/vshop/check-pt").addParams("product_id", productId).addParams("shop_id", PreferenceUtil.getInstance().getShopId()).buildRequest().build().execute(callBack);
    }

    /**
     * 获取拼团分享信息
     * @param orderId
     * @param callBack
     */
    public static void requestPtShareUrl(String orderId, BaseHttpCallBack<GroupCombinationShareUrlBean> callBack) {
        // The pinTuan product id is both a parameter and the input to the share URL builder.
        NetWorkManager.post().addParams("pt_product_id", orderId).url(ServerUrl.SHOP.Get_PT_SHARE_URL(orderId)).buildRequest().build().execute(callBack);
    }

    /**
     * 获取团队成员列表
     *
     * @param status
     * @param showManager
     * @param index
     * @param team_id
     * @param nickname
     * @param sort_by
     * @param sort_order
     * @param callback
     */
    public static void requestMemberList(String status, int showManager, int index, String team_id, String nickname, String sort_by, String sort_order, BaseHttpCallBack<TeamMemberData> callback) {
        // Converts a zero-based page index into the offset and limit the overload below expects,
        // e.g. index 4 becomes offset 40, limit 10.
        requestMemberList(status, showManager, index * 10, 10, team_id, nickname, sort_by, sort_order, callback);
    }

    /**
     * 获取团队成员列表
     *
     * @param status
     * @param showManager
     * @param offset
     * @param limit
     * @param team_id
     * @param nickname
     * @param sort_by
     * @param sort_order
     * @param callback
     */
    public static void requestMemberList(String status, int showManager, int offset, int limit, String team_id, String nickname, String sort_by, String sort_order, BaseHttpCallBack<TeamMemberData> callback) {
        // Parameters go out in alphabetical TreeMap order. team_id, status and show_manager are
        // put on every call, even when team_id or status is null.
        Map<String, String> params = new TreeMap<>();

        params.put("team_id", team_id);
        params.put("status", status);
        params.put("show_manager", String.valueOf(showManager));
        // sort_by is sent under the key sort_type, and sort_order is only added together with it;
        // an empty sort_by drops both.
        if (!TextUtils.isEmpty(sort_by)) {
            params.put("sort_type", sort_by);
            params.put("sort_order", sort_order);
        }
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nickname", nickname);
        }

        // org.json JSONObject.put declares the checked JSONException, which is why the try/catch
        // is needed. The caught exception is only printed, and the limit parameter is still sent
        // with whatever was put.
        org.json.JSONObject pageObj = new org.json.JSONObject();
        try {
            pageObj.put("offset", offset);
            pageObj.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("limit", pageObj.toString());

        NetWorkManager.get().params(params).url("/api/t-member/club/member/member").buildRequest().build().execute(callback);
    }

    /**
     * 踢出成员或取消申请
     */
    public static void requestMemberTeamKick(List<String> idList, int kick_all, String supplierId, String managerId, String teamId, BaseHttpCallBack<String> callback) {
        // The whole payload is one JSON object under data. ids is an array copied from idList,
        // kick_all is the given int, supplier_id and manager_id are only added when non-empty, and
        // team_id is always set. A null idList throws from addAll before anything is sent.
        Map<String, String> params = new LinkedHashMap<>();
        JSONObject idsObj = new JSONObject();
        com.alibaba.fastjson.JSONArray idArr = new com.alibaba.fastjson.JSONArray();
        idArr.addAll(idList);
        idsObj.put("ids", idArr);
        idsObj.put("kick_all", kick_all);
        if (!TextUtils.isEmpty(supplierId)) {
            idsObj.put("supplier_id", supplierId);
        }
        if (!TextUtils.isEmpty(managerId)) {
            idsObj.put("manager_id", managerId);
        }
        idsObj.put("team_id", teamId);
        params.put("data", idsObj.toJSONString());

        NetWorkManager.post().params(params).url("/api/t-member/club/member/batch_kick").buildRequest().build().execute(callback);
    }

    /**
     * 查询会员和团队之间关系列表
     */
    public static void requestMemberTeamRelation(String teamId, String bid, String sid, BaseHttpCallBack<MemberTeamRelation> callback) {
        // team_id and b_id are always put. invite_id, taken from sid, is only added when sid is
        // non-empty.
        Map<String, String> params = new TreeMap<>();
        params.put("team_id", teamId);
        params.put("b_id", bid);
        if (!TextUtils.isEmpty(sid)) {
            params.put("invite_id", sid);
        }

        NetWorkManager.get().params(params).url("/api/t-member/club/member/member/relation").buildRequest().build().execute(callback);
    }


    /**
     * 获取分销商退款列表
     */
    public static void requestRefundTrade(String status, int index, BaseHttpCallBack<RefundTradeBean> callback) {
        // Paging: index 0 gives offset 0 with limit 10. status is only checked for null, so an
        // empty string is still sent as a status value.
        JSONObject pageObj = new JSONObject();
        pageObj.put("offset", index * 10);
        pageObj.put("limit", 10);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("shop_id", PreferenceUtil.getInstance().getShopId());
        params.put("limit", pageObj.toJSONString());
        if (status != null) {
            params.put("status", status);
        }
        NetWorkManager.get().url(ServerUrl.MY.S_TRADE_REFUND_V1).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 获取请求运费
     */
    public static void requestShippingPriceList(String supplier_id, String cart_type, Address_arrEntity addressData, long quantity, long grams, String amount, BaseHttpCallBack<OrderShipWayResult> callback, ProductBean... products) {

        // addressData must be non-null because its fields are read directly. Only province,
        // zip_code_path and country are copied into data.address.
        Map<String, String> params = new TreeMap<>();
        JSONObject object = new JSONObject();
        JSONObject orAddr = new JSONObject();
        orAddr.put("province", addressData.province);
        orAddr.put("zip_code_path", addressData.zip_code_path);
        orAddr.put("country", addressData.country);
        object.put("address", orAddr);

        com.alibaba.fastjson.JSONArray product_arr = new com.alibaba.fastjson.JSONArray();
        // Every product in the varargs array gets the same quantity, grams and amount, so two
        // products sent with quantity 3 both report 3. With no products, product_arr is an empty
        // array.
        for (ProductBean bean : products) {
            JSONObject orProduct = new JSONObject();
            orProduct.put("product_id", bean.product_id);
            orProduct.put("quantity", quantity);
            orProduct.put("grams", grams);
            orProduct.put("amount", amount);
            product_arr.add(orProduct);
        }

        // shop_id comes from PreferenceUtil and cart_type is only added when non-empty. The whole
        // object is then sent by POST as the single data parameter.
        object.put("product_arr", product_arr);
        object.put("shop_id", PreferenceUtil.getInstance().getShopId());
        object.put("supplier_id", supplier_id);
        if (!TextUtils.isEmpty(cart_type)) {
            object.put("cart_type", cart_type);
        }
        params.put("data", object.toJSONString());
        NetWorkManager.post().url("/api/nova-cart/cart/share/shipping-price").params(params).buildRequest().build().execute(callback);
    }

    /**
     * 获取某个团队的信息
     */
    public static void requestTeamInfo(String tId, BaseHttpCallBack<TeamCoopSuppliersBean> callback) {
        // Unlike the additions-array requestTeamInfo above, this overload puts the team id into
        // ${t_id} of a ServerUrl.MY template and always asks for coop_suppliers.
        String url = ServerUrl.MY.my_team_supplier;
        url = url.replace("${t_id}", tId);
        NetWorkManager.get()
                .url(url)
                .addParams("additions", "coop_suppliers")
                .buildRequest()
                .build()
                .execute(callback);
    }

    /**
     * 团队批量修改会员等级
     */
    public static void requestTeamBatchChangeLevel(String tid, String ids, String level, BaseHttpCallBack<String> callback) {
        // ids and level are passed through as given, so the caller must already have formatted
        // them for team_member_ids and supplier_level_settings.
        NetWorkManager.post()
                .url(ServerUrl.MY.my_team_change_level)
                .addParams("team_id", tid)
                .addParams("team_member_ids", ids)
                .addParams("supplier_level_settings", level)
                .buildRequest()
                .build()
                .execute(callback);
    }

    /**
     * 批量创建订单
     * @param is_used_prestore
     * @param prestore_id
     * @param shop_id
     * @param trade_type
     * @param create_info
     * @param trades
     * @param encourgePoints 要使用的激励积分
     * @param callback
     */
    public static void requestBatchCreateOrder(
            int is_used_prestore,
            String prestore_id,
            String shop_id,
            String source,
            String trade_type,
            String create_type,
            String create_info,
            List<Trade> trades,
            int encourgePoints,
            BaseHttpCallBack<String> callback ) {

        // Everything is gathered into one JSON object sent as data. is_used_encourage always
        // carries encourgePoints, even 0.
        JSONObject object = new JSONObject();
        Map<String, String> params = new LinkedHashMap<>();
        object.put("shop_id", shop_id);
        object.put("source", source);
        object.put("trade_type", trade_type);
        object.put("create_type", create_type);
        object.put("create_info", create_info);
        object.put("is_used_encourage", encourgePoints); // 激励积分使用
        // is_used_prestore and prestore_id are only included when is_used_prestore is exactly 1; 0
        // or any other value leaves both keys out.
        if (is_used_prestore == 1) {
            object.put("is_used_prestore", is_used_prestore);
            object.put("prestore_id", prestore_id);
        }
        // The Trade objects are added as beans, so fastjson serializes their fields when the
        // object becomes text. A null trades list throws before sending.
        com.alibaba.fastjson.JSONArray tradeArr = new com.alibaba.fastjson.JSONArray();
        tradeArr.addAll(trades);
        object.put("trade_arr", tradeArr);
        params.put("data", object.toJSONString());
        NetWorkManager.post().params(params).url("/api/s-trade/s-trade/v1/batch-create").buildRequest().build().execute(callback);
    }

    /**
     * 获取微信支付信息
     * @param tradeId
     * @param callBack
     */
    public static void requestgetWechatPayInfo(String tradeId, BaseHttpCallBack<HttpWechatPayBean> callBack) {
        // The source value and the enterprise parameter depend on JalvaDorConstant.isYLPlatform.
        // When it is true, source is app and no enterprise is sent. Otherwise source is
        // enterprise_app and the value from GetEnterprise is added.
        Map<String, String> params = new TreeMap<>();
        params.put("trade_id", tradeId);
        boolean ylPlatform = JalvaDorConstant.isYLPlatform();
        params.put("source", ylPlatform ? "app" : "enterprise_app");
        if (!ylPlatform) {
            params.put("enterprise", JalvaDorConstant.GetEnterprise());
        }

        NetWorkManager.get().params(params).url(ServerUrl.PAY.GET_WECHAT_PAY_INFO).buildRequest().build().execute(callBack);

    }

    /**
     * 获取微信支付结果
     * @param tradeId
     * @param transId
     * @param callBack
     */
    public static void requestGetWechatPayResult(String tradeId, String transId, CallBack<String> callBack) {
        // Same platform switch as requestgetWechatPayInfo, plus trans_id. This one takes a plain
        // CallBack<String> instead of a typed BaseHttpCallBack.
        Map<String, String> params = new TreeMap<>();
        params.put("trade_id", tradeId);
        params.put("trans_id", transId);
        boolean ylPlatform = JalvaDorConstant.isYLPlatform();
        params.put("source", ylPlatform ? "app" : "enterprise_app");
        if (!ylPlatform) {
            params.put("enterprise", JalvaDorConstant.GetEnterprise());
        }

        NetWorkManager.get().url(ServerUrl.PAY.GET_WECHAT_PAY_RESULT).params(params).buildRequest().build().execute(callBack);

    }

    /**
     * 获取支付宝支付信息
     * @param tradeId
     * @param appId
     * @param appenv
     * @param externToken
     * @param callBack
     */
    public static void requestGetAlipayInfo(String tradeId, String appId, String appenv, String externToken, CallBack<String> callBack) {
        // Same platform switch as the WeChat requests, except that source for the YL platform is
        // wdwd rather than app. appenv and extern_token are always put, even when null.
        Map<String, String> params = new TreeMap<>();
        params.put("trade_id", tradeId);
        params.put("app_id", appId);
        boolean ylPlatform = JalvaDorConstant.isYLPlatform();
        params.put("source", ylPlatform ? "wdwd" : "enterprise_app");
        if (!ylPlatform) {
            params.put("enterprise", JalvaDorConstant.GetEnterprise());
        }

        params.put("appenv", appenv);
        params.put("extern_token", externToken);
        NetWorkManager.get().params(params).url(ServerUrl.PAY.GET_ALIPAY_PAY_INFO).buildRequest().build().execute(callBack);

    }

    /**
     * 获取余额支付信息
     * @param tradeId
     * @param callBack
     */
    public static void requestBalancePay(String tradeId, CallBack<String> callBack) {
        // Only trade_id is sent, by POST; there is no platform or enterprise switch in this
        // request.
        Map<String, String> params = new TreeMap<>();
        params.put("trade_id", tradeId);
        NetWorkManager.post().params(params).url(ServerUrl.PAY.BALANCE_PAY).buildRequest().build().execute(callBack);

    }

    /**
     * 获取激励金信息
     * @param callBack
     */
    public static void requestEncourage(BaseHttpCallBack<Coupon> callBack) {
        // Sends only the stored shop id. requestVoucher below adds supplier_id and targets a
        // sibling path.
        NetWorkManager.get()
                .url("/api/manager/capital/encourage")
                .addParams("shop_id", PreferenceUtil.getInstance().getShopId())
                .buildRequest()
                .build()
                .execute(callBack);
    }

    /**
     * 获取优惠卷的信息
     * @param callBack
     */
    public static void requestVoucher(String supplierId, BaseHttpCallBack<Coupon> callBack) {
        NetWorkManager.get()
                .url("/api/manager/capital/voucher")
                .addParams("shop_id", PreferenceUtil.getInstance().getShopId())
                .addParams("supplier_id", supplierId).buildRequest()
                .build()
                .execute(callBack);
    }

    /**
     * 获取支付宝的信息， 返回的是callback包含的String
     * @param tradeId
     * @param appId
     * @param appenv
     * @param externToken
     * @param callBack
     */
    public void requestGetAlipayInfo(String tradeId, String appId, String appenv, String externToken, BaseHttpCallBack<String> callBack) {

        // Builds exactly the same parameter map as the static CallBack overload; only the callback
        // type and the need for an instance differ.
        Map<String, String> params = new TreeMap<>();
        params.put("trade_id", tradeId);
        params.put("app_id", appId);
        boolean ylPlatform = JalvaDorConstant.isYLPlatform();
        params.put("source", ylPlatform ? "wdwd" : "enterprise_app");
        if (!ylPlatform) {
            params.put("enterprise", JalvaDorConstant.GetEnterprise());
        }

        params.put("appenv", appenv);
        params.put("extern_token", externToken);
        NetWorkManager.get().url(ServerUrl.PAY.GET_ALIPAY_PAY_INFO).params(params).buildRequest().build().execute(callBack);

    }

    /**
     * 获取团队商品分类
     * @param teamId
     * @param callback
     */
    public static void requestTeamProductCate(String teamId, BaseHttpCallBack<HttpProductTagBean> callback) {
        // Sends the same request as requestTeamProductCateAsProductAllTag; the two differ only in
        // the bean type of the callback.
        NetWorkManager.get()
                .url("/api/wfx/wfx/tproduct-tag/list")
                .addParams("team_id", teamId)
                .addParams("shop_id", PreferenceUtil.getInstance().getShopId())
                .buildRequest()
                .build()
                .execute(callback);
    }

    /**
     * 获取团队商品分类, as ProductAllTag
     * @param teamId
     * @param callback
     */
    public static void requestTeamProductCateAsProductAllTag(String teamId, BaseHttpCallBack<ProductAllTag> callback) {
        NetWorkManager.get()
                .url("/api/wfx/wfx/tproduct-tag/list")
                .addParams("team_id", teamId)
                .addParams("shop_id", PreferenceUtil.getInstance().getShopId())
                .buildRequest()
                .build()
                .execute(callback);
    }

    /**
     * 供货商列表
     * @param teamId
     * @param applyStatus
     * @param index
     * @param callback
     */
    public static void requestSuppliers(String teamId, String applyStatus, int index, BaseHttpCallBack<SupplierListModle> callback) {
        // Page index to offset: index 1 gives offset 10 with limit 10. The org.json put calls sit
        // in a try because they declare JSONException.
        Map<String, String> params = new TreeMap<>();

        params.put("team_id", teamId);
        params.put("status", applyStatus);
        org.json.JSONObject pageObj = new org.json.JSONObject();
        try {
            pageObj.put("offset", index * 10);
            pageObj.put("limit", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("limit", pageObj.toString());

        NetWorkManager.get().url("/api/team-group/club/team-group/independent").params(params).buildRequest().build().execute(callback);
    }

    /**
     * 获取供货商列表
     *
     * @param teamId
     * @param applyStatus
     * @param offset
     * @param limit
     * @param callback
     */
    public static void requestSuppliers(String teamId, String applyStatus, int offset, int limit, BaseHttpCallBack<SupplierListModle> callback) {
        // Same query as the index overload, but offset and limit are passed through unchanged,
        // e.g. offset 5 with limit 20.
        Map<String, String> params = new TreeMap<>();

        params.put("team_id", teamId);
        params.put("status", applyStatus);
        org.json.JSONObject pageObj = new org.json.JSONObject();
        try {
            pageObj.put("offset", offset);
            pageObj.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("limit", pageObj.toString());

        NetWorkManager.get().url("/api/team-group/club/team-group/independent").params(params).buildRequest().build().execute(callback);
    }

    /**
     * 获取团队里面的商品列表
     *
     * @param index
     * @param order_item
     * @param order_order
     * @param supplierIdOfTeamIndependent
     * @param withSid
     * @param title
     * @param teamId
     * @param mSource
     * @param tagId
     * @param productTpTagArr
     * @param productSupplierArr
     * @param callback
     */
    public static void requestTeamProductList(int index, String order_item, String order_order, String supplierIdOfTeamIndependent, String withSid, String title, String teamId, String mSource, String[] tagId, String[] productTpTagArr, String[] productSupplierArr, BaseHttpCallBack<ShopProductArrResult> callback) {
        // Builds the platform product list query in alphabetical key order. Each of the three id
        // arrays becomes a JSON array string only when it is non-null; an empty array sends [].
        Map<String, String> params = new TreeMap<>();
        org.json.JSONObject pageObj = new org.json.JSONObject();
        org.json.JSONObject orderObj = null;
        try {
            pageObj.put("offset", index * 10);
            pageObj.put("limit", 10);
            // order_by only exists when order_item is non-empty; order_order is not checked on its
            // own.
            if (!TextUtils.isEmpty(order_item)) {
                orderObj = new org.json.JSONObject();
                orderObj.put("item", order_item);
                orderObj.put("order", order_order);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (tagId != null) {
            JSONArray tagIDArr = new JSONArray();
            for (String id : tagId) {
                tagIDArr.put(id);
            }
            params.put("tag_id_arr", tagIDArr.toString());
        }
        if (productTpTagArr != null) {
            JSONArray tagIDArr = new JSONArray();
            for (String id : productTpTagArr) {
                tagIDArr.put(id);
            }
            params.put("tp_tag_id_arr", tagIDArr.toString());
        }
        if (productSupplierArr != null) {
            JSONArray tagIDArr = new JSONArray();
            for (String id : productSupplierArr) {
                tagIDArr.put(id);
            }
            params.put("tp_supplier_id_arr", tagIDArr.toString());
        }
        params.put("limit", pageObj.toString());
        if (orderObj != null) {
            params.put("order_by", orderObj.toString());
        }
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        if (!TextUtils.isEmpty(supplierIdOfTeamIndependent)) {
            params.put("supplier_id", supplierIdOfTeamIndependent);
        }
        if (!TextUtils.isEmpty(teamId)) {
            params.put("team_id", teamId);
        }
        if (!TextUtils.isEmpty(mSource)) {
            params.put("fromsource", mSource);
        }
        // shop_id is put on every call, even when withSid is null, while the other scalar filters
        // are skipped when empty.
        params.put("shop_id", withSid);

        NetWorkManager.get().url(ServerUrl.PLATFORM_PRODUCT_ALL_LIST).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 获取团队里面的商品列表, as OnsaleResult
     *
     * @param pageIndex
     * @param order_item
     * @param order_order
     * @param supplierId
     * @param shopId
     * @param title
     * @param teamId
     * @param mSource
     * @param tagId
     * @param tpTagId
     * @param tpSupplierId
     * @param specialId
     * @param callback
     */
    public static void requestTeamProductList(int pageIndex, String order_item, String order_order, String supplierId, String shopId, String title, String teamId,
                                              String mSource, String[] tagId, String[] tpTagId, String[] tpSupplierId, String specialId, BaseHttpCallBack<OnsaleResult> callback) {
        // Builds the same query as the ShopProductArrResult overload above, with one extra rule
        // for specials further down.
        Map<String, String> params = new TreeMap<>();
        org.json.JSONObject pageObj = new org.json.JSONObject();
        org.json.JSONObject orderObj = null;
        try {
            pageObj.put("offset", pageIndex * 10);
            pageObj.put("limit", 10);
            if (!TextUtils.isEmpty(order_item)) {
                orderObj = new org.json.JSONObject();
                orderObj.put("item", order_item);
                orderObj.put("order", order_order);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (tagId != null) {
            JSONArray tagIDArr = new JSONArray();
            for (String id : tagId) {
                tagIDArr.put(id);
            }
            params.put("tag_id_arr", tagIDArr.toString());
        }
        if (tpTagId != null) {
            JSONArray tagIDArr = new JSONArray();
            for (String id : tpTagId) {
                tagIDArr.put(id);
            }
            params.put("tp_tag_id_arr", tagIDArr.toString());
        }
        if (tpSupplierId != null) {
            JSONArray tagIDArr = new JSONArray();
            for (String id : tpSupplierId) {
                tagIDArr.put(id);
            }
            params.put("tp_supplier_id_arr", tagIDArr.toString());
        }
        params.put("limit", pageObj.toString());
        if (orderObj != null) {
            params.put("order_by", orderObj.toString());
        }
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        if (!TextUtils.isEmpty(supplierId)) {
            params.put("supplier_id", supplierId);
        }
        if (!TextUtils.isEmpty(teamId)) {
            params.put("team_id", teamId);
        }
        // special_id is only sent when mSource is exactly special. Any other non-empty source
        // leaves it out, and an empty source sends neither fromsource nor special_id.
        if (!TextUtils.isEmpty(mSource)) {
            params.put("fromsource", mSource);
            if ("special".equals(mSource)) {
                params.put("special_id", specialId);
            }
        }
        params.put("shop_id", shopId);

        NetWorkManager.get().url(ServerUrl.PLATFORM_PRODUCT_ALL_LIST).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 选中商品
     */
    public static void requestSelectionProductAction(String action, String teamId, String supplierId, BaseHttpCallBack<String> callback, String... productIdArr) {
        // Sends the team, the supplier and the stored shop id as b_id. The product ids become a
        // JSON array, e.g. ("1","2") gives ["1","2"]. action is formatted into
        // ServerUrl.PRODUCT_SELECTION with String.format.
        Map<String, String> params = new TreeMap<>();
        params.put("team_id", teamId);
        params.put("supplier_id", supplierId);
        params.put("b_id", PreferenceUtil.getInstance().getShopId());
        params.put("product_ids", com.alibaba.fastjson.JSONArray.toJSON(productIdArr).toString());

        NetWorkManager.get().url(String.format(ServerUrl.PRODUCT_SELECTION, action)).params(params).buildRequest().build().execute(callback);
    }


    /**
     * 团队选品添加
     * @param mSupplierId
     * @param team_id
     * @param mShopId
     * @param productIds
     * @param listTags
     * @param callback
     */
    public static void requestAddTeamProSelection(String mSupplierId, String team_id, String mShopId, String[] productIds, List listTags, BaseHttpCallBack<String> callback) {

        // Formats add into the selection URL and also sends action=add. tag_arr is the fastjson
        // serialization of the raw list, so the list's element types decide the JSON.
        NetWorkManager.get().url(String.format(ServerUrl.PRODUCT_SELECTION, "add"))
            .addParams("action", "add")
            .addParams("supplier_id", mSupplierId)
            .addParams("team_id", team_id)
            .addParams("b_id", mShopId)
            .addParams("product_ids", JSON.toJSONString(productIds))
            .addParams("tag_arr", JSON.toJSONString(listTags))
            .buildRequest().build().execute(callback);
    }

    /**
     * 平台商品列表
     * @param bean
     * @param callback
     */
    public static void requestProductList(ProductListOrSearchBean bean, BaseHttpCallBack callback) {
        // Every string filter is optional and skipped when empty. The tag arrays arrive in the
        // bean already as JSON text and are passed through.
        Map<String, String> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(bean.supplier_id)) {
            params.put("supplier_id", bean.supplier_id);
        }
        if (!TextUtils.isEmpty(bean.team_id)) {
            params.put("team_id", bean.team_id);
        }
        if (!TextUtils.isEmpty(bean.title)) {
            params.put("title", bean.title);
        }
        if (!TextUtils.isEmpty(bean.shop_id)) {
            params.put("shop_id", bean.shop_id);
        }
        if (!TextUtils.isEmpty(bean.fromsource)) {
            params.put("fromsource", bean.fromsource);
        }
        if (!TextUtils.isEmpty(bean.tag_id_arr)) {
            params.put("tag_id_arr", bean.tag_id_arr);
        }
        if (!TextUtils.isEmpty(bean.tp_tag_id_arr)) {
            params.put("tp_tag_id_arr", bean.tp_tag_id_arr);
        }
        if (!TextUtils.isEmpty(bean.tp_tag_id_arr_not)) {
            params.put("tp_tag_id_arr_not", bean.tp_tag_id_arr_not);
        }
        if (!TextUtils.isEmpty(bean.prestore_id)) {
            params.put("prestore_id", bean.prestore_id);
        }
        if (!TextUtils.isEmpty(bean.orderItem)) {
            JSONObject orderObj = new JSONObject();
            orderObj.put("item", bean.orderItem);
            orderObj.put("order", bean.order);
            params.put("order_by", orderObj.toJSONString());
        }

        JSONObject pageObj = new JSONObject();
        // Paging uses bean.page * 10, so page 2 gives offset 20 with limit 10.
        pageObj.put("offset", bean.page * 10);
        pageObj.put("limit", 10);
        params.put("limit", pageObj.toJSONString());

        NetWorkManager.get().params(params).url(ServerUrl.PLATFORM_PRODUCT_ALL_LIST).buildRequest().build().execute(callback);
    }


    /**
     * 修改团队商品标签
     */
    public static void requestUpdateTeamProTag(String shopId, String teamId, String tagIds, String productIds, String operator, BaseHttpCallBack<String> callback) {
        // operator is passed through as given; unlike requestEditProductTag, no boolean is mapped
        // to add or sub here.
        NetWorkManager.post()
            .addParams("team_id", teamId)
            .addParams("shop_id", shopId)
            .addParams("tag_ids", tagIds)
            .addParams("product_ids", productIds)
            .addParams("operator", operator)
            .url("/api/wfx/wfx/tproduct/edit-tag")
            .buildRequest()
            .build()
            .execute(callback);
    }

    /**
     * 申请中的供应商列表
     * @param tId
     * @param applyStatus
     * @param index
     * @param callback
     */
    public static void requestSuppliersApply(String tId, String applyStatus, int index, BaseHttpCallBack callback) {
        // Filters by apply_status, where requestSuppliers uses status. Paging is index * 10 with
        // limit 10.
        Map<String, String> params = new TreeMap<>();

        params.put("team_id", tId);
        params.put("apply_status", applyStatus);
        org.json.JSONObject pageObj = new org.json.JSONObject();
        try {
            pageObj.put("offset", index * 10);
            pageObj.put("limit", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("limit", pageObj.toString());

        NetWorkManager.get().params(params).url("/api/team-group/club/team-group/independent/apply").buildRequest().build().execute(callback);
    }

    /**
     * 供应商申请 or 合作中的供应商请求拒绝
     * @param indepentId
     * @param supplierId
     * @param teamId
     * @param bId
     * @param cancelledOpId
     * @param cancelledReason
     * @param callback
     */
    public static void requestSupplierCancel(String indepentId, String supplierId, String teamId, String bId, String cancelledOpId, String cancelledReason, BaseHttpCallBack callback) {
        Map<String, String> params = new TreeMap<>();

        // The cancelling side is identified either by b_id when bId is non-empty, or by
        // cancelled_op_id with a reason when it is empty; the two are never sent together.
        if (TextUtils.isEmpty(bId)) {
            params.put("cancelled_op_id", cancelledOpId); // 取消操作者id
            params.put("cancelled_reason", cancelledReason); // 取消原因
        } else {
            params.put("b_id", bId); // 分销商们的id
        }
        params.put("supplier_id", supplierId); // 供应商的id
        params.put("team_id", teamId);
        // The path is the independent prefix, then the indepentId, then /cancel, e.g. id 88 gives
        // /api/team-group/club/team-group/independent/88/cancel.
        StringBuffer sbUtl = new StringBuffer("/api/team-group/club/team-group/independent/");
        sbUtl.append(indepentId).append("/cancel");

        NetWorkManager.post().params(params).url(sbUtl.toString()).buildRequest().build().execute(callback);
    }

    /**
     * 可切换的供应商
     * @param passportId
     * @param callback
     */
    public static void requestSwitchableSupplier(String passportId, BaseHttpCallBack callback) {
        Map<String, String> params = new TreeMap<>();

        // passport_id is optional; an empty value sends the POST with no parameters at all.
        if (!TextUtils.isEmpty(passportId)) {
            params.put("passport_id", passportId); // 要操作的账号 ID，选填

        }

        NetWorkManager.post().params(params).url("/api/wfx/wfx/follow/switchable-supplier").buildRequest().build().execute(callback);
    }

    /**
     * 首页获取待付款数
     * @param callback
     */
    public static void requestPendingPayCountV1(BaseHttpCallBack<String> callback) {

        // The four order-count requests share the stored shop_id, the same create_type literal,
        // and a page of offset 0 and limit 0, so no rows are asked for. They differ only in their
        // status filters: this one uses financial_status pending with status open.
        Map<String, String> params = new TreeMap<>();
        params.put("shop_id", PreferenceUtil.getInstance().getShopId());
        params.put("limit", "{\"offset\":0,\"limit\":0}");
        params.put("financial_status", "pending");
        params.put("status", "open");
        params.put("create_type", "[\"\",\"share\"]");
        NetWorkManager.get().params(params).url(ServerUrl.MY.LIST_SHOP_TRADE_V1).buildRequest().build().execute(callback);
    }

    /**
     * 获取待发货的数量
     * @param callback
     */
    public static void requestWaitingForShip(BaseHttpCallBack<String> callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("shop_id", PreferenceUtil.getInstance().getShopId());
        params.put("limit", "{\"offset\":0,\"limit\":0}");
        // Waiting-to-ship adds fulfillment_status, sent as the four-letter text null rather than
        // as an absent value.
        params.put("financial_status", "paid");
        params.put("status", "open");
        params.put("fulfillment_status", "null");
        params.put("create_type", "[\"\",\"share\"]");
        NetWorkManager.get().params(params).url(ServerUrl.MY.LIST_SHOP_TRADE_V1).buildRequest().build().execute(callback);
    }

    /**
     * 获取已发货的数量
     * @param callback
     */
    public static void requestShipped(BaseHttpCallBack<String> callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("shop_id", PreferenceUtil.getInstance().getShopId());
        params.put("limit", "{\"offset\":0,\"limit\":0}");
        // The shipped count filters only by fulfillment_status fulfilled, without financial_status
        // or status.
        params.put("fulfillment_status", "fulfilled");
        params.put("create_type", "[\"\",\"share\"]");
        NetWorkManager.get().params(params).url(ServerUrl.MY.LIST_SHOP_TRADE_V1).buildRequest().build().execute(callback);
    }

    /**
     * 获取待评价的数量
     * @param callback
     */
    public static void requestEvaluateCount(BaseHttpCallBack<String> callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("shop_id", PreferenceUtil.getInstance().getShopId());
        params.put("limit", "{\"offset\":0,\"limit\":0}");
        // The to-be-rated count filters by rate_status pending alone.
        params.put("rate_status", "pending");
        params.put("create_type", "[\"\",\"share\"]");
        NetWorkManager.get().params(params).url(ServerUrl.MY.LIST_SHOP_TRADE_V1).buildRequest().build().execute(callback);
    }

    /**
     * 获取 yzh_info 的数据
     * @param callback
     */
    public static void requestYzhInfo(BaseHttpCallBack<YZH_Info> callback) {

        // Without a stored auth id the method returns before sending, and the callback is never
        // called, so a caller waiting on it gets no answer in that case.
        String authId = PreferenceUtil.getInstance().getAuthId();
        if (TextUtils.isEmpty(authId)) {
            return;
        }

        Map<String, String> params = new TreeMap<>();
        params.put("id", authId);
        // Uses the login URL but asks only for the yzh_info type, one of the eight types
        // requestLogin asks for.
        JSONArray typeArr = new JSONArray();
        typeArr.put("yzh_info");
        params.put("type", typeArr.toString());
        NetWorkManager.get().url(ServerUrl.OTHER.LOGIN).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 取消订单
     * @param tradeId
     * @param cancelType
     * @param cancelReason
     * @param callack
     */
    public static void requestCancelOrder(String tradeId, String cancelType, String cancelReason, BaseHttpCallBack<String> callack) {

        // cancel_type and cancel_reason are wrapped into data, while tid stays a plain parameter;
        // the request is sent with PUT.
        JSONObject data = new JSONObject();
        data.put("cancel_type", cancelType);
        data.put("cancel_reason", cancelReason);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("data", data.toString());
        params.put("tid", tradeId);

        NetWorkManager.put().url(ServerUrl.MY.S_TRADE_CANCEL_V1).params(params).buildRequest().build().execute(callack);
    }

    /**
     * 线下支付
     * @param trade_id
     * @param callback
     */
    public static void requestOfflinePay(String trade_id, BaseHttpCallBack<String> callback) {
        // Same platform switch as the Alipay request: source wdwd on the YL platform, otherwise
        // enterprise_app plus enterprise.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("trade_id", trade_id);
        boolean ylPlatform = JalvaDorConstant.isYLPlatform();
        params.put("source", ylPlatform ? "wdwd" : "enterprise_app");
        if (!ylPlatform) {
            params.put("enterprise", JalvaDorConstant.GetEnterprise());
        }

        NetWorkManager.post().url(ServerUrl.PAY.OFFLINE_PAY).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 查询转发信息
     */
    public static void requestForwards(ShareIndex shareIndex, CallBack callack) {
        // Copies seven ShareIndex getters into one JSON object and sends it as data by GET.
        // postCreateFoward below posts the same seven keys, taken from separate arguments.
        JSONObject data = new JSONObject();
        data.put("owner_type", shareIndex.getOwner_type());
        data.put("owner_id", shareIndex.getOwner_id());
        data.put("platform", shareIndex.getPlatform());
        data.put("from_type", shareIndex.getFrom_type());
        data.put("from_id", shareIndex.getFrom_id());
        data.put("f_type", shareIndex.getF_type());
        data.put("f_id", shareIndex.getF_id());

        Map<String, String> params = new TreeMap<>();
        params.put("data", data.toString());
        NetWorkManager.get().url(ServerUrl.INDEX.serv_forwards).params(params).buildRequest().build().execute(callack);
    }

    /**
     * 创建转发记录
     */
    public static void postCreateFoward(String mOwnerType, String mOwnerId, String platform, String mFromType, String mFromId, String mFType, String mFId, CallBack callack) {
        // Builds the same seven keys as requestForwards and posts them as data to the
        // forward-creation URL.
        Map<String, String> options = new TreeMap<>();
        JSONObject data = new JSONObject();
        try {
            data.put("f_id", mFId);
            data.put("f_type", mFType);
            data.put("from_id", mFromId);
            data.put("from_type", mFromType);
            data.put("owner_id", mOwnerId);
            data.put("owner_type", mOwnerType);
            data.put("platform", platform);
        } catch (Exception e) {
            e.printStackTrace();
        }
        options.put("data", data.toJSONString());

        NetWorkManager.post().url(ServerUrl.PRODUCT.CREATE_FORWARD).params(options).buildRequest().build().execute(callack);
    }

    /**
     * 修改资料
     *
     * @param user_id
     * @param memberInfo
     * @param callback
     */
    public static void requestChangeUserInfo(String user_id, MemberInfo memberInfo, BaseHttpCallBack<String> callback) {
        // A null memberInfo returns before any request, so the callback is not invoked.
        if (memberInfo == null) {
            return;
        }

        JSONObject data = new JSONObject();
        if (!TextUtils.isEmpty(memberInfo.nickname)) {
            data.put("nickname", memberInfo.nickname);
        }
        // gender is only included when greater than 0, and the text fields only when non-empty, so
        // a member with nothing set sends an empty data object.
        if (memberInfo.gender > 0) {
            data.put("gender", memberInfo.gender);
        }
        if (!TextUtils.isEmpty(memberInfo.signature)) {
            data.put("signature", memberInfo.signature);
        }
        if (!TextUtils.isEmpty(memberInfo.location)) {
            data.put("location", memberInfo.location);
        }

        Map<String, String> params = new TreeMap<>();
        params.put("passport_id", user_id);
        params.put("data", data.toString());

        // user_id both fills ${p_id} in the URL and is sent as passport_id; the request uses PUT.
        NetWorkManager.put().url(ServerUrl.MY.passport_p_id.replace("${p_id}", user_id)).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 修改密码
     *
     * @param userId
     * @param oldPassword
     * @param password
     * @param callback
     */
    public static void requestChangePassword(String userId, String oldPassword, String password, BaseHttpCallBack<String> callback) {

        // The old password goes under password and the new one under new_password, both inside the
        // data JSON.
        JSONObject object = new JSONObject();
        object.put("passport_id", userId);
        object.put("password", oldPassword);
        object.put("new_password", password);
        Map<String, String> options = new TreeMap<>();
        options.put("data", object.toString());
        NetWorkManager.post().url(ServerUrl.MY.passport_set_pwd).params(options).buildRequest().build().execute(callback);
    }

    /**
     * 获取店铺账户余额
     *
     * @param callback
     */
    public static void requestAmount(String thirdpartId, String extra, BaseHttpCallBack<String> callback) {
        // account_type is fixed to shop, and thirdpartId says which account is meant.
        Map<String, String> options = new TreeMap<>();
        options.put("thirdpart_id", thirdpartId);
        options.put("account_type", "shop");
        NetWorkManager.post().url(ServerUrl.MY.AMOUNT).params(options).buildRequest().build().execute(callback);
    }

    /**
     * 获取身份
     *
     * @param pId      passport 的id
     * @param callback
     */
    public static void requestPassport(String pId, BaseHttpCallBack<String> callback) {
        // The empty map means no query parameters are sent; pId only fills ${p_id} in the URL.
        TreeMap<String, String> options = new TreeMap<>();
        NetWorkManager.get().url(ServerUrl.MY.PASSPORT.replace("${p_id}", pId)).params(options).buildRequest().build().execute(callback);
    }

    /**
     * 按团队名称查找团队
     */
    public static void requestTeamSearch(String condition, int index, BaseHttpCallBack<TeamSearch> callback) {

        // Built by string concatenation, with the offset set to index itself rather than index *
        // 10, so index 20 gives {"offset":20,"limit":10}.
        String limit = "{\"offset\":" + index + ",\"limit\":10}";
        Map<String, String> options = new TreeMap<>();
        options.put("item", "team_name");
        options.put("condition", condition);
        options.put("limit", limit);
        NetWorkManager.get().url(ServerUrl.MY.my_team_search).params(options).buildRequest().build().execute(callback);
    }

    /**
     * 获取地址的信息
     *
     * @param callBack
     */
    public static void requestGetZone(boolean isFullUpdate, long lastupdateAt, BaseHttpCallBack<String> callBack) {
        // isFullUpdate picks pull_way full or incr; last_updated_at is sent in both cases.
        Map<String, String> options = new TreeMap<>();
        options.put("pull_way", isFullUpdate ? "full" : "incr");
        options.put("last_updated_at", String.valueOf(lastupdateAt));
        NetWorkManager.post().url(ServerUrl.OTHER.ZONE).params(options).buildRequest().build().execute(callBack);
    }


    /**
     * 解析域名
     * @param domainName
     * @param callBack
     */
    public static void requestParseDomain(String domainName, CallBack<String> callBack) {
        // The domain name is sent as dn, and the result comes back as a raw String.
        Map<String, String> params = new TreeMap<>();
        params.put("dn", domainName);
        NetWorkManager.get().url(ServerUrl.OTHER.PARSE_DOMAIN).params(params).buildRequest().build().execute(callBack);
    }

    /**
     * 成员信息
     *
     * @param sid
     * @param teamId
     * @param showTeamInfo
     * @param callback
     */
    public static void requestMemberInfo(String sid, String teamId, int showTeamInfo, BaseHttpCallBack<TeamMember> callback) {
        // sid is sent as b_id, and showTeamInfo as decimal text under show_team_info.
        Map<String, String> options = new TreeMap<>();
        options.put("b_id", sid);
        options.put("team_id", teamId);
        options.put("show_team_info", String.valueOf(showTeamInfo));
        NetWorkManager.get().url("/api/t-member/club/member/member/info").params(options).buildRequest().build().execute(callback);
    }


    /**
     * Uses the same full/incr pull scheme as requestGetZone, applied to the official account list.
     */
    public static void requestOfficialAccountList(boolean isFullUpdate, long shoptime, BaseHttpCallBack<String> callback) {
        Map<String, String> options = new TreeMap<>();
        options.put("pull_way", isFullUpdate ? "full" : "incr");
        options.put("last_updated_at", String.valueOf(shoptime));
        NetWorkManager.get().url(ServerUrl.OFFICIAL_ACCOUNT.official_account).params(options).buildRequest().build().execute(callback);
    }

    /**
     * Sends no parameters and only fetches the server timestamp as a String.
     */
    public static void requestCurrentTimestamp(CallBack<String> callBack) {
        NetWorkManager.get().url("/api/platform/timestamp").buildRequest().build().execute(callBack);
    }

    /**
     * Builds nested data: a shop object with is_wfx, a thirdparty_user object with the WeChat
     * profile and a fixed from value, and passport.spreader_passport_id only when PreferenceUtil
     * holds an invite register code.
     */
    public static void requestAdminShop(String openid, String unionid, String nickName, String headImgUrl, BaseHttpCallBack<String> callback) {
        Map<String, String> params = new TreeMap<>();
        JSONObject data = new JSONObject();
        JSONObject thirdparty = new JSONObject();
        JSONObject shop = new JSONObject();
        shop.put("is_wfx", 2);
        data.put("shop", shop);
        thirdparty.put("platform", "wechat");
        thirdparty.put("openid", openid);
        thirdparty.put("nickname", nickName);
        thirdparty.put("avatar", headImgUrl);
        thirdparty.put("unionid", unionid);
        thirdparty.put("from", "mmzl_app"); // 来源

        data.put("thirdparty_user", thirdparty);
        String spreader = PreferenceUtil.getInstance().getInviteRegisterCode();
        if (!TextUtils.isEmpty(spreader)) {
            JSONObject spreaderObj = new JSONObject();
            spreaderObj.put("spreader_passport_id", spreader);
            data.put("passport", spreaderObj);
        }
        params.put("data", data.toString());
        NetWorkManager.post().url(ServerUrl.OTHER.SHOP).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 用户登陆授权
     *
     * @param openid
     * @param unionid
     * @param callback
     */
    public static void requestOauth(String openid, String unionid, BaseHttpCallBack<OAuth> callback) {
        // Sends the same fields as getWeChatOauthRequestCall, but executes at once with a typed
        // OAuth callback.
        Map<String, String> params = new TreeMap<>();
        params.put("openid", openid);
        params.put("unionid", unionid);
        params.put("platform", "wechat");
        params.put("grant_type", "password");

        NetWorkManager.post().url(ServerUrl.OTHER.OAUTH).params(params).buildRequest().build().execute(callback);
    }


    /**
     * 用户登录授权
     *
     * @param id
     * @param callback
     */
    public static void requestLogin(String id, BaseHttpCallBack<HttpInfo> callback) {
        // Delegates with a null fake_id, so the id is the value sent.
        requestLogin(id, null, callback);
    }

    /**
     * 用户登录授权
     *
     * @param id       授权用户的用户id
     * @param fake_id  不为空时代替 id 提交
     * @param callback
     */
    public static void requestLogin(String id, String fake_id, BaseHttpCallBack<HttpInfo> callback) {
        // fake_id takes precedence: when it is non-empty, only fake_id is sent and id is dropped,
        // e.g. id 5 with fake_id 9 sends only fake_id 9.
        Map<String, String> params = new TreeMap<>();

        if (!TextUtils.isEmpty(fake_id)) {
            params.put("fake_id", fake_id);
        } else {
            params.put("id", id);
        }

        // Asks for eight data types in one call, serialized as a JSON array string under type.
        JSONArray typeArr = new JSONArray();
        typeArr.put("shop_wfx");
        typeArr.put("passport");
        typeArr.put("im_token");
        typeArr.put("start_url");
        typeArr.put("start_ads");
        typeArr.put("ent_homepage");
        typeArr.put("ent_info");
        typeArr.put("yzh_info");
        params.put("type", typeArr.toString());
        NetWorkManager.get().url(ServerUrl.OTHER.LOGIN).params(params).buildRequest().build().execute(callback);
    }

    /**
     * Lists a shop's customers with full or incremental pull. The URL comes from getRequestUrl
     * with only the shop placeholder filled.
     */
    public static void requestCustomers(String shopId,
                                        LimitBean limit,
                                        OrderBean orderBy,
                                        boolean isFullUpdate,
                                        long lastupdate_at,
                                        BaseHttpCallBack<String> callback) {
        Map<String, String> params = new TreeMap<>();

        params.put("shop_id", shopId);
        // JSON.toJSON turns the LimitBean into a JSON structure and String.valueOf gives its text.
        // has_address and extras are fixed values.
        params.put("limit", String.valueOf(JSON.toJSON(limit)));
        params.put("has_address", "0");
        params.put("extras", "[\"address_count\"]");
        if (orderBy != null) {
            params.put("order_by", JSON.toJSONString(orderBy));
        }

        params.put("pull_way", isFullUpdate ? "full" : "incr");
        params.put("last_updated_at", String.valueOf(lastupdate_at));
        String requestUrl = getRequestUrl(ServerUrl.CUSTOMER.LIST_SHOP_CUSTOMER, shopId, null, null);
        NetWorkManager.post()
                .url(requestUrl)
                .params(params)
                .buildRequest()
                .build()
                .execute(callback);
    }

    /**
     * Fills up to three placeholders in a URL template: ${shop_id}, ${customer_id} and ${addr_id}.
     * Each is only replaced when its argument is non-empty, so a skipped argument leaves its
     * placeholder in the result. An empty or null template is returned unchanged.
     */
    public static String getRequestUrl(String requestUrlTemplate, String shopId, String customerId, String addressId) {
        if (TextUtils.isEmpty(requestUrlTemplate)) {
            return requestUrlTemplate;
        }
        if (!TextUtils.isEmpty(shopId)) {
            requestUrlTemplate = requestUrlTemplate.replace("${shop_id}", shopId);
        }

        if (!TextUtils.isEmpty(customerId)) {
            requestUrlTemplate = requestUrlTemplate.replace("${customer_id}", customerId);
        }
        if (!TextUtils.isEmpty(addressId)) {
            requestUrlTemplate = requestUrlTemplate.replace("${addr_id}", addressId);
        }
        return requestUrlTemplate;
    }

    /**
     * 数据统计使用
     *
     * @param spid
     */
    public static void passport_collect(String spid) {
        // Fixed statistics parameters plus the caller's spid. There is no caller callback; the
        // request runs with CallBack.CALLBACK_DEFAULT.
        Map<String, String> params = new TreeMap<>();
        params.put("spid", spid);
        params.put("site_id", "http-statistics");
        params.put("spm", "app.android.fenxiao.default");
        params.put("t", "event");
        params.put("ec", "login");
        params.put("ea", "login");
        NetWorkManager.get().url(ServerUrl.OTHER.passport_collect).params(params).buildRequest().build().execute(CallBack.CALLBACK_DEFAULT);

    }

    /**
     * Wraps the title, source, spm and a fixed is_wfx into data, and the passport id fills
     * ${passport_id} in the register URL. HashMap iteration order does not matter here because
     * data is the only key.
     */
    public static void registerShop(final String passportId, final String shopTitle, String source, String sp, BaseHttpCallBack<String> callback) {

        Map<String, String> params = new HashMap<>();
        JSONObject data = new JSONObject();
        data.put("shop_title", shopTitle);
        data.put("source", source);
        data.put("spm", sp);
        data.put("is_wfx", 2);
        params.put("data", data.toJSONString());
        String url = ServerUrl.OTHER.REGISTER_PASSPORT.replace("${passport_id}", passportId);
        NetWorkManager.post().url(url).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 获取微信分享的短id ---
     *
     * @param pageUrl
     * @param callback
     * @param shareTitle
     */
    public static void requestWxMiniShortLink(String pageUrl, String shareTitle, BaseHttpCallBack<String> callback) {
        // type is fixed to xxzl, and the page url and title are sent as given.
        Map<String, String> params = new TreeMap<>();
        params.put("page_url", pageUrl);
        params.put("page_title", shareTitle);
        params.put("type", "xxzl");
        NetWorkManager.post().url(ServerUrl.OTHER.GET_WXMINI_SHORTLINK).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 获取微信的access_token
     *
     * @param code 授权代码
     */
    public static void requestWeChat_access_token(String code, BaseHttpCallBack<String> callback) {
        Map<String, String> params = new TreeMap<>();
        // The app id and secret come from JalvaDorConstant, and the authorization code is exchanged
        // for the token.
        params.put("appid", JalvaDorConstant.getWEIXIN_APPID(false));
        params.put("secret", JalvaDorConstant.getWEIXIN_SECRET(false));
        // code is passed through unchecked, and grant_type is fixed to authorization_code.
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        NetWorkManager.get().url(ServerUrl.OTHER.GET_WEICHAT_ACCESS_TOKEN).params(params).buildRequest().build().execute(callback);
    }

    public static void requestWeChatUserInfo(String access_token, String openid, BaseHttpCallBack<String> callback) {
        // Sends access_token and openid as query parameters; the profile arrives as a raw String.
        NetWorkManager.get().url(ServerUrl.OTHER.GET_WEICHAT_INFO).addParams("access_token", access_token).addParams("openid", openid).buildRequest().build().execute(callback);
    }

    /**
     * 团队列表，广场的数据(增量数据)
     * @param b_id       当前分销商
     * @param last_updated_at
     * @param isFullUpdate       拉取方式(full: 全量拉取  incr: 增量拉取)
     * @param callback
     */
    public static void requestTeamGroupIncr(String b_id, long last_updated_at, boolean isFullUpdate, BaseHttpCallBack<String> callback) {
        // Orders by updated_at ascending, while pull_way and last_updated_at choose between a full
        // and an incremental pull. The try only guards the fastjson puts and logs through MLog.
        Map<String, String> params = new TreeMap<>();
        params.put("b_id", b_id);

        try{
            JSONObject orderBy = new JSONObject();
            orderBy.put("item", "updated_at");
            orderBy.put("order", "asc");
            params.put("order_by", orderBy.toJSONString());
        }catch (Exception e) {
            MLog.printStackTrace(e);
        }

        params.put("pull_way", isFullUpdate?"full":"incr");
        params.put("last_updated_at", String.valueOf(last_updated_at));


        NetWorkManager.get().url("/api/t-group/club/team-group/whose").params(params).buildRequest().build().execute(callback);
    }

    /**
     * 会员列表(工作号朋友)
     *
     * @param sid        当前分销商
     * @param limitBean
     * @param orderBy
     * @param extras
     * @param isFullUpdate       拉取方式(full: 全量拉取  incr: 增量拉取)
     * @param last_updated_at
     * @param callback
     */
    public static void requestMyFriends(String sid,
                                        LimitBean limitBean,
                                        SortBean orderBy,
                                        String extras,
                                        boolean isFullUpdate,
                                        long last_updated_at,
                                        BaseHttpCallBack<String> callback) {
        // extras is put even when null. limit and order_by are only added when their beans are
        // non-null, and are serialized with fastjson.
        Map<String, String> params = new HashMap<String, String>();
        params.put("b_id", sid);
        params.put("pull_way", isFullUpdate ? "full" : "incr");
        params.put("last_updated_at", String.valueOf(last_updated_at));
        if (limitBean != null) {
            params.put("limit", JSON.toJSONString(limitBean));
        }
        params.put("extras", extras);

        if (orderBy != null) {
            params.put("order_by", JSON.toJSONString(orderBy));
        }

        NetWorkManager.get().url(ServerUrl.FRIEND.MY_FRIENDS).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 获取版本信息
     *
     * @param version
     * @param callback
     */
    public static void getVersionInfo(String version, BaseHttpCallBack<String> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", "android");
        params.put("version", version);
        // The URL is absolute: the version domain from ServerUrl plus the version path, with the
        // {$cli_type} placeholder replaced by the client type. It is logged under the CHKV tag
        // before sending.
        String url = ServerUrl.getDomainVersionUrl()
                + ServerUrl.VERSION.getVersionUrl().replace("{$cli_type}", ServerUrl.VERSION.GetClientType());
        MLog.d("CHKV", url);

        NetWorkManager.get().url(url).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 请求专题列表
     * @param supplierId
     * @param current
     * @param callback
     */
    public static void requestTopicList(String supplierId, int current, BaseHttpCallBack<BrandBean> callback) {
        // Page index to offset: current 1 gives offset 10 with limit 10.
        Map<String, String> params = new TreeMap<>();
        params.put("supplier_id", supplierId);
        JSONObject pageObj = new JSONObject();
        pageObj.put("offset", current * 10);
        pageObj.put("limit", 10);
        params.put("limit", pageObj.toJSONString());
        NetWorkManager.get().url("/api/supplier/supplier/special").params(params).buildRequest().build().execute(callback);
    }

    /**
     * 解析地址
     * @param address
     * @param callback
     */
    public static void requestAPIParseAddress(String address, BaseHttpCallBack<HttpAiParseAddress> callback) {
        // The free-text address is the only parameter and is sent as given.
        Map<String, String> params = new TreeMap<>();
        params.put("address", address);
        NetWorkManager.get().url("/api/manager/address/match").params(params).buildRequest().build().execute(callback);
    }

    public static void requestJieLongAddress(String host, String taobao_ticket, BaseHttpCallBack<JieLongAddressBean> callback) {
        // host is used as the complete request URL. An empty host or an empty ticket returns
        // without a request or a callback.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        if (TextUtils.isEmpty(taobao_ticket)) {
            return;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("code", taobao_ticket);
        NetWorkManager.get().url(host).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 延长剩余时间
     * @param tradeId
     * @param callback
     */
    public static void requestExtendTrade(String tradeId, BaseHttpCallBack<String> callback) {
        // An empty tradeId returns without a request or a callback.
        if (TextUtils.isEmpty(tradeId)) {
            return;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("trade_id", tradeId);
        NetWorkManager.post().url(ServerUrl.TRADE.EXTEND_TRADE).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 获取微信小程序码
     * @param passport_id
     * @param shop_id
     * @param page
     * @param width
     * @param callback
     */
    public static void getwxacode(String passport_id, String shop_id, String page, String width, BaseHttpCallBack<String> callback) {
        Map<String, String> params = new TreeMap<>();
        // scene embeds the shop id, e.g. shop_id 42 gives shop_id=42&t=share; the shop id is also
        // sent on its own.
        params.put("scene", "shop_id=" + shop_id + "&t=share");
        params.put("passport_id", passport_id);//passport.id
        params.put("shop_id", shop_id);//订单的shopId
        params.put("page", page);//小程序跳转的页面名称
        params.put("width", width);//小程序二维码的宽度
        params.put("source", "xxzl_mini");//来源，xxzl_mini
        NetWorkManager.post().url(ServerUrl.TRADE.SHOP_WXCODE).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 获取微信小程序码
     * @param page 跳转页面
     * @param scene 带参数的二维码
     * @param type
     */
    public static void getNormalWxcode(String page, String scene, String type, BaseHttpCallBack<String> callback) {
        // scene is sent under the key code_param; page and type are passed through unchanged.
        Map<String, String> params = new TreeMap<>();
        params.put("page", page);//小程序跳转的页面名称,
        params.put("code_param", scene);
        params.put("type", type);
        NetWorkManager.post().url(ServerUrl.TRADE.GET_NORMAL_WXCODE).params(params).buildRequest().build().execute(callback);
    }


    /**
     * 是否开通微信小程序
     * @param passport_id
     * @param callback
     */
    public static void isOpenWxmini(String passport_id, BaseHttpCallBack<String> callback) {
        // Only passport_id is sent, and the answer comes back as a String.
        Map<String, String> params = new TreeMap<>();
        params.put("passport_id", passport_id);
        NetWorkManager.post().url(ServerUrl.TRADE.IS_OPEN_WXCODE).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 开通微信小程序
     * @param thirdparty
     * @param callback
     */
    public static void openWxmini(String thirdparty, BaseHttpCallBack<String> callback) {
        Map<String, String> params = new TreeMap<>();
        // passport_id is read from PreferenceUtil rather than taken as an argument.
        params.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
        params.put("thirdparty", thirdparty);
        NetWorkManager.post().url(ServerUrl.TRADE.CREATE_BY_THIRDPARTY).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 获取下线的团队
     */
    public static void requestDownstreamTeam(int level, String ownerId, String extras, String dsTeamMentor, int index, BaseHttpCallBack<InviteTeamBean> callback) {
        Map<String, String> params = new TreeMap<>();
        // The owner filter is optional, while ds_team_level is sent on every call as decimal text.
        if (!TextUtils.isEmpty(ownerId)) {
            params.put("ds_team_owner_id", ownerId);
        }
        params.put("ds_team_level", level + "");
        // extras defaults to ds_team_count only for level 1 with no owner. A non-empty extras
        // argument then overwrites it, e.g. level 1, no owner and extras x sends extras x.
        if (level == 1 && TextUtils.isEmpty(ownerId)) {
            params.put("extras", "ds_team_count");
        }
        if (!TextUtils.isEmpty(extras)) {
            params.put("extras", extras);
        }
        if (!TextUtils.isEmpty(dsTeamMentor)) {
            params.put("ds_team_mentor", dsTeamMentor);
        }
        JSONObject pageObj = new JSONObject();
        pageObj.put("offset", index * 10);
        pageObj.put("limit", 10);
        params.put("limit", pageObj.toJSONString());
        NetWorkManager.get().url("/api/wfx/wfx/downstream/team").params(params).buildRequest().build().execute(callback);
    }

    /**
     * 朋友圈详情
     * @param postId
     * @param callback
     */
    public static void requestPostDetail(String postId, BaseHttpCallBack<PostDetail> callback) {
        // The post id fills {id} in the URL and is also sent as id. The passport and shop ids come
        // from PreferenceUtil, and rm_html_tag is fixed to 1.
        Map<String, String> params = new TreeMap<>();
        params.put("id", postId);
        params.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
        params.put("b_id", PreferenceUtil.getInstance().getShopId());
        params.put("rm_html_tag", "1");
        NetWorkManager.get().url(ServerUrl.INDEX.team_posts_detail.replace("{id}", postId)).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 创建朋友圈消息
     * @param isBshop
     * @param contentStr
     * @param photosList
     * @param callback
     */
    public static void requestCreatePost(boolean isBshop, String contentStr, List<PhotoArrayInfo> photosList, BaseHttpCallBack<String> callback) {
        Map<String, String> params = new TreeMap<>();
        JSONObject dataObj = new JSONObject();
        dataObj.put("supplier_id", PreferenceUtil.getInstance().getSupplierId());
        // publisher_type is bshop when isBshop is true and supplier otherwise. The supplier id and
        // the publisher id come from PreferenceUtil.
        if (isBshop) {
            dataObj.put("publisher_type", "bshop");
        } else {
            dataObj.put("publisher_type", "supplier");
        }
        dataObj.put("publisher_id", PreferenceUtil.getInstance().getShopId());
        dataObj.put("content", contentStr);
        com.alibaba.fastjson.JSONArray images = new com.alibaba.fastjson.JSONArray();
        // Photos with an empty url are skipped, so three photos with one missing url give two
        // images. Width and height go out as w and h, and photosList must be non-null.
        for (PhotoArrayInfo photo : photosList) {
            if (TextUtils.isEmpty(photo.url)) {
                continue;
            }
            JSONObject ph = new JSONObject();
            ph.put("url", photo.url);
            ph.put("w", photo.width);
            ph.put("h", photo.height);
            images.add(ph);
        }
        dataObj.put("images", images);
        params.put("data", dataObj.toJSONString());
        NetWorkManager.post().url("/api/wfx/wfx/posts/create").params(params).buildRequest().build().execute(callback);
    }

    /**
     * 获取发现列表
     *
     * @param index
     * @param callback
     */
    public static void requestPostsList(int index, BaseHttpCallBack<DiscoveryBean> callback) {
        // Paging is index * 10 with limit 10, and the supplier id comes from PreferenceUtil.
        Map<String, String> params = new TreeMap<>();
        params.put("supplier_id", PreferenceUtil.getInstance().getSupplierId());
        JSONObject pageObj = new JSONObject();
        pageObj.put("offset", index * 10);
        pageObj.put("limit", 10);
        params.put("limit", pageObj.toJSONString());
        NetWorkManager.get().url("/api/wfx/wfx/posts/list").params(params).buildRequest().build().execute(callback);
    }

    /**
     * 邀请码列表
     * @param index
     * @param callback
     */
    public static void requestRegisterCodeList(int index, BaseHttpCallBack<InviteCodeBean> callback) {
        // Only paging is sent: index 0 gives offset 0 with limit 10.
        Map<String, String> params = new TreeMap<>();
        JSONObject pageObj = new JSONObject();
        pageObj.put("offset", index * 10);
        pageObj.put("limit", 10);
        params.put("limit", pageObj.toJSONString());
        NetWorkManager.get().url("/api/wfx/wfx/downstream/register-code").params(params).buildRequest().build().execute(callback);
    }

    /**
     * 邀请历史
     * @param index
     * @param callback
     */
    public static void requestRegisterHistoryList(int index, BaseHttpCallBack<InviteHistoryBean> callback) {
        // Same paging-only request as the register code list, aimed at the history path.
        Map<String, String> params = new TreeMap<>();
        JSONObject pageObj = new JSONObject();
        pageObj.put("offset", index * 10);
        pageObj.put("limit", 10);
        params.put("limit", pageObj.toJSONString());
        NetWorkManager.get().url("/api/wfx/wfx/downstream/register-history").params(params).buildRequest().build().execute(callback);
    }

    /**
     * 创建用户
     * @param registerCode
     * @param invite_reg_code
     * @param callback
     */
    public static void requestCreatePassport(String registerCode, String invite_reg_code, BaseHttpCallBack<String> callback) {
        // loginname and spreader_passport_id go into data, and send_pwd is a fixed value.
        Map<String, String> params = new TreeMap<>();
        JSONObject dataObj = new JSONObject();
        dataObj.put("loginname", registerCode);
        dataObj.put("spreader_passport_id", invite_reg_code);
        params.put("data", dataObj.toJSONString());
        params.put("send_pwd", "2");
        NetWorkManager.post().url(ServerUrl.OTHER.CREATE_PASSPORT).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 我的团队业绩
     * @param teamArrs
     * @param whichType true-孵化导师业绩 false-团队业绩
     * @param callback
     */
    public static void requestMyTeamPerformance(List<InviteTeamBean.Team_arr> teamArrs, boolean whichType, BaseHttpCallBack<String> callback) {
        // A null or empty team list returns without a request, so the callback is not called.
        if (Utils.isListEmpty(teamArrs)) {
            return;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("owner_shop_id", PreferenceUtil.getInstance().getShopId());
        com.alibaba.fastjson.JSONArray shopIds = new com.alibaba.fastjson.JSONArray();
        // Collects each team's owner_id into shop_ids in list order; duplicates are kept.
        for (InviteTeamBean.Team_arr teamArr : teamArrs) {
            shopIds.add(teamArr.owner_id);
        }
        params.put("shop_ids", shopIds.toJSONString());
        // whichType true selects the hatch mentor statistics path, and false selects the owner
        // team statistics path.
        String url = whichType ? "/api/manager/zmsq/hatch_mentor_static" : "/api/manager/zmsq/owner_team_static";
        NetWorkManager.get().url(url).params(params).buildRequest().build().execute(callback);

    }


    /**
     * 请求分类列表
     * @param callback
     */
    public static void requestProductCategory(BaseHttpCallBack<com.cyneren.wfx.bean.zmsq.ProductCategoryBean> callback) {
        // The supplier id from PreferenceUtil fills ${supplier_id}; no parameters are sent.
        String url = "/api/supplier/supplier/${supplier_id}/product-category";
        url = url.replace("${supplier_id}", PreferenceUtil.getInstance().getSupplierId());
        NetWorkManager.get().url(url).buildRequest().build().execute(callback);
    }

    /**
     * 请求分类下的商品数据
     * @param index
     * @param tag_id_arr
     * @param callback
     */
    public static void requestProductListByTags(int index, List<String> tag_id_arr, BaseHttpCallBack<TagsProductBean> callback) {
        // tag_id_arr must be non-null because it is iterated; an empty list sends []. Paging is
        // index * 10.
        Map<String, String> params = new TreeMap<>();
        params.put("supplier_id", PreferenceUtil.getInstance().getSupplierId());
        JSONObject pageObj = new JSONObject();
        pageObj.put("offset", index * 10);
        pageObj.put("limit", 10);
        params.put("limit", pageObj.toJSONString());
        com.alibaba.fastjson.JSONArray tagIdJsonArr = new com.alibaba.fastjson.JSONArray();
        for (String tagId : tag_id_arr) {
            tagIdJsonArr.add(tagId);
        }
        params.put("tag_id_arr", tagIdJsonArr.toJSONString());

        NetWorkManager.get().url(ServerUrl.DYNAMIC.GET_ALL_P_LIST_BY_TAG).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 请求分类下的商品数据
     * @param index
     * @param from_source
     * @param category_id
     * @param special_id
     * @param callback
     */
    public static void requestProductListByCategory(int index,
                                                    String from_source,
                                                    final String category_id,
                                                    String special_id,
                                                    BaseHttpCallBack<TagsProductBean> callback) {
        // fromsource is always put, while category_id and special_id are only added when
        // non-empty.
        Map<String, String> params = new TreeMap<>();
        JSONObject pageObj = new JSONObject();
        pageObj.put("offset", index * 10);
        pageObj.put("limit", 10);
        params.put("limit", pageObj.toJSONString());
        params.put("fromsource", from_source);
        if (!TextUtils.isEmpty(category_id)) {
            params.put("category_id", category_id);
        }
        if (!TextUtils.isEmpty(special_id)) {
            params.put("special_id", special_id);
        }
        NetWorkManager.get().url(ServerUrl.PLATFORM_PRODUCT_ALL_LIST).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 设置交易的收款价格
     * @param product
     * @param callback
     */
    public static void requestCreateTradeReceiptPrice(HttpCreateShopProduct product, BaseHttpCallBack<String> callback) {
        // Sends the whole HttpCreateShopProduct as data, the same bean type that
        // requestCreateBProduct sends.
        NetWorkManager.post()
                .addParams("data", JSON.toJSONString(product))
                .url("/api/s-trade/s-trade/v1/set_trade_receipt_price")
                .buildRequest()
                .build()
                .execute(callback);
    }
}
