/*
 * EditText whose context-menu paste hands the clipboard text to a listener instead of inserting
 * it. When a listener is set and the clipboard holds text, the paste is consumed; otherwise the
 * item falls through to the normal handling of LeeToolsClearEditText.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

/**
 * 自定义顾虑粘贴板数据的editText
 */
public class MonitoringEditText extends LeeToolsClearEditText {

	
	/** 粘贴某项时的回调监听 */
	private OnPasteItemListener pasteItemListener;
	
	
	public void setOnPasteItemListener(OnPasteItemListener pasteItemListener) {
		this.pasteItemListener = pasteItemListener;
	}

	public MonitoringEditText(Context context) {
		super(context);
	}

	public MonitoringEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MonitoringEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	@Override
	public boolean onTextContextMenuItem(int id) {
 
		
		if (id==android.R.id.paste) {//android.R.id.paste 系统里paste函数的代表id值
			
			// getText() returns null when the clipboard holds no text; the normal paste runs then.
			ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE); 
			CharSequence clipText = clip.getText();
			
			if (null!=pasteItemListener && clipText != null) {
				pasteItemListener.onPasteItem(clipText.toString());
				// Returning true marks the item handled, so super never inserts the text; the
				// listener must insert it itself if that is wanted.
				return true;
			}
		}
		return super.onTextContextMenuItem(id);
	}
	
	/**
	 * 粘贴板内容的回调监听
	 */
	public interface OnPasteItemListener{
		public void onPasteItem(String str);
	}

}
