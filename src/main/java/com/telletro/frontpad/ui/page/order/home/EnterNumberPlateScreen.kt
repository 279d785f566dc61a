/*
 * Lets the user enter a tag number for the order on an in-app keypad, stores it in the shared
 * confirm model, and moves on to tips or payment. The typed text lives in one remembered string,
 * which starts from the order's current tagNumber. WidgetKeyboard2 adds to or removes from that
 * string, and WidgetInputNumber draws it. On submit a blank value only raises a toast. Otherwise
 * updatePlateNumber runs first, then needSelectTips chooses between SelectTipScreen and a
 * checkToPay call that pushes OrderPayScreen.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import android.text.TextUtils
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.R
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.base.layout.LayoutCommonContainer
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.LocalRow
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.SimpleImage
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorLGray as colorLGray
import com.telletro.frontpad.ui.theme.AppTheme
import com.telletro.frontpad.ui.widget.HorizontalMargin
import com.telletro.frontpad.ui.widget.WidgetEditTextNoKB
import com.telletro.frontpad.ui.widget.WidgetKeyboard2
import com.telletro.frontpad.ui.widget.YellowButton
import com.telletro.frontpad.util.ext.removeLast

/**
 * 输入挂牌名
 * */
class EnterNumberPlateScreen : Screen {
    /**
     * Hands all drawing to EnterNumberPlate, so the screen object itself holds no state.
     */
    @Composable
    override fun Content() {
        EnterNumberPlate()
    }
}

/**
 * Shows the same page content wrapped in AppTheme.
 */
@Preview
@Composable
private fun EnterNumberPlateScreenPre() {
    AppTheme {
        EnterNumberPlate()
    }
}

@Composable
internal fun EnterNumberPlate() {
    val context = LocalContext.current
    val confirmModel = SingletonFactory.confirmModel
    val model = LocalSettingModel.current
    val confirmInfoState = confirmModel.orderConfirmInfo.collectAsState()
    model.settingState.collectAsState()
    confirmModel.memberInfoState.collectAsState()
    val navigator = LocalNavigator.current
    // Seeded once from tagNumber when the page first composes. Later changes to the model's
    // tagNumber do not reset it, and the model sees the typed text again only at submit.
    var number by remember { mutableStateOf(confirmInfoState.value.tagNumber) }
    LayoutCommonContainer(false) {
        Column(
            Modifier.width(290.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BoldText(
                text = stringResource(id = R.string.grab_an_ol_and_enter_number),
                maxLines = 2,
                textAlign = TextAlign.Center,
                fontSize = 21.sp
            )
            SimpleImage(216.dp, R.drawable.v_bg_plate_number)
            LocalRow(
                Modifier.fillMaxWidth()
            ) {
                SimpleImage(15.dp, R.drawable.v_ic_plate_number)
                HorizontalMargin(12.dp)
                // Passes a lambda rather than the string, so the current number is read inside
                // WidgetInputNumber when it composes.
                WidgetInputNumber { number }
            }
            // number changes only in these two callbacks. Once it holds 10 characters, each
            // further key press is dropped until onDel shortens it.
            WidgetKeyboard2(
                Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                itemHeight = 48.dp,
                onInput = {
                    // Input stops at 10 characters
                    if (number.length >= 10) return@WidgetKeyboard2
                    number += it
                },
                onDel = {
                    number = number.removeLast()
                }
            )
            YellowButton(
                Modifier
                    .height(56.dp)
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                stringResource(id = R.string.submit),
                radius = 8.dp
            ) {
                // Whitespace-only input counts as empty and shows the same hint text as the
                // field's placeholder. The value is still stored untrimmed on the next line.
                if (TextUtils.isEmpty(number.trim())) {
                    postToastEvent(R.string.pi_tag_order_locator)
                    return@YellowButton
                }
                confirmModel.updatePlateNumber(number)
                // The model decides whether a tip step comes first. When it does not,
                // OrderPayScreen is pushed only if checkToPay invokes its callback. navigator is
                // nullable, so with no navigator present the push is skipped.
                if (confirmModel.needSelectTips()) {
                    navigator?.push(SelectTipScreen())
                } else {
                    confirmModel.checkToPay(context) {
                        navigator?.push(OrderPayScreen())
                    }
                }
            }
        }
    }
}

/**
 * Draws a 48dp bordered box for the number: the gray placeholder hint when the number is empty,
 * otherwise the number in bold black. The value arrives through a getter called once per
 * composition.
 */
@Composable
internal fun WidgetInputNumber(modifier: Modifier = Modifier, getNumber: () -> String) {
    val number = getNumber()
    Box(
        modifier
            .fillMaxWidth()
            .height(48.dp)
            .border(1.dp, Color(0xFFC8C8C8), RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        WidgetEditTextNoKB(Modifier.align(Alignment.Center), number, true) {
            if (TextUtils.isEmpty(number)) {
                NormalText(
                    text = stringResource(id = R.string.pi_tag_order_locator),
                    color = colorLGray,
                    fontSize = 15.sp
                )
            } else {
                BoldText(
                    text = number,
                    color = colorBlack,
                    fontSize = 15.sp
                )
            }
        }

    }
}
