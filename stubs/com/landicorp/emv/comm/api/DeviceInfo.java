// Stand-in for Landi's DeviceInfo (not served by any registry): a reader found by a search.
package com.landicorp.emv.comm.api;

public class DeviceInfo {
    private CommunicationManagerBase.DeviceCommunicationChannel devChannel;
    private String identifier;
    private String name;
    private int rssi;

    public CommunicationManagerBase.DeviceCommunicationChannel getDevChannel() {
        return devChannel;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public int getRSSI() {
        return rssi;
    }
}
