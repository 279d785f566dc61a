/*
 * Compact language switcher: a row shows the current locale's icon, label and arrow, and tapping
 * it opens a popup listing LocaleInfo.options. Three remembered states drive it: entrancePltShowed
 * decides whether the popup exists, extendState records that the popup was just dismissed, and
 * localeShow holds the locale being displayed. Picking a different entry updates localeShow right
 * away and passes the choice to settingModel.updateLocale. When appLocale later emits a new value,
 * localeShow is overwritten to match it.
 */
package com.telletro.frontpad.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.ui.state.LocaleInfo
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.ColorTextMain as colorTextMain
import com.telletro.frontpad.ui.style.silenceClick

/**
 * Draws only an empty light-gray box that fills the available space; the switcher itself is not
 * rendered here.
 */
@Composable
private fun WidgetSwitchLanguagePrev() {
    arrayListOf<LocaleInfo>(
        LocaleInfo.ENGLISH,
        LocaleInfo.CHINA,
    )
    val modifier = Modifier.fillMaxSize().background(Color.LightGray)
    Box(modifier = modifier) {
    }
}

/**
 * darkFont 调整文字和图标颜色
 */
@Composable
fun WidgetSwitchLanguage(
    modifier: Modifier = Modifier,
    settingModel: SettingsModel, //静默更新上次选择语言
    darkFont: Boolean = false,
) {
    // Set to true by the popup's dismiss callback and cleared by the next row tap, so the tap that
    // closes the popup does not reopen it in the same gesture.
    val extendState = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val entries: kotlin.collections.List<LocaleInfo> = LocaleInfo.options
    val appLocale = settingModel.appLocale.collectAsState()
    // With no options nothing is drawn, and the states below are never created.
    if (entries.isEmpty()) return

    val entrancePltShowed = remember { mutableStateOf(false) }
    // Starts from the model's locale but can run ahead of it, because a selection writes here
    // before the model emits.
    val localeShow = remember { mutableStateOf(appLocale.value) }
    // 跟随设置中的语言变化
    LaunchedEffect(appLocale.value) {
        localeShow.value = appLocale.value
    }
    // Padding is applied after size, so the 38dp-wide row keeps 24dp of content width (38 − 2×7).
    val clickModifier =
        modifier
            .size(38.dp, 17.dp)
            .padding(horizontal = 7.dp)
            .silenceClick {
                // Opens only when no dismissal is pending. After a back press or a tap elsewhere,
                // extendState stays true, so the next row tap just clears it and a second tap
                // opens the list.
                if (extendState.value == false && entrancePltShowed.value == false) {
                    entrancePltShowed.value = true
                }
                extendState.value = false
            }
    Row(
        modifier = clickModifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.v_ic_language),
            contentDescription = null,
            modifier = Modifier.size(7.dp),
            contentScale = ContentScale.Inside,
            colorFilter = ColorFilter.tint(if (darkFont) colorTextMain else Color.White)
        )
        BoldText(
            modifier = Modifier.padding(start = 3.dp),
            text = stringResource(localeShow.value.labelId),
            color = if (darkFont) colorBlack else Color.White,
            fontSize = 5.sp
        )
        // Takes the leftover width so the arrow sits at the row's right edge.
        Spacer(modifier = Modifier.weight(1f))

        Image(
            painter = painterResource(R.drawable.v_ic_arrow_down),
            contentDescription = null,
            modifier = Modifier.size(3.dp),
            contentScale = ContentScale.Inside,
            colorFilter = ColorFilter.tint(if (darkFont) colorTextMain else Color.White)
        )

        //本质清单列表
        if ((entrancePltShowed.value == true)) {
            val d = LocalDensity.current
            // Converted to pixels because IntOffset takes px; at density 2.0 this gives 36px,
            // placing the popup 1dp below the 17dp row.
            val delta = with(d) { 18.dp.roundToPx() }
            Popup(
                alignment = Alignment.TopCenter,
                offset = IntOffset(0, delta),
                onDismissRequest = {
                    extendState.value = true
                    entrancePltShowed.value = false
                },
                properties = PopupProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true,
                ),
            ) {
                //  使用 shadow 弥补阴影
                val surfaceModifier = Modifier
                    .width(118.dp)
                    .wrapContentHeight()
                    .shadow(
                        elevation = 4.dp,
                        shape = RoundedCornerShape(12.dp),
                        ambientColor = Color.Transparent,
                        spotColor = Color.Black.copy(alpha = 0.25f)
                    )

                // The drop-down background is stretched over whatever size the Column gives the
                // Box, so the card grows with the number of entries.
                Box(modifier = surfaceModifier) {
                    Image(
                        painterResource(R.drawable.v_bg_drop_down),
                        null,
                        Modifier.matchParentSize(),
                        contentScale = ContentScale.FillBounds
                    )
                    Column(  //横向撑开
                        modifier = Modifier
                            .padding(horizontal = 8.dp, vertical = 8.dp)
                            .align(Alignment.Center),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // A divider is drawn before every entry except the first, so two locales
                        // give exactly one line.
                        entries.forEachIndexed { index, nw ->
                            if (index > 0) {
                                HorizontalLine(0.5.dp, Color(0xFFE3E6EA))
                            }
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(38.dp)
                                    .silenceClick {
                                        // Compares by equality with the displayed locale: choosing
                                        // the current one only closes the popup, so updateLocale
                                        // is not called again.
                                        when (nw) {
                                            localeShow.value -> {
                                                entrancePltShowed.value = false
                                            }

                                            else -> {
                                                entrancePltShowed.value = false
                                                localeShow.value = nw
                                                settingModel.updateLocale(nw, context)
                                            }
                                        }
                                    }
                            ) {
                                // The entry equal to localeShow is drawn in colorDRed and all
                                // others in colorBlack.
                                BoldText(
                                    modifier = Modifier.align(Alignment.Center),
                                    text = stringResource(nw.labelId),
                                    color = if (nw == localeShow.value) colorDRed else colorBlack,
                                    fontSize = 13.sp
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
