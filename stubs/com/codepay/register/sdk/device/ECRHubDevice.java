// Stand-in for CodePay ECRHub's ECRHubDevice (not served by any registry): a paired terminal.
package com.codepay.register.sdk.device;

public class ECRHubDevice {
    private final String ip_address;
    private final String terminal_sn;

    ECRHubDevice(String ipAddress, String terminalSn) {
        ip_address = ipAddress;
        terminal_sn = terminalSn;
    }

    public String getIp_address() {
        return ip_address;
    }

    public String getTerminal_sn() {
        return terminal_sn;
    }
}
