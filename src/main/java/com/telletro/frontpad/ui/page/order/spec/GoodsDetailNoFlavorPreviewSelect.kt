/*
 * Spec-selection callback that ignores its argument and does nothing.
 */
package com.telletro.frontpad.ui.page.order.spec

import com.telletro.frontpad.data.entity.GoodsSpecInfo

internal object GoodsDetailNoFlavorPreviewSelect : (GoodsSpecInfo) -> Unit {
    override fun invoke(it: GoodsSpecInfo) = Unit
}
