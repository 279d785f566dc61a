/*
 * Adds one report, which may be any ErrorReport subtype, to the shared request fields.
 */
package com.calvotro.core.api.performance.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.performance.ErrorReport;

public class ErrorSubmitRequest extends CoreBaseRequest {
    public ErrorReport report;
}
