// Stand-in for CodePay ECRHub's PaymentRequestParams (not served by any registry): one request to the terminal; amounts in dollars.
package com.codepay.register.sdk.client.payment;

public class PaymentRequestParams {
    public String app_id;
    public String topic;
    public String trans_type;
    public String pay_scenario;
    public String merchant_order_no;
    public String orig_merchant_order_no;
    public String order_amount;
    public String tip_amount;
    public String tip_adjustment_amount;
    public String pay_method_id;
}
