package com.cyneren.wfx.bean;

/**
 * The "order_by" parameter of the friend lists.
 */
public class SortBean extends OrderBean {
}
