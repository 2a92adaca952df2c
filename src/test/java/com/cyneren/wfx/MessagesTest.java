package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.cyneren.wfx.module.EnterpriseMainTabHostActivity;
import com.cyneren.wfx.module.message.im.PhotoActivity;
import com.cyneren.wfx.module.message.im.chat.ChatActivity;
import com.cyneren.wfx.module.message.im.chat.MessageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import server.ApiServer;
import server.Friends;

/** Messages, chat, contacts, service accounts, reports, customer service and push, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private final AppDriver d = new AppDriver();

    /** Logs in to the main screen and closes the storage-permission dialog. */
    private void start(String mobile, String nickname) {
        ApiServer.createAccount(mobile, "secret", nickname);
        assertEquals(EnterpriseMainTabHostActivity.class, d.firstStart(mobile, "secret").getClass());
        d.tap("取消");
    }

    private static void say(String fromMobile, String toMobile, String text) {
        RongIMClient.sendAs(Friends.imId(fromMobile), Conversation.ConversationType.PRIVATE, Friends.imId(toMobile),
                TextMessage.obtain(text));
    }

    @Test
    public void theConversationListShowsTheLatestMessageWithItsUnreadCountAndOpeningOneClearsIt() {
        ApiServer.createAccount("13860000002", "secret", "老王");
        start("13860000001", "小李");
        say("13860000002", "13860000001", "在吗");
        say("13860000002", "13860000001", "有货吗");

        d.click(R.id.messageBtn);
        d.next(MessageActivity.class);
        d.idleUntil(() -> d.texts().containsAll(Arrays.asList("老王", "有货吗", "2")));

        d.tap("老王");
        d.next(ChatActivity.class);
        d.see("在吗");
        d.back();
        d.see("有货吗");
        assertFalse(d.texts().contains("2"));
    }

    @Test
    public void aOneToOneChatSendsTextAndAPictureShowsTheReplyAndOpensThePicture() throws Exception {
        ApiServer.createAccount("13860000012", "secret", "老张");
        start("13860000011", "小周");
        String me = Friends.imId("13860000011"), him = Friends.imId("13860000012");
        d.route("ylwfx:chat:conversationType=1&sourceTargetID=" + him + "&chatName=老张");
        d.next(ChatActivity.class);
        d.see("老张");

        input().setText("今天发货吗");
        d.tap("发送");
        d.see("今天发货吗");
        assertEquals("今天发货吗", ((TextMessage) last(him, me).getContent()).getContent());
        say("13860000012", "13860000011", "下午就发");
        d.see("下午就发");

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        d.tap("+");
        d.tap("图片");
        Activity picker = d.next(PictureSelectorActivity.class);
        picker.setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT,
                new ArrayList<>(Arrays.asList(Uri.fromFile(picture)))));
        picker.finish();
        d.up();
        d.idleUntil(() -> last(him, me).getContent() instanceof ImageMessage);
        assertEquals(Uri.fromFile(picture), ((ImageMessage) last(him, me).getContent()).getRemoteUri());

        lastMessage().performClick();
        Message shown = d.next(PhotoActivity.class).getIntent().getParcelableExtra("message");
        assertEquals(Uri.fromFile(picture), ((ImageMessage) shown.getContent()).getLocalUri());
    }

    /** The latest message the user's store keeps in the conversation with the other. */
    private static Message last(String user, String other) {
        List<Message> messages = RongIMClient.storedMessages(user, Conversation.ConversationType.PRIVATE, other);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The chat's input box. */
    private EditText input() {
        return (EditText) first(d.screen().getWindow().getDecorView(), EditText.class);
    }

    /** The latest message's bubble in the chat. */
    private View lastMessage() {
        ListView list = (ListView) first(d.screen().getWindow().getDecorView(), ListView.class);
        return ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(1);
    }

    private static View first(View v, Class<?> type) {
        if (type.isInstance(v) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
