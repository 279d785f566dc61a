/*
 * Opens the goods detail dialog for a cart spec and, on confirm, replaces that original spec with
 * the confirmed one. The dialog state lives in two MutableStates shared with the dialog host: the
 * confirm callback and the spec being shown.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState

import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.GoodsSpecInfo

internal class OpenGoodsDetailAction(
    private val orderModel: OrderModel,
    private val detailSpecInfo: MutableState<GoodsSpecInfo?>,
    private val detailConfirmAction: MutableState<((GoodsSpecInfo) -> Unit)?>
) : (GoodsSpecInfo) -> Unit {
    override fun invoke(specInfo: GoodsSpecInfo) {
        // The dialog gets a clone to edit, while ReplaceShoppingFromDialogAction keeps the
        // original specInfo as the item to be replaced.
        openGoodsDetailDialog(
            detailSpecInfo = detailSpecInfo,
            detailConfirmAction = detailConfirmAction,
            specInfo = specInfo.clone(),
            confirmAction = ReplaceShoppingFromDialogAction(orderModel, specInfo)
        )
    }
}

// Opens the goods detail dialog on specInfo; confirmAction gets the spec the dialog confirms.
internal fun openGoodsDetailDialog(
    detailSpecInfo: MutableState<GoodsSpecInfo?>,
    detailConfirmAction: MutableState<((GoodsSpecInfo) -> Unit)?>,
    specInfo: GoodsSpecInfo,
    confirmAction: (GoodsSpecInfo) -> Unit,
) {
    // The callback is set before the spec, so once detailSpecInfo turns non-null the matching
    // confirm action is already in place.
    detailConfirmAction.value = confirmAction
    detailSpecInfo.value = specInfo
}
