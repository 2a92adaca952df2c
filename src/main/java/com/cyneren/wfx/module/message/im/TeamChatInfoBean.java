/*
 * Holds one team chat's identity, the user's role and two ban flags, built in one step from the
 * chat user, team member and team fields. The factory also records the target and team ids in
 * DataSource, so each build updates that shared current chat. Controllers read the role flags to
 * bypass bans and change the ban flags as events arrive. Setters return the bean so calls can be
 * chained.
 */
package com.cyneren.wfx.module.message.im;

import com.cyneren.wfx.bean.BaseData;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.chat.ChatExendedBean;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.comm.DataSource;

import io.rong.imlib.model.Conversation;

public class TeamChatInfoBean extends BaseData {


    /**
     * Role and ban flags; both ban flags start true, so a user stays personally banned until a
     * team member sets it.
     */
    private boolean isOwner    = false;
    private boolean isManger   = false;
    private boolean isBanned   = true;
    private boolean isTeamBanned = true;


    private String                        currentAvatar;
    private String                        mTargetId;
    private Conversation.ConversationType mConversationType;
    private String                        team_id;
    private TeamMember                    teamMember;
    private String group_desc;
    private String team_type;
    private String team_name;
    private ChatExendedBean chatExendedBean;


    /**
     * Without a team member the role flags stay false and the personal ban stays true.
     */
    public static TeamChatInfoBean getInstance(ChatUserInfo chatUserInfo, String
            team_type, String team_id, TeamMember teamMember, String group_desc, boolean
                                                       isTeamBanned, Conversation
                                                       .ConversationType mConversationType, String
                                                       team_name) {
        TeamChatInfoBean chatInfoBeen = new TeamChatInfoBean();
        chatInfoBeen.setCurrentAvatar(chatUserInfo.getPortraitUri());
        chatInfoBeen.setmTargetId(chatUserInfo.getId());
        // Records this chat's target and team ids as the current ones in DataSource before the
        // bean is returned.
        DataSource.setCurrentTarget_id(chatUserInfo.getId());
        chatInfoBeen.setmConversationType(mConversationType);
        chatInfoBeen.setTeam_id(team_id);
        DataSource.setCurrentTeam_id(team_id);
        chatInfoBeen.setTeam_type(team_type);
        chatInfoBeen.setTeamMember(teamMember);
        chatInfoBeen.setGroup_desc(group_desc);
        chatInfoBeen.setTeamBanned(isTeamBanned);
        chatInfoBeen.setTeam_name(team_name);
        // This later call replaces the type set above, so the bean always holds GROUP.
        chatInfoBeen.setmConversationType(Conversation.ConversationType.GROUP);
        if (teamMember != null) {
            // is_banned equal to 1 bans; any other value clears the ban.
            chatInfoBeen.setBanned(teamMember.getIs_banned() == 1);
            // Owners count as managers. Example: is_owner 1 with isManager false gives both flags
            // true.
            chatInfoBeen.setManger(teamMember.isManager() || teamMember.getIs_owner() == 1);
            chatInfoBeen.setOwner(teamMember.getIs_owner() == 1);
        }
        return chatInfoBeen;
    }


    public boolean isOwner() {
        return isOwner;
    }

    public TeamChatInfoBean setOwner(boolean owner) {
        isOwner = owner;
        return this;
    }

    public boolean isManger() {
        return isManger;
    }

    public TeamChatInfoBean setManger(boolean manger) {
        isManger = manger;
        return this;
    }

    public boolean isBanned() {
        return isBanned;
    }

    public TeamChatInfoBean setBanned(boolean banned) {
        isBanned = banned;
        return this;
    }


    public boolean isTeamBanned() {
        return isTeamBanned;
    }

    public TeamChatInfoBean setTeamBanned(boolean teamBanned) {
        isTeamBanned = teamBanned;
        return this;
    }

    public String getCurrentAvatar() {
        return currentAvatar;
    }

    public TeamChatInfoBean setCurrentAvatar(String currentAvatar) {

        this.currentAvatar = currentAvatar;
        return this;
    }

    public String getmTargetId() {
        return mTargetId;
    }

    public TeamChatInfoBean setmTargetId(String mTargetId) {
        this.mTargetId = mTargetId;
        return this;
    }

    public Conversation.ConversationType getmConversationType() {
        return mConversationType;
    }

    public TeamChatInfoBean setmConversationType(Conversation.ConversationType mConversationType) {
        this.mConversationType = mConversationType;
        return this;
    }

    public String getTeam_id() {
        return team_id;
    }

    public TeamChatInfoBean setTeam_id(String team_id) {
        this.team_id = team_id;
        return this;
    }

    public TeamMember getTeamMember() {
        return teamMember;
    }

    public TeamChatInfoBean setTeamMember(TeamMember teamMember) {
        this.teamMember = teamMember;
        return this;
    }

    public String getGroup_desc() {
        return group_desc;
    }

    public TeamChatInfoBean setGroup_desc(String group_desc) {
        this.group_desc = group_desc;
        return this;
    }


    public String getTeam_name() {
        return team_name;
    }

    public TeamChatInfoBean setTeam_name(String team_name) {
        this.team_name = team_name;
        return this;
    }

    public ChatExendedBean getChatExendedBean() {
        return chatExendedBean;
    }

    public TeamChatInfoBean setChatExendedBean(ChatExendedBean chatExendedBean) {
        this.chatExendedBean = chatExendedBean;
        return this;
    }

    public String getTeam_type() {
        return team_type;
    }

    public TeamChatInfoBean setTeam_type(String team_type) {
        this.team_type = team_type;
        return this;
    }
}
