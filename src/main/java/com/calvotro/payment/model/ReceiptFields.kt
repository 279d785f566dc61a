/*
 * Collects values for a payment receipt as mutable properties. Almost all of them are nullable and
 * start null, while quickChip and createAuth default to false. There is no equals override, so
 * instances compare by identity.
 */
package com.calvotro.payment.model

class ReceiptFields {
    var receiptNumber: String? = null
    var authCode: String? = null
    var referenceNumber: String? = null
    var signatureRequired : Boolean? = null
    /**
     * transactionId is a val initialised to null, so it stays null for every instance.
     */
    val transactionId: String? = null
    var terminalId: String? = null
    var merchantName: String? = null
    var cardholderName: String? = null
    var applicationLabel: String? = null
    var aid: String? = null
    var tvr: String? = null
    var tsi: String? = null
    var cryptogram: String? = null
    var approved: Boolean? = null
    var responseMessage: String? = null
    var tipSource: String? = null
    var sourceType: String? = null
    var sourceApp: String? = null
    var paymentPlatform: String? = null
    var quickChip: Boolean = false
    var uniqueTransactionNumber: String? = null
    var deviceSerialNumber: String? = null
    var paymentsAppPackage: String? = null
    var paymentAppVersion: String? = null
    var pinPadType: String? = null
    var deviceFormFactor: String? = null
    var managerOverrideName: String? = null
    var managerOverrideId: String? = null
    var createAuth: Boolean = false
    var paymentType: String? = null
    var email: String? = null
    var phone: String? = null
}
