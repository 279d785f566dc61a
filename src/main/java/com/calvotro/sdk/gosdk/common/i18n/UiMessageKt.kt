/*
 * Turns throwables into UiMessage and resolves any UiMessage to a string using Android resources.
 */
@file:JvmName("UiMessageKt")

package com.calvotro.sdk.gosdk.common.i18n

import android.content.Context

/**
 * A null receiver becomes a generic RuntimeException.
 */
fun Throwable?.toUiMessage(): UiMessage = UiMessage.Error(this ?: RuntimeException("Unknown error"))

fun UiMessage.localize(context: Context): String = when (this) {
    is UiMessage.Plain -> value
    is UiMessage.Resource -> context.getString(value, *formatArgs.toTypedArray())
    is UiMessage.Error -> value.message ?: asString()
}
