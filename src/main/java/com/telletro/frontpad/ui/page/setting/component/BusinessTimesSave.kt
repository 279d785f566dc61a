/*
 * Sends the edited business time list to the settings model, then runs the dismiss callback, as
 * one no-argument action.
 */
package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.data.entity.BusinessDayVo

internal class BusinessTimesSave(
    private val model: SettingsModel,
    private val businessTimeList: SnapshotStateList<BusinessDayVo>,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        model.updateBusinessTime(businessTimeList)
        // Runs after the update call, so the model has the list before onDismiss fires.
        onDismiss()
    }

}
