package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.db.ItemDaoBean;
import com.cyneren.wfx.module.EnterpriseMainTabHostActivity;
import com.cyneren.wfx.module.QiyuServiceMessageActivity;
import com.cyneren.wfx.module.RongPushReceiveActivity;
import com.cyneren.wfx.module.message.YLHelperActivity;
import com.cyneren.wfx.module.message.im.PhotoActivity;
import com.cyneren.wfx.module.message.im.chat.ChatActivity;
import com.cyneren.wfx.module.message.im.chat.ChatDetailActivity;
import com.cyneren.wfx.module.message.im.chat.MessageActivity;
import com.cyneren.wfx.module.message.im.chat.ReportActivity;
import com.cyneren.wfx.module.message.im.contacts.ContactsActivity;
import com.cyneren.wfx.module.message.im.contacts.MyFriendApplyListActivity;
import com.cyneren.wfx.module.message.im.contacts.OfficialAccountListActivity;
import com.cyneren.wfx.module.message.im.contacts.SearchContactsActivity;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.mine.MySettingNotifyActivity;
import com.cyneren.wfx.module.mine.MyWithDrawRecordsActivity;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.product.ProductDetailActivity;
import com.cyneren.wfx.module.team.ApplyingInfoActivity;
import com.cyneren.wfx.module.team.ModifyInfo.RefuseApplyActivity;
import com.cyneren.wfx.module.team.SupplierChatActivity;
import com.cyneren.wfx.module.team.SupplierTeamHostActivity;
import com.cyneren.wfx.module.team.TeamBusinessActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.cyneren.wfx.module.view.widget.swipe.SwipeLayout;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.qiyukf.unicorn.api.Unicorn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import server.ApiServer;
import server.Friends;
import server.Teams;

/** Messages, chat, contacts, service accounts, reports, customer service and push, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private final AppDriver d = new AppDriver();

    /** Logs in to the main screen and closes the storage-permission dialog; gives the passport id. */
    private String start(String mobile, String nickname) {
        String passport = ApiServer.createAccount(mobile, "secret", nickname);
        assertEquals(EnterpriseMainTabHostActivity.class, d.firstStart(mobile, "secret").getClass());
        d.tap("取消");
        return passport;
    }

    private static void say(String fromMobile, String toMobile, String text) {
        RongIMClient.sendAs(Friends.imId(fromMobile), Conversation.ConversationType.PRIVATE, Friends.imId(toMobile),
                TextMessage.obtain(text));
    }

    @Test
    public void theConversationListShowsTheLatestMessageWithItsUnreadCountAndOpeningOneClearsItAndTheHomeDot() {
        ApiServer.createAccount("13860000002", "secret", "老王");
        start("13860000001", "小李");
        say("13860000002", "13860000001", "在吗");
        say("13860000002", "13860000001", "有货吗");
        d.shows(R.id.msgCircle);

        d.click(R.id.messageBtn);
        d.next(MessageActivity.class);
        d.idleUntil(() -> d.texts().containsAll(Arrays.asList("老王", "有货吗", "2")));

        d.tap("老王");
        d.next(ChatActivity.class);
        d.see("在吗");
        d.back();
        d.see("有货吗");
        assertFalse(d.texts().contains("2"));
        d.back();
        assertEquals(View.GONE, d.screen().findViewById(R.id.msgCircle).getVisibility());
    }

    @Test
    public void messagesUnreadBeforeTheLoginShowTheHomeAndMineDots() {
        ApiServer.createAccount("13860000902", "secret", "老钱");
        ApiServer.createAccount("13860000903", "secret", "老孙");
        ApiServer.createAccount("13860000901", "secret", "小赵");
        say("13860000902", "13860000901", "在吗");
        say("13860000902", "13860000901", "有货吗");
        say("13860000903", "13860000901", "发货了");
        assertEquals(EnterpriseMainTabHostActivity.class, d.firstStart("13860000901", "secret").getClass());
        d.tap("取消");
        d.shows(R.id.msgCircle);
        d.tap("我的");
        d.shows(R.id.icon_shop_cart_tip);
    }

    @Test
    public void aOneToOneChatSendsTextAndAPictureShowsTheReplyAndOpensThePicture() throws Exception {
        ApiServer.createAccount("13860000012", "secret", "老张");
        start("13860000011", "小周");
        String me = Friends.imId("13860000011"), him = Friends.imId("13860000012");
        d.route("ylwfx:chat:conversationType=1&sourceTargetID=" + him + "&chatName=老张");
        d.next(ChatActivity.class);
        d.see("老张");
        assertEquals("老张", d.find(R.id.tv_bar_title, TextView.class).getText().toString());
        assertEquals(1, Collections.frequency(d.texts(), "返回"));

        input().setText("今天发货吗");
        d.tap("发送");
        d.see("今天发货吗");
        assertEquals("今天发货吗", ((TextMessage) last(him, me).getContent()).getContent());
        say("13860000012", "13860000011", "下午就发");
        d.see("下午就发");

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        d.tap("+");
        d.tap("图片");
        Activity picker = d.next(PictureSelectorActivity.class);
        picker.setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT,
                new ArrayList<>(Arrays.asList(Uri.fromFile(picture)))));
        picker.finish();
        d.up();
        d.idleUntil(() -> last(him, me).getContent() instanceof ImageMessage);
        assertEquals(Uri.fromFile(picture), ((ImageMessage) last(him, me).getContent()).getRemoteUri());

        lastMessage().performClick();
        Message shown = d.next(PhotoActivity.class).getIntent().getParcelableExtra("message");
        assertEquals(Uri.fromFile(picture), ((ImageMessage) shown.getContent()).getLocalUri());
    }

    @Test
    public void theSupplierServiceChatAsksForALiveAgentSendsAndShowsTheAnswer() {
        start("13860000051", "小陈");
        String me = Friends.imId("13860000051");
        d.route("ylwfx:chat:conversationType=1&sourceTargetID=SA_1&chatName=本地供货商");
        d.next(SupplierChatActivity.class);
        d.see("本地供货商");
        d.idleUntil(() -> Friends.switchedServices("13860000051").contains("SA_1"));

        input().setText("什么时候补货");
        d.tap("发送");
        d.see("什么时候补货");
        assertEquals("什么时候补货", ((TextMessage) last("SA_1", me).getContent()).getContent());
        RongIMClient.sendAs("SA_1", Conversation.ConversationType.PRIVATE, me, TextMessage.obtain("明天一早补上"));
        d.see("明天一早补上");
    }

    @Test
    public void aFriendRequestIsApprovedAndTheFriendIsListedSearchedOpenedAndRemoved() {
        ApiServer.createAccount("13860000102", "secret", "老林");
        ApiServer.createAccount("13860000103", "secret", "老高");
        start("13860000101", "小邓");
        Friends.applyFriend("13860000102", "13860000101");
        Friends.applyFriend("13860000103", "13860000101");
        d.click(R.id.messageBtn);
        d.next(MessageActivity.class);
        d.tap("通讯录");
        d.next(ContactsActivity.class);
        d.idleUntil(() -> d.texts().contains("2"));
        d.tap("新朋友");
        d.next(MyFriendApplyListActivity.class);
        d.see("老林");
        assertEquals(Arrays.asList("老高", "接受", "老林", "接受"), d.texts().subList(2, 6));
        d.tap("接受");
        d.see("已通过");
        d.idleUntil(() -> Friends.areFriends("13860000101", "13860000103"));
        assertFalse(Friends.areFriends("13860000101", "13860000102"));

        d.back();
        d.back();
        d.tap("通讯录");
        d.next(ContactsActivity.class);
        d.see("老高");
        assertFalse(d.texts().contains("老林"));
        d.tap("搜索");
        d.next(SearchContactsActivity.class);
        input().setText("老");
        d.see("老高");
        d.back();

        d.tap("老高");
        String page = d.next(YLBaseWebViewActivity.class).getIntent().getStringExtra("KEY_URL");
        assertTrue(page, page.endsWith("/apps/teams/account/b_id/" + Friends.imId("13860000103")));
        d.back();
        delete("老高");
        d.idleUntil(() -> !Friends.areFriends("13860000101", "13860000103") && !Friends.areFriends("13860000103", "13860000101"));
        assertFalse(d.texts().contains("老高"));
    }

    @Test
    public void theNewFriendsConversationOpensTheRequestsToAccept() {
        ApiServer.createAccount("13860000912", "secret", "老吴");
        start("13860000911", "小冯");
        Friends.applyFriend("13860000912", "13860000911");
        d.click(R.id.messageBtn);
        d.next(MessageActivity.class);
        d.see("1");
        d.tap("新朋友");
        d.next(MyFriendApplyListActivity.class);
        d.see("老吴");
        d.tap("接受");
        d.idleUntil(() -> Friends.areFriends("13860000911", "13860000912"));
        d.back();
        assertFalse(d.texts().contains("1"));
    }

    /** The next user to log in after a logout finds their friend in the contacts, kept in their own database. */
    @Test
    public void theNextUserToLogInKeepsTheirFriendInTheirOwnDatabase() throws DbException {
        ApiServer.createAccount("13860000152", "secret", "老罗");
        String passport = ApiServer.createAccount("13860000153", "secret", "小彭");
        Friends.applyFriend("13860000152", "13860000153");
        Friends.answerApply("13860000153", "13860000152", "approve");
        String last = start("13860000151", "小罗");
        d.tap("我的");
        d.logOut();
        d.login("13860000153", "secret");
        d.next(EnterpriseMainTabHostActivity.class);
        d.click(R.id.messageBtn);
        d.next(MessageActivity.class);
        d.tap("通讯录");
        d.next(ContactsActivity.class);
        d.see("老罗");
        assertTrue(kept(passport, Friends.imId("13860000152")));
        assertFalse(kept(last, Friends.imId("13860000152")));
    }

    /** Whether the user's own database (named by the passport id) keeps the contact. */
    private static boolean kept(String passport, String contact) throws DbException {
        return DbUtils.create(RuntimeEnvironment.getApplication(), passport + "2.db", 1, null).findById(ItemDaoBean.class, contact) != null;
    }

    @Test
    public void theContactsTeamListOpensTheTeamsChat() {
        start("13860000131", "小谢");
        String team = Teams.createTeam("13860000131", "谢家团");
        d.click(R.id.messageBtn);
        d.next(MessageActivity.class);
        d.tap("通讯录");
        d.next(ContactsActivity.class);
        d.tap("群组");
        d.next(ContactsActivity.class);
        d.tap("谢家团");
        Activity chat = d.next(TeamBusinessActivity.class);
        assertEquals(team, chat.getIntent().getStringExtra("team_id"));
    }

    /** Swipes the contact's row open and taps its delete button. */
    private void delete(String name) {
        d.see(name);
        View v = null;
        for (View row = text(d.screen().getWindow().getDecorView(), name); row != null; row = (View) row.getParent()) {
            if (row instanceof SwipeLayout) {
                v = row;
                break;
            }
        }
        ((SwipeLayout) v).open(false);
        v.findViewById(R.id.tv_delete).performClick();
        d.idleUntil(() -> true);
    }

    private static View text(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aServiceAccountsNoticesInTheHelperInboxOpenTheOrderAndTheProduct() {
        Friends.addServiceAccount("OA_g4notice", "供货商通知");
        start("13860000111", "小袁");
        Friends.notice("OA_g4notice", "13860000111", "你的订单已发货", "supplier_trade", "T3003");
        Friends.notice("OA_g4notice", "13860000111", "新品上架了", "product", "P4004");
        d.click(R.id.messageBtn);
        d.next(MessageActivity.class);
        d.tap("通讯录");
        d.next(ContactsActivity.class);
        d.tap("服务号");
        d.next(OfficialAccountListActivity.class);
        d.tap("供货商通知");
        d.next(YLHelperActivity.class);
        d.see("供货商通知");

        d.tap("你的订单已发货");
        assertEquals("T3003", d.next(OrderDetailActivity.class).getIntent().getStringExtra("trade_id"));
        d.back();
        d.tap("新品上架了");
        assertEquals("P4004", d.next(ProductDetailActivity.class).getIntent().getStringExtra("key_product_id"));
    }

    @Test
    public void teamRequestsInTheHelperInboxAreAcceptedAndRefused() {
        Friends.addServiceAccount("OA_g4team", "团队助手");
        ApiServer.createAccount("13860000122", "secret", "申请人甲");
        ApiServer.createAccount("13860000123", "secret", "申请人乙");
        start("13860000121", "小唐");
        String team = Teams.createTeam("13860000121", "唐家团");
        Teams.apply("13860000122", team, "甲想入团");
        Teams.apply("13860000123", team, "乙想入团");
        Friends.noticeTeamRequests("OA_g4team", "13860000121");
        d.click(R.id.messageBtn);
        d.next(MessageActivity.class);
        d.tap("团队助手");
        d.next(YLHelperActivity.class);
        d.see("申请人乙申请加入唐家团");

        d.tap("申请人甲申请加入唐家团");
        d.next(ApplyingInfoActivity.class);
        d.see("甲想入团");
        d.tap("通过");
        d.idleUntil(() -> ShadowToast.showedToast("处理成功!"));
        d.up();
        d.tap("申请人乙申请加入唐家团");
        d.next(ApplyingInfoActivity.class);
        d.tap("拒绝");
        d.next(RefuseApplyActivity.class);
        d.type(R.id.modifyEditText, "人满了");
        d.tap("发送");
        d.up();
        d.up();
        assertEquals(Arrays.asList("13860000121", "13860000122"), Teams.members(team));
        assertEquals(Arrays.asList("refuse", "人满了"), Arrays.asList(Teams.request("13860000123", team)));
    }

    /** A manager removed from the team meanwhile finds the request no longer theirs to handle. */
    @Test
    public void aTeamRequestOfATeamNoLongerManagedIsRefusedAsExpired() {
        Friends.addServiceAccount("OA_g4gone", "团队通知");
        ApiServer.createAccount("13860000142", "secret", "团长老潘");
        ApiServer.createAccount("13860000143", "secret", "申请人丙");
        start("13860000141", "小潘");
        String team = Teams.createTeam("13860000142", "潘家团");
        Teams.join("13860000141", team);
        Teams.setManager(team, "13860000141", true);
        Teams.apply("13860000143", team, "丙想入团");
        Friends.noticeTeamRequests("OA_g4gone", "13860000141");
        Teams.kick(team, "13860000141");
        d.click(R.id.messageBtn);
        d.next(MessageActivity.class);
        d.tap("团队通知");
        d.next(YLHelperActivity.class);
        d.tap("申请人丙申请加入潘家团");
        d.idleUntil(() -> ShadowToast.showedToast("邀请已失效"));
        assertTrue(d.screen() instanceof YLHelperActivity);
    }

    @Test
    public void chatSettingsPinMuteAndClearTheConversation() {
        ApiServer.createAccount("13860000022", "secret", "老赵");
        start("13860000021", "小吴");
        String him = Friends.imId("13860000022");
        say("13860000022", "13860000021", "到货了");
        d.route("ylwfx:chat:conversationType=1&sourceTargetID=" + him + "&chatName=老赵");
        d.next(ChatActivity.class);
        d.see("到货了");

        d.click(R.id.iv_share);
        d.next(ChatDetailActivity.class);
        d.see("老赵");
        d.click(R.id.cb_msg_top_status);
        d.click(R.id.cb_message_status);
        d.tap("清空聊天记录");
        d.idleUntil(() -> ShadowToast.showedToast("清除成功"));
        Conversation conversation = conversation(him);
        assertTrue(conversation.isTop());
        assertNull(conversation.getLatestMessage());
        assertTrue(RongIMClient.storedMessages(Friends.imId("13860000021"), Conversation.ConversationType.PRIVATE, him).isEmpty());
        RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, him,
                new Callback<Conversation.ConversationNotificationStatus>(
                        s -> assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, s)));
    }

    @Test
    public void aChatIsReportedWithTheChosenReasonAndNoReasonIsRefused() {
        ApiServer.createAccount("13860000032", "secret", "老钱");
        start("13860000031", "小郑");
        String him = Friends.imId("13860000032");
        d.route("ylwfx:chat:conversationType=1&sourceTargetID=" + him + "&chatName=老钱");
        d.next(ChatActivity.class);
        d.click(R.id.iv_share);
        d.next(ChatDetailActivity.class);
        d.tap("举报");
        d.next(ReportActivity.class);

        d.tap("提交");
        d.idleUntil(() -> ShadowToast.showedToast("请选择举报原因"));
        assertTrue(Friends.reports("13860000031").isEmpty());

        d.tap("请选择举报原因");
        d.tap("欺诈骗钱");
        d.type(R.id.ed_report_dec, "要我先转账");
        d.tap("提交");
        d.idleUntil(() -> ShadowToast.showedToast("举报成功"));
        d.up();
        JSONObject report = Friends.reports("13860000031").get(0);
        assertEquals(Arrays.asList("single_chat", him, "fraud", "要我先转账"), Arrays.asList(report.getString("rel_type"),
                report.getString("rel_id"), report.getString("type"), report.getString("feedback")));
    }

    @Test
    public void aPostReportedTwiceIsRefusedTheSecondTime() {
        start("13860000041", "小冯");
        reportPost("77", "广告骚扰");
        d.idleUntil(() -> ShadowToast.showedToast("举报成功"));
        d.up();
        JSONObject report = Friends.reports("13860000041").get(0);
        assertEquals(Arrays.asList("posts", "77", "ads"),
                Arrays.asList(report.getString("rel_type"), report.getString("rel_id"), report.getString("type")));

        reportPost("77", "谣言");
        d.idleUntil(() -> ShadowToast.showedToast("此贴已有人举报过了，您不能再次举报"));
        assertEquals(1, Friends.reports("13860000041").size());
    }

    /** Reports a post as its page's report link does. */
    private void reportPost(String postId, String reason) {
        d.route("ylwfx:report:report_id=" + postId + "&report_type=1");
        d.next(ReportActivity.class);
        d.tap("请选择举报原因");
        d.tap(reason);
        d.tap("提交");
    }

    @Test
    public void customerServiceSendsTheUsersMessagesAndShowsThemInOrderWithTheAgentsAnswers() {
        String passport = start("13860000061", "小孙");
        d.route("ylwfx:qiyuchat");
        d.next(QiyuServiceMessageActivity.class);
        ask("订单什么时候发货");
        Unicorn.agentReply(passport, "您好，请提供订单号");
        d.see("您好，请提供订单号");
        ask("尾号1234");

        d.back();
        d.route("ylwfx:qiyuchat");
        d.next(QiyuServiceMessageActivity.class);
        d.see("尾号1234");
        List<String> texts = d.texts();
        assertTrue(texts.indexOf("订单什么时候发货") < texts.indexOf("您好，请提供订单号"));
        assertTrue(texts.indexOf("您好，请提供订单号") < texts.indexOf("尾号1234"));
    }

    private void ask(String question) {
        input().setText(question);
        d.tap("发送");
        d.see(question);
    }

    /** The settings' help row is hidden outside the platform build; a page's QQ link (service:qq) is the way to QQ help. */
    @Test
    public void qqHelpEndsInTheQqChatIntent() {
        start("13860000071", "小何");
        d.route("service:qq:qq=800012345");
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", chat.getDataString());
    }

    /**
     * A message's notification names its sender and opens the chat titled so, and shows with vibration turned off
     * (without vibrating); a muted conversation notifies not.
     */
    @Test
    public void aMessageNotificationTapRestartsThroughTheSplashAndOpensTheChat() throws Exception {
        ApiServer.createAccount("13860000082", "secret", "老吕");
        ApiServer.createAccount("13860000083", "secret", "老严");
        start("13860000081", "小施");
        d.tap("我的");
        d.scrollTo("设置");
        d.tap("设置");
        d.next(MySettingActivity.class);
        d.tap("提醒通知设置");
        d.next(MySettingNotifyActivity.class);
        d.see("振动");
        d.click(R.id.cb_message_vibration);
        d.back();
        d.back();
        d.loaded();
        RongIMClient.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE,
                Friends.imId("13860000083"), Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, null);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(texts(notifications).contains("正在运行"));

        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Arrays.asList(home));
        say("13860000083", "13860000081", "别打扰");
        say("13860000082", "13860000081", "新品到了");
        d.idleUntil(() -> texts(notifications).contains("新品到了"));
        assertFalse(texts(notifications).contains("别打扰"));
        Notification tapped = null;
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if ("新品到了".equals(shadowOf(n).getContentText().toString())) tapped = n;
        }
        assertEquals("老吕", shadowOf(tapped).getContentTitle().toString());
        assertNull(tapped.vibrate);
        tapped.contentIntent.send();

        d.next(RongPushReceiveActivity.class);
        d.next(SplashActivity.class);
        d.next(ChatActivity.class);
        d.see("新品到了");
        assertEquals("老吕", ((TextView) d.find(R.id.rl_content, View.class).findViewById(R.id.tv_bar_title)).getText().toString());
    }

    @Test
    public void theMainScreensNoticeExtrasOpenTheOrderWithdrawalProductAndSupplierScreens() {
        start("13860000091", "小曹");
        notice("trade", "T1001", OrderDetailActivity.class, "trade_id");
        notice("withdraw", "", MyWithDrawRecordsActivity.class, null);
        notice("product", "P2002", ProductDetailActivity.class, "key_product_id");
        notice("level", "1", SupplierTeamHostActivity.class, "supplier_id");
    }

    /** A JPush notice tapped: the main screen is brought up with its extras and opens the screen they name. */
    private void notice(String msgType, String value, Class<? extends Activity> screen, String key) {
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), EnterpriseMainTabHostActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("type", "notice").putExtra("msg_type", msgType).putExtra("msg_value", value));
        d.next(EnterpriseMainTabHostActivity.class);
        Activity opened = d.next(screen);
        if (key != null) assertEquals(value, opened.getIntent().getStringExtra(key));
        d.back();
    }

    private static List<String> texts(NotificationManager manager) {
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) texts.add(String.valueOf(shadowOf(n).getContentText()));
        return texts;
    }

    /** The connected user's conversation with the other, as the IM keeps it. */
    private static Conversation conversation(String other) {
        Conversation[] found = new Conversation[1];
        RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, other,
                new Callback<Conversation>(c -> found[0] = c));
        return found[0];
    }

    /** An IM callback that hands the result on. */
    private static class Callback<T> extends RongIMClient.ResultCallback<T> {
        private final java.util.function.Consumer<T> then;

        Callback(java.util.function.Consumer<T> then) {
            this.then = then;
        }

        @Override
        public void onSuccess(T t) {
            then.accept(t);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            throw new AssertionError(errorCode);
        }
    }

    /** The latest message the user's store keeps in the conversation with the other. */
    private static Message last(String user, String other) {
        List<Message> messages = RongIMClient.storedMessages(user, Conversation.ConversationType.PRIVATE, other);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The chat's input box. */
    private EditText input() {
        return (EditText) first(d.screen().getWindow().getDecorView(), EditText.class);
    }

    /** The latest message's bubble in the chat. */
    private View lastMessage() {
        ListView list = (ListView) first(d.screen().getWindow().getDecorView(), ListView.class);
        return ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(1);
    }

    private static View first(View v, Class<?> type) {
        if (type.isInstance(v) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
