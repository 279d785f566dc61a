/*
 * Wraps a single EventType in a read-only property and adds nothing else.
 */
package com.calvotro.payment.model

class EventTypeHolder(val type: EventType) {
}
