/*
 * Click handler that raises an attribute's count by one and reports the change through onSelect.
 * When adding is disabled, it posts a toast built from maxAttrNum instead.
 */
package com.telletro.frontpad.ui.page.order.spec

import android.content.Context
import com.telletro.frontpad.R
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.data.entity.SpecAttrInfo

internal class AttrInfoIncrementAction(
    private val isAddEnable: Boolean,
    private val attrInfo: SpecAttrInfo,
    private val onSelect: (SpecAttrInfo) -> Unit,
    private val context: Context,
    private val maxAttrNum: Int
) : () -> Unit {
    override fun invoke() {
        // isAddEnable is fixed when the action is created, so a changed limit needs a new action.
        if (isAddEnable) {
            attrInfo.count += 1
            onSelect(attrInfo)
        } else {
            postToastEvent(goodsDetailString(context, R.string.toast_tag_options_full, maxAttrNum))
        }
    }
}
