/*
 * Draws the order home bars: a horizontal row of meal tabs, a fixed-width vertical category list,
 * a single category row, and a full-screen notice that explains the AYCE limits. None of them
 * keeps its own state. Each one draws from the list and selected index it is given and reports
 * taps back through its callback, either by index or as a plain call. The caller owns the
 * selection and recomposes with a new index. Every size passes through figDp.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evrivex.clientlib.entity.MerchantAyceConfigEntity
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.silenceClick

// Home sizes are given in dp of the 1280x720 (density 3) pad layout.
internal fun figDp(value: Float): Dp = value.dp

/**
 * Each tab is a rounded pill. The one whose position equals selectedIndex gets the accent fill and
 * white semibold text, so an index outside the list, such as -1, leaves every tab unselected. A
 * locked tab still passes its index to onTabClick, and the caller decides what a tap on it does.
 */
@Composable
internal fun MealTabs(
    tabs: List<MealTabUi>,
    selectedIndex: Int,
    onTabClick: (Int) -> Unit,
) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(figDp(3.33f))) {
        items(tabs.size) { index ->
            val tab = tabs[index]
            val selected = index == selectedIndex
            // clip comes before background so the fill is rounded. The click sits before padding,
            // so the whole pill, padding included, takes the tap.
            Row(
                modifier = Modifier
                    .height(figDp(16f))
                    .clip(RoundedCornerShape(figDp(8f)))
                    .background(if (selected) Color(0xFFD5968A) else Color.White)
                    .silenceClick { onTabClick(index) }
                    .padding(horizontal = figDp(8f)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The lock icon and its 2dp gap appear only for locked tabs, which shifts the
                // label to the right.
                if (tab.locked) {
                    Image(
                        painterResource(id = R.drawable.ic_gray_lock),
                        contentDescription = null,
                        modifier = Modifier.size(figDp(6f))
                    )
                    Spacer(modifier = Modifier.width(figDp(2f)))
                }
                Text(
                    text = tab.text,
                    color = if (selected) Color.White else Color(0xFF374151),
                    fontSize = 6.sp,
                    fontWeight = if (selected) FontWeight.W600 else FontWeight.Normal,
                    maxLines = 1
                )
            }
        }
    }
}

@Composable
internal fun LeftCategoryBar(
    tabs: List<CategoryTabUi>,
    selectedIndex: Int,
    onTypeClick: (Int) -> Unit,
) {
    // The list is 56dp wide and as tall as its parent allows, with rows 1.66dp apart on a white
    // rounded panel.
    LazyColumn(
        modifier = Modifier
            .width(figDp(56f))
            .fillMaxHeight()
            .clip(RoundedCornerShape(figDp(4f)))
            .background(Color.White),
        verticalArrangement = Arrangement.spacedBy(figDp(1.66f))
    ) {
        // CategoryTabItemContent returns a composable lambda, which is called at once with this
        // item scope and the row index.
        items(tabs.size) { CategoryTabItemContent(tabs, selectedIndex, onTypeClick)(this, it) }
    }
}

/**
 * Draws one category row that fills its width, where selection changes both the background and the
 * text colour. Long names wrap to two lines and then end in an ellipsis. For name "Drinks" with
 * matchedCount 3 the text is "Drinks (3)"; with 0 or a negative count it is just "Drinks".
 */
@Composable
internal fun CategoryItem(
    name: String,
    matchedCount: Int,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (selected) Color(0xFFFBEAEA) else Color.White)
            .silenceClick(onClick)
            .padding(horizontal = figDp(4f), vertical = figDp(5f)),
        contentAlignment = Alignment.CenterStart
    ) {
        // The count shows only when a search matched goods in this category.
        Text(
            text = if (matchedCount > 0) "$name ($matchedCount)" else name,
            color = if (selected) Color(0xFFD5968A) else Color(0xFF374151),
            fontSize = 6.sp,
            fontWeight = if (selected) FontWeight.W600 else FontWeight.Normal,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

// The AYCE rules of this meal, one line per enabled limit, closed by the continue button.
@Composable
internal fun DialogAyceNotice(
    modifier: Modifier = Modifier,
    config: MerchantAyceConfigEntity?,
    guestCount: Int,
    onDismiss: () -> Unit,
) {
    // Each entry pairs a string resource with its format argument, in a fixed order: dining time,
    // order cap, cart cap, order interval. A limit counts as enabled only when its flag equals 1.
    // A mode of 2 picks the per-person wording and any other mode picks the per-table one. A null
    // config adds none of these lines.
    val lines = buildList {
        if (config?.timeLimitEnabled == 1) add(R.string.ayce_notice_dining_time to config.timeDurationMinutes)
        if (config?.orderLimitEnabled == 1) {
            add((if (config.orderTotalLimitMode == 2) R.string.ayce_notice_order_cap_person else R.string.ayce_notice_order_cap_table) to config.orderTotalLimitValue)
        }
        if (config?.cartLimitEnabled == 1) {
            add((if (config.cartLimitMode == 2) R.string.ayce_notice_cart_person else R.string.ayce_notice_cart_table) to config.cartTotalOnceLimitValue)
        }
        // The interval line appears only for a positive number of minutes; null and 0 both skip
        // it.
        if ((config?.cartSubmitIntervalMinutes ?: 0) > 0) add(R.string.ayce_notice_order_interval to config?.cartSubmitIntervalMinutes)
        // Example: with only timeLimitEnabled = 1 and timeDurationMinutes = 90, the list holds one
        // dining-time line with argument 90. With no limit enabled, or a null config, it holds
        // just the fallback line, whose argument is null.
        if (isEmpty()) add(R.string.ayce_notice_fallback to null)
    }
    // This is a full-screen scrim in half-transparent black. Its click handler is empty, so
    // tapping the dim area does nothing and only the continue button calls onDismiss.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color(0x80000000))
            .silenceClick { },
        contentAlignment = Alignment.Center
    ) {
        // The caller's modifier sizes the card; the rounded white panel and padding are added
        // after it.
        Column(
            modifier = modifier
                .clip(RoundedCornerShape(figDp(6f)))
                .background(Color.White)
                .padding(figDp(10f)),
            verticalArrangement = Arrangement.spacedBy(figDp(5f)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = stringResource(R.string.ayce_notice_title), color = Color(0xFF111827), fontSize = 9.sp, fontWeight = FontWeight.W600)
            lines.forEach {
                // A null argument is passed as an empty string, which is what the fallback line
                // receives.
                Text(text = stringResource(it.first, it.second ?: ""), modifier = Modifier.fillMaxWidth(), color = Color(0xFF374151), fontSize = 6.sp)
            }
            // The spacer takes any height the card has left, pushing the continue button to its
            // bottom.
            Spacer(modifier = Modifier.weight(1f))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(figDp(20f))
                    .clip(RoundedCornerShape(figDp(4f)))
                    .background(Color(0xFFD5968A))
                    .silenceClick(onDismiss),
                contentAlignment = Alignment.Center
            ) {
                Text(text = stringResource(R.string.ayce_notice_continue), color = Color.White, fontSize = 7.sp, fontWeight = FontWeight.W600)
            }
        }
    }
}
