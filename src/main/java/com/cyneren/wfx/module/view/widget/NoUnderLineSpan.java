/*
 * Keeps every paint setting UnderlineSpan applies, then turns the underline itself back off.
 */
package com.cyneren.wfx.module.view.widget;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * 用来处理UnderlineSpan的去除下划线显示
 */
public class NoUnderLineSpan extends UnderlineSpan {

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
