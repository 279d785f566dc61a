/*
 * Click handler that lowers an attribute's count by one and reports it through onSelect, never
 * going below zero.
 */
package com.telletro.frontpad.ui.page.order.spec

import com.telletro.frontpad.data.entity.SpecAttrInfo

internal class AttrInfoDecrementAction(
    private val attrInfo: SpecAttrInfo,
    private val onSelect: (SpecAttrInfo) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (attrInfo.count > 0) {
            attrInfo.count -= 1
            onSelect(attrInfo)
        }
    }
}
