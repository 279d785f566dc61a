/*
 * Collects the shop info state and passes its pinCodeLength to DialogInputPin, shown as this
 * screen's whole content. The dialog's first callback pops this screen and its second pushes
 * OrderTableScreen with the same fromAd flag. With no navigator in scope, both callbacks do
 * nothing.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.ui.dialog.DialogInputPin
import com.telletro.frontpad.ui.state.LocalMainModel

class TableEntryPinScreen(private val fromAd: Boolean = false) : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        val mainModel = LocalMainModel.current
        val shopInfo by mainModel.shopInfoState.collectAsState()
        DialogInputPin(shopInfo.pinCodeLength, {
            navigator?.pop()
        }, {
            navigator?.push(OrderTableScreen(fromAd))
        })
    }
}
