/*
 * Shows a dialog for entering a minimum order amount. The typed text is kept in remembered state
 * and edited through a number-keyboard field. On confirm, the text is checked and normalized
 * before it reaches the caller. The field draws a fixed "$" prefix, and a hint replaces the editor
 * while the text is empty.
 */
package com.telletro.frontpad.ui.dialog

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.ui.style.LocalRow
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.SimpleButtonDialog
import com.telletro.frontpad.ui.style.Size11sp as size11sp
import com.telletro.frontpad.ui.style.Size15sp as size15sp
import com.telletro.frontpad.util.ext.blockInputString
import java.math.BigDecimal

private const val TAG = "DialogInputMinimum"

/**
 * Preview wrapper that shows the dialog pre-filled with "100" on a white full-screen box.
 */
@Composable
private fun DialogInputMinimumPrev() {
    Box(modifier = Modifier.fillMaxSize().background(Color.White), contentAlignment = Alignment.TopStart) {
        DialogInputMinimum(
            value = "100",
            onDismissListener = { },
            onConfirmListener = { },
        )
    }
}

@Composable
fun DialogInputMinimum(
    modifier: Modifier = Modifier,
    value: String,
    onDismissListener: () -> Unit,
    onConfirmListener: (String) -> Unit
) {
    // A stored "0" starts as empty text so the hint shows instead of a zero. Because remember has
    // no key, a later change to value does not reset text already typed.
    val curValue = remember { mutableStateOf(if (value == "0") "" else value) }
    SimpleButtonDialog(
        modifier = modifier.fillMaxWidth(0.7f),
        title = stringResource(R.string.minimum_order_amount),
        onDismiss = onDismissListener,
        onConfirm = {
            if (TextUtils.isEmpty(curValue.value)) {
                // Empty input only raises a toast; the dialog stays open and onConfirmListener is
                // not called.
                postToastEvent(R.string.pi_minimum_amount)
            } else {
                val minimumFee = BigDecimal(curValue.value)
                // Zero and negative amounts are rejected the same way; only strictly positive
                // values pass.
                if (minimumFee <= BigDecimal.ZERO) {
                    postToastEvent(R.string.minimum_amount_less_than_0)
                } else {
                    // stripTrailingZeros alone would turn "100" into 1E+2, so toPlainString gives
                    // "100" back. An input of "12.50" becomes "12.5".
                    val result = minimumFee.stripTrailingZeros().toPlainString()
                    onConfirmListener.invoke(result)
                }
            }
        }
    ) {
        BasicTextField(
            value = curValue.value,
            onValueChange = blockInputString { curValue.value = it },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            decorationBox = { innerTextField ->
                LocalRow {
                    NormalText(
                        modifier = Modifier.width(20.dp),
                        text = "$",
                        color = Color(0xFF797979),
                        fontSize = size15sp
                    )
                    // The hint takes the editor's place while the text is empty, so the inner
                    // field is not composed until the text is non-empty.
                    if (curValue.value.isEmpty()) {
                        NormalText(
                            text = stringResource(R.string.pi_minimum_amount),
                            color = Color(0xFF797979),
                            fontSize = size11sp
                        )
                    } else {
                        innerTextField()
                    }
                }
            }//装饰占位符，基础内核有一部分文字
        )
    }
}
