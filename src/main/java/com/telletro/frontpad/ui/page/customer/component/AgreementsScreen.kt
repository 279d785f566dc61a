package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen

/**
 * Voyager screen that only hosts AgreementsPage, with no arguments or state.
 */
class AgreementsScreen:Screen {
    @Composable
    override fun Content() {
        AgreementsPage()
    }
}
