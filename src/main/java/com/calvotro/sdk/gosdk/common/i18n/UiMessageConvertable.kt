/*
 * Implemented by types that can present themselves as a UiMessage.
 */
package com.calvotro.sdk.gosdk.common.i18n

interface UiMessageConvertable {
    fun toUiMessage(): UiMessage
}
