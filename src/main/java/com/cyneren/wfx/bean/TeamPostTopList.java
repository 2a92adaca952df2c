/*
 * Holds a team's top post summary; fetchTitleOrContent shows the title, or the content when the
 * title is null or empty.
 */
package com.cyneren.wfx.bean;

import android.text.TextUtils;

/**
 * 社群更多列表 科普
 */

public class TeamPostTopList {

    public String posts_id;
    public String b_id;
    public String passport_id;
    public String team_id;
    public String click_url;
    public String click_url1;
    public String title;
    public String content;


    public String fetchTitleOrContent(){
        if (TextUtils.isEmpty(title))
            return content;
        else
            return title;
    }


}
