/*
 * Draws a numeric keypad in Compose: digits 1 to 9 in three rows of three, then a row holding a
 * double-width 0 key and a delete key. WidgetKeyboard sizes its keys from fixed dp values, while
 * WidgetKeyboard2 goes through KeyboardContainer, which measures its own width and splits it among
 * three columns before it lays out any key. Every key is a bordered box from
 * KeyboardItemContainer, and rows get their spacing from KeyboardRow. Digit taps pass the digit as
 * a string to onInput, and the delete key calls onDel.
 */
package com.telletro.frontpad.ui.widget

import android.util.Size
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.ColorTextMain as colorTextMain
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size17sp as size17sp
@Preview
@Composable
private fun WidgetKeyboardPrev() {
    // The preview keeps the typed text in local state, so you can try both callbacks in the
    // editor.
    var text by remember { mutableStateOf("") }
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)) {
        Column {
            WidgetKeyboard2(modifier = Modifier.fillMaxWidth(0.7f),
                onInput = { text += it }) {
                // Without this guard, substring(0, -1) on an empty string would throw when delete
                // is pressed with nothing typed.
                if (text.isNotEmpty()) {
                    text = text.substring(0, text.length - 1)
                }
            }
            NormalText(text = "text = $text")
        }
    }
}

/**
 * This is the horizontal gap between keys in a row. It is also added to the width of the 0 key, so
 * that key spans two columns plus the gap between them.
 */
private val keyPadding = 8.dp
/**
 * chunked(3) turns this into [1,2,3], [4,5,6] and [7,8,9], which become the first three rows of
 * both keypads.
 */
private val numbers = (1..9).toList()

/**
 * 模拟按键布局
 */
@Composable
fun WidgetKeyboard(
    modifier: Modifier = Modifier,
    itemSize: Size = Size(68, 44),
    keyBorderColor: Color = Color(0xFFE1E1E1),
    onInput: (String) -> Unit,
    onDel: () -> Unit,
) {
    // Here keyPadding sets the vertical gap as well, so rows and columns are spaced evenly.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(keyPadding),
        horizontalAlignment = Alignment.Start
    ) {
        numbers.chunked(3).forEach { list ->
            KeyboardRow {
                // The click lambda is remembered per onInput and number, so each key keeps the
                // same lambda across recompositions until either one changes.
                list.forEach { number ->
                    KeyboardItemContainer(
                        modifier = Modifier
                            .size(itemSize.width.dp, itemSize.height.dp)
                            .silenceClick(remember(onInput, number) { { onInput(number.toString()) } }),
                        keyBorderColor = keyBorderColor
                    ) { KeyboardText(number.toString()) }
                }
            }
        }

        KeyboardRow {
            // The width and height ints of itemSize are read as dp. With the default 68 by 44, the
            // 0 key is 68 * 2 + 8 = 144dp wide, which lines up with the 7 and 8 keys and the gap
            // between them.
            KeyboardItemContainer(
                modifier = Modifier
                    .width((itemSize.width * 2).dp + keyPadding)
                    .height(itemSize.height.dp)
                    .silenceClick(remember(onInput) { { onInput("0") } }),
                keyBorderColor = keyBorderColor
            ) { KeyboardText("0") }

            KeyboardItemContainer(
                modifier = Modifier
                    .size(itemSize.width.dp, itemSize.height.dp)
                    .silenceClick(remember(onDel) { { onDel() } }),
                keyBorderColor = keyBorderColor
            ) { Icon(Icons.Filled.Clear, contentDescription = null, tint = colorTextMain) }
        }
    }
}

/**
 * 等大按键
 *
 * @param itemHeight       按键高度
 * @param itemPadding      按键间隔
 * @param keyBorderColor   按键边框颜色
 */
@Composable
fun WidgetKeyboard2(
    modifier: Modifier = Modifier,
    itemHeight: Dp = 26.dp,
    itemPadding: Dp = 10.dp,
    deleteIconSize: Size = Size(20, 15),
    keyTextSize: TextUnit = size17sp,
    keyBorderColor: Color = Color(0xFFE1E1E1),
    onInput: (String) -> Unit,
    onDel: () -> Unit,
) {
    val lists = numbers.chunked(3)

    // The lambda's itemWidth comes from KeyboardContainer and is the measured width of one of
    // three columns. Rows are spaced vertically by itemPadding, and keys within a row by
    // keyPadding.
    KeyboardContainer(
        modifier = modifier,
        fixCount = 3,
        itemPadding = itemPadding
    ) { itemWidth ->

        lists.forEach { list ->
            KeyboardRow {
                list.forEach { number ->
                    KeyboardItemContainer(
                        modifier = Modifier
                            .size(itemWidth, itemHeight)
                            .silenceClick(remember(onInput, number) { { onInput(number.toString()) } }),
                        keyBorderColor = keyBorderColor
                    ) { KeyboardText(number.toString(), keyTextSize) }
                }
            }
        }

        KeyboardRow {
            // Two column widths plus one keyPadding make this key end exactly where the 8 key
            // above it ends.
            KeyboardItemContainer(
                modifier = Modifier
                    .width(itemWidth * 2 + keyPadding)
                    .height(itemHeight)
                    .silenceClick(remember(onInput) { { onInput("0") } }),
                keyBorderColor = keyBorderColor
            ) { KeyboardText("0", keyTextSize) }

            KeyboardItemContainer(
                modifier = Modifier
                    .size(itemWidth, itemHeight)
                    .silenceClick(remember(onDel) { { onDel() } }),
                keyBorderColor = keyBorderColor
            ) {
                // The icon gets an explicit dp size from deleteIconSize, read the same way as
                // itemSize, instead of the Icon default size.
                Icon(
                    Icons.Filled.Clear,
                    contentDescription = null,
                    modifier = Modifier.size(deleteIconSize.width.dp, deleteIconSize.height.dp),
                    tint = colorTextMain
                )
            }
        }
    }
}

@Composable
private fun KeyboardRow(content: @Composable RowScope.() -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(keyPadding), verticalAlignment = Alignment.Top) {
        content()
    }
}

/**
 * 平分宽度键盘
 */
@Composable
private fun KeyboardContainer(
    modifier: Modifier = Modifier,
    fixCount: Int = 3,
    itemPadding: Dp,
    content: @Composable ColumnScope.(Dp) -> Unit
) {
    val density = LocalDensity.current
    // -1 means the width has not been measured yet. onSizeChanged reports pixels and writes them
    // here, and that change causes the content to recompose.
    var pWidth by remember { mutableIntStateOf(-1) }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .onSizeChanged {
                pWidth = it.width
            },
        verticalArrangement = Arrangement.spacedBy(itemPadding),
        horizontalAlignment = Alignment.Start
    ) {
        // Content is only laid out once the container width is known
        if (pWidth > 0) {
            // The pixel width is turned into dp, the gaps between the fixCount columns are
            // subtracted, and the rest is split evenly. For example, 300px at density 2 is 150dp;
            // 150 - 2 * 8 = 134, and 134 / 3 ≈ 44.67dp per key.
            val w2 = (with(density) { pWidth.toDp() } - (fixCount - 1) * keyPadding) / fixCount
            content(w2)
        }
    }
}


@Composable
internal fun KeyboardItemContainer(
    modifier: Modifier = Modifier,
    keyBorderColor: Color,
    content: @Composable BoxScope.() -> Unit,
) {
    // The caller's size modifier comes before border, so the 1dp outline with 12dp rounded corners
    // is drawn around the sized key. The content is centred inside it.
    Box(
        modifier = modifier
            .border(1.dp, keyBorderColor, RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

@Composable
internal fun KeyboardText(text: String, fontSize: TextUnit = size17sp) {
    // Both keypads use this for their digit labels, always in colorTextMain. Only the font size
    // can be changed.
    Text(
        text = text,
        color = colorTextMain,
        fontSize = fontSize
    )
}
