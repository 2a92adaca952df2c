package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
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
        YLBaseWebView web = webView(d.screen().getWindow().getDecorView());
        d.idleUntil(() -> web.getUrl() != null && web.getUrl().endsWith("/apps/teams/create"));

        String id = Teams.createTeam("13850000011", "新星团");
        web.new Bridge().__yl_bridge_invoke("nativeSelector", "{\"type\":\"teamCreateFinish\",\"data\":{\"team_id\":\"" + id + "\"}}");
        d.next(TeamBusinessActivity.class);
        d.see("新星团");
        d.back();
        d.see("新星团");
        d.see("我创建的团队");
    }

    private void toMyTeams(String mobile) {
        d.firstStart(mobile, "secret");
        d.tap("取消");
        d.tap("我的");
        mineItem("我的团队");
        d.next(TeamListActivity.class);
    }

    /** Scrolls the mine page's menu to the item and taps it (until the driver has a scroll step of its own). */
    private void mineItem(String label) {
        RecyclerView menu = d.find(R.id.recycleView, RecyclerView.class);
        for (int i = 0; i < menu.getAdapter().getItemCount() && !d.texts().contains(label); i++) {
            menu.scrollToPosition(i);
            d.idleUntil(() -> true);
        }
        d.tap(label);
    }

    /** The web view on the screen, whose page the run stands in for. */
    private static YLBaseWebView webView(View v) {
        if (v instanceof YLBaseWebView) return (YLBaseWebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                YLBaseWebView found = webView(((ViewGroup) v).getChildAt(i));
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
