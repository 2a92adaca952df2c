package com.cyneren.wfx.module.view.adapter;

/**
 * Marker base of the view holders that MyAdapter keeps in a row's tag.
 */
public class BaseViewHolder {
}
