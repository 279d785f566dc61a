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

/**
 * This screen reads the confirm and setting models from SingletonFactory, so entered details
 * persist across screens.
 */
class EnterOrderExtraInfoScreen() : Screen{
    @Composable
    override fun Content() {

        val customerModel = SingletonFactory.getConfirmModel()
        val userInfo by customerModel.memberInfoCacheState.collectAsState()
        val frontpadSetting by SingletonFactory.getSettingModel().settingState.collectAsState()

        val dineMethod by customerModel.orderModeState.collectAsState()

        val navigator = LocalNavigator.current
        val context = LocalContext.current

        EnterOrderExtraInfoPage(
            userInfo,
            customerModel.isLogin(),
            frontpadSetting.visitorInfoTypes.contains(VisitorInfoType.Name),
            frontpadSetting.visitorInfoTypes.contains(VisitorInfoType.Mobile)
        ) {
            // The trimmed mobile and username are saved before either branch, so the registration
            // screen and the order router both see the cleaned values.
            customerModel.updateMemberInfoCache { item ->
                item.copy(mobile = it.mobile.trim(), username = it.username.trim())
            }

            // Guests are offered member registration before continuing when it is enabled
            if (frontpadSetting.memberRegister && !customerModel.isLogin()) {
                navigator?.push(JoinMemberScreen())
                // Returning here keeps the order router from also running, so only one screen is
                // pushed.
                return@EnterOrderExtraInfoPage
            }

            // The order mode was read during composition, so routing uses the value shown when the
            // page was drawn.
            OrderScreenRouter.navigateFromEnterUserInfo(navigator, context, customerModel, frontpadSetting, dineMethod)
        }
    }
}
