/*
 * Spec callback that ignores its argument, for callers needing no action.
 */
package com.telletro.frontpad.ui.page.order.goods

import com.telletro.frontpad.data.entity.GoodsSpecInfo

object ItemSpecNoOp : (GoodsSpecInfo) -> Unit {
    override fun invoke(it: GoodsSpecInfo) {
    }
}
