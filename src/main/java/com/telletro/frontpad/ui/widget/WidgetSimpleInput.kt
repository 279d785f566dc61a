/*
 * Jetpack Compose text inputs that filter each edit before handing the new text to the caller
 * through onValueChange. The fields are controlled: they show only the value the caller passes in,
 * so a dropped edit leaves the shown text unchanged. Three of the inputs drop every edit while
 * IDTechDeviceManager.isLastInputFromIdTech() returns true. WidgetPureNumberInput puts a digit
 * check behind WidgetSimpleInput's checks, and WidgetHintText draws the gray placeholder for both
 * outlined fields.
 */
package com.telletro.frontpad.ui.widget

import android.text.TextUtils
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.ui.style.LocalRow
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.ColorGrayDDD as colorGrayDDD
import com.telletro.frontpad.ui.style.ColorLGray as colorLGray
import com.telletro.frontpad.ui.style.Size11sp as size11sp
import com.telletro.frontpad.ui.style.Size15sp as size15sp
import com.telletro.frontpad.util.DigitalTools
import com.telletro.frontpad.util.payment1.cardpoint.cardinputdevices.IDTechDeviceManager

@Composable
fun WidgetSimpleInput(
    modifier: Modifier = Modifier,//容器
    value: String = "",//文字
    enable: Boolean = true,//是否是否可编辑
    maxLine: Int = 1,
    maxLength: Int = Int.MAX_VALUE,//最大长度
    hint: String = "",//提示文字
    textStyle: TextStyle = TextStyle(),//文字样式
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    keyboardActions: KeyboardActions = KeyboardActions(),
    onValueChange: (String) -> Unit = {},//文字回调
) {
    //是否是刷卡数据
    val checkInputCardCallback: (String) -> Unit = {
        //没有刷卡数据才可以
        if (!IDTechDeviceManager.isLastInputFromIdTech()) {
            // With maxLength 4 and value "1234", typing "5" yields "12345" of length 5, which is
            // dropped, so the field keeps showing "1234".
            if (value != it && it.length <= maxLength)
                onValueChange(it)
        }
    }
    //textfield
    OutlinedTextField(
        modifier = modifier.fillMaxWidth().height(56.dp),
        value = value,
        onValueChange = checkInputCardCallback,
        enabled = enable,
        textStyle = textStyle,
        placeholder = {
            val align = if (textStyle.textAlign == TextAlign.Center) Alignment.Center else Alignment.CenterStart
            WidgetHintText(hint, fontSize = size15sp, align)
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        maxLines = maxLine,
        shape = RoundedCornerShape(8.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = colorLGray,
            unfocusedBorderColor = colorLGray,
            focusedLeadingIconColor = colorDRed
        ),
    )
}

//带有光标焦点
@Composable
fun WidgetSelectionInput(
    modifier: Modifier = Modifier,//容器
    value: TextFieldValue = TextFieldValue(),//文字
    enable: Boolean = true,//是否是否可编辑
    maxLine: Int = 1,
    maxLength: Int = Int.MAX_VALUE,//最大长度
    hint: String = "",//提示文字
    textStyle: TextStyle = TextStyle(),//文字样式
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    keyboardActions: KeyboardActions = KeyboardActions(),
    onValueChange: (String) -> Unit = {},//文字回调
) {
    //是否是刷卡数据
    val checkInputCardCallback: (TextFieldValue) -> Unit = {
        //没有刷卡数据才可以
        if (!IDTechDeviceManager.isLastInputFromIdTech()) {
            // The whole TextFieldValue is compared, selection included, so a cursor-only move
            // passes this test and calls onValueChange with the same text. The new selection is
            // not passed up. annotatedString.length equals the plain text length.
            if (value != it && it.annotatedString.length <= maxLength)
                onValueChange(it.annotatedString.text)
        }
    }
    //textfield
    OutlinedTextField(
        modifier = modifier.fillMaxWidth().height(56.dp),
        value = value,
        onValueChange = checkInputCardCallback,
        enabled = enable,
        textStyle = textStyle,
        placeholder = {
            val align = if (textStyle.textAlign == TextAlign.Center) Alignment.Center else Alignment.CenterStart
            if (!TextUtils.isEmpty(hint))
                WidgetHintText(hint, fontSize = size15sp, align)
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        maxLines = maxLine,
        shape = RoundedCornerShape(8.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = colorLGray,
            unfocusedBorderColor = colorLGray,
            focusedLeadingIconColor = colorDRed
        ),
    )
}

//数字输入框
@Composable
fun WidgetPureNumberInput(
    modifier: Modifier = Modifier,//容器
    value: String = "",//文字
    enable: Boolean = true,//是否是否可编辑
    maxLine: Int = 1,
    maxLength: Int = Int.MAX_VALUE,//最大长度
    hint: String = "",//提示文字
    textStyle: TextStyle = TextStyle(),//文字样式
    keyboardActions: KeyboardActions = KeyboardActions(),
    onValueChange: (String) -> Unit = {},//文字回调
) {
    // The keyboard type is fixed here, so callers cannot pass their own options. The type only
    // chooses the on-screen keyboard and does not stop pasted text, which is why the callback
    // below still checks each character.
    val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
    //监听输入内容
    val checkInputCallback: (String) -> Unit = remember(value, onValueChange) {
        // The lambda is keyed on value and onValueChange, so it is rebuilt when either changes and
        // the length test compares against the current value rather than an old one.
        // WidgetSimpleInput runs its IDTech and maxLength checks before it calls this lambda.
        return@remember check@{
            // Text that is shorter than or as long as the current value is accepted while it holds
            // only digits, so deletions of numeric text get through.
            if (it.length <= value.length && it.all { c -> DigitalTools.isPureNumber(c) }) {
                // Taken together, the branches accept text only when it is empty or every
                // character passes isPureNumber. An empty string is taken by this first branch,
                // because all() returns true for it and 0 is never greater than value.length.
                onValueChange(it) //可以删除
            } else if (TextUtils.isEmpty(it)) {
                onValueChange(it)
            } else //再次判断是否是数值内容
            {
                // Every character is tested. Appending "7" to "12" passes and "12a" or "1a2" is
                // refused.
                if (it.all { c -> DigitalTools.isPureNumber(c) }) onValueChange(it)
            }
        }
    }
    //textfield
    WidgetSimpleInput(
        modifier, value, enable, maxLine, maxLength, hint, textStyle,
        keyboardOptions, keyboardActions, checkInputCallback
    )
}

//提示文字
@Composable
fun WidgetHintText(
    text: String,
    fontSize: TextUnit = size15sp,
    contentAlignment: Alignment = Alignment.Center
) {
    // fillMaxSize lets contentAlignment place the hint inside the placeholder area. Callers pass
    // Center or CenterStart, depending on textStyle.textAlign.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = contentAlignment) {
        // The hint uses colorLGray, the same color as the outlined border.
        NormalText(text = text, color = colorLGray, fontSize = fontSize)
    }
}

/**
 * 自定义输入框
 */
@Composable
fun CustomInput(
    modifier: Modifier = Modifier,
    value: String,
    hint: String,
    keyboardOptions: KeyboardOptions=KeyboardOptions(),
    leaderLayout: (@Composable () -> Unit)? = null,
    onValueChange: (String) -> Unit = {}
) {
    //是否是刷卡数据
    val checkInputCardCallback: (String) -> Unit = {
        //没有刷卡数据才可以
        if (!IDTechDeviceManager.isLastInputFromIdTech()) {
            // Unlike the outlined inputs, this input has no maxLength test and no equality test.
            // The IDTech check is the only filter.
            onValueChange(it)
        }
    }
    // BasicTextField draws no frame of its own, so decorationBox supplies the border, the padding
    // and the hint.
    BasicTextField(
        modifier = modifier,
        value = value,
        keyboardOptions = keyboardOptions,
        decorationBox = @Composable {
            // The modifiers apply in order. The 32dp vertical padding sits outside the border, the
            // 50dp height applies inside that padding, and the 10dp padding applies inside the
            // border. Without outside limits, the box is 50 + 2 × 32 = 114dp tall.
            Box(
                modifier = Modifier
                    .padding(vertical = 32.dp)
                    .fillMaxWidth()
                    .height(50.dp)
                    .border(1.dp, colorGrayDDD, RoundedCornerShape(8.dp))
                    .padding(10.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                LocalRow {
                    // When leaderLayout is given, it comes first in LocalRow, ahead of the hint or
                    // the field.
                    leaderLayout?.invoke()
                    // The hint replaces the inner field only when both checks hold. With value ""
                    // and hint "Name", "Name" is shown. With value "" and hint "", or with any
                    // non-empty value, the inner field it() is drawn.
                    if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(hint)) {
                        // The hint color is fixed here, and it uses 11sp instead of the 15sp that
                        // WidgetHintText uses.
                        NormalText(text = hint, color = Color(0xFF797979), fontSize = size11sp)
                    } else it()
                }
            }
        },
        onValueChange = checkInputCardCallback
    )
}
