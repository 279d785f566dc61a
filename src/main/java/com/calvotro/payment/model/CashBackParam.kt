/*
 * Carries a cash-back amount with a string parameter map and a regional processor, compared,
 * hashed and printed by value across all three fields.
 */
package com.calvotro.payment.model

/**
 * Cash back parameters
 */
class CashBackParam (
        val cashbackAmount: Long,
        val params: Map<String, String>,
        val regionalProcessor: RegionalProcessor) {

        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is CashBackParam) return false

                if (cashbackAmount != other.cashbackAmount) return false
                if (params != other.params) return false
                if (regionalProcessor != other.regionalProcessor) return false

                return true
        }

        override fun hashCode(): Int {
                // Folds the three field hashes with the usual multiply-by-31 step, in the same
                // order equals checks them; params hashes by its entries, so equal maps give equal
                // hashes.
                var result = cashbackAmount.hashCode()
                result = 31 * result + params.hashCode()
                result = 31 * result + regionalProcessor.hashCode()
                return result
        }

        override fun toString(): String {
                return "CashBackParam(cashbackAmount=$cashbackAmount, params=$params, regionalProcessor=$regionalProcessor)"
        }
}
