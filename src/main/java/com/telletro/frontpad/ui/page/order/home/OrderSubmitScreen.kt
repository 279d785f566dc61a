/*
 * Shows the order-submission phase as a Voyager screen driven by the submitState flow of the
 * shared confirm model. Content collects that state and shows a loading overlay while the order is
 * submitted. On success it shows a page that completes the order; on failure it pops back, and
 * when the order has changed it cancels the order through the order model. System back is consumed
 * for the whole screen. The success page counts down ten seconds and then calls its back-home
 * lambda.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.SubmitState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.SizeSecondaryTitle as sizeSecondaryTitle
import com.telletro.frontpad.ui.widget.SecondaryTitleText
import com.telletro.frontpad.ui.widget.TitleText
import com.telletro.frontpad.ui.widget.WhiteButtonContainer
import com.telletro.frontpad.ui.widget.WidgetLoading
import kotlinx.coroutines.delay

class OrderSubmitScreen : Screen {

    @Composable
    override fun Content() {
        val model = LocalOrderModel.current
        // Taken from SingletonFactory, as OrderPayScreen does, while the order model comes from
        // LocalOrderModel.
        val confirmModel = SingletonFactory.confirmModel
        val submitState by confirmModel.submitState.collectAsState()
        val navigator = LocalNavigator.current

        // Consumes system back presses with no action, so back never leaves the screen during
        // submission.
        BackHandler(true) {}

        when (submitState) {
            SubmitState.SUBMIT_START -> SubmitPage()
            // Both the countdown and the back-home button call completeOrder through this lambda.
            SubmitState.SUBMIT_SUCCESS -> SubmitSuccessPage { model.completeOrder() }
            // Popping once when submission fails returns to the previous screen.
            SubmitState.SUBMIT_FAILED -> {
                LaunchedEffect(submitState) { navigator?.pop() }
            }
            // A changed order cancels it once when the state changes.
            SubmitState.SUBMIT_CHANGE -> LaunchedEffect(submitState) { model.cancelOrder() }
            else -> {}
        }

    }

}

@Composable
internal fun SubmitPage() {
    // Translucent overlay that swallows clicks while the order is submitted
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x44444444))
            .clickable(onClick = {}),
        contentAlignment = Alignment.Center
    ) { WidgetLoading() }
}

/**
 * Success page with a countdown label; the effect is keyed on Unit, so it starts once when the
 * page enters composition and recompositions do not restart it.
 */
@Composable
internal fun SubmitSuccessPage(backHome: () -> Unit = {}) {
    var countDown by remember { mutableIntStateOf(10) }
    // Counts down once per second and goes back home when it reaches zero
    LaunchedEffect(Unit) {
        // Ten ticks take countDown from 10 to 0, and the eleventh calls backHome about 11 seconds
        // after the page appears; the button can call it earlier.
        repeat(11) {
            delay(1000)
            if (countDown == 0) backHome() else countDown--
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .padding(bottom = 100.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.v_ic_correct),
                contentDescription = null,
                modifier = Modifier.size(80.dp)
            )
            TitleText(text = stringResource(R.string.submit_order_success))
            NormalText(
                text = stringResource(R.string.waiting_enjoy_food),
                fontSize = sizeSecondaryTitle
            )
        }
        // The button spans 77% of the width and shows back_home formatted with the seconds left.
        WhiteButtonContainer(
            modifier = Modifier
                .padding(bottom = 30.dp)
                .fillMaxWidth(fraction = 0.77f)
                .align(Alignment.BottomCenter),
            onClick = backHome
        ) {
            SecondaryTitleText(text = stringResource(R.string.back_home, countDown))
        }
    }
}
