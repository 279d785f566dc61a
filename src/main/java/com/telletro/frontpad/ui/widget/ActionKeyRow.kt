/*
 * Draws the bottom keyboard row inside a Row: a zero key that stretches across the spare width,
 * and a fixed-size delete key that shows an icon. Taps go to the onInput and onDel callbacks
 * passed in. Each callback is wrapped in a lambda that is remembered against that callback, so a
 * new lambda is built only when the callback instance changes.
 */
package com.telletro.frontpad.ui.widget

import android.util.Size
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.silenceClick

// 操作键行：零按键和删除按键
class ActionKeyRow(
    private val itemHeight: Dp,
    private val onInput: (String) -> Unit,
    private val keyBorderColor: Color,
    private val itemWidth: Dp,
    private val onDel: () -> Unit,
    private val keyTextSize: TextUnit,
    private val deleteIconSize: Size
) {
    /**
     * Must run in a RowScope because weight(1f) exists only there. With weight 1, the zero key
     * takes whatever width remains after the delete key's fixed itemWidth.
     */
    @Composable
    operator fun RowScope.invoke() {
        // 零按键
        val keyModifier = Modifier
            .weight(1f)
            .height(itemHeight)
        // 缓存点击事件
        val onZeroClick = remember(onInput) { { onInput("0") } }
        KeyboardItemContainer(
            modifier = keyModifier.silenceClick(onZeroClick),
            keyBorderColor = keyBorderColor,
            content = { KeyboardText("0", keyTextSize) }
        )
        // 删除按钮
        val delKeyModifier = Modifier.size(itemWidth, itemHeight)
        // 缓存点击事件
        val onDelClick = remember(onDel) { { onDel() } }
        KeyboardItemContainer(
            modifier = delKeyModifier.silenceClick(onDelClick),
            keyBorderColor = keyBorderColor
        ) {
            // The integer width and height of deleteIconSize are read as dp, so Size(24, 24) draws
            // a 24.dp by 24.dp icon.
            Image(
                painter = painterResource(R.drawable.v_ic_keyboard_del),
                contentDescription = null,
                modifier = Modifier.size(deleteIconSize.width.dp, deleteIconSize.height.dp)
            )
        }
    }
}
