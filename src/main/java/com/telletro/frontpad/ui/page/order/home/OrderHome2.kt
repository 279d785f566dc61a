/*
 * Builds the pad ordering home. OrderHome2 turns model flows into a view of the chosen menu: its
 * categories, and its goods grouped by category and filtered by the trimmed search keyword. It
 * passes this, with its remembered UI states, to OrderHome2ViewContent. Overlays stack in one Box:
 * the cart drawer or the floating cart, the goods detail and spend-free dialogs, and the header
 * PIN, menu lock, menu PIN and quit dialogs, each raised by a state it holds. Header PIN success
 * pushes the table or guest screen, and a granted menu PIN selects that menu and resets search and
 * category. TopBar and HeaderItem draw the header from plain values and callbacks.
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.evrivex.clientlib.entity.DinnerTableEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.evrivex.clientlib.enums.GrantApplyEnum
import com.evrivex.clientlib.enums.UserPermissionEnum
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.Goods
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.manager.grants.GrantApplyParam
import com.telletro.frontpad.ui.dialog.DialogGrantByPin
import com.telletro.frontpad.ui.dialog.DialogInputPin
import com.telletro.frontpad.ui.dialog.DialogMenuLock
import com.telletro.frontpad.ui.dialog.DialogSpendFree
import com.telletro.frontpad.ui.dialog.WidgetDialog
import com.telletro.frontpad.ui.page.order.cart.ShoppingCartDetailForPad
import com.telletro.frontpad.ui.page.order.cart.WidgetShoppingCartForPad
import com.telletro.frontpad.ui.page.order.spec.GoodsDetailDialog
import com.telletro.frontpad.ui.state.LocalMainModel
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.state.OrderGoodsState
import com.telletro.frontpad.ui.state.getBilingualName1Line
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.WidgetSwitchLanguage

/**
 * Plain read and write helpers over Compose state, for callers that hold the State objects; each
 * write recomposes every reader of that state.
 */
internal fun getSettingState(state: State<SettingStateVo>): SettingStateVo = state.value
internal fun getAyceMenuPermissions(state: State<Set<String>?>): Set<String>? = state.value
internal fun setPendingHeaderPinAction(state: MutableState<HeaderPinAction?>, value: HeaderPinAction?) { state.value = value }
internal fun setPendingMenuIndex(state: MutableIntState, value: Int) { state.intValue = value }
internal fun setShowMenuLockDialog(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setShowAyceNoticeDialog(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setSearchKeyword(state: MutableState<String>, value: String) { state.value = value }
internal fun setSelectedMenuIndex(state: MutableIntState, value: Int) { state.intValue = value }
internal fun setSelectedTypeIndex(state: MutableIntState, value: Int) { state.intValue = value }
internal fun setSelectedTypeCategoryId(state: MutableState<String>, value: String) { state.value = value }

// The placed order's count wins, then the table's, then the one entered for the coming order.
internal fun diningPeopleCount(orderInfo: OrderInfoBean?, selectedTable: DinnerTableEntity?, confirmInfoCustomerNumber: Int): Int =
    orderInfo?.customerNumber?.takeIf { it > 0 }
        ?: selectedTable?.tableCustomerNumber?.takeIf { it > 0 }
        ?: confirmInfoCustomerNumber

/**
 * Text form of diningPeopleCount. A placed order with 0 guests is skipped, so a table of 4 gives
 * "4"; with no order and no table, an entered count of 2 gives "2".
 */
internal fun diningPeopleDisplayText(orderInfo: OrderInfoBean?, selectedTable: DinnerTableEntity?, confirmInfoCustomerNumber: Int): String =
    diningPeopleCount(orderInfo, selectedTable, confirmInfoCustomerNumber).toString()

/**
 * The pad's order home: menus, categories and goods with the cart drawer, the goods detail dialog
 * and the PIN dialogs of the header and of locked menus. onClick(replace) opens the confirm screen.
 */
@Composable
fun OrderHome2(settingState: SettingStateVo, onClick: (Boolean) -> Unit) {
    val context = LocalContext.current
    val navigator = LocalNavigator.currentOrThrow
    val settingModel = LocalSettingModel.current
    val orderModel = LocalOrderModel.current
    val mainModel = LocalMainModel.current
    // Read from SingletonFactory, the same source OrderConfirmPage uses.
    val confirmModel = SingletonFactory.confirmModel
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    val settingStateHolder = settingModel.settingState.collectAsState()
    val languageState = settingModel.languageState.collectAsState()
    val selectTable = settingModel.selectTable.collectAsState()
    val homeData by orderModel.orderHomeDataState.collectAsState()
    val menuWrapper by orderModel.menuWrapperState.collectAsState()
    val cartInfo by orderModel.shoppingCartInfoState.collectAsState()
    val showCartDetail by orderModel.showCartDetail.collectAsState()
    // The states not delegated are passed on as holders to OrderHome2ViewContent, which reads
    // their values where it draws them.
    val orderBean = orderModel.orderBeanState.collectAsState()
    val orderConfirmInfo = confirmModel.orderConfirmInfo.collectAsState()
    val mealDurationTime = orderModel.ayceTimeLimitMealDurationState.collectAsState()
    val happyHours = orderModel.happyHoursAvailableListState.collectAsState()
    val ayceMenuPermissions = orderModel.aycehasPinAuthorityMenuPermissionState.collectAsState()
    val ayceConfig = orderModel.ayceConfigState.collectAsState()
    val shopInfo by mainModel.shopInfoState.collectAsState()

    val searchKeyword = remember { mutableStateOf("") }
    val selectedMenuIndex = remember { SelectedMenuIndexState() }
    val selectedTypeIndex = remember { SelectedTypeIndexState() }
    val selectedTypeCategoryId = remember { SelectedTypeCategoryIdState() }
    val searchRememberedCategoryId = remember { SearchRememberedCategoryIdState() }
    // -1 means no menu waits for a PIN; getOrNull(-1) is null, so the menu PIN dialog stays
    // hidden.
    val pendingMenuIndex = remember { mutableIntStateOf(-1) }
    val showMenuLockDialog = remember { mutableStateOf(false) }
    val showMenuPinDialog = remember { mutableStateOf(false) }
    val showQuitDialog = remember { mutableStateOf(false) }
    // A non-null action raises DialogInputPin and chooses the screen pushed after the PIN.
    val pendingHeaderPinAction = remember { mutableStateOf<HeaderPinAction?>(null) }
    val showAyceNoticeDialog = remember { AyceNoticeHandledState() }
    // One tab state shared by the cart drawer and the floating cart, starting at ADD.
    val selectState = remember { mutableStateOf(OrderGoodsState.ADD) }
    // A non-null spec raises GoodsDetailDialog, and detailConfirmAction receives the edited spec
    // when it is confirmed.
    val detailSpecInfo = remember { mutableStateOf<GoodsSpecInfo?>(null) }
    val detailConfirmAction = remember { mutableStateOf<((GoodsSpecInfo) -> Unit)?>(null) }

    // Requests the happy hour list once each time the screen enters the composition.
    LaunchedEffect(Unit) {
        orderModel.getHappyHourList(OrderHome2HappyHourLoaded(orderModel))
    }
    // When OrderHome2 leaves the composition it calls clearSkipAyceNoticeAutoPopupOnce, the
    // partner of the consume call in the notice effect below.
    DisposableEffect(Unit) {
        onDispose { orderModel.clearSkipAyceNoticeAutoPopupOnce() }
    }

    val menuList = menuWrapper.menuList
    // Clamps the stored index to the menu list, e.g. 5 with three menus gives 2. coerceAtLeast(0)
    // keeps the bound at 0 for an empty list, where coerceIn(0, -1) would throw.
    val safeSelectedMenuIndex = selectedMenuIndex.intValue.coerceIn(0, (menuList.size - 1).coerceAtLeast(0))
    // With no menus an empty TopMenuEntity stands in, so getInfoPage is still called with its
    // categoryId.
    val currentMenu = menuList.getOrNull(safeSelectedMenuIndex) ?: com.evrivex.clientlib.entity.TopMenuEntity()
    val page = homeData.getInfoPage(currentMenu.categoryId)
    val typeList = page.types
    // Trimming means a keyword of only spaces leaves search mode off.
    val keyword = searchKeyword.value.trim()
    val isSearchMode = keyword.isNotEmpty()
    // Only goods rows are kept; category head rows are dropped before grouping.
    val menuGoods = page.goodsList.filterIsInstance<Goods>()
    // One list per entry of typeList, in the same order, so group i belongs to type i. In search
    // mode only names in the current language containing the keyword, ignoring case, stay. Empty
    // groups are kept so the indexes stay aligned.
    val goodsGroupList = typeList.map { type ->
        menuGoods.filter { goods ->
            goods.tabIndex == type.tabIndex &&
                (!isSearchMode || goods.goodsSpec.getName(languageState.value).contains(keyword, ignoreCase = true))
        }
    }
    // Clamped like the menu index; with no types it is 0, and goodsGroupList.getOrNull then gives
    // an empty list.
    val safeSelectedTypeIndex = selectedTypeIndex.intValue.coerceIn(0, (typeList.size - 1).coerceAtLeast(0))
    // True only when the order bean exists and its list holds at least one entry.
    val hasPlacedOrder = orderBean.value?.list?.isNotEmpty() == true
    val config = ayceConfig.value
    // Any enabled limit, or a submit interval above zero, counts. A null interval counts as 0, so
    // timeLimitEnabled = 0 with an interval of 15 still gives true.
    val hasAyceRestrictiveNotice = config.timeLimitEnabled == 1 || config.orderLimitEnabled == 1 ||
        config.cartLimitEnabled == 1 || (config.cartSubmitIntervalMinutes ?: 0) > 0
    val guestCount = diningPeopleCount(orderBean.value, selectTable.value, orderConfirmInfo.value.customerNumber)

    // The notice pops up by itself once per table and order, unless a screen asked to skip it once.
    val tableId = selectTable.value?.tableId.orEmpty()
    val orderId = orderBean.value?.orderId
    // Keyed on table, order and notice flag, so a new table, a new order or a change of config
    // runs the check again.
    LaunchedEffect(tableId, orderId, hasAyceRestrictiveNotice) {
        // Thanks to short-circuiting, the skip flag is consumed only when a notice exists, and
        // shouldPopupAyceNotice is asked only when no skip was pending.
        if (hasAyceRestrictiveNotice && !orderModel.consumeSkipAyceNoticeAutoPopupOnce() &&
            orderModel.shouldPopupAyceNotice(tableId, orderId)
        ) {
            showAyceNoticeDialog.value = true
            // The table and order pair is recorded right after the dialog is raised.
            orderModel.updateAyceNoticeIdentity(tableId, orderId)
        }
    }

    // remember(orderModel) keeps one lambda instance across recompositions, and the content and
    // the spend-free dialog share it.
    val openGoodsDetail: (GoodsSpecInfo) -> Unit = remember(orderModel) {
        { spec -> openGoodsDetailDialog(detailSpecInfo, detailConfirmAction, spec, AddToCartAction(orderModel)) }
    }

    // Children later in this Box draw above earlier ones, so the dialogs below cover the content
    // and the cart.
    Box(Modifier.fillMaxSize().background(Color(0xFFF3F4F6))) {
        // The happy hour message is the first entry's bilingual name, or "" when there is none.
        // The search count adds the group sizes, e.g. groups of 2, 0 and 3 give 5. The left
        // category bar hides when the menu has no types.
        OrderHome2ViewContent(
            hasAyceRestrictiveNotice = hasAyceRestrictiveNotice,
            ayceNoticeDialogWidth = figDp(200f),
            ayceNoticeDialogHeight = figDp(150f),
            ayceNoticeGuestCount = guestCount,
            settingModel = settingModel,
            cartBadgeCount = cartInfo.count,
            settingState = settingStateHolder,
            happyHourMessage = happyHours.value?.firstOrNull()
                ?.let { getBilingualName1Line(languageState.value, it.enName, it.zhName) }.orEmpty(),
            hasHappyHourGoodsInMenu = menuGoods.any { it.goodsSpec.happyHour != null },
            onCartClick = { orderModel.showCart(true) },
            onQuitClick = { showQuitDialog.value = true },
            menuList = menuList,
            safeSelectedMenuIndex = safeSelectedMenuIndex,
            orderBean = orderBean,
            selectTable = selectTable,
            orderConfirmInfo = orderConfirmInfo,
            mealDurationTime = mealDurationTime,
            searchKeyword = searchKeyword,
            focusManager = focusManager,
            keyboardController = keyboardController,
            hasPlacedOrder = hasPlacedOrder,
            context = context,
            tableChangeBlockedHint = stringResource(R.string.order_table_change_blocked_submitted),
            pendingHeaderPinAction = pendingHeaderPinAction,
            happyHours = happyHours,
            showAyceNoticeDialog = showAyceNoticeDialog,
            orderModel = orderModel,
            languageState = languageState,
            ayceMenuPermissions = ayceMenuPermissions,
            pendingMenuIndex = pendingMenuIndex,
            showMenuLockDialog = showMenuLockDialog,
            selectedMenuIndex = selectedMenuIndex,
            selectedTypeIndex = selectedTypeIndex,
            selectedTypeCategoryId = selectedTypeCategoryId,
            shouldHideLeftCategoryBar = typeList.isEmpty(),
            typeList = typeList,
            safeSelectedTypeIndex = safeSelectedTypeIndex,
            currentMenu = currentMenu,
            currentGroupGoods = goodsGroupList.getOrNull(safeSelectedTypeIndex).orEmpty(),
            isSearchMode = isSearchMode,
            totalSearchResultCount = goodsGroupList.sumOf { it.size },
            goodsGroupList = goodsGroupList,
            searchRememberedCategoryId = searchRememberedCategoryId,
            onOpenGoodsDetail = openGoodsDetail,
            ayceConfig = ayceConfig,
        ).Content()

        // The open drawer replaces the floating cart. Otherwise the floating cart shows only when
        // the cart holds items or an order was already placed. Sending to the kitchen submits
        // without paying and hands the navigator to the follow-up action.
        if (showCartDetail) {
            ShoppingCartDetailForPad(
                toPickSpec = OpenGoodsDetailAction(orderModel, detailSpecInfo, detailConfirmAction),
                selectState = selectState.value,
                onTabChange = SelectStateUpdater(selectState),
                onCountChange = ChangeCartItemAction(orderModel),
                hideCart = CloseCartAction(orderModel),
                onSendToKitchen = { confirmModel.submitOrderNoPay(context, OrderSubmitPushAction(navigator)) },
            )
        } else if (!cartInfo.isEmpty || hasPlacedOrder) {
            // Pins the floating cart to the bottom right corner of the screen.
            Box(Modifier.align(Alignment.BottomEnd).padding(figDp(6f))) {
                WidgetShoppingCartForPad(
                    shoppingCartInfo = cartInfo,
                    selectState = selectState.value,
                    showDetail = { orderModel.showCart(true) },
                    toPay = { onClick(false) },
                )
            }
        }

        // Confirming clears the spec first, which closes the dialog, and then passes the edited
        // spec to the stored action.
        detailSpecInfo.value?.let { spec ->
            GoodsDetailDialog(
                specInfo = spec,
                onDismiss = { detailSpecInfo.value = null },
                onConfirm = { newSpec ->
                    detailSpecInfo.value = null
                    detailConfirmAction.value?.invoke(newSpec)
                },
            )
        }
        // The model's pair of entity and rule index drives the dialog, and null hides it. Removing
        // goods calls the cart change action with false, and dismissing sets the pair back to
        // null.
        orderModel.showSpend.collectAsState().value?.let { (entity, ruleIndex) ->
            DialogSpendFree(entity, ruleIndex, openGoodsDetail, AddToCartAction(orderModel), { ChangeCartItemAction(orderModel)(it, false) }) {
                orderModel.showSpend(null)
            }
        }

        // Success clears the pending action before pushing, so the PIN dialog is gone when the new
        // screen shows. Both screens are asked to keep the notice from popping up on return.
        pendingHeaderPinAction.value?.let { action ->
            DialogInputPin(
                pinLength = shopInfo.pinCodeLength,
                onDismiss = { pendingHeaderPinAction.value = null },
            ) {
                pendingHeaderPinAction.value = null
                when (action) {
                    HeaderPinAction.TABLE -> navigator.push(OrderTableScreen(fromOrderHome = true, suppressAyceNoticeOnReturn = true))
                    HeaderPinAction.GUESTS -> navigator.push(NumberOfGuestsEditScreen(suppressAyceNoticeOnReturn = true))
                }
            }
        }

        // Unlocking closes the lock dialog first, then raises the menu PIN dialog.
        if (showMenuLockDialog.value) {
            DialogMenuLock(
                onDismiss = { showMenuLockDialog.value = false },
                onUnlockClick = {
                    showMenuLockDialog.value = false
                    showMenuPinDialog.value = true
                },
            )
        }

        // null when no menu is pending or the index no longer fits the list; then the PIN dialog
        // is not drawn.
        val lockedMenu = menuList.getOrNull(pendingMenuIndex.intValue)
        if (showMenuPinDialog.value && lockedMenu != null) {
            DialogGrantByPin(
                pinLength = shopInfo.pinCodeLength,
                grantApplyParam = GrantApplyParam(GrantApplyEnum.AYCE_MENU, UserPermissionEnum.AyceMenuUnlock)
                    .apply { dataT = lockedMenu.categoryId },
                onDismiss = { showMenuPinDialog.value = false },
            ) {
                // After the grant, the search keyword and category choice are cleared and the
                // pending menu is selected, so the new menu opens on its first category with no
                // filter.
                showMenuPinDialog.value = false
                orderModel.setPinAuthorityMenuPermission(lockedMenu.categoryId)
                searchKeyword.value = ""
                selectedMenuIndex.intValue = pendingMenuIndex.intValue
                selectedTypeIndex.intValue = 0
                selectedTypeCategoryId.value = ""
            }
        }

        // Confirming cancels the order; dismissing only closes the dialog.
        if (showQuitDialog.value) {
            WidgetDialog(
                text = stringResource(R.string.confirm_exit_order),
                onDismissListener = { showQuitDialog.value = false },
                onConfirm = { orderModel.cancelOrder() },
            )
        }
    }
}

/**
 * Header of the order home: table and guests (each behind the staff PIN), meal time, notice,
 * search, happy hour, language, cart and quit.
 */
@Composable
internal fun TopBar(
    currentTableName: String,
    diningPeopleDisplayText: String,
    settingModel: SettingsModel,
    mealDurationTime: String,
    cartBadgeCount: Int,
    searchKeyword: String,
    onSearchKeywordChange: (String) -> Unit,
    onSearchDismiss: () -> Unit,
    onTableSelectClick: () -> Unit,
    onPinClick: () -> Unit,
    happyHourMessage: String,
    hasHappyHour: Boolean,
    onCartClick: () -> Unit,
    onQuitClick: () -> Unit,
    onAyceNoticeClick: (() -> Unit)?,
) {
    // Two fixed-height rows: table, guests, meal time, notice, language, cart and quit on top;
    // search, happy hour and marketing tabs below.
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(figDp(3.33f))) {
        Row(
            modifier = Modifier.fillMaxWidth().height(figDp(20f)),
            horizontalArrangement = Arrangement.spacedBy(figDp(6f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows the table_name string until a table name is set; the table and the guest items
            // have separate callbacks.
            HeaderItem(R.drawable.fig_header_trophy, currentTableName.ifEmpty { stringResource(R.string.table_name) }, onTableSelectClick)
            HeaderItem(R.drawable.fig_header_people, diningPeopleDisplayText, onPinClick)
            // The clock item shows only for a non-empty meal time, and it has no click.
            if (mealDurationTime.isNotEmpty()) {
                HeaderItem(R.drawable.fig_header_clock, mealDurationTime, null)
            }
            // A null callback hides the notice icon entirely.
            if (onAyceNoticeClick != null) {
                Image(
                    painterResource(R.drawable.fig_header_info),
                    contentDescription = null,
                    modifier = Modifier.size(figDp(10f)).silenceClick(onAyceNoticeClick)
                )
            }
            // The weighted spacer pushes language, cart and quit to the right edge.
            Spacer(Modifier.weight(1f))
            WidgetSwitchLanguage(settingModel = settingModel, darkFont = true)
            Box(Modifier.silenceClick(onCartClick)) {
                Image(painterResource(R.drawable.fig_cart_icon), contentDescription = null, modifier = Modifier.size(figDp(14f)))
                // The red badge shows only for a count above zero, at the icon's top end.
                if (cartBadgeCount > 0) {
                    Text(
                        text = cartBadgeCount.toString(),
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .clip(CircleShape)
                            .background(Color(0xFFE25138))
                            .padding(horizontal = figDp(2f)),
                        color = Color.White,
                        fontSize = 5.sp
                    )
                }
            }
            Image(
                painterResource(R.drawable.ic_exit_home),
                contentDescription = null,
                modifier = Modifier.size(figDp(12f)).silenceClick(onQuitClick)
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth().height(figDp(20f)),
            horizontalArrangement = Arrangement.spacedBy(figDp(6f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Fixed-width search box. The placeholder sits under the text field and shows only
            // while the keyword is empty, and the close icon shows only while it is not.
            Row(
                modifier = Modifier
                    .width(figDp(160f))
                    .height(figDp(16f))
                    .clip(RoundedCornerShape(figDp(8f)))
                    .background(Color.White)
                    .padding(horizontal = figDp(6f)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(painterResource(R.drawable.fig_search_icon), contentDescription = null, modifier = Modifier.size(figDp(8f)))
                Spacer(Modifier.width(figDp(3f)))
                Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                    if (searchKeyword.isEmpty()) {
                        Text(stringResource(R.string.search_placeholder), color = Color(0xFF9CA3AF), fontSize = 6.sp)
                    }
                    BasicTextField(
                        value = searchKeyword,
                        onValueChange = onSearchKeywordChange,
                        singleLine = true,
                        textStyle = TextStyle(color = Color(0xFF111827), fontSize = 6.sp),
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                if (searchKeyword.isNotEmpty()) {
                    Image(
                        painterResource(R.drawable.ic_close),
                        contentDescription = null,
                        modifier = Modifier.size(figDp(7f)).silenceClick(onSearchDismiss)
                    )
                }
            }
            // The chip shows the happy hour message, or a default mark when the message is empty.
            if (hasHappyHour) {
                Text(
                    text = happyHourMessage.ifEmpty { stringResource(R.string.order_home_happy_hour_mark) },
                    modifier = Modifier
                        .clip(RoundedCornerShape(figDp(8f)))
                        .background(Color(0xFFFBEAEA))
                        .padding(horizontal = figDp(6f), vertical = figDp(2f)),
                    color = Color(0xFFD5968A),
                    fontSize = 6.sp,
                    fontWeight = FontWeight.W600,
                    maxLines = 1
                )
            }
            // The marketing tabs take all width left in the second row.
            MarketingTabs(Modifier.weight(1f))
        }
    }
}

/**
 * The row is clickable only when onClick is non-null, so items like the meal time ignore taps.
 */
@Composable
private fun HeaderItem(icon: Int, text: String, onClick: (() -> Unit)?) {
    Row(
        modifier = if (onClick != null) Modifier.silenceClick(onClick) else Modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(figDp(9f)))
        Spacer(Modifier.width(figDp(2f)))
        Text(text = text, color = Color(0xFF374151), fontSize = 7.sp, fontWeight = FontWeight.W600, maxLines = 1)
    }
}
