/*
 * Lists three DCC states: disabled, enabled and forced.
 */
package com.calvotro.payment.model

enum class DccState {
    DISABLED,
    ENABLED,
    FORCED,
}
