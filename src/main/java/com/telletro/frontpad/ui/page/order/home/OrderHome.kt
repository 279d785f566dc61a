/*
 * Shows the kiosk ordering screen: a scrollable tab row above a horizontal pager with one page per
 * top menu, and the kiosk cart bar at the bottom. Only tabs change pages, since user scrolling of
 * the pager is off. Tab clicks go through MenuTabClick, which gets the pager, the permission
 * state, newMenuAuthIndex and the lock hint flag. The lock hint leads to DialogGrantByPin for the
 * menu at newMenuAuthIndex, and a granted PIN records that menu's permission and scrolls to its
 * page. Each page is an OrderBody, which keeps its category column in step with the first visible
 * row of its goods list.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.evrivex.clientlib.enums.GrantApplyEnum
import com.evrivex.clientlib.enums.UserPermissionEnum
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.Goods
import com.telletro.frontpad.data.entity.GoodsInfoWrapper
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.data.entity.Type
import com.telletro.frontpad.manager.grants.GrantApplyParam
import com.telletro.frontpad.ui.dialog.DialogGrantByPin
import com.telletro.frontpad.ui.dialog.DialogMenuLock
import com.telletro.frontpad.ui.page.order.cart.ShoppingCartDetailForKiosk
import com.telletro.frontpad.ui.page.order.cart.WidgetShoppingCartForKiosk
import com.telletro.frontpad.ui.page.order.goods.WidgetGoodsItem
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.state.LocalMainModel
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.state.getBilingualName1Line
import com.telletro.frontpad.ui.style.ColorDRed
import com.telletro.frontpad.ui.style.silenceClick
import kotlinx.coroutines.launch

/**
 * The kiosk's order home: a tab per top menu over a pager of menus, the cart bar below and the
 * cart detail over it. Locked menus open only after the staff PIN.
 */
@Composable
fun OrderHome(settingState: SettingStateVo, onClick: (Boolean) -> Unit) {
    val navigator = LocalNavigator.currentOrThrow
    val orderModel = LocalOrderModel.current
    val languageState by LocalSettingModel.current.languageState.collectAsState()
    val shopInfo by LocalMainModel.current.shopInfoState.collectAsState()
    val homeData by orderModel.orderHomeDataState.collectAsState()
    val menuWrapper by orderModel.menuWrapperState.collectAsState()
    val cartInfo by orderModel.shoppingCartInfoState.collectAsState()
    val showCartDetail by orderModel.showCartDetail.collectAsState()
    // Kept as a State so MenuTabClick and OrderHomeMenuItem read the current permissions when they
    // run.
    val menuPermission = orderModel.aycehasPinAuthorityMenuPermissionState.collectAsState()
    val menuList = menuWrapper.menuList
    // The page count is read through the lambda, so it follows the size of the menu list.
    val pagerState = rememberPagerState { menuList.size }
    val scope = rememberCoroutineScope()
    // Index of the menu waiting for a PIN; it starts at 0 and is written by MenuTabClick.
    val newMenuAuthIndex = remember { mutableStateOf(0) }
    val showMenuLockHint = remember { mutableStateOf(false) }
    val showMenuPin = remember { mutableStateOf(false) }

    Column(Modifier.fillMaxSize().background(Color.White)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Tapping the top left item cancels the order at once, with no confirm dialog.
            Box(Modifier.padding(12.dp).silenceClick { orderModel.cancelOrder() }) {
                ComposableSingletonsOrderHomeScreenKt.lambda1()
            }
            // The guard matters: with no menus, coerceIn(0, -1) would throw, because its upper
            // bound would fall below its lower bound.
            if (menuList.isNotEmpty()) {
                // currentPage is clamped to the tabs, e.g. page 5 with three menus selects tab 2.
                ScrollableTabRow(
                    selectedTabIndex = pagerState.currentPage.coerceIn(0, menuList.size - 1),
                    edgePadding = 0.dp,
                    indicator = ComposableSingletonsOrderHomeScreenKt.lambda2,
                    divider = ComposableSingletonsOrderHomeScreenKt.lambda3
                ) {
                    menuList.forEachIndexed { index, menu ->
                        val selected = index == pagerState.currentPage
                        Tab(
                            selected = selected,
                            onClick = MenuTabClick(orderModel, menu, index, scope, menuPermission, newMenuAuthIndex, showMenuLockHint, pagerState)
                        ) {
                            // The selected tab's label is drawn in ColorDRed and the rest in
                            // black.
                            with(OrderHomeMenuItem(orderModel, menu, if (selected) ColorDRed else Color.Black, menuPermission)) {
                                Content()
                            }
                        }
                    }
                }
            }
        }
        // getInfoPage looks up each page's goods by its menu's categoryId.
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f), userScrollEnabled = false) { page ->
            OrderBody(homeData.getInfoPage(menuList[page].categoryId), languageState, orderModel, navigator)
        }
        // Paying from the cart bar calls onClick with false.
        WidgetShoppingCartForKiosk(cartInfo, showDetail = { orderModel.showCart(true) }, toPay = { onClick(false) })
    }

    // Composed after the Column, so the cart detail draws over the page.
    if (showCartDetail) {
        ShoppingCartDetailForKiosk(
            toPickSpec = OrderHomeGoodsDetail(navigator, orderModel),
            onCountChange = ShoppingCartToggle(orderModel),
            hideCart = CartHider(orderModel)
        )
    }
    // Unlocking closes the hint first, then raises the PIN dialog.
    if (showMenuLockHint.value) {
        DialogMenuLock(
            onDismiss = { showMenuLockHint.value = false },
            onUnlockClick = {
                showMenuLockHint.value = false
                showMenuPin.value = true
            }
        )
    }
    // getOrNull leaves the PIN dialog hidden when the stored index is past the current menu list.
    val lockedMenu = menuList.getOrNull(newMenuAuthIndex.value)
    if (showMenuPin.value && lockedMenu != null) {
        // The grant request carries the locked menu's categoryId in dataT. On success the dialog
        // closes, the permission is recorded and the pager scrolls.
        DialogGrantByPin(
            pinLength = shopInfo.pinCodeLength,
            grantApplyParam = GrantApplyParam(GrantApplyEnum.AYCE_MENU, UserPermissionEnum.AyceMenuUnlock)
                .apply { dataT = lockedMenu.categoryId },
            onDismiss = { showMenuPin.value = false }
        ) {
            showMenuPin.value = false
            orderModel.setPinAuthorityMenuPermission(lockedMenu.categoryId)
            // scrollToNewMenuAuthPage suspends, so it runs in the composition's coroutine scope.
            scope.launch { scrollToNewMenuAuthPage(pagerState, newMenuAuthIndex) }
        }
    }
}

// Categories on the left, the menu's goods under their category heads on the right.
@Composable
private fun OrderBody(info: GoodsInfoWrapper, languageState: LanguageState, orderModel: OrderModel, navigator: Navigator) {
    // remember(info) puts the selection back to the first category whenever the page data changes.
    val selected = remember(info) { mutableIntStateOf(0) }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Highlights the category of whichever row is first visible while the goods list scrolls; e.g.
    // a first row with tabIndex 2 selects category 2. It restarts for new page data or a new list
    // state.
    LaunchedEffect(info, listState) {
        snapshotFlow { listState.firstVisibleItemIndex }.collect { index ->
            info.goodsList.getOrNull(index)?.let { selected.intValue = it.tabIndex }
        }
    }
    Row(Modifier.fillMaxSize()) {
        LazyColumn(OrderBodyLeftTabBackground(this).fillMaxHeight()) {
            itemsIndexed(info.types) { index, type ->
                val position = when (index) {
                    selected.intValue -> 3
                    selected.intValue - 1 -> 2
                    selected.intValue + 1 -> 4
                    else -> 1
                }
                // A tap selects the category and jumps the goods list to that category's head row.
                // A type missing from goodsList gives indexOf -1, which is coerced to the top.
                Box(Modifier.silenceClick {
                    selected.intValue = index
                    scope.launch { listState.scrollToItem(info.goodsList.indexOf(type).coerceAtLeast(0)) }
                }) {
                    ComposableSingletonsOrderHomeScreenKt.lambda4(this@itemsIndexed, type, index, position)
                }
            }
        }
        // Shares listState with the effect above, so scrolling here moves the category highlight.
        LazyColumn(OrderBodyWhiteBackground(this).weight(1f).fillMaxHeight(), state = listState) {
            // goodsList mixes goods rows and category head rows; anything else draws nothing.
            items(info.goodsList.size) { index ->
                when (val holder = info.goodsList[index]) {
                    is Goods -> WidgetGoodsItem(languageState, holder, OrderBodyGoodsToggle(orderModel), OrderBodyGoodsDetail(orderModel, navigator))
                    is Type -> Text(
                        text = getBilingualName1Line(languageState, holder.category.name, holder.category.cnName),
                        modifier = Modifier.fillMaxWidth().padding(10.dp),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W600
                    )
                }
            }
        }
    }
}
