/*
 * Parses the enterprise info JSON with fastjson, either into the whole EntInfo or, through
 * getMentorInfo, into only the MentorInfo part. Feature switches are held as int fields, and
 * nested objects carry the Qiyu service and mentor/spreader data.
 */
package com.cyneren.wfx.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class EntInfo {

    public String supplier_id;
    public String shop_type;
    public String robot_url;
    public String supplier_title;
    public String pic_path;
    public String b_status;
    public String custom_service_url;
    public int b_auth_open;
    public int yzh_open;
    public String product_url_rule;
    public String supplier_banner;
    public int prestore_open;
    public int qiyu_open;
    public QiyuInfo qiyu_info;
    public int offline_open;
    public String offline_intro;
    public List<String> msg_tags;
    public List<String> pay_types;
    public MentorInfo mentor_info;
    public String split_rule;
    public String vshop_id; // 供货圈Id
    public String level_id;
    public String level_name;
    public int be_bshop; // 是否被开启分销 0 否 1是

    /**
     * Parses a JSON string holding only the mentor object, not a whole EntInfo.
     */
    public static MentorInfo getMentorInfo(String content) {
        return JSON.parseObject(content, MentorInfo.class);
    }

    /**
     * Maps the JSON keys straight onto the public fields, because the field names match the
     * snake_case keys.
     */
    public static EntInfo obtain(String content) {
        return JSON.parseObject(content, EntInfo.class);
    }



    public static final String VSHOP = "vshop";
    public static final String SELF = "self";
    public static class MentorInfo {

        public String ent_mode;
        public Spreader spreader;
        public int is_mentor;

        public static class Spreader {
            public String passport_id;
            public String shop_id;
            public int is_mentor;
        }
    }

    public static class QiyuInfo {
        public String app_id;
        public String session_title;
    }
}
