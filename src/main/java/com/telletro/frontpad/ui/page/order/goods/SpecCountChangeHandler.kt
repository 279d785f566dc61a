/*
 * Binds one spec to a shared count-change callback, so each call passes that spec along with the
 * Boolean it receives.
 */
package com.telletro.frontpad.ui.page.order.goods

import com.telletro.frontpad.data.entity.GoodsSpecInfo

class SpecCountChangeHandler(
    private val onCountChange: (GoodsSpecInfo, Boolean) -> Unit,
    private val specInfo: GoodsSpecInfo,
) : (Boolean) -> Unit {
    override fun invoke(aug: Boolean) {
        onCountChange.invoke(specInfo, aug)
    }
}
