/*
 * Two group-chat helpers: one decides from a message's type whether the sender's member nickname
 * is shown, and the other keeps only members allowed to manage the group.
 */
package com.cyneren.wfx.logic;

import com.cyneren.wfx.bean.TeamMember.TeamMember;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.ProfileNotificationMessage;
import io.rong.message.RichContentMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队成员 logic
 */
public class TeamMemberLogic {

    // 哪些消息需要显示成员昵称
    public static boolean needMemberNickName(MessageContent msg) {
        // Null and the five listed notification or rich-content types return false. Every other
        // content type returns true, including types not named here.
        if (msg == null) {
            return false;
        }
        if (msg instanceof ContactNotificationMessage) {// 联系人通知
            return false;
        }
        if (msg instanceof ProfileNotificationMessage) {
            return false;
        }
        if (msg instanceof InformationNotificationMessage) {
            return false;
        }
        if (msg instanceof RichContentMessage) {
            return false;
        }
        if (msg instanceof GroupNotificationMessage) {
            return false;
        }
        return true;
    }

    /**
     * 过滤出管理员和群主 eg:设置群名称
     * 
     * @param members
     * @return
     */
    public static List<TeamMember> filterTeamMember(List<TeamMember> members) {
        // Keeps members that are managers or have is_owner equal to 1, in their original order.
        // Null input returns null, and an empty list yields an empty list.
        if (members == null) {
            return null;
        }
        List<TeamMember> result = new ArrayList<TeamMember>();
        for (TeamMember teamMember : members) {
            if (teamMember.isManager() || teamMember.is_owner==1) {
                result.add(teamMember);
            }
        }
        return result;
    }
}
