/*
 * Renders one selectable chip per dinner area in a lazy list. The shared areaIndex state decides
 * which chip is highlighted, and a tap moves the selection to a new area.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.evrivex.clientlib.entity.DinnerAreaEntity
import com.evrivex.clientlib.entity.DinnerTableEntity
import com.telletro.frontpad.control.viewmodel.OrderModel

internal class BindTableItemsIndexedContent(
    private val items: List<DinnerAreaEntity>,
    private val areaIndex: MutableIntState,
    private val orderModel: OrderModel,
    private val selectTable: MutableState<DinnerTableEntity?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        val item = items[index]
        val label = item.name

        // Tapping the chip that is already selected does nothing; otherwise the area draft is
        // updated and both the table choice and table draft are cleared, since a table from the
        // previous area no longer applies.
        BindTableChip(
            text = label,
            selected = index == areaIndex.intValue,
            onClick = {
                if (index == areaIndex.intValue) return@BindTableChip
                areaIndex.intValue = index
                orderModel.updateBindAreaDraftId(item.areaId)
                selectTable.value = null
                orderModel.updateBindTableDraft(null)
            }
        )
    }
}
