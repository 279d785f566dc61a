/*
 * Shows every category's goods in one four-column lazy grid and keeps the selected category and
 * the scroll position in step. buildGridItems pads each group to whole rows, and groupStartList
 * records where each group begins. A change of selection scrolls the grid to that start, while a
 * snapshotFlow over the layout reports the topmost visible group to VisibleGroupIndexCollector,
 * which calls onTypeClick only for scrolls made by hand. suppressAutoTypeSwitch,
 * isProgrammaticScroll and currentVisibleGroupIndex are the state both directions share so that
 * neither triggers the other.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import coil.compose.rememberAsyncImagePainter
import com.telletro.frontpad.data.entity.Goods
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.util.PriceStringFormat
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Used both for the padding in buildGridItems and for GridCells.Fixed. If the two ever differ,
 * group starts no longer fall on row starts.
 */
private const val GOODS_COLUMNS = 4

// Every group starts a new row: its last row is filled up with placeholders.
internal fun buildGridItems(allTypeGoods: List<List<Goods>>, columns: Int): List<GridGoodsItem> =
    allTypeGoods.flatMapIndexed { groupIndex, goodsList ->
        val padding = (columns - goodsList.size % columns) % columns
        // Example with 4 columns: 6 goods give (4 - 2) % 4 = 2 placeholders, so 8 items over two
        // rows, and 8 goods give none. An empty group adds nothing, so it has no start. Because
        // the padding is always below columns, every row of a group holds at least one real goods.
        goodsList.map { GridGoodsItem(groupIndex, it, false) } +
            List(padding) { GridGoodsItem(groupIndex, null, true) }
    }

/**
 * The goods of every category of the menu in one grid, group after group. A category click
 * scrolls to its group; scrolling by hand selects the category whose goods are on top.
 */
@Composable
internal fun MainGoodsArea(
    modifier: Modifier = Modifier,
    menuId: String,
    menuName: String,
    hasPlacedOrder: Boolean,
    typeGoods: List<Goods>,
    isSearchMode: Boolean,
    searchResultCount: Int?,
    allTypeGoods: List<List<Goods>>,
    currentTypeIndex: Int,
    onTypeClick: (Int) -> Unit,
    onGoodsDetailClick: (Goods) -> Unit,
    onAddClick: (Goods, Boolean) -> Unit,
) {
    val gridItems = remember(allTypeGoods) { buildGridItems(allTypeGoods, GOODS_COLUMNS) }
    // Pairs each group index with the grid index of its first item. Example: groups of 2, 0 and 5
    // goods give items 0-3 for group 0 and 4-11 for group 2, so the result is [(0, 0), (2, 4)] and
    // group 1 has no entry.
    val groupStartList = remember(gridItems) {
        gridItems.indices
            .filter { it == 0 || gridItems[it].groupIndex != gridItems[it - 1].groupIndex }
            .map { gridItems[it].groupIndex to it }
    }
    // Cards report only a spec, and this map turns it back into its goods. If two goods have equal
    // specs, the later one wins, and a spec that is not found makes the click do nothing.
    val goodsBySpec = remember(allTypeGoods) { allTypeGoods.flatten().associateBy { it.goodsSpec } }
    // Each menu starts at its top.
    val gridState = remember(menuId) { LazyGridState() }
    // The snapshotFlow and its collector outlive recompositions, and through this State they read
    // the newest currentTypeIndex without restarting the effect.
    val currentSelectedTypeIndex = rememberUpdatedState(currentTypeIndex)
    // Holds the group the scroll last reported and resets to 0 with a new menuId. The selection
    // effect compares against it to tell a selection caused by scrolling from one caused by a tap.
    val currentVisibleGroupIndex = remember(menuId) { mutableIntStateOf(0) }
    val suppressAutoTypeSwitch = remember { mutableStateOf(false) }
    val isProgrammaticScroll = remember { mutableStateOf(false) }

    LaunchedEffect(currentTypeIndex, groupStartList) {
        // A selection equal to the visible group came from scrolling through onTypeClick, and
        // scrolling again would snap the grid to that group's first row mid-gesture. On first
        // composition both values are 0, so nothing scrolls.
        if (currentTypeIndex == currentVisibleGroupIndex.intValue) return@LaunchedEffect
        // An index with no start, either an empty group or one past the end, leaves the grid where
        // it is.
        val start = groupStartList.firstOrNull { it.first == currentTypeIndex }?.second ?: return@LaunchedEffect
        // Both flags are raised before scrolling so that the emissions the scroll causes are
        // recognised. isProgrammaticScroll drops once scrollToItem returns, but suppression ends
        // only when the collector clears it.
        suppressAutoTypeSwitch.value = true
        isProgrammaticScroll.value = true
        gridState.scrollToItem(start)
        isProgrammaticScroll.value = false
    }
    // Keyed on gridState and gridItems, so a new menu or a rebuilt list restarts collection with a
    // matching groupStartList.
    LaunchedEffect(gridState, gridItems) {
        // snapshotFlow reruns the provider whenever the layout or the selection it reads changes.
        // distinctUntilChanged then forwards only a change of group index, not every scrolled
        // pixel.
        snapshotFlow(VisibleGroupIndexProvider(gridState, groupStartList, currentSelectedTypeIndex, gridItems))
            .distinctUntilChanged()
            .collect(
                VisibleGroupIndexCollector<Int>(
                    onTypeClick, suppressAutoTypeSwitch, currentSelectedTypeIndex,
                    currentVisibleGroupIndex, isProgrammaticScroll
                )
            )
    }

    Column(
        modifier = modifier
            .fillMaxHeight()
            .clip(RoundedCornerShape(figDp(4f)))
            .background(Color.White)
            .padding(figDp(4f))
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = menuName, color = Color(0xFF111827), fontSize = 7.sp, fontWeight = FontWeight.W600, maxLines = 1)
            if (searchResultCount != null) {
                Spacer(Modifier.width(figDp(4f)))
                Text(text = stringResource(R.string.search_result_count) + " " + searchResultCount, color = Color(0xFF6B7280), fontSize = 6.sp)
            }
        }
        Spacer(Modifier.height(figDp(3.33f)))
        // && binds before ||, so the empty text shows for a search with zero results, or when both
        // the grid and typeGoods are empty. Example: search mode with searchResultCount null and
        // goods present still shows the grid.
        if (isSearchMode && searchResultCount == 0 || gridItems.isEmpty() && typeGoods.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    text = stringResource(if (isSearchMode) R.string.no_search_result else R.string.no_menu_now),
                    color = Color(0xFF9CA3AF),
                    fontSize = 6.sp
                )
            }
        } else {
            LazyVerticalGrid(
                columns = GridCells.Fixed(GOODS_COLUMNS),
                state = gridState,
                horizontalArrangement = Arrangement.spacedBy(figDp(3.33f)),
                verticalArrangement = Arrangement.spacedBy(figDp(3.33f))
            ) {
                // The span lambda gives every item one cell, so each row holds exactly
                // GOODS_COLUMNS items and the padding keeps groups row-aligned.
                items(
                    count = gridItems.size,
                    key = MainGoodsItemKey(GridItemKeyFactory(menuId), gridItems),
                    span = MainGoodsItemSpan({ _, _ -> GridItemSpan(1) }, gridItems),
                    contentType = MainGoodsItemContentType(gridItems),
                    itemContent = MainGoodsItemContent(
                        gridItems,
                        hasPlacedOrder,
                        onItemClick = { spec -> goodsBySpec[spec]?.let(onGoodsDetailClick) },
                        onCountChange = { spec, add -> goodsBySpec[spec]?.let { onAddClick(it, add) } }
                    ).content
                )
            }
        }
    }
}

/**
 * One goods of the grid: picture, name, price and its count in the cart. Goods with specs to pick
 * open the detail on plus; the others go straight to the cart.
 */
@Composable
internal fun GoodsCard(
    goods: Goods,
    hasPlacedOrder: Boolean,
    onItemClick: (GoodsSpecInfo) -> Unit,
    onCountChange: (GoodsSpecInfo, Boolean) -> Unit,
) {
    val languageState by LocalSettingModel.current.languageState.collectAsState()
    val spec = goods.goodsSpec
    val placeholder = painterResource(R.drawable.v_ic_goods_placeholder)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(figDp(75.66f))
            .clip(RoundedCornerShape(figDp(4f)))
            .background(Color(0xFFF9FAFB))
            .silenceClick { onItemClick(spec) }
    ) {
        Image(
            painter = rememberAsyncImagePainter(spec.goodsEntity.image, placeholder = placeholder, error = placeholder),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().height(figDp(44f)),
            contentScale = ContentScale.Crop
        )
        Text(
            text = spec.getName(languageState),
            modifier = Modifier.padding(horizontal = figDp(3f), vertical = figDp(2f)),
            color = Color(0xFF111827),
            fontSize = 6.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(Modifier.weight(1f))
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = figDp(3f), vertical = figDp(2f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // formatWithScale2 receives the discounted unit price as a string, and the "$" is
            // prepended here rather than by the formatter.
            Text(
                text = "$" + PriceStringFormat.formatWithScale2(spec.getUnitPriceAfterDiscount().toString()),
                color = Color(0xFFD5968A),
                fontSize = 6.sp,
                fontWeight = FontWeight.W600
            )
            Spacer(Modifier.weight(1f))
            // Minus and count appear only for a count above zero, so a card at zero shows only
            // plus.
            if (spec.count > 0) {
                Image(
                    painterResource(R.drawable.fig_minus_btn),
                    contentDescription = null,
                    modifier = Modifier.size(figDp(10f)).silenceClick { onCountChange(spec, false) }
                )
                Text(
                    text = spec.count.toString(),
                    modifier = Modifier.padding(horizontal = figDp(3f)),
                    color = Color(0xFF111827),
                    fontSize = 6.sp
                )
            }
            Image(
                painterResource(R.drawable.fig_plus_btn),
                contentDescription = null,
                modifier = Modifier.size(figDp(10f)).silenceClick {
                    if (spec.isSingleSpec()) onCountChange(spec, true) else onItemClick(spec)
                }
            )
        }
    }
}

/**
 * Example: menuKey "m1", group 2, feature "f", count 3 and index 9 give "m1-2-f-3-9", and a
 * placeholder at index 11 gives "ph-m1-2-11". The menuKey keeps keys of different menus apart.
 */
private class GridItemKeyFactory(
    private val menuKey: String,
) : (Int, GridGoodsItem) -> Any {
    /**
     * Keys include index, so equal goods in one group still get distinct keys.
     */
    override fun invoke(index: Int, item: GridGoodsItem): Any {
        // Every key contains its index, so inserting an item earlier in the list gives all later
        // items new keys.
        return if (item.isPlaceholder) {
            "ph-${menuKey}-${item.groupIndex}-$index"
        } else {
            // Count is in the key, so a count change gives the item a new key.
            val count = item.goods?.goodsSpec?.count ?: 0
            "$menuKey-${item.groupIndex}-${item.goods?.goodsSpec?.getFeature().orEmpty()}-$count-$index"
        }
    }
}

/**
 * Orders visible grid items top to bottom by on-screen y offset; T is unused.
 */
private class GridItemYOffsetComparator<T> :
    Comparator<Pair<LazyGridItemInfo, GridGoodsItem>> {
    /**
     * Compares y offsets only, so all items of one row compare as equal.
     */
    override fun compare(
        a: Pair<LazyGridItemInfo, GridGoodsItem>,
        b: Pair<LazyGridItemInfo, GridGoodsItem>,
    ): Int = compareValues(a.first.offset.y, b.first.offset.y)
}

private class VisibleGroupIndexProvider(
    private val gridState: LazyGridState,
    private val groupStartList: List<Pair<Int, Int>>,
    private val currentSelectedTypeIndex: State<Int>,
    private val gridItems: List<GridGoodsItem>,
) : () -> Int {
    /**
     * layoutInfo is snapshot state, and reading it here is what makes snapshotFlow rerun on
     * scroll.
     */
    override fun invoke(): Int {
        val layout = gridState.layoutInfo
        val visibleItems = layout.visibleItemsInfo
        // With no groups or nothing laid out, keep the current selection instead of guessing.
        if (groupStartList.isEmpty() || visibleItems.isEmpty()) {
            return currentSelectedTypeIndex.value
        }
        val viewportStart = layout.viewportStartOffset
        val viewportEnd = layout.viewportEndOffset
        // The topmost visible real goods item decides the current group.
        val gridVisible = visibleItems
            .mapNotNull { item ->
                val model = gridItems.getOrNull(item.index)
                // Placeholders and entries without goods never decide the group; indexes past
                // gridItems are skipped.
                if (model == null || model.isPlaceholder || model.goods == null) null else item to model
            }
            .sortedBy { it.first.offset.y }
        val currentModel = gridVisible.firstOrNull()?.second
        // If every visible item is skipped, the current selection is kept.
        return currentModel?.groupIndex ?: currentSelectedTypeIndex.value
    }
}

private class VisibleGroupIndexCollector<T>(
    private val onTypeIndexChange: (Int) -> Unit,
    private val suppressAutoTypeSwitchByCategoryClick: MutableState<Boolean>,
    private val currentSelectedTypeIndex: State<Int>,
    private val currentVisibleGroupIndex: MutableIntState,
    private val currentIsProgrammaticScroll: State<Boolean>,
) : FlowCollector<Int> {
    /**
     * Keeps the category tabs in step with grid scrolling without fighting user tab clicks.
     */
    override suspend fun emit(value: Int) {
        // Trace of a tap on category 3 while group 0 is on top. The effect sets both flags and
        // scrolls, and the provider emits 3, which equals the selection, so suppression ends and
        // the visible index becomes 3 without onTypeIndexChange. An emission of 2 while the scroll
        // still runs keeps suppression; once the scroll has ended, the next emission clears it,
        // still without switching tabs.
        val suppressed = suppressAutoTypeSwitchByCategoryClick.value
        if (suppressed) {
            // Keep suppressing until the scroll reaches the clicked category or the programmatic
            // scroll has ended.
            val selectedIndex = currentSelectedTypeIndex.value
            if (value == selectedIndex || !currentIsProgrammaticScroll.value) {
                suppressAutoTypeSwitchByCategoryClick.value = false
            }
            // The visible index is still tracked while suppressed, only tab switching is held
            // back.
            currentVisibleGroupIndex.intValue = value
            return
        }
        // The value is stored before calling back for a reason. If the parent makes the emitted
        // index the new selection, the selection effect finds it equal to the visible group and
        // does not scroll.
        currentVisibleGroupIndex.intValue = value
        // Programmatic scrolls update the visible index but never change the selected tab.
        if (currentIsProgrammaticScroll.value) return
        val selectedIndex = currentSelectedTypeIndex.value
        // Example of a hand scroll from group 0 into group 2: both flags are false and 2 differs
        // from the selection 0, so onTypeIndexChange(2) runs once. distinctUntilChanged stops
        // repeats while group 2 stays on top.
        if (value != selectedIndex) {
            onTypeIndexChange(value)
        }
    }
}

/**
 * No-op index callback; reported index changes are ignored here.
 */
private object MainGoodsAreaIndexAction : (Int) -> Unit {
    override fun invoke(index: Int) = Unit
}
