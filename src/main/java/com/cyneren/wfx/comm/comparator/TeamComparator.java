/*
 * Orders teams by sort letter like the non-"@" part of ContactsComparator, using the group name in
 * place of the friend name.
 */
package com.cyneren.wfx.comm.comparator;

import com.cyneren.wfx.bean.TeamBean;

import java.util.Comparator;

public class TeamComparator implements Comparator<TeamBean> {

    /**
     * 拼音排序
     *
     * @param o1
     * @param o2
     * @return
     */
    @Override
    public int compare(TeamBean o1, TeamBean o2) {
        String s1 = o1.getGroup_name();
        String s2 = o2.getGroup_name();

        //判断是否为#组中且名称不是单个英文大写字母
        boolean is_not_letter_s1 = (!s1.matches("[A-Z]") && o1.getSortLetters().equals("#"));
        boolean is_not_letter_s2 = (!s2.matches("[A-Z]") && o2.getSortLetters().equals("#"));

        // A "#" team whose name is a single capital letter goes first; two "#" teams with other
        // names compare by name.
        if (o2.getSortLetters().equals("#") && !is_not_letter_s2) {
            return 1;
        } else if (o1.getSortLetters().equals("#") && !is_not_letter_s1) {
            return -1;
        } else {
            if (is_not_letter_s1 & is_not_letter_s2) {
                return s1.compareTo(s2);
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }
    }

}
