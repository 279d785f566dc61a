/*
 * Accepts a GoodsSpecInfo click and ignores it without ever reading the spec.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.data.entity.GoodsSpecInfo

private object OrderHome2PreviewItemClick : (GoodsSpecInfo) -> Unit {
    override fun invoke(specInfo: GoodsSpecInfo) = Unit
}
