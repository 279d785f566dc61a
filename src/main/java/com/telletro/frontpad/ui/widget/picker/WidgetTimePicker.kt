/*
 * Builds a snapping wheel picker in Compose and a three-column time picker on top of it.
 * LocalTimePicker reads a starting time, feeds hour, minute and TimeType lists into three
 * ColumnWheel instances, and each wheel's callback passes on that time with one field replaced.
 * ColumnWheel wraps items as WheelItem and either repeats them 100 times so scrolling seems
 * endless, or pads both ends with Fill slots when there are fewer items than visible rows. A
 * LaunchedEffect turns scroll position into a centred index, which both reports changes and drives
 * each row's selection flag and fade.
 */
package com.telletro.frontpad.ui.widget.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.telletro.frontpad.ui.style.grayBorder
import com.telletro.frontpad.util.log.LocalLog
import kotlin.math.abs

private const val TAG = "ColumnTest"
/**
 * Largest fade applied to a row: at fillCount rows from the centre alpha drops to 1 - 0.8 = 0.2.
 */
private const val baseAlphaDiff = 0.8f

/**
 * Hour values 1 through 12, so hour 12 sits at index 11 when used as initIndex.
 */
private val  HOURS= arrayListOf<Int>().apply {
    for (hour in 1..12){
        add(hour)
    }
}



/**
 * Minute values 0 through 59, where a minute's value equals its index.
 */
private val MINUTES= arrayListOf<Int>().apply {
    for(minute in 0..59){
        add(minute)
    }
}

/**
 * Preview-style sample: the seven-word list with itemCount 5 takes the repeating path, while the
 * two-word list with itemCount 3 takes the padded path.
 */
@Composable
private fun ColumnPickerTest(){
    Box(
        Modifier.fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Row(
            Modifier
                .grayBorder(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val hours = listOf<String>("hello","world","how", "are", "you", "i", "am")
            val minutes = listOf<String>("hello","world")
            ColumnWheel( data = hours,itemCount = 5,
                onValueChange = {
                    LocalLog.e("AAAA","onValueChange=$it")
                },
                itemLayout = { isSelect , text->
                    Text(text )
                }
            )
            ColumnWheel( data = minutes,itemCount = 3,
                onValueChange = {

                },
                itemLayout = { isSelect , text->
                    Text(text )
                }
            )
        }
    }
}
/**
 * Draws a TimeType label whose background and text colours switch on isSelect.
 */
@Composable
private fun WidgetTimeType(modifier: Modifier = Modifier, type: TimeType, isSelect: Boolean){
    val bgColor= if(isSelect) Color.White else Color(0x99999999)
    val textColor = if(isSelect)Color.Black else Color(0x66666666)
    Box(
        modifier = modifier
            .background(bgColor),
        contentAlignment = Alignment.Center
    ) {
        Text(text = "$type", color = textColor)
    }

}

/**
 * Calls initTime on every composition, and each wheel starts at the index of the matching field in
 * that time.
 */
@Composable
fun LocalTimePicker(
    modifier: Modifier= Modifier,
    initTime: ()-> TimeVo,
    itemCount: Int=5,
    itemHeight: Dp= 30.dp,
    onValueChange: (TimeVo) -> Unit,
    itemLayout: @Composable (isSelected: Boolean, text: String) -> Unit
){
    val time = initTime()


    Row(modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Keyed on time and onValueChange, so the lambda is rebuilt whenever either changes, and
        // ColumnWheel picks up the new one through rememberUpdatedState.
        val onHoursChange = remember(time,onValueChange) {
            { hours:Int ->
                onValueChange(time.copy(hour = hours))
            }
        }
        ColumnWheel( modifier = Modifier.weight(1f),
            data = HOURS,
            initIndex = HOURS.indexOf(time.hour),
            itemCount = itemCount,
            itemHeight=itemHeight,
            onValueChange = onHoursChange,
            itemLayout = itemLayout,
        )
        val onMinutesChange = remember(time,onValueChange) {
            { minutes:Int ->
                onValueChange(time.copy(minute = minutes))
            }
        }
        // Minutes under 10 get a leading zero, so 5 shows as "05" while the callback still
        // receives the Int 5.
        ColumnWheel( modifier = Modifier.weight(1f),
            data = MINUTES,
            initIndex = MINUTES.indexOf(time.minute),
            itemCount =itemCount ,
            itemHeight=itemHeight,
            getItemText = { item->
                if (item<10)
                    "0$item"
                else
                    item.toString()
            },
            onValueChange = onMinutesChange,
            itemLayout = itemLayout
        )
        val onTimeTypeChange = remember(time,onValueChange) {
            { tt:TimeType ->
                onValueChange(time.copy(timeType = tt))
            }
        }
        // If TimeType has fewer entries than itemCount, this wheel pads with Fill slots instead of
        // repeating.
        ColumnWheel( modifier = Modifier.weight(1f),
            data = TimeType.entries,
            initIndex = TimeType.entries.indexOf(time.timeType),
            itemCount = itemCount,
            itemHeight=itemHeight,
            onValueChange = onTimeTypeChange,
            itemLayout = itemLayout
        )
    }
}
/**
 * Slot in a wheel: Real holds a data item, and Fill is an empty padding row that renders nothing
 * and is never reported; out T lets Fill, typed with Nothing, stand in any WheelItem<T> list.
 */
sealed class WheelItem<out T> {
    data class Real<T>(val item: T) : WheelItem<T>()
    object Fill : WheelItem<Nothing>()
}

/**
 * Column Wheel(like ios time picker wheel)
 *
 * 设置单个Item的高度itemHeight，可以根据这个高度做一些实现特殊效果的
 */
@Composable
fun <T> ColumnWheel(
    modifier: Modifier = Modifier,
    data: List<T>,//给定的数据源
    initIndex: Int = 0,//初始选中索引
    itemCount: Int = 3,//可以显示几个item，就像叫做三明治一样 上一个 当前的 下一个 都是同样个高度
    itemHeight: Dp = 50.dp,//item的高度
    getItemText: (T) -> String = { it.toString() },//转换item为文字
    onValueChange: (T) -> Unit,//选中item改变时的回调
    itemLayout: @Composable (isSelected: Boolean, text: String) -> Unit//item的UI Composable 可以自己定义
) {
    // The effect below runs as long as listState stays the same, so it reads the latest callback
    // from here rather than the one captured at launch.
    val onSelectedChanged by rememberUpdatedState(onValueChange)
    val needFillTop = data.size < itemCount

    // Rows above or below the centre row: itemCount 5 gives 2, itemCount 3 gives 1, and anything
    // smaller still gives 1.
    val fillCount = maxOf(1, (itemCount - 1) / 2)
    //计算像素
    val itemHeightPixel = with(LocalDensity.current) { itemHeight.roundToPx() }

    // Padded layout for two items and fillCount 1: [Fill, Real0, Real1, Fill], so the first real
    // item can sit in the centre row.
    val wrappedData = remember(data) {
        val list = data.map { WheelItem.Real(it) }
        ArrayList<WheelItem<T>>(list).apply {
          if (needFillTop){
              for (time in 1..fillCount){
                  add(WheelItem.Fill)
              }
              for (time in 1..fillCount){
                  add(0,WheelItem.Fill)
              }
          }
        }
    }
    val itemSize = wrappedData.size
    //不需要填充时数据重复100份以实现循环滚动
    val count = if (needFillTop) itemSize else 100 * itemSize
    //初始时第一个可见项的索引
    val firstItemIndex= if (needFillTop) initIndex else maxOf(0, count / 2 + initIndex - fillCount)
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = firstItemIndex)
    //记住当前选中的索引
    val selectedIndex = remember {
        // Centre row is the top visible row plus fillCount, an absolute index in the repeated
        // list.
        mutableIntStateOf(firstItemIndex+fillCount)
    }

    LaunchedEffect(listState) {
        snapshotFlow {
            listState.firstVisibleItemScrollOffset
        }.collect {
            //选中
            val absOffset= itemHeightPixel-listState.firstVisibleItemScrollOffset
            // When fewer than about 10 pixels of the top row remain visible, the next row counts
            // as the top, e.g. a 75-pixel row scrolled by 70 gives 5, so the index moves on one.
            val firstItemIndex=if (absOffset in 1..10){
                listState.firstVisibleItemIndex+1
            }else{
                listState.firstVisibleItemIndex
            }
            val newIndex =firstItemIndex+fillCount
            if (newIndex != selectedIndex.intValue) {
                selectedIndex.intValue = newIndex
                val data =
                    itemSize.let { count ->
                        wrappedData[selectedIndex.intValue %count ]
                    }
                // Landing on a padding slot updates the highlight but sends no callback.
                if (data is WheelItem.Real) {
                    onSelectedChanged(data.item)
                }
            }

        }
    }

    // Height is exactly itemCount rows, so fillCount rows show on each side of the centre when
    // itemCount is odd.
    Box(
        modifier = modifier
            .width(100.dp)
            .height(itemCount * itemHeight),
        contentAlignment = Alignment.TopStart
    ) {
        //居中的背景block
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight)
                .align(alignment = Alignment.Center)
                .background(Color(0xFFFFF5D8))
        )
        // Drawn after the tinted box, so the list scrolls over the highlight band that marks the
        // centre row.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(),
            state = listState,
            // Fling to snap to center
            flingBehavior = rememberSnapFlingBehavior(
                lazyListState = listState
            )
        ) {
            items(count) { index ->
                //真实数据源index是动态变换的
                val data =
                    itemSize.let { count->
                         wrappedData[index %count  ]
                    }
                val isSelected = (index == selectedIndex.intValue)
                // Fades by distance from the centre: with fillCount 2, rows 1 and 2 away get alpha
                // 0.6 and 0.2.
                val alpha=1f- abs(selectedIndex.intValue-index) * 1f / fillCount * baseAlphaDiff
                Box(
                    modifier = Modifier
                        .alpha(alpha)//随着距离选中item的位置变化而改变
                        .fillMaxWidth()
                        .height(itemHeight),
                    contentAlignment = Alignment.Center
                ) {
                   if (data is WheelItem.Real) {
                       itemLayout(isSelected, getItemText(data.item))
                   }
                }
            }
        }
    }
}
