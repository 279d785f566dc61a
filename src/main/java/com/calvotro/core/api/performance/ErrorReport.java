/*
 * Three public strings, each null until set; ANRReport and CrashReport extend it.
 */
package com.calvotro.core.api.performance;

public class ErrorReport {
    public String merchantId;
    public String merchantName;
    public String body;
}
