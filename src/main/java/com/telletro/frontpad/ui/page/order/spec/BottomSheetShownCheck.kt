/*
 * Treats a modal bottom sheet as shown in every state except Hidden, so a half-expanded sheet
 * counts as shown.
 */
package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.material.ModalBottomSheetValue

private object BottomSheetShownCheck : (ModalBottomSheetValue) -> Boolean {

    override fun invoke(it: ModalBottomSheetValue): Boolean {
        return it != ModalBottomSheetValue.Hidden
    }
}
