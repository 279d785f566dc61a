/*
 * Shared Compose building blocks for text: display composables that wrap Material3 Text with fixed
 * font weights, ellipsis overflow and a one-line default, and two input fields. Both inputs are
 * controlled: they show initString and only report edits through onValueChange, so the caller must
 * store the new value and pass it back for typing to appear. Each input drops an edit whenever
 * IDTechDeviceManager.isLastInputFromIdTech() returns true, so only edits that pass that check can
 * reach the screen.
 */
package com.telletro.frontpad.ui.style


import com.telletro.frontpad.ui.style.Color666 as color666
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorGrayDDD as colorGrayDDD
import com.telletro.frontpad.ui.style.Size12sp as size12sp
import com.telletro.frontpad.ui.style.Size15sp as size15sp
import com.telletro.frontpad.ui.style.Size16sp as size16sp
import com.telletro.frontpad.ui.style.Size17sp as size17sp
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.util.payment1.cardpoint.cardinputdevices.IDTechDeviceManager

/**
 * Uses a default weight of W400 and an unspecified lineHeight, so line height falls back to the
 * text style in effect; text longer than maxLines lines is cut off with an ellipsis.
 */
@Composable
fun NormalText(modifier: Modifier = Modifier, text: String, color: Color = colorBlack,
               maxLines : Int = 1, fontSize: TextUnit = size15sp,
               textAlign: TextAlign = TextAlign.Start, fontWeight : FontWeight = FontWeight.W400,
               lineHeight : TextUnit = TextUnit.Unspecified
) {
    Text(text = text, modifier = modifier, color = color, fontSize = fontSize,
        fontWeight = fontWeight, textAlign = textAlign, lineHeight = lineHeight,
        overflow = TextOverflow.Ellipsis, maxLines = maxLines)
}

/**
 * Uses weight W500 and turns off font padding so the glyphs sit tighter vertically; callers can
 * change size, color and lines but not the weight.
 */
@Composable
fun BoldText(modifier: Modifier = Modifier, text: String, color: Color = colorBlack,
             maxLines : Int = 1, textAlign: TextAlign = TextAlign.Start, fontSize: TextUnit = size17sp,
             ) {
    Text(text = text, modifier = modifier, color = color, fontSize = fontSize,
        fontWeight = FontWeight.W500, textAlign = textAlign,
        overflow = TextOverflow.Ellipsis, maxLines = maxLines,
        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)))
}

/**
 * Same as the String overload but takes an AnnotatedString, so spans inside it keep their own
 * styles while the color, size and weight given here act as the base.
 */
@Composable
fun BoldText(modifier: Modifier = Modifier, text: AnnotatedString, color: Color = colorBlack,
             maxLines : Int = 1, textAlign: TextAlign = TextAlign.Start, fontSize: TextUnit = size17sp,
) {
    Text(text = text, modifier = modifier, color = color, fontSize = fontSize,
        fontWeight = FontWeight.W500, textAlign = textAlign,
        overflow = TextOverflow.Ellipsis, maxLines = maxLines,
        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)))
}

/**
 * Heavier W600 variant; unlike BoldText it keeps the default font padding, so the same text can
 * take up more height.
 */
@Composable
fun BBoldText(modifier: Modifier = Modifier, text: String, color: Color = colorBlack,
             maxLines : Int = 1, textAlign: TextAlign = TextAlign.Start, fontSize: TextUnit = size17sp,
) {
    Text(text = text, modifier = modifier, color = color, fontSize = fontSize,
        fontWeight = FontWeight.W600, textAlign = textAlign,
        overflow = TextOverflow.Ellipsis, maxLines = maxLines)
}

/**
 * Struck-through secondary text that is small and in color666 by default, with weight and style
 * pinned to normal.
 */
@Composable
fun ThroughText(modifier: Modifier = Modifier, text: String, color: Color = color666,
             maxLines : Int = 1, textAlign: TextAlign = TextAlign.Start, fontSize: TextUnit = size12sp,
) {
    Text(text = text, modifier = modifier, color = color, fontSize = fontSize,
        fontWeight = FontWeight.Normal, textAlign = textAlign, textDecoration = TextDecoration.LineThrough,
        fontStyle = FontStyle.Normal,
        overflow = TextOverflow.Ellipsis, maxLines = maxLines)
}

/**
 * Outlined single-line field with a rounded 5.dp border that stays colorGrayDDD whether focused or
 * not, and a white container while unfocused.
 */
@Composable
fun TextInput(modifier: Modifier = Modifier, initString : String, hintText : String, onValueChange: (String) -> Unit){
    // Because value is always initString, a dropped edit leaves the shown text unchanged: typing
    // "a" into "12" while the reader check is true keeps "12".
    OutlinedTextField(value = initString, onValueChange = {
      // Ignore edits while the last input came from the IDTech card reader
      if(!IDTechDeviceManager.isLastInputFromIdTech()){
          onValueChange.invoke(it)
      }
    }, modifier = modifier
        .defaultMinSize()
        .padding(0.dp),
        placeholder = {
            NormalText(text = hintText, color = Color(0xFF999999), fontSize = size16sp)
        }, singleLine = true,
        shape = RoundedCornerShape(5.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedLabelColor = Color.White,
            unfocusedContainerColor = Color.White,
            focusedBorderColor = colorGrayDDD,
            unfocusedBorderColor = colorGrayDDD,
        ),
        )
}

/**
 * Undecorated field whose look comes from textStyle; the modifier goes on the decoration Box
 * rather than the field, so size and padding wrap both the hint and the text. Unlike TextInput it
 * is multi-line unless singleLine is set.
 */
@Composable
fun TextInput2(modifier: Modifier = Modifier, initString : String, hintText : String,
               textStyle : TextStyle = TextStyle.Default,
               singleLine: Boolean = false,
               onValueChange: (String) -> Unit
){
    BasicTextField(value = initString, onValueChange = {
        // Ignore edits while the last input came from the IDTech card reader
        if(!IDTechDeviceManager.isLastInputFromIdTech()){
            onValueChange.invoke(it)
        }
    },
        textStyle = textStyle,
        singleLine = singleLine,
        decorationBox={
            innerTextField -> Box(modifier = modifier, contentAlignment = Alignment.CenterStart){
        // The hint is shown only while initString is empty; it sits in the same Box as the inner
        // field, so both are stacked at the left edge, centered vertically.
        if (initString.isEmpty()) Text(
                text = hintText,
                color = colorGrayDDD,
                fontSize = size15sp,
                textAlign = TextAlign.Center
            )
        // innerTextField must be called exactly once inside the decoration box, otherwise the
        // editable text is not shown.
        innerTextField()
    }})
}
