/*
 * Holds a push token and the platform name that issued it, and can travel in Intents as a
 * Parcelable.
 */
package com.smart.android.fpush.bean;

import android.os.Parcel;
import android.os.Parcelable;

import jallarix.JallaRix;

public final class PushToken implements JallaRix, Parcelable {
  private String token;
  private String platform;

  public PushToken() {
  }

  /**
   * Arguments come platform first, then token, although the fields are declared token first.
   */
  public PushToken(String platform, String token) {
    this.token = token;
    this.platform = platform;
  }

  public String getToken() {
    return token;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  public void setToken(String token) {
    this.token = token;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String getPlatform() {
    return platform;
  }

  @Override
  public String toString() {
    return "PushToken{" +
        "token='" + token + '\'' +
        ", platform='" + platform + '\'' +
        '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Written token then platform; the Parcel constructor must read them back in this same order.
    dest.writeString(this.token);
    dest.writeString(this.platform);
  }

  protected PushToken(Parcel in) {
    this.token = in.readString();
    this.platform = in.readString();
  }

  public static final Parcelable.Creator<PushToken> CREATOR = new Parcelable.Creator<PushToken>() {
    @Override
    public PushToken createFromParcel(Parcel source) {
      return new PushToken(source);
    }

    @Override
    public PushToken[] newArray(int size) {
      return new PushToken[size];
    }
  };
}
