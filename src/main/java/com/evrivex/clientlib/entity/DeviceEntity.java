/*
 * Describes one device record for device settings: identity, merchant, app type, version, login
 * and IP data, timestamps, a replaceable display name and the printers attached to the device.
 * Strings default to empty and numbers to 0. The record passes between Android components through
 * a Parcel whose layout is fixed by the matching order of writeToParcel and the Parcel
 * constructor, ending with the printer list.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//POS机设备信息设置使用，设备设置列表项
public class DeviceEntity implements Parcelable {
    public String id = "";
    public String merchantId = "";// 商户Id<br>
    public String deviceName = "";// 设备名称<br>
    public String serialNumber = "";// 序列号<br>
    public int appType = 0; // app类型 0 点餐 1 收银 2 后厨 3 pos <br>
    public String currentVersion = "";// 当前版本<br>
    public long versionUpdateTime = 0; // 版本更新时间<br>
    public long lastLoginTime = 0; // 最后登录时间<br>
    public String currentIp = "";// ip地址<br>
    public int isDel = 0;// 是否删除<br>
    public long createTime = 0;// 创建时间<br>
    public long updateTime = 0;// 更新时间<br>
    //门店端设备设置，添加前台设备用
    public int realDeviceNameEnable = 0;//判断是否可以编辑
    public String realDeviceName = "";//设置替换名

    public String deviceType = "";//"Mobile_Android","Mobile_iOS","POS_Android"

    public int hasInnerPrint = 0;// 是否配置内置打印机，0 否，1 是
    public List<PrinterEntity> printerEntityList; //自动打印机列表

    /**
     * Keeps the field initializers, so a new device has empty strings, zero numbers and a null
     * printer list.
     */
    public DeviceEntity() {
        super();
    }


    /**
     * Same order as writeToParcel. The initializer defaults are overwritten, so a string the
     * sender wrote as null reads back as null rather than empty.
     */
    protected DeviceEntity(Parcel in) {
        this.id = in.readString();
        this.merchantId = in.readString();
        this.deviceName = in.readString();
        this.serialNumber = in.readString();
        this.appType = in.readInt();
        this.currentVersion = in.readString();
        this.versionUpdateTime = in.readLong();
        this.lastLoginTime = in.readLong();
        this.currentIp = in.readString();
        this.isDel = in.readInt();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.realDeviceNameEnable = in.readInt();
        this.realDeviceName = in.readString();
        this.deviceType = in.readString();
        this.hasInnerPrint = in.readInt();
        // Printers are rebuilt with PrinterEntity.CREATOR, and a list written as null comes back
        // null.
        this.printerEntityList = in.createTypedArrayList(PrinterEntity.CREATOR);
    }

    public static final Creator<DeviceEntity> CREATOR = new Creator<DeviceEntity>() {
        @Override
        public DeviceEntity createFromParcel(Parcel in) {
            return new DeviceEntity(in);
        }

        @Override
        public DeviceEntity[] newArray(int size) {
            return new DeviceEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be added at the same position here and in the Parcel constructor. Reading
     * uses no field names, so any mismatch corrupts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.merchantId);
        dest.writeString(this.deviceName);
        dest.writeString(this.serialNumber);
        dest.writeInt(this.appType);
        dest.writeString(this.currentVersion);
        dest.writeLong(this.versionUpdateTime);
        dest.writeLong(this.lastLoginTime);
        dest.writeString(this.currentIp);
        dest.writeInt(this.isDel);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.realDeviceNameEnable);
        dest.writeString(this.realDeviceName);
        dest.writeString(this.deviceType);
        dest.writeInt(this.hasInnerPrint);
        dest.writeTypedList(this.printerEntityList);
    }
}
