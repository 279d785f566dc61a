package com.calvotro.sdk.gosdk.common.validations

import com.calvotro.sdk.gosdk.common.i18n.UiMessage
import com.calvotro.sdk.gosdk.common.i18n.UiMessageConvertable

/**
 * Basic exception class which returns the message text as exception message
 * It is open for extending to create your own validations
 */
open class ValidationError(private val uiMessage: UiMessage) : Exception(uiMessage.asString()),
    UiMessageConvertable {
    constructor(message: String) : this(UiMessage.Plain(message))

    override fun toUiMessage(): UiMessage {
        return this.uiMessage
    }

    /**
     * Throws the error if it's not valid
     */
    open fun validate() {
        if (isValid().not()) {
            // Throws the instance itself, so its stack trace points to where it was constructed,
            // not to this call.
            throw this
        }
    }

    /**
     * Returns whether the value is valid or not
     */
    open fun isValid(): Boolean {
        // The base class always passes; subclasses override this to add their rule.
        return true
    }
}
