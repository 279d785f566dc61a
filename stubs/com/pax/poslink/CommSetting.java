// Stand-in for PAX POSLink's CommSetting (not served by any registry): where the terminal is and how to reach it.
package com.pax.poslink;

public class CommSetting {
    private String type;
    private String destIP;
    private String destPort;
    private String timeOut;
    private String baudRate;

    public void setType(String type) {
        this.type = type;
    }

    public String getDestIP() {
        return destIP;
    }

    public void setDestIP(String destIP) {
        this.destIP = destIP;
    }

    public void setDestPort(String destPort) {
        this.destPort = destPort;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public void setBaudRate(String baudRate) {
        this.baudRate = baudRate;
    }
}
