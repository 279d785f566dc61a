package com.calvotro.payment.core.model

// Secure board features; the ordinal is the bit index in SbFeatureSet.
enum class SbFeature { NUM_PAD_LAYOUT_INJECTION, MANUAL_ENTRY_AVOCADO, EXTERNAL_SET_MANUAL_CARD_DATA_RPC, MANUAL_ENTRY_WHITELISTING }
