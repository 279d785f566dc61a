/*
 * Draws the app's top-level screen as a full-size white box whose content is chosen by the current
 * top route, switching among the connect, order and setting pages as that route changes.
 */
package com.telletro.frontpad.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.base.route.TopRoute
import com.telletro.frontpad.ui.page.connect.ConnectPage
import com.telletro.frontpad.ui.page.order.OrderPage
import com.telletro.frontpad.ui.page.setting.SettingPage

@Composable
fun MainPage() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White)
    ) {
        // Collecting the route state subscribes this composable to it, so each new route value
        // recomposes it and swaps the page, and a route without a branch here leaves the box
        // empty.
        when (RouteModel.topRouteState.collectAsState().value) {
            TopRoute.Connect -> {
                ConnectPage()
            }

            TopRoute.Order -> {
                OrderPage()
            }

            TopRoute.Setting -> {
                SettingPage()
            }

            else -> {}
        }
    }
}
