// Stand-in for the RongCloud IM SDK (not served by any registry): the kit's file message template: name and
// size; a tap opens the local file with whatever app views its type.
package io.rong.imkit.widget.provider;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.common.RLog;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.FileMessage;

@ProviderTag(messageContent = FileMessage.class, showProgress = true, showReadState = true)
public class FileMessageItemProvider extends IContainerItemProvider.MessageProvider<FileMessage> {

    public FileMessageItemProvider() {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        return new TextView(context);
    }

    @Override
    public void bindView(View v, int position, FileMessage content, UIMessage message) {
        ((TextView) v).setText(content.getName() + "\n" + Formatter.formatFileSize(v.getContext(), content.getSize()));
    }

    @Override
    public Spannable getContentSummary(FileMessage data) {
        return new SpannableString("[文件] " + data.getName());
    }

    @Override
    public void onItemClick(View view, int position, FileMessage content, UIMessage message) {
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, content.getLocalPath()));
        } catch (ActivityNotFoundException e) {
            RLog.e("FileMessageItemProvider", "no app opens " + content.getLocalPath());
        }
    }
}
