// Stand-in for the RongCloud IM SDK (not served by any registry): sends picked images, one image message
// each. Nothing is compressed in-process, so the thumbnail is the image itself.
package io.rong.imkit.manager;

import android.net.Uri;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.List;

public class SendImageManager {

    private static final SendImageManager INSTANCE = new SendImageManager();

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    /**
     * This stub ignores isFull, but the SDK uses it to send the original image when true.
     */
    public void sendImages(Conversation.ConversationType type, String targetId, List<Uri> imageList, boolean isFull) {
        for (Uri image : imageList) {
            ImageMessage content = ImageMessage.obtain(image, image);
            RongIM.getInstance().sendMessage(Message.obtain(targetId, type, content), null, null, (IRongCallback.ISendMessageCallback) null);
        }
    }
}
