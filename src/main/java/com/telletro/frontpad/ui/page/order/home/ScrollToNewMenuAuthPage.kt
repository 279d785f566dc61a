/*
 * Jumps the pager without animation to the page index held in newMenuAuthIndex, and must be called
 * from a coroutine.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

suspend fun scrollToNewMenuAuthPage(
    pagerState: PagerState,
    newMenuAuthIndex: MutableState<Int>
) {
    pagerState.scrollToPage(page = newMenuAuthIndex.value)
}
