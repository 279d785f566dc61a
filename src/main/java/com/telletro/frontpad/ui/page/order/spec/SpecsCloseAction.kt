/*
 * Close handler that hides the modal bottom sheet, launching the suspending hide() in the given
 * scope.
 */
package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SpecsCloseAction(
    private val scope: CoroutineScope,
    private val bottomState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            bottomState.hide()
        }
    }
}
