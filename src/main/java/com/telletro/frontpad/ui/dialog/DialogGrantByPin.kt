/*
 * Shows a small dialog where the user types a numeric PIN of fixed length to get a permission
 * granted. DialogGrantByPin holds two remembered states, the typed digits and a submitting flag,
 * and draws them as filled or outlined dots above a custom keypad. Each key press appends a digit
 * and calls trySubmitPin, which does nothing until the PIN is full. Once full, it asks MainModel
 * to check the PIN and then the permission. A rejection at either step clears the digits and
 * unlocks the keypad, and success calls onSuccess.
 */
package com.telletro.frontpad.ui.dialog

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evrivex.clientlib.enums.GrantApplyEnum
import com.evrivex.clientlib.enums.UserPermissionEnum
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.MainModel
import com.telletro.frontpad.manager.grants.GrantApplyParam
import com.telletro.frontpad.ui.state.LocalMainModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.util.StringResourceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 权限码校验
 */
@Preview
@Composable
private fun DialogGrantByPinPre() {
    // Preview with a six-digit PIN, a sample permission request and no-op callbacks.
    DialogGrantByPin(6,
        GrantApplyParam(GrantApplyEnum.COMMON, false, UserPermissionEnum.AyceMenuUnlock),
        {}, {})
}

/**
 * The caller owns closing the dialog: onSuccess and onDismiss are only invoked here, and nothing
 * in this function hides the dialog itself.
 */
@Composable
fun DialogGrantByPin(
    pinLength: Int,
    grantApplyParam: GrantApplyParam,
    onDismiss: () -> Unit,
    onSuccess: () -> Unit
) {
    // Holds the digits typed so far and never grows past pinLength, because pinInputAction stops
    // appending once it is full.
    val inputPin = remember { mutableStateOf("") }
    // True from the moment a full PIN is sent until a rejection arrives, and it stays true after
    // success. While true, both typing and deleting are ignored.
    val isSubmitting = remember { mutableStateOf(false) }
    val model = LocalMainModel.current
    val settingsModel = LocalSettingModel.current
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Collected as state so the prompt below is rebuilt in the new language when the app locale
    // changes.
    val appLocale by settingsModel.appLocale.collectAsState()

    BaseComposeDialog(Modifier.width(183.dp).height(188.dp), false, 8.dp, onDismiss) {
        Column(
            Modifier.fillMaxSize().padding(horizontal = 13.dp, vertical = 7.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The weighted spacer pushes the round close button to the right edge. Tapping it
            // calls onDismiss without submitting anything.
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Spacer(Modifier.weight(1f))
                Box(
                    Modifier.Companion
                        .size(10.dp)
                        .background(Color(0xFF8E97AA), CircleShape)
                        .silenceClick(onDismiss),
                    contentAlignment = Alignment.Center
                ) { BoldText(text = "×", color = Color.White, fontSize = 8.sp) }
            }
            // The prompt string is formatted with pinLength, so the required digit count appears
            // in the text.
            BoldText(
                Modifier.padding(top = 2.dp),
                StringResourceUtil.getStringByLocale(context, R.string.pl_input_pin_code, appLocale.locale, pinLength),
                color = Color(0xFF1F2532),
                fontSize = 10.8.sp
            )
            Row(
                modifier = Modifier.padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One dot per required digit, filled for positions already typed. For example,
                // with pinLength 6 and "42" entered, dots 0 and 1 are filled and dots 2 to 5 are
                // outlined.
                repeat(pinLength) { index ->
                    Box(
                        modifier = if (index < inputPin.value.length) {
                            Modifier.size(6.75.dp).background(Color(0xFFD34328), CircleShape)
                        } else {
                            Modifier.size(6.75.dp).border(0.2.dp, Color(0xFF8D95A9), CircleShape)
                        }
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            // trySubmitPin is called after every accepted digit, but it returns early until the
            // length matches. With pinLength 6, only the sixth press starts a check.
            val pinInputAction: (String) -> Unit = { key ->
                if (!isSubmitting.value && inputPin.value.length < pinLength) {
                    inputPin.value += key
                    trySubmitPin(
                        pinLength = pinLength,
                        model = model,
                        isSubmitting = isSubmitting,
                        grantApplyParam = grantApplyParam,
                        scope = scope,
                        onSuccess = onSuccess,
                        context = context,
                        inputPin = inputPin,
                        pin = inputPin.value
                    )
                }
            }

            // Deleting is blocked during a check, so the PIN being verified cannot change
            // underneath it.
            val onDel: () -> Unit = {
                if (!isSubmitting.value && inputPin.value.isNotEmpty()) {
                    inputPin.value = inputPin.value.dropLast(1)
                }
            }
            GrantPinKeyboard(
                onInput = pinInputAction,
                onDel = onDel
            )
        }
    }
}

/**
 * Draws a calculator-style keypad and does no checking itself. Each key only forwards its digit
 * string, or the delete action, to the callbacks.
 */
@Composable
private fun GrantPinKeyboard(
    onInput: (String) -> Unit,
    onDel: () -> Unit,
) {
    val gap = 3.dp
    val keyHeight = 27.dp
    val keyBorder = 0.2.dp
    val keyBorderColor = Color(0xFF8D95A9)
    val keyTextColor = Color(0xFF3A4459)
    val keyShape = RoundedCornerShape(3.dp)

    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(gap),
        horizontalAlignment = Alignment.Start
    ) {
        // Rows run top to bottom as 7-8-9, 4-5-6, 1-2-3, like a calculator or POS pad rather than
        // a phone pad.
        listOf(listOf("7", "8", "9"), listOf("4", "5", "6"), listOf("1", "2", "3")).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(gap),
                verticalAlignment = Alignment.Top
            ) {
                row.forEach { key ->
                    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        Box(
                            Modifier.fillMaxWidth()
                                .height(keyHeight)
                                .border(keyBorder, keyBorderColor, keyShape)
                                .silenceClick { onInput(key) },
                            contentAlignment = Alignment.Center
                        ) { BoldText(text = key, color = keyTextColor, fontSize = 13.5.sp) }
                    }
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(gap),
            verticalAlignment = Alignment.Top
        ) {
            // Zero gets weight 2 and delete gets weight 1, so the bottom row lines up with the
            // three columns above it.
            Box(Modifier.weight(2f), contentAlignment = Alignment.TopStart) {
                Box(
                    Modifier.fillMaxWidth()
                        .height(keyHeight)
                        .border(keyBorder, keyBorderColor, keyShape)
                        .silenceClick { onInput("0") },
                    contentAlignment = Alignment.Center
                ) {
                    BoldText(text = "0", color = keyTextColor, fontSize = 13.5.sp)
                }
            }
            Box(
                modifier = Modifier.weight(1f).height(keyHeight)
                    .border(keyBorder, keyBorderColor, keyShape)
                    .silenceClick(onDel),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.v_ic_keyboard_del),
                    contentDescription = "delete",
                    modifier = Modifier.size(14.dp, 9.dp)
                )
            }
        }
    }
}

/**
 * 校验输入的权限码和选择的权限是否匹配
 */
internal fun trySubmitPin(
    pinLength: Int,
    model: MainModel,
    isSubmitting: MutableState<Boolean>,
    grantApplyParam: GrantApplyParam,
    scope: CoroutineScope,
    onSuccess: () -> Unit,
    context: Context,
    inputPin: MutableState<String>,
    pin: String
) {
    // Guards against a second request while one is in flight, and against submitting before the
    // PIN is complete.
    if (isSubmitting.value || pin.length != pinLength) return
    // Set before the asynchronous check so that any taps arriving meanwhile are ignored by the
    // callers' guards.
    isSubmitting.value = true
    // The PIN is verified first, and only the user it resolves to is then tested against the
    // requested permission.
    model.checkGrantPin(pin) { success, userInfoEntity ->
        if (success) {
            model.checkPermission(userInfoEntity, grantApplyParam) { granted ->
                scope.launch(Dispatchers.Main) {
                    if (granted.isGranted) {
                        // The submitting flag is left true here, so the keypad stays locked after
                        // a grant.
                        onSuccess()
                    } else {
                        // The PIN was valid but lacked the permission, so the input is cleared and
                        // entry unlocked for another try.
                        isSubmitting.value = false
                        inputPin.value = ""
                    }
                }
            }
        } else {
            // A wrong PIN resets the input the same way a denied permission does.
            scope.launch(Dispatchers.Main) {
                isSubmitting.value = false
                inputPin.value = ""
            }
        }
    }
}
