package com.calvotro.payment.model

/**
 * AuthResponseEvent Provides the authentication response for the given auth request
 *
 * - `eventType` Event status Approved, Declined, Error
 * - `authResponse` The Authentication Response
 */
class AuthResponseEvent(
    private val eventType: EventType,
    val authResponse: AuthResponse
) : StatusHolder(eventType) {
    /**
     * Status returns the event type given at construction, which is also passed to the base class.
     */
    override val status: EventType
        get() = eventType

    override fun toString(): String {
        return "AuthResponseEvent(eventType=$eventType, authResponse=$authResponse)"
    }

    /**
     * The event type hash is multiplied by 31 and then the response hash is added; AuthResponse
     * declares no equals or hashCode of its own, so that part of equality rests on whatever
     * AuthResponse inherits.
     */
    override fun hashCode(): Int {
        return eventType.hashCode() * 31 + authResponse.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthResponseEvent) return false
        if (eventType != other.eventType) return false
        if (authResponse != other.authResponse) return false
        return true
    }
}
