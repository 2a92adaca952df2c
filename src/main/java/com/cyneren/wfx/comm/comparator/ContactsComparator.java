/*
 * Orders contacts for a grouped list: the "@" group comes first, ranked by getSecond_sort
 * ascending; the rest go by sort letter, with "#" handled specially. The stored Context is used
 * only to look up each display name.
 */
package com.cyneren.wfx.comm.comparator;

import android.content.Context;

import com.cyneren.wfx.bean.friend.ContactBean;

import java.util.Comparator;

public class ContactsComparator implements Comparator<ContactBean> {

    private Context context;

    public ContactsComparator(Context context){
        this.context = context;
    }

    /**
     * 拼音排序
     *
     * @param o1
     * @param o2
     * @return
     */
    @Override
    public int compare(ContactBean o1, ContactBean o2) {

        String s1 = o1.getFriendName(context);
        String s2 = o2.getFriendName(context);

        //判断是否为#组中且名称不是单个英文大写字母
        boolean is_not_letter_s1 = (!s1.matches("[A-Z]") && o1.getSortLetters().equals("#"));
        boolean is_not_letter_s2 = (!s2.matches("[A-Z]") && o2.getSortLetters().equals("#"));

        if (o1.getSortLetters().equals("@")
                && !o2.getSortLetters().equals("@")) {
            return -1;
        } else if (!o1.getSortLetters().equals("@")
                && o2.getSortLetters().equals("@")) {
            return 1;
        } else if (o1.getSortLetters().equals("@")
                && o2.getSortLetters().equals("@")) {
            // Returns 0 for equal second sort values.
            return o1.getSecond_sort() > o2.getSecond_sort() ? 1
                    : (o1.getSecond_sort() < o2.getSecond_sort() ? -1 : 0);
        } else {
            // A "#" entry whose name is exactly one capital letter goes before the other contact.
            if (o2.getSortLetters().equals("#") && !is_not_letter_s2) {
                return 1;
            } else if (o1.getSortLetters().equals("#") && !is_not_letter_s1) {
                return -1;
            } else {
                if (is_not_letter_s1 & is_not_letter_s2) {
                    return s1.compareTo(s2);
                } else {
                    // Otherwise the sort letters decide. "#" is below "A" in character order: e.g.
                    // "B" against a "#" contact named "Tom" gives a positive result, so the "#"
                    // group comes before the letter groups.
                    return o1.getSortLetters().compareTo(o2.getSortLetters());
                }
            }
        }

    }
}
