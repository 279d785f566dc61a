/*
 * Builds the member login and sign-up page in Jetpack Compose, reached as a Voyager screen, and
 * decides where to go after it. LoginIntegrationScreen passes its flags to LoginIntegrationPage.
 * The page reads member info, send-code state and countdown from the shared confirm model, and
 * settings from LocalSettingModel, and recomposes as those flows change. A remembered focus value
 * decides which of the phone or code fields draws the focus border, and it is also handed to the
 * keypad handlers. enterNextPage picks the next route from the model's register type, and
 * WidgetIntegrationInputCode draws the code field with its send or countdown button.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import android.content.Context
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.entity.MemberInfoCache
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.ui.base.route.OrderScreenRouter
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.base.route.SecondaryRoute
import com.telletro.frontpad.ui.page.customer.common.LoginIntegrationPageContainer
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.state.RegisterType
import com.telletro.frontpad.ui.state.SendCodeEnum
import com.telletro.frontpad.ui.style.Size19sp as size19sp
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorGray as colorGray
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.theme.AppTheme
import com.telletro.frontpad.ui.widget.SkipButton
import com.telletro.frontpad.ui.widget.YellowButton
import com.telletro.frontpad.ui.widget.WidgetEditTextNoKB
import com.telletro.frontpad.ui.widget.WidgetKeyboard2
import com.telletro.frontpad.ui.widget.WidgetHintText
import kotlinx.coroutines.flow.update

/**
 * Voyager screen whose isFirstLogin flag becomes the page's isBeforeLogin, which switches the
 * button label and adds the skip button.
 */
class LoginIntegrationScreen(
    val isFirstLogin: Boolean = false,
    val isAutoShowMemberBenefits: Boolean = false
) : Screen {
    @Composable
    override fun Content() {
        LoginIntegrationPage(
            isBeforeLogin = isFirstLogin,
            isAutoShowMemberBenefits = isAutoShowMemberBenefits
        )
    }
}

/**
 * Design-time preview at 1920x1080 with default flags, so it shows the confirm label and no skip
 * button.
 */
@Composable
@Preview(widthDp = 1920, heightDp = 1080)
private fun LoginIntegrationPreview() {
    AppTheme {
        LoginIntegrationPage()
    }
}

private val COLOR_BORDER_FOCUS = colorBlack
/**
 * Light grey border drawn when the code field is not focused.
 */
private val COLOR_BORDER_NORMAL = Color(0xFFC8C8C8)

@Composable
internal fun LoginIntegrationPage(isBeforeLogin: Boolean = false, isAutoShowMemberBenefits: Boolean = false) {
    val context = LocalContext.current
    // model and confirmModel both read the same singleton, so every state collected below comes
    // from one shared instance.
    val model = SingletonFactory.confirmModel
    val confirmModel = SingletonFactory.confirmModel
    val settingModel = LocalSettingModel.current
    // collectAsState turns each flow into Compose state, so the page recomposes when settings,
    // dine method, member info, send-code state or countdown change.
    val settingState = settingModel.settingState.collectAsState()
    val dineMethod = confirmModel.orderModeState.collectAsState()
    val memberInfoState = model.memberInfoCacheState.collectAsState()
    val memberInfo by memberInfoState
    val sendCodeState by model.sendCodeIntegrationState.collectAsState()
    val countDownTime by model.countDownState.collectAsState()

    // Before login the button shows the continue text, otherwise the confirm text.
    val btnTitle = if (isBeforeLogin) R.string.text_continue else R.string.confirm
    var isShowSmsVerificationCode = false

    val navigator = LocalNavigator.currentOrThrow
    // remember keeps the focused field across recompositions and starts on the mobile field; both
    // isFocus flags compare against this one value, so at most one field draws the focus border.
    val focusTypeState = remember { mutableStateOf(FocusType.Mobile) }

    LoginIntegrationPageContainer(
        isBeforeLogin = isBeforeLogin
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .fillMaxHeight()
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) lets the form take the leftover height, keeping the button below it at
            // the bottom of the column.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    NormalText(
                        text = stringResource(id = R.string.login_signup2),
                        textAlign = TextAlign.Center,
                        fontSize = size19sp,
                        maxLines = 2
                    )
                    WidgetInputPhone(
                        modifier = Modifier
                            .silenceClick(FocusMobileOnClick(focusTypeState)),
                        MobileProvider(memberInfoState),
                        isFocus = focusTypeState.value == FocusType.Mobile,
                        onClear = ClearMemberAndSendCode(model, memberInfoState)
                    )
                    // The code field is composed only when the login-captcha setting is on;
                    // otherwise only the mobile field is shown.
                    if (settingState.value.isLoginCaptcha) {
                        // The flag starts false on each composition, so the field appears once the
                        // stored mobile reaches 10 characters, while 9 digits keep it hidden.
                        if (isShowSmsVerificationCode || memberInfo.mobile.length >= 10) {
                            isShowSmsVerificationCode = true
                            // 验证码输入框
                            WidgetIntegrationInputCode(
                                modifier = Modifier
                                    .silenceClick(FocusCodeOnTap(focusTypeState)),
                                VerProvider(memberInfoState),
                                sendCodeState,
                                countDownTime,
                                isFocus = focusTypeState.value == FocusType.Code,
                                onSendCode = SendVerifyCode(model, focusTypeState)
                            )
                        }
                    }
                    // Both keypad handlers get the focus state along with member info and
                    // settings, the same focus value the fields use to pick their border.
                    WidgetKeyboard2(onInput = MemberInputHandler(model, focusTypeState, memberInfoState, settingState),
                        onDel = BackspaceHandler(model, focusTypeState, settingState, memberInfoState)
                    )
                    // 同意条款
                    WidgetAgreements()
                }
            }
            // The action receives the same values enterNextPage takes, passing the collected
            // settings and dine-method State objects rather than snapshots of them.
            YellowButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = btnTitle),
                onClick = LoginOrRegisterAction(model, confirmModel, isBeforeLogin, navigator, context, isAutoShowMemberBenefits, settingState, dineMethod)
            )
            // The spacer and skip button exist only before login.
            if (isBeforeLogin) {
                Spacer(modifier = Modifier.height(5.dp))
                // 跳过按钮
                SkipButton(Modifier.fillMaxWidth(), DismissBenefitsAndGoHome(confirmModel))
            }
        }
    }
}

/**
 * 根据注册类型进入下一页
 */
internal fun enterNextPage(
    model: OrderConfirmModel,
    confirmModel: OrderConfirmModel,
    isBeforeLogin: Boolean,
    navigator: Navigator?,
    context: Context,
    isAutoShowMemberBenefits: Boolean,
    settingState: State<SettingStateVo>,
    dineMethod: State<DineMethod>
) {
    // Register types other than ORDER, CONFIRM and PAY fall through to the empty branch and
    // navigate nowhere.
    when (model.registerType) {
        RegisterType.ORDER, RegisterType.CONFIRM -> {
            // The flag is true when coming from before login or when the caller asked for it; for
            // example isBeforeLogin=false with isAutoShowMemberBenefits=true sets it to true and
            // then pops.
            confirmModel.autoShowMemberBenefits.update {
                isBeforeLogin || isAutoShowMemberBenefits
            }
            if (isBeforeLogin) {
                RouteModel.navigate(SecondaryRoute.Home)
            } else {
                // With a null navigator the pop is skipped and the page stays, though the benefits
                // flag has already been set.
                navigator?.pop()
            }
        }
        RegisterType.PAY -> {
            // The payment flow reads the current settings and dine method at call time and leaves
            // the routing to OrderScreenRouter.
            OrderScreenRouter.navigateFromEnterUserInfo(navigator, context, confirmModel, settingState.value, dineMethod.value)
        }
        else -> {}
    }
}

/**
 * Stateless code field: the caller supplies the code through getCode, along with the send state
 * and countdown, and receives the current code when send is tapped.
 */
@Composable
fun WidgetIntegrationInputCode(
    modifier: Modifier = Modifier,
    getCode: () -> String,
    sendCodeEnum: SendCodeEnum,
    countDownTime: Int,
    isFocus: Boolean = false,
    onSendCode: (String) -> Unit
) {
    // getCode runs during composition, so the shown code is whatever the provider returns on this
    // pass.
    val code = getCode()
    val colorBorder = if (isFocus) COLOR_BORDER_FOCUS else COLOR_BORDER_NORMAL
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .border(1.dp, colorBorder, shape = RoundedCornerShape(8.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.width(52.dp),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.v_ic_message),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                contentScale = ContentScale.FillBounds
            )
        }
        // weight(1F) lets the text area fill the space between the 52dp icon box and the 100dp
        // send box.
        WidgetEditTextNoKB(modifier = Modifier.weight(1F), code, isFocus) {
            // TextUtils.isEmpty is true for null or empty text, so the hint shows until at least
            // one digit is present.
            if (TextUtils.isEmpty(code)) {
                WidgetHintText(text = stringResource(id = R.string.pi_verify_code), contentAlignment = Alignment.CenterStart)
            } else {
                BoldText(text = code,
                    color = colorBlack,
                    fontSize = 20.sp
                )
            }
        }
        // 发送验证码
        val onClick = remember(onSendCode, sendCodeEnum, code) {
            {
                // remember is keyed on onSendCode, sendCodeEnum and code, so the lambda sees
                // current values; a tap sends only in SEND_CODE and does nothing during COUNT_DOWN
                // or any other state.
                if (sendCodeEnum == SendCodeEnum.SEND_CODE) {
                    onSendCode.invoke(code)
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(100.dp)
                .background(
                    color = colorGray,
                    shape = RoundedCornerShape(topEnd = 8.dp, bottomEnd = 8.dp)
                )
                .silenceClick(onClick),
            contentAlignment = Alignment.Center
        ) {
            // SEND_CODE shows the send label, COUNT_DOWN shows the seconds left, such as "30s
            // Resend", and other states leave the clickable box empty.
            when (sendCodeEnum) {
                SendCodeEnum.SEND_CODE -> {
                    Text(text = stringResource(id = R.string.send_verify_code))
                }

                SendCodeEnum.COUNT_DOWN -> {
                    Text(text = "${countDownTime}s Resend")
                }

                else -> {}
            }
        }
    }
}

/**
 * Each reader returns the state's current value; reading it inside composition subscribes the
 * caller to later changes.
 */
internal fun loginIntegrationPageMemberInfo(state: State<MemberInfoCache>) = state.value
internal fun loginIntegrationPageSettingState(state: State<SettingStateVo>) = state.value
internal fun loginIntegrationPageFocusType(state: State<FocusType>) = state.value
/**
 * Writing the remembered focus state recomposes its readers, which moves the focus border to the
 * chosen field.
 */
internal fun setLoginIntegrationPageFocusType(state: MutableState<FocusType>, type: FocusType) {
    state.value = type
}
