/*
 * Picks what the order area shows: the closed page while the setting model's out-of-business flag
 * is set, otherwise a page chosen by the current secondary route, recomposing when either flow
 * emits.
 */
package com.telletro.frontpad.ui.page.order

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.base.route.SecondaryRoute
import com.telletro.frontpad.ui.state.LocalSettingModel as localSettingModel
import com.telletro.frontpad.util.log.LocalLog

private const val TAG = "OrderPage"

@Composable
fun OrderPage() {
    LocalLog.d(TAG, "OrderPage")
    val settingModel = localSettingModel.current
    val isOutOfBusiness by settingModel.isOutOfBusinessTime.collectAsState()

    if (isOutOfBusiness) {
        OutOfBusinessPage()
    } else {
        val secondaryRoute by RouteModel.secondaryRoute.collectAsState()
        // Routes other than Nav, Ad and Home render nothing here, leaving the area empty.
        when (secondaryRoute) {
            SecondaryRoute.Nav -> {
                OrderNavPage()
            }

            SecondaryRoute.Ad -> {
                OrderAdPage()
            }

            SecondaryRoute.Home -> {
                OrderHomePage()
            }
            else -> {}
        }
    }
}
