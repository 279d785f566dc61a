/*
 * A Voyager screen whose content reads the main model from composition, then renders NavPage.
 */
package com.telletro.frontpad.ui.page.order

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import com.telletro.frontpad.ui.state.LocalMainModel as localMainModel

class OrderNavScreen : Screen {

    @Composable
    override fun Content() {
        val model = localMainModel.current
        NavPage()
    }
}
