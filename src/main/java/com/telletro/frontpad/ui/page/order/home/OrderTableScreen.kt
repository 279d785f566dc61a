/*
 * Hosts the table-binding page in a Voyager screen and decides where navigation goes when binding
 * finishes. The constructor flags pick the button label, whether changing to a different table
 * needs confirmation, and which exit the completion callback takes.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.base.route.SecondaryRoute
import com.telletro.frontpad.ui.state.LocalOrderModel

class OrderTableScreen (
    private val fromAd:Boolean=false,
    private val fromOrderHome:Boolean=false,
    private val suppressAyceNoticeOnReturn:Boolean=false) : Screen {
    @Composable
    override fun Content() {
        val nav = LocalNavigator.current
        val viewModel = LocalOrderModel.current
        val onBack: () -> Unit = {
            if (fromOrderHome) {
                // Leaving from order home first discards the unsaved table choice held in the
                // shared order model.
                viewModel.clearBindTableDraft()
            }
            nav?.pop()
        }
        BackHandler(false, onBack)
        BindTablePage(
            onBack = onBack,
            buttonTextRes = if (fromOrderHome) R.string.confirm else R.string.bind_table_next,
            confirmChangeOnDiffTable = fromOrderHome
        ) { updated ->
            if (fromOrderHome) {
                if (suppressAyceNoticeOnReturn) {
                    // Only on the order-home path: flags the model to skip its AYCE notice
                    // auto-popup once.
                    viewModel.markSkipAyceNoticeAutoPopupOnce()
                }
                nav?.pop()
            } else if (updated) {
                // A changed binding outside order home pops back, and a start from an ad then also
                // routes to Home.
                nav?.pop()
                if (fromAd) {
                    RouteModel.navigate(SecondaryRoute.Home)
                }
            } else {
                // No change reported: move on to the guest count, passing fromAd along.
                nav?.push(NumberOfGuestsScreen(fromAd))
            }
        }
    }
}
