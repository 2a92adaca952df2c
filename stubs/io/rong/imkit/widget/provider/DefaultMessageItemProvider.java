// Stand-in for the RongCloud IM SDK (not served by any registry): the kit's own template for message types
// the app registers none for: text, an image, or a one-line summary of the message. A tap on an image opens
// the picture viewer: the activity of the app that takes PICTURE_VIEWER, given the message as "message".
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class DefaultMessageItemProvider extends IContainerItemProvider.MessageProvider<MessageContent> {

    public static final String PICTURE_VIEWER = "io.rong.imkit.intent.action.picturepagerview";

    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(20, 12, 20, 12);
        layout.addView(new TextView(context));
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setMaxWidth(400);
        image.setMaxHeight(400);
        layout.addView(image);
        return layout;
    }

    @Override
    public void bindView(View v, int position, MessageContent content, UIMessage message) {
        TextView text = (TextView) ((ViewGroup) v).getChildAt(0);
        ImageView image = (ImageView) ((ViewGroup) v).getChildAt(1);
        boolean isImage = content instanceof ImageMessage;
        v.setBackgroundColor(message.getMessageDirection() == Message.MessageDirection.SEND ? 0xFFB2DFDB : 0xFFEEEEEE);
        text.setVisibility(isImage ? View.GONE : View.VISIBLE);
        image.setVisibility(isImage ? View.VISIBLE : View.GONE);
        if (isImage) {
            ImageMessage imageMessage = (ImageMessage) content;
            Uri uri = imageMessage.getThumUri() != null ? imageMessage.getThumUri() : imageMessage.getLocalUri();
            // the picture is a file of this device in-process; nothing is fetched from elsewhere
            image.setImageBitmap(uri != null && "file".equals(uri.getScheme()) ? BitmapFactory.decodeFile(uri.getPath()) : null);
        } else {
            text.setText(getContentSummary(content));
        }
    }

    @Override
    public Spannable getContentSummary(MessageContent data) {
        String summary = "[消息]";
        if (data instanceof TextMessage) {
            summary = ((TextMessage) data).getContent();
        } else if (data instanceof ImageMessage) {
            summary = "[图片]";
        } else if (data instanceof VoiceMessage) {
            summary = "[语音] " + ((VoiceMessage) data).getDuration() + "\"";
        } else if (data instanceof FileMessage) {
            summary = "[文件] " + ((FileMessage) data).getName();
        } else if (data instanceof LocationMessage) {
            summary = "[位置] " + ((LocationMessage) data).getPoi();
        } else if (data instanceof RichContentMessage) {
            summary = "[图文] " + ((RichContentMessage) data).getTitle();
        } else if (data instanceof InformationNotificationMessage) {
            summary = ((InformationNotificationMessage) data).getMessage();
        } else if (data instanceof ContactNotificationMessage) {
            summary = ((ContactNotificationMessage) data).getMessage();
        } else if (data instanceof GroupNotificationMessage) {
            summary = ((GroupNotificationMessage) data).getMessage();
        }
        return new SpannableString(summary == null ? "" : summary);
    }

    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        if (!(content instanceof ImageMessage)) return;
        Context context = view.getContext();
        Intent intent = new Intent(PICTURE_VIEWER).setPackage(context.getPackageName()).putExtra("message", message.getMessage());
        if (intent.resolveActivity(context.getPackageManager()) != null) context.startActivity(intent);
    }
}
