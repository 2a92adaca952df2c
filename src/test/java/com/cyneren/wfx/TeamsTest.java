package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cyneren.wfx.module.mine.MyTeamSearchActivity;
import com.cyneren.wfx.module.team.TeamBusinessActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import io.rong.imkit.RongExtension;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Teams;

/** Teams (F1-F9): my teams, the team home, info and settings, joining, inviting, members, goods, suppliers. */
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
        YLBaseWebView web = view(YLBaseWebView.class);
        d.idleUntil(() -> web.getUrl() != null && web.getUrl().endsWith("/apps/teams/create"));

        String id = Teams.createTeam("13850000011", "新星团");
        web.new Bridge().__yl_bridge_invoke("nativeSelector", "{\"type\":\"teamCreateFinish\",\"data\":{\"team_id\":\"" + id + "\"}}");
        d.next(TeamBusinessActivity.class);
        d.see("新星团");
        d.back();
        d.see("新星团");
        d.see("我创建的团队");
    }

    /** A member starts the team's chat, sends a text that reaches the leader, and sees the leader's message arrive. */
    @Test
    public void aMemberChatsInTheTeamAndAnotherMembersMessageArrives() {
        ApiServer.createAccount("13850000022", "secret", "聊天团长");
        String team = Teams.createTeam("13850000022", "聊天团");
        ApiServer.createAccount("13850000021", "secret", "小明");
        Teams.join("13850000021", team);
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
    }

    /** A user outside an open team sees its introduction and the join button; a tap makes them a member. */
    @Test
    public void theJoinPopupLetsAUserIntoAnOpenTeam() {
        ApiServer.createAccount("13850000032", "secret", "开放团长");
        String team = Teams.createTeam("13850000032", "开放团");
        Teams.setJoining(team, "open", "");
        ApiServer.createAccount("13850000031", "secret", "小明");
        toMyTeams("13850000031");
        d.tap("搜索");
        d.next(MyTeamSearchActivity.class);
        search("开放");
        d.tap("开放团");
        d.next(TeamBusinessActivity.class);
        d.see("团长很懒，还没有填写团队介绍。");
        d.tap("我要加入");
        d.see("现在参与团队讨论");
        assertEquals(Arrays.asList("13850000032", "13850000031"), Teams.members(team));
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

    /** The first shown view of the type on the screen (a web view, the chat's input bar). */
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
