/*
 * Filters locally cached contacts and team groups by a typed key and shows the matches in two
 * lists, each with a section title that hides when its list is empty. Every search clears both
 * backing lists, refills them from DataSource's cached lists, and shows an empty-state pane when
 * nothing matches. Tapping a contact either sends a team invite (when the launching intent set
 * "inviter") or opens that contact's profile. Tapping a group saves it in selectTeamBean and
 * requests the member-team relation; the response handler opens that saved team's chat only when
 * the relation status is "success".
 */
package com.cyneren.wfx.module.message.im.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.http.controller.MemberInfoRequestController;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.search.BaseSearchViewResultActivity;
import com.cyneren.wfx.module.view.adapter.chat.ContactsAdapter;
import com.cyneren.wfx.module.view.adapter.chat.TeamAdapter;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"FieldCanBeLocal", "ConstantConditions"})
public class SearchContactsActivity extends BaseSearchViewResultActivity {

    private ListView lv_contacts;
    private ListView lv_groups;

    // Backing lists handed to the adapters in onCreate. search changes them in place, so
    // notifyDataSetChanged refreshes the views, and click positions index straight into them.
    private List<ContactBean> contactBeans = new ArrayList<>();
    private List<TeamBean> teamBeanArrayList = new ArrayList<>();
    private ContactsAdapter contactsAdapter;
    private TeamAdapter teamAdapter;

    // Read once from the "inviter" extra, defaulting to false; it decides whether a contact tap
    // sends an invite to team_id or opens a profile.
    private boolean isInviter;
    private String team_id;
    private TeamRequestController teamRequestController;
    private TextView tv_group_chat;
    private TextView tv_contacts;

    private MemberInfoRequestController memberInfoRequestController;
    // Team last tapped in the group list, kept so goGroupChat can open it once the relation
    // response arrives; it stays null until a group is tapped.
    private TeamBean selectTeamBean;

    @Override
    protected void preInit() {
        super.preInit();
        doSearchWhileChanging = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isInviter = intent.getBooleanExtra("inviter", false);
        team_id = intent.getStringExtra("team_id");
        lv_contacts = (ListView) findViewById(R.id.lv_contacts);
        lv_groups = (ListView) findViewById(R.id.lv_groups);
        tv_group_chat = (TextView) findViewById(R.id.tv_group_chat);
        tv_contacts = (TextView) findViewById(R.id.tv_contacts);
        teamRequestController = new TeamRequestController(this);
        contactsAdapter = new ContactsAdapter(contactBeans, this);
        contactsAdapter.setShowHeader(false);
        teamAdapter = new TeamAdapter(teamBeanArrayList, this);
        lv_contacts.setAdapter(contactsAdapter);
        lv_groups.setAdapter(teamAdapter);
        contactsAdapter.setOnContentClickListener(new ContactsAdapter.OnContentClickListener() {
            @Override
            public void OnContentClick(int position) {
                // The position maps straight into contactBeans because the adapter wraps that same
                // list.
                ContactBean contactBean = contactBeans.get(position);
                if (isInviter) {
                    // The invite carries the target team, the current user's passport and shop ids
                    // from preferences, and the chosen contact's passport and b ids.
                    teamRequestController.sendContactInvite(team_id, PreferenceUtil.getInstance().getPassport_id(), PreferenceUtil.getInstance().getShopId(), contactBean.getTo_passport_id(), contactBean.getTo_b_id());
                } else {
                    UiHelper.startProfileWebView(SearchContactsActivity.this, contactBean.getTo_b_id());
                }
            }
        });
        lv_groups.setOnItemClickListener(onGroupClickListener);
        memberInfoRequestController = new MemberInfoRequestController(this);
    }

    AdapterView.OnItemClickListener onGroupClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TeamBean teamBean = teamBeanArrayList.get(position);
            // Saved before the request is sent so the success handler can open this team's chat;
            // tapping another group before the reply arrives replaces it.
            selectTeamBean = teamBean;
            memberInfoRequestController.requestMemberTeamRelation(teamBean.getTeam_id(), PreferenceUtil.getInstance().getShopId());
        }
    };

    @Override
    protected int contentViewRes() {
        return R.layout.activity_contacts_search;
    }

    @Override
    protected void onSearch(String key) {
        super.onSearch(key);
        search(key);
    }

    @Override
    protected int getContentViewRes() {
        return super.getContentViewRes();
    }

    @Override
    public void onResponseSuccess(int requestCode, String responseString) {
        super.onResponseSuccess(requestCode, responseString);
        // The loading dialog is hidden for every request code, including ones the switch does not
        // handle.
        hideLoadingDialog();
        switch (requestCode) {
            case 3219:
                showToast("发送邀请成功");
                finishActivity();
                break;
            case 3160:
                MemberTeamRelation memberTeamRelation = JSON.parseObject(responseString, MemberTeamRelation.class);

                // A null tm means no relation record came back, so the handler shows a toast and
                // stops without opening a chat.
                if (memberTeamRelation.tm == null) {
                    showToast("你不在该团");
                    return;
                } else if ("success".equals(memberTeamRelation.tm.getStatus())) {
                    goGroupChat();
                } else {
                    showToast("你已经不在该团队");
                }
                break;
        }
    }

    @Override
    public void onResponseFail(String code, int requestCode, String error) {
        super.onResponseFail(code, requestCode, error);
        hideLoadingDialog();
        // Codes 30004 and 10005 both show the already-a-member toast; any other code shows the
        // error text it was given.
        if (code.equals("30004")) {
            showToast("该用户已经是本团队成员");
            return;
        } else if ("10005".equals(code)) {
            showToast("该用户已经是本团队成员");
        } else {
            showToast(error);
        }
    }

    private void goGroupChat() {
        // Returns early when a relation response arrives without any group having been tapped.
        if (selectTeamBean == null) {
            return;
        }
        UiHelper.goChat(this, selectTeamBean.getTeam_id(), selectTeamBean.getId(), selectTeamBean.getGroup_name(), selectTeamBean.getGroup_avatar(), Conversation.ConversationType.GROUP);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            finishActivity();
        }
    }

    private void search(String key) {
        // Both lists are emptied and both adapters notified before refilling, so stale rows
        // disappear even when the cache lookups find nothing.
        contactBeans.clear();
        teamBeanArrayList.clear();
        teamAdapter.notifyDataSetChanged();
        contactsAdapter.notifyDataSetChanged();
        List<ContactBean> contactBeens = findContactByName(key);
        List<TeamBean> teamList = findTeamListByName(key);
        if (contactBeens != null) {
            contactBeans.addAll(contactBeens);
            contactsAdapter.notifyDataSetChanged();
        }
        // findTeamListByName returns null when there is no team cache, while findContactByName
        // always returns a list.
        if (teamList != null) {
            teamBeanArrayList.addAll(teamList);
            teamAdapter.notifyDataSetChanged();
        }
        // Section titles follow their lists: for example, 2 teams and 0 contacts shows the group
        // title and hides the contacts title.
        if (teamBeanArrayList.size() > 0) {
            tv_group_chat.setVisibility(View.VISIBLE);
        } else {
            tv_group_chat.setVisibility(View.GONE);
        }
        if (contactBeans.size() > 0) {
            tv_contacts.setVisibility(View.VISIBLE);
        } else {
            tv_contacts.setVisibility(View.GONE);
        }
        // Uses the fresh contact result and the refilled team list; the empty pane appears only
        // when both sizes are 0.
        boolean showEmptyView = contactBeens.size() == 0 && teamBeanArrayList.size() == 0;
        checkShowEmptyView(showEmptyView);
    }

    private void checkShowEmptyView(boolean showEmptyView) {
        ViewGroup emptyLayout = (ViewGroup) findViewById(R.id.rl_empty_pane);
        // When there are results, any empty-state views added to the pane earlier are removed.
        if (!showEmptyView) {
            if (emptyLayout.getChildCount() != 0) {
                emptyLayout.removeAllViews();
            }
            return;
        }
        // addEmptyWithText runs on the pane before the inherited img_empty, tv_empty_notice and
        // tv_action_item are configured; the action button stays hidden.
        addEmptyWithText(emptyLayout);
        img_empty.setVisibility(View.VISIBLE);
        img_empty.setBackgroundResource(R.drawable.empty_search);
        tv_empty_notice.setText(R.string.empty_search_notice_text);
        tv_action_item.setVisibility(View.GONE);
        tv_action_item.setOnClickListener(this);
    }


    //按名字搜索
    private List<ContactBean> findContactByName(String key) {
        List<ContactBean> data = new ArrayList<>();
        List<ContactBean> contactBeans = DataSource.getTmpContactBeanList();
        if (contactBeans == null) {
            return data;
        }
        for (ContactBean bean : contactBeans) {
            // Group entries in the contact cache are skipped here, because groups are matched
            // separately by findTeamListByName.
            if (bean.isGroup()) {
                continue;
            }

            // A plain, case-sensitive substring match on the display name. An empty key is
            // contained in every name but fails the inner check, so key "" yields an empty list.
            if (bean.getFriendName(this).contains(key)) {
                if (!TextUtils.isEmpty(key)) {
                    data.add(bean);
                }

            }
        }
        return data;
    }

    public List<TeamBean> findTeamListByName(String key) {
        List<TeamBean> teamBeanList = DataSource.getTmpTeamBeanList();
        if (teamBeanList == null) {
            return null;
        }
        List<TeamBean> teams = new ArrayList<>();
        for (TeamBean teamBean : teamBeanList) {
            // Uses the same substring rule as contacts: key "" matches nothing, and key "Sales"
            // matches a group named "East Sales Team".
            if (!TextUtils.isEmpty(key) && teamBean.getGroup_name().contains(key)) {
                teams.add(teamBean);
            }
        }
        return teams;
    }
}
