package com.calvotro.payment.domain.model

/** Bits of the secure board's core payments status bitmap (tag DFCC2B); the ordinal is the bit index. */
enum class StatusFlag { FLAG_0, FLAG_1, FLAG_2, FLAG_3, FLAG_4, FLAG_5, FLAG_6, FLAG_7 }
