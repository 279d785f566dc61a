/*
 * Small Context helpers for inflating a layout and for showing short or long toasts from plain
 * text or a string resource.
 */
package com.telletro.frontpad.util.ext

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes

fun <T : View> Context.loadView(@LayoutRes layoutId: Int, root: ViewGroup? = null, attachToRoot: Boolean = false): T {
    // The cast to T is unchecked, so a wrong type argument fails only where the returned view is
    // first used as T.
    @Suppress("UNCHECKED_CAST")
    return LayoutInflater.from(this).inflate(layoutId, root, attachToRoot) as T
}

fun Context.toastLong(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_LONG).show()
}

fun Context.toastLong(stringRes: Int) {
    Toast.makeText(this, getString(stringRes), Toast.LENGTH_LONG).show()
}

fun Context.toastShort(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun Context.toastShort(stringRes: Int) {
    Toast.makeText(this, getString(stringRes), Toast.LENGTH_SHORT).show()
}
