package com.telletro.frontpad.ui.page.order.cart

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.evrivex.clientlib.entity.MerchantAyceConfigEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.evrivex.clientlib.entity.isSpendFree
import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.ExitOrderInfo
import com.telletro.frontpad.data.entity.OrderGoodsBeanCompact
import com.telletro.frontpad.data.entity.ShoppingCartInfo
import com.telletro.frontpad.data.entity.getExtInfo
import com.telletro.frontpad.util.time.TimeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ceil

private fun formatOrderCreateTime(exitOrder: ExitOrderInfo): String {
    val orderFoodTime = exitOrder.orderInfoBean.ext.orderFoodTime
    // A non-positive time shows the placeholder instead of the epoch.
    return if (orderFoodTime > 0L) {
        SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(Date(orderFoodTime))
    } else {
        "--:--"
    }
}

private fun buildAyceBlockReasonAnnotated(rawText: String): AnnotatedString {
    val highlightRegex = Regex("\\b\\d{2}:\\d{2}\\b")
    // Only the first HH:MM found is highlighted; text without one is returned unstyled.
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
        // range.last is inclusive, hence the +1 to resume after the matched time.
        append(rawText.substring(match.range.last + 1))
    }
}

private fun toMinuteCeil(seconds: Int): Int {
    val safeSeconds = seconds.coerceAtLeast(0)
    // Rounds partial minutes up and never returns less than 1, e.g. 61 seconds gives 2 and 0
    // seconds gives 1.
    return ceil(safeSeconds / 60.0).toInt().coerceAtLeast(1)
}

private fun calcCartOnceLimitByConfig(
    config: MerchantAyceConfigEntity?,
    people: Int
): Int {
    if (config == null) return 0
    if (config.cartLimitEnabled != 1) return 0
    return when (config.cartLimitMode) {
        1 -> config.cartTotalOnceLimitValue ?: 0
        // Mode 2 multiplies the per-person value by the head count; unknown modes fall back to the
        // flat value.
        2 -> (config.cartTotalOnceLimitValue ?: 0) * people
        3 -> {
            val tiers = config.cartLimitTiers ?: emptyList()
            // Tiers are matched with inclusive bounds and the first match wins; when no tier
            // covers the head count, 0 (no limit) results.
            tiers.firstOrNull { people in it.minPeople..it.maxPeople }?.totalOnceLimitValue ?: 0
        }
        else -> config.cartTotalOnceLimitValue ?: 0
    }
}

private fun calcSubmitIntervalSecondsByConfig(
    config: MerchantAyceConfigEntity?,
    people: Int
): Int {
    if (config == null) return 0
    if (config.cartLimitEnabled != 1) return 0
    return if (config.cartLimitMode == 3) {
        val tiers = config.cartLimitTiers ?: emptyList()
        // Only tier mode reads the interval from the tier; the other modes share the single
        // configured interval.
        tiers.firstOrNull { people in it.minPeople..it.maxPeople }?.submitIntervalMinutes ?: 0
    } else {
        config.cartSubmitIntervalMinutes ?: 0
    }
}

private fun calcPlacedGoodsCount(orderBean: OrderInfoBean?): Int {
    if (orderBean == null) return 0
    // With split orders, goods sit both in the unsplit list and under each customer, so both are
    // summed.
    return if (orderBean.splitType == 1) {
        val unSplitCount = orderBean.unSplitGoodsList
            ?.filter { it.saveStatus == 0 && it.dishType == 0 && !it.isSpendFree }
            ?.sumOf { it.quantity.toInt() }
            ?: 0
        val customerCount = orderBean.customerList.sumOf { customer ->
            customer.goodsList
                ?.filter { it.saveStatus == 0 && it.dishType == 0 && !it.isSpendFree }
                ?.sumOf { it.quantity.toInt() }
                ?: 0
        }
        unSplitCount + customerCount
    } else {
        orderBean.list
            ?.filter { it.saveStatus == 0 && it.dishType == 0 && !it.isSpendFree }
            ?.sumOf { it.quantity.toInt() }
            ?: 0
    }
}

@Composable
private fun buildPadSubmitBlockReason(
    info: ShoppingCartInfo,
    config: MerchantAyceConfigEntity?,
    people: Int,
    orderBean: OrderInfoBean?,
    orderBlockTime: String,
    cartIntervalRemainSeconds: Long
): SubmitBlockReason? {
    // "00:00" in orderBlockTime is read as the ordering window having run out, and it outranks
    // every other block reason; it applies only once an order exists.
    if (orderBean != null && orderBlockTime == "00:00") {
        return SubmitBlockReason(stringResource(R.string.ayce_cart_block_time_over))
    }
    val cartOnceLimit = calcCartOnceLimitByConfig(config, people)
    if (cartIntervalRemainSeconds > 0L) {
        // Converts the configured interval for display; if no interval is configured it still
        // shows 1 minute, since a countdown is running.
        val minuteCeil = calcSubmitIntervalSecondsByConfig(config, people).takeIf { it > 0 }?.let(::toMinuteCeil) ?: 1
        val intervalHint = stringResource(
            R.string.ayce_cart_block_interval_countdown,
            minuteCeil,
            TimeUtils.formatTimeBySecondToMMSS(cartIntervalRemainSeconds)
        )
        // While the interval countdown runs, the once-limit message is added only when the cart
        // actually exceeds a positive limit.
        if (info.isEmpty() || cartOnceLimit <= 0 || info.count <= cartOnceLimit) {
            return SubmitBlockReason(intervalHint)
        }
        val once = stringResource(R.string.ayce_cart_block_once_limit, cartOnceLimit)
        return SubmitBlockReason("$once\n$intervalHint")
    }
    // A limit of 0 means no per-submit cap, so an empty or unlimited cart passes here.
    if (!info.isEmpty() && cartOnceLimit > 0 && info.count > cartOnceLimit) {
        return SubmitBlockReason(stringResource(R.string.ayce_cart_block_once_limit, cartOnceLimit))
    }
    // The order cap is checked only when cart limits are enabled too, not on orderLimitEnabled
    // alone.
    if (config?.cartLimitEnabled == 1 && config.orderLimitEnabled == 1) {
        val orderLimit = when (config.orderTotalLimitMode) {
            // Mode 2 scales the cap by diners, e.g. 10 per person with 4 people gives 40; any
            // other mode uses the value as a flat total.
            2 -> (config.orderTotalLimitValue ?: 0) * people
            else -> config.orderTotalLimitValue ?: 0
        }
        if (orderLimit > 0) {
            // Counts goods already placed plus the cart, so a cart that fits alone can still be
            // blocked by earlier rounds.
            val projectedOrderCount = calcPlacedGoodsCount(orderBean) + info.count
            if (!info.isEmpty() && projectedOrderCount > orderLimit) {
                return SubmitBlockReason(
                    stringResource(R.string.ayce_cart_block_order_cap, orderLimit)
                )
            }
        }
    }
    return null
}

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
                goodsCount = goodsList.sumOf { it.orderGoodsBean.quantity.toInt() },
                goodsList = goodsList
            )
        }
}

private fun resolveGoodsOrderTimeLabel(
    goods: OrderGoodsBeanCompact,
    fallbackTimeMillis: Long
): String {
    // Takes the first positive time found on the goods, then on its ext info, then the fallback.
    val fieldNames = listOf("orderFoodTime", "createTime", "updateTime", "time")
    val timestamp = listOf(
        readLongFieldByNames(goods.orderGoodsBean, fieldNames),
        readLongFieldByNames(getExtInfo(goods.orderGoodsBean), fieldNames),
        fallbackTimeMillis
    ).firstOrNull { it > 0L } ?: 0L
    return if (timestamp > 0L) {
        SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(Date(timestamp))
    } else {
        "--:--"
    }
}

private fun readLongFieldByNames(target: Any?, fieldNames: List<String>): Long {
    if (target == null) return 0L
    fieldNames.forEach { fieldName ->
        val value = runCatching {
            // getDeclaredField looks only at the object's own class, so a field inherited from a
            // superclass is not found; any lookup failure yields 0 and the next name is tried.
            val field = target.javaClass.getDeclaredField(fieldName)
            field.isAccessible = true
            when (val raw = field.get(target)) {
                is Long -> raw
                is Int -> raw.toLong()
                is Number -> raw.toLong()
                is String -> raw.toLongOrNull() ?: 0L
                else -> 0L
            }
        }.getOrDefault(0L)
        // The first name in the list with a positive value wins, so "orderFoodTime" takes
        // precedence over "createTime", "updateTime" and "time".
        if (value > 0L) return value
    }
    return 0L
}
