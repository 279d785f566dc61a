/*
 * Shows a dialog that takes a fixed-length numeric PIN from an on-screen keypad and checks it
 * through the main model. Key presses reach onInput, which appends digits and calls tryVerify once
 * pinLength digits are entered. tryVerify sets isSubmitting, which blocks further input, and calls
 * the model's asynchronous checkPin. The result is handled on the main dispatcher, which clears
 * the PIN and then either calls onSuccess or shows an error toast. The row of dots reads inputPin
 * to show progress, and VerifyPinKeyboard only forwards key presses to onInput and onDel.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.state.LocalMainModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.util.StringResourceUtil
import com.telletro.frontpad.util.ext.toastShort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun DialogVerifyPin(
    pinLength: Int,
    onDismiss: () -> Unit,
    onSuccess: () -> Unit
) {
    // Digits entered so far; its length decides how many dots are filled and when verification
    // starts.
    val inputPin = remember { mutableStateOf("") }
    // True while a check is pending; onInput, onDel and tryVerify all return early while it is
    // set, so the PIN cannot change and a second check cannot start.
    val isSubmitting = remember { mutableStateOf(false) }
    val model = LocalMainModel.current
    val settingsModel = LocalSettingModel.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Collected as state so the prompt text recomposes when the app locale changes.
    val appLocaleModel = settingsModel.appLocale.collectAsState()

    fun tryVerify(pin: String) {
        // Runs only for a complete PIN with no check already in flight, so checkPin never receives
        // a partial entry.
        if (isSubmitting.value || pin.length != pinLength) return
        isSubmitting.value = true
        // The callback's result is applied inside a coroutine on Dispatchers.Main in this
        // composition's scope, so the state writes below run on the main thread.
        model.checkPin(pin) { pass ->
            scope.launch(Dispatchers.Main) {
                // Ignore the result if the entered PIN changed meanwhile
                if (inputPin.value != pin) return@launch
                isSubmitting.value = false
                // Both branches clear the input so the dots reset; on failure the user types the
                // whole PIN again after the toast.
                if (pass) {
                    inputPin.value = ""
                    onSuccess()
                } else {
                    inputPin.value = ""
                    context.toastShort(context.getString(R.string.pin_code_error))
                }
            }
        }
    }

    fun onInput(num: String) {
        if (isSubmitting.value) return
        // A zero or negative length accepts no digit, so verification can never start.
        if (pinLength <= 0) return
        // Keeps the entry from growing past pinLength.
        if (inputPin.value.length >= pinLength) return
        inputPin.value += num
        // Checks the length after appending; with pinLength 4 and "123" entered, pressing 4 gives
        // "1234", length 4, and tryVerify("1234") runs.
        if (inputPin.value.length == pinLength) {
            tryVerify(inputPin.value)
        }
    }

    fun onDel() {
        // Deletion is also locked while a check is pending; on an empty entry nothing happens.
        if (isSubmitting.value) return
        if (inputPin.value.isNotEmpty()) {
            inputPin.value = inputPin.value.dropLast(1)
        }
    }

    BaseComposeDialog(
        modifier = Modifier
            .width(183.dp)
            .height(188.dp),
        dismissOutside = false,
        cornerRadius = 8.dp,
        onDismiss = onDismiss
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 13.dp, top = 7.dp, end = 13.dp, bottom = 7.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.weight(1f))
                // Small round × button that calls onDismiss directly; isSubmitting does not block
                // it.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .size(10.dp)
                        .background(color = Color(0xff8E97AA), shape = CircleShape)
                        .silenceClick {
                            onDismiss()
                        }
                ) {
                    BoldText(text = "×", color = Color.White, fontSize = 8f.sp)
                }
            }

            // Prompt text formatted for the collected locale, with pinLength passed as the format
            // argument.
            BoldText(
                modifier = Modifier.padding(top = 2.dp),
                text = StringResourceUtil.getStringByLocale(
                    context,
                    R.string.pl_input_pin_code,
                    appLocaleModel.value.locale,
                    pinLength
                ),
                fontSize = 10.8f.sp,
                color = Color(0xff1F2532)
            )

            Row(
                modifier = Modifier.padding(top = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Draws one dot per PIN position, filled when its index is below the entered
                // length; with pinLength 6 and two digits, the first two are filled and four are
                // outlined.
                for (i in 0 until pinLength) {
                    Box(
                        modifier = if (i < inputPin.value.length) {
                            Modifier
                                .size(6.75.dp)
                                .background(Color(0xffD34328), CircleShape)
                        } else {
                            Modifier
                                .size(6.75.dp)
                                .border(
                                    width = 0.2.dp,
                                    color = Color(0xff8D95A9),
                                    shape = CircleShape
                                )
                        }
                    )
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            VerifyPinKeyboard(
                onInput = ::onInput,
                onDel = ::onDel
            )
        }
    }
}

/**
 * Stateless keypad: each key only reports its digit through onInput or a delete through onDel, and
 * every rule about what to accept lives in the caller.
 */
@Composable
private fun VerifyPinKeyboard(
    onInput: (String) -> Unit,
    onDel: () -> Unit
) {
    val spacing = 3.dp
    val keyHeight = 27.dp
    val borderColor = Color(0xff8D95A9)
    val textColor = Color(0xff3A4459)
    val keyShape = RoundedCornerShape(3.dp)

    // Gives every key the same height and border; the weight splits the row width, so three 1f
    // keys share it equally.
    fun RowScope.buildModifier(weight: Float): Modifier {
        return Modifier
            .weight(weight)
            .height(keyHeight)
            .border(width = 0.2.dp, color = borderColor, shape = keyShape)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        // Digit rows run from top to bottom as 7-8-9, 4-5-6, 1-2-3.
        listOf(
            listOf("7", "8", "9"),
            listOf("4", "5", "6"),
            listOf("1", "2", "3")
        ).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(spacing),
                verticalAlignment = Alignment.Top
            ) {
                row.forEach { key ->
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = buildModifier(1f).silenceClick { onInput(key) }
                    ) {
                        BoldText(text = key, color = textColor, fontSize = 13.5f.sp)
                    }
                }
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.Top
        ) {
            // The zero key has weight 2f, so together with the 1f delete key it fills the same
            // width as the three-key rows above.
            Box(
                contentAlignment = Alignment.Center,
                modifier = buildModifier(2f).silenceClick { onInput("0") }
            ) {
                BoldText(text = "0", color = textColor, fontSize = 13.5f.sp)
            }

            Box(
                contentAlignment = Alignment.Center,
                modifier = buildModifier(1f).silenceClick { onDel() }
            ) {
                // Delete icon at a fixed 14 by 9 dp size, centred in the key.
                Image(
                    painter = painterResource(R.drawable.v_ic_keyboard_del),
                    contentDescription = "delete",
                    modifier = Modifier.size(14.dp, 9.dp)
                )
            }
        }
    }
}
