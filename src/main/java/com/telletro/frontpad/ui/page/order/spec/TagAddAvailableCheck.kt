/*
 * Defers to the tag's own isAddAvailable, evaluated fresh on every call.
 */
package com.telletro.frontpad.ui.page.order.spec

import com.telletro.frontpad.data.entity.SpecTagInfo

private class TagAddAvailableCheck(
    private val specTagInfo: SpecTagInfo
) : () -> Boolean {
    override fun invoke(): Boolean = specTagInfo.isAddAvailable()
}
