/*
 * Mutable data holder; lastUpdateTime is a primitive long, so it defaults to 0 rather than null.
 */
package com.calvotro.core;

public class DeviceAppInfo {
    public String packageName;
    public String name;
    public  Integer versionCode;
    public  String versionName;
    public long lastUpdateTime;

}
