/*
 * Holds one push notification's title, content, type and content ID, and lets it pass between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must use the same
 * field order. Android uses CREATOR to rebuild instances from a Parcel.
 */
package com.huawei.musiclogic.service.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PushMessageObject implements Parcelable {
    private String title;
    private String content;
    private int type;
    private String contentId;

    public PushMessageObject() {

    }

    public PushMessageObject(String title, String content, int type, String contentId) {
        this.title = title;
        this.content = content;
        this.type = type;
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is title, content, type, contentId. Reordering these writes without changing
        // the Parcel constructor would shift every read.
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeString(contentId);
    }

    /**
     * Package-private; code outside the package gets instances back through CREATOR.
     */
    PushMessageObject(Parcel in) {
        title = in.readString();
        content = in.readString();
        type = in.readInt();
        contentId = in.readString();
    }

    public static final Parcelable.Creator<PushMessageObject> CREATOR =
            new Parcelable.Creator<PushMessageObject>() {
                @Override
                public PushMessageObject createFromParcel(Parcel in) {
                    return new PushMessageObject(in);
                }

                @Override
                public PushMessageObject[] newArray(int size) {
                    // Returns an array of nulls of the requested length.
                    return new PushMessageObject[size];
                }
            };

    @Override
    public String toString() {
        // The label spells the last field as contentid, in lower case.
        return "PushMessageObject [title=" + title + ", content=" + content + ", type=" + type
                + ", contentid=" + contentId + "]";
    }
}
