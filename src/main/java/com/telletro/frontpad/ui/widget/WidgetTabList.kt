/*
 * Renders a two-pane layout: a left column of tabs and a right scrolling list of items, each
 * tagged with the tab it belongs to. Scrolling the right list derives the current tab from its
 * first visible item, then moves the tab highlight and the tab list to follow. Clicking a tab
 * instead jumps the right list to that tab's first item. Both directions share tabIndex and the
 * isUserClick flag, which lets a click-driven scroll skip one round of tab syncing.
 */
package com.telletro.frontpad.ui.widget

import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

private const val TAG = "WidgetTabList"

/**
 * The opt-in is required for stickyHeader in the right pane.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T,E: ItemHolder> WidgetTabList(
    modifier: Modifier = Modifier,
    leftModifier:(RowScope) -> Modifier = {Modifier},
    rightModifier:(RowScope) -> Modifier = {Modifier},
    tabList: List<T>,
    itemList: List<E>,
    tabItemLayout: @Composable LazyItemScope.(T,index: Int,viewType:Int)->Unit,
    itemHeadLayout: @Composable LazyItemScope.(E)->Unit,
    itemContentLayout: @Composable LazyItemScope.(E)->Unit,
){
    Log.d(TAG, "WidgetTabList: ####${tabList.size};${itemList.size}")
    // If either list is empty, nothing is drawn and the function returns before any state is
    // remembered.
    if(tabList.isEmpty()||itemList.isEmpty()){
        Log.w(TAG, "WidgetTabList: #### tabList or itemList is empty")
        return
    }

    // Set by a tab click and cleared by the next run of the LaunchedEffect, so the scroll the
    // click causes does not move the tab list a second time.
    val isUserClick = remember { mutableStateOf(false) }
    val tabIndex = remember { mutableIntStateOf(0) }
    val listState = rememberLazyListState()
    val tabListState = rememberLazyListState()

    // Keyed on itemList so a new list rebuilds the derivation. An index outside itemList falls
    // back to the last item's tab.
    val realIndex = remember(itemList){
        derivedStateOf {
            val first = listState.firstVisibleItemIndex
            val i = if(first in 0..itemList.lastIndex){
                itemList[first]
            }else{
                itemList.last()
            }.tabIndex
            Log.d(TAG, "derivedStateOf $first i = $i")
            i
        }
    }

    // Runs each time scrolling changes which tab owns the first visible item.
    LaunchedEffect(realIndex.value) {
        if(!isUserClick.value) {
            if(tabIndex.intValue != realIndex.value){
                tabIndex.intValue = realIndex.value
                val f = tabListState.firstVisibleItemIndex
                val s = tabListState.layoutInfo.visibleItemsInfo.size
                val half = tabListState.layoutInfo.viewportSize.height/2f

                // Example: with f = 0 and s = 5 visible tabs, moving to tab 4 gives 5 <= 5, so the
                // tab list scrolls down by half its viewport height. A tab above the first visible
                // one is scrolled to directly instead.
                if(s + f <= tabIndex.intValue+1){
                    tabListState.scrollBy(half)
                }
                else if (tabIndex.intValue < f) {
                    tabListState.scrollToItem(tabIndex.intValue)
                }
            }
        }
        // Reset on every run, so the click flag only suppresses one sync.
        isUserClick.value = false
    }

    val scope = rememberCoroutineScope()

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ){

        Column(
            modifier = leftModifier(this),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                state = tabListState,
            ) {
                itemsIndexed(
                    tabList,
                    key= { index, _ ->
                        index
                    }
                ){ i, item ->
                    val state = if(i == tabIndex.intValue){
                        3
                    }else if(i == tabIndex.intValue - 1){
                        2
                    }else if(i == tabIndex.intValue + 1){
                        4
                    }else{
                        1
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .clickable {
                                Log.d(TAG, "click tab i=$i,tabIndex=${tabIndex.intValue}")
                                if(i != tabIndex.intValue){
                                    tabIndex.intValue = i
                                    isUserClick.value = true
                                    // Finds the first item whose tabIndex matches the clicked tab;
                                    // that position is also its lazy index in the right list.
                                    val index = tabList.let {
                                        val idx = itemList.indexOfFirst {
                                            it.tabIndex == tabIndex.intValue
                                        }
                                        idx
                                    }
                                    scope.launch {
                                        listState.scrollToItem(index)
                                    }
                                }
                            },
                        contentAlignment = Alignment.TopStart
                    ){
                        tabItemLayout(item,i,state)
                    }
                }
            }
            // Fills whatever height the tab list leaves in the left column with a fixed background
            // colour.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(Color(0xFFF5F5F7))
            )
        }

        LazyColumn(
            modifier = rightModifier(this),
            state = listState,
            contentPadding = PaddingValues(
                bottom = 10.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {

            // Exactly one lazy item is emitted per itemList entry, in order, so lazy indices equal
            // itemList indices. Both firstVisibleItemIndex above and the click's scrollToItem
            // depend on this. Head entries stay pinned while their section scrolls.
            itemList.forEach {
                when (it.type) {
                    ItemType.Head -> {
                        stickyHeader {
                            itemHeadLayout(it)
                        }
                    }
                    ItemType.Content -> {
                        item {
                            itemContentLayout(it)
                        }
                    }
                }
            }

        }

    }

}

