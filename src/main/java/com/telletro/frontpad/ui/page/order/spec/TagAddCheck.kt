/*
 * Allows adding only when the tag currently permits it and this attribute is not out of stock; the
 * tag is reread from state on each call.
 */
package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.runtime.MutableState
import com.telletro.frontpad.data.entity.SpecAttrInfo
import com.telletro.frontpad.data.entity.SpecTagInfo

private class TagAddCheck(
    private val attrInfo: SpecAttrInfo,
    private val tagInfo: MutableState<SpecTagInfo>,
) : () -> Boolean {

    override fun invoke(): Boolean {
        return tagInfo.value.isAddAvailable() && !attrInfo.isAttrOutOfStock
    }

}
