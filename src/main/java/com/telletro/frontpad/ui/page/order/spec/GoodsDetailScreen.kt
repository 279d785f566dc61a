/*
 * Builds the goods spec picker. SpecsPage keeps an editable copy of a GoodsSpecInfo and shows one
 * of two layouts: two independent scrolling columns when any tag has attributes or the goods has
 * more than one SKU, and a single scrolling column otherwise. SKU, count and tag changes each
 * replace that copy, and the stock figures are recomputed from it on every recomposition. The
 * footer's confirm runs checkNumber before handing the copy to onConfirm. GoodsDetailScreen hosts
 * the page on the navigator and GoodsDetailDialog hosts it in a sized dialog. Sizes go through
 * figDp and figSp, which scale design pixels by 0.225, and strings are resolved in the app locale
 * through goodsDetailString.
 */
package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.SpecTagInfo
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.util.StringResourceUtil
import android.text.TextUtils
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.ui.style.BaseComposeDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import com.telletro.frontpad.data.entity.limitStock
import com.telletro.frontpad.ui.dialog.DialogToast
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.ThroughText
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.widget.WidgetInAndDecrease
import com.telletro.frontpad.ui.widget.WidgetNetImage
import com.telletro.frontpad.ui.widget.WidgetStockFillDetail
import com.telletro.frontpad.util.PriceStringFormat
import com.telletro.frontpad.util.ext.toastShort
import kotlinx.coroutines.launch
import com.telletro.frontpad.ui.widget.HorizontalLine
import com.telletro.frontpad.ui.widget.NormalButton
import androidx.compose.ui.text.font.FontWeight
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.WidgetGoodsLabel
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.zIndex
import com.telletro.frontpad.data.entity.SkuEntityInfo
import com.telletro.frontpad.ui.state.getBilingualName1Line
import com.telletro.frontpad.ui.widget.GridLayout
import android.util.Log
import com.telletro.frontpad.data.entity.getBilingualName
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.ColorLRed as colorLRed
import com.telletro.frontpad.util.BD100
import com.telletro.frontpad.util.CommonUtil
import com.telletro.frontpad.util.divideScale
import com.telletro.frontpad.util.ext.log
import java.math.BigDecimal
import androidx.compose.foundation.layout.PaddingValues
import com.telletro.frontpad.data.entity.SpecAttrInfo
import com.telletro.frontpad.ui.style.ColorYellow as colorYellow
import com.telletro.frontpad.ui.style.Size17sp as size17sp
import com.telletro.frontpad.ui.widget.HintText
import com.telletro.frontpad.ui.widget.SecondaryTitleText
import com.telletro.frontpad.ui.widget.WidgetClose
import android.widget.Toast
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.evrivex.clientlib.entity.CategoryEntity
import com.evrivex.clientlib.entity.GoodsEntity
import com.evrivex.clientlib.entity.SkuEntity

/**
 * Navigator-hosted wrapper around SpecsPage. Cancel pops the screen. Confirm passes the chosen
 * GoodsSpecInfo to onAddToCart and then pops.
 */
class GoodsDetailScreen(
    private val specInfo: GoodsSpecInfo,
    private val onAddToCart: (GoodsSpecInfo) -> Unit
    ) : Screen {
    @Composable
    override fun Content() {
        // currentOrThrow throws when no navigator is provided, so this screen has to be pushed
        // inside a Voyager navigator.
        val navigator = LocalNavigator.currentOrThrow
        SpecsPage(specInfo,{
            navigator.pop()
        }, {
            // The callback runs before the pop, so onAddToCart is invoked while this screen is
            // still on the stack.
            onAddToCart(it)
            navigator.pop()
        })
    }
}

private const val TAG = "SpecsPage"
private const val GOODS_DETAIL_DESIGN_WIDTH = 1360f
private const val GOODS_DETAIL_DESIGN_HEIGHT = 840f
private const val GOODS_DETAIL_NO_FLAVOR_DESIGN_WIDTH = 880f
private const val GOODS_DETAIL_NO_FLAVOR_DESIGN_HEIGHT = 1042f
private const val FIGMA_SCALE = 0.225f
private const val GOODS_DETAIL_CONTENT_GAP = 30f
private const val GOODS_DETAIL_CONTENT_HORIZONTAL_PADDING = 40f
private const val GOODS_DETAIL_CONTENT_VERTICAL_PADDING = 30f

// Resolves a string resource in the app-selected locale rather than the system one.
internal fun goodsDetailString(context: Context, id: Int, vararg formatArgs: Any): String {
    // The locale is read from the setting model's current appLocale value on each call. The two
    // branches differ only in whether format arguments are forwarded, so a string id used without
    // arguments is never passed an empty argument list.
    val currentAppLocale = SingletonFactory.settingModel.appLocale.value
    return if (formatArgs.isEmpty()) {
        StringResourceUtil.getStringByLocale(context, id, currentAppLocale.locale)
    } else {
        StringResourceUtil.getStringByLocale(context, id, currentAppLocale.locale, *formatArgs)
    }
}

/**
 * Builds the hint shown beside a tag title from the tag entity's minNum and maxNum. Examples: min
 * 1 and max 3 give the attr_number_min text followed by " ~ 3". Min 0 and max 2 give only the
 * attr_number_max text. Min 2 and max 0 give only the min text. Both 0 give an empty string, which
 * FigmaSpecTagContainer and TagDetailSheet treat as no hint.
 */
private fun resolveTagSelectPrompt(context: Context, specTagInfo: SpecTagInfo): String {
    val tagEntity = specTagInfo.tagEntity
    val builder = StringBuilder()

    if (tagEntity.minNum > 0) {
        builder.append(
            goodsDetailString(
                context,
                R.string.attr_number_min,
                tagEntity.minNum
            )
        )
    }
    if (tagEntity.maxNum > 0) {
        if (tagEntity.minNum == 0) {
            builder.append(
                goodsDetailString(
                    context,
                    R.string.attr_number_max,
                    tagEntity.maxNum
                )
            )
        } else {
            // Once a minimum sentence has been written, the maximum is appended as a bare range
            // end rather than as a second sentence.
            builder.append(" ~ ").append(tagEntity.maxNum)
        }
    }
    return builder.toString()
}

/**
 * Rounded option box whose border and fill follow fixed priorities. The border checks warning
 * before selected, and the fill checks out-of-stock before selected. A selected, out-of-stock item
 * therefore gets the selected border over the out-of-stock fill. A selected item that is also
 * warned gets the warning border with the selected fill.
 */
@Composable
private fun FigmaOptionContainer(
    modifier: Modifier = Modifier,
    isSelect: Boolean = false,
    isWarning: Boolean = false,
    isOutOfStock: Boolean = false,
    content: @Composable BoxScope.() -> Unit
) {
    val borderColor = when {
        isWarning -> Color(0xFFEF4444)
        isSelect -> Color(0xFFD5968A)
        else -> Color(0xFFD1D5DB)
    }
    val backgroundColor = when {
        isOutOfStock -> Color(0xFFF3F4F6)
        isSelect -> Color(0xFFFBEAEA)
        else -> Color.White
    }
    val shape = RoundedCornerShape(figDp(12f))

    // The clip is applied before the background, so the fill stays inside the rounded shape. The
    // border uses the same shape at a fixed 0.5 dp, so it is not scaled by figDp.
    Box(
        modifier = modifier
            .clip(shape)
            .background(backgroundColor)
            .border(0.5.dp, borderColor, shape),
        content = content
    )
}

/**
 * Tappable icon used for the plus and minus steppers inside AttrInfoItem. remember(onClick) keeps
 * one click lambda across recompositions until a different onClick is passed. A null onClick
 * leaves the icon clickable, but tapping it does nothing.
 */
@Composable
private fun FigmaCircleIconButton(
    @DrawableRes iconRes: Int,
    size: Dp,
    onClick: (() -> Unit)? = null,
) {
    Image(
        painter = painterResource(id = iconRes),
        contentDescription = "icon",
        modifier = Modifier
            .size(size)
            .silenceClick(
                remember(onClick) {
                    {
                        onClick?.invoke()
                    }
                }
            ),
        contentScale = ContentScale.Fit
    )
}

/**
 * Section with a title row above the caller's content. vibrate only switches the title to the
 * warning color. The hint is drawn in parentheses only when TextUtils.isEmpty is false for it, so
 * null and the empty prompt from resolveTagSelectPrompt both add nothing.
 */
@Composable
private fun FigmaSpecTagContainer(
    title: String,
    hint: String? = null,
    vibrate: Boolean = false,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        Modifier.padding(top = figDp(6f), bottom = figDp(8f))
    ) {
        Row(
            Modifier.fillMaxWidth().padding(bottom = figDp(10f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                color = Color(if (vibrate) 0xFFEF4444 else 0xFF1F2937),
                fontSize = figSp(28f).sp
            )
            if (!TextUtils.isEmpty(hint)) {
                Text(
                    text = "($hint)",
                    modifier = Modifier.padding(start = figDp(6f)),
                    color = Color(0xFF6B7280),
                    fontSize = figSp(22f).sp
                )
            }
        }
        content()
    }
}

/**
 * Dialog host for SpecsPage. Both the dialog's own dismiss and the page's cancel call onDismiss.
 * Confirm goes straight to onConfirm, so closing the dialog after a confirm is left to the caller.
 */
@Composable
fun GoodsDetailDialog(
    specInfo: GoodsSpecInfo,
    onDismiss: () -> Unit,
    onConfirm: (GoodsSpecInfo) -> Unit
) {
    // A larger dialog is used when there are attributes to pick or more than one SKU
    val wide = specInfo.tagInfoList.any { it.attrList.isNotEmpty() } || specInfo.goodsEntity.skuList.size > 1
    // The wide test above matches SpecsPage's useFullDetailLayout for the initial specInfo. The
    // two-column page therefore gets 1360 × 840 design pixels (306 × 189 dp), and the single
    // column gets 880 × 1042 (198 × 234.45 dp).
    val dlgW = if (wide) figDp(1360f) else figDp(880f)
    val dlgH = if (wide) figDp(840f) else figDp(1042f)
    BaseComposeDialog(
        modifier = Modifier
            .width(dlgW)
            .height(dlgH),
        cornerRadius = 4.dp,
        onDismiss = onDismiss
    ) {
        SpecsPage(specInfo, onDismiss, onConfirm)
    }
}

/**
 * 商品規格頁：多選項 / 多 SKU 時左右兩欄，否則單欄。
 */
@Composable
fun SpecsPage(
    specInfo: GoodsSpecInfo,
    onDismiss: () -> Unit,
    onConfirm: (GoodsSpecInfo) -> Unit
) {
    // Order-level states are observed here so that the order-complete and time-limit toasts at the
    // end of the page can appear over either layout.
    val appOrderModel = LocalOrderModel.current
    val context = LocalContext.current
    val orderComplete by appOrderModel.orderCompleteState.collectAsState()
    val ayceTimeLimitRemind by appOrderModel.ayceTimeLimitRemindState.collectAsState()
    // The editable copy is keyed on specInfo, so passing a different specInfo discards every SKU,
    // count and tag change made so far. The holder itself is also handed to SpecCountChangeAction,
    // so count changes land in the same state that the delegate below reads.
    val goodsSpecInfoState = remember(specInfo) { mutableStateOf(specInfo) }
    var goodsSpecInfo by goodsSpecInfoState
    // The tag whose bottom sheet is shown. The sheet content is composed only while this is
    // non-null, and it resets to null whenever specInfo changes.
    var selectTagInfo by remember(specInfo) { mutableStateOf<SpecTagInfo?>(null) }
    // The sheet can only be Hidden or Expanded, because confirmValueChange rejects HalfExpanded.
    // With sheetGesturesEnabled off below, the sheet closes only through the hide() calls in the
    // sheet callbacks.
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded },
        skipHalfExpanded = true
    )
    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    val languageState by LocalSettingModel.current.languageState.collectAsState()
    // A tag counts only if it has at least one attribute. isMultiTag reads the edited copy, while
    // the SKU check in useFullDetailLayout reads the original specInfo.
    val isMultiTag = goodsSpecInfo.tagInfoList.any { it.attrList.isNotEmpty() }
    val useFullDetailLayout = isMultiTag || specInfo.goodsEntity.skuList.size > 1
    // When specInfo has a non-empty localOPid and the same SKU is still selected, its original
    // count is treated as already held, so only the extra quantity is measured against stock.
    // Switching to another SKU makes this 0, and the whole count is then measured.
    val originalCount = if (specInfo.localOPid.isNotEmpty() &&
        goodsSpecInfo.skuEntity.skuId == specInfo.skuEntity.skuId
    ) {
        specInfo.count
    } else {
        0
    }
    // Example: an original count of 2 raised to 5 gives otherCount 3, and with remainStockNum 4
    // the page shows 1 left. At 6, otherCount 4 gives 0 left, so plus is disabled, but confirm
    // still passes because 4 > 4 is false. At 7, otherCount 5 coerces the remainder from -1 to 0
    // and blocks confirm because 5 > 4.
    val otherCount = goodsSpecInfo.count - originalCount
    val dialogRemainStockNum =
        (goodsSpecInfo.remainStockNum - otherCount).coerceAtLeast(0)
    // 限庫存且已無可再加的數量
    val noAddableStock = goodsSpecInfo.limitStock() && dialogRemainStockNum <= 0
    // 限庫存且本次新增數量超過剩餘庫存
    val confirmBlockedByStock = goodsSpecInfo.limitStock() && otherCount > goodsSpecInfo.remainStockNum
    // 限庫存且 SKU 庫存為 0：真正售罄
    val isRealSoldOut =
        goodsSpecInfo.limitStock() && goodsSpecInfo.skuEntity.stockNum <= 0
    // Shared by both layouts' footers. The footer calls this only when confirmBlockedByStock is
    // false.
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
            // position.top is the tag box's y inside the options column, recorded by
            // onGloballyPositioned, so it is only meaningful for the column driven by scrollState;
            // in the single-column layout no tag records a position.
            scope.launch { scrollState.animateScrollTo(failTagInfo.position.top.toInt()) }
        } else {
            // Only a copy that passes checkNumber reaches onConfirm. The page never closes itself:
            // GoodsDetailScreen pops after onAddToCart, and GoodsDetailDialog leaves closing to
            // its caller.
            onConfirm(goodsSpecInfo)
        }
    }
    val sheetRadius = 20.dp
    // The picker is the sheet layout's main content, and the tag sheet opens over it with rounded
    // top corners.
    ModalBottomSheetLayout(
        sheetContent = {
            selectTagInfo?.let { info ->
                TagDetailSheet(
                    languageState,
                    info,
                    { tagInfo ->
                        goodsSpecInfo = goodsSpecInfo.updateTagInfo(tagInfo)
                        // The tag is written back before the sheet starts hiding. updateTagInfo
                        // returns the new copy that replaces goodsSpecInfo. The dismiss callback
                        // below only hides the sheet and writes nothing, so edits made in the
                        // sheet are dropped.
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
                    // Weight 1f gives the two columns all the height left above the footer. Each
                    // column's own weighted area can then scroll while the footer stays in place.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(horizontal = figDp(40f), vertical = figDp(30f)),
                        horizontalArrangement = Arrangement.spacedBy(figDp(30f)),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Evaluated once per composition and reused for the badge below.
                        val isDiscount = goodsSpecInfo.isDiscount()
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                        ) {
                            // Discount badge and stock overlay are stacked over the image in one
                            // Box, aligned to the top-start and bottom-end corners.
                            Box(contentAlignment = Alignment.TopStart) {
                                // The image fills the column width, and its height follows from
                                // the fixed aspect ratio.
                                WidgetNetImage(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .aspectRatio(1.4897119f)
                                        .clip(RoundedCornerShape(figDp(20f))),
                                    url = specInfo.goodsEntity.image
                                )
                                // The badge receives the unit discount percent formatted by
                                // formatWithPrice. GoodsDetailDiscountBadge appends "% OFF" to it.
                                if (isDiscount) {
                                    GoodsDetailDiscountBadge(
                                        Modifier
                                            .align(Alignment.TopStart)
                                            .padding(
                                                start = figDp(0.8f),
                                                top = figDp(0.8f)
                                            ),
                                        PriceStringFormat.formatWithPrice(
                                            goodsSpecInfo.getUnitDiscountPercent().toString()
                                        )
                                    )
                                }
                                // The overlay appears only for limited-stock SKUs. It shows
                                // dialogRemainStockNum, so it counts down as the count rises: with
                                // 4 remaining and otherCount 3, it shows 1.
                                if (goodsSpecInfo.skuEntity.limitStock() && dialogRemainStockNum >= 0) {
                                    WidgetStockFillDetail(
                                        modifier = Modifier.align(Alignment.BottomEnd),
                                        stockNum = dialogRemainStockNum,
                                        text = goodsDetailString(
                                            context,
                                            R.string.left_number,
                                            dialogRemainStockNum
                                        )
                                    )
                                }
                            }
                            // 描述區佔滿左欄剩餘高度，自身垂直捲動。
                            if (!TextUtils.isEmpty(specInfo.goodsEntity.goodsDesc)) {
                                // Fully qualified call to the same rememberScrollState. This state
                                // is separate from scrollState, so the description scrolls
                                // independently of the options and onConfirmClick never moves it.
                                val descScrollState =
                                    androidx.compose.foundation.rememberScrollState()
                                // Weight 1f lets the description take whatever height the image
                                // leaves in the left column.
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
                        // Right column: name, price and stepper on top, then the scrolling SKU and
                        // tag options.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                        ) {
                            // The stock flags computed above are passed down, so this stepper
                            // applies the same limits as the single-column one. Count changes go
                            // through SpecCountChangeAction with the shared state holder.
                            GoodsInfo(
                                languageState,
                                goodsSpecInfo,
                                noAddableStock,
                                isRealSoldOut,
                                SpecCountChangeAction(scope, appOrderModel, goodsSpecInfoState)
                            )
                            // 選項區佔滿右欄剩餘高度，可垂直捲動。
                            Column(
                                modifier = Modifier
                                    .padding(top = figDp(18f))
                                    .weight(1f)
                                    .verticalScroll(scrollState)
                            ) {
                                // The SKU section appears only when the goods has more than one
                                // SKU. Keys of the original specInfo's specInfoMap are sorted by
                                // skuId so the order stays stable, and a pick replaces the copy
                                // with the result of appOrderModel.updateSku.
                                if (specInfo.goodsEntity.skuList.size > 1) {
                                    SkuInfo(
                                        languageState,
                                        goodsSpecInfo,
                                        specInfo.specInfoMap.keys.sortedBy { it.skuEntity.skuId },
                                        { specKey ->
                                            goodsSpecInfo = appOrderModel.updateSku(goodsSpecInfo, specKey)
                                        }
                                    )
                                }
                                // Tags without attributes are left out. Each remaining tag's box
                                // writes its y offset within the scrolling column into
                                // tagInfo.position.top, which is the value onConfirmClick scrolls
                                // to when that tag fails checkNumber.
                                val multiTagList = goodsSpecInfo.tagInfoList.filter { tagInfo ->
                                    tagInfo.attrList.isNotEmpty()
                                }
                                multiTagList.forEach { tagInfo ->
                                    Box(
                                        modifier = Modifier.onGloballyPositioned { coordinates ->
                                            tagInfo.position.top = coordinates.positionInParent().y
                                        },
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        // Each chip tap builds an AttrInfoSelectAction from the
                                        // attribute's stock flag, the tag's isAddAvailable,
                                        // whether the tag is single, and maxNum, then invokes it
                                        // at once. Its update callback replaces the copy with the
                                        // result of updateTagSelect.
                                        TagMultiOption(
                                            languageState,
                                            tagInfo,
                                            { attr ->
                                                AttrInfoSelectAction(attr.isAttrOutOfStock, tagInfo.isAddAvailable(), tagInfo.tagEntity.isSingle(), attr,
                                                    { goodsSpecInfo = goodsSpecInfo.updateTagSelect(tagInfo, it) }, context, tagInfo.tagEntity.maxNum)()
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // confirmBlockedByStock is passed as the footer's out-of-stock flag, which
                    // both lightens the confirm button and swallows its tap.
                    GoodsDetailFooterButtons(
                        onDismiss,
                        onConfirmClick,
                        confirmBlockedByStock,
                        isRealSoldOut
                    )
                }
            } else {
                // Single column: the image, the name with price and stepper, an optional SKU grid
                // and a height-capped description all scroll together above the footer.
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
                                        goodsSpecInfo.getUnitDiscountPercent().toString()
                                    )
                                )
                            }
                            // Same overlay as in the wide layout, driven by the same
                            // dialogRemainStockNum.
                            if (goodsSpecInfo.skuEntity.limitStock() && dialogRemainStockNum >= 0) {
                                WidgetStockFillDetail(
                                    modifier = Modifier.align(Alignment.BottomEnd),
                                    stockNum = dialogRemainStockNum,
                                    text = goodsDetailString(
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
                                // The name is capped at two lines. Unlike GoodsInfo, it uses
                                // getName even for spend-free items.
                                BoldText(
                                    text = goodsSpecInfo.getName(languageState),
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
                                    // Price order: free wins over discount, so a spend-free item
                                    // shows the free label even when it also has a discount.
                                    // Otherwise a discount shows the discounted price first, with
                                    // the plain unit price struck through.
                                    if (goodsSpecInfo.isSpendFree()) {
                                        BoldText(text = goodsDetailString(context, R.string.free), color = colorDRed, fontSize = figSp(44f).sp)
                                    } else if (isDiscount) {
                                        Row(
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.CenterVertically,
                                        ) {
                                            // formatWithScale2 is applied to the discounted price,
                                            // while the struck-through getUnitPrice value is shown
                                            // as returned.
                                            BoldText(
                                                text = "$" + PriceStringFormat.formatWithScale2(
                                                    goodsSpecInfo.getUnitPriceAfterDiscount().toString()
                                                ),
                                                color = colorDRed,
                                                fontSize = figSp(44f).sp,
                                            )
                                            Spacer(modifier = Modifier.width(figDp(8f)))
                                            ThroughText(
                                                text = "$" + goodsSpecInfo.getUnitPrice(),
                                                fontSize = figSp(28f).sp
                                            )
                                        }
                                    } else {
                                        BoldText(
                                            text = "$" + goodsSpecInfo.getUnitPrice(),
                                            color = colorDRed,
                                            fontSize = figSp(44f).sp,
                                        )
                                    }
                                    // The weighted spacer pushes the stepper or sold-out badge to
                                    // the row's end.
                                    Spacer(modifier = Modifier.weight(1f))
                                    // A truly sold-out SKU replaces the stepper with a badge.
                                    // Otherwise plus needs a non-free item with addable stock, and
                                    // minus needs a non-free item with a count above 1, so the
                                    // stepper never takes the count below 1.
                                    if (isRealSoldOut) {
                                        GoodsOutOfStockBadge()
                                    } else {
                                        WidgetInAndDecrease(
                                            iconSize = figDp(52f),
                                            fontSize = figSp(46f).sp,
                                            value = goodsSpecInfo.count,
                                            isUpAvailable = { !goodsSpecInfo.isSpendFree() && !noAddableStock },
                                            isDownAvailable = { !goodsSpecInfo.isSpendFree() && goodsSpecInfo.count > 1 },
                                            onNumberChange = SpecCountChangeAction(scope, appOrderModel, goodsSpecInfoState),
                                        )
                                    }
                                }
                            }
                        }
                        // Here the SKU keys come from the edited copy's specInfoMap rather than
                        // the original's, also sorted by skuId.
                        if (specInfo.goodsEntity.skuList.size > 1) {
                            SkuInfo(
                                languageState,
                                goodsSpecInfo,
                                goodsSpecInfo.specInfoMap.keys.sortedBy { it.skuEntity.skuId },
                                { specKey ->
                                    goodsSpecInfo = appOrderModel.updateSku(goodsSpecInfo, specKey)
                                }
                            )
                        }
                        if (!TextUtils.isEmpty(specInfo.goodsEntity.goodsDesc)) {
                            val descScrollState = rememberScrollState()
                            // The description box is held between 56 and 160 design pixels (12.6
                            // to 36 dp) and scrolls inside itself, nested in the outer scrolling
                            // column.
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
    // The toast is composed whenever orderComplete equals 1, over either layout. Its callback
    // first resets that state and then cancels the order.
    if (orderComplete == 1) {
        // 訂單已完成：重置狀態並取消當前點餐
        DialogToast(hint = StringResourceUtil.getResString(R.string.order_completed_hint)) {
            appOrderModel.resetOrderCompleteState()
            appOrderModel.cancelOrder()
        }
    }
    // 用餐時限提醒
    ayceTimeLimitRemind?.let {
        // An empty reminder string shows nothing, the same as null.
        if (it.isNotEmpty()) {
            // The non-null assertion relies on the let check just above; the callback stores "1"
            // through setAyceTimeRemind to mark the reminder as handled.
            DialogToast(hint = ayceTimeLimitRemind!!) {
                appOrderModel.setAyceTimeRemind("1")
            }
        }
    }
}

/**
 * 商品详情底部的取消 / 加入购物车按钮行。
 *
 * 缺货时确定按钮变浅色且点击不触发 [onConfirmClick]；真正停售时按钮文本显示停售。
 */
@Composable
private fun GoodsDetailFooterButtons(
    onDismiss: () -> Unit,
    onConfirmClick: () -> Unit,
    isOutOfStock: Boolean,
    isRealSoldOut: Boolean
) {
    val ctx: Context = LocalContext.current
    HorizontalLine()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF9FAFB))
            .padding(figDp(28f)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Cancel calls onDismiss directly and never checks the selection.
        NormalButton(
            modifier = Modifier
                .width(figDp(380f))
                .height(figDp(82f)),
            color = Color(0xFFE5E7EB),
            shape = RoundedCornerShape(figDp(18f)),
            onclick = onDismiss
        ) {
            BoldText(
                modifier = Modifier,
                text = goodsDetailString(ctx, R.string.cancel),
                color = Color(0xFF3F4A59),
                fontSize = figSp(34f).sp
            )
        }
        Spacer(Modifier.width(figDp(40f)))
        // The confirm button stays clickable. When isOutOfStock holds, it only changes color and
        // ignores the tap.
        NormalButton(
            modifier = Modifier
                .width(figDp(380f))
                .height(figDp(82f)),
            color = if (isOutOfStock) Color(0xFFE9A79A) else Color(0xFFD14A2D),
            shape = RoundedCornerShape(figDp(18f)),
            onclick = {
                if (!isOutOfStock) onConfirmClick()
            }
        ) {
            BoldText(
                modifier = Modifier,
                text = if (isOutOfStock && isRealSoldOut) {
                    goodsDetailString(ctx, R.string.goods_stop_sale)
                } else {
                    goodsDetailString(ctx, R.string.spend_add_to_cart)
                },
                color = Color.White,
                fontSize = figSp(34f).sp
            )
        }
    }
}

/**
 * Name, price row, count stepper and labels for the wide layout's right column. For a spend-free
 * item, the title uses getNameAndSpec instead of getName and both stepper buttons are disabled.
 * The enable checks are lambdas that WidgetInAndDecrease evaluates against the goodsSpecInfo
 * passed in this composition.
 */
@Composable
fun GoodsInfo(
    languageState: LanguageState,
    goodsSpecInfo: GoodsSpecInfo,
    noAddableStock: Boolean,
    isRealSoldOut: Boolean,
    onNumberChange: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    val goodsEntity = goodsSpecInfo.goodsEntity
    val spendFree = goodsSpecInfo.isSpendFree()
    val isDiscount = goodsSpecInfo.isDiscount()
    // Rows are spaced 16 design pixels apart, which is 3.6 dp.
    Column(verticalArrangement = Arrangement.spacedBy(figDp(16f))) {
        BoldText(
            Modifier.fillMaxWidth(),
            if (spendFree) goodsSpecInfo.getNameAndSpec(languageState) else goodsSpecInfo.getName(languageState),
            maxLines = 2,
            textAlign = TextAlign.Start,
            fontSize = figSp(40f).sp
        )


        // ================================== 价格 ================================
        Row(verticalAlignment = Alignment.CenterVertically) {

            // Same price priority as the single-column layout: free first, then discounted with
            // the struck-through price, then the plain unit price.
            if (spendFree) {
                BoldText(text = goodsDetailString(context, R.string.free), color = colorDRed, fontSize = figSp(38f).sp)
            } else if (isDiscount) {
                BoldText(
                    text = "$" + PriceStringFormat.formatWithScale2(goodsSpecInfo.getUnitPriceAfterDiscount().toString()),
                    color = colorDRed,
                    fontSize = figSp(38f).sp
                )

                Spacer(Modifier.width(figDp(12f)))

                ThroughText(text = "$" + goodsSpecInfo.getUnitPrice(), fontSize = figSp(28f).sp)

            } else {
                BoldText(text = "$" + goodsSpecInfo.getUnitPrice(), color = colorDRed, fontSize = figSp(38f).sp)
            }

            // Fills the space between the price and the stepper, so the stepper sits at the row's
            // end.
            HorizontalFill()

            // ===========================  库存数量  =====================================
            if (isRealSoldOut) {
                GoodsOutOfStockBadge()
            } else {

                // Same enable rules as the single-column stepper (plus needs addable stock, minus
                // needs a count above 1), drawn at 54/42 design sizes instead of 52/46.
                WidgetInAndDecrease(
                    iconSize = figDp(54f),
                    fontSize = figSp(42f).sp,
                    value = goodsSpecInfo.count,
                    isUpAvailable = {
                        (!spendFree && !noAddableStock)
                    },
                    isDownAvailable = {
                        !spendFree && goodsSpecInfo.count > 1
                    },
                    onNumberChange = onNumberChange,
                )
            }
            // ===========================  库存数量  =====================================
        }
        // ================================== 价格 ================================

        // ================================= 标签 ====================================
        WidgetGoodsLabel(goodsEntity.labels)
        // ================================= 标签 ====================================
    }

}

/**
 * Shown in place of the count stepper in both layouts whenever isRealSoldOut holds.
 */
@Composable
private fun GoodsOutOfStockBadge() {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(figDp(10f)))
            .background(Color(0xFF9CA3AF))
            .padding(horizontal = figDp(14f), vertical = figDp(5f)),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = goodsDetailString(context, R.string.out_of_stock),
            color = Color.White,
            fontSize = figSp(26f).sp,
            fontWeight = FontWeight.W600,
        )
    }
}

// Discount badge shown on a goods item, and the SKU picker section, which lays out
// SKU entries in a two-column grid under a titled tag container.
@Composable
private fun GoodsDetailDiscountBadge(
    modifier: Modifier = Modifier,
    percent: String,
) {
    // zIndex 2 keeps the badge drawn above the image it shares a Box with. Its sizes are fixed dp
    // and sp and are not scaled by figDp. A percent string of 15 renders "15% OFF".
    Box(
        modifier = modifier
            .zIndex(2f)
            .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 0.dp, bottomEnd = 9.dp, bottomStart = 0.dp))
            .background(Color(0xFF078CF2))
            .height(14.dp)
            .padding(horizontal = 8.dp, vertical = 0.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "$percent% OFF",
            color = Color.White,
            fontSize = 8.sp,
            fontWeight = FontWeight.W600,
            style = TextStyle(lineHeight = 14.sp),
        )
    }
}

/**
 * Titles the section with a bilingual "Size" heading, then lays out skuEntities two per row with a
 * 10 design pixel (2.25 dp) gap. Each cell comes from SkuInfoItemContent, which receives the copy
 * and onSkuChange.
 */
@Composable
fun SkuInfo(
    languageState: LanguageState,
    goodsSpecInfo: GoodsSpecInfo,
    skuEntities: List<SkuEntityInfo>,
    onSkuChange: (SkuEntityInfo) -> Unit
) {

        FigmaSpecTagContainer(
            getBilingualName1Line(languageState,"Size", "规格"),
        ) {
            val gap = figDp(10f)
            GridLayout(list = skuEntities,
                contentPadding = gap,
                fixCount = 2,
                content = SkuInfoItemContent(languageState,goodsSpecInfo, onSkuChange))
        }

}

/**
 * Draws one SKU cell, 118 design pixels (26.55 dp) tall. Selection and out-of-stock styling come
 * from the caller's isSelect and skuInfo.isCurOutOfStock, and the cell sets no click handler of
 * its own.
 */
@Composable
fun SkuItem(
    modifier: Modifier = Modifier,
    languageState: LanguageState,
    goodsSpecInfo: GoodsSpecInfo,
    skuInfo: SkuEntityInfo,
    isSelect: Boolean,
) {
    val context = LocalContext.current
    val itemHeight = figDp(118f)
    val skuEntity = skuInfo.skuEntity
    val isOutOfStock = skuInfo.isCurOutOfStock //判定库存是否不足
    val skuPrice = CommonUtil.checkNull(skuEntity.price, "0") //原价
    // BigDecimal(String) throws NumberFormatException for a non-numeric string. The checkNull
    // result is what reaches it here, with "0" as the fallback argument.
    val unitPrice = BigDecimal(skuPrice)

    //单个商品折扣信息
    val unitDiscount = if (goodsSpecInfo.isDiscount()) {
        val discountPrice = unitPrice.multiply(goodsSpecInfo.getUnitDiscountPercent())
        val discountPriceFormat = PriceStringFormat.formatWithScale2(
            discountPrice.divideScale(
                BD100
            ).toString()
        )
        BigDecimal(discountPriceFormat)
    } else {
        BigDecimal.ZERO
    }

    FigmaOptionContainer(
        modifier = modifier
            .fillMaxWidth()
            .height(itemHeight),
        isSelect = isSelect,
        isOutOfStock = isOutOfStock
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            NormalText(
                text = skuEntity.getBilingualName(languageState),
                maxLines = 2,
                fontSize = figSp(34f).sp,
            )
            Row(
                modifier = Modifier.padding(top = figDp(8f)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                //判断是否有折扣
                if (goodsSpecInfo.isDiscount()) {
                    NormalText(
                        text = "$" + unitPrice.subtract(unitDiscount),
                        color = colorDRed,
                        fontSize = figSp(32f).sp,
                    )
                } else {
                    // Without a discount, the raw skuEntity.price string is shown rather than the
                    // checkNull result.
                    NormalText(
                        text = "$" + skuEntity.price,
                        color = colorDRed,
                        fontSize = figSp(32f).sp,
                    )
                }

                // Only SKUs with status 3 get the stock note. A remainder of 0 shows the
                // out-of-stock text, and any other number shows the left_number text with that
                // number.
                if (skuEntity.status == 3) {
                    val remainStockNum = skuInfo.remainStockNum
                    NormalText(
                        text = if (remainStockNum == 0) {
                            "(${goodsDetailString(context, R.string.out_of_stock)})"
                        } else {
                            "(${goodsDetailString(context, R.string.left_number, remainStockNum)})"
                        },
                        color = colorLRed,
                        fontSize = figSp(26f).sp,
                    )
                }
            }
        }
    }
}

/**
 * Shows a tag as one box holding its chosen attributes or a select prompt, and tapping the box
 * calls onClick. The warning flag colors both the title and the border. Log.d prints the selected
 * indexes on every composition.
 */
@Composable
fun TagSingleOption(
    languageState: LanguageState,
    specTagInfo: SpecTagInfo,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    val selectTagIndexes = specTagInfo.getSelectAttrIndex()
    val description = resolveTagSelectPrompt(context, specTagInfo)
    val hasSelect = selectTagIndexes.isNotEmpty()
    Log.d("SpecsPage", "TagSingleOption: ${selectTagIndexes.log()}")
    FigmaSpecTagContainer(
        title = specTagInfo.getBilingualName(languageState),
        hint = description,
        vibrate = specTagInfo.isWarning,
    ) {
        // isSelect is fixed to false, so only the warning flag changes this box's border.
        FigmaOptionContainer(
            Modifier
                .fillMaxWidth()
                .height(figDp(118f)),
            isSelect = false,
            isWarning = specTagInfo.isWarning
        ) {
            TagSingleOptionContent(
                onClick,
                hasSelect,
                specTagInfo,
                context,
                languageState
            )
        }
    }
}

// Inside a single-option tag box: the chosen options, or the select prompt; a tap opens the tag sheet.
@Composable
private fun TagSingleOptionContent(
    onClick: () -> Unit,
    hasSelect: Boolean,
    specTagInfo: SpecTagInfo,
    context: Context,
    languageState: LanguageState,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .silenceClick(onClick)
            .padding(horizontal = figDp(20f)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = if (hasSelect) {
                // The chosen attributes are joined with ", ", capped at two lines and cut with an
                // ellipsis.
                specTagInfo.getSelectAttr().joinToString(", ") { it.getBilingualName2(languageState) }
            } else {
                goodsDetailString(context, R.string.please_select)
            },
            color = if (hasSelect) Color(0xFFD14A2D) else Color(0xFF9CA3AF),
            fontSize = figSp(28f).sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

// One attribute chip of a tag; selected while its count is above zero.
@Composable
private fun FigmaTagValueChip(
    item: SpecAttrInfo,
    modifier: Modifier = Modifier,
    isMulti: Boolean,
    languageState: LanguageState,
    onClick: () -> Unit,
) {
    // silenceClick is added before the container's clip and background, so the whole chip is
    // tappable. A count above 0 drives both the selected fill and the text color.
    FigmaOptionContainer(
        modifier
            .height(figDp(80f))
            .silenceClick(onClick),
        isSelect = item.count > 0
    ) {
        Text(
            text = item.getBilingualName2(languageState),
            modifier = Modifier.align(Alignment.Center),
            color = if (item.count > 0) Color(0xFFD14A2D) else Color(0xFF111827),
            fontSize = figSp(26f).sp,
            textAlign = TextAlign.Center,
            maxLines = 2
        )
    }
}

/**
 * Tag detail sheet: a header with a close control, a scrollable grid of
 * attribute items and a confirm button.
 */
@Composable
private fun TagDetailSheet(
    languageState: LanguageState,
    specTagInfo: SpecTagInfo,
    onSelect: (SpecTagInfo) -> Unit,
    onDismiss: () -> Unit
) {
    // Working copy of the tag, reset whenever a different tag is passed in
    var tagInfo by remember(specTagInfo) { mutableStateOf(specTagInfo.clone()) }
    // Context is captured for the prompt text, string lookups and the validation toast.
    val context: Context = LocalContext.current

    // The prompt and the grid settings are derived from the working copy, so they update whenever
    // onSelect swaps in a new clone.
    val minPromptText = resolveTagSelectPrompt(context, tagInfo)
    // Single-select tags lay their items out three per row, and other tags two per row.
    val isSingleSelect = tagInfo.tagEntity.isSingle()
    val spacing = 15.dp

    // The sheet takes 80% of the available height. The grid gets the weighted middle, so the
    // header and the confirm button stay visible while it scrolls.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.8f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // top
        Row(
            modifier = Modifier
                .padding(spacing)
                .fillMaxWidth()
                .height(30.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BoldText(
                text = tagInfo.getBilingualName(languageState),
                fontSize = size17sp
            )
            // The hint is wrapped as "( text )" and appears only when the prompt is non-empty.
            if (!TextUtils.isEmpty(minPromptText)) {
                HintText(text = "( ${minPromptText} )")
            }

            HorizontalFill()
            // Closing calls onDismiss without writing the working copy back, so edits made in the
            // sheet are discarded.
            WidgetClose(onClose = onDismiss)
        }

        // content
        val scrollState = rememberScrollState()
        // isAddAvailable combines the working copy's isAddAvailable with the item's own stock
        // flag. After AttrInfoItem changes an item's count in place, onSelect replaces the working
        // copy with a new clone, so the state holder receives a new object.
        GridLayout(
            modifier = Modifier
                .padding(PaddingValues(horizontal = spacing))
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(scrollState),
            list = tagInfo.attrList,
            fixCount = if (isSingleSelect) 3 else 2,
            contentPadding = 12.dp
        ) { _: Int, attrInfo: SpecAttrInfo ->
            AttrInfoItem(
                languageState = languageState,
                maxAttrNum = tagInfo.tagEntity.maxNum,
                attrInfo = attrInfo,
                isSingle = isSingleSelect,
                isAddAvailable = { tagInfo.isAddAvailable() && !attrInfo.isAttrOutOfStock },
                isWarning = tagInfo.isWarning,
                onSelect = { tagInfo = tagInfo.clone() }
            )
        }

        // bottom
        Box(
            modifier = Modifier
                .padding(top = spacing)
                .fillMaxWidth()
                .background(color = Color.White),
            contentAlignment = Alignment.TopStart
        ) {

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(color = Color(0xFFE3E6EA))
            )

            // Confirm writes the working copy back through onSelect only when checkCountValid
            // passes. Otherwise a toast names the tag, and the sheet stays open with the edits
            // kept.
            NormalButton(
                modifier = Modifier
                    .padding(10.dp)
                    .fillMaxWidth()
                    .height(56.dp),
                color = colorYellow,
                shape = RoundedCornerShape(10.dp),
                onclick = {
                    if (tagInfo.checkCountValid()) {
                        onSelect(tagInfo)
                    } else {
                        context.toastShort(
                            goodsDetailString(
                                context,
                                R.string.check_tag_options,
                                tagInfo.tagEntity.name
                            )
                        )
                    }
                }
            ) {

                SecondaryTitleText(
                    modifier = Modifier.align(Alignment.Center),
                    text = goodsDetailString(context, R.string.select_ok)
                )
            }
        }
    }
}

// Two-column grid of the tag's attribute chips; tapping a chip reports that attribute.
@Composable
fun TagMultiOption(
    languageState: LanguageState,
    specTagInfo: SpecTagInfo,
    onSelect: (SpecAttrInfo) -> Unit
) {
    // Every attribute is shown inline as a chip. Counting rules are left to onSelect, which in
    // SpecsPage runs an AttrInfoSelectAction.
    val context = LocalContext.current
    val isSingle = specTagInfo.tagEntity.isSingle()
    val dynamicPrompt = resolveTagSelectPrompt(context, specTagInfo)
    FigmaSpecTagContainer(
        title = specTagInfo.getBilingualName(languageState),
        hint = dynamicPrompt,
        vibrate = specTagInfo.isWarning
    ) {
        // Two chips per row with a 12 design pixel (2.7 dp) gap, each chip filling its cell's
        // width.
        GridLayout(
            list = specTagInfo.attrList,
            fixCount = 2,
            contentPadding = figDp(12f)
        ) { _, item ->
            FigmaTagValueChip(
                item = item,
                modifier = Modifier.fillMaxWidth(),
                isMulti = isSingle,
                languageState = languageState
            ) {
                onSelect(item)
            }
        }
    }
}

/**
 * Draws a single attribute option with its title, extra price, out-of-stock badge and quantity stepper.
 */
@Composable
fun AttrInfoItem(
    languageState: LanguageState,
    maxAttrNum: Int,
    attrInfo: SpecAttrInfo,
    isSingle: Boolean,
    isAddAvailable: () -> Boolean,
    isWarning: Boolean,
    onSelect: (SpecAttrInfo) -> Unit
) {
    // isAddAvailable is evaluated once per composition, so the click handlers below use the value
    // from the latest recomposition.
    val isAddEnable = isAddAvailable()
    val context = LocalContext.current
    val itemHeight = figDp(108f)
    // Out of stock means a limited-stock attribute whose stockNum converts to exactly 0 through
    // toInt(). Such items ignore taps entirely.
    val isOutOfStock = attrInfo.attrEntity.limitStock() && attrInfo.attrEntity.stockNum.toInt() == 0
    val selected = attrInfo.count > 0
    val needPrice = attrInfo.needExtraPrice()
    // Cases for the bottom area: out of stock always shows it. A multi-select item shows it when
    // it has an extra price or a count above 0. A single-select item shows it only when out of
    // stock, so its price and stepper stay hidden and just the centered name is drawn.
    val showBottomArea = isOutOfStock || (!isSingle && (needPrice || selected))
    val showOnlyName = !showBottomArea

    val titleColor = when {
        isOutOfStock -> Color(0xFF9CA3AF)
        selected -> Color(0xFFD14A2D)
        else -> Color(0xFF111827)
    }
    val priceColor = if (isOutOfStock) Color(0xFF9CA3AF) else colorDRed
    // Example: a price of 12.50 gives "+$12.50", which has 7 characters and keeps 22 design pixels
    // (4.95 sp). "+$120.00" has 8 characters and drops to 18 (4.05 sp).
    val extraPriceText = "+${'$'}${attrInfo.attrEntity.price}"
    val extraPriceFontSize = figSp(if (extraPriceText.length > 7) 18f else 22f).sp

    FigmaOptionContainer(
        Modifier
            .fillMaxWidth()
            .height(itemHeight),
        selected,
        isWarning,
        isOutOfStock
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .silenceClick {
                    // Tap rules (each change goes through updateCount and then onSelect):
                    // single-select subtracts one when the count is above 0 and adds one
                    // otherwise. Multi-select steps down at or above maxAttrNum, steps up below it
                    // only when adding is enabled, and otherwise does nothing. An unselected item
                    // steps up when adding is enabled or shows the max-selected toast. With
                    // maxAttrNum 2 and adding enabled, taps go 0 → 1 → 2 → 1.
                    if (!isOutOfStock) {
                        if (isSingle) {
                            if (attrInfo.count > 0) attrInfo.updateCount(attrInfo.count - 1) else attrInfo.updateCount(attrInfo.count + 1)
                            onSelect(attrInfo)
                        } else if (attrInfo.count > 0) {
                            if (attrInfo.count >= maxAttrNum) {
                                attrInfo.updateCount(attrInfo.count - 1)
                                onSelect(attrInfo)
                            } else if (isAddEnable) {
                                attrInfo.updateCount(attrInfo.count + 1)
                                onSelect(attrInfo)
                            }
                        } else if (isAddEnable) {
                            attrInfo.updateCount(attrInfo.count + 1)
                            onSelect(attrInfo)
                        } else {
                            Toast.makeText(
                                context,
                                goodsDetailString(context, R.string.max_selected_toast, maxAttrNum),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                .padding(horizontal = figDp(10f), vertical = figDp(7f)),
            contentAlignment = Alignment.TopStart
        ) {
            // The name-only case centers the title in the whole cell. The column case pins the
            // title to the top and the bottom area to the bottom.
            if (showOnlyName) {
                Text(
                    text = attrInfo.getBilingualName2(languageState),
                    modifier = Modifier.align(Alignment.Center),
                    color = titleColor,
                    fontSize = figSp(26f).sp,
                    textAlign = TextAlign.Center,
                    maxLines = 2
                )
            } else {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = attrInfo.getBilingualName2(languageState),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = figDp(2f)),
                        color = titleColor,
                        fontSize = figSp(26f).sp,
                        textAlign = TextAlign.Center,
                        maxLines = 2
                    )

                    // The weighted spacer pushes the bottom area down to the cell's lower edge.
                    Spacer(modifier = Modifier.weight(1f))

                    if (showBottomArea) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = figDp(1f)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // An out-of-stock item shows its muted extra price, if any, beside the
                            // out-of-stock pill, with no stepper.
                            if (isOutOfStock) {
                                Row(
                                    modifier = Modifier.align(Alignment.Center),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(figDp(6f))
                                ) {
                                    if (needPrice) {
                                        Text(
                                            text = extraPriceText,
                                            color = priceColor,
                                            fontSize = extraPriceFontSize,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis
                                        )
                                    }
                                    Box(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(figDp(14f)))
                                            .background(Color(0xFF9CA3AF))
                                            .padding(horizontal = figDp(10f), vertical = figDp(2f)),
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        Text(
                                            text = goodsDetailString(context, R.string.out_of_stock),
                                            color = Color.White,
                                            fontSize = figSp(16f).sp
                                        )
                                    }
                                }
                            } else if (selected) {
                                Row(
                                    modifier = Modifier.align(Alignment.Center),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(figDp(10f))
                                ) {
                                    if (needPrice) {
                                        Text(
                                            text = extraPriceText,
                                            color = colorDRed,
                                            fontSize = extraPriceFontSize,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis
                                        )
                                    }
                                    // Minus has no lower bound of its own. It is drawn only while
                                    // the count is above 0, so one tap at 1 leaves 0 and the item
                                    // falls back to the unselected layout.
                                    FigmaCircleIconButton(R.drawable.fig_minus_btn, figDp(22f)) {
                                        attrInfo.updateCount(attrInfo.count - 1)
                                        onSelect(attrInfo)
                                    }
                                    Text(
                                        text = attrInfo.count.toString(),
                                        color = Color(0xFF111827),
                                        fontSize = figSp(28f).sp
                                    )
                                    // Plus checks isAddEnable and otherwise shows the max-selected
                                    // toast with maxAttrNum.
                                    FigmaCircleIconButton(R.drawable.fig_plus_btn, figDp(22f)) {
                                        if (isAddEnable) {
                                            attrInfo.updateCount(attrInfo.count + 1)
                                            onSelect(attrInfo)
                                        } else {
                                            Toast.makeText(
                                                context,
                                                goodsDetailString(context, R.string.max_selected_toast, maxAttrNum),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                            } else {
                                // An unselected multi-select item with an extra price shows only
                                // that price, centered.
                                if (needPrice) {
                                    Text(
                                        text = extraPriceText,
                                        modifier = Modifier.align(Alignment.Center),
                                        color = priceColor,
                                        fontSize = extraPriceFontSize,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds a goods with one SKU, no tags and a count of 1, with remainStockNum set to the SKU's
 * stockNum. Because the goods has a single SKU and no tag attributes, SpecsPage takes the
 * single-column layout.
 */
private fun buildPreviewSpecInfoNoFlavor(): GoodsSpecInfo {
    val category = CategoryEntity("preview-category").apply {
        categoryId = "preview-category"
        name = "All day"
        cnName = "全天"
    }
    val goods = GoodsEntity().apply {
        goodsId = "preview-goods"
        name = "Today sashimi sashimi Today"
        enName = "今日特别刺身"
        goodsDesc = "Fresh sashimi today,with green wasabi.今天的生鱼片新鲜出炉搭配着绿色的蔬菜沙拉。"
        image = "https://images.example/common-files/1727589797337_0.44.jpeg"
    }
    val sku = SkuEntity("Default", goods.goodsId).apply {
        skuId = "preview-sku"
        price = "20.00"
        status = 1
        stockNum = 999
        tagEntityList = ArrayList()
    }
    goods.skuList = arrayListOf(sku)
    // The only specInfoMap entry maps the SKU info to an empty list.
    val entityInfo = SkuEntityInfo(sku, sku.stockNum)
    return GoodsSpecInfo(
        categoryEntity = category,
        goodsEntity = goods,
        skuEntity = sku,
        count = 1,
        remainStockNum = sku.stockNum,
        specInfoMap = mapOf(entityInfo to mutableListOf()),
        tagInfoList = emptyList()
    )
}

/**
 * Renders SpecsPage outside any dialog, using the single-column preview data.
 */
@Preview
@Composable
private fun GoodsDetailNoFlavorPreview() {
    SpecsPage(
        specInfo = buildPreviewSpecInfoNoFlavor(),
        onDismiss = { },
        onConfirm = { }
    )
}

// Scale a design-figure pixel size down to a dp value.
private fun figDp(px: Float): Dp = (px * 0.225f).dp
// Same 0.225 factor as figDp, as a plain number that callers turn into sp.
private fun figSp(px: Float): Float = px * 0.225f
