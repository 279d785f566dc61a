/*
 * Draws the cart UI of the pad ordering screen in two forms: a red bottom bar with the cart count,
 * total and one action button, and a right-hand side panel listing new cart lines, dishes already
 * placed (grouped by order time), an order-notes footer and a send-to-kitchen button. Both read
 * StateFlows from the order, main, setting and confirm models through collectAsState, so any model
 * change recomposes them. buildPadSubmitBlockReason turns the AYCE config, the people count, the
 * placed order and a countdown value into one optional reason text. That reason both blocks
 * sending and appears as a banner pinned to the bottom of the list. The clear, notes and
 * disconnect dialogs are driven by remembered Boolean MutableStates, read and written through
 * small accessor functions. Most panel strings go through cartString or cartQuantityString so that
 * they follow the app's chosen locale.
 */
package com.telletro.frontpad.ui.page.order.cart

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.util.StringResourceUtil
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.ShoppingCartInfo
import com.telletro.frontpad.ui.dialog.WidgetDialog
import com.telletro.frontpad.ui.state.LocalMainModel
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.OrderGoodsState
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Color333 as color333
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.ColorYellow as colorYellow
import com.telletro.frontpad.ui.style.Size19sp as size19sp
import com.telletro.frontpad.ui.style.Size9sp as size9sp
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.widget.NormalButton
import com.telletro.frontpad.ui.widget.TitleText
import com.telletro.frontpad.util.time.TimeUtils
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.ui.style.BaseComposeDialog
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.evrivex.clientlib.entity.MerchantAyceConfigEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.evrivex.clientlib.entity.isSpendFree
import com.telletro.frontpad.data.entity.ExitOrderInfo
import com.telletro.frontpad.data.entity.OrderGoodsBeanCompact
import com.telletro.frontpad.data.entity.getExtInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ceil
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.state.getBilingualName1Line
import com.telletro.frontpad.ui.state.LocalSettingModel as localSettingModel
import com.telletro.frontpad.ui.widget.WidgetNetImage
import com.telletro.frontpad.ui.widget.HorizontalFill
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.evrivex.clientlib.entity.DinnerTableEntity
import com.telletro.frontpad.data.entity.OrderConfirmInfo
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.ui.state.LocaleInfo
import com.telletro.frontpad.util.PriceStringFormat
import com.telletro.frontpad.util.stripTrailingZeros
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import com.telletro.frontpad.control.viewmodel.MainModel
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.ui.state.LocalMainModel as localMainModel
import com.telletro.frontpad.ui.state.LocalOrderModel as localOrderModel
import kotlin.math.roundToInt
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.graphics.SolidColor
import com.telletro.frontpad.ui.widget.WidgetInAndDecrease

// String helpers of the shopping cart screen, which resolve localized strings and
// plurals against the app locale.
private const val TAG = "WidgetShoppingCart"
/**
 * Used for the panel width, for the end padding that keeps the tap-to-close scrim off the panel,
 * and as the requiredWidth of the footer shadow and dividers. That requiredWidth lets those strips
 * span the full panel even though the panel's 6dp inner padding makes its content column narrower.
 */
private val CartRightPanelWidth = 144.dp

/**
 * Resolves resId in the locale held by the setting model's appLocale, not in the context's own
 * configuration. With no format arguments it calls the overload that takes none; otherwise it
 * spreads the arguments into the formatting overload.
 */
@Composable
private fun cartString(
    resId: Int,
    vararg formatArgs: Any,
): String {
    val settingModel = LocalSettingModel.current
    // Collecting appLocale as state means every composable that calls cartString recomposes when
    // the app language changes.
    val appLocale by settingModel.appLocale.collectAsState()
    val context = LocalContext.current
    return if (formatArgs.isEmpty()) {
        StringResourceUtil.getStringByLocale(context, resId, appLocale.locale)
    } else {
        StringResourceUtil.getStringByLocale(
            context, resId, appLocale.locale, *formatArgs,
        )
    }
}

/**
 * The plural form is chosen from quantity, while formatArgs are inserted separately. A caller that
 * wants the number printed must pass it again as an argument, as the ordered-at banner does with
 * batch.totalItems.
 */
@Composable
private fun cartQuantityString(
    resId: Int,
    quantity: Int,
    vararg formatArgs: Any,
): String {
    val settingModel = LocalSettingModel.current
    val appLocale by settingModel.appLocale.collectAsState()
    val context = LocalContext.current
    return StringResourceUtil.getQuantityStringByLocale(
        context,
        resId,
        quantity,
        appLocale.locale,
        *formatArgs,
    )
}

/**包含购物车的宽阔部分*/
@Composable
fun WidgetShoppingCartForPad(
	shoppingCartInfo: ShoppingCartInfo,
	selectState: OrderGoodsState,
	showDetail: () -> Unit = {},
	toPay: () -> Unit = {},
) {
	// Both models come from composition locals, so this bar shares its order and main state with
	// whatever provides them above it.
	val mainModel = LocalMainModel.current
	val orderModel = LocalOrderModel.current

	// Passed into WidgetCheckoutCoroutine; whenever it is true the unconnected prompt at the end
	// of this Row is shown, and dismissing that prompt sets it back to false.
	val dialogFlag = remember { mutableStateOf(false) }

	// PLACED is the tab that shows dishes already ordered; combined with an open detail it turns
	// the bar into "select products" mode.
	val isPlaced = selectState == OrderGoodsState.PLACED
	val showCartDetail = orderModel.showCartDetail.collectAsState()
	// 点餐的禁止时间
	val sendTime = orderModel.ayceLastPadSendTimeState.collectAsState()
	// A scope tied to this composable, so a checkout launched from the button is cancelled if the
	// bar leaves composition.
	val scope = rememberCoroutineScope()
	// 是否显示添加购物项的按钮
	val isShowAddItem = showCartDetail.value && isPlaced || shoppingCartInfo.isEmpty

	Row(
		modifier = Modifier
			.fillMaxWidth()
			.height(78.dp)
			.background(colorDRed)
			.padding(12.dp),
		verticalAlignment = Alignment.CenterVertically,
		horizontalArrangement = Arrangement.Start,
	) {
		// 左边的内容点击后显示 shopping cart detail
		Row(
			modifier = Modifier
				.fillMaxHeight()
				.weight(1f)
				.silenceClick(showDetail),
			verticalAlignment = Alignment.CenterVertically,
			horizontalArrangement = Arrangement.Start,
		) {
			// A 60dp box overlays the count badge on the top-end corner of the cart icon.
			Box(
				modifier = Modifier.size(60.dp),
			) {
				Image(
					painter = painterResource(id = R.drawable.ic_shop_car),
					contentDescription = null,
					contentScale = ContentScale.Inside
				)
				if (!isShowAddItem)
					// The badge may grow from 22dp up to 60dp wide, so multi-digit counts stay
					// inside a pill rather than a clipped circle.
					Box(
						modifier = Modifier
							.height(22.dp)
							.widthIn(min = 22.dp, max = 60.dp)
							.shadow(2.dp, CircleShape)
							.background(colorYellow, CircleShape)
							.align(Alignment.TopEnd)
					) {
						NormalText(
							Modifier
								.align(Alignment.Center)
								.wrapContentWidth(),
							shoppingCartInfo.count.toString(),
							Color.White,
							fontSize = size9sp,
						)
					}
			}
			Spacer(modifier = Modifier.width(10.dp))
			// In add-item mode the total is replaced by a prompt; otherwise the discounted total
			// is printed raw after a "$" sign.
			if (isShowAddItem)
				Text(
					stringResource(id = R.string.select_products),
					color = Color(0x99FFFFFF),
					fontSize = size19sp
				)
			else
				TitleText(
					text = "$${shoppingCartInfo.totalPriceAfterDiscount}",
					color = Color.White,
				)
		}
		// 右边内容根据情况显示
		if (!(showCartDetail.value) && !shoppingCartInfo.isEmpty
			|| showCartDetail.value && (isPlaced || !shoppingCartInfo.isEmpty)
		) {
			// Shown when the detail is closed and the cart has items, or when the detail is open
			// and either the PLACED tab is active or the cart has items. An empty cart with the
			// detail closed shows no button.
			NormalButton(
				modifier = Modifier.size(120.dp, 56.dp),
				color = if (sendTime.value > 0) color333 else colorYellow,
				shape = RoundedCornerShape(12.dp),
				enable = sendTime.value <= 0,
				onclick = {
					// 逻辑：没选商品就前往选商品，否则去下单
					if (isShowAddItem)
						showDetail()
					else {
						// Checkout runs in a coroutine; it receives dialogFlag, which is the state
						// the unconnected prompt below reads.
						scope.launch {
							WidgetCheckoutCoroutine(orderModel, mainModel, toPay, shoppingCartInfo, dialogFlag).run()
						}
					}
				}
			) {
				// Label priority: a positive sendTime shows its mm:ss countdown (and disables the
				// button), then "go to add" in add-item mode, else "cart".
				NormalText(
					text = if (sendTime.value > 0) TimeUtils.formatTimeBySecondToMMSS(sendTime.value) else if (isShowAddItem) stringResource(id = R.string.go_to_add) else stringResource(
						id = R.string.cart
					),
					color = if (sendTime.value > 0) Color.White else Color.Black,
					fontSize = size19sp,
					fontWeight = FontWeight.W600
				)
			}
		}
		// 未连接提示
		if (dialogFlag.value) WidgetDialog(
			text = stringResource(R.string.unconnected_prompt),
			confirmText = stringResource(R.string.got_it),
			onDismissListener = { dialogFlag.value = false }
		)
	}
}

// Asks the user to confirm before the cart is cleared.
@Composable
private fun DialogCartClearConfirm(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // dismissOutside is false, so the dialog is not closed by tapping outside it; the × and the
    // two buttons call onDismiss instead.
    BaseComposeDialog(
        modifier = Modifier
            .width(150.dp)
            .height(90.dp),
        dismissOutside = false,
        cornerRadius = 6.3.dp,
        onDismiss = onDismiss
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(90.dp)
                .padding(horizontal = 8.1.dp, vertical = 8.4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.weight(1f))
                // A small grey circle holding "×", wired to the same onDismiss as Cancel.
                Box(
                    modifier = Modifier
                        .size(10.8.dp)
                        .clip(CircleShape)
                        .background(Color(0xFF96A0B2))
                        .silenceClick(onClick = onDismiss),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "×",
                        color = Color.White,
                        fontSize = 7.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            Spacer(modifier = Modifier.weight(1f))
            // Text is resolved through cartString, so it follows the app locale like the rest of
            // the panel.
            Text(
                text = cartString(R.string.confirm_clear_cart),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.95.dp),
                color = Color(0xFF4B5563),
                fontSize = 8.1.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(5.85.dp),
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(20.7.dp)
                        .clip(RoundedCornerShape(4.5.dp))
                        .background(Color(0xFFE7E9EE))
                        .silenceClick(onClick = onDismiss),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = cartString(R.string.cancel),
                        color = Color(0xFF4B5563),
                        fontSize = 7.5.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(20.7.dp)
                        .clip(RoundedCornerShape(4.5.dp))
                        .background(Color(0xFFD9472A))
                        .silenceClick(
                            onClick = remember(onDismiss, onConfirm) {
                                {
                                    // The dialog flag is cleared before onConfirm runs, so the
                                    // dialog closes even if confirming leads to further
                                    // recomposition. The lambda is remembered on both callbacks,
                                    // so it is rebuilt when either changes.
                                    onDismiss()
                                    onConfirm()
                                }
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = cartString(R.string.confirm),
                        color = Color.White,
                        fontSize = 7.5.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

/**
 * Formats the order's orderFoodTime as a 12-hour clock with an AM/PM marker. Locale.ENGLISH keeps
 * the marker as AM/PM whatever the app language, and SimpleDateFormat uses the device's default
 * time zone. A zero or negative time yields "--:--".
 */
private fun formatOrderCreateTime(exitOrder: ExitOrderInfo): String {
    val orderFoodTime = exitOrder.orderInfoBean.ext.orderFoodTime
    return if (orderFoodTime > 0L) {
        SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(Date(orderFoodTime))
    } else {
        "--:--"
    }
}

/**
 * Highlights only the first standalone two-digit:two-digit token in the reason text, in red and
 * semibold; text without such a token is returned unstyled. Example: "Closed at 21:30 today"
 * colours just "21:30". The word boundaries stop a match inside a longer digit run such as
 * "123:456".
 */
private fun buildAyceBlockReasonAnnotated(rawText: String): AnnotatedString {
    val highlightRegex = Regex("\\b\\d{2}:\\d{2}\\b")
    val match = highlightRegex.find(rawText) ?: return AnnotatedString(rawText)
    return buildAnnotatedString {
        append(rawText.substring(0, match.range.first))
        withStyle(
            SpanStyle(
                color = Color(0xFFD34328),
                fontWeight = FontWeight.SemiBold
            )
        ) {
            append(match.value)
        }
        // IntRange.last is inclusive, so the tail starts one past it.
        append(rawText.substring(match.range.last + 1))
    }
}

/**
 * Converts seconds to whole minutes rounded up, never below 1. Negative input is first clamped to
 * 0. Examples: 0 gives 1, 61 gives 2, 120 gives 2.
 */
private fun toMinuteCeil(seconds: Int): Int {
    val safeSeconds = seconds.coerceAtLeast(0)
    return ceil(safeSeconds / 60.0).toInt().coerceAtLeast(1)
}

/**
 * Returns the most items one cart send may hold, where 0 means no limit (callers only test values
 * above 0). It returns 0 when the config is missing or cartLimitEnabled is not 1. Mode 2
 * multiplies by people (value 5, 4 people gives 20). Mode 3 takes the first tier whose inclusive
 * minPeople..maxPeople range holds people, and gives 0 if no tier matches. Mode 1 and any other
 * mode use the fixed value.
 */
private fun calcCartOnceLimitByConfig(
    config: MerchantAyceConfigEntity?,
    people: Int
): Int {
    if (config == null) return 0
    if (config.cartLimitEnabled != 1) return 0
    return when (config.cartLimitMode) {
        1 -> config.cartTotalOnceLimitValue ?: 0
        2 -> (config.cartTotalOnceLimitValue ?: 0) * people
        3 -> {
            val tiers = config.cartLimitTiers ?: emptyList()
            tiers.firstOrNull { people in it.minPeople..it.maxPeople }?.totalOnceLimitValue ?: 0
        }
        else -> config.cartTotalOnceLimitValue ?: 0
    }
}

/**
 * Returns the wait between sends in seconds, with 0 when limits are off or no value is set. The
 * configured minutes are multiplied by 60, so a 10-minute tier gives 600.
 */
private fun calcSubmitIntervalSecondsByConfig(
    config: MerchantAyceConfigEntity?,
    people: Int
): Int {
    if (config == null) return 0
    if (config.cartLimitEnabled != 1) return 0
    // The whole if expression is the right operand of the multiplication, so both branches are
    // scaled by 60.
    return 60 * if (config.cartLimitMode == 3) {
        val tiers = config.cartLimitTiers ?: emptyList()
        // Only tier mode reads the interval from the tier; the other modes share the single
        // configured interval, in minutes.
        tiers.firstOrNull { people in it.minPeople..it.maxPeople }?.submitIntervalMinutes ?: 0
    } else {
        config.cartSubmitIntervalMinutes ?: 0
    }
}

/**
 * Sums quantities of rows with saveStatus 0, dishType 0 and not spend-free; other rows are not
 * counted. For splitType 1 it adds the unsplit list to every customer's goods list; otherwise it
 * uses the flat list. Missing lists count as 0, and each quantity goes through toInt.
 */
private fun calcPlacedGoodsCount(orderBean: OrderInfoBean?): Int {
    if (orderBean == null) return 0
    return if (orderBean.splitType.toInt() == 1) {
        val unSplitCount = orderBean.unSplitGoodsList
            ?.filter { it.saveStatus == 0 && it.dishType == 0 && !it.isSpendFree() }
            ?.sumOf { it.quantity.toInt() }
            ?: 0
        val customerCount = orderBean.customerList.sumOf { customer ->
            customer.goodsList
                ?.filter { it.saveStatus == 0 && it.dishType == 0 && !it.isSpendFree() }
                ?.sumOf { it.quantity.toInt() }
                ?: 0
        }
        unSplitCount + customerCount
    } else {
        orderBean.list
            ?.filter { it.saveStatus == 0 && it.dishType == 0 && !it.isSpendFree() }
            ?.sumOf { it.quantity.toInt() }
            ?: 0
    }
}

// Why the pad cart may not be sent now, shown under the send button.
private class SubmitBlockReason(val text: String)

/**
 * Checks run in a fixed order and the first that applies wins: time over, then interval countdown
 * (possibly joined with the once limit), then the once limit alone, then the order cap. A null
 * result means nothing blocks sending. People must be at least 1 for the per-person modes to give
 * a positive limit.
 */
@Composable
private fun buildPadSubmitBlockReason(
    info: ShoppingCartInfo,
    config: MerchantAyceConfigEntity?,
    people: Int,
    orderBean: OrderInfoBean?,
    orderBlockTime: String,
    cartIntervalRemainSeconds: Long
): SubmitBlockReason? {
    /**
     * Only applies once an order exists; "00:00" in orderBlockTime is taken as no time left.
     */
    if (orderBean != null && orderBlockTime == "00:00") {
        return SubmitBlockReason(stringResource(R.string.ayce_cart_block_time_over))
    }
    val cartOnceLimit = calcCartOnceLimitByConfig(config, people)
    /**
     * Any positive remaining value takes the countdown branch. Every branch below it is skipped,
     * including the order cap check.
     */
    if (cartIntervalRemainSeconds > 0L) {
        // The hint shows the configured interval in whole minutes. Example: a 600-second interval
        // shows 10; when no interval is configured it shows 1.
        val minuteCeil = calcSubmitIntervalSecondsByConfig(config, people).takeIf { it > 0 }?.let(::toMinuteCeil) ?: 1
        val intervalHint = stringResource(
            R.string.ayce_cart_block_interval_countdown,
            minuteCeil,
            TimeUtils.formatTimeBySecondToMMSS(cartIntervalRemainSeconds)
        )
        // The interval hint stands alone unless a non-empty cart is also over a positive once
        // limit. In that case both messages are joined with a newline, once limit first.
        if (info.isEmpty || cartOnceLimit <= 0 || info.count <= cartOnceLimit) {
            return SubmitBlockReason(intervalHint)
        }
        val once = stringResource(R.string.ayce_cart_block_once_limit, cartOnceLimit)
        return SubmitBlockReason("$once\n$intervalHint")
    }
    /**
     * Example: mode 2, value 3, 4 people gives a limit of 12. A cart of 13 with no countdown is
     * blocked with the message naming 12.
     */
    if (!info.isEmpty && cartOnceLimit > 0 && info.count > cartOnceLimit) {
        return SubmitBlockReason(stringResource(R.string.ayce_cart_block_once_limit, cartOnceLimit))
    }
    /**
     * The order cap is only checked when both the cart limit and the order limit are enabled.
     */
    if (config?.cartLimitEnabled == 1 && config.orderLimitEnabled == 1) {
        val orderLimit = when (config.orderTotalLimitMode) {
            // Mode 2 is per person; every other mode uses the fixed value.
            2 -> (config.orderTotalLimitValue ?: 0) * people
            else -> config.orderTotalLimitValue ?: 0
        }
        if (orderLimit > 0) {
            // Example: a cap of 30 with 25 placed and 6 in the cart projects 31, so the send is
            // blocked. An empty cart is never blocked here even if the placed count alone is over
            // the cap.
            val projectedOrderCount = calcPlacedGoodsCount(orderBean) + info.count
            if (!info.isEmpty && projectedOrderCount > orderLimit) {
                return SubmitBlockReason(
                    stringResource(R.string.ayce_cart_block_order_cap, orderLimit)
                )
            }
        }
    }
    return null
}

/**
 * Each group's total is the sum of its goods' quantities (via toInt), and goods keep their list
 * order inside a group. Labels carry only hour, minute and AM/PM, so goods from different days
 * with the same clock minute fall into one group.
 */
private fun groupPlacedGoodsByOrderTime(exitOrder: ExitOrderInfo): List<PlacedGoodsGroup> {
    // Used for goods that carry no time of their own.
    val fallbackTimestamp = exitOrder.orderInfoBean
        .ext
        .orderFoodTime
    // Groups keep the order in which their time labels first appear.
    return exitOrder.goodsList
        .groupBy { goods ->
            resolveGoodsOrderTimeLabel(
                goods = goods,
                fallbackTimeMillis = fallbackTimestamp
            )
        }
        .entries
        .map { (time, goodsList) ->
            PlacedGoodsGroup(
                timeLabel = time,
                totalItems = goodsList.sumOf { it.orderGoodsBean.quantity.toInt() },
                goodsList = goodsList
            )
        }
}

/**
 * Example: if orderFoodTime is 0 on the goods but createTime is positive, createTime is used; if
 * nothing is positive, the result is "--:--". The label uses the same 12-hour English format as
 * formatOrderCreateTime.
 */
private fun resolveGoodsOrderTimeLabel(
    goods: OrderGoodsBeanCompact,
    fallbackTimeMillis: Long
): String {
    // Takes the first positive time found on the goods, then on its ext info, then the fallback.
    val fieldNames = listOf("orderFoodTime", "createTime", "updateTime", "time")
    val timestamp = listOf(
        readLongFieldByNames(goods.orderGoodsBean, fieldNames),
        readLongFieldByNames(goods.orderGoodsBean.getExtInfo(), fieldNames),
        fallbackTimeMillis
    ).firstOrNull { it > 0L } ?: 0L
    return if (timestamp > 0L) {
        SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(Date(timestamp))
    } else {
        "--:--"
    }
}

/**
 * Reads the named fields by reflection and returns the first value above 0, trying names in list
 * order. getDeclaredField only sees fields declared on the object's own runtime class, not
 * inherited ones. A missing field or a failed read is caught by runCatching and counts as 0.
 * Numbers are converted with toLong, so fractions are dropped. Strings must parse as a whole Long,
 * or they count as 0.
 */
private fun readLongFieldByNames(target: Any?, fieldNames: List<String>): Long {
    if (target == null) return 0L
    fieldNames.forEach { fieldName ->
        val value = runCatching {
            val field = target.javaClass.getDeclaredField(fieldName)
            // Makes private fields readable; this changes the accessibility flag on that Field
            // object.
            field.isAccessible = true
            when (val raw = field.get(target)) {
                is Long -> raw
                is Int -> raw.toLong()
                is Number -> raw.toLong()
                is String -> raw.toLongOrNull() ?: 0L
                else -> 0L
            }
        }.getOrDefault(0L)
        if (value > 0L) return value
    }
    return 0L
}

/**
 * Only the top-start and bottom-end corners are rounded, so the badge hugs the image's top-left
 * corner. The caller supplies the already formatted percent, and "% OFF" is appended here.
 */
@Composable
private fun CartDiscountBadge(
    modifier: Modifier = Modifier,
    percent: String
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(topStart = 4.dp, topEnd = 0.dp, bottomStart = 0.dp, bottomEnd = 4.dp))
            .background(Color(0xFF078CF2))
            .padding(horizontal = 3.dp, vertical = 0.5.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = "${percent}% OFF",
            color = Color.White,
            fontSize = 5.sp,
            fontWeight = FontWeight.W600,
            maxLines = 1,
        )
    }
}

// This part of the cart screen file draws one placed-dish row in the right-hand panel:
// an image, the dish name and weight details, the price and the quantity badge.
// It also resolves the display name of a placed dish. The following members are
// declared in other parts of this file and are used here:
//   private fun resolvePlacedDishEnglishName(goodsBean: OrderGoodsBeanCompact): String
//   private fun resolveWeightDishPrimaryName(goodsBean: OrderGoodsBeanCompact): String
//   private fun resolvePlacedWeightDetailText(goodsBean: OrderGoodsBeanCompact): String
@Composable
private fun CartRightPanelPlacedItem(goodsBean: OrderGoodsBeanCompact) {

    // Collecting languageState recomposes the row when the display language changes, which re-runs
    // the name and attribute lookups.
    val settingModel = localSettingModel.current
    val languageState by settingModel.languageState.collectAsState()

    val refundedDish = goodsBean.isRefundedDish
    val weightDish = goodsBean.orderGoodsBean.isWeight

    // Weight dishes lead with the name that contains Chinese text; other dishes use the name for
    // the current language.
    val primaryDishName = if (weightDish) {
        resolveWeightDishPrimaryName(goodsBean)
    } else {
        resolvePlacedDishName(goodsBean, languageState)
    }

    // Computed for every row but shown only for weight dishes, as a second line when it is not
    // blank.
    val translationName = resolvePlacedDishEnglishName(goodsBean)

    // Always "" for non-weight dishes, so only weight dishes can show a detail line.
    val weightDetailText = resolvePlacedWeightDetailText(goodsBean)

    // A refunded name is padded with a space on each side so the line-through runs a little past
    // its first and last letters.
    val strikedPrimaryDishName = if (refundedDish) {
        " $primaryDishName "
    } else {
        primaryDishName
    }

    val textDecoration = if (refundedDish) {
        TextDecoration.LineThrough
    } else {
        TextDecoration.None
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 1.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val goodsImgUrl = goodsBean.goodsEntity?.image
        WidgetNetImage(
            modifier = Modifier
                .size(36.dp)
                .clip(RoundedCornerShape(8.dp)),
            goodsImgUrl
        )

        Column(
            modifier = Modifier
                .padding(start = 8.dp)
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(1.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                strikedPrimaryDishName,
                color = Color(0xFF1F2937),
                fontSize = 7.sp,
                fontWeight = FontWeight.W600,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(textDecoration = textDecoration)
            )

            if (weightDish) {
                if (translationName.isNotBlank()) {
                    Text(
                        translationName,
                        color = Color(0xFF6B7280),
                        fontSize = 6.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }

                if (weightDetailText.isNotBlank()) {
                    Text(
                        weightDetailText,
                        color = Color(0xFF4B5563),
                        fontSize = 6.5.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            } else {
                // Non-weight dishes show their selected attributes for the current language in
                // place of the weight lines.
                Text(
                    goodsBean.getSelectAttrDesc(languageState),
                    color = Color(0xFF6B7280),
                    fontSize = 6.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            Row(
                modifier = Modifier.padding(top = 1.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // sumPrice is printed as it comes, with no scale formatting, unlike the cart rows,
                // which format their prices.
                Text(
                    "$${goodsBean.orderGoodsBean.sumPrice}",
                    color = Color(0xFF1F2937),
                    fontSize = 8.sp
                )

                HorizontalFill()

                // The quantity pill sits at the end of the price row and shows the raw quantity
                // value.
                Text(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xFFF3F4F6))
                        .padding(horizontal = 4.dp, vertical = 1.dp),
                    text = goodsBean.orderGoodsBean.quantity.toString(),
                    color = Color(0xFF4B5563),
                    fontSize = 7.sp,
                )
            }
        }
    }
}

/**
 * Tries the catalogue entity's names first and uses the order row's own names only when those give
 * a blank result. If both are blank it returns "--", so the row never shows an empty title.
 */
private fun resolvePlacedDishName(
    goodsBean: OrderGoodsBeanCompact,
    languageState: LanguageState,
): String {
    val localizedGoodsName = getBilingualName1Line(
        languageState,
        goodsBean.goodsEntity?.name,
        goodsBean.goodsEntity?.enName,
    )
    if (localizedGoodsName.isNotBlank()) {
        return localizedGoodsName
    }

    val localizedFallbackName = getBilingualName1Line(
        languageState,
        goodsBean.orderGoodsBean.enName,
        goodsBean.orderGoodsBean.name,
    )

    return localizedFallbackName.ifBlank { "--" }
}

// Prefers the first non-Chinese name; falls back to the first non-blank one.
private fun resolvePlacedDishEnglishName(goodsBean: OrderGoodsBeanCompact): String {
    // The candidate order is order name, entity name, order enName, then entity enName, each
    // trimmed, with blanks dropped. If every non-blank name contains Chinese, the ifBlank branch
    // returns the first non-blank name, which then contains Chinese. If all four are blank the
    // result is "".
    return listOf(
        goodsBean.orderGoodsBean.name,
        goodsBean.goodsEntity?.name,
        goodsBean.orderGoodsBean.enName,
        goodsBean.goodsEntity?.enName
    ).map { it?.trim().orEmpty() }
        .filter { it.isNotBlank() }
        .firstOrNull { !containsChineseText(it) }
        .orEmpty()
        .ifBlank {
            listOf(
                goodsBean.orderGoodsBean.name,
                goodsBean.goodsEntity?.name,
                goodsBean.orderGoodsBean.enName,
                goodsBean.goodsEntity?.enName
            ).map { it?.trim().orEmpty() }
                .firstOrNull { it.isNotBlank() }
                .orEmpty()
        }
}

/**
 * The mirror image of resolvePlacedDishEnglishName: it checks enName fields first and takes the
 * first name containing Chinese text, so a Chinese string stored as enName wins. If none contains
 * Chinese it falls back to resolvePlacedDishName with the ZH language state.
 */
private fun resolveWeightDishPrimaryName(goodsBean: OrderGoodsBeanCompact): String {
    return listOf(
        goodsBean.orderGoodsBean.enName,
        goodsBean.goodsEntity?.enName,
        goodsBean.orderGoodsBean.name,
        goodsBean.goodsEntity?.name
    ).map { it?.trim().orEmpty() }
        .filter { it.isNotBlank() }
        .firstOrNull { containsChineseText(it) }
        .orEmpty()
        .ifBlank {
            resolvePlacedDishName(
                goodsBean = goodsBean,
                languageState = LanguageState.ZH
            )
        }
}

// CJK Unified Ideographs block.
private fun containsChineseText(value: String): Boolean {
    // Checks each UTF-16 char on its own, so ideographs outside this range, including any stored
    // as surrogate pairs, are not counted. One Chinese character anywhere makes a mixed name count
    // as Chinese.
    return value.any { char ->
        char.code in 0x4E00..0x9FFF
    }
}

/**
 * Returns "" for non-weight goods or when the weight or unit price text is blank; otherwise it
 * builds "*weight unit  $price/unit". Example: weight text 1.5, a blank unit and price text 12.00
 * give "*1.5 oz  $12.00/oz", with two spaces before the price.
 */
private fun resolvePlacedWeightDetailText(
    goodsBean: OrderGoodsBeanCompact
): String {
    val orderGoods = goodsBean.orderGoodsBean
    if (!orderGoods.isWeight()) return ""

    val rawWeightUnit = orderGoods.weightUnit?.trim().orEmpty()
    // A blank unit is shown as "oz".
    val normalizedWeightUnit = rawWeightUnit.ifBlank { "oz" }
    val weightText = orderGoods.goodsWeight.stripTrailingZeros()
    val unitPrice = PriceStringFormat.formatWithScale2(orderGoods.realUnitPrice)

    return when {
        weightText.isBlank() -> ""
        unitPrice.isBlank() -> ""
        else -> "*$weightText $normalizedWeightUnit  \$$unitPrice/$normalizedWeightUnit"
    }
}
/**
 * These one-line wrappers just return the State's current value. A read made while composing still
 * subscribes the calling composable to later changes.
 */
private fun cartStringLocale(state: State<LocaleInfo>): LocaleInfo = state.value
private fun cartQuantityStringLocale(state: State<LocaleInfo>): LocaleInfo = state.value

private fun widgetShoppingCartFlag(state: State<Boolean>): Boolean = state.value
private fun widgetShoppingCartLongValue(state: State<Long>): Long = state.value

private fun shoppingCartConfirmInfo(state: State<OrderConfirmInfo>): OrderConfirmInfo = state.value

private fun shoppingCartSettingState(state: State<SettingStateVo>): SettingStateVo = state.value

private fun shoppingCartDinnerTable(state: State<DinnerTableEntity>): DinnerTableEntity = state.value

/**
 * Internal rather than private, so other files in the module can read the cart through the same
 * wrapper.
 */
internal fun shoppingCartInfo(state: State<ShoppingCartInfo>): ShoppingCartInfo = state.value

private fun shoppingCartExitInfo(state: State<ExitOrderInfo>): ExitOrderInfo = state.value

private fun shoppingCartLongValue(state: State<Long>): Long = state.value

private fun shoppingCartString(state: State<String>): String = state.value

private fun shoppingCartAyceConfig(state: State<MerchantAyceConfigEntity>): MerchantAyceConfigEntity = state.value

private fun shoppingCartOrderInfo(state: State<OrderInfoBean>): OrderInfoBean = state.value

/**
 * Writing the value triggers recomposition of every composable that read this state.
 */
internal fun assignOrderNotes(state: MutableState<String>, value: String) {
    state.value = value
}

private fun cartRightPanelDishLanguage(state: State<LanguageState>): LanguageState = state.value

private fun cartRightPanelPlacedLanguage(state: State<LanguageState>): LanguageState = state.value

@Composable
fun ShoppingCartDetailForPad(
    toPickSpec: (GoodsSpecInfo) -> Unit,
    selectState : OrderGoodsState,
    onTabChange: (OrderGoodsState) -> Unit,
    onCountChange: (GoodsSpecInfo, Add: Boolean) -> Unit,
    hideCart: () -> Unit,
    onSendToKitchen: () -> Unit,
) {
    // The order, main and setting models come from composition locals, but the confirm model below
    // comes from SingletonFactory, so its notes and exit order are shared process-wide.
    val orderModel: OrderModel = localOrderModel.current
    val mainModel: MainModel = localMainModel.current
    val settingsModel = localSettingModel.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val confirmModel = SingletonFactory.confirmModel
    val orderConfirmInfo by confirmModel.orderConfirmInfo.collectAsState()
    val settingsInfo by settingsModel.settingState.collectAsState()
    val selectedTable by settingsModel.selectTable.collectAsState()
    // Kept as a State object as well as a delegated value, because SendToKitchenCoroutine is
    // handed the State itself and can read the cart value current when it runs, not the one
    // captured at the click.
    val cartInfoState = orderModel.shoppingCartInfoState.collectAsState()
    val cartInfo by cartInfoState
    val exitOrder by confirmModel.exitOrder.collectAsState()
    val exitOrderInfo = exitOrder
    // Number of goods already placed on this order; no exit order gives 0, and negatives are
    // clamped to 0.
    val persistedMyOrderCount = (exitOrderInfo?.getGoodsCount() ?: 0).coerceAtLeast(0)
    // True when the cart is empty but dishes were already placed. Example: 0 in the cart and 3
    // placed gives true, which switches the panel to its "my order" presentation.
    val orderDirty = cartInfo.isEmpty && persistedMyOrderCount > 0
    val aycePadLastSendEpochMs by orderModel.ayceLastPadSendTimeState.collectAsState()
    val aycePadMealDuration by orderModel.ayceTimeLimitMealDurationState.collectAsState()
    val aycePadConfig by orderModel.ayceConfigState.collectAsState()
    val orderBeanPadForCart by orderModel.orderBeanState.collectAsState()
    // The people count falls back in order: confirm info, selected table, order bean, then 1.
    // Example: confirm info 0 and a table of 4 give 4. The meal-duration state fills the
    // orderBlockTime parameter and the last-send state fills the countdown parameter.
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
    // False only when the cart is empty and nothing has been placed.
    val hasPendingDishes = !(cartInfo.isEmpty && persistedMyOrderCount <= 0)
    // Where the send button is drawn the cart is non-empty, so orderDirty is false and sendBusy
    // reduces to there being a block reason.
    val sendBusy = orderDirty || aycePadSubmitBlock != null
    val sendToKitchenEnabled =
        !sendBusy &&
            aycePadSubmitBlock == null &&
            !cartInfo.isEmpty
    val orderInfo = exitOrder
    val placedNotesRaw = orderInfo?.orderInfoBean?.note?.trim().orEmpty()
    val pendingCartNotesRaw = orderConfirmInfo.notes.trim()
    val currentOrderOrderId = orderInfo?.orderInfoBean?.orderId
    // Keyed on the order id and the placed notes text, so the flag drops back to false when the
    // order changes or its stored note changes.
    val hasEditedNotesOrderForPad = remember(currentOrderOrderId, placedNotesRaw) {
        mutableStateOf(false)
    }
    // Once the user has confirmed the notes dialog, the pending notes win even if blank, so a
    // cleared note stays cleared. Otherwise non-blank pending notes beat the placed note. Example:
    // placed "no onion" and empty pending notes show "no onion" until the user saves an empty
    // note.
    val effectiveOrderNotes = when {
        hasEditedNotes(hasEditedNotesOrderForPad) -> pendingCartNotesRaw
        pendingCartNotesRaw.isNotBlank() -> pendingCartNotesRaw
        else -> placedNotesRaw
    }
    val hasOrderNoteContent = placedNotesRaw.isNotBlank() || pendingCartNotesRaw.isNotBlank()
    val orderNotesFooterVisible = hasPendingDishes || hasOrderNoteContent
    // Requires orderDirty, while allowPendingOrderNoteEdit requires !orderDirty, so the two footer
    // modes are never both true.
    val sentToKitchenSection = orderDirty && placedNotesRaw.isNotBlank()
    val allowPendingOrderNoteEdit =
        settingsInfo.enableNotes &&
            !orderDirty &&
            (hasPendingDishes || hasOrderNoteContent)
    val clearDialogShown = remember { mutableStateOf(false) }
    val disconnectDialogShown = remember { mutableStateOf(false) }
    val orderNotesDialogShown = remember { mutableStateOf(false) }
    // Keyed so the wrapped placed note collapses again whenever the dirty state or the placed note
    // text changes.
    val isPlacedNotesExpandedForPad = remember(orderDirty, placedNotesRaw) { mutableStateOf(false) }
    val cartListScroll = rememberScrollState()
    // Holds the header's y position in pixels within the scroll content, reset to Int.MAX_VALUE
    // when the order id or the number of cart lines changes. That way a position from an older
    // layout cannot mark the list as collapsed; onGloballyPositioned writes the fresh value.
    val placedBannerAnchorY = remember(
        orderInfo?.orderInfoBean?.orderId,
        cartInfo.goodsInfoList.size,
    ) { mutableStateOf(Int.MAX_VALUE) }
    // True once the list has scrolled past the "my order" header.
    val cartDetailPresentationCollapsed =
        persistedMyOrderCount > 0 &&
            myOrderAnchorY(placedBannerAnchorY) != Int.MAX_VALUE &&
            cartListScroll.value >= myOrderAnchorY(placedBannerAnchorY)
    val cartHeadlineShowsMyOrder = orderDirty || cartDetailPresentationCollapsed
    // In cart mode the count comes from the confirm model's copy of the cart, and a count of 0
    // falls back to the plain "in cart" text. In "my order" mode the placed count is shown.
    val cartTopBarTitle =
        if (!cartHeadlineShowsMyOrder) {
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
        // A transparent layer over everything left of the panel; tapping it calls hideCart. The
        // end padding keeps it off the panel area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(end = CartRightPanelWidth)
                .silenceClick {
                    hideCart()
                }
        )

        // The empty click handler makes taps on blank parts of the panel land on the panel itself
        // instead of passing through to the screen beneath.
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
                // Clearing is only offered while the title shows the cart and the cart has lines.
                if(!cartHeadlineShowsMyOrder && cartInfo.isEmpty.not()){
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
                    // In the dirty state neither the empty state nor any cart rows are drawn; the
                    // placed section below carries the panel.
                    val showNewLinesEmptyBanner = cartInfo.isEmpty && !orderDirty
                    // Smaller top gap when placed dishes are listed below the empty state.
                    if (showNewLinesEmptyBanner) {
                        // The gap above the empty illustration shrinks from 56dp to 20dp when
                        // placed dishes follow it.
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
                    // The placed section is drawn only when at least one placed good is counted.
                    val placedOrderInfo = exitOrder?.takeIf { persistedMyOrderCount > 0 }
                    placedOrderInfo?.let { exitInfo ->
                        val placedBatches = groupPlacedGoodsByOrderTime(exitInfo)
                        // Placed dishes scroll in the same column as the new cart lines.
                        if (!orderDirty) {
                            // The divider and the "my order" header are skipped in the dirty state
                            // because the panel title already shows "my order" then.
                            Spacer(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 2.dp)
                                    .height(0.5.dp)
                                    .background(Color(0xFFDDE2EA)),
                            )
                        }
                        if (!orderDirty) {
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
                                    // The plural form is picked from totalItems, then the time
                                    // label and the count are formatted in. Example: label "07:05
                                    // PM" with 3 items.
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
                                // Each batch's dishes follow directly under its banner, in the
                                // order groupPlacedGoodsByOrderTime kept them.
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
                            // Only the first clock-like token in the reason is coloured; see
                            // buildAyceBlockReasonAnnotated.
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
                // Given the invariants above, this equals sentToKitchenSection: that mode already
                // implies an empty cart and no edit permission.
                val isForPlacedNotesInCart =
                    sentToKitchenSection && !allowPendingOrderNoteEdit && cartInfo.isEmpty
                // The shadow strip appears whenever a notes row or cart lines will sit under the
                // list, not just for the notes row.
                val showFooterTopShadow =
                    sentToKitchenSection || allowPendingOrderNoteEdit || !cartInfo.isEmpty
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
                    // Preview text priority: the placed note in sent mode, then the effective
                    // notes, else the hint.
                    var footerPreview =
                        cartString(R.string.order_note_brief_hint)
                    val placedNotesExpanded = isPlacedNotesExpandedForPad
                    when {
                        sentToKitchenSection -> footerPreview = placedNotesRaw
                        effectiveOrderNotes.isNotBlank() ->
                            footerPreview = effectiveOrderNotes
                    }
                    val maxLines = 1
                    // Grey marks the hint shown in edit mode with no notes; everything else uses
                    // the darker text colour.
                    val footerTextColor = when {
                        !sentToKitchenSection && effectiveOrderNotes.isBlank() -> Color(0xFF98A2B3)
                        else -> Color(0xFF3A4459)
                    }
                    // The note wraps to up to 10 lines only in sent mode after the user expands
                    // it.
                    val showWrappedPlacedNote =
                        sentToKitchenSection && isPlacedNotesExpanded(placedNotesExpanded)
                    val mergedNotesBottomStrip =
                        isForPlacedNotesInCart && showWrappedPlacedNote
                    // Reset to false whenever the preview text or mode changes, then set from the
                    // single-line Text's layout. The wrapped Text does not update it, so it keeps
                    // its last value while expanded.
                    val textOverflow = remember(footerPreview, sentToKitchenSection) {
                        mutableStateOf(false)
                    }
                    // The chevron appears only in sent mode, and only when the one-line note
                    // overflows or the note is already expanded, so short placed notes get no
                    // toggle.
                    val showPlacedNoteExpandChevron =
                        sentToKitchenSection &&
                            (isPlacedNotesOverflowing(textOverflow) ||
                                isPlacedNotesExpanded(placedNotesExpanded))
                    // Wrapped notes in the placed-notes-only mode get a taller, padded strip (50dp
                    // minimum); otherwise the row keeps an 18dp minimum.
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
                                // In sent mode with a chevron a tap toggles expansion; any other
                                // tap raises the notes dialog flag, and the dialog itself is gated
                                // on !orderDirty.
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
                            // Top alignment keeps the chevron beside the first line when the note
                            // wraps.
                            showWrappedPlacedNote -> Alignment.Top
                            else -> Alignment.CenterVertically
                        },
                    ) {
                        if(showWrappedPlacedNote){
                            val placedNoteColor = footerTextColor
                            // Both spans currently share one style; splitting them lets the
                            // "Note:" prefix and the body be styled apart.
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
                            Text(
                                text = styledPlacedNote,
                                modifier = Modifier.weight(1f),
                                fontSize = 7.5.sp,
                                lineHeight = 9.sp,
                                maxLines = 10,
                                overflow = TextOverflow.Ellipsis,
                            )
                        } else {
                            // onTextLayout reports hasVisualOverflow, which decides whether the
                            // expand chevron is offered.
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
                            // Edit mode shows a tinted arrow hinting at the dialog; sent mode
                            // shows a down or right chevron matching the expanded state.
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
                    // The divider is dropped in the placed-notes-only mode, where the notes strip
                    // is the last element of the panel.
                    if(isForPlacedNotesInCart == false){
                        Spacer(
                            Modifier
                                .requiredWidth(CartRightPanelWidth)
                                .height(0.5.dp)
                                .background(Color(0xFFDDE2EA)),
                        )
                    }
                }
                if(cartInfo.isEmpty ==false){
                    // Because the button only exists with a non-empty cart, sendToKitchenEnabled
                    // equals !sendBusy here, so enable is always true. The colour signals busy,
                    // and the early return in onclick is what actually stops a send.
                    NormalButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 4.dp, top = 6.dp, end = 0.dp)
                            .height(20.dp),
                        color = Color(if (sendBusy) 4293566867L else 4292233773L),
                        shape = RoundedCornerShape(6.dp),
                        enable = sendToKitchenEnabled || sendBusy,
                        onclick = {
                            if(sendToKitchenEnabled == false)
                                return@NormalButton
                            scope.launch {
                                // Launched in the composable's scope, with the disconnect flag to
                                // raise and onSendToKitchen to call.
                                SendToKitchenCoroutine(orderModel, mainModel, context, cartInfoState,
                                    disconnectDialogShown, onSendToKitchen).run()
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
    // The dialogs are drawn after the panel Box, so they appear over it.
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
    // Not shown in the dirty state, where only placed notes exist and are read-only.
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

/**
 * These paired getters and setters just read or write the remembered flag; a write recomposes
 * every place that read it.
 */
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

/**
 * Called from onGloballyPositioned on every layout pass of the header, so the stored position
 * follows layout changes.
 */
private fun setMyOrderAnchorY(state: MutableState<Int>, value: Int) {
    state.value = value
}

/**
 * Written from onTextLayout of the one-line note, read when deciding whether to show the expand
 * chevron.
 */
private fun isPlacedNotesOverflowing(state: MutableState<Boolean>): Boolean = state.value

private fun setPlacedNotesOverflowing(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

@Composable
private fun DialogCartOrderNotes(
    currentNotes: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // Remembered per currentNotes, so the draft resets to the incoming note whenever that note
    // changes.
    val noteDraft = remember(currentNotes) { mutableStateOf(currentNotes) }
    // Confirming is allowed when there is a note, or when an existing note may be cleared
    val confirmEnabled = noteDraft.value.trim().isNotEmpty() || currentNotes.trim().isNotEmpty()
    val fieldShape = RoundedCornerShape(3.dp)
    val buttonShape = RoundedCornerShape(3.dp)
    // onValueChange keeps only the first 250 characters, so pasted text longer than that is cut,
    // not rejected.
    val maxNoteLength = 250
    val cancelBorder =  Color(0xFFD1D5DB)
    // The confirm colour is the only visual cue of confirmEnabled, because the button stays
    // enabled.
    val confirmColor =
        if (confirmEnabled) Color(0xFFD64A2D) else  Color(0xFFEAA193)

    BaseComposeDialog(
        modifier = Modifier.width(150.dp),
        onDismiss = onDismiss
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = cartString(R.string.order_notes),
                    color = Color(0xFF111827),
                    fontSize = 8.sp,
                     fontWeight = FontWeight.W600
                )
                HorizontalFill()
                Box(
                    modifier = Modifier
                        .size(11.dp)
                        .clip(CircleShape)
                        .background(Color(0xFF98A2B3))
                        .silenceClick(onDismiss),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "×",
                        color = Color.White,
                        fontSize = 9.5.sp,
                         fontWeight = FontWeight.W700
                    )
                }
            }

            Box(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth()
                    .height(46.dp)
                    .clip(fieldShape)
                    .border(0.5.dp, cancelBorder, fieldShape)
                    .padding(horizontal = 3.dp, vertical = 2.dp)
                ,
                contentAlignment = Alignment.TopStart
            ) {
                // The hint is drawn under the text field in the same Box and is shown only while
                // the draft is blank.
                if (noteDraft.value.isBlank()) {
                    Text(
                        text = cartString(R.string.order_note_dialog_hint),
                        color = Color(0xFF9CA3AF),
                        fontSize = 5.8.sp, lineHeight = 7.2.sp,
                    )
                }
                // The bottom padding leaves room for the character counter aligned to the box's
                // bottom-end corner.
                BasicTextField(
                    value = noteDraft.value,
                    onValueChange = remember(noteDraft) {
                        { text ->
                            noteDraft.value = text.take(maxNoteLength)
                        }
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 7.dp),
                    textStyle = TextStyle(
                        color = Color(0xFF111827),
                        fontSize = 6.5.sp,
                        lineHeight = 8.sp,
                    ),
                    maxLines = 4,
                    cursorBrush = SolidColor(Color(0xFFD34328))
                )
                // Counts the raw draft, spaces and line breaks included, against the same 250
                // limit onValueChange enforces.
                Text(
                    text = "${noteDraft.value.length}/${maxNoteLength}",
                    color =  Color(0xFF9CA3AF),
                    fontSize = 5.6.sp,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(
                            end = 1.dp,
                            bottom = 0.5.dp
                        )
                )

            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                NormalButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(14.dp),
                    color = Color(0xFFF1F3F7),
                    shape = buttonShape,
                    onclick = onDismiss
                ) { cancelLabel() }
                // Always enabled; the remembered onclick only forwards the draft when
                // confirmEnabled. Example: no existing note and a draft of only spaces makes a tap
                // do nothing. The draft is passed untrimmed.
                NormalButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(14.dp),
                    color = confirmColor,
                    shape = buttonShape,
                    enable = true,
                    onclick = remember(confirmEnabled, noteDraft, onConfirm) {
                        {
                            if (confirmEnabled) {
                                onConfirm(noteDraft.value)
                            }
                        }
                    }
                ) {
                    confirmLabel()
                }
            }
        }
    }
}

// One dish row in the right-hand cart panel: image, name, spec, price and the count control.
@Composable
private fun CartRightPanelDishItem(
    info: GoodsSpecInfo,
    toPickSpec: (GoodsSpecInfo) -> Unit,
    onCountChange: (info: GoodsSpecInfo, increase: Boolean) -> Unit,
) {
     // Collected here so the name and spec lines follow language changes.
     val currentLanguageState by LocalSettingModel.current.languageState.collectAsState()
     val discount = info.isDiscount()
     // Only the increase side of the counter is gated: with limited stock and nothing remaining,
     // the up control is unavailable while decreasing still goes through onCountChange.
     val noAddableStock = info.limitStock() && info.remainStockNum <= 0
     Row(
          modifier = Modifier
               .fillMaxWidth(),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top
     ) {
          Box(contentAlignment = Alignment.TopStart) {
               WidgetNetImage(
                    modifier = Modifier
                         .size(30.dp)
                         .clip(RoundedCornerShape(6.dp)),
                    url = info.goodsEntity.image
               )
               if (discount) {
                    // The badge shows the unit discount percent formatted by formatWithPrice,
                    // overlaid on the image's top-left corner.
                    CartDiscountBadge(
                         modifier = Modifier.align(Alignment.TopStart),
                         PriceStringFormat.formatWithPrice(info.getUnitDiscountPercent().toString())
                    )
               }
          }
          Column(
               modifier = Modifier
                    .padding(start = 6.dp)
                    .weight(1F),
               verticalArrangement = Arrangement.spacedBy(1.dp),
               horizontalAlignment = Alignment.Start
          ) {
               Text(
                    text = info.getName(currentLanguageState),
                    color = Color(0xFF1F2937),
                    fontSize = 7.sp,
                    fontWeight = FontWeight.W600,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
               )
               Text(
                    text = info.getSpecDesc(
                         currentLanguageState
                    ),
                    color = Color(0xFF6B7280),
                    fontSize = 5.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
               )
               // A discounted row shows the discounted total formatted with scale 2, followed by
               // the original total struck through. A full-price row prints getTotalPrice as it
               // is.
               val priceStr = if (discount) {
                    PriceStringFormat.formatWithScale2(info.getTotalPriceAfterDiscount().toString())
               } else {
                    info.getTotalPrice()
               }
               val originPriceStr = PriceStringFormat.formatWithScale2(info.getTotalPrice())
               Row(
                    modifier = Modifier.padding(top = 1.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
               ) {
                    Text(text = "$$priceStr", fontSize = 8.sp, color = colorDRed)
                    if (discount) {
                         Spacer(Modifier.width(2.dp))
                         Text(
                              text = "$$originPriceStr",
                              color = Color(0x996B7280),
                              fontSize = 6.sp,
                              style = TextStyle(
                                   textDecoration = TextDecoration.LineThrough
                              )
                         )
                    }
                    HorizontalFill()
                    Box(
                         modifier = Modifier.padding(top = 2.dp),
                         contentAlignment = Alignment.TopStart
                    ) {
                         // The counter reports a Boolean, which is passed on as the increase flag
                         // with this row's info.
                         WidgetInAndDecrease(
                              iconSize = 8.dp,
                              fontSize = 7.sp,
                              value = info.count,
                              isUpAvailable = { !noAddableStock },
                         ) {
                              onCountChange(info,it)
                         }
                    }
               }
          }
     }
}

/**
 * Top-level composable lambdas, so the labels can be passed as button content; each resolves its
 * text through cartString and follows the app locale.
 */
val sendToKitchenLabel = @Composable {
    Text(text = cartString(R.string.cart_sidebar_send_to_kitchen), color = Color.White, fontSize = 8.sp, fontWeight = FontWeight.W600)
}
/**
 * Used as the content of the notes dialog's Cancel button.
 */
val cancelLabel = @Composable {
    Text(text = cartString(R.string.cancel), color = Color(0xFF4B5563), fontSize = 6.8.sp)
}
/**
 * Used as the content of the notes dialog's Confirm button.
 */
val confirmLabel = @Composable {
    Text(
        text = cartString(R.string.confirm),
        color = Color.White,
        fontSize = 6.8.sp
    )
}
