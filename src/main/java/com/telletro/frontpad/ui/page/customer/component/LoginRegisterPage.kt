/*
 * Lays out a member sign-in form: a phone field, an optional code field, an on-screen digit
 * keypad, the agreements and a confirm button. Every value comes from the confirm model's flows
 * and the setting model. A local focusType is shared by the fields, their click actions and the
 * keypad actions, and it decides which field draws as focused.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.page.customer.common.RegisterPageContainer
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.WidgetKeyboard2
import com.telletro.frontpad.ui.widget.YellowButton

@Composable
internal fun LoginRegisterPage() {
    val context = LocalContext.current
    val navigator = LocalNavigator.current
    val model = SingletonFactory.confirmModel
    // Each collectAsState recomposes the page on every emission. Four of the states stay State
    // objects and are handed to the actions, while sendCodeEnum and countDownTime are unwrapped by
    // delegation.
    val settingState = LocalSettingModel.current.settingState.collectAsState()
    val dineMethod = model.orderModeState.collectAsState()
    val memberInfo = model.memberInfoCacheState.collectAsState()
    val sendCodeState = model.sendCodeState.collectAsState()
    val sendCodeEnum by model.sendCodeIntegrationState.collectAsState()
    val countDownTime by model.countDownState.collectAsState()
    // Starts on the phone field. Plain remember, unlike rememberSaveable, resets it to Mobile
    // whenever the page leaves composition or the activity is recreated.
    val focusType = remember { mutableStateOf(FocusType.Mobile) }
    RegisterPageContainer {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            WidgetInputPhone(
                modifier = Modifier.silenceClick(SendCodeEnabledFocusMobile(sendCodeState, focusType)),
                MobileOfMemberInfo(memberInfo),
                isFocus = focusType.value == FocusType.Mobile,
                onClear = ClearMobile(model, memberInfo)
            )
            // The code field exists only while isLoginCaptcha is true. Turning the setting off
            // removes the field, but focusType keeps whatever value it held.
            if (settingState.value.isLoginCaptcha) {
                WidgetIntegrationInputCode(
                    modifier = Modifier.silenceClick(FocusCodeAction(focusType)),
                    CodeOfMemberInfo(memberInfo),
                    sendCodeEnum,
                    countDownTime,
                    isFocus = focusType.value == FocusType.Code,
                    onSendCode = SendVerifyCodeAction(model, focusType)
                )
            }
            // Both keypad actions receive the focusType holder rather than its value, so they can
            // read the focus that is current at the key press.
            WidgetKeyboard2(onInput = AppendDigit(model, focusType, memberInfo), onDel = RemoveLastDigit(model, focusType))
            WidgetAgreements()
            YellowButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.confirm),
                onClick = LoginOrRegister(model, navigator, context, model, settingState, dineMethod)
            )
        }
    }
}
