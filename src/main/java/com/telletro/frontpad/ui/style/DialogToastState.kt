/*
 * A dialog toast is either hidden or showing one hint string.
 */
package com.telletro.frontpad.ui.style

sealed class DialogToastState {
    data object Hide : DialogToastState()
    class HintText(val hintText: String) : DialogToastState()
}
