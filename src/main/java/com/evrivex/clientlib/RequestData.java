/*
 * Wire envelope in both directions: data holds the AES ciphertext and isExperienceFlag marks
 * experience shops, and Gson turns it into the JSON that is sent; Parcelable lets it pass between
 * Android components.
 */
package com.evrivex.clientlib;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestData implements Parcelable {


    public static final Creator<RequestData> CREATOR = new Creator<RequestData>() {
        @Override
        public RequestData createFromParcel(Parcel source) {
            return new RequestData(source);
        }

        @Override
        public RequestData[] newArray(int size) {
            return new RequestData[size];
        }
    };


    public String data;
    public boolean isExperienceFlag;  //是不是体验服务器

    public RequestData(String data) {
        this.data = data;
    }

    public RequestData(String data, boolean isExperienceFlag) {
        this.data = data;
        this.isExperienceFlag = isExperienceFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.data);
        // The boolean is written as one byte, 1 or 0; the Parcel constructor reads fields in this
        // same order and treats any non-zero byte as true.
        dest.writeByte(this.isExperienceFlag ? (byte) 1 : (byte) 0);
    }

    public RequestData() {
    }

    protected RequestData(Parcel in) {
        this.data = in.readString();
        this.isExperienceFlag = in.readByte() != 0;
    }


}
