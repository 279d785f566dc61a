// Stand-in for PAX POSLink's PaymentResponse (not served by any registry): the terminal's answer to a payment; amounts in cents.
package com.pax.poslink;

public class PaymentResponse {
    public static class Card {
        public String CardBin;
    }

    public static class EmvTag {
        public String Aid;
    }

    public static class TransInfo {
        public String SN;
    }

    public String ResultCode;
    public String ResultTxt;
    public String ApprovedAmount;
    public String RequestedAmount;
    public String AuthCode;
    public String BogusAccountNum;
    public String CardType;
    public String ExtData;
    public Card CardInfo;
    public EmvTag PaymentEmvTag;
    public TransInfo PaymentTransInfo;
}
