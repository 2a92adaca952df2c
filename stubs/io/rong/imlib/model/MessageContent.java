// Stand-in for the RongCloud IM SDK (not served by any registry): the base of every message body.
// Everything runs in one process, so a parcel carries a reference to the object, not its fields.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageContent implements Parcelable {

    static final List<Object> PARCELED = new ArrayList<>();

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeReference(dest, this);
    }

    static synchronized void writeReference(Parcel dest, Object o) {
        dest.writeInt(PARCELED.size());
        PARCELED.add(o);
    }

    static synchronized Object readReference(Parcel source) {
        return PARCELED.get(source.readInt());
    }

    public static final Creator<MessageContent> CREATOR = new Creator<MessageContent>() {
        @Override
        public MessageContent createFromParcel(Parcel source) {
            return (MessageContent) readReference(source);
        }

        @Override
        public MessageContent[] newArray(int size) {
            return new MessageContent[size];
        }
    };
}
