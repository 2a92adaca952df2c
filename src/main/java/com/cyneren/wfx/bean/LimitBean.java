package com.cyneren.wfx.bean;

/**
 * The "limit" parameter of list requests: a page of limit rows from offset.
 */
public class LimitBean {
    private int limit;
    /**
     * offset is public and has a setter but no getter; limit is reached only through its
     * accessors.
     */
    public int offset;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
