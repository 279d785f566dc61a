/*
 * Binds one cart item to a removal callback, as a no-argument action that calls the callback with
 * that item.
 */
package com.telletro.frontpad.ui.dialog

import com.telletro.frontpad.data.entity.GoodsSpecInfo

private class RemoveGoodsAction(
    private val onRemove: (GoodsSpecInfo) -> Unit,
    private val goodsInCart: GoodsSpecInfo
) : () -> Unit {
    override fun invoke() {
        onRemove(goodsInCart)
    }
}
