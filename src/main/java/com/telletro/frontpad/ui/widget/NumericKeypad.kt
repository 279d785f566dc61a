/*
 * Draws a Compose numeric keypad as a 3-column grid of digit keys (7-9, 4-6, 1-3) above a bottom
 * row chosen by NumericKeypadMode. In HostConnect mode the bottom row is a double-width 0 and a
 * "." key, and a right-hand column holds a delete key above a tall connect button driven by the
 * mode's onConnect and isConnectEnabled. In DigitsOnly mode the bottom row is the wide 0 plus
 * delete, and there is no right column. Key taps only forward characters through onInput or call
 * onDel, so the caller owns the entered text. KeyDigit and KeyDelete build the same sized,
 * clipped, optionally bordered clickable box and differ only in their content.
 */
package com.telletro.frontpad.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.silenceClick

/** Контур ключей цифр и delete */
private val NumericKeyBorderStrokeWidth = 0.2.dp

/**
 * Цифровая клавиатура.
 */
@Composable
fun NumericKeypad(
    modifier: Modifier = Modifier,
    mode: NumericKeypadMode,
    keyBackgroundColor: Color,
    /** Цвет контура digit- и DEL-клавиш; `null` — без контура. */
    keyBorderColor: Color? = null,
    keyTextColor: Color = Color.White,
    connectButtonColor: Color = Color(0xFFD34328),
    keyWidth: Dp = 49.5.dp,
    keyHeight: Dp = 27.dp,
    keyGap: Dp = 3.6.dp,
    keyCornerRadius: Dp = 3.6.dp,
    digitFontSize: TextUnit = 13.5.sp,
    onInput: (String) -> Unit,
    onDel: () -> Unit,
) {
    // The outer Row puts the digit grid on the left and, only in HostConnect mode, the
    // delete/connect column on the right, with keyGap between them.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(keyGap),
        verticalAlignment = Alignment.Top,
    ) {
        // Four rows spaced by keyGap, so with the defaults the grid is 4 * 27 + 3 * 3.6 = 118.8 dp
        // tall.
        Column(
            verticalArrangement = Arrangement.spacedBy(keyGap),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(keyGap),
                verticalAlignment = Alignment.Top,
            ) {
                // The label and the string passed to onInput are separate literals, so changing
                // one key means editing both.
                KeyDigit(
                    width = keyWidth,
                    height = keyHeight,
                    corner = keyCornerRadius,
                    backgroundColor = keyBackgroundColor,
                    borderColor = keyBorderColor,
                    textColor = keyTextColor,
                    fontSize = digitFontSize,
                    label = "7",
                ) { onInput("7") }
                KeyDigit(
                    width = keyWidth,
                    height = keyHeight,
                    corner = keyCornerRadius,
                    backgroundColor = keyBackgroundColor,
                    borderColor = keyBorderColor,
                    textColor = keyTextColor,
                    fontSize = digitFontSize,
                    label = "8",
                ) { onInput("8") }
                KeyDigit(
                    width = keyWidth,
                    height = keyHeight,
                    corner = keyCornerRadius,
                    backgroundColor = keyBackgroundColor,
                    borderColor = keyBorderColor,
                    textColor = keyTextColor,
                    fontSize = digitFontSize,
                    label = "9",
                ) { onInput("9") }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(keyGap),
                verticalAlignment = Alignment.Top,
            ) {
                KeyDigit(
                    width = keyWidth,
                    height = keyHeight,
                    corner = keyCornerRadius,
                    backgroundColor = keyBackgroundColor,
                    borderColor = keyBorderColor,
                    textColor = keyTextColor,
                    fontSize = digitFontSize,
                    label = "4",
                ) { onInput("4") }
                KeyDigit(
                    width = keyWidth,
                    height = keyHeight,
                    corner = keyCornerRadius,
                    backgroundColor = keyBackgroundColor,
                    borderColor = keyBorderColor,
                    textColor = keyTextColor,
                    fontSize = digitFontSize,
                    label = "5",
                ) { onInput("5") }
                KeyDigit(
                    width = keyWidth,
                    height = keyHeight,
                    corner = keyCornerRadius,
                    backgroundColor = keyBackgroundColor,
                    borderColor = keyBorderColor,
                    textColor = keyTextColor,
                    fontSize = digitFontSize,
                    label = "6",
                ) { onInput("6") }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(keyGap),
                verticalAlignment = Alignment.Top,
            ) {
                KeyDigit(
                    width = keyWidth,
                    height = keyHeight,
                    corner = keyCornerRadius,
                    backgroundColor = keyBackgroundColor,
                    borderColor = keyBorderColor,
                    textColor = keyTextColor,
                    fontSize = digitFontSize,
                    label = "1",
                ) { onInput("1") }
                KeyDigit(
                    width = keyWidth,
                    height = keyHeight,
                    corner = keyCornerRadius,
                    backgroundColor = keyBackgroundColor,
                    borderColor = keyBorderColor,
                    textColor = keyTextColor,
                    fontSize = digitFontSize,
                    label = "2",
                ) { onInput("2") }
                KeyDigit(
                    width = keyWidth,
                    height = keyHeight,
                    corner = keyCornerRadius,
                    backgroundColor = keyBackgroundColor,
                    borderColor = keyBorderColor,
                    textColor = keyTextColor,
                    fontSize = digitFontSize,
                    label = "3",
                ) { onInput("3") }
            }
            // HostConnect is matched by type because its branch reads the mode's properties, while
            // DigitsOnly is matched by value; the two branches differ only in the key to the right
            // of the wide 0.
            when (mode) {
                is NumericKeypadMode.HostConnect -> {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(keyGap),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Spans two columns plus the gap between them: 49.5 * 2 + 3.6 = 102.6 dp,
                        // so this row's total of 102.6 + 3.6 + 49.5 = 155.7 dp matches the
                        // three-key rows above.
                        KeyDigit(
                            width = keyWidth * 2 + keyGap,
                            height = keyHeight,
                            corner = keyCornerRadius,
                            backgroundColor = keyBackgroundColor,
                            borderColor = keyBorderColor,
                            textColor = keyTextColor,
                            fontSize = digitFontSize,
                            label = "0",
                        ) { onInput("0") }
                        // Each tap sends "." without checking what was already entered, so any
                        // limit on dots is left to the onInput handler.
                        KeyDigit(
                            width = keyWidth,
                            height = keyHeight,
                            corner = keyCornerRadius,
                            backgroundColor = keyBackgroundColor,
                            borderColor = keyBorderColor,
                            textColor = keyTextColor,
                            fontSize = digitFontSize,
                            label = ".",
                        ) { onInput(".") }
                    }
                }

                NumericKeypadMode.DigitsOnly -> {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(keyGap),
                        verticalAlignment = Alignment.Top,
                    ) {
                        KeyDigit(
                            width = keyWidth * 2 + keyGap,
                            height = keyHeight,
                            corner = keyCornerRadius,
                            backgroundColor = keyBackgroundColor,
                            borderColor = keyBorderColor,
                            textColor = keyTextColor,
                            fontSize = digitFontSize,
                            label = "0",
                        ) { onInput("0") }
                        // With no right-hand column in this mode, delete takes the bottom-right
                        // slot of the grid instead.
                        KeyDelete(
                            width = keyWidth,
                            height = keyHeight,
                            corner = keyCornerRadius,
                            backgroundColor = keyBackgroundColor,
                            borderColor = keyBorderColor,
                            tintColor = keyTextColor,
                            onClick = onDel,
                        )
                    }
                }
            }
        }
        // This second check on the mode adds the right-hand column only for HostConnect; in
        // DigitsOnly the outer Row has just the grid.
        when (mode) {
            is NumericKeypadMode.HostConnect -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(keyGap),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The top of the right-hand column, level with the 7-8-9 row.
                    KeyDelete(
                        width = keyWidth,
                        height = keyHeight,
                        corner = keyCornerRadius,
                        backgroundColor = keyBackgroundColor,
                        borderColor = keyBorderColor,
                        tintColor = keyTextColor,
                        onClick = onDel,
                    )
                    // The 88.2 dp height makes the column 27 + 3.6 + 88.2 = 118.8 dp with the
                    // defaults, the same as the grid, so the bottom edges line up. It does not
                    // follow keyHeight or keyGap, so other values change that match. The disabled
                    // container colour equals the enabled one, and zero content padding lets the
                    // label use the full key width.
                    Button(
                        onClick = mode.onConnect,
                        enabled = mode.isConnectEnabled,
                        modifier = Modifier.size(
                            keyWidth,
                            88.2.dp,
                        ),
                        shape = RoundedCornerShape(keyCornerRadius),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = connectButtonColor,
                            disabledContainerColor = connectButtonColor,
                        ),
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        // Because the container colour stays the same when disabled, the 0.6 alpha
                        // on the text is the only visible sign that connecting is unavailable.
                        Text(
                            text = stringResource(R.string.connect_host_machine_connect_button),
                            fontSize = 11.7.sp,
                            color = if (mode.isConnectEnabled) keyTextColor else keyTextColor.copy(alpha = 0.6f),
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
            // DigitsOnly has already placed its delete key inside the grid, so nothing is added
            // here.
            NumericKeypadMode.DigitsOnly -> Unit
        }
    }
}

/**
 * One fixed-size key whose whole area forwards taps to onClick via silenceClick. Clipping comes
 * before background, so the fill keeps the rounded corners.
 */
@Composable
private fun KeyDigit(
    width: Dp,
    height: Dp,
    corner: Dp,
    backgroundColor: Color,
    borderColor: Color?,
    textColor: Color,
    fontSize: TextUnit,
    label: String,
    onClick: () -> Unit,
) {
    // The same shape feeds clip and border, so the outline follows the rounded corners exactly.
    val shape = RoundedCornerShape(corner)
    Box(
        modifier = Modifier
            .size(width, height)
            .clip(shape)
            .background(backgroundColor)
            .then(
                if (borderColor != null) {
                    // Outlines the key with the file's NumericKeyBorderStrokeWidth of 0.2 dp,
                    // drawn over the already clipped background.
                    Modifier.border(
                        width = NumericKeyBorderStrokeWidth,
                        color = borderColor,
                        shape = shape,
                    )
                } else {
                    // When borderColor is null, an empty Modifier leaves the chain unchanged, so
                    // there is no outline at all rather than a transparent one.
                    Modifier
                },
            )
            .silenceClick(onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The label is centred by the Box's contentAlignment and uses the caller's colour and font
        // size.
        Text(
            text = label,
            fontSize = fontSize,
            color = textColor,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Builds the same box as KeyDigit, with the same size, clip, optional border and click handling,
 * but shows an icon instead of text.
 */
@Composable
private fun KeyDelete(
    width: Dp,
    height: Dp,
    corner: Dp,
    backgroundColor: Color,
    borderColor: Color?,
    tintColor: Color,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(corner)
    Box(
        modifier = Modifier
            .size(width, height)
            .clip(shape)
            .background(backgroundColor)
            .then(
                if (borderColor != null) {
                    Modifier.border(
                        width = NumericKeyBorderStrokeWidth,
                        color = borderColor,
                        shape = shape,
                    )
                } else {
                    Modifier
                },
            )
            .silenceClick(onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The icon has a fixed 14.12 x 9 dp size that does not scale with the key. It is tinted
        // with the colour passed as tintColor, which NumericKeypad sets to keyTextColor so it
        // matches the digits. It has no content description, so the icon has no text label of its
        // own.
        Image(
            painter = painterResource(R.drawable.ic_keyboard_del_figma),
            contentDescription = null,
            modifier = Modifier.size(14.12.dp, 9.dp),
            colorFilter = ColorFilter.tint(tintColor),
        )
    }
}
