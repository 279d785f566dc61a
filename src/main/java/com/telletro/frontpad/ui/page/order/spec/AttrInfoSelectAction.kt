/*
 * Tap handler for one attribute option. It checks stock first, then whether adding is allowed,
 * then whether the option is single-choice, and takes the first case that applies.
 */
package com.telletro.frontpad.ui.page.order.spec

import android.content.Context
import com.telletro.frontpad.R
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.data.entity.SpecAttrInfo

internal class AttrInfoSelectAction(
    private val isOutOfStock: Boolean,
    private val isAddEnable: Boolean,
    private val isSingle: Boolean,
    private val attrInfo: SpecAttrInfo,
    private val onSelect: (SpecAttrInfo) -> Unit,
    private val context: Context,
    private val maxAttrNum: Int
) : () -> Unit {
    override fun invoke() {
        when {
            // Taps on an out-of-stock option change nothing and never reach onSelect.
            isOutOfStock -> {
                // do nothing
            }
            isAddEnable -> {
                if (isSingle) {
                    // This toggles the value: a count of 0 becomes 1, and a count of 1 becomes 0.
                    attrInfo.count = 1 - attrInfo.count
                } else {
                    attrInfo.count += 1
                }
                onSelect(attrInfo)
            }
            // Even when adding is blocked, a single-choice option already at 1 can still be
            // cleared. Any other tap falls through to the limit toast.
            isSingle && attrInfo.count == 1 -> {
                attrInfo.count = 0
                onSelect(attrInfo)
            }
            else -> {
                postToastEvent(goodsDetailString(context, R.string.toast_tag_options_full, maxAttrNum))
            }
        }
    }
}
