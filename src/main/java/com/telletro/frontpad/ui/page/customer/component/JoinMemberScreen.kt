package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator

import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.base.route.OrderScreenRouter
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.state.RegisterType

class JoinMemberScreen : Screen {

    /**
     * Joining starts a login of type PAY, then pushes the login screen. The other path hands the
     * current settings and order mode to the order router.
     */
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        val confirmModel = SingletonFactory.confirmModel
        val settingModel = LocalSettingModel.current
        val settingState = settingModel.settingState.collectAsState()
        val dineMethod = confirmModel.orderModeState.collectAsState()
        val context = LocalContext.current
        // The states are read through .value when the lambda runs, so the router gets the values
        // current at the click, not at composition.
        JoinMemberPage(
            onJoinClick = {
                confirmModel.startLogin(RegisterType.PAY, true)
                navigator?.push(LoginIntegrationScreen())
            },
            onLogoutAndOrder = {
                OrderScreenRouter.navigateFromEnterUserInfo(
                    navigator, context, confirmModel, settingState.value, dineMethod.value
                )
            }
        )
    }

}
