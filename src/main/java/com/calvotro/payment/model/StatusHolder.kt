/*
 * Open base class that stores an event type; subclasses may override status.
 */
package com.calvotro.payment.model

open class StatusHolder(open val status: EventType)
