/*
 * Applies a chosen tag to the shared spec state and then closes the bottom sheet.
 */
package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.SpecTagInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SpecTagChangeAction(
    private val scope: CoroutineScope,
    private val goodsSpecInfoState: MutableState<GoodsSpecInfo>,
    private val bottomState: ModalBottomSheetState
) : (SpecTagInfo) -> Unit {
    override fun invoke(newTagInfo: SpecTagInfo) {
        // The state is set synchronously, before the sheet starts hiding. hide() suspends, so it
        // has to be launched in the scope.
        goodsSpecInfoState.value = goodsSpecInfoState.value.updateTagInfo(newTagInfo)

        scope.launch {
            bottomState.hide()
        }
    }
}
