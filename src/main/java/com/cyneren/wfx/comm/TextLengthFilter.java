/*
 * Keeps the standard length cap and also shows mTip as a toast when an edit would push the text
 * past mLen.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.jalvador.comm.ToastUtil;

public class TextLengthFilter extends InputFilter.LengthFilter{
    private int mLen;
    private String mTip;
    private Context mContext;
    public TextLengthFilter(Context context, int max, String tipString) {
        super(max);
        this.mLen = max;
        this.mContext = context;
        this.mTip = tipString;
    }
    @Override
	public CharSequence filter(CharSequence source, int start, int end,
		 Spanned dest, int dstart, int dend) {
		   // The resulting length is dest length minus the replaced span plus all of source. With
		   // 9 chars, max 10 and "ab" typed, that gives 11, so the toast shows and super keeps
		   // only "a".
		   if((dest.length() - (dend-dstart) + source.length())>mLen){
			   ToastUtil.showMessage(mContext, mTip);
		   }
		   return super.filter(source, start, end, dest, dstart, dend);
 
	}
 
}
