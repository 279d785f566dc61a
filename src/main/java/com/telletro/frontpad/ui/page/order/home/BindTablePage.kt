/*
 * Lets the user pick a dining area and then a table, and commits that choice to the settings only
 * when the bottom button is pressed. Until then, the choice lives in two places: a local
 * selectTable state, and draft flows in OrderModel (a table draft and an area draft id), so it can
 * be restored when the page is opened again. Area chips move areaIndex and rewrite the drafts,
 * while table chips set both the local selection and the table draft. Submit checks that the
 * selection belongs to the shown area, may ask for confirmation through ChangeTableDialog, and
 * then runs applySelectionAndComplete. All text goes through bindTableString, so it follows the
 * in-app language.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evrivex.clientlib.entity.DinnerAreaEntity
import com.evrivex.clientlib.entity.DinnerTableEntity
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.page.order.common.OrderFlowBackgroundLayer
import com.telletro.frontpad.ui.page.order.common.OrderFlowPoweredByFooter
import com.telletro.frontpad.ui.page.order.common.OrderFlowTopBar
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size8sp as size8sp
import com.telletro.frontpad.ui.style.Size9sp as size9sp
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.HorizontalMargin
import com.telletro.frontpad.ui.widget.NormalButton
import com.telletro.frontpad.ui.widget.OrangeButton
import com.telletro.frontpad.util.StringResourceUtil
import com.telletro.frontpad.util.ext.toastShort
import kotlinx.coroutines.launch

/**
 * Background of selected area and table chips, and the text colour of the submit button.
 */
private val BindTableAccent = Color(0xFFD84E30)

/**
 * The tables of one area are split into rows of this many chips; for example, 14 tables give rows
 * of 6, 6 and 2.
 */
private const val BindTableColumnsPerRow = 6
/**
 * Border width drawn only around unselected chips.
 */
private val BindTableChipStrokeWidth = 0.2.dp

/** 桌号区高度上限，超出后区域内纵向滚动（约 3 行芯片 + 间距） */
private val BindTableMaxRowsHeight = 91.dp

/**
 * 与 [StringResourceUtil.getStringByLocale] 一致，使文案跟随应用内语言设置。
 */
@Composable
internal fun bindTableString(id: Int, vararg args: Any): String {
    // The locale is collected as Compose state, so every caller recomposes with new text when the
    // app language changes.
    val settingModel = LocalSettingModel.current
    val locale = settingModel.appLocale.collectAsState().value
    val context = LocalContext.current
    // With no format arguments, the overload without the vararg is called; otherwise the arguments
    // are spread into the formatting overload.
    return if (args.isEmpty()) {
        StringResourceUtil.getStringByLocale(context, id, locale.locale)
    } else {
        StringResourceUtil.getStringByLocale(context, id, locale.locale, *args)
    }
}

/**
 * Table binding page; onComplete receives true when the committed table is already opened or has
 * an order, false otherwise, and it is called only after the selection has been written to
 * SettingsModel.
 */
@Composable
fun BindTablePage(
    onBack: () -> Unit,
    /** 底部提交按钮文案 */
    buttonTextRes: Int = R.string.bind_table_next,
    /**
     * 为 true 时，所选桌与当前 [SettingsModel.selectTable] 不一致需弹窗确认后再写入。
     */
    confirmChangeOnDiffTable: Boolean = false,
    onComplete: (Boolean) -> Unit,
) {
    val orderModel = LocalOrderModel.current
    val settingsModel = LocalSettingModel.current
    // Remembered, so the same instance is used across recompositions; here it only receives the
    // synced customer count.
    val confirmModel = remember { SingletonFactory.confirmModel }
    val context = LocalContext.current

    val areasState = orderModel.dinnerAreaState.collectAsState()
    val hideMenuListState = settingsModel.hideMenuList.collectAsState()
    /** 已确认选桌 */
    val selTableState = settingsModel.selectTable.collectAsState()
    /** 本页提交前的区域/桌号暂存 */
    val draftTableState = orderModel.bindTableDraft.collectAsState()
    // The area draft id is kept separately from the table draft, so an area the user tapped is
    // still remembered after the table draft is cleared.
    val draftAreaIdState = orderModel.bindAreaDraftId.collectAsState()

    val scope = rememberCoroutineScope()
    // The dialog flag and the pending table are set together on submit and cleared together on
    // dismiss or confirm.
    val showChangeTableDialog = remember { mutableStateOf(false) }
    val pendingChangeTable = remember { mutableStateOf<DinnerTableEntity?>(null) }

    /** 仅保留至少有 1 桌的区域 */
    val visibleAreas = remember(areasState.value) {
        // Areas whose table list is null or empty are dropped, so areaIndex and the LazyRow
        // indices refer to this filtered list, not to the raw area list.
        areasState.value.filter { it.tableEntityList?.isNotEmpty() == true }
    }

    /** 本页临时已选桌（不直接写 [SettingsModel]），随 draft 与已选桌同步 */
    val selectTable = remember {
        // The draft wins over the committed table, so an unfinished choice is shown again when the
        // page is reopened.
        mutableStateOf(draftTableState.value ?: selTableState.value)
    }
    // Re-syncs the local selection whenever the committed table or the draft changes, using the
    // same draft-first rule as the initial value.
    LaunchedEffect(selTableState.value, draftTableState.value) {
        selectTable.value = draftTableState.value ?: selTableState.value
    }

    // Index into visibleAreas, not into the raw area list.
    val areaIndex = remember { mutableIntStateOf(0) }
    /** 依次按 draft 桌的 areaId、draft 区域 id、已选桌的 areaId 定位区域，找不到时取第一个 */
    LaunchedEffect(visibleAreas, selTableState.value, draftTableState.value, draftAreaIdState.value) {
        // With no visible areas, the index is left as it is; the getOrNull below then yields an
        // empty table list.
        if (visibleAreas.isEmpty()) return@LaunchedEffect
        val draft = draftTableState.value
        // Example: no table draft, area draft "A2", and a committed table in "A1" pick "A2". A
        // blank id is skipped, and an id that no visible area has makes indexOfFirst return -1,
        // which falls back to the first area.
        val wantedAreaId = draft?.areaId ?: draftAreaIdState.value ?: selTableState.value?.areaId
        val fromArea = wantedAreaId?.takeIf { it.isNotBlank() }?.let { aid ->
            visibleAreas.indexOfFirst { it.areaId == aid }
        } ?: -1
        areaIndex.intValue =
            if (fromArea >= 0) fromArea else 0
    }

    // getOrNull keeps a stale index from throwing when visibleAreas shrinks after a refresh.
    val tableList = visibleAreas.getOrNull(areaIndex.intValue)?.tableEntityList.orEmpty()
    val rows = tableList.chunked(BindTableColumnsPerRow)
    // Resolved during composition, because bindTableString is composable and cannot be called
    // inside the click lambda.
    val selectTableToastText = bindTableString(R.string.toast_select_table)

    // Commits a table: cart and AYCE state are reset when isChangeTableId reports a change, which
    // is checked before updateSelectTable writes the new table. The customer count is synced for
    // opened tables, then the table is committed, the draft cleared and the open order requested.
    fun applySelectionAndComplete(entity: DinnerTableEntity) {
        val isOpened = entity.isOpenedOrHasOrder()
        val oldTable = settingsModel.selectTable.value
        if (settingsModel.isChangeTableId(entity)) {
            orderModel.clearShoppingCart()
            orderModel.resetAyce()
        }
        if (isOpened) {
            // 已开台时同步就餐人数
            val n = entity.tableCustomerNumber
            // Counts outside 1..999, such as 0, leave the current customer number unchanged.
            if (n in 1..999) {
                confirmModel.updateCustomerNumber(n)
            }
        }
        // Writes back the hideMenuList value collected by this page together with the new table.
        settingsModel.updateHideMenuList(hideMenuListState.value)
        settingsModel.updateSelectTable(entity)
        // Cleared after the commit, so the next visit starts from the committed table rather than
        // a stale draft.
        orderModel.clearBindTableDraft()
        if (isOpened) {
            // An order is only fetched for a table reported as opened or having an order.
            orderModel.getOrderBeanByTableId(entity.tableId)
        }
        onComplete(isOpened)
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        OrderFlowBackgroundLayer()

        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            OrderFlowTopBar(
                title = bindTableString(R.string.bind_table_title),
                onBack = onBack,
                settingModel = settingsModel,
            )

            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = bindTableString(R.string.bind_table_area_label),
                    color = Color.White,
                    fontSize = size8sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.padding(bottom = 10.dp)
                )
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    contentPadding = PaddingValues(end = 8.dp)
                ) {
                    // The chip is highlighted by comparing its position with areaIndex.
                    itemsIndexed(visibleAreas) { index, it ->
                        val selected = areaIndex.intValue == index
                        Box(
                            modifier = Modifier
                                .height(22.dp)
                                .width(95.dp)
                                .clip(RoundedCornerShape(5.dp))
                                .then(
                                    if (selected) {
                                        Modifier.background(BindTableAccent)
                                    } else {
                                        Modifier
                                            .background(Color.Transparent)
                                            .border(
                                                BindTableChipStrokeWidth,
                                                Color.White,
                                                RoundedCornerShape(5.dp)
                                            )
                                    }
                                )
                                .silenceClick {
                                    // Example: the selected table is T5 in area A; tapping A again
                                    // keeps T5, while tapping B clears the local selection. In
                                    // both cases the table draft is cleared and the area draft
                                    // set, so the positioning effect above lands on the tapped
                                    // area.
                                    areaIndex.intValue = index
                                    // draft 优先，其次本页已选桌所在区；同区时保留已选桌
                                    val keepAreaId =
                                        orderModel.bindTableDraft.value?.areaId
                                            ?: selectTable.value?.areaId
                                    val reuse = keepAreaId == it.areaId
                                    orderModel.clearBindTableDraft()
                                    orderModel.updateBindAreaDraftId(it.areaId)
                                    if (!reuse) {
                                        selectTable.value = null
                                    }
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = it.name,
                                color = Color.White,
                                fontSize = size8sp,
                                fontWeight = FontWeight.Medium,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = bindTableString(R.string.bind_table_table_label),
                    color = Color.White,
                    fontSize = size8sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.padding(bottom = 10.dp)
                )
                // The chip grid grows up to BindTableMaxRowsHeight and then scrolls inside that
                // height.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = BindTableMaxRowsHeight)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.Start
                ) {
                    rows.forEach { row ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            row.forEach { entity ->
                                val chipSelected =
                                    entity.tableId == selectTable.value?.tableId
                                BindTableChip(
                                    text = entity.name,
                                    selected = chipSelected,
                                    onClick = {
                                        selectTable.value = entity
                                        orderModel.updateBindTableDraft(entity)
                                    }
                                )
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.height(24.dp))
            }

            Box(
                modifier = Modifier
                    .width(135.dp)
                    .padding(bottom = 9.dp)
                    .height(22.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color.White)
                    .silenceClick {
                        // 仅当当前区域 [tableList] 仍含该 tableId 时才可提交
                        val chosen = selectTable.value?.takeIf { sel ->
                            tableList.any { it.tableId == sel.tableId }
                        }
                        if (chosen == null) {
                            context.toastShort(selectTableToastText)
                            return@silenceClick
                        }
                        // Either commits at once or only opens the dialog; in the dialog case the
                        // commit waits for onConfirm.
                        scope.launch {
                            if (!confirmChangeOnDiffTable) {
                                applySelectionAndComplete(chosen)
                                return@launch
                            }
                            val prev = settingsModel.selectTable.value
                            // When no table is committed yet (prev is null), confirmation is still
                            // asked whenever confirmChangeOnDiffTable is set.
                            if (prev == null || prev.tableId != chosen.tableId) {
                                pendingChangeTable.value = chosen
                                showChangeTableDialog.value = true
                            } else {
                                applySelectionAndComplete(chosen)
                            }
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = bindTableString(buttonTextRes),
                    color = BindTableAccent,
                    fontSize = size8sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            OrderFlowPoweredByFooter()
        }
    }

    // Composed after the page Box, so the dialog is drawn above the page content.
    if (showChangeTableDialog.value) {
        // onConfirm returns without closing when no pending table is set; otherwise it resets both
        // dialog states before committing.
        ChangeTableDialog(
            onDismiss = {
                showChangeTableDialog.value = false
                pendingChangeTable.value = null
            },
            onConfirm = {
                val entity = pendingChangeTable.value ?: return@ChangeTableDialog
                showChangeTableDialog.value = false
                pendingChangeTable.value = null
                applySelectionAndComplete(entity)
            },
        )
    }
}

/**
 * Stateless confirmation dialog: the close icon and the cancel button both call onDismiss, and
 * only the continue button calls onConfirm.
 */
@Composable
private fun ChangeTableDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    BaseComposeDialog(
        Modifier.width(171.dp),
        false,
        8.dp,
        onDismiss,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 7.dp, vertical = 6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            val titleText = bindTableString(R.string.change_table_title)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                BoldText(
                    text = titleText,
                    color = Color(0xFF444B55L),
                    fontSize = size9sp,
                )
                // Pushes the close icon to the right end of the title row.
                HorizontalFill() // Add space between title and close icon
                Image(
                    painter = painterResource(R.drawable.ic_close_round),
                    contentDescription = null,
                    modifier = Modifier
                        .height(10.dp)
                        .width(10.dp)
                        .silenceClick(onDismiss)
                )
            }

            Text(
                text = bindTableString(R.string.change_table_message),
                color = Color(0xFF444B55L),
                fontSize = size8sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 10.dp),
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel and continue share the row width equally through weight(1f), separated by
                // a 6 dp margin.
                NormalButton(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    borderStroke = BorderStroke(1.dp, Color(0xFFEFEFF0L)),
                    shape = RoundedCornerShape(4.dp),
                    onclick = onDismiss,
                ) {
                    Text(
                        text = bindTableString(R.string.cancel),
                        color = Color(0xFF777777.toLong()),
                        fontSize = size8sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                }
                HorizontalMargin(size = 6.dp)
                OrangeButton(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    text = bindTableString(R.string.text_continue),
                    fontSize = size8sp,
                    radius = 4.dp,
                    onClick = onConfirm
                )
            }
        }
    }
}

/**
 * Fixed 54 by 22 dp chip filled with the accent colour when selected and outlined otherwise; the
 * caller's modifier is applied before the size and clip, and the label wraps to at most two lines.
 */
@Composable
internal fun BindTableChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    expandInGrid: Boolean = false,
) {
    val shape = RoundedCornerShape(5.dp)
    Box(
        modifier = modifier
            .height(22.dp)
            .width(54.dp)
            .clip(shape)
            .then(
                if (selected) {
                    Modifier.background(BindTableAccent)
                } else {
                    Modifier
                        .background(Color.Transparent)
                        .border(BindTableChipStrokeWidth, Color.White, shape)
                }
            )
            .silenceClick(onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = size8sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            maxLines = 2
        )
    }
}
