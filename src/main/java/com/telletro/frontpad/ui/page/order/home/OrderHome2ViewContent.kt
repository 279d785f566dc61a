/*
 * Lays out a table-ordering screen: a top bar, a row of meal tabs, and below them an optional
 * category sidebar beside the goods area, with an all-you-can-eat notice dialog drawn after the
 * main layout. The class keeps no state of its own. It reads `State` values and writes into
 * `MutableState` holders that the caller passes in, so the caller owns every value changed here.
 * User actions are passed to helper functions such as `tableChangeGuard`, `menuTabClick`,
 * `leftCategoryClick` and `goodsDetailClick`, each given only the holders it reads or updates.
 */
package com.telletro.frontpad.ui.page.order.home

import android.content.Context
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Dp
import com.evrivex.clientlib.entity.DinnerTableEntity
import com.evrivex.clientlib.entity.HappyHourSettingEntity
import com.evrivex.clientlib.entity.MerchantAyceConfigEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.evrivex.clientlib.entity.TopMenuEntity
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.data.entity.Goods
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.OrderConfirmInfo
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.data.entity.Type
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.state.getBilingualName1Line

/**
 * Takes values the caller has already worked out, such as safe indices, the current menu and the
 * per-type goods groups, together with the live state holders. `safeSelectedTypeIndex` must be a
 * valid index into `typeList` whenever that list is non-empty, because the goods-area heading
 * indexes it directly. `goodsGroupList` is read as running in parallel with `typeList`.
 */
class OrderHome2ViewContent(
  private val hasAyceRestrictiveNotice: Boolean,
  private val ayceNoticeDialogWidth: Dp,
  private val ayceNoticeDialogHeight: Dp,
  private val ayceNoticeGuestCount: Int,
  private val settingModel: SettingsModel,
  private val cartBadgeCount: Int,
  private val settingState: State<SettingStateVo>,
  private val happyHourMessage: String,
  private val hasHappyHourGoodsInMenu: Boolean,
  private val onCartClick: () -> Unit,
  private val onQuitClick: () -> Unit,
  private val menuList: List<TopMenuEntity>,
  private val safeSelectedMenuIndex: Int,
  private val orderBean: State<OrderInfoBean?>,
  private val selectTable: State<DinnerTableEntity?>,
  private val orderConfirmInfo: State<OrderConfirmInfo>,
  private val mealDurationTime: State<String>,
  private val searchKeyword: MutableState<String>,
  private val focusManager: FocusManager,
  private val keyboardController: SoftwareKeyboardController?,
  private val hasPlacedOrder: Boolean,
  private val context: Context,
  private val tableChangeBlockedHint: String,
  private val pendingHeaderPinAction: MutableState<HeaderPinAction?>,
  private val happyHours: State<List<HappyHourSettingEntity>?>,
  private val showAyceNoticeDialog: MutableState<Boolean>,
  private val orderModel: OrderModel,
  private val languageState: State<LanguageState>,
  private val ayceMenuPermissions: State<Set<String>?>,
  private val pendingMenuIndex: MutableIntState,
  private val showMenuLockDialog: MutableState<Boolean>,
  private val selectedMenuIndex: MutableIntState,
  private val selectedTypeIndex: MutableIntState,
  private val selectedTypeCategoryId: MutableState<String>,
  private val shouldHideLeftCategoryBar: Boolean,
  private val typeList: List<Type>,
  private val safeSelectedTypeIndex: Int,
  private val currentMenu: TopMenuEntity,
  private val currentGroupGoods: List<Goods>,
  private val isSearchMode: Boolean,
  private val totalSearchResultCount: Int,
  private val goodsGroupList: List<List<Goods>>,
  private val searchRememberedCategoryId: MutableState<String>,
  private val onOpenGoodsDetail: (GoodsSpecInfo) -> Unit,
  private val ayceConfig: State<MerchantAyceConfigEntity?>,
) {
// Must run inside a composition, since it uses `remember`. Every `.value` read here subscribes
// this function, so a change to any of those states recomposes the whole screen. The notice dialog
// is emitted after the outer `Box` rather than inside it.
@Composable
fun Content() {
  // Fills the space it is given and pins its content to the top-start corner, so shorter content
  // leaves empty space at the bottom.
  Box(
    modifier = Modifier
      .fillMaxSize()
      .padding(horizontal = figDp(3.33f), vertical = figDp(1.66f)),
    contentAlignment = Alignment.TopStart
  ) {
    // Stacks the top bar, meal tabs and goods row from the top down, in that fixed order.
    Column(
      modifier = Modifier.fillMaxSize(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
                // The table name becomes an empty string when no table is selected. The
                // diner-count text is built from the order, the selected table and the confirmed
                // customer number together. Dismissing search clears the keyword, drops focus and
                // hides the keyboard, in that order. A table change always goes through
                // `tableChangeGuard`, which also receives `hasPlacedOrder`.
                TopBar(
                    currentTableName = selectTable.value?.name.orEmpty(),
                    diningPeopleDisplayText = diningPeopleDisplayText(
                        orderInfo = orderBean.value,
                        selectedTable = selectTable.value,
                        confirmInfoCustomerNumber = orderConfirmInfo.value.customerNumber,
                    ),
                    settingModel = settingModel,
                    mealDurationTime = mealDurationTime.value,
                    cartBadgeCount = cartBadgeCount,
                    searchKeyword = searchKeyword.value,
                    onSearchKeywordChange = { searchKeyword.value = it },
                    onSearchDismiss = {
                        searchKeyword.value = ""
                        focusManager.clearFocus()
                        keyboardController?.hide()
                    },
                    onTableSelectClick = {
                        tableChangeGuard(
                            hasPlacedOrder = hasPlacedOrder,
                            context = context,
                            tableChangeBlockedHint = tableChangeBlockedHint,
                            settingState = settingState,
                            pendingHeaderPinAction = pendingHeaderPinAction,
                        )
                    },
                    onPinClick = remember(settingState) {
                        {
                            // The lambda is remembered with `settingState` as its key, so `TopBar`
                            // gets the same instance on every recomposition until that holder
                            // object is replaced.
                            headerPinAction(settingState, pendingHeaderPinAction)
                        }
                    },
                    happyHourMessage = happyHourMessage,
                    hasHappyHour = (happyHours.value?.isNotEmpty() == true) ||
                        hasHappyHourGoodsInMenu,
                    onCartClick = onCartClick,
                    onQuitClick = onQuitClick,
                    onAyceNoticeClick = if (hasAyceRestrictiveNotice) {
                        // This `remember` only joins the composition while a restrictive notice
                        // exists. Clicking sets the flag that the dialog check near the end of
                        // `Content` reads.
                        remember { { showAyceNoticeDialog.value = true } }
                    } else {
                        // With no restrictive notice, no handler is passed for the notice action.
                        null
                    },
                )
                // Gap between the top bar and the meal tabs.
                Spacer(modifier = Modifier.height(figDp(3.33f)))
                // A tab is locked only when `checkMenuAuth` returns true for its `categoryId` and
                // the permission set does not contain that id. A null set counts as not containing
                // it. For example, with `checkMenuAuth` true for "A": permissions {"B"} or null
                // give locked, while {"A"} gives unlocked. When `checkMenuAuth` is false the tab
                // is never locked. Clicks hand all selection, search and lock-dialog holders to
                // `menuTabClick`.
                MealTabs(
                    tabs = menuList.map { menu ->
                        MealTabUi(
                            text = getBilingualName1Line(languageState.value, menu.name, menu.cnName),
                            locked = orderModel.checkMenuAuth(menu.categoryId) &&
                                ayceMenuPermissions.value?.any { it == menu.categoryId } != true,
                        )
                    },
                    selectedIndex = safeSelectedMenuIndex,
                    onTabClick = { index ->
                        menuTabClick(
                            index = index,
                            menuList = menuList,
                            orderModel = orderModel,
                            focusManager = focusManager,
                            keyboardController = keyboardController,
                            ayceMenuPermissions = ayceMenuPermissions,
                            pendingMenuIndex = pendingMenuIndex,
                            showMenuLockDialog = showMenuLockDialog,
                            searchKeyword = searchKeyword,
                            selectedMenuIndex = selectedMenuIndex,
                            selectedTypeIndex = selectedTypeIndex,
                            selectedTypeCategoryId = selectedTypeCategoryId,
                        )
                    },
                )
                // Gap between the meal tabs and the goods row.
                Spacer(modifier = Modifier.height(figDp(3.33f)))
                // The row spans the full width at a fixed height, so the sidebar and goods area
                // share one height.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(figDp(164.33f)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Hiding the sidebar also drops its trailing spacer, so the goods area then
                    // starts at the row's left edge.
                    if (!shouldHideLeftCategoryBar) {
                        // Each tab's `matchedCount` is the size of the goods group at the same
                        // index, but only in search mode; otherwise it is 0. `getOrNull` turns
                        // indices past the end of `goodsGroupList` into 0. For example, in search
                        // mode with group sizes [3, 0] and three types, the counts are 3, 0 and 0.
                        LeftCategoryBar(
                            tabs = typeList.mapIndexed { index, type ->
                                CategoryTabUi(
                                    name = getBilingualName1Line(
                                        languageState.value,
                                        type.category.name,
                                        type.category.cnName
                                    ),
                                    matchedCount = (if (isSearchMode) goodsGroupList.getOrNull(index) else null)
                                        ?.size
                                        ?: 0,
                                )
                            },
                            selectedIndex = safeSelectedTypeIndex,
                            onTypeClick = { index ->
                                leftCategoryClick(
                                    index = index,
                                    typeList = typeList,
                                    isSearchMode = isSearchMode,
                                    selectedTypeIndex = selectedTypeIndex,
                                    selectedTypeCategoryId = selectedTypeCategoryId,
                                    searchRememberedCategoryId = searchRememberedCategoryId,
                                )
                            },
                        )
                        // Gap between the sidebar and the goods area.
                        Spacer(modifier = Modifier.width(figDp(3.33f)))
                    }
                    // `weight(1f)` gives the goods area all the width the sidebar leaves.
                    // `searchResultCount` becomes null outside search mode through `takeIf`. Type
                    // clicks, detail opens and add-to-cart actions are passed on with `typeList`,
                    // `orderModel` and `context` as their handlers need.
                    MainGoodsArea(
                        modifier = Modifier.weight(1f),
                        menuId = currentMenu.categoryId,
                        menuName = if (typeList.isNotEmpty()) {
                            // The heading shows the selected type's name in the current language,
                            // which depends on the safe type index being in range.
                            getBilingualName1Line(
                                languageState.value,
                                typeList[safeSelectedTypeIndex].category.name,
                                typeList[safeSelectedTypeIndex].category.cnName
                            )
                        } else {
                            // With no types, the heading falls back to the current menu's own
                            // name.
                            getBilingualName1Line(
                                languageState.value,
                                currentMenu.name,
                                currentMenu.cnName
                            )
                        },
                        hasPlacedOrder = hasPlacedOrder,
                        typeGoods = currentGroupGoods,
                        isSearchMode = isSearchMode,
                        searchResultCount = totalSearchResultCount.takeIf { isSearchMode },
                        allTypeGoods = goodsGroupList,
                        currentTypeIndex = safeSelectedTypeIndex,
                        onTypeClick = { index -> goodsAreaTypeClick(index, typeList, selectedTypeIndex, selectedTypeCategoryId) },
                        onGoodsDetailClick = { goods -> goodsDetailClick(goods, orderModel, context, onOpenGoodsDetail) },
                        onAddClick = { goods, count -> goodsAddClick(goods, count, orderModel, context) }
                    )
                }
            }
        }
        // The dialog needs both the open flag and a current restrictive notice. A flag left true
        // after the notice disappears therefore shows nothing until a notice exists again.
        if (showAyceNoticeDialog.value && hasAyceRestrictiveNotice) {
            // The size comes straight from the dimensions passed in. `config` may be null.
            // Dismissing resets the same flag that the top-bar notice action sets.
            DialogAyceNotice(
                modifier = Modifier.size(
                    width = ayceNoticeDialogWidth,
                    height = ayceNoticeDialogHeight
                ),
                config = ayceConfig.value,
                guestCount = ayceNoticeGuestCount,
                onDismiss = remember { { showAyceNoticeDialog.value = false } },
            )
        }
}

}
