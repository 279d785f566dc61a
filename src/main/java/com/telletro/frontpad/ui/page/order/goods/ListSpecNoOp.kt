/*
 * Another spec callback that ignores its argument and has no effect.
 */
package com.telletro.frontpad.ui.page.order.goods

import com.telletro.frontpad.data.entity.GoodsSpecInfo

object ListSpecNoOp : (GoodsSpecInfo) -> Unit {
    override fun invoke(it: GoodsSpecInfo) {
    }
}
