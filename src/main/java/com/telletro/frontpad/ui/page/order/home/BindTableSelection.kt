/*
 * Resolves a tapped table against freshly refreshed area data, then either applies it directly or,
 * when confirmation is required, compares it with the table currently chosen in settings. Picking
 * the same table clears the draft and completes with false; a different table is parked in
 * pendingChangeTable and the change-table dialog is shown instead of completing.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState

import com.evrivex.clientlib.entity.DinnerTableEntity
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory

internal suspend fun bindTableSelection(
    selectedInCurrentArea: DinnerTableEntity,
    confirmChangeOnDiffTable: Boolean,
    settingsModel: SettingsModel,
    orderModel: OrderModel,
    onComplete: (Boolean) -> Unit,
    applySelectionAndComplete: (DinnerTableEntity) -> Unit,
    pendingChangeTable: MutableState<DinnerTableEntity?>,
    showChangeTableDialog: MutableState<Boolean>,
) {
    val repository = SingletonFactory.getRepository()
    // Suspends until the repository returns reloaded areas; tables are matched by tableId, so the
    // match may come from any area.
    val refreshedAreas = repository.refreshDinnerAreaData()

    // Prefer the freshly loaded instance of the selected table, falling back to the given one.
    val selectedIntableRef = refreshedAreas
        .flatMap { area -> area.tableEntityList.orEmpty() }
        .firstOrNull { table -> table.tableId == selectedInCurrentArea.tableId }
        ?: selectedInCurrentArea

    if (confirmChangeOnDiffTable) {
        val currentTableId = settingsModel.selectTable.value?.tableId
        if (selectedIntableRef.tableId == currentTableId) {
            orderModel.clearBindTableDraft()
            onComplete(false)
        } else {
            pendingChangeTable.value = selectedIntableRef
            showChangeTableDialog.value = true
        }
    } else {
        applySelectionAndComplete(selectedIntableRef)
    }
}
