package com.telletro.frontpad.ui.page.order.goods

import androidx.compose.runtime.Composable

import cafe.adriel.voyager.core.screen.Screen

class UpsellScreen(
    val onToPayClick: (phone: Boolean) -> Unit
) : Screen {

    @Composable
    override fun Content() {
        // The pay callback is passed through unchanged, including its phone flag.
        UpsellContent(onToPayClick)
    }
}
