/*
 * Does the same job as the ANR factory, but attaches a CrashReport, so the inherited report field
 * carries merchant id, merchant name and body text for a crash.
 */
package com.calvotro.core.api.performance.requests;

import com.calvotro.core.api.performance.CrashReport;

public class CrashSubmitRequest extends ErrorSubmitRequest {

    public static CrashSubmitRequest newInstance(String merchantId, String merchantName, String body) {
        CrashSubmitRequest crashRequest = new CrashSubmitRequest();
        crashRequest.report = new CrashReport();
        crashRequest.report.merchantId = merchantId;
        crashRequest.report.merchantName = merchantName;
        crashRequest.report.body = body;
        return crashRequest;
    }
}
