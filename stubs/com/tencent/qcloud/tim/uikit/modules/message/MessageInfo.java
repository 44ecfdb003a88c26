// Stand-in for TUIKit's MessageInfo: a chat message (sender and text).
package com.tencent.qcloud.tim.uikit.modules.message;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageInfo implements Parcelable {
    private final String fromUser;
    private final String extra;

    public MessageInfo(String fromUser, String extra) {
        this.fromUser = fromUser;
        this.extra = extra;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fromUser);
        dest.writeString(extra);
    }

    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel in) {
            return new MessageInfo(in.readString(), in.readString());
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };
}
