/*
 * Full-screen PIN entry screen. Keypad taps build a local PIN string, capped at pinLength digits,
 * and a row of dots shows how many are typed. Once the string reaches full length, an effect asks
 * the main model to check it. A correct PIN calls onSuccess. A wrong one clears the input and
 * shows a short error toast.
 */
package com.telletro.frontpad.ui.page.order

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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telletro.frontpad.R
import com.telletro.frontpad.ui.page.order.common.OrderFlowBackgroundLayer
import com.telletro.frontpad.ui.page.order.common.OrderFlowPoweredByFooter
import com.telletro.frontpad.ui.page.order.common.OrderFlowTopBar
import com.telletro.frontpad.ui.state.LocalMainModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.NumericKeypad
import com.telletro.frontpad.ui.widget.NumericKeypadMode
import com.telletro.frontpad.util.ext.toastShort

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Translucent white fill and border, passed to the keypad as key background and border colours.
 */
private val PinKeyGlassBg = Color.White.copy(alpha = 0.15f)
private val PinKeyGlassBorder = Color.White.copy(alpha = 0.3f)

@Composable
fun InputPinPage(
    pinLength: Int,
    onDismiss: () -> Unit = {},
    onSuccess: () -> Unit
) {
    // Typed digits as a string. The dots, both keypad callbacks and the check effect all read or
    // write this one state.
    var inputPin by remember { mutableStateOf("") }
    val model = LocalMainModel.current
    val settingModel = LocalSettingModel.current
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // Re-runs whenever the PIN or the expected length changes. With pinLength 4, typing the fourth
    // digit starts exactly one check. Clearing back to "" after a failure starts none, and neither
    // does pinLength 0.
    LaunchedEffect(inputPin, pinLength) {
        if (pinLength > 0 && inputPin.length == pinLength) {
            // Captured so the result callback can tell whether the PIN was edited while the check
            // was running.
            val pinSnapshot = inputPin
            // The callback is relaunched on the Main dispatcher before it reads inputPin or calls
            // onSuccess.
            model.checkPin(pinSnapshot) { ret ->
                scope.launch(Dispatchers.Main) {
                    // Ignore a result for a PIN that has changed since the check started
                    if (inputPin != pinSnapshot) return@launch
                    if (ret) {
                        onSuccess()
                    } else {
                        // Resetting to empty empties every dot, and the user must type the whole
                        // PIN again.
                        inputPin = ""
                        context.toastShort(context.getString(R.string.pin_code_error))
                    }
                }
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .silenceClick { },
    ) {
        OrderFlowBackgroundLayer()

        Column(modifier = Modifier.fillMaxSize()) {
            OrderFlowTopBar(
                title = stringResource(R.string.pl_input_pin_code, pinLength),
                onBack = onDismiss,
                settingModel = settingModel,
            )

            // weight(1f) gives this column all the height between the top bar and the footer, so
            // the dots and keypad sit centred in it.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Read once per recomposition so each dot compares against the same length.
                val pinLen = inputPin.length
                Row(
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // One dot per expected digit, and the first pinLen are solid. With pinLength 6
                    // and "12" typed, two dots are solid and four are outlined.
                    repeat(pinLength) { index ->
                        val filled = index < pinLen
                        Box(
                            modifier = if (filled) {
                                Modifier
                                    .size(6.75.dp)
                                    .background(Color.White, CircleShape)
                            } else {
                                Modifier
                                    .size(6.75.dp)
                                    .border(0.5.dp, Color.White, CircleShape)
                            },
                        )
                    }
                }

                Spacer(Modifier.height(28.dp))
                val keypadWidth = Modifier.widthIn(max = 155.dp)
                // Keyed on pinLength so the cap follows the current length. inputPin is read
                // through the state delegate at call time, so the lambda always sees the current
                // value. Digits tapped after the PIN is full are dropped.
                val onPinDigit: (String) -> Unit = remember(pinLength) {
                    { ch -> if (inputPin.length < pinLength) inputPin += ch }
                }
                // Drops the last digit, and does nothing when the input is already empty.
                val onPinDelete: () -> Unit = remember {
                    { if (inputPin.isNotEmpty()) inputPin = inputPin.substring(0, inputPin.length - 1) }
                }
                // Digits-only keypad, width capped at 155dp.
                NumericKeypad(
                    modifier = keypadWidth,
                    mode = NumericKeypadMode.DigitsOnly,
                    keyBackgroundColor = PinKeyGlassBg,
                    keyBorderColor = PinKeyGlassBorder,
                    keyTextColor = Color.White,
                    onInput = onPinDigit,
                    onDel = onPinDelete,
                )
            }

            // Footer pinned below the weighted middle column.
            OrderFlowPoweredByFooter()
        }
    }
}
