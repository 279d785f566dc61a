// Stand-in for CodePay ECRHub's ECRHubMessageData (not served by any registry): a pairing message from a terminal.
package com.codepay.register.sdk.util;

public class ECRHubMessageData {
    public static class DeviceData {
        private String device_name;

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }
    }

    public static class BizData {
        public String merchant_no;
    }

    public DeviceData device_data;
    public BizData biz_data;
}
