/*
 * Status event that carries only its EventType, passes it to the StatusHolder base and also
 * returns it from status; equality, hashing and the text form all depend on that one value.
 */
package com.calvotro.payment.model

internal class AuthChallengeEvent(private val eventType: EventType) : StatusHolder(eventType) {
    override val status: EventType
        get() = eventType

    override fun toString(): String {
        return "AuthChallengeEvent(eventType=$eventType)"
    }

    override fun hashCode(): Int {
        return eventType.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthChallengeEvent) return false

        if (eventType != other.eventType) return false

        return true
    }
}
