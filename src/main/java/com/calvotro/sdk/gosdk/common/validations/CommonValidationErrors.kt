/*
 * Single shared ValidationError carrying a fixed plain-text message.
 */
package com.calvotro.sdk.gosdk.common.validations

import com.calvotro.sdk.gosdk.common.i18n.UiMessage

object CommonValidationErrors : ValidationError(UiMessage.Plain("Unknown error"))
