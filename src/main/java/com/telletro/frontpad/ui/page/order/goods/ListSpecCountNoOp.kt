/*
 * Count-change callback that takes a spec and a flag and ignores both.
 */
package com.telletro.frontpad.ui.page.order.goods

import com.telletro.frontpad.data.entity.GoodsSpecInfo

object ListSpecCountNoOp : (GoodsSpecInfo, Boolean) -> Unit {
    override fun invoke(specInfo: GoodsSpecInfo, aug: Boolean) {
    }
}
