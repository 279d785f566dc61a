// Stand-in for PAX POSLink's ReportResponse (not served by any registry): one transaction as the terminal recorded it; amounts in cents.
package com.pax.poslink;

public class ReportResponse {
    public String ResultCode;
    public String ResultTxt;
    public String PaymentType;
    public String ApprovedAmount;
    public String AuthCode;
    public String BatchNum;
    public String BogusAccountNum;
    public String CardType;
    public String ExtData;
    public PaymentResponse.Card CardInfo;
    public PaymentResponse.EmvTag ReportEmvTag;
    public PaymentResponse.TransInfo ReportTransInfo;
}
