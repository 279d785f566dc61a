package com.calvotro.payment.model

/**
 * Indicates the account type or "which bank account was used?" for a card.
 */
enum class CardAccountType {
    /**
     * Ordinals follow declaration order, so inserting or reordering values changes each value's
     * ordinal.
     */
    CREDIT,
    DEBIT,
    CHECKING,
    SAVINGS,

    /** Account type is unknown. */
    UNKNOWN
}
