/*
 * Holds one friend or group request message parsed from JSON, with the sending user nested inside.
 * targetType picks the kind of request ("team" for groups, "bshop" for friends) and opration picks
 * its stage, and the is... predicates combine the two so callers can branch on a single boolean.
 */
package com.cyneren.wfx.bean.chat;

import com.alibaba.fastjson.JSON;

public class ApplyInfo {

    private String apply_id;
    private SourceUserInfoEntity sourceUserInfo;

    private TargetUserInfoEntity targetUserInfo;
    private String targetType;
    private String teamid;
    private String opration;

    private boolean isFromManger;

    /**
     * Derived from the sender's level, not from the stored flag: true only for level "owner" or
     * "manager", false when there is no sender.
     */
    public boolean isFromManger() {
        if(sourceUserInfo == null) return false;
        return "owner".equals(sourceUserInfo.getLevel()) || "manager".equals(sourceUserInfo.getLevel());
    }

    public ApplyInfo setIsFromManger(boolean isFromManger) {
        this.isFromManger = isFromManger;
        return this;
    }

    public TargetUserInfoEntity getTargetUserInfo() {
        return targetUserInfo;
    }

    public ApplyInfo setTargetUserInfo(TargetUserInfoEntity targetUserInfo) {
        this.targetUserInfo = targetUserInfo;
        return this;
    }

    /**
     * Null text gives null; any other text goes straight to fastjson with no catch, so a parse
     * failure reaches the caller.
     */
    public static ApplyInfo valueOf(String content) {
        if (content == null) {
            return null;
        }
        ApplyInfo model = JSON.parseObject(content, ApplyInfo.class);
        return model;
    }

    public ApplyInfo setTeamid(String teamid) {
        this.teamid = teamid;
        return this;
    }

    public String getTeamid() {
        return teamid;
    }

    public boolean isGroupApplyMessage(){
        return "team".equals(targetType);
    }

    /**
     * Each group predicate needs targetType "team" plus the matching stage; for example "team"
     * with "forbid" makes isGroupRefuse true but isGroupApply false.
     */
    public boolean isGroupApply() {
        return isGroupApplyMessage() && isApply();
    }

    public boolean isGroupInvite() {
        return isGroupApplyMessage() && isInvite();
    }

    public boolean isGroupRefuse() {
        return isGroupApplyMessage() && isRefuse();
    }

    /**
     * The "wait" stage counts as an invite, for both friend and group requests.
     */
    public boolean isInvite() {
        return "wait".equals(opration);
    }

    public boolean isApprove() {
        return "approve".equals(opration);
    }

    public boolean isGroupApprove(){
        return isApprove() && isGroupApplyMessage();
    }

    public boolean isAgree() {
        return "agree".equals(opration);
    }

    public boolean isGroupAgree(){
        return isGroupApplyMessage() && isAgree();
    }

    public String getOpration() {
        return opration;
    }

    public ApplyInfo setOpration(String opration) {
        this.opration = opration;
        return this;
    }

    public boolean isApply(){
        return "apply".equals(opration);
    }

    /**
     * Friend predicates mirror the group ones with targetType "bshop"; a request whose targetType
     * is neither value matches none of the group or friend predicates.
     */
    public boolean isFriendInvite() {
        return "bshop".equals(targetType) && isInvite();
    }

    public boolean isFriendApplyMessage(){
        return "bshop".equals(targetType);
    }

    public boolean isFriendApprove() {
        return "bshop".equals(targetType) && isApprove();
    }

    public boolean isFriendRefuse() {
        return "bshop".equals(targetType) && isRefuse();
    }

    /**
     * Both "refuse" and "forbid" count as a refusal, so this method cannot tell them apart and
     * callers must read getOpration for that.
     */
    public boolean isRefuse(){
        return "refuse".equals(opration) ||
                "forbid".equals(opration);
    }

    public void setSourceUserInfo(SourceUserInfoEntity sourceUserInfo) {
        this.sourceUserInfo = sourceUserInfo;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public SourceUserInfoEntity getSourceUserInfo() {
        return sourceUserInfo;
    }



    public String getTargetType() {
        return targetType;
    }

    public String getApply_id() {
        return apply_id;
    }

    /**
     * Sender details; level is what isFromManger on the outer class checks.
     */
    public static class SourceUserInfoEntity {

        private String b_id;
        private String userId;
        private String name;
        private String level;

        public String getLevel() {
            return level;
        }

        /**
         * The level and b_id setters return this for chaining, while the other setters here return
         * void.
         */
        public SourceUserInfoEntity setLevel(String level) {
            this.level = level;
            return this;
        }

        public String getB_id() {
            return b_id;
        }

        public SourceUserInfoEntity setB_id(String b_id) {
            this.b_id = b_id;
            return this;
        }

        private String portraitUri;

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setName(String name) {
            this.name = name;
        }


        public String getPortraitUri() {
            return portraitUri;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }


    }

}
