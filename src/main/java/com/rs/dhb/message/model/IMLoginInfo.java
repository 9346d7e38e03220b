/*
 * Wraps one int login status so it can travel through a Parcel; writeToParcel and CREATOR write
 * and read that single int.
 */
package com.rs.dhb.message.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The IM login state handed to a LoginInfoCallback; loginStatus 1 means logged in.
 */
public class IMLoginInfo implements Parcelable {
    public int loginStatus;

    public IMLoginInfo(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This int is the only value createFromParcel reads back, so a new field needs a matching
        // write here and read there, in the same order.
        dest.writeInt(loginStatus);
    }

    public static final Creator<IMLoginInfo> CREATOR = new Creator<IMLoginInfo>() {
        @Override
        public IMLoginInfo createFromParcel(Parcel in) {
            return new IMLoginInfo(in.readInt());
        }

        @Override
        public IMLoginInfo[] newArray(int size) {
            return new IMLoginInfo[size];
        }
    };
}
