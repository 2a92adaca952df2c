/*
 * Carries one authtype entry and a list of security entries, each a plain holder of String fields
 * reached through setters and getters. The outer bean extends BaseData and returns both parts as
 * the very objects it holds, so a caller that edits the returned list edits the bean's list. Every
 * value, flags and order fields included, is kept as a String, so any comparison on them is
 * textual unless a caller parses it first.
 */
package com.cyneren.wfx.bean.supplierManager;

import com.cyneren.wfx.bean.BaseData;

import java.util.List;

public class SupplierSecurityBean extends BaseData {

    /**
     * Stays null until setAuthtype is called; getAuthtype returns whatever was last set, with no
     * default.
     */
    private AuthtypeEntity authtype;
    /**
     * Stored as given and may be null or empty, so callers must check it before iterating.
     */
    private List<SecurityEntity> security;

    public void setAuthtype(AuthtypeEntity authtype) {
        this.authtype = authtype;
    }

    public void setSecurity(List<SecurityEntity> security) {
        this.security = security;
    }

    public AuthtypeEntity getAuthtype() {
        return authtype;
    }

    public List<SecurityEntity> getSecurity() {
        return security;
    }

    /**
     * Non-static inner class: creating one needs an enclosing SupplierSecurityBean instance, as in
     * outer.new AuthtypeEntity().
     */
    public class AuthtypeEntity {
        private String id;
        private String bn;
        /**
         * p_order is a String, so sorting on it directly is lexical: "10" sorts before "9" unless
         * it is parsed to a number first.
         */
        private String p_order;
        private String icon;
        private String title;
        /**
         * Both timestamps are plain strings; nothing in this class parses or checks them as dates.
         */
        private String updated_at;
        private String desc;
        /**
         * is_open is text, not a boolean, so it has to be compared as a string; no accepted values
         * are fixed here.
         */
        private String is_open;
        private String created_at;

        public void setId(String id) {
            this.id = id;
        }

        public void setBn(String bn) {
            this.bn = bn;
        }

        public void setP_order(String p_order) {
            this.p_order = p_order;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIs_open(String is_open) {
            this.is_open = is_open;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getId() {
            return id;
        }

        public String getBn() {
            return bn;
        }

        public String getP_order() {
            return p_order;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getDesc() {
            return desc;
        }

        public String getIs_open() {
            return is_open;
        }

        public String getCreated_at() {
            return created_at;
        }
    }

    /**
     * Also a non-static inner class needing an enclosing bean; it has every field of
     * AuthtypeEntity except is_open, and adds is_required, apply_content, agreement and warning,
     * all Strings.
     */
    public class SecurityEntity {
        private String id;
        private String bn;
        private String p_order;
        private String icon;
        private String title;
        /**
         * Like is_open, is_required is a string flag that nothing here converts to a boolean.
         */
        private String is_required;
        private String updated_at;
        private String desc;
        private String apply_content;
        private String agreement;
        private String created_at;
        private String warning;

        public void setId(String id) {
            this.id = id;
        }

        public void setBn(String bn) {
            this.bn = bn;
        }

        public void setP_order(String p_order) {
            this.p_order = p_order;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIs_required(String is_required) {
            this.is_required = is_required;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setApply_content(String apply_content) {
            this.apply_content = apply_content;
        }

        public void setAgreement(String agreement) {
            this.agreement = agreement;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setWarning(String warning) {
            this.warning = warning;
        }

        public String getId() {
            return id;
        }

        public String getBn() {
            return bn;
        }

        public String getP_order() {
            return p_order;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getIs_required() {
            return is_required;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getDesc() {
            return desc;
        }

        public String getApply_content() {
            return apply_content;
        }

        public String getAgreement() {
            return agreement;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getWarning() {
            return warning;
        }
    }
}
