/*
 * Shows the guest-count step of the order flow: the current count, a digits-only keypad and a
 * confirm button, placed between the shared background, top bar and footer. The count is held as a
 * string in local state. It starts from the caller's draft or, when there is no draft, from the
 * customer number already in the shared confirm model. Every keypad change is passed back through
 * onDraftChange. Confirm accepts only 1 to 99: it writes the value to the confirm model and then
 * calls onComplete, and any other value shows a toast instead.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evrivex.clientlib.entity.DinnerTableEntity
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.page.order.common.OrderFlowBackgroundLayer
import com.telletro.frontpad.ui.page.order.common.OrderFlowPoweredByFooter
import com.telletro.frontpad.ui.page.order.common.OrderFlowTopBar
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size13sp as size13sp
import com.telletro.frontpad.ui.style.Size8sp as size8sp
import com.telletro.frontpad.ui.style.Size9sp as size9sp
import com.telletro.frontpad.ui.widget.NumericKeypad
import com.telletro.frontpad.ui.widget.NumericKeypadMode
import com.telletro.frontpad.util.ext.toastShort

/**
 * Appending is allowed only while the string is shorter than this. Every stored value is also
 * capped at GuestMaxValue, so an extra digit folds into the cap: "12" plus "3" gives 123, which is
 * stored as "99".
 */
private val GuestMaxDigits = 3

/** 顾客数最大值 */
private const val GuestMaxValue = 99

/**
 * Accent colour used for the confirm label, the tint behind the count and the dialog's OK button.
 */
private val GuestFlowAccent = Color(0xFFD84E30)

/**
 * Same width as the count display box, so the keypad lines up under it.
 */
private val GuestKeypadMaxWidth = 155.dp
/**
 * Translucent white keys and borders let the background layer show through.
 */
private val GuestKeyGlassBg = Color.White.copy(alpha = 0.15f)
private val GuestKeyGlassBorder = Color.White.copy(alpha = 0.30f)

/**
 * Returns true only when status equals 2 or 3. Every other status value gives false.
 */
internal fun DinnerTableEntity.isOpenedOrHasOrder(): Boolean {
    return status == 2 || status == 3
}

/**
 * The count is seeded from initialDigits and re-seeded whenever that argument changes, which
 * discards anything already typed.
 */
@Composable
fun NumberOfGuestsPage(
    onBack: () -> Unit,
    /** 草稿人数；null 时取订单中已有的就餐人数 */
    initialDigits: String? = null,
    /** 输入变化时回传当前数字；空白状态下输入 0 时回传空串 */
    onDraftChange: (String) -> Unit = {},
    onComplete: (Int) -> Unit
) {
    val settingModel = LocalSettingModel.current


    // remember keeps one reference across recompositions. The same model supplies the starting
    // count and receives the confirmed one.
    val orderConfirmModel = remember { SingletonFactory.confirmModel }
    val context = LocalContext.current
    // An empty string means nothing has been entered yet. The display shows it as "0" and confirm
    // rejects it.
    var digits by remember { mutableStateOf("") }//订单预设就餐人数

    LaunchedEffect(initialDigits) {
        digits = when {
            // With no draft, the order's existing count is clamped to 1..99, so 0 becomes "1" and
            // 150 becomes "99".
            initialDigits == null ->
                orderConfirmModel.orderConfirmInfo.value.customerNumber.coerceIn(1, GuestMaxValue).toString()
            initialDigits.isBlank() -> ""
            else -> {
                // A non-numeric, zero or negative draft resets to empty. A valid one is
                // normalised, so "007" becomes "7" and "250" becomes "99".
                val n = initialDigits.toIntOrNull()
                if (n == null || n <= 0) "" else n.coerceIn(1, GuestMaxValue).toString()
            }
        }
    }
    // System back takes the same route as the top bar's back action.
    BackHandler(onBack = onBack)
    Box(modifier = Modifier.fillMaxSize()) {
        OrderFlowBackgroundLayer()
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            OrderFlowTopBar(title = stringResource(R.string.number_of_guests), onBack = onBack, settingModel)
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                GuestCountDisplay(digits = digits)
                NumericKeypad(
                    modifier = Modifier.widthIn(max = GuestKeypadMaxWidth).padding(top = 9.dp),
                    mode = NumericKeypadMode.DigitsOnly,
                    keyBackgroundColor = GuestKeyGlassBg,
                    keyBorderColor = GuestKeyGlassBorder,
                    keyTextColor = Color.White,
                    onInput = { d ->
                        if (digits.isEmpty() && d == "0") {
                            // A leading zero is not stored, but the caller is still told the draft
                            // is empty.
                            onDraftChange("")
                        } else if (digits.length < GuestMaxDigits) {
                            // Parsing the concatenation gives the new number: "4" plus "5" gives
                            // 45. Input that does not parse is ignored.
                            val next = (digits + d).toIntOrNull()
                            if (next != null && next >= 0) {
                                // Values over the cap are clamped rather than rejected, so "99"
                                // plus "1" (991) stays "99".
                                digits = next.coerceAtMost(GuestMaxValue).toString()
                                onDraftChange(digits)
                            }
                        }
                    },
                    onDel = {
                        if (digits.isNotEmpty()) {
                            // Deleting the last digit returns to the empty state, which displays
                            // "0".
                            digits = digits.dropLast(1)
                            onDraftChange(digits)
                        }
                    }
                )
            }
            // Confirm button. It validates the typed count before anything leaves this page.
            Box(
                modifier = Modifier
                    .width(135.dp)
                    .padding(bottom = 9.dp)
                    .height(22.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color.White)
                    .silenceClick(onClick = {
                        val value = digits.toIntOrNull()
                        if (value == null || value !in 1..GuestMaxValue) {
                            // Empty or out-of-range input shows a toast and returns early, so
                            // neither the model nor onComplete sees the value.
                            context.toastShort(context.getString(R.string.toast_guest_count_invalid))
                            return@silenceClick
                        }
                        orderConfirmModel.updateCustomerNumber(value)
                        onComplete(value)
                    }),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.confirm),
                    color = GuestFlowAccent,
                    fontSize = size8sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            OrderFlowPoweredByFooter()
        }
    }
}

@Composable
private fun GuestCountDisplay(digits: String) {
    // An empty count is displayed as "0" so the box never looks blank.
    val showText = digits.ifEmpty { "0" }
    Box(
        modifier = Modifier
            .width(155.dp)
            .height(27.dp)
            .border(width = 0.2.dp, color = Color.White, shape = RoundedCornerShape(5.dp)),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(1.dp))
                .background(GuestFlowAccent.copy(alpha = 0.42f))
                .padding(horizontal = 1.dp, vertical = 1.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = showText,
                color = Color.White,
                fontSize = size13sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Dialog with a message and an OK button whose label includes countdownSeconds. The number is only
 * displayed here; the caller has to supply each new value. onDismiss is an empty lambda, so
 * dismiss requests reported by BaseComposeDialog do nothing. Both the button and the close icon
 * call onConfirm.
 */
@Composable
internal fun TableOpenedDialog(
    countdownSeconds: Int,
    onConfirm: () -> Unit
) {
    BaseComposeDialog(
        modifier = Modifier.width(171.dp),
        cornerRadius = 6.dp,
        onDismiss = {}
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 18.dp, vertical = 10.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = stringResource(R.string.table_opened_on_station_message),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 16.dp),
                    color = Color(0xFF444B55),
                    fontSize = size9sp,
                    fontWeight = FontWeight.Medium
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(22.5.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(GuestFlowAccent)
                        .silenceClick(onClick = onConfirm),
                    contentAlignment = Alignment.Center
                ) {
                    // The label is the localised OK text with the seconds in brackets, such as "OK
                    // (5)" when countdownSeconds is 5.
                    Text(
                        text = stringResource(R.string.ok) + " ($countdownSeconds)",
                        color = Color.White,
                        fontSize = size9sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            // The close icon is aligned to the top-end corner of the Box and drawn over the
            // column. It triggers the same onConfirm as the button.
            Image(
                painter = painterResource(R.drawable.ic_close_round),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 5.dp, end = 5.dp)
                    .height(10.dp)
                    .width(10.dp)
                    .silenceClick(onClick = onConfirm)
            )
        }
    }
}
