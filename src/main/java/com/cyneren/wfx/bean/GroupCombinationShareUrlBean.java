package com.cyneren.wfx.bean;

/**
 * pt_url is the link to share; pt_share gives its title and content.
 */
public class GroupCombinationShareUrlBean extends BaseData {
    public String pt_url;
    public PtShare pt_share;

    public static class PtShare extends BaseData {
        public String title;
        public String content;
    }
}
