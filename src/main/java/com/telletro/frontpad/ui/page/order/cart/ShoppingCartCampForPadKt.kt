package com.telletro.frontpad.ui.page.order.cart

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.MainModel
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.ui.dialog.WidgetDialog
import com.telletro.frontpad.ui.state.OrderGoodsState
import com.telletro.frontpad.ui.state.localMainModel
import com.telletro.frontpad.ui.state.localOrderModel
import com.telletro.frontpad.ui.state.localSettingModel
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.NormalButton
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

private val CartRightPanelWidth = 144.dp
@Composable
fun ShoppingCartDetailForPad(
    toPickSpec: (GoodsSpecInfo) -> Unit,
    selectState : OrderGoodsState,
    onTabChange: (OrderGoodsState) -> Unit,
    onCountChange: (GoodsSpecInfo, Add: Boolean) -> Unit,
    hideCart: () -> Unit,
    onSendToKitchen: () -> Unit,
) {
    val orderModel: OrderModel = localOrderModel.current
    val mainModel: MainModel = localMainModel.current
    val settingsModel = localSettingModel.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val confirmModel = SingletonFactory.confirmModel
    val orderConfirmInfo by confirmModel.orderConfirmInfo.collectAsState()
    val settingsInfo by settingsModel.settingState.collectAsState()
    val selectedTable by settingsModel.selectTable.collectAsState()
    val cartInfo by orderModel.shoppingCartInfoState.collectAsState()
    val exitOrder by confirmModel.exitOrder.collectAsState()
    val exitOrderInfo = exitOrder
    // Negative counts are clamped to 0, so a missing or odd placed order reads as "nothing placed
    // yet".
    val persistedMyOrderCount = (exitOrderInfo?.goodsCount ?: 0).coerceAtLeast(0)
    // Dirty means the cart is empty while dishes are already placed; sending is then busy and note
    // editing is off.
    val orderDirty = cartInfo.isEmpty() && persistedMyOrderCount > 0
    val aycePadLastSendEpochMs by orderModel.ayceLastPadSendTimeState.collectAsState()
    val aycePadMealDuration by orderModel.ayceTimeLimitMealDurationState.collectAsState()
    val aycePadConfig by orderModel.ayceConfigState.collectAsState()
    val orderBeanPadForCart by orderModel.orderBeanState.collectAsState()
    // Customer count falls back from the confirm info to the selected table to the order bean,
    // skipping any value of 0 or less, and finally uses 1. For example, confirm 0, table 4 gives
    // 4.
    val aycePadSubmitBlock = buildPadSubmitBlockReason(
        cartInfo,
        aycePadConfig,
        orderConfirmInfo.customerNumber.takeIf { it > 0 }
            ?: selectedTable?.tableCustomerNumber?.takeIf { it > 0 }
            ?: orderBeanPadForCart?.customerNumber?.takeIf { it > 0 }
            ?: 1,
        orderBeanPadForCart,
        aycePadMealDuration,
        aycePadLastSendEpochMs,
    )
    // True when there are new cart lines or placed dishes; false only when both are absent.
    val hasPendingDishes = !(cartInfo.isEmpty() && persistedMyOrderCount <= 0)
    // Busy shows the button in its grey colour and keeps it enabled, yet the click handler still
    // refuses to send.
    val sendBusy = orderDirty || aycePadSubmitBlock != null
    // Sending needs no busy state, no AYCE block and at least one cart line.
    val sendToKitchenEnabled =
        !sendBusy &&
            aycePadSubmitBlock == null &&
            !cartInfo.isEmpty()
    val orderInfo = exitOrder
    val placedNotesRaw = orderInfo?.orderInfoBean?.note?.trim().orEmpty()
    val pendingCartNotesRaw = orderConfirmInfo.notes.trim()
    val currentOrderOrderId = orderInfo?.orderInfoBean?.orderId
    // The edited flag is keyed on the order id and the placed note, so a new order or a changed
    // placed note drops back to showing placed notes.
    val hasEditedNotesOrderForPad = remember(currentOrderOrderId, placedNotesRaw) {
        mutableStateOf(false)
    }
    // Once the user has saved notes, the pending text wins even if blank, so clearing a note is
    // not undone by the placed note showing through.
    val effectiveOrderNotes = when {
        hasEditedNotes(hasEditedNotesOrderForPad) -> pendingCartNotesRaw
        pendingCartNotesRaw.isNotBlank() -> pendingCartNotesRaw
        else -> placedNotesRaw
    }
    val hasOrderNoteContent = placedNotesRaw.isNotBlank() || pendingCartNotesRaw.isNotBlank()
    val orderNotesFooterVisible = hasPendingDishes || hasOrderNoteContent
    // The placed note shows read-only only in the dirty state, when the cart is empty but an order
    // already exists.
    val sentToKitchenSection = orderDirty && placedNotesRaw.isNotBlank()
    val allowPendingOrderNoteEdit =
        settingsInfo.enableNotes &&
            !orderDirty &&
            (hasPendingDishes || hasOrderNoteContent)
    val clearDialogShown = remember { mutableStateOf(false) }
    val disconnectDialogShown = remember { mutableStateOf(false) }
    val orderNotesDialogShown = remember { mutableStateOf(false) }
    // Expansion resets whenever the dirty state or the placed note text changes.
    val isPlacedNotesExpandedForPad = remember(orderDirty, placedNotesRaw) { mutableStateOf(false) }
    val cartListScroll = rememberScrollState()
    // The anchor resets to Int.MAX_VALUE when the order or the number of cart lines changes,
    // because either can move the header. It stays there until the header is laid out again.
    val placedBannerAnchorY = remember(
        orderInfo?.orderInfoBean?.orderId,
        cartInfo.goodsInfoList.size,
    ) { mutableStateOf(Int.MAX_VALUE) }
    // True once the list has scrolled past the "my order" header.
    val cartDetailPresentationCollapsed =
        persistedMyOrderCount > 0 &&
            myOrderAnchorY(placedBannerAnchorY) != Int.MAX_VALUE &&
            cartListScroll.value >= myOrderAnchorY(placedBannerAnchorY)
    // The headline switches to "my order" in the dirty state or once the list scrolls past the
    // placed header.
    val cartHeadlineShowsMyOrder = orderDirty || cartDetailPresentationCollapsed
    val cartTopBarTitle =
        if (!cartHeadlineShowsMyOrder) {
            // A count of 0 falls back to the title without a count.
            orderConfirmInfo.shoppingCartInfo.count.takeIf { it > 0 }?.let {
                cartString(R.string.cart_sidebar_in_cart_with_count, it)
            }
                ?: cartString(R.string.cart_sidebar_in_cart)
        } else {
            cartString(R.string.cart_sidebar_my_order_with_count, persistedMyOrderCount)
        }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x22000000))
    ){
        // The area left of the panel hides the cart when tapped. The end padding keeps that tap
        // area off the panel itself.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(end = CartRightPanelWidth)
                .silenceClick {
                    hideCart()
                }
        )

        Column(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 2.dp, end = 2.dp)
                .width(CartRightPanelWidth)
                .fillMaxHeight()
                .silenceClick {}
                .background(Color.White, RoundedCornerShape(4.dp))
                .padding(6.dp),
        ){
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp),
                verticalAlignment = Alignment.CenterVertically
            ){
                Text(
                    text = cartTopBarTitle,
                    color = Color(0xFF1F2937), fontSize = 8.sp, fontWeight = FontWeight.W600
                )
                HorizontalFill()
                // Clear is offered only for new cart lines, not while the headline shows the
                // placed order.
                if(!cartHeadlineShowsMyOrder && cartInfo.isEmpty().not()){
                    Text(
                        text = cartString(R.string.cart_sidebar_clear),
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFFFDECEC))
                            .padding(horizontal = 6.dp, vertical = 2.dp)
                            .silenceClick { setClearDialogShown(clearDialogShown, true) },
                        color = Color(0xFFDC6955),
                        fontSize = 7.sp
                    )
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ){
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(cartListScroll)
                        .padding(bottom = if (aycePadSubmitBlock != null) 40.dp else 0.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ){
                    // In the dirty state the empty banner is hidden, leaving only the placed-note
                    // footer.
                    val showNewLinesEmptyBanner = cartInfo.isEmpty() && !orderDirty
                    // Smaller top gap when placed dishes are listed below the empty state.
                    if (showNewLinesEmptyBanner) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    top = if (persistedMyOrderCount > 0) 20.dp else 56.dp,
                                    bottom = 8.dp,
                                ),
                            contentAlignment = Alignment.TopCenter,
                        ) {
                            Box(modifier = Modifier.wrapContentHeight()) {
                                LayoutCartEmpty()
                            }
                        }
                    } else {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(3.dp),
                        ) {
                            cartInfo.goodsInfoList.forEach { goods ->
                                CartRightPanelDishItem(
                                    goods,
                                    toPickSpec,
                                    onCountChange,
                                )
                            }
                        }
                    }
                    // Placed dishes render only when the placed count is positive.
                    val placedOrderInfo = exitOrder?.takeIf { persistedMyOrderCount > 0 }
                    placedOrderInfo?.let { exitInfo ->
                        val placedBatches = groupPlacedGoodsByOrderTime(exitInfo)
                        // Placed dishes scroll in the same column as the new cart lines.
                        if (!orderDirty) {
                            Spacer(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 2.dp)
                                    .height(0.5.dp)
                                    .background(Color(0xFFDDE2EA)),
                            )
                        }
                        if (!orderDirty) {
                            // The reported Y is relative to the scroll column. It is compared with
                            // the scroll value to collapse the headline.
                            Row(
                                modifier = Modifier
                                    .padding(top = 2.dp)
                                    .onGloballyPositioned { layoutCoordinates ->
                                        setMyOrderAnchorY(
                                            placedBannerAnchorY,
                                            layoutCoordinates.positionInParent().y.roundToInt(),
                                        )
                                    },
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = cartString(
                                        R.string.cart_sidebar_my_order_with_count,
                                        persistedMyOrderCount,
                                    ),
                                    color = Color(0xFF1F2937),
                                    fontSize = 8.sp,
                                    fontWeight = FontWeight.W600,
                                )
                            }
                        }
                        // One banner per order batch, followed by its dishes.
                        Column(
                            verticalArrangement = Arrangement.spacedBy(3.dp),
                        ) {
                            placedBatches.forEach { batch ->
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clip(RoundedCornerShape(4.dp))
                                        .background(Color(0xFFD8E6FA))
                                        .padding(horizontal = 5.dp, vertical = 3.dp),
                                ) {
                                    // The count is passed twice: once to pick the plural form and
                                    // once as a format argument after the time label.
                                    Text(
                                        text = cartQuantityString(
                                            R.plurals.cart_ordered_at_banner,
                                            batch.totalItems,
                                            batch.timeLabel,
                                            batch.totalItems,
                                        ),
                                        color = Color(0xFF2671D9),
                                        fontSize = 6.5.sp,
                                    )
                                }
                                batch.goodsList.forEach { goods ->
                                    CartRightPanelPlacedItem(goods)
                                }
                            }
                        }
                    }
                }
                // AYCE submit block reason pinned to the bottom of the list.
                aycePadSubmitBlock?.let { block ->
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .shadow(
                                1.dp,
                                RoundedCornerShape(4.dp),
                                ambientColor = Color(0x1A000000),
                                spotColor = Color(0x1A000000),
                            )
                            .padding(start = 4.dp, top = 4.dp, end = 0.dp, bottom = 3.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color.White)
                            .border(0.2.dp, Color(0xFFCBCBCB), RoundedCornerShape(4.dp))
                            .heightIn(min = 28.dp)
                            .padding(horizontal = 7.dp, vertical = 4.5.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = buildAyceBlockReasonAnnotated(block.text),
                                modifier = Modifier.weight(1f),
                                color = Color(0xFF1F242E),
                                fontSize = 6.4.sp,
                                fontWeight = FontWeight.W400,
                                lineHeight = 7.6.sp,
                            )
                            Spacer(Modifier.width(4.dp))
                            Image(
                                painter = painterResource(R.drawable.ic_exclamation_mark),
                                contentDescription = null,
                                modifier = Modifier.size(2.2.dp, 7.dp)
                            )
                        }
                    }
                }
            }
            if(orderNotesFooterVisible){
                // A merged strip is used only for the read-only placed note with no cart lines and
                // no edit allowed.
                val isForPlacedNotesInCart =
                    sentToKitchenSection && !allowPendingOrderNoteEdit && cartInfo.isEmpty()
                val showFooterTopShadow =
                    sentToKitchenSection || allowPendingOrderNoteEdit || !cartInfo.isEmpty()
                if(showFooterTopShadow){
                    Image(
                        painter = painterResource(R.drawable.ic_top_shadow),
                        modifier = Modifier
                            .requiredWidth(CartRightPanelWidth)
                            .graphicsLayer(alpha = 0.8f)
                            .height(1.7.dp),
                        contentDescription = null, contentScale = ContentScale.FillBounds,
                    )
                }
                if(sentToKitchenSection || allowPendingOrderNoteEdit){
                    // The hint is the fallback. The placed note takes priority in the dirty state,
                    // otherwise a non-blank effective note is used.
                    var footerPreview =
                        cartString(R.string.order_note_brief_hint)
                    val placedNotesExpanded = isPlacedNotesExpandedForPad
                    when {
                        sentToKitchenSection -> footerPreview = placedNotesRaw
                        effectiveOrderNotes.isNotBlank() ->
                            footerPreview = effectiveOrderNotes
                    }
                    val maxLines = 1
                    val footerTextColor = when {
                        // Grey marks the hint text; only shown when editable notes are blank.
                        !sentToKitchenSection && effectiveOrderNotes.isBlank() -> Color(0xFF98A2B3)
                        else -> Color(0xFF3A4459)
                    }
                    val showWrappedPlacedNote =
                        sentToKitchenSection && isPlacedNotesExpanded(placedNotesExpanded)
                    val mergedNotesBottomStrip =
                        isForPlacedNotesInCart && showWrappedPlacedNote
                    // The overflow flag resets when the preview text or section changes. It is
                    // then set again from the next text layout.
                    val textOverflow = remember(footerPreview, sentToKitchenSection) {
                        mutableStateOf(false)
                    }
                    // The chevron appears only for placed notes that overflow one line or are
                    // already expanded, so a collapse is still possible.
                    val showPlacedNoteExpandChevron =
                        sentToKitchenSection &&
                            (isPlacedNotesOverflowing(textOverflow) ||
                                isPlacedNotesExpanded(placedNotesExpanded))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(
                                min = if (mergedNotesBottomStrip) {
                                    50.dp
                                } else {
                                    18.dp
                                },
                            )
                            .padding(
                                start = 2.dp,
                                top = if (mergedNotesBottomStrip) {
                                    6.dp
                                } else if (showWrappedPlacedNote) {
                                    4.dp
                                } else {
                                    0.dp
                                },
                                end = 1.dp,
                                bottom = if (mergedNotesBottomStrip) {
                                    6.dp
                                } else if (showWrappedPlacedNote) {
                                    4.dp
                                } else {
                                    0.dp
                                },
                            )
                            .silenceClick {
                                // A tap toggles expansion for an expandable placed note; any other
                                // tap opens the notes dialog.
                                when {
                                    sentToKitchenSection && showPlacedNoteExpandChevron ->
                                        setPlacedNotesExpanded(
                                            placedNotesExpanded,
                                            !isPlacedNotesExpanded(placedNotesExpanded),
                                        )
                                    else -> setOrderNotesDialogShown(orderNotesDialogShown, true)
                                }
                            },
                        verticalAlignment = when {
                            showWrappedPlacedNote -> Alignment.Top
                            else -> Alignment.CenterVertically
                        },
                    ) {
                        if(showWrappedPlacedNote){
                            val placedNoteColor = footerTextColor
                            val styledPlacedNote =
                                buildAnnotatedString {
                                    withStyle(
                                        SpanStyle(
                                            color = placedNoteColor,
                                            fontWeight = FontWeight.W400,
                                        ),
                                    ) { append(cartString(R.string.note) + ": ") }
                                    withStyle(
                                        SpanStyle(
                                            color = placedNoteColor,
                                            fontWeight = FontWeight.W400,
                                        ),
                                    ) { append(footerPreview) }
                                }
                            // Expanded placed notes wrap up to 10 lines instead of the single
                            // collapsed line.
                            Text(
                                text = styledPlacedNote,
                                modifier = Modifier.weight(1f),
                                fontSize = 7.5.sp,
                                lineHeight = 9.sp,
                                maxLines = 10,
                                overflow = TextOverflow.Ellipsis,
                            )
                        } else {
                            Text(
                                text = cartString(R.string.note) + ": " + footerPreview,
                                modifier = Modifier
                                    .weight(1f),
                                color = footerTextColor,
                                fontSize = 7.5.sp,
                                fontWeight = FontWeight.W400,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = maxLines,
                                onTextLayout = { layout ->
                                    setPlacedNotesOverflowing(textOverflow, layout.hasVisualOverflow)
                                },
                            )
                        }
                        Spacer(modifier = Modifier.width(4.dp))
                        when {
                            allowPendingOrderNoteEdit -> {
                                Image(
                                    painter = painterResource(R.drawable.iv_arrow_right),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(end = 2.dp)
                                        .size(8.dp),
                                    colorFilter = ColorFilter.tint(Color(0xFF8D95A9)),
                                )
                            }
                            sentToKitchenSection && showPlacedNoteExpandChevron -> {
                                Image(
                                    painter = painterResource(
                                        if (isPlacedNotesExpanded(placedNotesExpanded)) {
                                            R.drawable.ic_circular_arrow_down
                                        } else {
                                            R.drawable.ic_circular_arrow_right
                                        },
                                    ),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(end = 2.dp)
                                        .size(11.dp),
                                )
                            }
                        }
                    }
                    if(isForPlacedNotesInCart == false){
                        Spacer(
                            Modifier
                                .requiredWidth(CartRightPanelWidth)
                                .height(0.5.dp)
                                .background(Color(0xFFDDE2EA)),
                        )
                    }
                }
                if(cartInfo.isEmpty() ==false){
                    NormalButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 4.dp, top = 6.dp, end = 0.dp)
                            .height(20.dp),
                        color = Color(if (sendBusy) 4293566867L else 4292233773L),
                        shape = RoundedCornerShape(6.dp),
                        enabled = sendToKitchenEnabled || sendBusy,
                        onClick = {
                            if(sendToKitchenEnabled == false)
                                return@NormalButton
                            scope.launch {
                                // Sending runs in the composition scope. The disconnect dialog
                                // state is handed over so a failed connection can raise the
                                // prompt.
                                sendToKitchen(
                                    orderModel = orderModel,
                                    mainModel = mainModel,
                                    context = context,
                                    cartInfo = cartInfo,
                                    disconnectDialogShown = disconnectDialogShown,
                                    onSendToKitchen = onSendToKitchen,
                                )
                            }
                        },
                    ) {
                        Text(
                            text = stringResource(R.string.order_to_kitchen),
                            color = Color.White, fontSize = 8.sp,
                            fontWeight = FontWeight.W600,
                        )
                    }
                }
            }
        }
    }
    if (isClearDialogShown(clearDialogShown)) {
        DialogCartClearConfirm(
            { setClearDialogShown(clearDialogShown, false) },
            { orderModel.clearShoppingCart() },
        )
    }
    if (isDisconnectDialogShown(disconnectDialogShown)) {
        WidgetDialog(
            stringResource(R.string.unconnected_prompt),
            stringResource(R.string.got_it),
            {
                setDisconnectDialogShown(disconnectDialogShown, false)
            },
        )
    }
    // The notes dialog is suppressed in the dirty state even if its flag is still set.
    if (isOrderNotesDialogShown(orderNotesDialogShown) && !orderDirty) {
        DialogCartOrderNotes(
            effectiveOrderNotes,
            { setOrderNotesDialogShown(orderNotesDialogShown, false) },
            { text ->
                setHasEditedNotes(hasEditedNotesOrderForPad, true)
                confirmModel.updateNotes(text)
                setOrderNotesDialogShown(orderNotesDialogShown, false)
            },
        )
    }
}

// ============ Remembered State Accessors ============

private fun hasEditedNotes(state: MutableState<Boolean>): Boolean = state.value

private fun setHasEditedNotes(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun isClearDialogShown(state: MutableState<Boolean>): Boolean = state.value

private fun setClearDialogShown(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun isDisconnectDialogShown(state: MutableState<Boolean>): Boolean = state.value

private fun setDisconnectDialogShown(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun isOrderNotesDialogShown(state: MutableState<Boolean>): Boolean = state.value

private fun setOrderNotesDialogShown(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun isPlacedNotesExpanded(state: MutableState<Boolean>): Boolean = state.value

private fun setPlacedNotesExpanded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** Y of the "my order" header inside the scroll content, Int.MAX_VALUE until laid out */
private fun myOrderAnchorY(state: MutableState<Int>): Int = state.value

private fun setMyOrderAnchorY(state: MutableState<Int>, value: Int) {
    state.value = value
}

private fun isPlacedNotesOverflowing(state: MutableState<Boolean>): Boolean = state.value

private fun setPlacedNotesOverflowing(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
