package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen

/**
 * 输入挂牌名
 * */
class EnterNumberPlateScreen : Screen {
    @Composable
    override fun Content() {
        // Content delegates entirely to EnterNumberPlate; this screen holds no state.
        EnterNumberPlate()
    }
}
