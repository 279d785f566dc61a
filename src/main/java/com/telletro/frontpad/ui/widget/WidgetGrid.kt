/*
 * Builds Compose selection grids on top of one shared layout. GridLayout pads the list with nulls
 * to fill the last row, cuts it into rows of fixCount, and hands each real cell its flat index.
 * SingleSelectGrid keeps one selected index in Compose state, while MultiSelectGrid keeps a state
 * list of selected indexes. Each wraps every cell in a Box whose silenceClick handler updates that
 * state and then calls onSelectChange. GridPrev renders both grids with TestItem cells.
 */
package com.telletro.frontpad.ui.widget

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.util.ext.log

/**
 * 网格选择
 */

private const val TAG = "WidgetGrid"

/**
 * Preview-style screen showing a single-select grid above a multi-select grid, both fed from the
 * same four strings.
 */
@Composable
fun GridPrev() {
    // Gives the items "string-0" through "string-3".
    val list = ArrayList<String>()
    repeat(4) {
        list.add("string-$it")
    }

    Column(
        modifier = Modifier.fillMaxSize().background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = "测试单选")

        // With the default fixCount of 3, four items make two rows: three cells, then one item
        // beside two blank spacers.
        SingleSelectGrid(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            list = list,
        ) { item, selected, _ ->
            TestItem(item, selected)
        }

        Text(text = "测试多选")

        // With fixCount = 1 the four items stack in a single column, and each click logs the
        // current list of selected indexes.
        MultiSelectGrid(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            list = list,
            fixCount = 1,
            onSelectChange = { list ->
                Log.d(TAG, "MultiCheckGrid: onCheckChange=${list.log()}")
            }
        ) { item, selected ->
            TestItem(item, selected)
        }

    }
}


/**
 * Fills the cell with red when selected and light gray otherwise, at a fixed 80dp height, centred
 * within the cell's Box.
 */
@Composable
fun BoxScope.TestItem(item: String, isCheck: Boolean) {
    val bgColor = if (isCheck) {
        Color.Red
    } else {
        Color.LightGray
    }
    Box(
        modifier = Modifier.height(80.dp).background(bgColor).align(Alignment.Center),
        contentAlignment = Alignment.TopStart
    ) {
        Text(text = item, modifier = Modifier)
    }
}


/**
 * 单选网格
 *
 * @param modifier 列配置
 * @param list 集合
 * @param fixCount 每行网格数量
 * @param contentPadding boxPaddingV/H
 * @param initIndex 默认选中的index
 * @param onSelectChange checkChange回调
 * @param content boxContent
 */
@Composable
fun <T> SingleSelectGrid(
    modifier: Modifier = Modifier,
    list: List<T>,
    fixCount: Int = 3,
    contentPadding: Dp = 5.dp,
    initIndex: Int = 0,
    onSelectChange: ((Int, T) -> Unit)? = null,
    content: @Composable BoxScope.(item: T, selected: Boolean, index: Int) -> Unit
) {
    // The state is keyed on initIndex and list, so a change to either resets the selection to
    // initIndex. initIndex is not range-checked: a value outside 0 until list.size leaves no cell
    // selected.
    var checkIndex by remember(initIndex, list) {
        mutableIntStateOf(initIndex)
    }

    GridLayout(
        modifier = modifier,
        list = list,
        fixCount = fixCount,
        contentPadding = contentPadding
    ) { index, item ->
        Box(
            modifier = Modifier.silenceClick {
                // The state is set before the callback runs, so the callback sees the new index.
                // Clicking the already-selected cell leaves it selected and still fires the
                // callback.
                checkIndex = index
                onSelectChange?.invoke(checkIndex, item)
            }, contentAlignment = Alignment.TopStart
        ) {
            // The index passed here is the cell's position in GridLayout, so duplicate items are
            // told apart.
            content(item, index == checkIndex, index)
        }
    }
}


/**
 * 多选网格
 *
 * @param list 集合
 * @param fixCount 每行网格数量
 * @param initIndexs 默认选中的indexList
 * @param onSelectChange checkChange回调
 * @param content boxContent
 */
@Composable
fun <T> MultiSelectGrid(
    modifier: Modifier = Modifier,
    list: List<T>,
    fixCount: Int = 3,
    initIndexs: List<Int> = listOf(),
    onSelectChange: ((List<Int>) -> Unit)? = null,
    content: @Composable BoxScope.(item: T, selected: Boolean) -> Unit
) {
    // Keyed only on initIndexs, so passing a new list alone keeps the current selection.
    val checkIndexs = remember(initIndexs) {
        mutableStateListOf<Int>().apply {
            addAll(initIndexs)
        }
    }

    GridLayout(
        modifier = modifier,
        list = list,
        fixCount = fixCount,
        contentPadding = 10.dp
    ) { index, item ->
        Box(
            modifier = Modifier.silenceClick {
                // Toggles membership, with entries kept in click order. Example: starting from
                // [2], clicking 0 gives [2, 0], then clicking 2 gives [0].
                if (checkIndexs.contains(index)) {
                    checkIndexs.remove(index)
                } else {
                    checkIndexs.add(index)
                }
                // The callback receives the state list object itself rather than a snapshot of it.
                onSelectChange?.invoke(checkIndexs)
            }, contentAlignment = Alignment.TopStart
        ) {
            content(item, checkIndexs.contains(index))
        }
    }
}

/**
 * 每行固定 fixCount 格的网格布局，末行不足的格子以空白占位
 */
@Composable
fun <T> GridLayout(
    modifier: Modifier = Modifier,
    list: List<T>,
    fixCount: Int = 3,
    contentPadding: Dp = 5.dp,
    content: @Composable BoxScope.(index: Int, item: T) -> Unit
) {
    // 处理不足格子
    val gridList = list.toMutableList<T?>().also { l ->
        val emptyCount = list.size % fixCount
        // The remainder decides the padding. Example: 4 items with fixCount 3 leave remainder 1,
        // so 2 nulls are added, giving 6 slots and 2 rows. fixCount must be positive, because 0
        // makes the modulo throw.
        if (emptyCount != 0) {
            repeat(fixCount - emptyCount) {
                l.add(null)
            }
        }
    }.chunked(fixCount)

    // The same contentPadding spaces rows vertically here and cells horizontally inside each Row.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(contentPadding),
        horizontalAlignment = Alignment.Start
    ) {
        // The row number counts chunks in list order, which the index formula below relies on.
        gridList.forEachIndexed { row, line ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(contentPadding),
                verticalAlignment = Alignment.Top
            ) {
                line.forEachIndexed { col, cell ->
                    if (cell == null) {
                        // The spacer takes the same weight as a real cell, so a short last row
                        // keeps its cells as wide as those in full rows.
                        Spacer(modifier = Modifier.weight(1f))
                    } else {
                        // Index comes from the cell's position in the grid, so duplicate items
                        // keep their own index and selection.
                        val index = row * fixCount + col
                        // Every cell gets weight 1f, so each row splits its width evenly into
                        // fixCount parts.
                        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                            content(index, cell)
                        }
                    }
                }
            }
        }
    }
}
