/*
 * View helpers for detaching a view from its parent and for wrapping text-change callbacks so that
 * input from the IDTech device is dropped.
 */
@file:JvmName("ViewExtKt")

package com.telletro.frontpad.util.ext

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.text.input.TextFieldValue
import com.telletro.frontpad.util.payment1.cardpoint.cardinputdevices.IDTechDeviceManager

fun View.isolateParent() {
    val parentView = this.parent
    // Does nothing when the view has no ViewGroup parent.
    if (parentView is ViewGroup) {
        parentView.removeView(this)
    }
}

// 普通的 String 版本
fun blockInputString(onValueChange: (String) -> Unit): (String) -> Unit = { str: String ->
    if (!IDTechDeviceManager.isLastInputFromIdTech()) {
        // Runs only when the last input is not reported as coming from the IDTech device, so input
        // from that device leaves the field unchanged.
        onValueChange(str)
    }
}

// TextFieldValue 版本
fun blockInputValue(onValueChange: (TextFieldValue) -> Unit): (TextFieldValue) -> Unit = { value: TextFieldValue ->
    if (!IDTechDeviceManager.isLastInputFromIdTech()) {
        onValueChange(value)
    }
}
