/*
 * Keypad modes: plain digits, or digits plus a connect action that the caller enables and handles.
 */
package com.telletro.frontpad.ui.widget

sealed class NumericKeypadMode {
    data object DigitsOnly : NumericKeypadMode()

    data class HostConnect(
        val isConnectEnabled: Boolean,
        val onConnect: () -> Unit,
    ) : NumericKeypadMode()
}
