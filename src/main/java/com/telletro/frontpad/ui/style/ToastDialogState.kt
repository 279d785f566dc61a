/*
 * State for a dialog that is either hidden or shows a minimum amount held as a String.
 */
package com.telletro.frontpad.ui.style

sealed class ToastDialogState {


    data object Hide : ToastDialogState()
    class MinimumAmount(
        val amount: String
    ) :
        ToastDialogState()
}
