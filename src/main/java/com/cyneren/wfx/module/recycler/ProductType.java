/*
 * Defines the integer view types that MultipleProductAdapter switches on and that each item
 * provider reports; the values must stay distinct.
 */
package com.cyneren.wfx.module.recycler;

/**
 * 商品类型
 */
public class ProductType {

    public static final int TYPE_ZMSQ_LABL=3;
    public static final int TYPE_ZMSQ_MULTI=4;
    public static final int TYPE_ZMSQ_DEFAULT=5;
    public static final int TYPE_ZMSQ_BANNER=6;

    public static final int TYPE_DEFAULT=7;
    public static final int TYPE_SQ=8;
    public static final int TYPE_GEMII=9;

}
