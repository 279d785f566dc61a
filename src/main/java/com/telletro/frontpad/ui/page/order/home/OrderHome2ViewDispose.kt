/*
 * DisposableEffect result that clears OrderModel's one-time skip of the AYCE notice auto-popup
 * when the effect is disposed.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.DisposableEffectResult
import com.telletro.frontpad.control.viewmodel.OrderModel

private class OrderHome2ViewDispose(
    private val orderModel: OrderModel,
) : DisposableEffectResult {
    override fun dispose() {
        // 离开页面时清除单次跳过标记，下轮进入可再次自动弹出公告。
        orderModel.clearSkipAyceNoticeAutoPopupOnce()
    }
}
