/*
 * Declares a deprecated screen that only renders the login-register page. Alongside it are
 * one-line extension getters that read the current value of each Compose State the page uses, and
 * one setter that writes the focus type.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cafe.adriel.voyager.core.screen.Screen
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.entity.MemberInfoCache
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.ui.state.SendCodeState

@Deprecated("旧登录页面, 已经过时, 请使用 LoginIntegrationScreen.kt")
class LoginRegisterScreen : Screen {
    @Composable
    override fun Content() {
        LoginRegisterPage()
    }
}

/**
 * Each getter reads State.value, so calling one during composition subscribes that composable to
 * changes in that state.
 */
internal val State<MemberInfoCache>.loginRegisterPageMemberInfo get() = value
internal val State<SendCodeState>.loginRegisterPageSendCodeState get() = value
internal val State<SettingStateVo>.loginRegisterPageSettingState get() = value
internal val State<DineMethod>.loginRegisterPageDineMethod get() = value
internal val State<FocusType>.loginRegisterPageFocusType get() = value
internal fun MutableState<FocusType>.setLoginRegisterPageFocusType(type: FocusType) {
    value = type
}
