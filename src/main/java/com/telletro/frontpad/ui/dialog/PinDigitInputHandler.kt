/*
 * Appends each tapped digit to the shared PIN state. Once the PIN reaches the required length, it
 * passes the PIN and the grant parameters to trySubmitPin. It shares isSubmitting and inputPin
 * with the backspace, error and result handlers, so input is frozen while a submission is running.
 */
package com.telletro.frontpad.ui.dialog

import android.content.Context

import androidx.compose.runtime.MutableState

import com.telletro.frontpad.control.viewmodel.MainModel
import com.telletro.frontpad.manager.grants.GrantApplyParam

import kotlinx.coroutines.CoroutineScope

class PinDigitInputHandler(
    private val pinLength: Int,
    private val isSubmitting: MutableState<Boolean>,
    private val inputPin: MutableState<String>,
    private val mainModel: MainModel,
    private val grantApplyParam: GrantApplyParam,
    private val scope: CoroutineScope,
    private val onSuccess: () -> Unit,
    private val context: Context
) : (String) -> Unit {
    override fun invoke(num: String) {
        if (isSubmitting.value) {
            return
        }
        // A non-positive length or an already full PIN drops the tap, e.g. with pinLength 4 and
        // "1234" entered, further digits are ignored.
        if (pinLength <= 0 || inputPin.value.length >= pinLength) {
            return
        }
        val pin = inputPin.value + num
        inputPin.value = pin
        // Submit as soon as the last digit has been entered
        if (pin.length == pinLength) {
            trySubmitPin(
                pinLength, mainModel, isSubmitting, grantApplyParam, scope, onSuccess, context, inputPin, pin
            )
        }
    }
}
