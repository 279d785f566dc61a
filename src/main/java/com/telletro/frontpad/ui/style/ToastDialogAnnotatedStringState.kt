/*
 * State for a dialog showing styled text, which is either hidden or showing an AnnotatedString
 * capped at maxLines, two by default.
 */
package com.telletro.frontpad.ui.style

import androidx.compose.ui.text.AnnotatedString

sealed class ToastDialogAnnotatedStringState {


    data object Hide : ToastDialogAnnotatedStringState()
    class HintText(
        val hintText: AnnotatedString,
        val maxLines: Int = 2
    ) :
        ToastDialogAnnotatedStringState()
}
