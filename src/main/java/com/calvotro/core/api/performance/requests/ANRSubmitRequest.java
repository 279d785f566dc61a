/*
 * Builds a submit request whose inherited report field holds a new ANRReport filled with the given
 * merchant id, merchant name and body text.
 */
package com.calvotro.core.api.performance.requests;

import com.calvotro.core.api.performance.ANRReport;

public class ANRSubmitRequest extends ErrorSubmitRequest {

    public static ANRSubmitRequest newInstance(String merchantId, String merchantName, String body) {
        ANRSubmitRequest anrRequest = new ANRSubmitRequest();
        anrRequest.report = new ANRReport();
        anrRequest.report.merchantId = merchantId;
        anrRequest.report.merchantName = merchantName;
        anrRequest.report.body = body;
        return anrRequest;
    }
}
