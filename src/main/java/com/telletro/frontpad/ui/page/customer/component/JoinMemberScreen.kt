/*
 * Shows a join-member prompt with the shop's name and two buttons, and wires those buttons to
 * login or to onward order navigation. JoinMemberScreen, a Voyager screen, gathers the confirm
 * model, the settings state and the order mode, then hands two callbacks to JoinMemberPage, which
 * only renders. Join starts a PAY login on the confirm model and then pushes the login screen.
 * Skip hands the current settings and order mode to OrderScreenRouter.navigateFromEnterUserInfo.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.page.customer.common.RegisterPageContainer
import com.telletro.frontpad.ui.state.LocalMainModel
import com.telletro.frontpad.ui.style.BBoldText
import com.telletro.frontpad.ui.style.LocalColum
import com.telletro.frontpad.ui.style.Size21sp as size21sp
import com.telletro.frontpad.ui.theme.AppTheme
import com.telletro.frontpad.ui.widget.WhiteButton
import com.telletro.frontpad.ui.widget.YellowButton

class JoinMemberScreen : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // Taken from SingletonFactory rather than from a composition local like the settings
        // model.
        val confirmModel = SingletonFactory.confirmModel
        val settingModel = LocalSettingModel.current
        // Kept as State objects so the skip callback reads .value at click time, getting the
        // latest settings and order mode rather than values fixed when the lambda was built.
        val settingState = settingModel.settingState.collectAsState()
        val dineMethod = confirmModel.orderModeState.collectAsState()
        val context = LocalContext.current
        // Join calls startLogin before push, so the login is started on the model before
        // LoginIntegrationScreen is shown. If navigator is null, startLogin still runs but no
        // screen is pushed.
        JoinMemberPage(
            onJoin = {
                confirmModel.startLogin(RegisterType.PAY, true)
                navigator?.push(LoginIntegrationScreen())
            },
            onSkip = {
                OrderScreenRouter.navigateFromEnterUserInfo(
                    navigator, context, confirmModel, settingState.value, dineMethod.value
                )
            }
        )
    }

}

/**
 * Preview with no-op callbacks; the empty trailing lambda is onSkip.
 */
@Preview
@Composable
private fun JoinMemberPagePrev() {
    AppTheme {
        JoinMemberPage(onJoin = {}) {

        }
    }
}

/**
 * It reads only the shop info from LocalMainModel and forwards both clicks unchanged to the given
 * callbacks.
 */
@Composable
internal fun JoinMemberPage(onJoin: () -> Unit, onSkip: () -> Unit) {
    val model = LocalMainModel.current

    // Delegated with by, so the page recomposes whenever shopInfoState emits new shop info.
    val shopInfo by model.shopInfoState.collectAsState()

    RegisterPageContainer(false) {
        Box(
            Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            LocalColum(itemPadding = 14.dp) {
                BBoldText(
                    text = stringResource(R.string.join_member_title),
                    fontSize = 29.sp
                )
                // A null shop name shows as empty text.
                BBoldText(
                    text = shopInfo.shopName ?: "",
                    fontSize = size21sp,
                )
                Image(
                    painter = painterResource(R.drawable.mic_member_icon),
                    contentDescription = null,
                    modifier = Modifier.size(250.dp)
                )
                YellowButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.join_member_get),
                    onClick = onJoin
                )
                WhiteButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.join_member_skip),
                    onClick = onSkip
                )
            }
        }
    }
}
