/*
 * Replaces the tag held in state with the result of updating its count for the given attribute, so
 * each call rebuilds the tag value.
 */
package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.runtime.MutableState
import com.telletro.frontpad.data.entity.SpecAttrInfo
import com.telletro.frontpad.data.entity.SpecTagInfo

private class TagCountUpdate(
    private val tagInfo: MutableState<SpecTagInfo>
) : (SpecAttrInfo) -> Unit {

    override fun invoke(it: SpecAttrInfo) {
        tagInfo.value =
            tagInfo.value.updateCount(it)
    }
}
