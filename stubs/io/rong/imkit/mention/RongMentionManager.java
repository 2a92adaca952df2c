// Stand-in for the RongCloud IM SDK (not served by any registry): puts "@name " for a chosen member into
// the input of the conversation being shown.
package io.rong.imkit.mention;

import android.widget.EditText;

import io.rong.imlib.model.UserInfo;

import java.lang.ref.WeakReference;

public class RongMentionManager {

    private static final RongMentionManager INSTANCE = new RongMentionManager();
    private WeakReference<EditText> input = new WeakReference<>(null);

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called by the input bar of the conversation that comes to the front.
     */
    public void setInputEditText(EditText editText) {
        input = new WeakReference<>(editText);
    }

    public void mentionMember(UserInfo userInfo) {
        EditText editText = input.get();
        if (editText == null || userInfo == null) return;
        int at = Math.max(editText.getSelectionStart(), 0);
        // A typed "@" that opened the member list is replaced, not doubled.
        int start = at > 0 && editText.getText().charAt(at - 1) == '@' ? at - 1 : at;
        editText.getText().replace(start, at, "@" + userInfo.getName() + " ");
    }
}
