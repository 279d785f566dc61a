/*
 * Voyager screen whose content is just the OrderAd composable.
 */
package com.telletro.frontpad.ui.page.order

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen

class OrderScreen : Screen {
    @Composable
    override fun Content() {
        OrderAd()
    }
}
