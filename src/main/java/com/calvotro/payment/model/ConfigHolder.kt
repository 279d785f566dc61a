/*
 * Wraps an EntryMode2 config as a typed result tagged CARD_ENTRY.
 */
package com.calvotro.payment.model

class ConfigHolder (val config : EntryMode2): TypedResult(Type.CARD_ENTRY)
