/*
 * Draws the checkout page from confirmModel's orderConfirmInfo: one line per cart item, the notes
 * row, the points and coupon widgets, the subtotal, any discount, tax and the total, each
 * recomposing when that state changes. When the page enters composition it asks orderModel for the
 * checkout upsell menu. A logged-in member whose points setting has not been loaded starts one
 * load of points and coupons. Dialogs for tax detail, member benefits and notes open from local or
 * model flags. Submit launches checkBeforeSubmit on orderModel's viewModelScope. LayoutUpsell
 * lists orderModel's upsell menu, and UpsellGridItem draws one upsell good with its count and spec
 * actions.
 */
package com.telletro.frontpad.ui.page.order.home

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.online.OnlineMealVO
import com.telletro.frontpad.ui.dialog.DialogInputNotes
import com.telletro.frontpad.ui.dialog.DialogPointAndCoupon
import com.telletro.frontpad.ui.dialog.DialogTaxAndFees
import com.telletro.frontpad.ui.page.customer.component.LoginIntegrationScreen
import com.telletro.frontpad.ui.page.order.common.WidgetCouponDiscount
import com.telletro.frontpad.ui.page.order.common.WidgetPointsDiscount
import com.telletro.frontpad.ui.page.order.goods.WidgetUpsellGoodsItem
import com.telletro.frontpad.ui.page.order.spec.GoodsDetailScreen
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.state.RegisterType
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.BackButton
import com.telletro.frontpad.ui.widget.SecondaryTitleText
import com.telletro.frontpad.ui.widget.TitleText
import com.telletro.frontpad.ui.widget.YellowButton
import com.telletro.frontpad.util.PriceStringFormat
import com.telletro.frontpad.util.simplify
import kotlinx.coroutines.launch

/**
 * Passed to orderModel.getUpsellMenu once the page enters composition.
 */
private const val UPSELL_ON_CHECKOUT = 2

/**
 * The order before it is sent: goods, upsell, notes, subtotal, discount, tax and total. Submit
 * offers the upsell screen once, then runs the pre-submit checks.
 */
@Composable
fun OrderConfirmPage() {
    val context = LocalContext.current
    val navigator = LocalNavigator.current
    val orderModel = LocalOrderModel.current
    val settingModel = LocalSettingModel.current
    // Unlike the order and setting models, this model is read from SingletonFactory rather than
    // from a composition local.
    val confirmModel = SingletonFactory.confirmModel
    // settingState, memberInfo and dineMethod are kept as State objects rather than delegated
    // values. Submit passes them whole to checkBeforeSubmit, and the member effect keys on
    // memberInfo.value.
    val settingState = settingModel.settingState.collectAsState()
    val languageState by settingModel.languageState.collectAsState()
    val confirmInfo by confirmModel.orderConfirmInfo.collectAsState()
    val memberInfo = confirmModel.memberInfoState.collectAsState()
    val dineMethod = confirmModel.orderModeState.collectAsState()
    val scope = rememberCoroutineScope()
    // These page-local dialog flags survive recomposition through remember and reset to false when
    // the page leaves composition.
    val showTaxDetail = remember { mutableStateOf(false) }
    val showNotes = remember { mutableStateOf(false) }
    // A new composition starts from what the model has loaded, as the effect below loads it only once.
    val pointsSetting = remember { mutableStateOf(confirmModel.pointsSetting.value) }
    val couponList = remember { mutableStateOf(confirmModel._couponList.value) }
    // Controls whether the benefits dialog below shows; its dismiss clears the flag through
    // orderModel.
    val showMemberBenefits by orderModel.showMemberBenefits.collectAsState()

    // Keyed on Unit, so it runs each time the page enters composition but not on recomposition.
    LaunchedEffect(Unit) {
        orderModel.getUpsellMenu(UPSELL_ON_CHECKOUT)
    }
    // A member's points setting and coupons load once per order, then the member's benefits show.
    LaunchedEffect(memberInfo.value?.id) {
        // The key restarts the effect whenever the member's id changes, logout included, but the
        // load runs only while a member exists and the model's points setting is still null.
        // Example: on login the id turns non-null, the effect restarts, and with no setting loaded
        // yet the update runs.
        if (memberInfo.value != null && confirmModel.pointsSetting.value == null) {
            confirmModel.updatePointsSettingAndCouponList(callback = OrderConfirmHeadLoadedAction(pointsSetting, couponList, orderModel))
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            BackButton(onBack = {})
            Spacer(Modifier.width(12.dp))
            TitleText(text = stringResource(R.string.checkout_order))
        }
        // weight(1f) gives the list all the height the fixed rows leave over, so only the goods
        // scroll while the totals and the button stay in view.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Each line shows the item's name and spec in the current language followed by its
            // count, against its total after discount as formatted by formatWithScale2.
            items(confirmInfo.shoppingCartInfo.goodsInfoList.size) { index ->
                val spec = confirmInfo.shoppingCartInfo.goodsInfoList[index]
                ConfirmLine(
                    label = spec.getNameAndSpec(languageState) + "  x" + spec.count,
                    value = "$" + PriceStringFormat.formatWithScale2(spec.getTotalPriceAfterDiscount().toString())
                )
            }
            item { ComposableSingletonsOrderConfirmScreenKt.lambda1() }
        }
        // A tap anywhere on the row sets showNotes, which opens DialogInputNotes at the end of the
        // page.
        Row(
            modifier = Modifier.fillMaxWidth().silenceClick { showNotes.value = true },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(stringResource(R.string.order_notes), color = Color(0xFF374151), fontSize = 14.sp)
            Spacer(Modifier.width(12.dp))
            // When there are no notes the hint shows in grey instead; either text is cut to one
            // line.
            Text(
                text = confirmInfo.notes.ifEmpty { stringResource(R.string.order_note_brief_hint) },
                color = if (confirmInfo.notes.isEmpty()) Color(0xFF9CA3AF) else Color(0xFF111827),
                fontSize = 14.sp,
                maxLines = 1
            )
        }
        WidgetPointsDiscount(vo = memberInfo.value, orderConfirmInfo = confirmInfo)
        WidgetCouponDiscount(vo = memberInfo.value, orderConfirmInfo = confirmInfo)
        ConfirmLine(stringResource(R.string.subtotal), "$" + confirmInfo.subtotal.simplify())
        // signum hides the line when the discount is zero, so a 0.00 discount shows nothing rather
        // than -$0.
        if (confirmInfo.totalDiscount.signum() > 0) {
            ConfirmLine(stringResource(R.string.order_discount), "-$" + confirmInfo.totalDiscount.simplify())
        }
        // The weighted box pushes the icon to the row's end. The icon's click is given
        // showTaxDetail, the flag that shows DialogTaxAndFees below.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) {
                ConfirmLine(stringResource(R.string.tax), "$" + confirmInfo.calTaxAndFees())
            }
            Image(
                painterResource(R.drawable.ic_tips),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 6.dp)
                    .size(16.dp)
                    .silenceClick(OrderConfirmShowTaxDetailAction(showTaxDetail))
            )
        }
        ConfirmLine(stringResource(R.string.order_total_amount), confirmInfo.getTotalPayAmount())
        YellowButton(
            modifier = Modifier.fillMaxWidth().height(48.dp),
            text = stringResource(R.string.submit_order)
        ) {
            // The upsell screen calls toPay after this page has left the composition, so it runs on the model's scope.
            val toPay: (Boolean) -> Unit = {
                orderModel.viewModelScope.launch {
                    checkBeforeSubmit(orderModel, context, confirmInfo, confirmModel, navigator, settingState, memberInfo, dineMethod)
                }
            }
            // With no navigator the checks start at once with false; otherwise UpsellGate is built
            // with toPay and invoked straight away.
            if (navigator == null) toPay(false) else UpsellGate(orderModel, toPay, navigator)()
        }
    }

    // Dismissing clears the flag, which removes the dialog on the next composition.
    if (showTaxDetail.value) {
        DialogTaxAndFees(confirmInfo) { showTaxDetail.value = false }
    }
    // Shown only while a member is set and showMemberBenefits is true. Its logout starts the login
    // flow with RegisterType.CONFIRM and pushes the login screen when a navigator exists.
    memberInfo.value?.takeIf { showMemberBenefits }?.let { member ->
        DialogPointAndCoupon(member, pointsSetting.value, couponList.value, onDismiss = { orderModel.showMemberBenefits(false) },
            onLogout = {
                confirmModel.startLogin(RegisterType.CONFIRM)
                navigator?.push(LoginIntegrationScreen())
            })
    }
    // Confirm passes the text to confirmModel.updateNotes before closing the dialog.
    if (showNotes.value) {
        DialogInputNotes(
            currentNotes = confirmInfo.notes,
            onDismiss = { showNotes.value = false },
            onConfirm = {
                confirmModel.updateNotes(it)
                showNotes.value = false
            }
        )
    }
}

@Composable
private fun ConfirmLine(label: String, value: String) {
    // The label takes the weighted width and wraps to two lines, so a long name does not push the
    // amount off the right edge.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f), color = Color(0xFF374151), fontSize = 14.sp, maxLines = 2)
        Text(value, color = Color(0xFF111827), fontSize = 14.sp)
    }
}

/**
 * The upsell goods offered on the confirm page, in one row; nothing shows while there are none.
 */
@Composable
fun LayoutUpsell(showTitle: Boolean) {
    val orderModel = LocalOrderModel.current
    val upsellItems = orderModel.upsellMenuState.collectAsState()
    // Returning before any layout leaves no gap while the list is empty. Because the state is
    // collected, the block recomposes and the row appears when items arrive.
    if (upsellItems.value.isEmpty()) return
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (showTitle) {
            SecondaryTitleText(text = stringResource(R.string.want_some_more))
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Each item gets its index together with the model and the State, rather than the item
            // itself.
            items(upsellItems.value.size) { index ->
                LayoutUpsellItem(index, orderModel, upsellItems)
            }
        }
    }
}

// Plus and minus change the cart by the count the model reports; goods with specs open the detail.
@Composable
internal fun UpsellGridItem(vo: OnlineMealVO, model: OrderModel) {
    // currentOrThrow throws when no navigator is provided, whereas OrderConfirmPage handles a null
    // navigator.
    val navigator = LocalNavigator.currentOrThrow
    Box(Modifier.width(160.dp)) {
        // updateUpsellItemCount receives this grid's vo, while the goods from the callback goes to
        // the follow-up action together with the same add flag.
        WidgetUpsellGoodsItem(
            vo,
            onCountChange = { goods, add ->
                model.updateUpsellItemCount(vo, add, OrderConfirmUpsellChangeAction(goods, model, add))
            },
            toPickSpec = { goods ->
                navigator.push(GoodsDetailScreen(model.copyGoodsSpec(goods.goodsSpec, 1), OrderConfirmUpsellSpecAction(model)))
            },
            isDialog = false
        )
    }
}
