package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.telletro.frontpad.data.entity.BusinessDayVo

internal class BusinessTimeUpsert(private val businessTimeList: SnapshotStateList<BusinessDayVo>) :
    (BusinessDayVo) -> Unit {
    // Replaces the entry with the same id, or appends it when none exists
    override fun invoke(vo: BusinessDayVo) {
        // Matching is by id only, so an edited entry keeps its position in the list.
        val indexOfFirst = businessTimeList.indexOfFirst { it.id == vo.id }
        if (indexOfFirst >= 0) {
            businessTimeList[indexOfFirst] = vo
        } else {
            businessTimeList.add(vo)
        }
    }
}
