/*
 * Parcelable holder for one forwarded notification: a type tagged by NotificationType, a title,
 * content, a url and a numeric id. NotificationForwardActivity builds it from a JSON payload.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.smart.android.fpush.kit;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Notification implements Parcelable {
  @NotificationType
  private int    type;
  private String title;
  private String content;
  private String url;
  private long   noticeId;

  /**
   * Leaves type at 0, the strings null and noticeId at 0.
   */
  public Notification() {}

  /**
   * With SOURCE retention the IntDef only guides lint checks; at runtime type is a plain int and
   * can hold other values, such as 0 when NotificationForwardActivity finds no type.
   */
  @IntDef({NotificationType.TYPE_PROMOTION, NotificationType.TYPE_SYSTEM})
  @Retention(RetentionPolicy.SOURCE)
  public @interface NotificationType {
    int TYPE_PROMOTION = 100;
    int TYPE_SYSTEM = 101;
  }
  public Notification(@NotificationType int type, String title, String content, String url, long noticeId) {
    this.type = type;
    this.title = title;
    this.content = content;
    this.url = url;
    this.noticeId = noticeId;
  }

  public String getContent() {
    return content;
  }

  public long getNoticeId() {
    return noticeId;
  }

  public String getTitle() {
    return title;
  }

  @NotificationType
  public int getType() {
    return type;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getUrl() {
    return url;
  }

  public boolean isPromotion() {
    // Only 100 counts as a promotion; 101, 0 or any other value gives false.
    return type == NotificationType.TYPE_PROMOTION;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setNoticeId(long noticeId) {
    this.noticeId = noticeId;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(@NotificationType int type) {
    this.type = type;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public String toString() {
    return "Notification{" +
        "type=" + type +
        ", title='" + title + '\'' +
        ", content='" + content + '\'' +
        ", url='" + url + '\'' +
        ", noticeId='" + noticeId + '\'' +
        '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Order is int, three strings, then long; any change here needs the same change in
    // Notification(Parcel).
    dest.writeInt(this.type);
    dest.writeString(this.title);
    dest.writeString(this.content);
    dest.writeString(this.url);
    dest.writeLong(this.noticeId);
  }

  protected Notification(Parcel in) {
    this.type = in.readInt();
    this.title = in.readString();
    this.content = in.readString();
    this.url = in.readString();
    this.noticeId = in.readLong();
  }

  public static final Creator<Notification> CREATOR = new Creator<Notification>() {
    @Override
    public Notification createFromParcel(Parcel source) {
      return new Notification(source);
    }

    @Override
    public Notification[] newArray(int size) {
      return new Notification[size];
    }
  };
}
