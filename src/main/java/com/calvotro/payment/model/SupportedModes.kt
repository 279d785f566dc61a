/*
 * Result of type SUPPORTED_MODES carrying the list of entry modes.
 */
package com.calvotro.payment.model

class SupportedModes(val modes: List<EntryMode2>) : TypedResult(EventType.SUPPORTED_MODES)
