/*
 * Lists the three online capture modes that TerminalManagementParams carries for
 * onlineFinancialCapture.
 */
package com.calvotro.payment.model

enum class FinancialCapture {
    AUTHORISATION, BATCH, COMPLETION
}
