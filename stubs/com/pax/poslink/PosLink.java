// Stand-in for PAX POSLink's PosLink (not served by any registry): a plain link that hands the pending request to the stand-in terminal at the set IP and keeps its answer.
package com.pax.poslink;

public class PosLink {
    public PaymentRequest PaymentRequest;
    public BatchRequest BatchRequest;
    public ManageRequest ManageRequest;
    public ReportRequest ReportRequest;
    public PaymentResponse PaymentResponse;
    public BatchResponse BatchResponse;
    public ManageResponse ManageResponse;
    public ReportResponse ReportResponse;

    private CommSetting commSetting = new CommSetting();

    public void SetCommSetting(CommSetting commSetting) {
        this.commSetting = commSetting;
    }

    public CommSetting GetCommSetting() {
        return commSetting;
    }

    public ProcessTransResult ProcessTrans() {
        // Only DestIP is used: type, port, timeout and baud rate are ignored and no link is
        // opened, whereas POSLink sends the request to the terminal over the configured
        // connection.
        String ip = commSetting.getDestIP();
        if (ip == null || ip.trim().isEmpty()) {
            return new ProcessTransResult(ProcessTransResult.ProcessTransResultCode.ERROR, "no destination IP");
        }
        Terminal terminal = Terminal.at(ip.trim());
        if (PaymentRequest != null) {
            PaymentResponse = terminal.payment(PaymentRequest);
        } else if (BatchRequest != null) {
            BatchResponse = terminal.batch(BatchRequest);
        } else if (ManageRequest != null) {
            ManageResponse = terminal.manage(ManageRequest);
        } else if (ReportRequest != null) {
            ReportResponse = terminal.report(ReportRequest);
        } else {
            return new ProcessTransResult(ProcessTransResult.ProcessTransResultCode.ERROR, "no request");
        }
        return new ProcessTransResult(ProcessTransResult.ProcessTransResultCode.OK, "OK");
    }
}
