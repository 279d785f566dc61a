/*
 * Carries the values of a PayPal callback and, when constructed, splits the merchant reference
 * into a transaction id and a device UUID. The public string constants hold the key names and the
 * reference delimiter. All fields are private and have getters only, so an instance does not
 * change after the constructor.
 */
package com.calvotro.core.api.callback;

public class PayPalCallbackRequest {

    public static final String PAYER_ID = "payer_id";

    public static final String MERCHANT_REF_DELIMITER = ".";
    /**
     * String.split takes a regular expression, so the dot must be escaped; an unescaped "." would
     * match every character and leave no parts.
     */
    private static final String ESCAPED_MERCHANT_REF_DELIMITER = "\\.";
    public static final String MERCHANT_REF_ID = "merchant_ref_id";


    public static final String TIMESTAMP = "time_stamp";

    public static final String QRC_REF_ID = "qrc_refid";

    private String payerId;
    private String merchantRefId;
    private String timestamp;
    private String qrcRefId;

    private String deviceUUID;
    private String transactionId;

    public PayPalCallbackRequest(String payerId, String merchantRefId, String timestamp, String qrcRefId) {
        this.payerId = payerId;
        this.merchantRefId = merchantRefId;
        this.timestamp = timestamp;
        this.qrcRefId = qrcRefId;
        // Only a reference with exactly two dot-separated parts fills transactionId and
        // deviceUUID: "abc.123" gives "abc" and "123", while "abc" or "a.b.c" leaves both null.
        // Because split drops trailing empty parts, "abc." yields one part and also leaves both
        // null.
        if(merchantRefId != null && merchantRefId.split(ESCAPED_MERCHANT_REF_DELIMITER).length == 2) {
            String[] values = merchantRefId.split(ESCAPED_MERCHANT_REF_DELIMITER);
            this.transactionId = values[0];
            this.deviceUUID = values[1];
        }
    }

    public String getPayerId() {
        return payerId;
    }

    public String getMerchantRefId() {
        return merchantRefId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getQrcRefId() {
        return qrcRefId;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
