/*
 * Namespace for the enum types of BIN record fields; an instance holds only its byte array, empty
 * by default, and nothing here reads enums from it.
 */
package com.calvotro.payment.model

// Coded fields of a global BIN record; value holds the card data block a reader sent.
class BinFieldEnums(val value: ByteArray = ByteArray(0)) {
    enum class CardProduct { A, M, V }
    enum class CardClass { B, P, T }
    enum class OverrideBinType { AMEX_PCARD, COBRAND_UPI }
    enum class DetailCardIndicator2
    enum class TokenIndicator
    enum class MoneySendIndicator
    enum class OriginalCreditMoneyTransferIndicator
    enum class OnlineGamblingIndicator
    enum class FastFunds
    enum class OriginalCreditTransactionIndicator
    enum class AccountFundSource2
}
