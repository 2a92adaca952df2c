package com.cyneren.wfx.bean;

/**
 * A product picked or dropped on the web page: state 1 selected, 0 not.
 */
public class ProductSelectJsData {
    /**
     * state is 0 by default, so an unset entry reads as not selected.
     */
    public int state;
}
