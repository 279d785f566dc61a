/*
 * Compose button widgets that share one wrapper, NormalButton, which layers click handling, a
 * border and a background onto a Box and centres the caller's content. The white, yellow, orange
 * and green variants pick colours, size and corner radius, and the coloured ones check an enable
 * flag before passing the click down. MultiClickButton is an invisible tap target that counts
 * quick taps, fires once a threshold is reached, and relies on a LaunchedEffect keyed on the count
 * to reset it. The back buttons read the Voyager navigator from composition and pop it after the
 * caller's callback, while RoundBackButton hands the navigator to its caller instead.
 */
package com.telletro.frontpad.ui.widget


import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorCancel as colorCancel
import com.telletro.frontpad.ui.style.ColorDisabled as colorDisabled
import com.telletro.frontpad.ui.style.ColorLGreen as colorLGreen
import com.telletro.frontpad.ui.style.ColorLLGray as colorLLGray
import com.telletro.frontpad.ui.style.ColorSave as colorSave
import com.telletro.frontpad.ui.style.ColorYellow as colorYellow
import com.telletro.frontpad.ui.style.Size17sp as size17sp
import com.telletro.frontpad.ui.style.SizeHint as sizeHint
import com.telletro.frontpad.ui.style.SizeSecondaryTitle as sizeSecondaryTitle
import android.text.TextUtils
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.*
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

/**
 * Default corner radius for the rounded buttons below; WhiteButton and the coloured variants let
 * callers override it.
 */
private val btnRadius = 16.dp
private val normalHeight = 56.dp
@Composable
fun WhiteButtonContainer(
    modifier: Modifier,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // Fills the available width at a fixed 56dp height, unlike the sibling variants, which force a
    // 160x56dp size.
    NormalButton(
        modifier = modifier
            .fillMaxWidth()
            .height(normalHeight),
        onclick = onClick,
        color = Color.White,
        shape = RoundedCornerShape(btnRadius),
        borderStroke = BorderStroke(1.dp, Color(0xFFE3E6EA)),
        content = content
    )
}

@Composable
fun SkipButton(modifier: Modifier = Modifier, onclick: () -> Unit) {
    // The fixed size is chained after the caller's modifier, so a size the caller sets first is
    // overridden by 160x56dp.
    NormalButton(
        modifier = modifier.size(160.dp, 56.dp),
        onclick = onclick,
        color = Color.White,
        shape = RoundedCornerShape(btnRadius),
        borderStroke = BorderStroke(1.dp, Color(0xFFE3E6EA)),
    ) {
        SkipText(padding = PaddingValues(0.dp))
    }
}


@Composable
fun WhiteButton(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = sizeSecondaryTitle,
    bold: Boolean = true,
    radius: Dp = btnRadius,
    onClick: () -> Unit
) {
    NormalButton(
        modifier = modifier.size(160.dp, 56.dp),
        onclick = onClick,
        color = Color.White,
        shape = RoundedCornerShape(radius),
        borderStroke = BorderStroke(1.dp, Color(0xFFE3E6EA)),
    ) {
        SecondaryTitleText(text = text, bold = bold, fontSize = fontSize)
    }
}

@Composable
fun YellowButton(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = sizeSecondaryTitle,
    radius: Dp = btnRadius,
    enable: Boolean = true,
    onClick: () -> Unit
) {
    // The enable check lives in this wrapper, remembered against both enable and onClick so a
    // changed flag or callback rebuilds it. NormalButton stays at its default enable, so the
    // disabled look comes from the colour chosen here.
    val onclick = remember(enable,onClick) {{
        if(enable)
            onClick()
    }}
    NormalButton(
        modifier = modifier.size(160.dp, 56.dp),
        color = if(enable) colorYellow else colorDisabled,
        shape = RoundedCornerShape(radius),
        onclick = onclick
    ) {
        // Black text on yellow when enabled, white text on the disabled colour otherwise.
        SecondaryTitleText(text = text, color = if (enable) colorBlack else Color.White, fontSize = fontSize)
    }
}

@Composable
fun OrangeButton(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = sizeSecondaryTitle,
    radius: Dp = btnRadius,
    enable:Boolean = true,
    onClick: () -> Unit
) {
    val onclick = remember(enable,onClick) {{
        if(enable)
            onClick()
    }}
    NormalButton(
        modifier = modifier.size(160.dp, 56.dp),
        onclick = onclick,
        color = if(enable) colorSave else colorCancel,
        shape = RoundedCornerShape(radius)
    ) {
        SecondaryTitleText(text = text, color = if (enable) Color.White else colorBlack, fontSize = fontSize)
    }
}

@Composable
fun GreenButton(
    modifier: Modifier = Modifier.size(160.dp, 56.dp),
    text: String,
    fontSize: TextUnit = sizeSecondaryTitle,
    radius: Dp = btnRadius,
    enable: Boolean = true,
    onClick: () -> Unit
) {
    val onclick = remember(enable,onClick) {{
        if(enable)
            onClick()
    }}
    NormalButton(
        modifier = modifier,
        color = if(enable) colorLGreen else colorDisabled,
        shape = RoundedCornerShape(radius),
        onclick = onclick
    ) {
        SecondaryTitleText(text = text, bold = false, color = Color.White, fontSize = fontSize)
    }
}

@Composable
fun MultiClickButton(modifier: Modifier = Modifier, threshold: Int = 5,onComplete: () -> Unit) {
    // Taps counted in the current burst; this resets to 0 after a pause or after a completed
    // cycle.
    var clickTimes by remember { mutableIntStateOf(0) }
    // Cleared once the threshold is hit, which turns off clickable so taps during the cooldown are
    // ignored.
    var isEnable by remember { mutableStateOf(true) }
    // Resets the counter after a pause; waits longer once the threshold has been reached
    LaunchedEffect(clickTimes) {
        // Each change of clickTimes cancels the running effect and starts a new one, so the count
        // only resets after a full second with no tap. Example with threshold 5: taps at 0.0, 0.3,
        // 0.6, 0.9 and 1.2s reach 5 and fire onComplete, and input reopens 5s later. A tap after a
        // 1.5s gap finds the count already reset and starts again at 1.
        when {
            clickTimes >= threshold -> {
                delay(5.seconds)
                isEnable = true
                clickTimes = 0
            }
            else -> {
                delay(1.seconds)
                isEnable = true
                clickTimes = 0
            }
        }
    }
    val source = remember {
        MutableInteractionSource()
    }
    // The lambda writes the delegated state directly, so it sees the current count even though it
    // is only rebuilt when threshold or onComplete change. The == test fires onComplete once per
    // cycle, and disabling the box right after keeps the count from passing the threshold.
    val onClick = remember(threshold,onComplete){{
        clickTimes++
        if(clickTimes == threshold){
            isEnable = false
            onComplete()
        }
    }}
    // indication = null shows no press feedback; the Box has no content, so its touch area comes
    // entirely from the caller's modifier.
    Box(modifier = modifier.clickable(interactionSource = source, indication = null, enabled = isEnable, onClick = onClick))
}

@Composable
fun NormalButton(
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    shape: Shape = RoundedCornerShape(1.dp),
    borderStroke: BorderStroke = BorderStroke(0.dp, Color.Transparent),
    enable: Boolean = true,
    onclick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val localModifier = modifier.shadow(elevation = 0.dp)
    // Callbacks run only while enable is true, but the wrapper is still attached, so taps are
    // still consumed when disabled.
    val onClick = remember(enable,onclick) {{
        if (enable) {
            onclick()
        }
    }}
    // Modifier order matters: border wraps background, so the border is drawn over the fill
    // instead of being hidden by it.
    val clickModifier = localModifier.animateClick(shape, onClick)
    val borderModifier = clickModifier.border(borderStroke, shape)
    val colorModifier =
        borderModifier.background(color = if (enable) color else colorDisabled, shape = shape)
    Box(modifier = colorModifier) {
        // The inner Box centres content of any size within the outer shape.
        Box(modifier = Modifier.align(Alignment.Center)) {
            content()
        }
    }
}

@Composable
fun DisableButton(modifier: Modifier = Modifier, text: String) {
    // Has no click handler, so this is only a visual placeholder. RoundedCornerShape(50) means 50
    // percent corners, giving a pill shape at any width.
    Box(
        modifier = modifier
            .height(smallButtonSize)
            .background(color = Color(0xFFF3F3F4), shape = RoundedCornerShape(50))
            .padding(horizontal = 10.dp)
    ){
        BoldText(
            modifier = Modifier.align(Alignment.Center),
            text = text,
            fontSize = sizeHint

        )
    }
}

@Composable
fun BackButton(modifier: Modifier = Modifier,onBack:()->Unit = {}){
    val navigator = LocalNavigator.current
    Row(
        modifier = modifier
            .heightIn(min = 18.dp)
            .silenceClick {
                onBack()
                navigator?.pop()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        Image(
            modifier = Modifier.size(16.dp),
            painter = painterResource(id = R.drawable.v_ic_back),
            contentDescription = null,
            contentScale = ContentScale.Inside,
        )
        BoldText(
            modifier = Modifier.padding(start = 5.dp),
            text = stringResource(id = R.string.back),
            fontSize = size17sp
        )
    }
}
@Composable
fun BackButtonWithText(text: String,modifier: Modifier = Modifier,onBack:()->Unit = {}){
    val navigator = LocalNavigator.current
    Row(
        modifier = modifier
            .heightIn(min = 18.dp)
            .silenceClick {
                onBack()
                navigator?.pop() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        Image(
            modifier = Modifier.size(16.dp),
            painter = painterResource(id = R.drawable.v_ic_back),
            contentDescription = null,
            contentScale = ContentScale.Inside ,
        )
        BoldText(
            modifier = Modifier.padding(start = 5.dp),
            text = text,
            fontSize = size17sp
        )
    }
}

@Composable
fun RoundBackButton(modifier: Modifier = Modifier,text: String = "",onclick:(Navigator?)->Unit){
    val navigator = LocalNavigator.current
    // Does not pop by itself; it passes the navigator, which may be null, to the caller, who
    // decides what to do.
    NormalButton(
        modifier = modifier.size(56.dp),
        color = Color.White,
        shape = RoundedCornerShape(18.dp),
        borderStroke = BorderStroke(1.dp, colorLLGray),
        onclick = {onclick(navigator)}
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically
        ){
            Image(
                painter = painterResource(id = R.drawable.arrow_left),
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier = Modifier.size(24.dp)
            )
            // The default empty text fails this check, so by default only the arrow icon is shown.
            if (!TextUtils.isEmpty(text))
                BoldText(text = text, fontSize = size17sp)
        }

    }
}
