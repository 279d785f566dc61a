/*
 * Lists the two offline capture modes, the type of
 * TerminalManagementParams.offlineFinancialCapture.
 */
package com.calvotro.payment.model

enum class FinancialCaptureMode {
    BATCH, COMPLETION
}
