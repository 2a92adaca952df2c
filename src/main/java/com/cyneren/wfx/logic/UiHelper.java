package com.cyneren.wfx.logic;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jalvador.comm.EnterpriseTypeUtil;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.MemberVerify;
import com.cyneren.wfx.bean.brand.BrandBean;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.bean.shop.HttpCreateGroupBuyBean;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.precache.CacheBackgroundService;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.EnterpriseMainActivity;
import com.cyneren.wfx.module.EnterpriseMainTabHostActivity;
import com.cyneren.wfx.module.FragmentToActivity;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.cyneren.wfx.module.brand.BrandProductListActivity;
import com.cyneren.wfx.module.enterprise.EnterpriseSelectActivity;
import com.cyneren.wfx.module.enterprise.RecentSaleActivity;
import com.cyneren.wfx.module.find.FindMainSearchActivity;
import com.cyneren.wfx.module.groupCombination.GroupCombinationActivity;
import com.cyneren.wfx.module.groupCombination.GroupCombinationSelectProductActivity;
import com.cyneren.wfx.module.message.YLHelperActivity;
import com.cyneren.wfx.module.message.im.chat.ChatActivity;
import com.cyneren.wfx.module.message.im.chat.ChatDetailActivity;
import com.cyneren.wfx.module.message.im.chat.MessageActivity;
import com.cyneren.wfx.module.message.im.chat.ReportActivity;
import com.cyneren.wfx.module.message.im.contacts.ContactsActivity;
import com.cyneren.wfx.module.message.im.contacts.MyFriendApplyListActivity;
import com.cyneren.wfx.module.message.im.contacts.OfficialAccountListActivity;
import com.cyneren.wfx.module.message.im.service.ImService;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;
import com.cyneren.wfx.module.mine.MyCustomerDetailActivity;
import com.cyneren.wfx.module.mine.MyOrder.MyOrdersListActivity;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.mine.MySettingFeedBackActivity;
import com.cyneren.wfx.module.mine.login.BindPhoneActivity;
import com.cyneren.wfx.module.mine.login.CompleteProfileActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.mine.login.VipPermissionActivity;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.order.MultiReceiverOrderActivity;
import com.cyneren.wfx.module.order.OrderMainActivity;
import com.cyneren.wfx.module.order.OrdersConfirmActivity;
import com.cyneren.wfx.module.order.PayResultActivity;
import com.cyneren.wfx.module.order.PayResultNewActivity;
import com.cyneren.wfx.module.order.SelfMutiReceiverOrderActivity;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;
import com.cyneren.wfx.module.order.invoice.InvoiceSettingActivity;
import com.cyneren.wfx.module.post.IndexAddActivity;
import com.cyneren.wfx.module.post.IndexDetailActivity;
import com.cyneren.wfx.module.product.CreateForwardActivity;
import com.cyneren.wfx.module.product.EnterpriseProductAllActivity;
import com.cyneren.wfx.module.product.ProductAllActivity;
import com.cyneren.wfx.module.product.ProductDetailActivity;
import com.cyneren.wfx.module.product.category.CategoryDetailsActivity;
import com.cyneren.wfx.module.product.category.EditProductTagActivity;
import com.cyneren.wfx.module.product.category.EditTeamProductTagActivity;
import com.cyneren.wfx.module.product.category.ProductTagListActivity;
import com.cyneren.wfx.module.product.category.TeamCategoryDetailsActivity;
import com.cyneren.wfx.module.product.category.TeamProductTagListListActivity;
import com.cyneren.wfx.module.product.prestore.PreStoreProductAllActivity;
import com.cyneren.wfx.module.search.ProductSelectionSearchResultActivity;
import com.cyneren.wfx.module.search.RecentSaleSearchActivity;
import com.cyneren.wfx.module.search.RecentSaleSearchResultActivity;
import com.cyneren.wfx.module.search.SearchTagActivity;
import com.cyneren.wfx.module.search.TeamMessageProductSearchResultActivity;
import com.cyneren.wfx.module.search.TeamProductSearchResultActivity;
import com.cyneren.wfx.module.shop.MyShop.MyShopActivity;
import com.cyneren.wfx.module.shop.SearchPActivity;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductActivity;
import com.cyneren.wfx.module.shop.combinationgroup.CreateGroupBuySuccessActivity;
import com.cyneren.wfx.module.shop.combinationgroup.GroupBuyDetailActivity;
import com.cyneren.wfx.module.shop.publish.PublishProductActivity;
import com.cyneren.wfx.module.shop.setting.BaseShopTextActivity;
import com.cyneren.wfx.module.shop.setting.ShopCoverSettingActivity;
import com.cyneren.wfx.module.shop.setting.ShopDecoratorActivity;
import com.cyneren.wfx.module.shop.setting.ShopWexinQrcodeActivity;
import com.cyneren.wfx.module.shop.setting.shopBackground.SetShopBackgroundActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.EnterpriseShopSettingActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.EnterpriseVShopSettingActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.ShopSettingActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.VShopSettingActivity;
import com.cyneren.wfx.module.shop.setting.shopProductStyle.ShopProductListStyleActivity;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;
import com.cyneren.wfx.module.team.AddMembersActivity;
import com.cyneren.wfx.module.team.ApplyingInfoActivity;
import com.cyneren.wfx.module.team.ModifyInfo.ApplyToJoinTeamActivity;
import com.cyneren.wfx.module.team.ModifyInfo.ApplyToJoinTeamByKeyActivity;
import com.cyneren.wfx.module.team.ModifyInfo.ModifyEnterKeyActivity;
import com.cyneren.wfx.module.team.ModifyInfo.TeamInfoModifyActivity;
import com.cyneren.wfx.module.team.NoticeDetailActivity;
import com.cyneren.wfx.module.team.Supplier.SupplierListActivity;
import com.cyneren.wfx.module.team.SupplierChatActivity;
import com.cyneren.wfx.module.team.SupplierTeamHostActivity;
import com.cyneren.wfx.module.team.TeamBusinessActivity;
import com.cyneren.wfx.module.team.TeamMessageProductActivity;
import com.cyneren.wfx.module.team.TeamSettingActivity;
import com.cyneren.wfx.module.team.VerifyEnterTeamActivity;
import com.cyneren.wfx.module.team.inviteTeam.InviteTeamListActivity;
import com.cyneren.wfx.module.team.memberManager.MemberLevelSettingActivity;
import com.cyneren.wfx.module.team.memberManager.MemberManageActivity;
import com.cyneren.wfx.module.team.memberManager.MentionMemberListActivity;
import com.cyneren.wfx.module.team.teamInfo.TeamInfoActivity;
import com.cyneren.wfx.module.team.teamProductManage.TeamShopProductManageActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;
import com.cyneren.wfx.module.view.share.LocalSharePicturesActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.qr.ShareShopQRView;
import com.cyneren.wfx.module.view.widget.dialog.share.qr.ShareShopWxminiQRView;
import com.cyneren.wfx.module.ylbaseWebView.MMZLUploadTokenWebViewActivity;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import io.reactivex.functions.Consumer;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class UiHelper {
    public static final int REQUEST_TEAM_HOST = 203;
    /**
     * Extra key for the team id in several team launches below; other launches write the same
     * literal "teamid" directly, so a change to this value has to be matched in those literals or
     * the two paths deliver the id under different keys.
     */
    public static final String TEAM_ID_TAG = "teamid";

    /**
     * Opens the supplier team host keyed by team id under TEAM_ID_TAG; the two overloads below
     * open the same screen keyed by "supplier_id" instead, so the host receives one key or the
     * other depending on the entry used.
     */
    public static void startSupplierTeamHostActivity(Context context, String teamId) {
        Intent intent = new Intent(context, SupplierTeamHostActivity.class);
        intent.putExtra(TEAM_ID_TAG, teamId);
        context.startActivity(intent);
    }

    public static void startSupplierTeamHostActivityBySupplierId(Context context, String supplier_id) {
        Intent intent = new Intent(context, SupplierTeamHostActivity.class);
        intent.putExtra("supplier_id", supplier_id);
        context.startActivity(intent);
    }

    /**
     * Adds the secondary team id under "key_team_id" alongside the supplier id; like the other two
     * host launches it starts without a result.
     */
    public static void startSupplierTeamHostActivityBySupplierId(Context context, String supplier_id, String team_secondary_id) {
        Intent intent = new Intent(context, SupplierTeamHostActivity.class);
        intent.putExtra("supplier_id", supplier_id);
        intent.putExtra("key_team_id", team_secondary_id);
        context.startActivity(intent);
    }

    /**
     * Delegates to startYLBaseWebViewActivity with the member-info URL built from the three ids;
     * that path casts the Context to Activity, so the caller must pass an Activity.
     */
    public static void startMemberInfoWebViewActivity(Context context, String srmId, String teamId, String memberId) {
        startYLBaseWebViewActivity(context, ServerUrl.GetMemberInfoUrl(srmId, teamId, memberId));
    }

    /**
     * Same member-info URL, but opened without pull-to-refresh and returning under the caller's
     * request code; the four-argument overload it calls always sends an empty page type rather
     * than null.
     */
    public static void startMemberInfoWebViewActivityForResult(Activity activity, String srmId, String teamId, String memberId, int requestCode) {
        startYLBaseWebViewActivityForResult(activity, ServerUrl.GetMemberInfoUrl(srmId, teamId, memberId), false, requestCode);
    }

    /**
     * The team id goes under the literal "teamid", equal to TEAM_ID_TAG, and the result returns
     * under the caller's request code.
     */
    public static void startVerifyActivity(Activity activity, String teamid, String memberId, int requestCode) {
        Intent intent = new Intent(activity, VerifyEnterTeamActivity.class);
        intent.putExtra("teamid", teamid);
        intent.putExtra("memberid", memberId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the applying-info screen for result under the fixed request code 100; the Fragment
     * overload below uses the same code so that a fragment caller receives the result itself. The
     * MemberVerify goes in through putExtra, which only accepts Serializable or Parcelable
     * objects.
     */
    public static void startApplyingInfoActivity(Activity activity,final MemberVerify memberVerify, String memberid) {
        Intent intent = new Intent(activity, ApplyingInfoActivity.class);
        intent.putExtra("memberverify", memberVerify);
        intent.putExtra("memberid", memberid);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Opens chat detail for a one-to-one conversation; the conversation type is stored as the
     * fastjson string of the enum, the same encoding buildChatBundle uses, so a reader must parse
     * it back with fastjson rather than read an enum.
     */
    public static void startPrivateChatDetail(Context context, String receiverId) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_sender_user_id", receiverId);
        bundle.putString("key_conversation_type", JSON.toJSONString(Conversation.ConversationType.PRIVATE));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Takes the caller as Object so one helper serves both Fragments and Activities; the caller's
     * type decides the Intent context and which component receives requestCode.
     */
    public static void startEditGroupProductByActivity(Object object, String pTProductId, String teamId, int type, int pt_status, int requestCode) {
        Activity activity = null;
        boolean isFragment = false;
        // For a Fragment the Intent context comes from getActivity(), which returns null while the
        // fragment is not attached.
        if (object instanceof Fragment) {
            isFragment = true;
            activity = ((Fragment) object).getActivity();
        } else if (object instanceof Activity) {
            activity = (Activity) object;
        }
        // Returns before building any Intent when no caller object is given.
        if (object == null)
            return;
        Intent intent = new Intent(activity, GroupBuyDetailActivity.class);
        intent.putExtra("key_product_id", pTProductId);
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("pt_status", pt_status);
        intent.putExtra("edit_type", type);
        // Fragment.startActivityForResult routes the result to the fragment's own
        // onActivityResult, while the Activity path delivers it to the activity.
        if (isFragment) {
            ((Fragment) object).startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Fragment twin of the Activity overload above, with the same extras and the same fixed
     * request code 100.
     */
    public static void startApplyingInfoActivity(final Fragment fragment, final MemberVerify memberVerify, String memberid) {
        Intent intent = new Intent(fragment.getActivity(), ApplyingInfoActivity.class);
        intent.putExtra("memberverify", memberVerify);
        intent.putExtra("memberid", memberid);
        fragment.startActivityForResult(intent, 100);
    }

    /**
     * Starts team info with a shared-element transition: the passed view animates into the target
     * view carrying the transition name "team_banner", so the animation only links up when the
     * target layout uses that same name. The result returns under requestCode through the options
     * bundle launch.
     */
    public static void startNewTeamInfoActivity(Activity activity, View view, String teambackground, String teamId, int requestCode) {
        Intent intent = new Intent(activity, TeamInfoActivity.class);
        intent.putExtra(TEAM_ID_TAG, teamId);
        intent.putExtra("key_team_background", teambackground);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "team_banner");
        activity.startActivityForResult(intent, requestCode, options.toBundle());
    }

    /**
     * Maps the boolean onto the int manager type the other overload expects: true gives 2, false
     * gives 3; for example isfromManager=false reaches the screen as the int 3.
     */
    public static void startTeamBusinessActivityForResult(Activity activity, String teamid, boolean isfrommsg, boolean isfromManager, String manageId, String sourceId, int requestCode) {
        int managerType = 3;
        if (isfromManager) {
            managerType = 2;
        }
        startTeamBusinessActivityForResult(activity, teamid, isfrommsg, managerType, manageId, sourceId, requestCode);
    }

    /**
     * The manager type is stored under "isfromManager" as an int, so it has to be read with
     * getIntExtra even though the key reads like a flag.
     */
    public static void startTeamBusinessActivityForResult(Activity activity, String teamid, boolean isfrommsg, int managerType, String manageId, String sourceId, int requestCode) {
        Intent intent = new Intent(activity, TeamBusinessActivity.class);
        intent.putExtra(TEAM_ID_TAG, teamid);
        intent.putExtra("agreeid", manageId);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("isfromManager", managerType);
        intent.putExtra("isfrommsg", isfrommsg);
        // Appends a group chat bundle with empty target id, name and argument plus this team id,
        // so the screen also gets "key_sender", "team_id" and "key_conversation_type" in the same
        // form goChat supplies them.
        intent.putExtras(buildChatBundle("","","",teamid, Conversation.ConversationType.GROUP));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the whole TeamInfo under "teaminfo" next to the id under TEAM_ID_TAG; the result
     * returns under the caller's request code.
     */
    public static void startTeamSettingActivity(Activity activity, String teamId, TeamInfo teamInfo, int requestCode) {
        Intent intent = new Intent(activity, TeamSettingActivity.class);
        intent.putExtra(TEAM_ID_TAG, teamId);
        intent.putExtra("teaminfo", teamInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Title, team id, editable flag and current content are passed unchanged; the result returns
     * under the caller's request code.
     */
    public static void startInfoModifyActivity(Activity activity, String title, String teamId, int requestCode, boolean canmodify, String content) {
        Intent intent = new Intent(activity, TeamInfoModifyActivity.class);
        intent.putExtra("title", title);
        intent.putExtra(TEAM_ID_TAG, teamId);
        intent.putExtra("canmodify", canmodify);
        intent.putExtra("content", content);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Collects the values into a Bundle and attaches it with putExtras, which lands them in the
     * same extras as individual putExtra calls; the avatar goes under "teamavatar" without the
     * "key_" prefix the other three use.
     */
    public static void goAddMembersActivity(Context context, String teamname, String teamavatar, boolean isAdmin, String teamId) {
        Intent intent = new Intent(context, AddMembersActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_team_id", teamId);
        bundle.putBoolean("key_is_admin", isAdmin);
        bundle.putString("key_team_name", teamname);
        bundle.putString("teamavatar", teamavatar);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Defaults isProductHead to false.
     */
    public static void startIndexDetailActivity(Context context, String indexId) {
        startIndexDetailActivity(context, indexId, false);
    }

    /**
     * The boolean goes under "isMaterial" here but under "flag" in the two for-result overloads
     * below, so the same argument reaches IndexDetailActivity under different keys depending on
     * the entry used.
     */
    public static void startIndexDetailActivity(Context context, String indexId, boolean isProductHead) {
        Intent intent = new Intent(context, IndexDetailActivity.class);
        intent.putExtra("id", indexId);
        intent.putExtra("isMaterial", isProductHead);
        context.startActivity(intent);
    }

    /**
     * Activity and Fragment versions differ only in which component receives the result; both also
     * pass the PostBean under "key_post".
     */
    public static void startIndexDetailActivityForResult(Activity activity, String indexId, boolean isProductHead, PostBean post, int requestCode) {
        Intent intent = new Intent(activity, IndexDetailActivity.class);
        intent.putExtra("id", indexId);
        intent.putExtra("flag", isProductHead);
        intent.putExtra("key_post", post);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startIndexDetailActivityForResult(Fragment fragment, String indexId, boolean isProductHead, PostBean post, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), IndexDetailActivity.class);
        intent.putExtra("id", indexId);
        intent.putExtra("flag", isProductHead);
        intent.putExtra("key_post", post);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Casts the Context to Activity to build the shared Intent, so callers must pass an Activity
     * here.
     */
    public static void startMemberManagerActivity(Context context, String teamavatar, String teamId, String team_name, String group_id) {
        context.startActivity(getMemberMangerActivityIntent((Activity) context, teamavatar, teamId, team_name, group_id));
    }

    /**
     * Shares getMemberMangerActivityIntent with startMemberManagerActivity so both launches carry
     * identical extras.
     */
    public static void startMemberManagerActivityForResult(Activity activity, String teamavatar, String teamId, String team_name, String group_id, int requestCode) {
        activity.startActivityForResult(getMemberMangerActivityIntent(activity, teamavatar, teamId, team_name, group_id), requestCode);
    }

    /**
     * 分组 @ 成员界面
     *
     * @param activity
     * @param teamavatar
     * @param teamId
     * @param team_name
     * @param group_id
     */
    public static void startMentionMemberListActivity(Activity activity, String teamavatar, String teamId, String team_name, String group_id) {
        // Carries the same four extras as getMemberMangerActivityIntent but targets the
        // mention-list screen and starts without a result.
        Intent intent = new Intent(activity, MentionMemberListActivity.class);
        intent.putExtra("teamid", teamId);
        intent.putExtra("key_team_name", team_name);
        intent.putExtra("teamavatar", teamavatar);
        intent.putExtra("key_team_group_id", group_id);
        activity.startActivity(intent);
    }

    @NonNull
    public static Intent getMemberMangerActivityIntent(Activity activity, String teamavatar, String teamId, String team_name, String group_id) {
        Intent intent = new Intent(activity, MemberManageActivity.class);
        intent.putExtra("teamid", teamId);
        intent.putExtra("key_team_name", team_name);
        intent.putExtra("teamavatar", teamavatar);
        intent.putExtra("key_team_group_id", group_id);
        return intent;
    }

    /**
     * 以下四个是关于 chat相关的跳转
     * @param context
     * @param teamId
     * @param target_id
     * @param chatTargetName
     * @param chatTargetMsgArg
     * @param conversationType 当前会话类型 私聊或者群聊
     */
    public static void goChat(final Context context, String teamId, String target_id, String chatTargetName,
                              String chatTargetMsgArg, final Conversation.ConversationType conversationType) {
        // Screen choice: GROUP conversations go to TeamBusinessActivity, otherwise a target id
        // starting with "SA_" goes to SupplierChatActivity, and anything else stays on
        // ChatActivity. For example a PRIVATE chat with target "SA_12" opens SupplierChatActivity.
        // For non-group chats target_id must be non-null, as startsWith is called on it.
        Intent intent = new Intent(context, ChatActivity.class);
        if(conversationType == Conversation.ConversationType.GROUP){
            intent = new Intent(context, TeamBusinessActivity.class);
        }else if(target_id.startsWith("SA_")){
            intent = new Intent(context, SupplierChatActivity.class);
        }
        // Every branch receives the same bundle, so all three screens get the target under
        // "key_sender" and the team under "team_id".
        intent.putExtras(buildChatBundle(target_id,chatTargetName,chatTargetMsgArg,teamId,conversationType));
        context.startActivity(intent);
    }
    //开启一个 加入 盟友 团队的 私聊会话。
    public static void startSupplierPage(Context context, String supplierId,
                                         String supplier_NM,String supplier_AVATAR) {
        // Passes an empty team id and the avatar as the message argument; a supplierId starting
        // with "SA_" is routed to SupplierChatActivity by goChat.
        goChat(context, "", supplierId, supplier_NM,
                supplier_AVATAR, Conversation.ConversationType.PRIVATE);
    }
    //开启一个 多级团队 的 私聊会话。
    public static void startPrivateChat(Context context, String receive_user_id,
                                         String receive_user_name,String receive_user_file_path) {
        // Same private-chat path as startSupplierPage, with the receiver's file path as the
        // message argument.
        goChat(context, "", receive_user_id, receive_user_name,
                receive_user_file_path, Conversation.ConversationType.PRIVATE);
    }

    /**
     * Packs the chat target into a ChatUserInfo under "key_sender", the team under "team_id" and
     * the conversation type under "key_conversation_type"; goChat fills every field, while
     * startTeamBusinessActivityForResult passes empty target fields with only the team set.
     */
    public static Bundle buildChatBundle(String target_id, String chatTargetName, String chatTargetMsgArg,
                                   String teamId, final Conversation.ConversationType conversationType){
        ChatUserInfo chatUserInfo = new ChatUserInfo(target_id, chatTargetName, chatTargetMsgArg);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_sender", chatUserInfo);
        bundle.putString("team_id", teamId);
        // The enum is serialized to a JSON string, so readers must parse it back with fastjson
        // rather than call getSerializable.
        bundle.putString("key_conversation_type", JSON.toJSONString(conversationType));
        return bundle;
    }

    /**
     * 跳转举报页面
     * */
    public static void goReport(Context context,String rel_type,String tradeId){
        // Reuses the chat key "key_sender_user_id" for the trade id, next to the report relation
        // type.
        Intent intent = new Intent(context, ReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("rel_type", rel_type);
        bundle.putString("key_sender_user_id", tradeId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startBasicInfo(BaseActivity baseActivity){
        baseActivity.startActivity(new Intent(baseActivity, MyBasicInfoActivity.class));
    }

    /**
     * Maps an auth type to a corner background drawable by exact, case-sensitive match, for
     * example "brand" gives the red corner and "haitao" the green one; an unknown type returns 0,
     * which callers must treat as no resource. authType must be non-null because equals is called
     * on it.
     */
    public static int getAuthBGRes(String authType){
        if(authType.equals("brand")){
            return R.drawable.bg_auth_red_conner;
        }
        if(authType.equals("production")){
            return R.drawable.bg_auth_blue_conner;
        }
        if(authType.equals("haitao")){
            return R.drawable.bg_auth_green_conner;
        }
        if(authType.equals("ylofficial")){
            return R.drawable.bg_auth_ylofficial_conner;
        }
        if(authType.equals("other")){
            return R.drawable.bg_auth_yellow_conner;
        }
        if(authType.equals("testsp")){
            return R.drawable.bg_auth_test_conner;
        }
        return 0;
    }

    /**
     * Caps the badge text: 100 or more shows "99+", 1 to 99 shows the number, so 7 shows "7" and
     * 250 shows "99+". For 0 or a negative count the text is left as it was and only the
     * visibility changes.
     */
    public static void showRedNum(TextView tv, int wNum) {
        if(wNum >= 100){
            tv.setText("99+");
        }else if(wNum > 0 && wNum < 100){
            tv.setText(wNum + "");
        }
        // Visibility is set after the text on every call, so a hidden badge reappears with fresh
        // text as soon as a positive count arrives.
        tv.setVisibility(wNum > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The address edit type lives in DataSource rather than in the Intent, so it has to be written
     * before the launch and stays set for any later reader; startAddressListNotOrder writes 1003
     * instead of 1002.
     */
    public static void startAddressManager(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, MemberAddressActivity.class);
        intent.putExtra("key_address_manager", true);
        DataSource.setAddressEditType(1002);
        baseActivity.intentToActivity(intent, false, true);
    }

    /**
     * Both short overloads end in the four-argument form with select=false, so "key_pselect" is
     * never added, and "key_team_id" is added only when a non-empty team is given.
     */
    public static void startProductDetail(Context context, String product_id){
        startProductDetail(context, null, false, product_id);
    }

    public static void startProductDetail(Context context, String team_id, String product_id){
        startProductDetail(context, team_id, false, product_id);
    }

    /**
     * Optional extras are added only when they carry something: "key_pselect" only when select is
     * true and "key_team_id" only when team_id is non-empty, so a missing key stands for false or
     * for no team.
     */
    public static void startProductDetail(Context context, String team_id, boolean select, String product_id){
        Intent intent =  new Intent(context, ProductDetailActivity.class);
        intent.putExtra("key_product_id", product_id);
        if (select) {
            intent.putExtra("key_pselect", select);
        }
        if (!TextUtils.isEmpty(team_id)){
            intent.putExtra("key_team_id", team_id);
        }
        context.startActivity(intent);
    }

    /**
     * Fragment launch of product detail; when isBProductSelect is true it adds that flag and the
     * ShopProductArr object itself under "key_b_product_id", and the team id follows the same
     * non-empty rule as startProductDetail.
     */
    public static void startProductDetailForShop(Fragment fg, String teamId,int requestCode,boolean isBProductSelect , String pId,ShopProductArr shopProductArr) {
        Intent intent =  new Intent(fg.getActivity(), ProductDetailActivity.class);
        intent.putExtra("key_product_id", pId);
        if (isBProductSelect) {
            intent.putExtra("product_b_select", isBProductSelect);
            intent.putExtra("key_b_product_id", shopProductArr);
        }
        if (!TextUtils.isEmpty(teamId)){
            intent.putExtra("key_team_id", teamId);
        }
        fg.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the group-buy id, join count and title from the created bean and adds the price and
     * image passed in; the success screen returns under the fixed request code 3001. pTProductBean
     * must be non-null.
     */
    public static void startCreatePTProductSuccessPage(Activity activity, HttpCreateGroupBuyBean pTProductBean, String item_price, String img_url) {
        Intent intent = new Intent(activity, CreateGroupBuySuccessActivity.class);
        intent.putExtra("pt_product_id", pTProductBean.getPt_product_id());
        intent.putExtra("join_num", pTProductBean.getJoin_num());
        intent.putExtra("price", item_price);
        intent.putExtra("img_url", img_url);
        intent.putExtra("title", pTProductBean.getTitle());
        activity.startActivityForResult(intent, 3001);
    }

    /**
     * Fragment twin of the four-argument startProductDetail with the same optional-extra rules,
     * differing only in that the result goes to the fragment.
     */
    public static void startProductDetailForResult(Fragment fg, String team_id, boolean select, String product_id, int requestCode) {
        Intent intent = new Intent(fg.getActivity(), ProductDetailActivity.class);
        intent.putExtra("key_product_id", product_id);
        if (select) {
            intent.putExtra("key_pselect", select);
        }
        if (!TextUtils.isEmpty(team_id)) {
            intent.putExtra("key_team_id", team_id);
        }
        fg.startActivityForResult(intent, requestCode);
    }

    /**
     * Activity twin of the Fragment version above, with the result going to the activity.
     */
    public static void startProductDetailForResult(Activity activity, String team_id, boolean select, String product_id, int requestCode) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("key_product_id", product_id);
        if (select) {
            intent.putExtra("key_pselect", select);
        }
        if (!TextUtils.isEmpty(team_id)){
            intent.putExtra("key_team_id", team_id);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Writes edit type 1003 to DataSource before the launch, unlike startAddressManager's 1002,
     * and passes the customer id under "key_customer_id".
     */
    public static void startAddressListNotOrder(Activity activity, String customer_id) {
        Intent intent = new Intent(activity, MemberAddressActivity.class);
        //使用编辑模式
        DataSource.setAddressEditType(1003);
        intent.putExtra("key_customer_id", customer_id);
        activity.startActivity(intent);
    }

    /**
     * Builds a QQ chat deep link by appending the number to the URI; startActivity throws
     * ActivityNotFoundException when no installed app handles that scheme.
     */
    public static void startQQ(Context context, String qq){
        String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;// uin是发送过去的qq号码
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(qqUrl)));
    }

    /**
     * Dials at once when CALL_PHONE is already granted; otherwise it first shows an explanation
     * dialog and only asks the system for the permission after the positive button, while the
     * negative button just closes the dialog.
     */
    public static void callPhone(final Context ctx, final String phoneNumber) {
        if (!Utils.checkPermission(ctx, Manifest.permission.CALL_PHONE)) {
            new AlertDialog.Builder(ctx)
                    .setMessage("买卖助理需要申请电话权限以便您能正常拨打商家电话。拒绝不影响使用其他服务")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ctx is cast to Activity because RxPermissions needs one, so any
                            // caller that can reach this branch must pass an Activity context.
                            RxPermissions permissions = new RxPermissions((Activity) ctx);
                            permissions
                                    .request(Manifest.permission.CALL_PHONE)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                                // The grant result is checked again through
                                                // Utils.checkPermission before dialing, so the call
                                                // is placed only when both the request result and
                                                // the current permission state agree.
                                                if (aBoolean) {
                                                    Intent dialIntent =  new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                                                    if (Utils.checkPermission(ctx, Manifest.permission.CALL_PHONE)) {
                                                        ctx.startActivity(dialIntent);
                                                    }
                                                }
                                        }
                                    });
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else {
            // ACTION_CALL places the call without a dialer confirmation, which is why this direct
            // path is only taken once the permission check above has passed.
            Intent dialIntent =  new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            ctx.startActivity(dialIntent);
        }
    }

    /**
     * Opens product detail by forward id under "f_id" instead of a product id, through
     * BaseActivity.intentToActivity with the same false and true arguments the other BaseActivity
     * helpers use.
     */
    public static void startProductDetailFromFroward(BaseActivity baseActivity, String f_id) {
        Intent intent = new Intent(baseActivity, ProductDetailActivity.class);
        intent.putExtra("f_id", f_id);
        baseActivity.intentToActivity(intent, false, true);
    }

    /**
     * Opens index detail under "id", with the team under "team_id" rather than the "key_team_id"
     * the product screens use.
     */
    public static void startIndexDetail(BaseActivity baseActivity, String pid, String teamId) {
        Intent intent = new Intent(baseActivity, IndexDetailActivity.class);
        intent.putExtra("id", pid);
        intent.putExtra("team_id", teamId);
        baseActivity.startActivity(intent);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing CompleteProfileActivity in the task, popping
     * the screens above it and delivering the Intent through onNewIntent, instead of stacking a
     * second copy.
     */
    public static void startProfileCompleteActivity(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, CompleteProfileActivity.class);
        int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        intent.addFlags(flag);
        baseActivity.startActivity(intent);
    }

    /**
     * Ignores a null context. On Android O and later startForegroundService is used, which obliges
     * the service to call startForeground within a few seconds of starting; earlier versions use
     * startService.
     */
    public static void startImService(Context context) {
        if (context == null) return;
        MLog.d("UiHelper", "STARTUP ImService");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, ImService.class));
        } else {
            context.startService(new Intent(context, ImService.class));
        }
    }

    public static void startShopCart(Activity context) {
        context.startActivity(new Intent(context, ShoppingCartActivity.class));
    }

    /**
     * Raises the go-to-found flag in DataSource before starting the home screen chosen by
     * getMainIntent; the flag is not cleared here, so it stays set until something else resets it.
     */
    public static void startFoundPage(Activity context) {
        Intent intent  = getMainIntent(context);
        // CLEAR_TOP plus SINGLE_TOP brings an existing home instance to the top through
        // onNewIntent instead of creating a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        DataSource.setGoToFound(true);
        context.startActivity(intent);
        // Finishing after startActivity closes the caller once the home screen has been requested.
        context.finish();
    }

    /**
     * Same launch as startFoundPage without touching the go-to-found flag.
     */
    public static void startMainPage(Activity context) {
        Intent intent  = getMainIntent(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * Both this and startSupplierSelectProduct open ProductAllActivity and are told apart by the
     * "mode" extra: 1 here with no team, 2 there with a team id.
     */
    public static void startProductAll(Activity context, String supplier_id) {
        Intent intent = new Intent(context, ProductAllActivity.class);
        intent.putExtra("supplier_id", supplier_id);
        intent.putExtra("mode", 1);
        context.startActivity(intent);
    }

    public static void startSupplierSelectProduct(Activity context, String supplier_id, String teamId) {
        Intent intent = new Intent(context, ProductAllActivity.class);
        intent.putExtra("supplier_id", supplier_id);
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("mode", 2);
        context.startActivity(intent);
    }

    /**
     * All four startYLBaseWebViewActivity overloads cast the Context to Activity and use the fixed
     * request code 9000, so a non-Activity context fails at the cast. Pull-to-refresh defaults to
     * true and the page type to null unless given.
     */
    public static void startYLBaseWebViewActivity(Context context, String url, String pageType) {
        startYLBaseWebViewActivity(context,url,true,pageType);
    }

    public static void startYLBaseWebViewActivity(Context context, String url) {
        startYLBaseWebViewActivity(context,url,true,null);
    }

    public static void startYLBaseWebViewActivity(Context context, String url, boolean ispullToRefresh, String url_from_tag) {
        // Forwards to the five-argument for-result form, the only one that writes a caller-given
        // page type.
        startYLBaseWebViewActivityForResult((Activity) context,url, ispullToRefresh, 9000, url_from_tag);
    }

    public static void startYLBaseWebViewActivity(Context context, String url, boolean ispullToRefresh) {
        startYLBaseWebViewActivityForResult((Activity) context,url, ispullToRefresh, 9000, null);
    }

    /**
     * Writes the URL under "KEY_URL", the refresh flag under "ispullTorefresh" with a lower-case
     * t, and the page tag under "KEY_PAGE_TYPE", where it may be null.
     */
    public static void startYLBaseWebViewActivityForResult(Activity activity, String url, boolean ispullToRefresh, int requstCode, String url_from_tag) {
        Intent intent = new Intent(activity, YLBaseWebViewActivity.class);
        intent.putExtra("KEY_URL", url);
        intent.putExtra("ispullTorefresh", ispullToRefresh);
        intent.putExtra("KEY_PAGE_TYPE", url_from_tag);
        activity.startActivityForResult(intent, requstCode);

    }

    /**
     * Same as the five-argument form but always sends an empty page type rather than null.
     */
    public static void startYLBaseWebViewActivityForResult(Activity activity, String url, boolean ispullToRefresh, int requstCode) {
        Intent intent = new Intent(activity, YLBaseWebViewActivity.class);
        intent.putExtra("KEY_URL", url);
        intent.putExtra("ispullTorefresh", ispullToRefresh);
        intent.putExtra("KEY_PAGE_TYPE", "");
        activity.startActivityForResult(intent, requstCode);

    }

    /**
     * The platform build reads the about URL from preferences and every other build uses the
     * enterprise constant; either way the page opens without pull-to-refresh.
     */
    public static void startAboutPage(Context context) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        String url;
        if (JalvaDorConstant.isYLPlatform()) {
            url =  preferenceUtil.getAboutUrl() ;
        } else {
            url = Constants.getAboutEnterpriseUrl();
        }
        startYLBaseWebViewActivity(context, url, false);
    }

    /**
     * Passes team and group under the camel-case keys "teamId" and "groupId", unlike the
     * "key_team_id" form used elsewhere.
     */
    public static void startPostIndex(Activity activity, String teamId, String groupId) {
        Intent intent = new Intent(activity, IndexAddActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    /**
     * The account id goes under "passport_id" and the shop under "shop_id".
     */
    public static void startMyBasicInfo(Activity activity, String wAccountId, String shopId) {
        Intent intent = new Intent(activity, MyBasicInfoActivity.class);
        intent.putExtra("passport_id", wAccountId);
        intent.putExtra("shop_id", shopId);
        activity.startActivity(intent);
    }

    public static void startOrderDetail(Activity activity, String orderId) {
        activity.startActivity(getOrderDetailIntent(activity,orderId));
    }

    /**
     * Uses the fixed request code 1 for the order detail result.
     */
    public static void startOrderDetailForResult(Activity activity, String orderId) {
        activity.startActivityForResult(getOrderDetailIntent(activity,orderId), 1);
    }

    /**
     * Takes a plain Context so callers without an Activity can build the Intent too; the order id
     * goes under "trade_id".
     */
    @NonNull
    public static Intent getOrderDetailIntent(Context activity, String orderId) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("trade_id", orderId);
        return intent;
    }

    public static void startCustomerDetail(Activity target, String customerId) {
        Intent intent = new Intent(target, MyCustomerDetailActivity.class);
        intent.putExtra("customer_id", customerId);
        target.startActivity(intent);
    }

    /**
     *
     * @param activity
     * @param current 0 创建和付款 1待收货  2 已完成
     */
    public static void startMyOrder(Activity activity, int current) {
        // The index is passed unchanged; values outside the documented 0 to 2 are not clamped
        // here.
        Intent intent = new Intent(activity, MyOrdersListActivity.class);
        intent.putExtra("key_myorder_index", current);
        activity.startActivity(intent);
    }

    public static void startStatPage(Activity activity) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        String uri = "https://" + preferenceUtil.getYLDomainUrl() + "/apps/stat/index";
        startYLBaseWebViewActivity(activity, uri);
    }

    /**
     * Shows the container first, then sets icon, background and label for five exact,
     * case-sensitive values; any other value, null included, hides it again. Icons load through
     * Fresco's "res:/" scheme with a drawable id, and the two upper-case cases pass the id 0
     * rather than a drawable.
     */
    public static void setAuthType(String result,View rl_auth, SimpleDraweeView sd_icon, TextView tv_auth_type) {
        rl_auth.setVisibility(View.VISIBLE);
        // Putting the literal first keeps a null result from throwing and sends it to the hiding
        // branch.
        if("individual".equals(result)){
            sd_icon.setImageURI(Uri.parse("res:/" + R.drawable.auth_yellow_person));
            rl_auth.setBackgroundResource(R.drawable.bg_auth_blue_conner);
            tv_auth_type.setText("实名认证");
        } else if("enterprise".equals(result)){
            sd_icon.setImageURI(Uri.parse("res:/" + R.drawable.auth_yellow_person));
            rl_auth.setBackgroundResource(R.drawable.bg_auth_blue_conner);
            tv_auth_type.setText("企业认证");
        }else if("gold_enterprise".equals(result)){
            sd_icon.setImageURI(Uri.parse("res:/" + R.drawable.auth_golden));
            rl_auth.setBackgroundResource(R.drawable.bg_auth_yellow_conner);
            tv_auth_type.setText("金牌供应商");
        }else if("TESTSP".equals(result)) {
            sd_icon.setImageURI(Uri.parse("res:/0"));
            rl_auth.setBackgroundResource(R.drawable.bg_auth_agreen_conner);
            tv_auth_type.setText("测试供应商");
        }else if ("YLOFFICIAL".equals(result)) {
            sd_icon.setImageURI(Uri.parse("res:/0"));
            rl_auth.setBackgroundResource(R.drawable.bg_auth_ayellow_conner);
            tv_auth_type.setText("有量官方");
        }else {
            rl_auth.setVisibility(View.GONE);
        }
    }

    /**
     * Overload that uses a TextView as the icon: its text is cleared and the icon set as its
     * background. "indep_team" chooses the team icon and any other value, empty or null included,
     * the company icon; both branches use the blue background, show values, and leave the
     * container visible.
     */
    public static void setAuthType(String team_verify_type, String values, View rl_auth, TextView iconfont, TextView tv_auth_type) {
        rl_auth.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(team_verify_type) && "indep_team".equals(team_verify_type)) {
            //关闭Text显示
            iconfont.setText("");
            iconfont.setBackgroundResource(R.drawable.authenticate_team_icon);
            rl_auth.setBackgroundResource(R.drawable.bg_auth_blue_conner);
            tv_auth_type.setText(values);
        } else {
                iconfont.setText("");
                iconfont.setBackgroundResource(R.drawable.company_auth);
                rl_auth.setBackgroundResource(R.drawable.bg_auth_blue_conner);
                tv_auth_type.setText(values);
        }

    }

    /**
     * An empty label hides the container; otherwise the label is shown, and the color and image
     * are applied only when present, so a missing one leaves whatever the view showed before.
     */
    public static void setAuthInfo(Context context, String verify_label, String verify_color, String verify_image, View rl_auth, SimpleDraweeView sd_icon, TextView tv_auth_type) {
        if (!TextUtils.isEmpty(verify_label)) {
            // The icon size is 13dp converted through Utils.dp2px and is handed to the image URL
            // processing below as the requested size.
            int size = Utils.dp2px(context,13);
            rl_auth.setVisibility(View.VISIBLE);
            tv_auth_type.setText(verify_label);
            if (!TextUtils.isEmpty(verify_color)) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as one without the leading '#'; the rounded background uses a 3dp corner
                // radius.
                gradientDrawable.setColor(Color.parseColor(verify_color));
                gradientDrawable.setCornerRadius(Utils.dp2pxFloat(context,3.0f));
                rl_auth.setBackgroundDrawable(gradientDrawable);
            }
            if (!TextUtils.isEmpty(verify_image)) {
                sd_icon.setImageURI(Uri.parse(Utils.qiniuUrlProcess(verify_image, size)));
            }
        } else {
            rl_auth.setVisibility(View.GONE);
        }
    }

    //用户个人信息 等级
    public static void addViewToLevelLayout(int level,LinearLayout verify_grade_layout){
        // Draws a level as repeated icons in three tiers of five: 1 to 5 stars, 6 to 10 diamonds,
        // 11 to 15 crowns, the count being the level within its tier, so level 7 gives 7 - 5 = 2
        // diamonds and level 15 gives 5 crowns. Clearing first makes repeated calls replace rather
        // than append, and leaves an empty row for level 0, negatives and anything above 15.
        verify_grade_layout.removeAllViews();
        int para = 0;
        int icon = 0;
        if(level == 0){
            return ;
        }
        if(level > 0 && level <= 5){
            para = level;
            icon = R.drawable.star_level;
        }else if(level > 5 && level <= 10){
            para = level - 5;
            icon = R.drawable.diamond_level;
        }else if(level > 10 && level <= 15){
            para = level - 10;
            icon = R.drawable.crown;
        }else {
            return ;
        }
        // Every icon shares one square size from R.dimen.authSize and is centered in the row.
        int authSize = verify_grade_layout.getContext().getResources().getDimensionPixelSize(R.dimen.authSize);
        if(para == 0){
            verify_grade_layout.removeAllViews();
        }else{
            for(int i = 0; i < para; ++i){
                ImageView imageView = new ImageView(verify_grade_layout.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(authSize, authSize);
                params.gravity = Gravity.CENTER;
                imageView.setLayoutParams(params);
                imageView.setImageResource(icon);
                verify_grade_layout.addView(imageView);
            }
        }
    }

    /**
     * Builds the job Intent with the application instance so it works without an Activity;
     * CacheBackgroundService picks the job from the "action" string, and the O-and-later
     * foreground split matches startImService.
     */
    public static void startUpdateZoneService() {
        Intent intent = new Intent(JalvadorApplication.getInstance(), CacheBackgroundService.class);
        intent.putExtra("action", "background_service_update_zone");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JalvadorApplication.getInstance().startForegroundService(intent);
        } else {
            JalvadorApplication.getInstance().startService(intent);
        }
    }

    /**
     * 开启建立单聊或群聊后端聊天会话
     * @param teamId 单聊为senderId 群聊为 teamID
     * @param conversationType 单聊或群聊
     */
    public static void startSmartSwitchService(String teamId, Conversation.ConversationType conversationType) {
        // The id travels as "targetId" and the type as its fastjson string under "chat_type"; per
        // the javadoc it is the sender id for private chats and the team id for groups.
        Intent intent = new Intent(JalvadorApplication.getInstance(), CacheBackgroundService.class);
        intent.putExtra("action", "background_service_smart_switch_service");
        intent.putExtra("targetId",teamId);
        intent.putExtra("chat_type", JSON.toJSONString(conversationType));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JalvadorApplication.getInstance().startForegroundService(intent);
        } else {
            JalvadorApplication.getInstance().startService(intent);
        }
    }

    /**
     * NEW_TASK is required because the application context has no task of its own; CLEAR_TASK
     * discards the existing back stack so the login screen becomes the only screen in it.
     */
    public static void startLoginPage() {
        Intent intent = new Intent(JalvadorApplication.instance,
                MobileLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        JalvadorApplication.getInstance().startActivity(intent);
    }

    /**
     * Same flags as startLoginPage, but restarts through the splash screen instead of the login
     * form.
     */
    public static void startAutoLogin(){
        Intent intent = new Intent(JalvadorApplication.instance,
                SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        JalvadorApplication.getInstance().startActivity(intent);
    }

    /**
     * The picked contact returns under request code 2060. The picker opens once contacts may be
     * read, as the callers read the picked contact's numbers from the phone table.
     */
    public static void startToContacts(final Activity activity) {
        // ACTION_PICK on the contacts content URI lets the user choose one contact, and the choice
        // comes back to this activity's onActivityResult.
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        new RxPermissions(activity).request(Manifest.permission.READ_CONTACTS).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                // When the permission is denied the picker never opens and no result arrives.
                if (granted) {
                    activity.startActivityForResult(intent,2060);
                }
            }
        });
    }

    /**
     * The delay goes under "flag" and the switch under "onlyContact", so the keys do not mirror
     * the parameter names.
     */
    public static void startPreRefresh(boolean isRefresh, int delay_time) {
        Intent intent = new Intent(JalvadorApplication.getInstance(), CacheBackgroundService.class);
        intent.putExtra("action", "background_cache_people_info");
        intent.putExtra("flag", delay_time);
        intent.putExtra("onlyContact", isRefresh);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JalvadorApplication.getInstance().startForegroundService(intent);
        } else {
            JalvadorApplication.getInstance().startService(intent);
        }
    }
    /**
     * Sends the server-time job with no extra data beyond the action, using the same foreground
     * split on O and later.
     */
    public static void startUpdateTime() {
        Intent intent = new Intent(JalvadorApplication.getInstance(), CacheBackgroundService.class);
        intent.putExtra("action", "background_get_server_time");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JalvadorApplication.getInstance().startForegroundService(intent);
        } else {
            JalvadorApplication.getInstance().startService(intent);
        }

    }
    /**
     * Sends the team and shop ids with the team-member job.
     */
    public static void startRequestTeamMember(String teamId, String shopId) {
        Intent intent = new Intent(JalvadorApplication.getInstance(), CacheBackgroundService.class);
        intent.putExtra("action", "background_request_team_member");
        intent.putExtra("team_id", teamId);
        intent.putExtra("shop_id", shopId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JalvadorApplication.getInstance().startForegroundService(intent);
        } else {
            JalvadorApplication.getInstance().startService(intent);
        }

    }
    
    /**
     * Chooses the home screen in priority order: VipPermissionActivity when
     * Utils.isOpenVipPermission() holds, then the platform build (PlatformMainActivity when
     * isSeed() is true, MainActivity otherwise), then EnterpriseMainActivity when
     * EnterpriseTypeUtil.bainiang() holds, and EnterpriseMainTabHostActivity in every other case.
     * The Intent carries no flags, so each caller sets its own.
     */
    public static Intent getMainIntent(Context context) {
        Intent intent;
        if (Utils.isOpenVipPermission()) {
            //开通VIP权益
            intent = new Intent(context, VipPermissionActivity.class);
            // The VIP screen receives the same "KEY_URL" and "ispullTorefresh" extras the web view
            // launches use.
            intent.putExtra("KEY_URL", Constants.getVipPermission());
            intent.putExtra("ispullTorefresh", true);
        } else if (JalvaDorConstant.isYLPlatform()) {
            if (!PreferenceUtil.getInstance().isSeed()) {
                //平台普通用户
                intent = new Intent(context, MainActivity.class);
            } else {
                intent = new Intent(context, PlatformMainActivity.class);
            }
        } else if (EnterpriseTypeUtil.bainiang()) {
            //百娘项目
            intent = new Intent(context, EnterpriseMainActivity.class);
        } else {
            //其余项目企业端
            intent = new Intent(context, EnterpriseMainTabHostActivity.class);
        }
        return intent;
    }

    /**
     * Shows the QR share dialog for the shop URL instead of starting an Activity; vShop must be
     * non-null.
     */
    public static void startShopQRSaveActivity(Activity context, MyShopDataBean.Vshop vShop) {
        ShareShopQRView shareShopQRView = new ShareShopQRView(context, vShop.getShopUrl());
        shareShopQRView.show();
    }

    public static void startShopMiniQRSaveActivity(Activity context) {
        ShareShopWxminiQRView shareShopQRView = new ShareShopWxminiQRView(context);
        shareShopQRView.show();
    }

    /**
     * 设置发票
     * @param activity
     * @param invoiceDetail
     */
    public static void startInvoiceSettingActivity(Activity activity, InvoiceDetail invoiceDetail, ArrayList<String> allow_types) {
        // Invoice details and the allowed types return under the fixed request code 1003; an
        // ArrayList of String selects putExtra's string-list overload.
        Intent intent = new Intent(activity,InvoiceSettingActivity.class);
        intent.putExtra("invoiceDetail", invoiceDetail);
        intent.putExtra("key_allow_type",allow_types);
        activity.startActivityForResult(intent, 1003);
    }

    /**
     * Fills the order id into the "${order_id}" placeholder of the refund-detail URL;
     * String.replace throws on a null replacement, so tradeId must be non-null.
     */
    public static void startRefundPage(Activity activity, String tradeId){
        Intent intent = new Intent(activity, YLBaseWebViewActivity.class);
        String s = ServerUrl.MY.my_order_refund_money_detail.replace("${order_id}", tradeId);
        intent.putExtra("KEY_URL", s);
        activity.startActivity(intent);
    }

    /**
     * Fills the three placeholders one after another; each replace swaps every occurrence, so a
     * template holding "${order_id}" twice gets the id in both places. All three ids must be
     * non-null, and the result returns under the caller's request code.
     */
    public static void startRefundPage1(Activity activity, String orderId, String itemId, String skuId, int requestCode){
        Intent intent = new Intent(activity, YLBaseWebViewActivity.class);
        String s = ServerUrl.MY.my_order_refund_money_detail1;
        s = s.replace("${order_id}", orderId);
        s = s.replace("${item_id}", itemId);
        s = s.replace("${sku_id}", skuId);
        intent.putExtra("KEY_URL", s);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 请求下载开放平台会员申请联盟
     * @param activity
     */
    public static void startRequestOfficialAccountInBackGround(Activity activity) {
        // Builds the Intent with the activity but starts it through the application instance, with
        // the same foreground split on O and later.
        Intent intent = new Intent(activity,CacheBackgroundService.class);
        intent.putExtra("action","background_request_official_account");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JalvadorApplication.getInstance().startForegroundService(intent);
        } else {
            JalvadorApplication.getInstance().startService(intent);
        }
    }

    /**
     * 盟友申请界面
     * @param activity
     * @param targetId
     * @param conversationType
     */
    public static void startYLFriendPage(BaseActivity activity,String targetId, Conversation.ConversationType conversationType) {
        // The conversation type is passed as its fastjson string under "conversationType".
        Intent intent = new Intent(activity,MyFriendApplyListActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("conversationType", JSON.toJSONString(conversationType));
        activity.intentToActivity(intent, false, true);
    }

    /**
     * 有量号官方號列表。联盟小红点 进入。
     * @param activity
     */
    public static void startServerAccountPage(BaseActivity activity) {
        activity.intentToActivity(new Intent(activity,
                OfficialAccountListActivity.class), false, true);
    }

    /**
     * 开启有量官方号平台消息
     * @param context
     * @param type
     * @param sender_user_id 会话标识不会变动
     */
    public static void startYlHelperPage(Context context, Conversation.ConversationType type, String sender_user_id) {
        // Uses the same "key_conversation_type" and "key_sender_user_id" keys as
        // startPrivateChatDetail.
        Intent intent = new Intent(context, YLHelperActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_conversation_type", JSON.toJSONString(type));
        bundle.putString("key_sender_user_id", sender_user_id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Finishes the order screen remembered in DataSource, then the caller, and only then starts
     * the result screen; starting from a finishing activity still works because finish only
     * schedules the close.
     */
    public static void startPayResultPage(Activity activity, boolean result, String orderId, boolean isFromBatch) {
        Intent intent = new Intent(activity, PayResultActivity.class);
        intent.putExtra("pay_result", result);
        intent.putExtra(Constants.ORDER_ID, orderId);
        intent.putExtra("isFromBatch", isFromBatch);
        if (DataSource.getOrderMainActivity() != null) {
            DataSource.getOrderMainActivity().finish();
        }
        activity.finish();
        activity.startActivity(intent);
    }

    public static void startNewPayResultPage(Activity activity, boolean result, String orderId, boolean isFromBatch) {
        // Order ids beginning with "B" skip the result screen and leave the caller open, so "B123"
        // returns at once; substring(0,1) needs a non-null id of at least one character.
        if (orderId.substring(0,1).equals("B")) {
            return ;
        }
        Intent intent = new Intent(activity, PayResultNewActivity.class);
        intent.putExtra("pay_result", result);
        intent.putExtra(Constants.ORDER_ID, orderId);
        intent.putExtra("isFromBatch", isFromBatch);
        // Here the start comes first and the caller finishes afterwards, and the isFinishing check
        // keeps an activity that is already closing from being finished again.
        activity.startActivity(intent);
        if (DataSource.getOrderMainActivity() != null) {
            DataSource.getOrderMainActivity().finish();
        }
        if(!activity.isFinishing()){
            activity.finish();
        }
    }


    /**
     * Defaults requite_position to 0 and create_team to false.
     */
    public static void startTeamBusinessPage(Activity activity, String senderId, String senderName, String team_id){
        startTeamBusinessPage(activity,senderId,0,senderName,team_id,false);
    }

    /**
     * Defaults requite_position to 0.
     */
    public static void startTeamBusinessPage(Activity activity, String senderId, String senderName, String team_id, boolean create_team){
        startTeamBusinessPage(activity,senderId,0,senderName,team_id,create_team);
    }
    public static void startTeamBusinessPage(Activity activity, String senderId, int requite_position, String senderName, String team_id, boolean create_team){
        Intent intent ;
        // With no activity, an action string replaces the explicit class and NEW_TASK is added
        // because the launch goes through the application context; that action only resolves when
        // some activity declares it in an intent filter.
        if (activity == null) {
            intent = new Intent("module.message.TeamBusinessActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(activity, TeamBusinessActivity.class);
        }
        // Unlike buildChatBundle, this ChatUserInfo has only id and name, and the bundle adds
        // "requite_position" and "create_team"; the type is always GROUP.
        ChatUserInfo chatUserInfo = new ChatUserInfo(senderId, senderName);
        Bundle bundle = new Bundle();
        bundle.putInt("requite_position", requite_position);
        bundle.putSerializable("key_sender", chatUserInfo);
        bundle.putString("team_id", team_id);
        bundle.putBoolean("create_team",create_team);
        bundle.putString("key_conversation_type", JSON.toJSONString(Conversation.ConversationType.GROUP));
        intent.putExtras(bundle);
        if (activity == null) {
            JalvadorApplication.getInstance().startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * @param activity 上下文
     * @param isAdmin 是否是管理员
     * @param teamId 当前会话的 TeamId
     */
    public static void startInvitationMemberPage(BaseActivity activity, boolean isAdmin,String teamId) {
        // The add-member marker is the string "true" under "key_add_member", not a boolean, so it
        // has to be read with getString.
        Intent intent = new Intent(activity, ContactsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_add_member", "true");
        bundle.putString("key_team_id", teamId);
        bundle.putBoolean("key_is_admin", isAdmin);
        intent.putExtras(bundle);
        activity.intentToActivity(intent, false, true);
    }

    /**
     * 修改入团暗号
     * @param activity
     * @param title
     * @param originText
     * @param canmodify
     * @param teamId
     * @param requestCode
     */
    public static void startModifyEnterKeyActivity(Activity activity, String title, String originText, boolean canmodify, String teamId, int requestCode) {
        // The team id goes under "teamid", matching TEAM_ID_TAG, and the result returns under the
        // caller's request code.
        Intent intent = new Intent(activity, ModifyEnterKeyActivity.class);
        intent.putExtra("canmodify", canmodify);
        intent.putExtra("title", title);
        intent.putExtra("content", originText);
        intent.putExtra("teamid", teamId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 进入某一多级团队所属团队的列表
     * @param activity
     * @param teamId
     */
    public static void startSupplierListActivity(Activity activity, String teamId) {
        // The team id goes under "team_id".
        Intent intent = new Intent(activity, SupplierListActivity.class);
        intent.putExtra("team_id", teamId);
        activity.startActivity(intent);
    }

    /**
     * 发送 公告 启动的 界面
     * @param activity
     * @param teamId
     */
    public static void startSendNoticePage(Activity activity, String teamId, String is_purchase, int requestCode) {
        // A requestCode of -1 starts without a result and any other value starts for result;
        // is_purchase is a String passed through unchanged.
        Intent intent = new Intent(activity,MySettingFeedBackActivity.class);
        intent.putExtra("team_id", teamId);
        intent.putExtra("key_is_purchase", is_purchase);
        if (requestCode == -1) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent,requestCode);
        }
    }

    /**
     * Passes the notice text under "key_notice_content" through BaseActivity.intentToActivity.
     */
    public static void startTextDetail(BaseActivity activity, String teamId, String content){
        Intent intent = new Intent(activity, NoticeDetailActivity.class);
        intent.putExtra("key_notice_content", content);
        intent.putExtra("key_team_id",teamId);
        activity.intentToActivity(intent, false, true);
    }

    public static void startSearchPActivity(Activity activity) {
        activity.startActivity(new Intent(activity,
                SearchPActivity.class));
    }

    public static void startProductSearchActivity(Activity activity,String teamId) {
        Intent intent = new Intent(activity,SearchTagActivity.class);
        intent.putExtra("key_team_id",teamId);
        activity.startActivity(intent);
    }

    /**
     * The team id and the search key are passed unchanged.
     */
    public static void startRecentSaleSearchActivity(Activity activity,String teamId,String search_key) {
        Intent intent = new Intent(activity,RecentSaleSearchActivity.class);
        intent.putExtra("key_team_id",teamId);
        intent.putExtra("search_key", search_key);
        activity.startActivity(intent);
    }

    /**
     * 创建转发
     * @param activity
     * @param product_id
     * @param team_id
     */
    public static void startCreateForwardActivity(Activity activity, String product_id, String team_id) {
        // The ids go in with putSerializable, so the target reads Strings from a Serializable
        // slot, and the team is added only when non-empty. overridePendingTransition right after
        // startActivity swaps the default animation for the bottom pop-in pair.
        Intent intent = new Intent(activity, CreateForwardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_product_id", product_id);
        if (!TextUtils.isEmpty(team_id))
            bundle.putSerializable("key_team_id",team_id);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pop_bottom_in_and_fade_in, R.anim.pop_bottom_in_and_fade_out);
    }

    /**
     * Defaults isPurchase to false.
     */
    public static void startOrderMainActivity(Activity activity, String product_id, String team_id) {
        startOrderMainActivity(activity, false,product_id, team_id);
    }

    /**
     * Every order-main launch uses the same bottom pop-in transition right after startActivity.
     */
    public static void startOrderMainActivity(Activity activity, boolean isPurchase ,String product_id, String team_id) {
        Intent intent = new Intent(activity, OrderMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_product_id", product_id);
        bundle.putString("key_team_id",team_id);
        bundle.putBoolean("key_is_purchase", isPurchase);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pop_bottom_in_and_fade_in, R.anim.pop_bottom_in_and_fade_out);
    }


    /**
     * Same as the four-argument form plus "key_is_special".
     */
    public static void startOrderMainActivity(Activity activity, boolean isPurchase, String product_id, String team_id, boolean isVipSpecial) {
        Intent intent = new Intent(activity, OrderMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_product_id", product_id);
        bundle.putString("key_team_id",team_id);
        bundle.putBoolean("key_is_purchase", isPurchase);
        bundle.putBoolean("key_is_special", isVipSpecial);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pop_bottom_in_and_fade_in, R.anim.pop_bottom_in_and_fade_out);
    }

    public static void startLocalSharePicturesForResult(Activity activity,int requestCode) {
        Intent intent = new Intent(activity, LocalSharePicturesActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only the first varargs element is used, and a null or empty array sends an empty string, so
     * startGlobalSearch(a, "k") sends "" as the team.
     */
    public static void startGlobalSearch(Activity activity,String search_key,String...team_id) {
        Intent intent = new Intent(activity, FindMainSearchActivity.class);
        intent.putExtra("key_team_id",(team_id!=null&&team_id.length>0)?team_id[0]:"");
        intent.putExtra("search_key", search_key);
        activity.startActivity(intent);
    }

    /**
     *
     * @param context
     * @param search_key
     * @param search_type 0 标准搜索  1 是重点搜索
     */
    public static void startRecentSaleSearchResult(Context context, String search_key,int search_type) {
        // The search key goes under "title" next to the search type.
        Intent intent = new Intent(context, RecentSaleSearchResultActivity.class);
        intent.putExtra("search_type", search_type);
        intent.putExtra("title", search_key);
        context.startActivity(intent);
    }

    /**
     *
     * @param activity
     * @param teamId 如果是内选 则teamId 为自己的团队Id supplierId 为空
     * @param supplierId 如果多级团队的外选 则内supplierId 为自己团队对应的supplierId teamId 为空
     * @param search_key
     */
    public static void startProductSelectionSearchResult(Activity activity, String teamId,String supplierId, String search_key) {
        // Both ids are always put, so the one the javadoc leaves empty arrives as whatever the
        // caller passed, empty string or null.
        Intent intent = new Intent(activity, ProductSelectionSearchResultActivity.class);
        intent.putExtra("supplier_id", supplierId);
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("title", search_key);
        activity.startActivity(intent);
    }

    /**
     * @param activity
     * @param teamId
     */
    public static void startApplyToJonTeamByKeyPage(Activity activity,String teamId) {
        // Both join screens use the fixed request code 15 with canmodify true, so a caller cannot
        // tell them apart by request code alone.
        Intent intent = new Intent(activity, ApplyToJoinTeamByKeyActivity.class);
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("canmodify", true);
        activity.startActivityForResult(intent, 15);

    }

    /**
     *
     * @param activity
     * @param teamId
     */
    public static void startApplyToJoinTeamPage(Activity activity, String teamId) {
        Intent intent = new Intent(activity, ApplyToJoinTeamActivity.class);
        intent.putExtra("key_team_id",teamId);
        intent.putExtra("canmodify",true);
        activity.startActivityForResult(intent, 15);
    }

    /**
     * Opens the profile URL through startYLBaseWebViewActivity, so context must be an Activity.
     */
    public static void startProfileWebView(Context context, String supplier_id) {
        startYLBaseWebViewActivity(context,ServerUrl.GetPersonInfo(supplier_id));
    }

    /**
     * 有量告诉我 的入口操作
     * @param context
     * @param isNeedSearch
     */
    public static void startRecentSaleActivity(Activity context, boolean isNeedSearch) {
        Intent intent = new Intent(context, RecentSaleActivity.class);
        // The search switch goes under "key_is_need_search".
        intent.putExtra("key_is_need_search",isNeedSearch);
        context.startActivity(intent);
    }

    /**
     * 我的店铺 商品管理 团队商品管理
     * @param context
     * @param shopId
     */
    public static void startShopProductActivity(Activity context, String shopId) {
        Intent intent = new Intent(context, ShopProductActivity.class);
        intent.putExtra("key_shop_id", shopId);
        context.startActivity(intent);
    }
    /**
     * 我的店铺 商品管理 团队商品管理有结果返回
     * @param context
     * @param shopId
     */
    public static void startShopProductActivityForResult(Activity context, String shopId,int requestCode) {
        Intent intent = new Intent(context, ShopProductActivity.class);
        intent.putExtra("key_shop_id", shopId);
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * Falls back to the current user's shop id from preferences.
     */
    public static void startShopProductActivity(Activity context) {
        startShopProductActivity(context,PreferenceUtil.getInstance().getShopId());
    }

    /**
     * Activity and Fragment twins carry identical extras and differ only in who receives
     * requestCode.
     */
    public static void startPublishProduct(Activity activity, String productId,String teamId, boolean isEdit,int requestCode){
        Intent intent = new Intent(activity, PublishProductActivity.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("team_id", teamId);
        intent.putExtra("key_shop_is_edit", isEdit);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startPublishProduct(Fragment fragment,String productId,String teamId, boolean isEdit,int requestCode){
        Intent intent = new Intent(fragment.getActivity(), PublishProductActivity.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("team_id", teamId);
        intent.putExtra("key_shop_is_edit", isEdit);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 商品分类
     * @param activity
     * @param mList
     */
    public static void startProductCategoryList(Activity activity, List<ProductCategoryBean> mList
                                                ) {
        // The category list is sent as a JSON string, and only when it is non-empty; the result
        // returns under the fixed request code 22.
        Intent intent = new Intent(activity, ProductTagListActivity.class);
        if (Utils.isListNotEmpty(mList)) {
           intent.putExtra("product_category_list", JSON.toJSONString(mList));
        }
        activity.startActivityForResult(intent, 22);
    }

    /**
     * 团队商品分类
     * @param activity
     * @param mList
     */
    public static void startTeamProductCategoryListByActivity(Activity activity, String teamId,
                                                              String supplierId, List<ProductCategoryBean> mList,
                                                              int requestCode,
                                                              boolean isNewChangeMode,
                                                              String...products_id) {
        // The products_id varargs goes in as a String array, empty when none are given; the
        // category list follows the same JSON-only-if-non-empty rule.
        Intent intent = new Intent(activity, TeamProductTagListListActivity.class);
        intent.putExtra("team_id", teamId);
        intent.putExtra("supplier_id", supplierId);
        intent.putExtra("product_ids", products_id);
        intent.putExtra("update", isNewChangeMode);
        if (Utils.isListNotEmpty(mList)) {
           intent.putExtra("product_category_list", JSON.toJSONString(mList));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 团队商品分类
     * @param fragment
     * @param mList
     */
    public static void startTeamProductCategoryListByFragment(Fragment fragment, String teamId,
                                                              String supplierId, List<ProductCategoryBean> mList,
                                                              int requestCode,
                                                              boolean isNewChangeMode,
                                                              String...products_id) {
        // Fragment twin of the Activity version above, with the result going to the fragment.
        Intent intent = new Intent(fragment.getActivity(), TeamProductTagListListActivity.class);
        intent.putExtra("team_id", teamId);
        intent.putExtra("supplier_id", supplierId);
        intent.putExtra("product_ids", products_id);
        intent.putExtra("update", isNewChangeMode);
        if (Utils.isListNotEmpty(mList)) {
           intent.putExtra("product_category_list", JSON.toJSONString(mList));
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * An empty or null tag id selects the title "添加分类", any other the title "编辑分类"; canmodify is
     * always true.
     */
    public static void startEditProductTag(Activity activity, String content, String shop_tag_id, String teamId, int requestCode) {
        Intent intent = new Intent(activity, EditProductTagActivity.class);
        intent.putExtra("shop_tag_id", shop_tag_id);
        intent.putExtra("team_id", teamId);
        intent.putExtra("title", TextUtils.isEmpty(shop_tag_id) ? "添加分类" : "编辑分类");
        intent.putExtra("content", content);
        intent.putExtra("canmodify", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras and title rule as startEditProductTag, aimed at the team tag editor.
     */
    public static void startEditTeamProductCategory(Activity activity, String content, String shop_tag_id, String teamId, int requestCode) {
        Intent intent = new Intent(activity, EditTeamProductTagActivity.class);
        intent.putExtra("shop_tag_id", shop_tag_id);
        intent.putExtra("team_id", teamId);
        intent.putExtra("title", TextUtils.isEmpty(shop_tag_id) ? "添加分类" : "编辑分类");
        intent.putExtra("content", content);
        intent.putExtra("canmodify", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes a null team id.
     */
    public static void startEditProductTag(Activity activity, String content, String shop_tag_id, int requestCode) {
        startEditProductTag(activity, content, shop_tag_id, null, requestCode);
    }

    /**
     * The request code is also put as an extra, so the value is available inside the target as
     * well as to the caller; the shop bean travels whole.
     */
    public static void startModifyInfoBaseActivity(Activity activity, String title, String originText, int isNumberInfo, MyShopDataBean myShopDataBean, int requestCode) {
        Intent intent = new Intent(activity, BaseShopTextActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("canmodify", true);
        intent.putExtra("content", originText);
        intent.putExtra("text_number",isNumberInfo);
        intent.putExtra("requestCode",requestCode);
        intent.putExtra("MyShopDataBean", myShopDataBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Category detail twins take the whole bean under "category_bean".
     */
    public static void startCategoryDetailsActivity(Activity activity, ProductCategoryBean categoryBean, int requestCode) {
        Intent intent = new Intent(activity, CategoryDetailsActivity.class);
        intent.putExtra("category_bean", categoryBean);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCategoryDetailsActivity(Fragment fragment, ProductCategoryBean categoryBean, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CategoryDetailsActivity.class);
        intent.putExtra("category_bean", categoryBean);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startTeamCategoryDetailsActivity(Fragment fragment, ProductCategoryBean categoryBean, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TeamCategoryDetailsActivity.class);
        intent.putExtra("category_bean", categoryBean);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startTeamCategoryDetailsActivity(Activity activity, ProductCategoryBean categoryBean, int requestCode) {
        Intent intent = new Intent(activity, TeamCategoryDetailsActivity.class);
        intent.putExtra("category_bean", categoryBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * In edit mode it builds a minimal MyShopDataBean holding only the supplier id and the vshop
     * id for EnterpriseVShopSettingActivity; otherwise EnterpriseShopSettingActivity opens with no
     * extras.
     */
    public static void startEnterpriseShopSettingActivity(Activity activity,
                                                          String v_shop_id, String supplier_id,boolean isEditShop) {
        Intent intent ;
        if (isEditShop) {
            intent = new Intent(activity, EnterpriseVShopSettingActivity.class);
            MyShopDataBean myShopDataBean = new MyShopDataBean();
            MyShopDataBean.Supplier supplier = new MyShopDataBean.Supplier();
            supplier.supplier_id = supplier_id;
            MyShopDataBean.Vshop vshop = new MyShopDataBean.Vshop();
            vshop.v_shop_id = v_shop_id;
            myShopDataBean.supplier = supplier;
            myShopDataBean.vshop = vshop;
            intent.putExtra("MyShopDataBean",myShopDataBean);
        } else {
            intent = new Intent(activity, EnterpriseShopSettingActivity.class);
        }
        activity.startActivity(intent);
    }

    /**
     * A null bean is replaced by MyShopDataBean.newMyOwnShop() before choosing, then isVShop picks
     * VShopSettingActivity or ShopSettingActivity.
     */
    public static void startShopSettingActivity(Activity activity, MyShopDataBean myShopDataBean,int requestCode) {
        if (myShopDataBean == null) {
            myShopDataBean = MyShopDataBean.newMyOwnShop();
        }
        Intent intent ;
        if(isVShop(myShopDataBean)){
            intent = new Intent(activity, VShopSettingActivity.class);
        } else {
            intent = new Intent(activity, ShopSettingActivity.class);
        }
        intent.putExtra("MyShopDataBean", myShopDataBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns false only when the bean's vshop id equals the shop id stored in preferences; a null
     * bean, a null vshop id or a different id all return true, so vshop id "7" gives false against
     * stored "7" and true against stored "8". vshop must be non-null when the bean is.
     */
    public static boolean isVShop(MyShopDataBean myShopDataBean) {
        if (myShopDataBean == null
                || myShopDataBean.vshop.v_shop_id == null
                || !myShopDataBean.vshop.v_shop_id
                .equals(PreferenceUtil.getInstance().getShopId())) {
            return true;
        } else {
            return false;
        }
    }

    public static void startShopPreviewActivity(Activity activity){
        // Opens the share URL for the current shop; the overload below takes an explicit shop id.
        startYLBaseWebViewActivity(activity, ServerUrl.SHOP.getShopShareUrl());
    }

    public static void startShopPreviewActivity(Activity activity, String shop_id) {
        startYLBaseWebViewActivity(activity, ServerUrl.SHOP.getShopShareUrl(shop_id));
    }

    /**
     * 启动店铺小程序二维码
     * @param activity
     */
    public static void startShopMiniPreviewActivity(Activity activity){
        // Builds the path with the current shop id as "c" plus "t=share"; because the path already
        // has a query, LaunchMiniProgram appends "&shop_id=", so shop id 42 ends as
        // "pages/home/home?c=42&t=share&shop_id=42".
        JalvaDorConstant.SECRET_HEADER mode = JalvaDorConstant.getMode();
        String user_id =  JalvaDorConstant.getMode().getMiniprogramshopKey();
        String path = "pages/home/home?c=" + PreferenceUtil.getInstance().getShopId() + "&t=share";

        LaunchMiniProgram(activity, user_id,path,String.valueOf(mode.getMiniprogramType()));
    }

    public static void startMyShop(Activity activity) {
        startMyShop(activity, true);
    }

    /**
     * showMyOwnShop defaults to true in the one-argument form.
     */
    public static void startMyShop(Activity activity, boolean showMyOwnShop) {
        Intent intent = new Intent(activity, MyShopActivity.class);
        intent.putExtra("showmyownshop", showMyOwnShop);
        activity.startActivity(intent);
    }

    public static void startSetShopBackgroundActivity(Activity activity, MyShopDataBean myShopDataBean, int requestCode) {
        Intent intent = new Intent(activity, SetShopBackgroundActivity.class);
        intent.putExtra("MyShopDataBean", myShopDataBean);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startShopProductStyleActivity(Activity activity, MyShopDataBean myShopDataBean, int requestCode) {
        Intent intent = new Intent(activity, ShopProductListStyleActivity.class);
        intent.putExtra("MyShopDataBean", myShopDataBean);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startShopCoverSettingActivity(Activity activity, MyShopDataBean myShopDataBean, int requestCode) {
        Intent intent = new Intent(activity, ShopCoverSettingActivity.class);
        intent.putExtra("MyShopDataBean", myShopDataBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The decorator and QR screens use the fixed request codes 4 and 5.
     */
    public static void startShopDecoratorActivity(Activity activity, MyShopDataBean myShopDataBean) {
        Intent intent = new Intent(activity,ShopDecoratorActivity.class);
        intent.putExtra("MyShopDataBean",myShopDataBean);
        activity.startActivityForResult(intent,4);
    }

    public static void startShopQRcodeActivity(Activity activity, MyShopDataBean myShopDataBean) {
        Intent intent = new Intent(activity,ShopWexinQrcodeActivity.class);
        intent.putExtra("MyShopDataBean",myShopDataBean);
        activity.startActivityForResult(intent,5);
    }

    /**
     * This overload sets "isPT" true and sends the reminder, QR image and edit flag instead of a
     * shop bean; the request code comes from the result parameter.
     */
    public static void startShopQRcodeActivity(Activity activity, String reminder, String weixin_qrcode, boolean canEdit,int result) {
        Intent intent = new Intent(activity,ShopWexinQrcodeActivity.class);
        intent.putExtra("isPT", true);
        intent.putExtra("reminder",reminder);
        intent.putExtra("weixin_qrcode", weixin_qrcode);
        intent.putExtra("can_edit", canEdit);
        activity.startActivityForResult(intent,result);
    }
    
    /**
     * Returns null for a null activity; otherwise a full-width view whose height is
     * R.dimen.defaultMarginPadding and whose color is color_f6. The overload below takes the color
     * resource id instead.
     */
    public static View getDividerView(Activity activity){
    	if(activity == null)
    		return null;
    	
    	View divideView= new View(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.defaultMarginPadding));
        divideView.setBackgroundColor(activity.getResources().getColor(R.color.color_f6));
        divideView.setLayoutParams(params);
        
        return divideView;
    }

    public static View getDividerView(Activity activity, int id){
        if(activity == null)
            return null;

        View divideView= new View(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.defaultMarginPadding));
        divideView.setBackgroundColor(activity.getResources().getColor(id));
        divideView.setLayoutParams(params);

        return divideView;
    }
    
    /**
     * 启动进入团队商品页面
     * @param activity
     * @param team_id
     * @param teamName
     * @param teamGroupId
     * @param teamType
     */
    public static void startTeamMessageProductActivity(Activity activity, String team_id, String teamName, String teamGroupId,String teamType,int requestCode){
        // The team type goes under "team_type" next to the usual team keys.
        Intent intent = new Intent(activity,TeamMessageProductActivity.class);
        intent.putExtra("key_team_id", team_id);
        intent.putExtra("key_team_name", teamName);
        intent.putExtra("key_team_group_id", teamGroupId);
        intent.putExtra("team_type",teamType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动进入团队商品筛选搜索结果页面
     * @param activity
     * @param team_id
     * @param teamName
     * @param teamGroupId
     */
    public static void startTeamMessageProductSearchResultActivity(Activity activity, String team_id, String teamName, String teamGroupId,int requestCode){
        Intent intent = new Intent(activity,TeamMessageProductSearchResultActivity.class);
        intent.putExtra("key_team_name", teamName);
        intent.putExtra("key_team_id", team_id);
        intent.putExtra("key_team_group_id", teamGroupId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动 添加拼团商品
     * @param activity
     */
    public static void startGroupCombinationSelectActivity(Activity activity,int requestCode){
        Intent intent = new Intent(activity,GroupCombinationSelectProductActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    public static void startGroupCombinationActivity(Activity activity){
        Intent intent = new Intent(activity,GroupCombinationActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 启动购买商品页面
     * @param activity
     * @param productId
     * @param numbers
     */
    public static void startMultiReceiverOrderActivity(Activity activity, String productId,String teamId,String skuId,long numbers, boolean isOrderPay) {

        Class orderSubmitActivity;
        if (JalvaDorConstant.ENTERPRISE_TYPE_VAR == JalvaDorConstant.ENTERPRISE_TYPE.enterprise) {
            // The enterprise build type selects SelfMutiReceiverOrderActivity and every other type
            // MultiReceiverOrderActivity; both receive the same extras.
            orderSubmitActivity = SelfMutiReceiverOrderActivity.class;
        } else {
            orderSubmitActivity = MultiReceiverOrderActivity.class;
        }
        Intent intent = new Intent(activity, orderSubmitActivity);
        intent.putExtra("key_product_id",productId);
        intent.putExtra("key_team_id",teamId);
        //当前选中的SKUID
        intent.putExtra("KEY_SELECTED_SKU_ID", skuId);
        intent.putExtra("isFromShopcart", isOrderPay);
        // numbers is a long, so the quantity must be read with getLongExtra.
        intent.putExtra("key_quantity", numbers);
        activity.startActivity(intent);
    }

    public static void startMemberLevelSettingActivity(Activity activity,String teamId,String team_group_id,int requestCode){
        Intent intent = new Intent(activity,MemberLevelSettingActivity.class);
        intent.putExtra("key_team_id",teamId);
        intent.putExtra("key_team_member_ids",team_group_id);
        activity.startActivityForResult(intent,requestCode);
    }

    public static void startMainOfFound(Activity activity){
        // Like startFoundPage but with CLEAR_TOP alone and without finishing the caller; without
        // SINGLE_TOP an existing standard-mode home instance is finished and recreated rather than
        // reused.
        Intent intent  = getMainIntent(activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        DataSource.setGoToFound(true);
        activity.startActivity(intent);
    }

    /**
     * 开始 购买商品
     * @param activity
     * @param orderId
     */
    public static void startOrderConfirmActivity(Activity activity,String orderId, boolean isFromShopcart){
        Intent intent = new Intent(activity,OrdersConfirmActivity.class);
        intent.putExtra("order_id",orderId);
        intent.putExtra("isFromShopcart", isFromShopcart);
        activity.startActivity(intent);
    }

    /**
     * Same as the three-argument form plus "isSpecial".
     */
    public static void startOrderConfirmActivity(Activity activity,String orderId, boolean isFromShopcart, boolean isSpecial){
        Intent intent = new Intent(activity,OrdersConfirmActivity.class);
        intent.putExtra("order_id",orderId);
        intent.putExtra("isFromShopcart", isFromShopcart);
        intent.putExtra("isSpecial", isSpecial);
        activity.startActivity(intent);
    }

    /**
     * 团队商品指令管理
     * @param activity
     * @param team_id
     */
    public static void startTeamProductManageActivity(Activity activity,String team_id){
        Intent intent = new Intent(activity,TeamShopProductManageActivity.class);
        intent.putExtra("key_team_id", team_id);
        activity.startActivity(intent);
    }

    public static void startSearchTagActivity(Activity activity,String supplier_id,String team_id) {
     Intent intent = new Intent(activity, SearchTagActivity.class);
     intent.putExtra("supplier_id", supplier_id);
     intent.putExtra("key_team_id",team_id);
     activity.startActivity(intent);
    }

    /**
     * --多级团队 储存商品选择
     * @param activity
     * @param supplier_id
     * @param team_id
     */
    public static void startTeamProductSearchResultActivity(Activity activity, String supplier_id,String team_id) {
        Intent intent = new Intent(activity,TeamProductSearchResultActivity.class);
        intent.putExtra("supplier_id",supplier_id);
        intent.putExtra("key_team_id",team_id);
        activity.startActivity(intent);
    }

    public static void startEnterpriseSelectActivity(Activity activity,boolean isLogin){
        Intent intent = new Intent(activity,EnterpriseSelectActivity.class);
        intent.putExtra("is_login",isLogin);
        activity.startActivity(intent);
    }

    public static void startDepositAccount(Activity activity) {
        // The URL is passed in its "{DOMAIN}" form through WebViewProcessHelper.replaceSpecialUrl
        // before opening.
        String url = "{DOMAIN}/apps/prestore/index";
        startYLBaseWebViewActivity(activity,WebViewProcessHelper.replaceSpecialUrl(url));
    }

    public static void startPreStoreProductAllActivity(Activity activity,String supplier_id,String prestore_id) {
        Intent intent = new Intent(activity,PreStoreProductAllActivity.class);
        intent.putExtra("key_supplier_id",supplier_id);
        intent.putExtra("prestore_id",prestore_id);
        activity.startActivity(intent);
    }

    public static void startEnterpriseProductAllActivity(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity,
                EnterpriseProductAllActivity.class));
    }

    public static void startMMZLUploadTokenWebViewActivity(Activity activity, String url, String order_id, String transaction_id, boolean isFromBatch) {
        // Packs order and transaction ids, the stored supplier id, the batch flag and the URL into
        // one Bundle for the upload web view.
        Bundle bundle = new Bundle();
        bundle.putString("trade_id", order_id);
        bundle.putString("trans_id", transaction_id);
        bundle.putString("supplier_id", PreferenceUtil.getInstance().getSupplierId());
        bundle.putBoolean("isFromBatch",isFromBatch);
        bundle.putString("KEY_URL",url);
        Intent intent = new Intent(activity, MMZLUploadTokenWebViewActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The sessionid parameter is stored under "spreader_possport_id".
     */
    public static void startBindPhoneActivity(Activity activity, String nick_name, String imgUrl, String openId,String sessionid) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("nick_name", nick_name);
        intent.putExtra("headimgurl",imgUrl);
        intent.putExtra("open_id", openId);
        intent.putExtra("spreader_possport_id", sessionid);
        activity.startActivity(intent);
    }

    public static void startBrandProductListActivity(Activity activity, BrandBean.SpecialArrBean specialArrBean) {
        Intent intent = new Intent(activity, BrandProductListActivity.class);
        intent.putExtra("SpecialArrBean",specialArrBean);
        activity.startActivity(intent);
    }

    /**
     * The Context variant adds NEW_TASK so it can be started from a non-Activity context.
     */
    public static void startBrandProductListActivity(Context context, BrandBean.SpecialArrBean specialArrBean) {
        Intent intent = new Intent(context, BrandProductListActivity.class);
        intent.putExtra("SpecialArrBean",specialArrBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 淘宝打开商品
     * */
    public static void startTaoBaoApp(Activity context, String schem) {
        // Opens any URI with ACTION_VIEW; startActivity throws ActivityNotFoundException when
        // nothing handles the scheme.
        Intent intent= new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(schem));
        context.startActivity(intent);
    }

    public static void startFragmentActivity(Activity activity, String flag) {
        // Both this and startFragmentToActivity start FragmentToActivity with the tag under
        // "bridgeTag".
        Intent intent = new Intent(activity, FragmentToActivity.class);
        intent.putExtra("bridgeTag", flag);
        activity.startActivity(intent);
    }

    /**
     * Clears the stored B status before building the home Intent, finishes the caller, then starts
     * home with NEW_TASK and CLEAR_TASK so every other screen in the task is discarded.
     */
    public static void startVipMainActivity(Activity activity){
        //切换身份，确定当前是平台用户
        PreferenceUtil.getInstance().setBStatus("");
        activity.finish();
        Intent mainIntent = getMainIntent(activity);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(mainIntent);
    }

    public static void startInviteTeamListActivity(Activity activity) {
        Intent intent = new Intent(activity, InviteTeamListActivity.class);
        activity.startActivity(intent);
    }

    public static void startMyInvitePage(Activity activity) {
        String supplierId = PreferenceUtil.getInstance().getSupplierId();
        // Appends the stored supplier id as a query parameter to the invite path on the stored
        // domain.
        String path = "/apps/invite/myqr_tzdr?supplier_id=" + supplierId;
        String url = "https://" + PreferenceUtil.getInstance().getYLDomainUrl() + path;
        startYLBaseWebViewActivity(activity,url);
    }

    public static void startTeamPerformancePage(Activity activity) {
        String uri = "https://" + PreferenceUtil.getInstance().getYLDomainUrl() + "/apps/multilevel/index";
        startYLBaseWebViewActivity(activity,uri);
    }

    public static void startMessageActivity(Activity activity) {
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    public static void startFragmentToActivity(Activity activity, String tag){
        Intent intent = new Intent(activity, FragmentToActivity.class);
        intent.putExtra("bridgeTag", tag);
        activity.startActivity(intent);
    }

    public static void setTextViewDrawable(TextView textView, Drawable drawable,
                                            Drawable left, Drawable top, Drawable right, Drawable bottom){
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * 设置界面
     * @param activity
     */
    public static void startSettingActivity(Activity activity) {
        Intent intent = new Intent(activity, MySettingActivity.class);
        activity.startActivity(intent);
    }

    public static void startEMSActivity(Activity activity) {
        String supplierId = PreferenceUtil.getInstance().getSupplierId();
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        // Substitutes the stored domain and supplier id into the template; both must be non-null
        // for String.replace.
        String url =   "https://{DOMAIN}/enterprises/orders/index/supplier_id/{SUPPLIER_ID}";
        url = url.replace("{DOMAIN}", preferenceUtil.getYLDomainUrl()).replace("{SUPPLIER_ID}",supplierId);
        startYLBaseWebViewActivity(activity,url);
    }

    public static void startMyTeamActivity(Activity activity) {
        activity.startActivity(new Intent(activity, TeamListActivity.class));
    }

    /**
     * 启动微信APP
     */
    public static void startWeixinApp(Activity activity) {
        // Targets WeChat's launcher activity by explicit component with NEW_TASK and request code
        // 0; startActivityForResult throws ActivityNotFoundException when that component is not
        // installed.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        activity.startActivityForResult(intent, 0);
    }

    public static Intent getLoginIntent(Activity activity){
        return new Intent(activity, MobileLoginActivity.class);
    }

    public static void toMainActivity(Activity mActivity) {
        // An empty stored init info is taken as signed out: every activity remembered in
        // DataSource is finished and login starts in a fresh task; otherwise home starts from
        // getMainIntent. The caller finishes in both cases.
        if (TextUtils.isEmpty(PreferenceUtil.getInstance().getInitInfoStr())) {
            Intent i = new Intent(mActivity, MobileLoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            if(DataSource.getLastActivities() != null){
                // Each entry is cast to Activity, so the remembered list must hold only
                // activities.
                for (int j = 0; j < DataSource.getLastActivities().size(); j++) {
                    ((Activity) DataSource.getLastActivities().get(j)).finish();
                }
            }
            mActivity.startActivity(i);
            mActivity.finish();
        } else {
            mActivity.startActivity(getMainIntent(mActivity));
            mActivity.finish();
        }
    }


    /**
     * Does nothing when no empty view is attached; otherwise shows it for zero items and hides it
     * for any other count. The RecyclerView must already have an adapter, as getItemCount is
     * called on it.
     */
    public static void showOrHideEmptyView(PullToRefreshRecyclerView refreshRecyclerView){
        if(refreshRecyclerView.getEmptyView() == null){
            return;
        }
        RecyclerView recyclerView = refreshRecyclerView.getRefreshableView();
        int count = recyclerView.getAdapter().getItemCount();
        if(count == 0){
            refreshRecyclerView.getEmptyView().setVisibility(View.VISIBLE);
        }else{
            refreshRecyclerView.getEmptyView().setVisibility(View.GONE);
        }
    }

    public static void LaunchMiniProgram(Activity activity, String user_id, String path, String mini_type) {
        // The API is created with the WeChat app id from JalvaDorConstant before the request is
        // built.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, JalvaDorConstant.getWEIXIN_APPID(false));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // An empty user id falls back to the configured shop mini program and its index page,
        // replacing whatever path was passed.
        if (TextUtils.isEmpty(user_id)) {
             user_id =  JalvaDorConstant.getMode().getMiniprogramshopKey();
             path  = "/pages/index/index";
        }
        JalvaDorConstant.SECRET_HEADER mode = JalvaDorConstant.getMode();
        // The path gets the stored shop id appended, joined with "&" when it already has a query
        // and "?" otherwise, so "/pages/index/index" becomes "/pages/index/index?shop_id=9".
        req.userName = user_id;
        // 想要跳转到公众号或小程序的路径
        req.path = path + (path.contains("?") ? "&" : "?") + "shop_id=" + PreferenceUtil.getInstance().getShopId();
        // 正式版:0，测试版:1，体验版:2
        req.miniprogramType = mode.getMiniprogramType();
        // The mini program type comes from the same mode object as the fallback key, so both
        // follow the current mode.
        wxapi.sendReq(req);
    }
}
