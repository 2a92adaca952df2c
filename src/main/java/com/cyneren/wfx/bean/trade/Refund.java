package com.cyneren.wfx.bean.trade;

/**
 * An order's refund request.
 */
public class Refund {
}
