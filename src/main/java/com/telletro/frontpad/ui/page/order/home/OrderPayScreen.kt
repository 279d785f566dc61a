/*
 * Renders the payment phase of an order as a Voyager screen driven by the payState flow of the
 * shared confirm model. Content collects that state and picks one page per value: card-swipe
 * progress, partial payment, host reconnect, host disconnect, changed meal, printing or print
 * success. When payment fails it pops back instead. The page composables only draw and report
 * button taps through lambdas, and Content wires those taps to the confirm model, RouteModel, the
 * navigator or the order model's completeOrder. PayingPage also reads the model's swipeStatus flow
 * and the payment device number for its footer, and PrintSuccessPage counts down ten seconds
 * before calling its back-home lambda.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.dialog.WidgetDialog
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.PayState
import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evrivex.clientlib.entity.OrderInfoBean
import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.ui.page.order.common.LayoutPayPage
import com.telletro.frontpad.ui.page.order.common.LayoutPayResult
import com.telletro.frontpad.ui.state.CardSwipeState
import com.telletro.frontpad.ui.style.ColorLRed as colorLRed
import com.telletro.frontpad.ui.style.LoadingHeight as loadingHeight
import com.telletro.frontpad.ui.style.Size21sp as size21sp
import com.telletro.frontpad.ui.style.BBoldText
import com.telletro.frontpad.ui.widget.SecondaryTitleText
import com.telletro.frontpad.ui.widget.TitleText
import com.telletro.frontpad.ui.widget.WhiteButton
import com.telletro.frontpad.ui.widget.WhiteButtonContainer
import com.telletro.frontpad.ui.widget.WidgetLoading
import com.telletro.frontpad.ui.widget.VerticalFill
import com.telletro.frontpad.ui.widget.VerticalMargin
import com.telletro.frontpad.util.payment1.PayCardCommonUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OrderPayScreen : Screen {

    @Composable
    override fun Content() {
        val context = LocalContext.current
        val navigator = LocalNavigator.current
        // Read from SingletonFactory rather than from a composition local, the same way
        // OrderSubmitScreen gets it, so both screens observe confirmModel through the same factory
        // property.
        val confirmModel = SingletonFactory.confirmModel
        val model = LocalOrderModel.current
        // Each new payState value recomposes Content, and the when below chooses the single page
        // shown for that value.
        val payState by confirmModel.payState.collectAsState()

        when (payState) {
            PayState.PAY_START -> PayingPage(confirmModel)
            // A partial payment shows the insufficient-balance page, and tapping OK calls startPay
            // with this context to run the payment again.
            PayState.PAY_PARTIAL -> PayPartialPage {
                confirmModel.startPay(context)
            }

            // A failed payment leaves this screen by popping the navigator; navigator is nullable,
            // so nothing happens when none is provided.
            PayState.PAY_FAILED -> navigator?.pop()
            PayState.PAY_SUBMIT_RETRY -> SubmitOrderRetry()
            // Losing the host shows a failure page whose OK button calls RouteModel.disConnect.
            PayState.PAY_HOST_DISCONNECT -> SubmitOrderFailed {
                RouteModel.disConnect()
            }

            // A changed meal shows its own failure page, and OK pops every screen back to the
            // navigator's root.
            PayState.PAY_MEAL_CHANGE -> OrderedFailedMealNotFound {
                navigator?.popUntilRoot()
            }

            // Both print states share PrintingPage, and passing payState lets it drop the spinner
            // once printing has failed.
            PayState.PAY_PRINT_START, PayState.PAY_PRINT_FAILED -> PrintingPage(payState)
            // orderBean may be null, in which case PrintSuccessPage draws nothing; its back-home
            // action completes the order.
            PayState.PAY_PRINT_SUCCESS -> PrintSuccessPage(
                confirmModel.orderBean
            ) { model.completeOrder() }

            else -> {}
        }

        // Print failure draws the error dialog over PrintingPage, and both dismissing and
        // confirming it complete the order, so the flow ends either way.
        if (payState == PayState.PAY_PRINT_FAILED) {
            WidgetDialog(stringResource(R.string.print_fail), onDismissListener = { model.completeOrder() }) {
                model.completeOrder()
            }
        }

        // An enabled BackHandler with an empty body consumes system back presses, so back does
        // nothing on any of these pages.
        BackHandler(enabled = true) {}
    }

}

private const val TAG = "OrderPayScreen"
/**
 * Vertical gap between the stacked title, picture and loading area on the paying, printing and
 * print-success pages.
 */
private val WIDGET_MARGIN = 40.dp

/**
 * Shows the card-swipe prompt, a card picture and a spinner, with a device-dependent footer laid
 * over the bottom of the full-size Box.
 */
@Composable
fun PayingPage(model: OrderConfirmModel) {
    val navigator = LocalNavigator.current
    val context = LocalContext.current
    // swipeStatus supplies the title: the fixed payment instructions in the Init state, then
    // whatever message the Processing state carries.
    val payStateValue by model.swipeStatus.collectAsState()
    // This when is used as a value with no else branch, so Init and Processing must cover every
    // CardSwipeState; the explicit cast is needed because a local declared with by cannot be
    // smart-cast.
    val text = when (payStateValue) {
        is CardSwipeState.Init -> stringResource(R.string.payment_instructions)
        is CardSwipeState.Processing -> (payStateValue as CardSwipeState.Processing).message
    }
    val scope = rememberCoroutineScope()

    Box(modifier = Modifier.fillMaxSize()) {
        LayoutPayPage {
            // Allows up to four lines of instruction or Processing message.
            TitleText(modifier = Modifier.padding(start = 20.dp, end = 20.dp), text = text, maxLines = 4)
            Spacer(modifier = Modifier.height(WIDGET_MARGIN))
            Image(
                painter = painterResource(R.drawable.v_ic_pay_card),
                modifier = Modifier.size(width = 100.dp, height = 92.dp),
                contentDescription = null
            )
            Spacer(modifier = Modifier.height(WIDGET_MARGIN))
            // The fixed loadingHeight box gives the spinner area the same size as on PrintingPage.
            Box(modifier = Modifier.size(loadingHeight)) {
                WidgetLoading()
            }
        }
        // The footer depends on the number from getPaymentDevice, read again on every
        // recomposition: 1 gets a text hint about going back to the order, 4 gets a Cancel button,
        // and any other value gets no footer.
        if (PayCardCommonUtils.getPaymentDevice(context) == 1) {
            SecondaryTitleText(
                modifier = Modifier
                    .padding(bottom = 30.dp)
                    .align(Alignment.BottomCenter),
                text = stringResource(R.string.press_x_back_order)
            )
        }
        if (PayCardCommonUtils.getPaymentDevice(context) == 4) {
            // Cancel pops this screen off the navigator and returns to whichever screen pushed it.
            WhiteButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 48.dp, end = 48.dp, bottom = 26.dp
                    )
                    .align(Alignment.BottomCenter),
                text = stringResource(id = R.string.cancel)
            ) {
                scope.launch {
                    if (PayCardCommonUtils.getPaymentDevice(context) == 4) {
                    }
                }
                navigator?.pop()
            }
        }
    }
}

/**
 * Payment-failed result for a balance too low to cover the order, with the prompt in colorLRed; OK
 * only calls onConfirm, which Content uses to restart payment.
 */
@Composable
fun PayPartialPage(onConfirm: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LayoutPayResult(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 120.dp),
                icon = R.drawable.v_ic_payment_failed,
                titleText = stringResource(R.string.payment_failed),
                promptText = stringResource(R.string.prompt_not_enough_balance),
                promptTextColor = colorLRed
            )
            VerticalFill()
            WhiteButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 48.dp, end = 48.dp, bottom = 26.dp
                    ),
                text = stringResource(R.string.ok)
            ) {
                onConfirm()
            }
        }
    }

}

/**
 * Reconnect wait page: a spinner using the reconnecting drawable above a message written as a
 * literal in the code rather than read from string resources.
 */
@Composable
fun SubmitOrderRetry() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            WidgetLoading(modifier = Modifier.size(80.dp), R.drawable.v_ic_reconnecting)
            VerticalMargin(28.dp)
            BBoldText(
                text = "Connecting to the host\nplease wait.",
                maxLines = 3,
                textAlign = TextAlign.Center, fontSize = size21sp
            )
        }
    }

}

/**
 * Same layout as PayPartialPage, but with the host-disconnect prompt and no prompt colour
 * argument; OK runs onConfirm, which Content maps to RouteModel.disConnect.
 */
@Composable
fun SubmitOrderFailed(onConfirm: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LayoutPayResult(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 120.dp),
                icon = R.drawable.v_ic_payment_failed,
                titleText = stringResource(R.string.payment_failed),
                promptText = stringResource(id = R.string.prompt_disconnect_host)
            )
            VerticalFill()
            WhiteButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 48.dp, end = 48.dp, bottom = 26.dp
                    ),
                text = stringResource(R.string.ok)
            ) {
                onConfirm()
            }
        }
    }
}


/**
 * Failure page for an order whose meal changed, with its own icon and prompt; OK runs onConfirm,
 * which Content maps to popUntilRoot.
 */
@Composable
fun OrderedFailedMealNotFound(onConfirm: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LayoutPayResult(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 120.dp),
                icon = R.drawable.v_ic_order_meal_not_found,
                titleText = stringResource(R.string.payment_failed),
                promptText = stringResource(id = R.string.prompt_meal_change)
            )
            VerticalFill()
            WhiteButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 48.dp, end = 48.dp, bottom = 26.dp
                    ),
                text = stringResource(R.string.ok)
            ) {
                onConfirm()
            }
        }
    }
}

/**
 * Ticket printing page; state defaults to PAY_PRINT_START, and any other value hides the spinner.
 */
@Composable
fun PrintingPage(state: PayState = PayState.PAY_PRINT_START) {
    LayoutPayPage(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        TitleText(text = stringResource(R.string.ticket_instructions))
        Spacer(modifier = Modifier.height(WIDGET_MARGIN))
        SecondaryTitleText(text = stringResource(R.string.please_wait))
        Spacer(modifier = Modifier.height(WIDGET_MARGIN))
        Image(
            painter = painterResource(R.drawable.ic_print_ticket),
            modifier = Modifier.size(width = 100.dp, height = 92.dp),
            contentDescription = null
        )
        Spacer(modifier = Modifier.height(WIDGET_MARGIN))
        // The box keeps its loadingHeight size even when it is empty, so the layout does not shift
        // when printing fails.
        Box(modifier = Modifier.size(loadingHeight)) {
            if (state == PayState.PAY_PRINT_START) {
                WidgetLoading()
            }
        }
    }
}

/**
 * Shows the thank-you card with the order's locator or pickup number, plus a back-home button
 * labelled with the seconds left.
 */
@Composable
fun PrintSuccessPage(bean: OrderInfoBean?, backHome: () -> Unit = {}) {
    // A null bean returns before any state or effect is set up, so no countdown runs and backHome
    // is never called automatically.
    bean ?: return
    // TextUtils.isEmpty is true for null and for an empty string, so the card number is shown only
    // when it has text; for example, cardNum null and orderNo A12 gives the pickup_number label
    // with A12, and a missing orderNo shows unknown.
    val pair = if (!TextUtils.isEmpty(bean.cardNum))
        R.string.order_locator to bean.cardNum
    else
        R.string.pickup_number to (bean.orderNo ?: "unknown")
    val countDown = remember { mutableIntStateOf(10) }
    // Counts down once per second and returns home after it reaches zero
    LaunchedEffect(bean) {
        // Eleven one-second ticks: the first ten take countDown from 10 to 0, and the eleventh
        // sees 0 and calls backHome, about 11 seconds after the page appears. The effect is keyed
        // on bean, so a different bean restarts the ticks without resetting countDown.
        repeat(11) {
            delay(1000)
            if (countDown.intValue == 0) {
                backHome()
            } else {
                countDown.intValue--
            }
        }
    }

    Box(modifier = Modifier.background(Color.White)) {
        LayoutPayPage(Modifier.fillMaxSize()) {
            TitleText(text = stringResource(R.string.thank_coming))
            Spacer(modifier = Modifier.height(WIDGET_MARGIN))
            // The card spans 77% of the width, matching the back-home button below it.
            Column(
                modifier = Modifier.fillMaxWidth(0.77f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Top half of the card: the stretched card image with the label and number centred
                // over it.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(128.dp)) {
                    Image(
                        painter = painterResource(R.drawable.v_ic_bank_card_top),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(pair.first),
                            fontSize = 20.sp,
                            color = Color.White
                        )
                        // pair.second is non-null on both branches, because isEmpty returned false
                        // only for a non-null cardNum and orderNo falls back to unknown.
                        Text(
                            text = pair.second!!,
                            fontSize = 40.sp,
                            color = Color.White
                        )
                    }
                }
                // The bottom strip of the card carries a success tick and the number instructions.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(61.dp)) {
                    Image(
                        painter = painterResource(R.drawable.v_ic_bank_card_bottom),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(0.8f)
                            .align(Alignment.Center),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_success_white),
                            modifier = Modifier.size(16.dp),
                            contentDescription = null
                        )
                        Spacer(modifier = Modifier.width(5.dp))
                        Text(
                            text = stringResource(R.string.number_instructions),
                            fontSize = 12.sp,
                            color = Color.White
                        )
                    }
                }
            }
        }
        // Tapping runs backHome at once; the label formats back_home with the current countDown,
        // so it shows the seconds left.
        WhiteButtonContainer(
            modifier = Modifier
                .padding(bottom = 30.dp)
                .fillMaxWidth(0.77f)
                .align(Alignment.BottomCenter),
            onClick = backHome
        ) {
            SecondaryTitleText(
                text = stringResource(
                    R.string.back_home,
                    countDown.intValue
                )
            )
        }
    }
}
