/*
 * Draws tab rows in Jetpack Compose with three kinds of selection marker. The first is a rounded
 * bar painted on a Canvas that follows a PagerState while it is being swiped. The second is a
 * Material3 TabRow whose underline slides to the clicked tab and keeps the selected index in its
 * own remembered state. The third is a scrollable Row whose selection is driven entirely by the
 * caller. Both row composables take a list of items, a composable that turns each item into its
 * label, and a tab height, and they report clicks through onChange with the index and the item.
 */
package com.telletro.frontpad.ui.widget

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import com.telletro.frontpad.ui.style.toDp
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.enableHorizontalScroll
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size17sp as size17sp
import kotlin.math.abs

/**
 * 跟随 Pager 滑动的圆角指示器
 */
@Composable
fun PagerTabIndicator(
    tabPositions: List<TabPosition>,
    pagerState: PagerState,
    color: Color = Color.Red,
    percent: Float = 0.6f,
    height: Dp = 5.dp,
) {
    // Reading currentPage and currentPageOffsetFraction here during composition means each pager
    // scroll step recomposes this function and redraws the bar.
    val currentPage by rememberUpdatedState(pagerState.currentPage)
    val fraction by rememberUpdatedState(pagerState.currentPageOffsetFraction)
    // currentPage must be a valid index into tabPositions, so there must be at least as many tabs
    // as pager pages.
    val currentTab = tabPositions[currentPage]
    // At the first or last tab the neighbour is null, and the branches below then fall back to the
    // current tab's left edge.
    val previousTab = tabPositions.getOrNull(currentPage - 1)
    val nextTab = tabPositions.getOrNull(currentPage + 1)
    Canvas(modifier = Modifier.fillMaxSize()) {
        // The bar covers percent of the tab width, e.g. a 100px tab with the default 0.6 gives
        // 60px.
        val indicatorWidth = currentTab.width.toPx() * percent
        // 根据滑动比例在相邻 Tab 之间插值
        val indicatorOffset = if (fraction > 0 && nextTab != null) {
            // A positive fraction moves toward the next tab, e.g. with lefts of 0px and 100px and
            // a fraction of 0.5 the offset is 50px.
            lerp(currentTab.left, nextTab.left, fraction).toPx()
        } else if (fraction < 0 && previousTab != null) {
            // A negative fraction means the swipe is heading to the previous tab, so it is negated
            // to give an interpolation amount from 0 to 1.
            lerp(currentTab.left, previousTab.left, -fraction).toPx()
        } else {
            currentTab.left.toPx()
        }
        val canvasHeight = size.height
        // Adding half the unused width centres the bar, so in the example above x = 50px +
        // 100px*0.4/2 = 70px; the width also grows with abs(fraction), giving 60 + 0.5*60 = 90px,
        // and the bar sits at the bottom of the canvas.
        drawRoundRect(
            color = color,
            topLeft = Offset(
                indicatorOffset + currentTab.width.toPx() * (1 - percent) / 2,
                canvasHeight - height.toPx()
            ),
            size = Size(indicatorWidth + abs(fraction) * indicatorWidth, height.toPx()),
            cornerRadius = CornerRadius(50f)
        )
    }
}

/**
 * 带文字指示器的
 */
@Composable
fun <T> WidgetTabRow(
    modifier: Modifier = Modifier,
    tabHeight: Dp = 34.dp,
    data: List<T>,
    getTabText: @Composable (T) -> String,
    initIndex: Int = 0,
    onChange:(Int,T)->Unit
) {
    // initIndex is read only on the first composition, and later changes to it are not picked up
    // because remember has no key.
    val selIndex = remember { mutableIntStateOf(initIndex) }
    val density = LocalDensity.current
    // The indicator centres an underline of the selected tab's content width under that tab and
    // animates its offset over 250ms, e.g. left 0dp, tab width 120dp and content 60dp give a
    // target offset of 30dp.
    TabRow(
        selectedTabIndex = selIndex.intValue,
        modifier = modifier,
        containerColor = Color.Transparent,
        contentColor = Color.Red,
        indicator = {
            val sel = selIndex.intValue
            val width = it[sel].contentWidth
            val offset by animateDpAsState(
                targetValue = it[sel].left + (it[sel].width / 2 - width / 2),
                animationSpec = tween(250, easing = FastOutSlowInEasing), ""
            )
            TabRowDefaults.SecondaryIndicator(
                Modifier
                    .wrapContentSize(Alignment.BottomStart, unbounded = false)
                    .offset { IntOffset(offset.roundToPx(), 0) }
                    .width(width)
                    .height(2.dp),
                height = 4.dp,
                color = colorDRed
            )
        },
        divider = {},
    ) {
        data.forEachIndexed { index, tabItem ->
            val isSelect = selIndex.intValue == index
            val txtColor = if (isSelect) colorDRed else Color(0xFF666666)
            // The local index is set before onChange runs, so the row and indicator move to the
            // clicked tab even if the caller does nothing.
            Tab(
                selected = isSelect,
                onClick = {
                    selIndex.intValue = index
                    onChange(index,tabItem)
                },
                modifier = Modifier
                    .padding(horizontal = 6.dp)
                    .height(tabHeight),
            ) {
                NormalText(text = getTabText.invoke(tabItem), color = txtColor, fontSize = size17sp)
            }
        }
    }
}

@Composable
fun <T> WidgetSimpleTabRow(
    modifier: Modifier = Modifier,
    tabHeight: Dp = 34.dp,
    data: List<T>,
    getTabText: @Composable (T) -> String,
    selectIndex: Int = 0,
    colors: TabColors = TabColors(),
    onChange:(Int,T)->Unit
) {
    // Selection is not stored here: selectIndex decides which item is highlighted, and a click
    // only calls onChange, so the caller must pass the new index back for the highlight to move.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .enableHorizontalScroll(),
        horizontalArrangement = Arrangement.SpaceEvenly, //组件的排放方式
        verticalAlignment = Alignment.Top,
    ) {
        // Each item remembers its own measured content width, which starts at 100.dp until the
        // first measurement arrives.
        data.forEachIndexed { i, v ->
            val isSelect = selectIndex == i
            // 获取内容宽度
            val contentWidth = remember { mutableStateOf(100.dp) }
            val density = LocalDensity.current
            Column(
                modifier = Modifier
                    .height(tabHeight)
                    .silenceClick {
                        onChange(i,v)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A selected item uses selectTextColor for both its text and its underline.
                val txtColor = if (isSelect) colors.selectTextColor else colors.normalTextColor
                // weight(1f) gives the label box whatever column height is left after the 2dp
                // underline below it.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .onSizeChanged {
                            // The box's measured pixel width is converted with the current density
                            // and stored, which recomposes the item so the underline matches the
                            // width of the label box.
                            contentWidth.value = density.toDp(it.width)
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    NormalText(
                        text = getTabText.invoke(v),
                        modifier = Modifier.wrapContentWidth(Alignment.Start, unbounded = false),
                        color = txtColor,
                    )
                }
                // The underline is always laid out, transparent when the item is not selected, so
                // every item keeps the same height; with horizontalAlignment Start it lines up
                // with the left edge of the label box.
                Spacer(
                    modifier = Modifier
                        .width(contentWidth.value)
                        .height(2.dp)
                        .background(
                            if (isSelect) colors.selectTextColor else Color.Transparent,
                            shape = RoundedCornerShape(50)
                        )
                )
            }
        }
    }
}
