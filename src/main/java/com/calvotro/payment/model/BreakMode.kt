package com.calvotro.payment.model

/**
 * Breaking modes for CTLS
 */

enum class BreakMode {
    ALWAYS_BREAK,
    NEVER_BREAK,
    BREAK_ON_MULTIPLE_AIDS
}
