/*
 * Five completion exchange policies; ordinals follow declaration order, IMMEDIATELY first.
 */
package com.calvotro.payment.model

enum class CompletionExchangePolicy {
    IMMEDIATELY, NUMBER_LIMIT, TOTAL_LIMIT, AS_GROUP, ON_DEMAND
}
