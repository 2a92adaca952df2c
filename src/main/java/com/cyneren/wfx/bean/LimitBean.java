package com.cyneren.wfx.bean;

/**
 * The "limit" parameter of list requests: a page of limit rows from offset.
 */
public class LimitBean {
    private int limit;
    private int offset;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
