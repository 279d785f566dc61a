/*
 * Voyager screen that only renders OrderConfirmPage and holds no state of its own.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen

class OrderConfirmScreen:Screen {

    @Composable
    override fun Content() {
        OrderConfirmPage()
    }

}
