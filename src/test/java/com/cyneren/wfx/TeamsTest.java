package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneren.wfx.module.mine.MySettingFeedBackActivity;
import com.cyneren.wfx.module.mine.MyTeamSearchActivity;
import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.module.message.im.chat.ReportActivity;
import com.cyneren.wfx.module.message.im.contacts.ContactsActivity;
import com.cyneren.wfx.module.team.AddMemberByHandActivity;
import com.cyneren.wfx.module.team.AddMembersActivity;
import com.cyneren.wfx.module.team.ApplyingInfoActivity;
import com.cyneren.wfx.module.team.ModifyInfo.ApplyToJoinTeamActivity;
import com.cyneren.wfx.module.team.ModifyInfo.ApplyToJoinTeamByKeyActivity;
import com.cyneren.wfx.module.team.ModifyInfo.ModifyEnterKeyActivity;
import com.cyneren.wfx.module.team.ModifyInfo.RefuseApplyActivity;
import com.cyneren.wfx.module.team.VerifyEnterTeamActivity;
import com.cyneren.wfx.module.team.inviteTeam.InviteTeamListActivity;
import com.cyneren.wfx.module.team.TeamMessageProductActivity;
import com.cyneren.wfx.module.team.Supplier.SupplierListActivity;
import com.cyneren.wfx.module.team.teamProductManage.TeamShopProductManageActivity;
import com.cyneren.wfx.module.product.ProductAllActivity;
import com.cyneren.wfx.module.product.category.EditTeamProductTagActivity;
import com.cyneren.wfx.module.product.category.TeamProductTagListListActivity;
import com.cyneren.wfx.module.team.memberManager.MemberLevelSettingActivity;
import com.cyneren.wfx.module.team.memberManager.MemberManageActivity;
import com.cyneren.wfx.module.team.memberManager.MentionMemberListActivity;
import com.cyneren.wfx.module.team.memberManager.SearchMemberActivity;
import com.cyneren.wfx.module.team.ModifyInfo.TeamInfoModifyActivity;
import com.cyneren.wfx.module.team.TeamSettingActivity;
import com.cyneren.wfx.module.team.teamInfo.TeamInfoActivity;
import com.cyneren.wfx.module.team.TeamBusinessActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import io.rong.imkit.RongExtension;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ProfileNotificationMessage;
import io.rong.message.TextMessage;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Catalogue;
import server.Friends;
import server.Teams;

/** Teams: my teams, the team home, info and settings, joining, inviting, members, goods, suppliers. */
@RunWith(RobolectricTestRunner.class)
public class TeamsTest {
    private final AppDriver d = new AppDriver();

    @Test
    public void myTeamsListsJoinedAndApplyingTeamsAndSearchFindsAnotherTeam() {
        ApiServer.createAccount("13850000002", "secret", "春风团长");
        ApiServer.createAccount("13850000003", "secret", "夏雨团长");
        String spring = Teams.createTeam("13850000002", "春风团");
        String summer = Teams.createTeam("13850000003", "夏雨团");
        Teams.createTeam("13850000003", "秋月团");
        ApiServer.createAccount("13850000001", "secret", "小明");
        Teams.join("13850000001", spring);
        Teams.apply("13850000001", summer, "想加入");
        toMyTeams("13850000001");
        d.see("春风团");
        d.see("我加入的团队");
        d.tap("申请中");
        d.see("夏雨团");

        d.tap("搜索");
        d.next(MyTeamSearchActivity.class);
        search("");
        assertTrue(ShadowToast.showedToast("请输入搜索内容"));
        search("秋月");
        d.see("秋月团");
        d.tap("秋月团");
        d.next(TeamBusinessActivity.class);
        d.see("秋月团");
    }

    /** A seed account creates a team on the web page; its finishing call opens the new team, which then stands in the list. */
    @Test
    public void aSeedAccountCreatesATeamThatOpensAndIsListed() {
        ApiServer.createAccount("13850000011", "secret", "种子");
        ApiServer.setSeed("13850000011");
        toMyTeams("13850000011");
        d.see("暂无团队");
        d.tap("创建");
        d.next(YLBaseWebViewActivity.class);
        YLBaseWebView web = ((YLBaseWebView) d.webView());
        d.idleUntil(() -> web.getUrl() != null && web.getUrl().endsWith("/apps/teams/create"));

        String id = Teams.createTeam("13850000011", "新星团");
        web.new Bridge().__yl_bridge_invoke("nativeSelector", "{\"type\":\"teamCreateFinish\",\"data\":{\"team_id\":\"" + id + "\"}}");
        d.next(TeamBusinessActivity.class);
        d.see("新星团");
        d.back();
        d.see("新星团");
        d.see("我创建的团队");
    }

    /**
     * A member starts the team's chat, sends a text that reaches the leader, and sees the leader's message arrive;
     * another member's new name in the team comes to the chat's names.
     */
    @Test
    public void aMemberChatsInTheTeamAndAnotherMembersMessageArrives() {
        ApiServer.createAccount("13850000022", "secret", "聊天团长");
        String team = Teams.createTeam("13850000022", "聊天团");
        ApiServer.createAccount("13850000021", "secret", "小明");
        Teams.join("13850000021", team);
        ApiServer.createAccount("13850000023", "secret", "小红");
        Teams.join("13850000023", team);
        toMyTeams("13850000021");
        d.tap("聊天团");
        d.next(TeamBusinessActivity.class);
        d.tap("现在参与团队讨论");

        view(RongExtension.class).getInputEditText().setText("大家好");
        d.tap("发送");
        d.see("大家好");
        String leader = Teams.memberShops(team).get(0), group = Teams.groupId(team);
        List<Message> got = RongIMClient.storedMessages(leader, Conversation.ConversationType.GROUP, group);
        assertEquals("大家好", ((TextMessage) got.get(got.size() - 1).getContent()).getContent());

        RongIMClient.sendAs(leader, Conversation.ConversationType.GROUP, group, TextMessage.obtain("欢迎入团"));
        d.see("欢迎入团");
        d.idleUntil(() -> d.texts().contains("聊天团长"));

        String red = Teams.memberShops(team).get(2); // a member who has not spoken changes the name the team knows her by
        RongIMClient.sendAs(red, Conversation.ConversationType.GROUP, group, ProfileNotificationMessage.obtain(
                "{\"nickname\":\"红红\"}", "{\"sourceType\":\"team\",\"sourceUserId\":\"" + red + "\",\"team_id\":\"" + team + "\"}"));
        assertEquals("红红", RongUserInfoManager.getInstance().getGroupUserInfo(group, red).getNickname());
    }

    /** A user outside an open team sees its introduction and the join button; a tap makes them a member. */
    @Test
    public void theJoinPopupLetsAUserIntoAnOpenTeam() {
        ApiServer.createAccount("13850000032", "secret", "开放团长");
        String team = Teams.createTeam("13850000032", "开放团");
        Teams.setJoining(team, "open", "");
        ApiServer.createAccount("13850000031", "secret", "小明");
        toTeamFound("13850000031", "开放团");
        d.see("团长很懒，还没有填写团队介绍。");
        d.tap("我要加入");
        d.see("现在参与团队讨论");
        d.idleUntil(() -> Teams.members(team).size() == 2);
        assertEquals(Arrays.asList("13850000032", "13850000031"), Teams.members(team));
    }

    /** A team at its member limit shows a user outside it that it is full. */
    @Test
    public void aFullTeamShowsItIsFull() {
        ApiServer.createAccount("13850000352", "secret", "满员团长");
        String team = Teams.createTeam("13850000352", "满员团");
        Teams.setMemberLimit(team, 1);
        ApiServer.createAccount("13850000351", "secret", "小明");
        toTeamFound("13850000351", "满员团");
        d.see("团队人数已满");
    }

    /** The leader edits the introduction, then in the settings the name, the announcement and the entry code; each is kept and shown. */
    @Test
    public void theLeaderEditsIntroNameAnnouncementAndEntryCode() {
        ApiServer.createAccount("13850000041", "secret", "团长");
        String team = Teams.createTeam("13850000041", "旧名团");
        toTeamInfo("13850000041", "旧名团");
        d.idleUntil(() -> { // taps are ignored until the user's place in the team has loaded
            d.tap("暂无介绍");
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        d.next(TeamInfoModifyActivity.class);
        d.type(R.id.modifyEditText, "一起卖好货");
        d.tap("保存");
        d.up();
        d.see("一起卖好货");

        d.tap("团队设置");
        d.next(TeamSettingActivity.class);
        d.tap("团队名称");
        d.next(TeamInfoModifyActivity.class);
        d.type(R.id.modifyEditText, "");
        d.tap("保存");
        assertTrue(ShadowToast.showedToast("请输入内容!"));
        d.type(R.id.modifyEditText, "一个名字实在太长太长以至于超过二十个字的团队");
        d.tap("保存");
        d.idleUntil(() -> ShadowToast.showedToast("保存失败: 非法团队名称"));
        d.type(R.id.modifyEditText, "新名团");
        d.tap("保存");
        d.up();
        d.see("新名团");

        d.tap("团队公告");
        d.next(MySettingFeedBackActivity.class);
        d.type(R.id.et_content, "周五统一发货");
        d.tap("确定");
        d.up();
        d.see("周五统一发货");

        d.tap("入团口令");
        d.next(ModifyEnterKeyActivity.class);
        d.type(R.id.modifyEditText, "123");
        d.tap("保存");
        assertTrue(ShadowToast.showedToast("入团口令在6-20个字符之内"));
        d.type(R.id.modifyEditText, "abc12345");
        d.tap("保存");
        d.up();
        d.back();
        d.see("新名团");
        assertEquals("一起卖好货", Teams.field(team, "team_description"));
        assertEquals("周五统一发货", Teams.field(team, "team_announcement"));
        assertEquals("abc12345", Teams.entryCode(team));
    }

    /** A member reports the team's chat, then quits from the team's info page: the team closes and leaves the member's list. */
    @Test
    public void aMemberReportsTheTeamAndQuitsAndTheTeamLeavesTheList() {
        ApiServer.createAccount("13850000052", "secret", "团长");
        String team = Teams.createTeam("13850000052", "告别团");
        ApiServer.createAccount("13850000051", "secret", "小明");
        Teams.join("13850000051", team);
        toTeamInfo("13850000051", "告别团");
        d.tap("举报");
        d.next(ReportActivity.class);
        d.tap("请选择举报原因");
        d.tap("欺诈骗钱");
        d.tap("提交");
        d.idleUntil(() -> ShadowToast.showedToast("举报成功"));
        d.up();
        JSONObject report = Friends.reports("13850000051").get(0);
        assertEquals(Arrays.asList("group_chat", Teams.groupId(team)), Arrays.asList(report.getString("rel_type"), report.getString("rel_id")));

        d.tap("退出团队");
        d.idleUntil(() -> ShadowToast.showedToast("已退出!"));
        d.up();
        d.up();
        d.see("暂无团队");
        assertEquals(Arrays.asList("13850000052"), Teams.members(team));
    }

    /** A user asks to join a team that takes requests (an empty reason refused); the team home then shows the request waiting. */
    @Test
    public void aUserAsksToJoinWithAReason() {
        ApiServer.createAccount("13850000062", "secret", "团长");
        String team = Teams.createTeam("13850000062", "审核团");
        ApiServer.createAccount("13850000061", "secret", "小明");
        toTeamFound("13850000061", "审核团");
        d.tap("我要加入");
        d.next(ApplyToJoinTeamActivity.class);
        d.see("我想加入你的团队");
        d.type(R.id.modifyEditText, "");
        d.tap("发送");
        assertTrue(ShadowToast.showedToast("请输入申请理由"));
        d.type(R.id.modifyEditText, "我卖母婴用品");
        d.tap("发送");
        d.idleUntil(() -> ShadowToast.showedToast("申请已发送"));
        d.up();
        d.see("申请中");
        assertEquals(Arrays.asList("apply", ""), Arrays.asList(Teams.request("13850000061", team)));
    }

    /** With the team's entry code a user joins at once; a wrong code is refused. */
    @Test
    public void aUserJoinsWithTheEntryCodeAfterAWrongOne() {
        ApiServer.createAccount("13850000072", "secret", "团长");
        String team = Teams.createTeam("13850000072", "口令团");
        Teams.setJoining(team, "check", "abc12345");
        ApiServer.createAccount("13850000071", "secret", "小明");
        toTeamFound("13850000071", "口令团");
        d.tap("我要加入");
        d.tap("我有口令");
        d.next(ApplyToJoinTeamByKeyActivity.class);
        d.type(R.id.modifyEditText, "abc00000");
        d.tap("发送");
        d.idleUntil(() -> ShadowToast.showedToast("请输入正确的口令!"));
        d.type(R.id.modifyEditText, "abc12345");
        d.tap("发送");
        d.idleUntil(() -> ShadowToast.showedToast("加入成功"));
        d.up();
        d.see("现在参与团队讨论");
        assertEquals(Arrays.asList("13850000072", "13850000071"), Teams.members(team));
    }

    /** The leader approves one waiting request and refuses another with a reason; the list empties as they are handled. */
    @Test
    public void theLeaderApprovesOneRequestAndRefusesAnother() {
        ApiServer.createAccount("13850000081", "secret", "团长");
        String team = Teams.createTeam("13850000081", "热门团");
        ApiServer.createAccount("13850000082", "secret", "申请甲");
        ApiServer.createAccount("13850000083", "secret", "申请乙");
        Teams.apply("13850000082", team, "甲想加入");
        Teams.apply("13850000083", team, "乙想加入");
        toTeamInfo("13850000081", "热门团");
        d.tap("入团审核");
        d.next(VerifyEnterTeamActivity.class);
        d.tap("申请甲");
        d.next(ApplyingInfoActivity.class);
        d.see("甲想加入");
        d.tap("通过");
        d.idleUntil(() -> ShadowToast.showedToast("处理成功!"));
        d.up();
        d.idleUntil(() -> !d.texts().contains("申请甲"));

        d.tap("申请乙");
        d.next(ApplyingInfoActivity.class);
        d.tap("拒绝");
        d.next(RefuseApplyActivity.class);
        d.type(R.id.modifyEditText, "名额已满");
        d.tap("发送");
        d.up();
        d.up();
        d.idleUntil(() -> !d.texts().contains("申请乙"));
        assertEquals(Arrays.asList("13850000081", "13850000082"), Teams.members(team));
        assertEquals(Arrays.asList("refuse", "名额已满"), Arrays.asList(Teams.request("13850000083", team)));
    }

    /**
     * The leader invites a friend, a typed mobile (a blank or malformed one refused) and a picked contact (the picker
     * opening only once contacts are allowed), and shares the team's link.
     */
    @Test
    public void theLeaderInvitesAFriendAMobileAContactAndSharesTheLink() {
        String leader = ApiServer.createAccount("13850000091", "secret", "团长");
        ApiServer.createAccount("13850000092", "secret", "好友甲");
        ApiServer.createAccount("13850000093", "secret", "路人乙");
        ApiServer.createAccount("13850000094", "secret", "同学丙");
        Friends.applyFriend("13850000092", "13850000091");
        Friends.answerApply("13850000091", "13850000092", "approve");
        String team = Teams.createTeam("13850000091", "邀请团");
        d.firstStart("13850000091", "secret");
        d.tap("取消");
        d.tap("我的");
        d.scrollTo("我的团队");
        d.tap("我的团队");
        d.next(TeamListActivity.class);
        toTeamInfoFromList("邀请团");
        d.tap("邀请成员");
        d.next(AddMembersActivity.class);

        d.tap("从好友中添加");
        d.next(ContactsActivity.class);
        d.tap("好友甲");
        d.idleUntil(() -> ShadowToast.showedToast("发送邀请成功"));
        d.up();

        d.tap("手动添加");
        d.next(AddMemberByHandActivity.class);
        d.tap("添加");
        assertTrue(ShadowToast.showedToast("手机号码不能为空"));
        d.type(R.id.et_mobile, "1385");
        d.tap("添加");
        assertTrue(ShadowToast.showedToast("手机号码格式不正确"));
        d.type(R.id.et_mobile, "13850000093");
        d.tap("添加");
        d.idleUntil(() -> ShadowToast.showedToast("发送信息成功"));
        d.up();

        d.tap("手动添加");
        d.next(AddMemberByHandActivity.class);
        d.noContactPicker(R.id.iv_contact);
        d.pickContact(R.id.iv_contact, "同学丙", "138 5000-0094");
        d.idleUntil(() -> "13850000094".equals(d.find(R.id.et_mobile, TextView.class).getText().toString()));
        d.tap("添加");
        d.up();
        assertEquals(Arrays.asList("13850000092 wait", "13850000093 wait", "13850000094 wait"), Teams.invitations(team));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        d.tap("微信邀请");
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("/invite/index/team/" + team + "/source/" + leader));
    }

    /** The leader sorts members by turnover, finds one by name, sets a member's supplier level and removes a member in batch. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void theLeaderSortsSearchesSetsLevelsAndRemovesMembers() {
        ApiServer.createAccount("13850000101", "secret", "团长");
        String team = Teams.createTeam("13850000101", "管理团", "independent");
        String[] names = {"成员甲", "成员乙", "成员丙"};
        for (int i = 0; i < 3; i++) {
            ApiServer.createAccount("1385000010" + (i + 2), "secret", names[i]);
            Teams.join("1385000010" + (i + 2), team);
        }
        Teams.turnover(team, "13850000102", 1, 10, 100);
        Teams.turnover(team, "13850000103", 3, 30, 300);
        Teams.turnover(team, "13850000104", 2, 20, 200);
        Catalogue.supplier("9").title = "合作商家九";
        List<String> levels = Teams.supplierLevels("9", "金牌", "银牌");
        Teams.supplierJoins(team, "9");
        toMembers("13850000101", "管理团");

        d.tap("成员排序");
        d.tap("总成交额");
        d.tap("确定");
        d.idleUntil(() -> order("成员乙", "成员丙", "成员甲") && d.texts().contains("300.00"));

        d.tap("搜索成员");
        d.next(SearchMemberActivity.class);
        search("丙");
        d.see("成员丙");
        assertTrue(!d.texts().contains("成员甲"));
        d.back();
        d.back();

        d.tap("批量管理");
        d.tap("成员甲");
        d.tap("设置等级");
        d.next(MemberLevelSettingActivity.class);
        d.tap("合作商家九");
        d.tap("金牌");
        d.tap("确定");
        d.see("等级调整为: 金牌");
        d.tap("保存");
        d.up();
        assertEquals(levels.get(0), Teams.level(team, "13850000102", "9"));

        d.tap("批量管理");
        d.tap("成员乙");
        d.tap("删除成员");
        d.tap("确定");
        d.idleUntil(() -> !d.texts().contains("成员乙"));
        assertEquals(Arrays.asList("13850000101", "13850000102", "13850000104"), Teams.members(team));
    }

    /** The member's web page makes a member a manager and removes another; the list follows each call the page makes. */
    @Test
    public void theMemberPageSetsAManagerAndRemovesAMember() {
        ApiServer.createAccount("13850000111", "secret", "团长");
        String team = Teams.createTeam("13850000111", "网页团");
        ApiServer.createAccount("13850000112", "secret", "成员丁");
        ApiServer.createAccount("13850000113", "secret", "成员戊");
        Teams.join("13850000112", team);
        Teams.join("13850000113", team);
        toMembers("13850000111", "网页团");

        d.tap("成员丁");
        d.next(YLBaseWebViewActivity.class);
        YLBaseWebView web = ((YLBaseWebView) d.webView());
        d.idleUntil(() -> web.getUrl() != null && web.getUrl().endsWith("/apps/teams/account/team_id/" + team + "/b_id/"
                + Teams.memberShops(team).get(1) + "/source/team"));
        Teams.setManager(team, "13850000112", true);
        web.new Bridge().__yl_bridge_invoke("nativeSelector", "{\"type\":\"setTeamManager\",\"data\":{}}");
        d.idleUntil(() -> true);
        d.screen().finish();
        d.up();
        d.see("管理员");

        d.tap("成员戊");
        d.next(YLBaseWebViewActivity.class);
        Teams.kick(team, "13850000113");
        ((YLBaseWebView) d.webView()).new Bridge().__yl_bridge_invoke("nativeSelector", "{\"type\":\"removeTeamMember\",\"data\":{}}");
        d.up();
        d.idleUntil(() -> !d.texts().contains("成员戊"));
        assertEquals(Arrays.asList("13850000111", "13850000112"), Teams.members(team));
    }

    /** Typing "@" in the team chat opens the member list; the member picked goes into the input. */
    @Test
    public void anAtInTheTeamChatMentionsAPickedMember() {
        ApiServer.createAccount("13850000121", "secret", "团长");
        String team = Teams.createTeam("13850000121", "提醒团");
        ApiServer.createAccount("13850000122", "secret", "成员己");
        Teams.join("13850000122", team);
        toMyTeams("13850000121");
        d.tap("提醒团");
        d.next(TeamBusinessActivity.class);
        d.tap("现在参与团队讨论");
        EditText input = view(RongExtension.class).getInputEditText();
        input.setText("到货了");
        input.setSelection(3);
        input.getText().insert(3, "@");
        d.next(MentionMemberListActivity.class);
        d.tap("成员己");
        d.up();
        assertEquals("到货了@成员己 ", view(RongExtension.class).getInputEditText().getText().toString());
    }

    /** The leader lists the team's goods, adds categories (a taken name refused), files a product under one, removes one in the batch edit, puts a product on top and takes another off. */
    @Test
    @Config(qualifiers = "h1600dp") // a tall screen, that shows both goods at once
    public void theLeaderManagesTheTeamsGoodsAndCategories() {
        ApiServer.createAccount("13850000131", "secret", "团长");
        String team = Teams.createTeam("13850000131", "货架团", "independent");
        Catalogue.Product black = Catalogue.product("红茶礼盒", "99.00", "60.00").stock(10);
        Catalogue.Product green = Catalogue.product("绿茶礼盒", "89.00", "50.00").stock(10);
        Teams.pick(team, black.id, green.id);
        toTeamInfo("13850000131", "货架团");
        d.tap("团队商品管理");
        d.next(TeamShopProductManageActivity.class);
        d.see("红茶礼盒");
        d.see("绿茶礼盒");

        d.click(R.id.tagsRB);
        addCategory("茶叶");
        addCategory("礼品");
        d.tap("添加分类");
        d.next(EditTeamProductTagActivity.class);
        d.type(R.id.modifyEditText, "茶叶");
        d.tap("保存");
        d.idleUntil(() -> ShadowToast.showedToast("分类名称已存在"));
        d.back();
        d.tap("批量管理");
        d.see("拖动排序，点击删除");
        d.find(R.id.deleteBtn, View.class).performClick();
        d.click(R.id.rightBtn);
        d.idleUntil(() -> Teams.goodsCategories(team).equals(Arrays.asList("茶叶")));

        d.click(R.id.shopProductRB);
        d.see("红茶礼盒");
        d.click(R.id.edit);
        d.click(R.id.editLayout); // "分类", as the tab above is named too
        d.next(TeamProductTagListListActivity.class);
        d.tap("茶叶");
        d.tap("保存");
        d.up();
        d.idleUntil(() -> Teams.goodsCategories(team, black.id).equals(Arrays.asList("茶叶")));

        d.click(R.id.edit);
        d.tap("删除");
        d.idleUntil(() -> Teams.picked(team).equals(Arrays.asList(green.id)));
        d.idleUntil(() -> !d.texts().contains("红茶礼盒"));
    }

    /** A member posts one of the team's goods into the team chat through the chat's "发商品" button; the card shows. */
    @Test
    public void aMemberPostsATeamProductIntoTheChat() {
        ApiServer.createAccount("13850000152", "secret", "团长");
        String team = Teams.createTeam("13850000152", "分享团", "independent");
        Catalogue.Product honey = Catalogue.product("槐花蜂蜜", "49.00", "30.00").stock(10);
        Teams.pick(team, honey.id);
        ApiServer.createAccount("13850000151", "secret", "小明");
        Teams.join("13850000151", team);
        toMyTeams("13850000151");
        d.tap("分享团");
        d.next(TeamBusinessActivity.class);
        d.tap("现在参与团队讨论");
        d.tap("+");
        d.tap("发商品");
        d.next(TeamMessageProductActivity.class);
        d.tap("槐花蜂蜜");
        d.see("发送给: 分享团");
        d.tap("发送");
        d.up();
        d.see("槐花蜂蜜");
        List<Message> got = RongIMClient.storedMessages(Teams.memberShops(team).get(0), Conversation.ConversationType.GROUP, Teams.groupId(team));
        assertEquals(1, got.size());
    }

    /** The leader sees the team's suppliers cooperating, applying and ended, and picks a cooperating supplier's product for the team. */
    @Test
    public void theLeaderSeesTheTeamsSuppliersAndPicksGoods() {
        ApiServer.createAccount("13850000141", "secret", "团长");
        String team = Teams.createTeam("13850000141", "选品团", "independent");
        Catalogue.supplier("41").title = "合作商家甲";
        Catalogue.supplier("42").title = "申请商家乙";
        Catalogue.supplier("43").title = "停合商家丙";
        Teams.supplierJoins(team, "41");
        Teams.supplierApplies(team, "42");
        Teams.supplierJoins(team, "43");
        Teams.supplierEnds(team, "43");
        Catalogue.Product honey = Catalogue.product("精选蜂蜜", "59.00", "35.00").stock(10);
        toTeamInfo("13850000141", "选品团");
        d.tap("团队供应商");
        d.next(SupplierListActivity.class);
        d.see("合作商家甲");
        d.see("未选商品");
        d.tap("申请中");
        d.see("申请商家乙");
        d.tap("已取消");
        d.see("停合商家丙");
        d.see("供应商已取消合作");

        d.tap("合作中");
        d.tap("合作商家甲");
        d.next(ProductAllActivity.class);
        d.see("精选蜂蜜");
        d.click(R.id.selectProductOrCancelBtn);
        d.idleUntil(() -> ShadowToast.showedToast("商品已上架至团队"));
        d.next(TeamProductTagListListActivity.class);
        d.tap("保存");
        d.up();
        assertEquals(Arrays.asList(honey.id), Teams.picked(team));

        d.back();
        swipeLeft("合作商家甲");
        d.tap("取消代理");
        d.idleUntil(() -> "terminated".equals(Teams.cooperation(team, "41")));
    }

    /** Swipes the list row that shows the text to the left, uncovering its menu. */
    private void swipeLeft(String text) {
        View row = null;
        for (View v : AppDriver.shownIn(d.screen().getWindow().getDecorView())) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) row = v;
        }
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        float x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        for (int i = 0; i < 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, action, x - 100 * i, y, 0));
        }
        d.idleUntil(() -> true);
    }

    /** The users one invited stand in the invited list; one's own invitees open in the second tab. */
    @Test
    public void invitedUsersAndTheirInviteesAreListed() {
        ApiServer.createAccount("13850000161", "secret", "小明");
        ApiServer.createAccount("13850000162", "secret", "下线甲");
        ApiServer.createAccount("13850000163", "secret", "下线乙");
        ApiServer.createAccount("13850000164", "secret", "下线丙");
        Teams.invitedBy("13850000162", "13850000161");
        Teams.invitedBy("13850000163", "13850000161");
        Teams.invitedBy("13850000164", "13850000162");
        d.firstStart("13850000161", "secret");
        d.tap("取消");
        d.route("ylwfx:inviteteamlist");
        d.next(InviteTeamListActivity.class);
        d.see("直接邀请(2人)");
        d.see("13850000163");
        d.see("推荐1人");
        d.tap("13850000162");
        d.see("13850000162的成员");
        d.see("13850000164");
    }

    /** The leader's team info opens the team's performance and the leader's income pages at the addresses the app builds. */
    @Test
    public void theTeamsPerformanceAndIncomePagesOpen() {
        ApiServer.createAccount("13850000171", "secret", "团长");
        String team = Teams.createTeam("13850000171", "业绩团", "independent");
        toTeamInfo("13850000171", "业绩团");
        d.tap("团队业绩");
        d.next(YLBaseWebViewActivity.class);
        d.idleUntil(() -> d.webView().getUrl() != null && d.webView().getUrl().endsWith("/apps/teamsales/index/id/" + team));
        d.back();
        d.tap("团长收益");
        d.next(YLBaseWebViewActivity.class);
        d.idleUntil(() -> d.webView().getUrl() != null && d.webView().getUrl().endsWith("/apps/teams/income_list/id/" + team));
    }

    private void addCategory(String name) {
        d.tap("添加分类");
        d.next(EditTeamProductTagActivity.class);
        d.type(R.id.modifyEditText, name);
        d.tap("保存");
        d.up();
        d.see(name);
    }

    /** Whether the texts shown list the given ones in this order. */
    private boolean order(String... texts) {
        List<String> shown = d.texts();
        int last = -1;
        for (String t : texts) {
            int at = shown.indexOf(t);
            if (at <= last) return false;
            last = at;
        }
        return true;
    }

    private void toMembers(String mobile, String team) {
        toTeamInfo(mobile, team);
        d.tap("团队成员(");
        d.next(MemberManageActivity.class);
    }

    /** Logs in and opens the team found by searching its name. */
    private void toTeamFound(String mobile, String team) {
        toMyTeams(mobile);
        d.tap("搜索");
        d.next(MyTeamSearchActivity.class);
        search(team.substring(0, 2));
        d.tap(team);
        d.next(TeamBusinessActivity.class);
    }

    private void toTeamInfo(String mobile, String team) {
        toMyTeams(mobile);
        toTeamInfoFromList(team);
    }

    private void toTeamInfoFromList(String team) {
        d.tap(team);
        d.next(TeamBusinessActivity.class);
        d.see(team);
        d.click(R.id.id_team_business_more);
        d.next(TeamInfoActivity.class);
        d.see(team);
    }

    private void toMyTeams(String mobile) {
        d.firstStart(mobile, "secret");
        d.tap("取消");
        d.tap("我的");
        mineItem("我的团队");
        d.next(TeamListActivity.class);
    }

    /** Scrolls the mine page's menu to the item and taps it. */
    private void mineItem(String label) {
        d.scrollTo(label);
        d.tap(label);
    }

    /** The first shown view of the type on the screen (the chat's input bar). */
    private <T extends View> T view(Class<T> type) {
        T found = view(d.screen().getWindow().getDecorView(), type);
        if (found == null) throw new AssertionError("no " + type.getSimpleName() + " on " + d.screen().getClass().getSimpleName());
        return found;
    }

    private static <T extends View> T view(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = view(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void search(String text) {
        EditText field = d.find(R.id.searchView, MaterialSearchView.class).getSearchSrcTextView();
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        d.idleUntil(() -> true);
    }
}
