/*
 * Forwards each new search text, including an empty one, into searchKeyword via setSearchKeyword.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState

private class OrderHome2SearchChange(
    private val searchKeyword: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(keyword: String) {
        setSearchKeyword(searchKeyword, keyword)
    }
}
