/*
 * Collects a custom tip amount as text, keeps it shaped like an amount while the user types, and
 * hands a formatted result to the order flow. InputTipPage owns the draft string, which starts at
 * "0", and filters every edit from the OutlinedTextField before accepting it. Nothing reaches the
 * model until the confirm button is pressed. InputTipScreen supplies the confirm callback, which
 * builds new order info with updateCustomTips and stores it with updateTips. checkToPay then
 * decides whether OrderPayScreen is pushed.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.Size19sp as size19sp
import com.telletro.frontpad.ui.widget.BackButton
import com.telletro.frontpad.ui.widget.YellowButton
import com.telletro.frontpad.util.CommonUtil
import com.telletro.frontpad.util.DigitalTools
import com.telletro.frontpad.util.PriceStringFormat
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.payment1.cardpoint.cardinputdevices.IDTechDeviceManager
import java.math.BigDecimal

/**
 * 输入小费界面
 * */
class InputTipScreen : Screen {
    @Composable
    override fun Content() {
        val confirmModel = SingletonFactory.confirmModel
        // Collected so the confirm callback builds on the latest order info at the moment the
        // button is pressed.
        val orderInfo = confirmModel.orderConfirmInfo.collectAsState()
        val navigator = LocalNavigator.current
        val context = LocalContext.current

        InputTipPage {
            // updateCustomTips returns the info to store, and updateTips receives it before
            // checkToPay runs. OrderPayScreen is pushed only if checkToPay calls back.
            val newInfo = orderInfo.value.updateCustomTips(0, it)
            confirmModel.updateTips(newInfo)
            confirmModel.checkToPay(context) {
                navigator?.push(OrderPayScreen())
            }
        }
    }
}

/**
 * Knows nothing of the model: onConfirm receives the formatted tip string, and the caller decides
 * what to do with it.
 */
@Composable
fun InputTipPage(onConfirm: (String) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            BackButton(
                modifier = Modifier.padding(start = 10.dp, top = 27.dp)
            )
        }

        Column(
            modifier = Modifier
                .padding(top = 40.dp)
                .fillMaxSize(0.8f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            NormalText(
                text = stringResource(id = R.string.custom_tip_amount),
                fontSize = size19sp
            )
            // Kept only in this composition and reset to "0" whenever the page is composed anew.
            // It is not seeded from any existing tip.
            var tipMoney by remember { mutableStateOf("0") }
            OutlinedTextField(
                value = tipMoney,
                modifier = Modifier
                    .padding(top = 40.dp)
                    .fillMaxWidth()
                    .height(56.dp),
                textStyle = TextStyle(
                    textAlign = TextAlign.End, fontSize = 20.sp
                ),
                onValueChange = { newInput ->
                    // Keystrokes coming from the IDTech card reader are ignored
                    if (IDTechDeviceManager.isLastInputFromIdTech()) {
                        return@OutlinedTextField;
                    }
                    LocalLog.d("AAAA", "InputTipPage: " + newInput)
                    val isAmountText = newInput.all { DigitalTools.isAmountChar(it) } &&
                            newInput.count { it == '.' } <= 1
                    if (newInput.length <= tipMoney.length) {
                        if (isAmountText) {
                            tipMoney = newInput
                        }
                    } else {
                        // The whole input must be amount characters with at most one point; the
                        // last character then decides the point and decimal rules below.
                        val newChar = newInput.last()
                        if (isAmountText) {
                            val isContainPoint = tipMoney.contains(".")
                            // Once a point exists, growth is accepted only if the added last
                            // character is not another point and the old text has fewer than two
                            // decimals. For example, "1.2" plus "5" gives "1.25", but a further
                            // "3" leaves "1.25".
                            if (isContainPoint) {
                                // Only one point and at most two decimal places
                                val afterPoint = tipMoney.substringAfterLast(".", "")
                                if (newChar != '.' && afterPoint.length < 2) {
                                    tipMoney = newInput
                                }
                            } else {
                                // Without a point, leading zeros are stripped so that the starting
                                // "0" is replaced: "0" plus "5" becomes "05" and then "5".
                                tipMoney = newInput.trimStart('0')
                            }

                            // Typing a point onto "0" gives "0.", which the trim turns into ".";
                            // this step restores it to "0.".
                            if (tipMoney.startsWith('.')) {
                                tipMoney = "0${tipMoney}"
                            }

                            // Typing "0" onto "0" trims "00" to nothing, so the text falls back to
                            // "0".
                            if (tipMoney.isEmpty()) {
                                tipMoney = "0"
                            }
                        }
                    }
                    LocalLog.d("AAAA", "InputTipPage: " + tipMoney)
                },
                prefix = { Text(text = "$") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                shape = RoundedCornerShape(8.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = Color.LightGray,
                    unfocusedBorderColor = Color.LightGray,
                    focusedLeadingIconColor = colorDRed
                )
            )

            YellowButton(
                modifier = Modifier
                    .padding(top = 40.dp)
                    .fillMaxWidth(), text = stringResource(R.string.confirm)
            ) {
                // CommonUtil.checkNull supplies "0" as the default, the text is parsed as a
                // BigDecimal, and its string goes through PriceStringFormat.formatWithScale2. A
                // trailing point such as "3." is valid BigDecimal input, so it still parses.
                val money = PriceStringFormat.formatWithScale2(BigDecimal(CommonUtil.checkNull(tipMoney, "0")).toString());
                onConfirm(money)
            }
        }
    }
}
