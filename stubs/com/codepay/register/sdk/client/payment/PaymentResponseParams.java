// Stand-in for CodePay ECRHub's PaymentResponseParams (not served by any registry): the terminal's answer; amounts in dollars.
package com.codepay.register.sdk.client.payment;

public class PaymentResponseParams {
    public static class BizData {
        public String merchant_order_no;
        public String pay_method_id;
        public String pay_scenario;
        public String tip_amount;
        public String order_amount;
        public String card_no;
        public String auth_code;
        public String merchant_no;
        public String ref_no;
        public String terminal_sn;
    }

    public static class DeviceData {
        private String ip_address;

        public String getIp_address() {
            return ip_address;
        }
    }

    public String response_code;
    public String response_msg;
    public BizData biz_data;
    public DeviceData device_data;
    private String app_id;
    private String topic;
    private String request_id;
    private String timestamp;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    static PaymentResponseParams answer(PaymentRequestParams req, String ip, String code, String msg) {
        PaymentResponseParams res = new PaymentResponseParams();
        res.response_code = code;
        res.response_msg = msg;
        res.app_id = req.app_id;
        res.topic = req.topic;
        res.timestamp = String.valueOf(System.currentTimeMillis());
        res.biz_data = new BizData();
        res.device_data = new DeviceData();
        res.device_data.ip_address = ip;
        return res;
    }
}
