/*
 * Holds terminal management settings in two matching halves, online and offline. Each half has a
 * capture mode, an exchange policy, a delay kept as text, a retry limit, and flags for completing
 * failed or declined transactions. Online capture uses FinancialCapture with three values, while
 * offline uses the two-value FinancialCaptureMode. Every field is nullable, so an absent setting
 * reads as null.
 */
package com.calvotro.payment.model

data class TerminalManagementParams(
    val id: String?,
    val terminalManagerId: String?,
    val version: String?,
    val onlineFinancialCapture: FinancialCapture?,
    val onlineExchangePolicy: CompletionExchangePolicy?,
    val onlineDelay: String?,
    val onlineMaxRetries: Int?,
    val completeFailedOnlineTx: Boolean?,
    val completeDeclinedOnlineTx: Boolean?,
    val offlineFinancialCapture: FinancialCaptureMode?,
    val offlineExchangePolicy: CompletionExchangePolicy?,
    val offlineDelay: String?,
    val offlineMaxRetries: Int?,
    val completeFailedOfflineTx: Boolean?,
    val completeDeclinedOfflineTx: Boolean?,
    val itemizationMessages: List<AcquirerParamsItem>?,
    val protectedCardData: Boolean?,
    val splitTotal: Boolean?,
    val amountAvailabilityCheck: Boolean?,
)
