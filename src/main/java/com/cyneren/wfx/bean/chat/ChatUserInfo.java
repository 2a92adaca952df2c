/*
 * Holds a chat contact or group member record: id, display name, avatar URI string, sort letters,
 * team and supplier fields, and UI flags for add, remove, more and owner. Every setter returns
 * this, so values can be set in one chained expression. parseToUserInfo turns the record into the
 * IM SDK's UserInfo type for use with messages.
 */
package com.cyneren.wfx.bean.chat;

import android.net.Uri;
import android.text.TextUtils;

import com.cyneren.wfx.bean.BaseData;

import io.rong.imlib.model.UserInfo;

public class ChatUserInfo extends BaseData {
    private String id;
    private String name;
    private String sortLetters;
    private String portraitUri;
    private UserInfo userInfo;
    private boolean isAdd;
    private boolean isRemove;
    private boolean isMore;
    private boolean isOwner;
    private long update_at;
    private String team_id;
    private String supplier_type;

    public ChatUserInfo() {

    }

    /**
     * The two-argument constructor below leaves id null; it is set later through setId.
     */
    public ChatUserInfo(String id, String name, String portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public ChatUserInfo(String name, String portraitUri) {
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public ChatUserInfo setId(String id) {
        this.id = id;
        return this;
    }

    public String getTeam_id() {
        return team_id;
    }

    public ChatUserInfo setTeam_id(String team_id) {
        this.team_id = team_id;
        return this;
    }

    public String getName() {
        return name;
    }

    public ChatUserInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public ChatUserInfo setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
        return this;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public ChatUserInfo setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
        return this;
    }

    public UserInfo parseToUserInfo() {
        // An empty or null portrait string gives a null Uri instead of parsing an empty string; id
        // and name are passed as stored, even if null.
        Uri imageUri = null;
        if (!TextUtils.isEmpty(getPortraitUri()))
            imageUri = Uri.parse(getPortraitUri());
        return new UserInfo(getId(), getName(), imageUri);
    }

    /**
     * @param userInfo the userInfo to set
     */
    public ChatUserInfo setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    /**
     * @return the isAdd
     */
    public boolean isAdd() {
        return isAdd;
    }

    /**
     * @param isAdd the isAdd to set
     */
    public ChatUserInfo setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
        return this;
    }

    /**
     * @return the isRemove
     */
    public boolean isRemove() {
        return isRemove;
    }

    /**
     * @param isRemove the isRemove to set
     */
    public ChatUserInfo setIsRemove(boolean isRemove) {
        this.isRemove = isRemove;
        return this;
    }

    public boolean isMore() {
        return isMore;
    }

    public ChatUserInfo setIsMore(boolean isMore) {
        this.isMore = isMore;
        return this;
    }

    /**
     * @return is leader {true if owner}
     */
    public boolean isOwner() {
        return isOwner;
    }

    /**
     * @param isOwner is leader {true if owner}
     */
    public ChatUserInfo setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
        return this;
    }

    public long getUpdate_at() {
        return update_at;
    }

    /**
     * Kept as a raw long; this class applies no unit or range to it.
     */
    public ChatUserInfo setUpdate_at(long update_at) {
        this.update_at = update_at;
        return this;
    }

    public String getSupplier_type() {
        return supplier_type;
    }

    public ChatUserInfo setSupplier_type(String supplier_type) {
        this.supplier_type = supplier_type;
        return this;
    }
}
