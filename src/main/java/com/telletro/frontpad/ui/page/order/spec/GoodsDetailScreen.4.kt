package com.telletro.frontpad.ui.page.order.spec

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.SpecTagInfo
import com.telletro.frontpad.data.entity.limitStock
import com.telletro.frontpad.ui.dialog.DialogToast
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.ThroughText
import com.telletro.frontpad.ui.style.colorDRed
import com.telletro.frontpad.ui.widget.WidgetInAndDecrease
import com.telletro.frontpad.ui.widget.WidgetNetImage
import com.telletro.frontpad.ui.widget.WidgetStockFillDetail
import com.telletro.frontpad.util.PriceStringFormat
import com.telletro.frontpad.util.StringResourceUtil
import com.telletro.frontpad.util.ext.toastShort
import kotlinx.coroutines.launch

/**
 * 商品規格頁：多選項 / 多 SKU 時左右兩欄，否則單欄。
 */
@Composable
fun SpecsPage(
    specInfo: GoodsSpecInfo,
    onDismiss: () -> Unit,
    onConfirm: (GoodsSpecInfo) -> Unit
) {
    val appOrderModel = LocalOrderModel.current
    val context = LocalContext.current
    val orderComplete by appOrderModel.orderCompleteState.collectAsState()
    val ayceTimeLimitRemind by appOrderModel.ayceTimeLimitRemindState.collectAsState()
    // Keyed on specInfo so a new incoming spec resets the local edits and the selected tag; edits
    // inside the page only touch this copy until onConfirm.
    var goodsSpecInfo by remember(specInfo) { mutableStateOf(specInfo) }
    var selectTagInfo by remember(specInfo) { mutableStateOf<SpecTagInfo?>(null) }
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded },
        skipHalfExpanded = true
    )
    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    val languageState by LocalSettingModel.current.languageState.collectAsState()
    // A tag with a non-empty attrList takes per-attribute options, which is what forces the
    // two-column layout.
    val isMultiTag = goodsSpecInfo.tagInfoList.any { it.attrList.isNotEmpty() }
    // Reads skuList from the incoming specInfo, not the edited copy, so switching SKU inside the
    // page never flips the layout.
    val useFullDetailLayout = isMultiTag || specInfo.goodsEntity.skuList.size > 1
    // When editing an existing order line (non-empty localOPid) on its original SKU, its
    // already-ordered count is not new demand; after switching SKU the whole count counts as new,
    // e.g. original 3, now 5 gives otherCount 2.
    val originalCount = if (specInfo.localOPid.isNotEmpty() &&
        goodsSpecInfo.skuEntity.skuId == specInfo.skuEntity.skuId
    ) {
        specInfo.count
    } else {
        0
    }
    // Can be negative when the user lowers the count below the original, which makes the remaining
    // stock shown larger than remainStockNum.
    val otherCount = goodsSpecInfo.count - originalCount
    // Stock still addable in this dialog: remaining stock minus the newly added amount, floored at
    // 0, e.g. remain 4 and otherCount 2 gives 2; remain 1 and otherCount 3 gives 0, not -2.
    val dialogRemainStockNum =
        (goodsSpecInfo.remainStockNum - otherCount).coerceAtLeast(0)
    // 限庫存且已無可再加的數量
    val noAddableStock = goodsSpecInfo.limitStock() && dialogRemainStockNum <= 0
    // 限庫存且本次新增數量超過剩餘庫存
    val confirmBlockedByStock = goodsSpecInfo.limitStock() && otherCount > goodsSpecInfo.remainStockNum
    // 限庫存且 SKU 庫存為 0：真正售罄
    val isRealSoldOut =
        goodsSpecInfo.limitStock() && goodsSpecInfo.skuEntity.stockNum <= 0
    val onConfirmClick: () -> Unit = {
        // 提交時以 checkNumber() 校驗標籤選項，失敗時提示並捲動到該標籤。
        val failTagInfo = goodsSpecInfo.checkNumber()
        if (failTagInfo != null) {
            context.toastShort(
                goodsDetailString(
                    context,
                    R.string.check_tag_options,
                    failTagInfo.tagEntity.name
                )
            )
            // positionY is the tag box's y inside the options column, recorded by
            // onGloballyPositioned, so it is only meaningful for the column driven by scrollState;
            // in the single-column layout no tag records a position.
            scope.launch { scrollState.animateScrollTo(failTagInfo.positionY) }
        } else {
            onConfirm(goodsSpecInfo)
        }
    }
    val sheetRadius = 20.dp
    ModalBottomSheetLayout(
        sheetContent = {
            selectTagInfo?.let { info ->
                TagDetailSheet(
                    languageState,
                    info,
                    { tagInfo ->
                        goodsSpecInfo = goodsSpecInfo.updateTagInfo(tagInfo)
                        // The tag update is applied before the hide animation starts, so the page
                        // shows the new selection while the sheet closes.
                        scope.launch { bottomSheetState.hide() }
                    },
                    { scope.launch { bottomSheetState.hide() } }
                )
            }
        },
        sheetState = bottomSheetState,
        sheetGesturesEnabled = false,
        sheetShape = RoundedCornerShape(topStart = sheetRadius, topEnd = sheetRadius),
        content = {
            if (useFullDetailLayout) {
                // 多加減 / 多 SKU：商品資訊（圖+描述）與選項在左右兩欄各自獨立捲動，互不拉動。
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White)
                ) {
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(horizontal = figDp(40f), vertical = figDp(30f)),
                        horizontalArrangement = Arrangement.spacedBy(figDp(30f)),
                        verticalAlignment = Alignment.Top
                    ) {
                        val isDiscount = goodsSpecInfo.isDiscount()
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                        ) {
                            Box(contentAlignment = Alignment.TopStart) {
                                WidgetNetImage(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .aspectRatio(1.4897119f)
                                        .clip(RoundedCornerShape(figDp(20f))),
                                    url = specInfo.goodsEntity.image
                                )
                                if (isDiscount) {
                                    GoodsDetailDiscountBadge(
                                        Modifier
                                            .align(Alignment.TopStart)
                                            .padding(
                                                start = figDp(0.8f),
                                                top = figDp(0.8f)
                                            ),
                                        PriceStringFormat.formatWithPrice(
                                            goodsSpecInfo.unitDiscountPercent.toString()
                                        )
                                    )
                                }
                                // dialogRemainStockNum is already coerced to at least 0, so this
                                // shows the stock fill whenever the SKU limits stock, including at
                                // 0.
                                if (goodsSpecInfo.skuEntity.limitStock() && dialogRemainStockNum >= 0) {
                                    WidgetStockFillDetail(
                                        modifier = Modifier.align(Alignment.BottomEnd),
                                        remainStockNum = dialogRemainStockNum,
                                        labelLeft = goodsDetailString(
                                            context,
                                            R.string.left_number,
                                            dialogRemainStockNum
                                        )
                                    )
                                }
                            }
                            // 描述區佔滿左欄剩餘高度，自身垂直捲動。
                            if (!TextUtils.isEmpty(specInfo.goodsEntity.goodsDesc)) {
                                // Fully qualified but the same rememberScrollState as the imported
                                // one; the description keeps its own scroll position apart from
                                // the options column.
                                val descScrollState =
                                    androidx.compose.foundation.rememberScrollState()
                                Box(
                                    modifier = Modifier
                                        .padding(top = figDp(18f))
                                        .weight(1f)
                                        .fillMaxWidth()
                                        .verticalScroll(descScrollState),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    Text(
                                        text = specInfo.goodsEntity.goodsDesc,
                                        color = Color(0xFF4B5563),
                                        fontSize = figSp(28f).sp
                                    )
                                }
                            }
                        }
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                        ) {
                            GoodsInfo(
                                languageState,
                                goodsSpecInfo,
                                noAddableStock,
                                isRealSoldOut,
                                { count ->
                                    scope.launch {
                                        // changeSpecCount is suspending and its result replaces
                                        // the local copy; a count change that finishes after a
                                        // later one overwrites it.
                                        goodsSpecInfo = appOrderModel.changeSpecCount(goodsSpecInfo, count)
                                    }
                                }
                            )
                            // 選項區佔滿右欄剩餘高度，可垂直捲動。
                            Column(
                                modifier = Modifier
                                    .padding(top = figDp(18f))
                                    .weight(1f)
                                    .verticalScroll(scrollState)
                            ) {
                                if (specInfo.goodsEntity.skuList.size > 1) {
                                    SkuInfo(
                                        languageState,
                                        goodsSpecInfo,
                                        specInfo.specInfoMap.keys.sortedBy { it },
                                        { specKey ->
                                            goodsSpecInfo = appOrderModel.switchSku(goodsSpecInfo, specKey)
                                        }
                                    )
                                }
                                // Only tags with attributes get a multi-option block here; plain
                                // tags are checked only by checkNumber() on confirm.
                                val multiTagList = goodsSpecInfo.tagInfoList.filter { tagInfo ->
                                    tagInfo.attrList.isNotEmpty()
                                }
                                multiTagList.forEach { tagInfo ->
                                    Box(
                                        modifier = Modifier.onGloballyPositioned { coordinates ->
                                            tagInfo.positionY = coordinates.positionInParent().y.toInt()
                                        },
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        TagMultiOption(
                                            languageState,
                                            tagInfo,
                                            { attr ->
                                                goodsSpecInfo = goodsSpecInfo.selectTagAttr(tagInfo, attr)
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // The footer receives both stock flags so confirm can be blocked by an
                    // over-limit addition or a sold-out SKU.
                    GoodsDetailFooterButtons(
                        onDismiss,
                        onConfirmClick,
                        confirmBlockedByStock,
                        isRealSoldOut
                    )
                }
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White)
                ) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState())
                            .padding(
                                horizontal = figDp(36f),
                                vertical = figDp(28f)
                            )
                    ) {
                        val isDiscount = goodsSpecInfo.isDiscount()
                        Box(contentAlignment = Alignment.TopStart) {
                            WidgetNetImage(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(1.3578595f)
                                    .clip(RoundedCornerShape(figDp(20f))),
                                url = specInfo.goodsEntity.image
                            )
                            if (isDiscount) {
                                GoodsDetailDiscountBadge(
                                    Modifier
                                        .align(Alignment.TopStart)
                                        .padding(
                                            start = figDp(0.8f),
                                            top = figDp(0.8f)
                                        ),
                                    PriceStringFormat.formatWithPrice(
                                        goodsSpecInfo.unitDiscountPercent.toString()
                                    )
                                )
                            }
                            if (goodsSpecInfo.skuEntity.limitStock() && dialogRemainStockNum >= 0) {
                                WidgetStockFillDetail(
                                    modifier = Modifier.align(Alignment.BottomEnd),
                                    remainStockNum = dialogRemainStockNum,
                                    labelLeft = goodsDetailString(
                                        context,
                                        R.string.left_number,
                                        dialogRemainStockNum
                                    )
                                )
                            }
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = figDp(18f)),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.spacedBy(figDp(10f))
                            ) {
                                BoldText(
                                    content = goodsSpecInfo.getName(languageState),
                                    color = Color(0xFF111827),
                                    fontSize = figSp(44f).sp,
                                    maxLines = 2,
                                    textAlign = TextAlign.Start
                                )
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(figDp(20f)),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    if (isDiscount) {
                                        Row(
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.CenterVertically,
                                        ) {
                                            BoldText(
                                                content = "$" + PriceStringFormat.formatWithScale2(
                                                    goodsSpecInfo.unitPriceAfterDiscount.toString()
                                                ),
                                                color = colorDRed,
                                                fontSize = figSp(44f).sp,
                                            )
                                            Spacer(modifier = Modifier.width(figDp(8f)))
                                            ThroughText(
                                                content = "$" + goodsSpecInfo.unitPrice,
                                                fontSize = figSp(28f).sp
                                            )
                                        }
                                    } else {
                                        BoldText(
                                            content = "$" + goodsSpecInfo.unitPrice,
                                            color = colorDRed,
                                            fontSize = figSp(44f).sp,
                                        )
                                    }
                                    Spacer(modifier = Modifier.weight(1f))
                                    if (isRealSoldOut) {
                                        GoodsOutOfStockBadge()
                                    } else {
                                        WidgetInAndDecrease(
                                            widthHalf = figDp(52f),
                                            textSize = figSp(46f).sp,
                                            value = goodsSpecInfo.count,
                                            time = 1,
                                            increaseInvalid = { noAddableStock },
                                            decreaseInvalid = { goodsSpecInfo.count <= 1 },
                                            withStartEffect = true,
                                            onValueChanged = { count ->
                                                scope.launch {
                                                    goodsSpecInfo = appOrderModel.changeSpecCount(goodsSpecInfo, count)
                                                }
                                            },
                                        )
                                    }
                                }
                            }
                        }
                        if (specInfo.goodsEntity.skuList.size > 1) {
                            SkuInfo(
                                languageState,
                                goodsSpecInfo,
                                goodsSpecInfo.specInfoMap.keys.sortedBy { it },
                                { specKey ->
                                    goodsSpecInfo = appOrderModel.switchSku(goodsSpecInfo, specKey)
                                }
                            )
                        }
                        if (!TextUtils.isEmpty(specInfo.goodsEntity.goodsDesc)) {
                            val descScrollState = rememberScrollState()
                            Box(
                                modifier = Modifier
                                    .padding(top = figDp(14f))
                                    .heightIn(min = figDp(56f), max = figDp(160f))
                                    .fillMaxWidth()
                                    .verticalScroll(descScrollState),
                                contentAlignment = Alignment.TopStart
                            ) {
                                Text(
                                    text = specInfo.goodsEntity.goodsDesc,
                                    color = Color(0xFF4B5563),
                                    fontSize = figSp(28f).sp
                                )
                            }
                        }
                    }
                    GoodsDetailFooterButtons(
                        onDismiss,
                        onConfirmClick,
                        confirmBlockedByStock,
                        isRealSoldOut
                    )
                }
            }
        },
    )
    // 1 marks a completed order; the state is reset before cancelling so the dialog does not show
    // again on the next recomposition.
    if (orderComplete == 1) {
        // 訂單已完成：重置狀態並取消當前點餐
        DialogToast(toastMessage = StringResourceUtil.getResString(R.string.order_completed_hint)) {
            appOrderModel.resetOrderCompleteState()
            appOrderModel.cancelOrder()
        }
    }
    // 用餐時限提醒
    ayceTimeLimitRemind?.let {
        if (it.isNotEmpty()) {
            // The non-null assertion relies on the let check just above; the callback writes "1"
            // to ayceTimeRemind to mark the reminder as handled.
            DialogToast(toastMessage = ayceTimeLimitRemind!!) {
                appOrderModel.ayceTimeRemind = "1"
            }
        }
    }
}
