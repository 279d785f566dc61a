/*
 * Extends the shared app record with Android package, version, APK and hash details, plus
 * permission, USB-device and patch lists. Equality and hashing use only packageName, so two
 * records for the same package compare equal whatever their versions.
 */
package com.calvotro.core;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class AndroidAppInfo extends AppInfo {
    public String packageName;
    public String appDomain;
    public Timestamp date;
    public Integer versionCode;
    public String versionName;
    public String apkUrl;
    public String hash;
    public String hashOriginal;
    public String detailsUrl;
    public Timestamp createdAt;

    public List<String> androidPermissions = new ArrayList<>();
    public List<AndroidAppUsbDevice> usbDevices = new ArrayList<>();
    public List<Patch> patchInfo = new ArrayList<>();

    // patch information
    public static final class Patch {
        public int versionCode;
        public String patchUrl;

        public Patch (int diffVersion, String url) {
            this.versionCode = diffVersion;
            this.patchUrl = url;
        }

        public Patch() {
            this.patchUrl = "";
        }
    }

    public Boolean isvBlacklisted;

    public AndroidAppInfo() {}

    /**
     * Copies field by field. The permission and USB-device lists are shared with the source rather
     * than duplicated, and patchInfo is not copied, so the copy starts with an empty patch list.
     */
    public AndroidAppInfo(AndroidAppInfo copy) {
        super(copy);
        packageName = copy.packageName;
        appDomain = copy.appDomain;
        date = copy.date;
        versionCode = copy.versionCode;
        versionName = copy.versionName;
        apkUrl = copy.apkUrl;
        hash = copy.hash;
        hashOriginal = copy.hashOriginal;
        detailsUrl = copy.detailsUrl;
        createdAt = copy.createdAt;
        androidPermissions = copy.androidPermissions;
        usbDevices = copy.usbDevices;
        isvBlacklisted = copy.isvBlacklisted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof AndroidAppInfo == false) return false;

        AndroidAppInfo target = (AndroidAppInfo) o;
        return packageName != null ? packageName.equals(target.packageName) : target.packageName == null;
    }

    @Override
    public int hashCode() {
        return packageName != null ? packageName.hashCode() : 0;
    }

}
