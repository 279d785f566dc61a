/*
 * Click callback that does nothing when invoked.
 */
package com.telletro.frontpad.ui.page.order.spec

internal object GoodsDetailNoFlavorPreviewClick : () -> Unit {
    override fun invoke() = Unit
}
