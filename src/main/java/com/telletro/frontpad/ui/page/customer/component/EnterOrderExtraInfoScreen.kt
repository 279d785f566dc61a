/*
 * Collects the visitor's name and mobile before an order continues and hands them back to the
 * order flow. EnterOrderExtraInfoScreen reads the confirm model's member cache, login state and
 * order mode, plus the setting model's visitor info types, and feeds them to
 * EnterOrderExtraInfoPage. The page keeps its own edited copy of the cache, validates it on submit
 * and only then calls onConfirm. onConfirm writes trimmed values into the confirm model, then
 * either pushes JoinMemberScreen or calls OrderScreenRouter. LayoutOrderLocator is a separate tag
 * input limited to 10 characters.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.constants.VisitorInfoType
import com.telletro.frontpad.ui.base.route.OrderScreenRouter
import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.data.entity.MemberInfoCache
import com.telletro.frontpad.ui.page.customer.common.RegisterPageContainer
import com.telletro.frontpad.ui.style.LocalColum
import com.telletro.frontpad.ui.style.LocalRow
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.theme.AppTheme
import com.telletro.frontpad.ui.widget.WidgetSelectionInput
import com.telletro.frontpad.ui.widget.WidgetSimpleInput
import com.telletro.frontpad.ui.widget.YellowButton
import com.telletro.frontpad.util.DigitalTools
import com.telletro.frontpad.util.payment1.cardpoint.cardinputdevices.IDTechDeviceManager

class EnterOrderExtraInfoScreen() : Screen{
    @Composable
    override fun Content() {

        // The confirm model is fetched from SingletonFactory on each composition. Its member
        // cache, order mode and login state are read here and updated again in the confirm
        // callback.
        val customerModel = SingletonFactory.getConfirmModel()
        val userInfo by customerModel.memberInfoCacheState.collectAsState()
        val frontpadSetting by SingletonFactory.getSettingModel().settingState.collectAsState()

        val dineMethod by customerModel.orderModeState.collectAsState()

        val navigator = LocalNavigator.current
        val context = LocalContext.current

        // A field is required only when the setting's visitorInfoTypes contains that type. When it
        // contains neither, no inputs are shown and submit passes straight to onConfirm.
        EnterOrderExtraInfoPage(
            userInfo,
            customerModel.isLogin(),
            frontpadSetting.visitorInfoTypes.contains(VisitorInfoType.Name),
            frontpadSetting.visitorInfoTypes.contains(VisitorInfoType.Mobile)
        ) {
            // Only mobile and username are taken from the page's edited cache, both trimmed. This
            // write happens before either navigation branch below.
            customerModel.updateMemberInfoCache {
                copy(mobile = it.mobile.trim(), username = it.username.trim())
            }

            // Guests are offered member registration before continuing when it is enabled
            if (frontpadSetting.memberRegister && !customerModel.isLogin()) {
                navigator?.push(JoinMemberScreen())
                // Returning here skips OrderScreenRouter, so a guest with registration enabled is
                // not routed on from this screen.
                return@EnterOrderExtraInfoPage
            }

            OrderScreenRouter.navigateFromEnterUserInfo(navigator, context, customerModel, frontpadSetting, dineMethod)
        }
    }
}

@Composable
private fun EnterOrderExtraInfoScreenPrev() {
    AppTheme {
        EnterCustomerInfoPagePrev()
    }
}

@Composable
private fun EnterCustomerInfoPagePrev() {
    // Preview with an empty MemberInfoCache and the default flags: not logged in, with name and
    // mobile both required, so both inputs show.
    EnterOrderExtraInfoPage(memberInfo = MemberInfoCache(), onConfirm = { _ -> })
}

@Composable
fun EnterOrderExtraInfoPage(
    memberInfo: MemberInfoCache,
    isLogin: Boolean = false, /** 是否登录，已登录，不需要填顾客信息 */
    requireName: Boolean = true, /** 是否必须选择姓名 */
    requireMobile: Boolean = true, /** 是否必须选择手机号码 */
    onConfirm: (MemberInfoCache) -> Unit, /** 点击提交按钮 */
) {
    // Seeded from memberInfo only on first composition. Because remember has no key, a later
    // memberInfo from the caller does not replace edits made here. Each input callback replaces it
    // with a copy, which triggers recomposition.
    var curCache by remember {
        mutableStateOf(memberInfo)
    } /** 当前缓存，与输入框值双向绑定 */

    RegisterPageContainer(false) {
        Column(
            modifier = Modifier
                .padding(0.dp, 50.dp, 0.dp, 0.dp)
                .fillMaxWidth(0.9f)
                .align(Alignment.TopCenter),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // A logged-in user sees no inputs, and the submit check below returns no error for
                // them, so submit calls onConfirm with the cache as seeded.
                if (!isLogin) {
                    LayoutVisitorInfo(
                        cache = curCache,
                        requireName = requireName,
                        requireMobile = requireMobile,
                        onNameChange = {
                            curCache = curCache.copy(username = it)
                        },
                        onMobileChange = {
                            curCache = curCache.copy(mobile = it)
                        }
                    )
                }

            }

            YellowButton(modifier = Modifier
                .padding(0.dp, 16.dp, 0.dp, 0.dp)
                .fillMaxWidth(), text = stringResource(id = R.string.submit), onClick = {
                val errorToastStringId = when {
                    isLogin -> {
                        null
                    }

                    requireName && TextUtils.isEmpty(curCache.username.trim()) -> {
                        R.string.pi_your_name
                    }

                    // The format check gets the untrimmed username, while the emptiness check
                    // above and the screen's callback use the trimmed one.
                    requireName && !DigitalTools.isNameStringCorrect(curCache.username) -> {
                        R.string.pi_complete_name
                    }

                    requireMobile && TextUtils.isEmpty(curCache.mobile.trim()) -> {
                        R.string.pi_phone_number
                    }

                    requireMobile && !DigitalTools.checkPhone(curCache.mobile.trim()) -> {
                        R.string.pi_correct_mobile
                    }

                    else -> {
                        null
                    }
                }


                if (errorToastStringId != null) {
                    postToastEvent(errorToastStringId)
                } else {
                    // onConfirm receives the cache untrimmed; trimming is done by the callback.
                    onConfirm.invoke(curCache)
                }
            })
        }

    }
}

/** 顾客信息布局 */
@Composable
private fun LayoutVisitorInfo(
    modifier: Modifier = Modifier,
    cache: MemberInfoCache,
    requireName: Boolean, /** 是否必须选择姓名 */
    requireMobile: Boolean, /** 是否必须选择手机号码 */
    onNameChange: (String) -> Unit,
    onMobileChange: (String) -> Unit
) {
    // With neither field required, the whole block is skipped and nothing is laid out.
    if (requireName || requireMobile) {
        LocalColum(modifier = modifier) {
            LocalColum {
            }

            Column(
                modifier = Modifier
                    .padding(0.dp, 24.dp, 0.dp, 0.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                if (requireName) {
                    WidgetSimpleInput(
                        value = cache.username,
                        maxLength = 30,
                        hint = stringResource(id = R.string.pi_your_name),
                        textStyle = TextStyle(
                            color = colorBlack,
                            fontSize = 20.sp,
                            textAlign = TextAlign.Start
                        ),
                        onValueChange = {
                            val newName = DigitalTools.mergeNameString(
                                newString = it,
                                curString = cache.username
                            )
                            onNameChange(newName)
                        })
                }

                if (requireMobile) {
                    // The stored mobile is kept unformatted. It is formatted only for display, and
                    // each edit is turned back into the stored form by parserPhoneNumber.
                    val curPhone = DigitalTools.formatPhoneNumber(cache.mobile)
                    WidgetSelectionInput(
                        modifier = Modifier.padding(0.dp, 10.dp, 0.dp, 0.dp),
                        value = TextFieldValue(
                            text = curPhone,
                            selection = TextRange(curPhone.length)
                        ),
                        hint = stringResource(id = R.string.pi_phone_number),
                        textStyle = TextStyle(
                            color = colorBlack,
                            fontSize = 20.sp,
                            textAlign = TextAlign.Start
                        ),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        onValueChange = {
                            val newPhone = DigitalTools.parserPhoneNumber(it.trim())
                            if (newPhone.length <= 10) {
                                // A parsed value longer than 10 characters is dropped without
                                // calling onMobileChange. cache.mobile then keeps its old value
                                // and the field recomposes showing it, so an 11th digit typed
                                // after 10 is discarded.
                                onMobileChange(newPhone)
                            }
                        })
                }
            }
        }
    }
}

/** 定位工牌布局 */
@Composable
private fun LayoutOrderLocator(
    modifier: Modifier = Modifier,
    requireNumberTag: Boolean, /** 是否需要定位工牌只支持10位长度 */
    value: String, /** 定位工牌值 */
    onValueChange: (String) -> Unit,
) {
    // When requireNumberTag is false, nothing is laid out.
    if (requireNumberTag) {
        Column(
            modifier = modifier
                .padding(0.dp, 24.dp, 0.dp, 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LocalRow {
            }

            WidgetSimpleInput(
                modifier = Modifier
                    .padding(0.dp, 12.dp, 0.dp, 0.dp),
                hint = stringResource(id = R.string.pi_tag_order_locator),
                textStyle = TextStyle(
                    color = colorBlack,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Start
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                value = value,
                onValueChange = {
                    if (!IDTechDeviceManager.isLastInputFromIdTech() && it.length <= 10) {

                        // Reached only when isLastInputFromIdTech is false and the text is at most
                        // 10 characters; any other edit is dropped and the field keeps value. Text
                        // that grew is accepted only if its last character passes
                        // isSimpleNumberAndChar, so when "AB" becomes "AB1", only '1' is checked.
                        // Shorter or equal-length text, such as a deletion, is passed on
                        // unchecked.
                        if (it.length > value.length) {

                            val curChar = it.lastOrNull()

                            if (curChar != null) {

                                if (DigitalTools.isSimpleNumberAndChar(curChar)) {
                                    onValueChange(it)
                                }

                            }

                        } else {

                            onValueChange(it)
                        }
                    }
                })
        }
    }
}
