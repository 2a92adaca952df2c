// Stand-in for the RongCloud IM SDK (not served by any registry): a location message.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {

    private String poi;

    public String getPoi() {
        return poi;
    }
}
