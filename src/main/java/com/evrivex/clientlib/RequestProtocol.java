/*
 * Request fields that NetClient serializes to JSON, encrypts and sends, and that the keep handler
 * resends unchanged as heartbeats. The object also writes itself to a Parcel and rebuilds itself
 * from one, storing params as a count followed by key/value pairs.
 */
package com.evrivex.clientlib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RequestProtocol implements Parcelable {
    public static final Creator<RequestProtocol> CREATOR = new Creator<RequestProtocol>() {
        @Override
        public RequestProtocol createFromParcel(Parcel source) {
            return new RequestProtocol(source);
        }

        @Override
        public RequestProtocol[] newArray(int size) {
            return new RequestProtocol[size];
        }
    };
    public String shopId;     //门店编号
    public String token;      //用户token
    public String msn;
    public String label; //接口映射字段
    public Map<String, String> params;
    /**
     * True for the long connection; NetClient then reuses the live channel and reconnects it, and
     * the handler sends this object as heartbeats.
     */
    public boolean isKeep;
    public String appVersion; //客户端版本号

    public RequestProtocol() {
    }

    public RequestProtocol(String shopId, String token, String msn, String label, Map<String, String> params, boolean isKeep, String appVersion) {
        this.shopId = shopId;
        this.token = token;
        this.msn = msn;
        this.label = label;
        this.params = params;
        this.isKeep = isKeep;
        this.appVersion = appVersion;
    }


    @Override
    public String toString() {
        // The token prints only as *** or null so it stays out of logs; empty or null params print
        // as null.
        return "RequestProtocol{" +
                "shopId='" + shopId + '\'' +
                ", token='" + (token == null ? null : "***") + '\'' +
                ", msn='" + msn + '\'' +
                ", label='" + label + '\'' +
                ", params=" + (params == null || params.isEmpty() ? null : Arrays.toString(params.entrySet().toArray())) +
                ", isKeep=" + isKeep +
                ", appVersion=" + appVersion +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shopId);
        dest.writeString(this.token);
        dest.writeString(this.msn);
        dest.writeString(this.label);
        // The count goes first so the reader knows how many pairs follow; null params write 0.
        dest.writeInt(this.params == null ? 0 : this.params.size());   //写入标志 ---写入Map.size
        //遍历Map写入
        if (this.params != null) {
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        // The reader must follow this order: four strings, the map, the isKeep byte, then
        // appVersion.
        dest.writeByte(this.isKeep ? (byte) 1 : (byte) 0);
        dest.writeString(this.appVersion);
    }

    protected RequestProtocol(Parcel in) {
        this.shopId = in.readString();
        this.token = in.readString();
        this.msn = in.readString();
        this.label = in.readString();
        //先读取依次，然后创建对应的Map
        int size = in.readInt();
        // Null params come back as an empty map, because a count of 0 reads the same either way;
        // example: {a=1} is written as 1, "a", "1" and rebuilt as {a=1}.
        this.params = new HashMap<>(size);
        //遍历读取
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            this.params.put(key, value);
        }
        this.isKeep = in.readByte() != 0;
        this.appVersion = in.readString();
    }


}
