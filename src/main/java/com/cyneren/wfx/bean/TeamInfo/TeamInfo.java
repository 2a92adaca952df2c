/*
 * Holds a team's detail data: team, group, supplier, owner and managers, distribution split
 * settings, menu bars and chat extension data. The constants list team kinds and membership status
 * codes. BottomButton is the only type with logic. It resolves its action_param through
 * replaceSpecialUrl and also passes its teamId when the client has set one, since teamId never
 * comes from JSON.
 */
package com.cyneren.wfx.bean.TeamInfo;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyneren.wfx.bean.BaseData;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.chat.ChatExendedBean;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class TeamInfo extends BaseData implements Serializable {

    //社群类型
    public static final String OPEN = "open";//开放社群
    public static final String ENCLOSED = "enclosed";//封闭社群
    public static final String FANS = "fans";  //粉丝社群
    public static final String DISTRIBUTOR = "distributor";  //分销商社群
    public static final String INDEPENDENT = "independent";  //供应商不与企业关联


    /**
     * Status codes run from 100 to 109. Per their comments, STATUS_MANAGER covers owner or
     * managers, while STATUS_OWNER means the owner alone.
     */
    public static final int STATUS_MANAGER = 100;//- 群主、管理员
    public static final int STATUS_OWNER = 101;//- 群主 只有群主
    public static final int STATUS_NOT_IN_TEAM = 102;//- 未加入社群
    public static final int STATUS_APPLYING = 103;//- 申请社群已经申请

    public static final int STATUS_AGREE_TO = 104; // 邀请方已同意
    public static final int STATUS_TEAM_FULL = 105;//- 社群人数已满
    public static final int STATUS_NORMAL = 106;//- 普通已申请通过，未踢出群
    public static final int STATUS_IN_TEAM = 107;//- 非群主管理员，且已加入群
    public static final int STATUS_DELETED = 108;//- 非群主管理员，且已加入群，被踢出群
    public static final int STATUS_BE_INVITED = 109;  // 邀请方发出邀请



    public String url;
    public ProductUrl products_url;
    /**
     * Split settings between team and supplier, including mode, percentage and level differences.
     */
    public Split split;
    public Team team;
    public Supplier supplier;
    /**
     * owner is a single member and managers is a list, matching the owner-only and
     * owner-or-manager status codes.
     */
    public TeamMember owner;
    public List<TeamMember> managers;
    public int posts_num;
    public Group group;
    public int is_full;   // 状态

    public List<String> tags;
    public int applied_num;

    public MenuBar menubar;
    public MenuBar extended_menubar;
    public ChatExendedBean extended;//chat


    public static class Split implements Serializable {
        private static final long serialVersionUID = -5560891484293944988L;
        public String id;
        public String cancelled_op_id;
        public String cancelled_reason;  // 理由
        public String cancelled_type;
        public int cooperated_at;// 操作时间
        public int cancelled_at;// 操作时间
        public int created_at;// 操作时间
        public String team_id;// 社群 id
        public String supplier_id;// 品牌 id
        public String owner_b_id;// 群主 b_id
        public String team_name;// 社群名称
        public String team_avatar;// 社群头像
        public String supplier_title;// 供应商商名称
        public String supplier_avatar;// 供应商头像
        public String owner_nickname;// 群主昵称
        public String status; // 状态 see 分销商状态
        public int members_num;
        public String auth_info;// 授权书链接
        /**
         * The two split_type modes; the format of split_level depends on which one applies.
         */
        public static String PERCENTAGE = "percentage";
        public static String DIFFERENCE = "difference";
        public int credit_level;// 授信等级
        public String split_type;// 差价模式
        /**
         * An int, so fractional percentages cannot be expressed.
         */
        public int split_percentage;// 抽点百分比 10表示 10% 就是百分之十的抽点比例。
        public String default_level_id;// 默认等级 id
        public String default_level_name;// 默认等级名称
        public String split_level;// in difference => 1-2,2-3,3-4,3-5,3-6
        // in percentage  => 1-6 等级差价百分比
    }

    /**
     * One menu button; sub_button nests more buttons of the same type, so a button can open a
     * submenu.
     */
    public static class BottomButton implements Serializable {


        private static final long serialVersionUID = 9052714711024054959L;
        public String name;
        public String action_type;
        public String action_param;
        public List<BottomButton> sub_button;
        /**
         * Client-only value, set by code that knows the current team; JSON never fills it.
         */
        @JSONField(serialize = false, deserialize = false)
        public String teamId;
        /**
         * Always runs replaceSpecialUrl once on action_param. When teamId is non-empty, that
         * result is discarded and replaced by the two-argument overload's output, which also
         * receives teamId. With teamId null or empty, the single-argument result is returned.
         */
        public String getFilteredParam(){

             String url = WebViewProcessHelper.replaceSpecialUrl(action_param);
            //如果是需要替换 参数 不为空 替换 url
            if(!TextUtils.isEmpty(teamId)) {
                url = WebViewProcessHelper.replaceSpecialUrl(action_param, teamId);
            }
            return url;
        };

    }

    /**
     * A menu is a list of top-level buttons; TeamInfo keeps a main one and an extended one.
     */
    public static class MenuBar implements Serializable {
        private static final long serialVersionUID = 6535183051309670095L;
        public List<BottomButton> button;
    }

    public static class ProductUrl implements Serializable {
        private static final long serialVersionUID = -8338358531801740815L;
        public String link;
        public String action_type;
    }

    /*
     * - 普通社群 Group
     **/
    public static class Group implements Serializable {
        private static final long serialVersionUID = 1410476505723027091L;
        public String id;
        public String group_name;
        public String group_description;
        public int max_members_num;
        public int numbers_num;// 用户数量
        public String team_id;// social chat
        public String status; // active / dismiss:解散
        public String supplier_id;// 供应商 id
        public String owner_b_id; // 群主 b_id
        public String owner_passport_id; // 群主 passport_id
        public long created_at;
        public long updated_at;
        public int is_temp;
    }

    /**
     * Supplier profile with nested contact info and share text. default_share holds one
     * ShareContent, while info.share splits into goods and home variants.
     */
    public static class Supplier implements Serializable {
        private static final long serialVersionUID = -299208120626997451L;
        public String passport_id;
        public int verified;// 0 / 1
        public String nick;// 供应商 title
        public String supplier_id;// 供应商 id
        public String supplier_banner;// 背景图
        public String desc;// 描述
        public int product_count;// 全部商品数量
        public int new_product_count;// 最新上架商品数量
        public String pic_path;// 供应商头像
        public String spm;// 来源唯一标示
        public String split_rule;// 拆分规则：sq，差价
        public String source;// 站点标识
        public String supplier_title; // 供应商名称，公共位置展示
        public String bulletin;   // 供应商公告 text
        public int authenticated;
        public ShareContent default_share;
        public String apply_b_type;
        public Info info;
        public String location;
        public long enable_qq;
        public int cid;
        public long created_at;
        public long updated_at;

        public int split_cycle;
        public static class Share implements Serializable {
            private static final long serialVersionUID = 2299913534490683935L;
            public ShareContent goods;
            public ShareContent home;
        }

        public static class ShareContent implements Serializable {
            private static final long serialVersionUID = -1566303324292199347L;
            public String share_desc;
            public String share_title;
        }

        public static class Info implements Serializable {
            private static final long serialVersionUID = 2783649510625424174L;
            public String kefu;
            public String location;
            public String qq;
            public String weixin;
            public String weixin_focus;
            public Share share;
        }
    }
}
