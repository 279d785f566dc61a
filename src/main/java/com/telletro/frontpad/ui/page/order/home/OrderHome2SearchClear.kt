/*
 * Empties the search keyword, then releases focus and hides the software keyboard when a
 * controller exists.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

private class OrderHome2SearchClear(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val searchKeyword: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // 清空时同步收起键盘并释放焦点。
        setSearchKeyword(searchKeyword, "")
        focusManager.clearFocus()
        // keyboardController is nullable, and with null only the text and the focus are cleared.
        keyboardController?.hide()
    }
}
