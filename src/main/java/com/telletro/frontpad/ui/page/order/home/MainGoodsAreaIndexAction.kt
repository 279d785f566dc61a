package com.telletro.frontpad.ui.page.order.home

/**
 * No-op index callback; reported index changes are ignored here.
 */
private object MainGoodsAreaIndexAction : (Int) -> Unit {
    override fun invoke(index: Int) = Unit
}
