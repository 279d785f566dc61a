/*
 * Marks the given spec tag as the warning on the goods spec state, then scrolls to that tag. It
 * must run in a coroutine because the scroll animation suspends until it finishes.
 */
package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.SpecTagInfo
import kotlin.math.roundToInt

private class ShowErrorAndScroll(
    private val errorSpecInfo: SpecTagInfo,
    private val scrollState: ScrollState,
    private val goodsSpecInfo: MutableState<GoodsSpecInfo>,
) {

    suspend operator fun invoke() {
        //赋值最后一个规格报错
        goodsSpecInfo.value =
            goodsSpecInfo.value.setWarning(errorSpecInfo)
        //滚动至规格组
        val intPosition = errorSpecInfo.position.top.roundToInt()
        scrollState.animateScrollTo(intPosition)
    }

}
