/*
 * Removes a business day entry from the shared snapshot list, as a plain callback.
 */
package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.telletro.frontpad.data.entity.BusinessDayVo

internal class BusinessTimeRemove(private val businessTimeList: SnapshotStateList<BusinessDayVo>) :
    (BusinessDayVo) -> Unit {
    override fun invoke(vo: BusinessDayVo) {
        // Drops only the first element equal to vo and does nothing when none matches.
        businessTimeList.remove(vo)
    }
}
