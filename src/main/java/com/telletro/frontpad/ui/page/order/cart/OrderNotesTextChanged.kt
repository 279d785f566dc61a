package com.telletro.frontpad.ui.page.order.cart

import androidx.compose.runtime.MutableState

import kotlin.text.take

/**
 * Keeps at most [maxNoteLength] characters in the order notes field.
 */
internal class OrderNotesTextChanged(
    private val maxNoteLength: Int,
    private val noteText: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        // take never throws for lengths past the input; "abcdef" with max 4 keeps "abcd". Pasted
        // text is cut too, not rejected.
        noteText.value = text.take(maxNoteLength)
    }
}
