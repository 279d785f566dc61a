package com.calvotro.payment.model

/** EMV and terminal values of a card read, as hex strings unless noted; entryFlags holds the ICC container built from them. */
class EntryData {
    var amountAuthorized: String? = null
    var amountOther: String? = null
    var applicationCryptogram: String? = null
    var applicationEffectiveDate: String? = null
    var applicationExpirationDate: String? = null
    var applicationIdentifier: String? = null
    var applicationIdentifierTerminal: String? = null
    var applicationInterchangeProfile: String? = null
    var applicationLabel: String? = null
    var applicationPreferredName: String? = null
    var applicationTransactionCounter: String? = null
    var cryptogramInformationData: String? = null
    var dedicatedFileName: String? = null
    var entryFlags: String? = null
    var issuerApplicationData: String? = null
    var pan: String? = null
    var panSequenceNumber: String? = null
    var pinCapability: String? = null
    var posEntryMode: String? = null
    var terminalCapabilities: String? = null
    var terminalCountryCode: String? = null
    var terminalFunction: String? = null
    var terminalGroup: String? = null
    var terminalSubfunction: String? = null
    var terminalType: String? = null
    var terminalVerificationResults: String? = null
    var track2EquivalentData: String? = null
    var transactionCurrencyCode: String? = null
    var transactionDate: String? = null
    var transactionStatusInformation: String? = null
    var transactionTime: String? = null
    var transactionType: String? = null
    var unpredictableNumber: String? = null
    var cvmResults: ByteArray? = null
}
