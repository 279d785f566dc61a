/*
 * Builds the business-hours settings sheet. It has a switch that turns opening hours on or off,
 * start and end time rows that open a time picker, and a section for the image shown while closed.
 * The switch and the times are edited as local Compose state, seeded once from the sheet's state,
 * and are handed to the save action only when Confirm is pressed. The closed image is read live
 * from the setting model's state flow, and its pop-up hands the setting model straight to its
 * handlers rather than going through Confirm. Each time row only displays the value its caller
 * passes and forwards picked times to the caller's handler, so the sheet owns every edited value.
 */
package com.telletro.frontpad.ui.page.setting.component

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.page.setting.common.DialogTimePicker
import com.telletro.frontpad.ui.page.setting.common.SettingSheetContainerWidthState
import com.telletro.frontpad.ui.page.setting.common.WidgetSwitch
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.PopUpBox
import com.telletro.frontpad.ui.style.ColorLGray as colorLGray
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size13sp as size13sp
import com.telletro.frontpad.ui.style.Size15sp as size15sp
import com.telletro.frontpad.ui.style.Size16sp as size16sp
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.HorizontalLine
import com.telletro.frontpad.ui.widget.YellowButton
import com.telletro.frontpad.ui.widget.picker.TimeVo
import com.telletro.frontpad.ui.widget.picker.WidgetImagePicker

/**
 * Preview renders the sheet on a white background with a no-op dismiss callback.
 */
@Preview("SettingBusinessTimes")
@Composable
private fun SettingBusinessTimesPrev() {
    Box(
        modifier = Modifier.fillMaxSize().background(Color.White),
        contentAlignment = Alignment.TopStart,
    ) {
        SettingBusinessTimes {
        }
    }
}

private const val TAG = "SettingBusinessTimes"

/**
 * Hosts the content inside the shared sheet container, which supplies the setting model and the
 * current setting state to the content lambda. onDismiss goes both to the container and to the
 * save action.
 */
@Composable
fun SettingBusinessTimes(onDismiss: () -> Unit) {
    SettingSheetContainerWidthState(title = stringResource(R.string.setting_business_times), onDismiss = onDismiss) { model, state ->
        val businessTime = remember { mutableStateOf(state.businessTime) }
        // The switch is seeded once in the same way, and this local value, not
        // state.enableBusinessTime, is what the Confirm action later receives.
        val enableBusinessTime = remember { mutableStateOf(state.enableBusinessTime) }
        // Captured during composition because the save action runs later from a click, where
        // LocalContext cannot be read.
        val context = LocalContext.current

        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // remember keeps one handler instance, bound to the same MutableState, across
            // recompositions, so the switch gets a stable callback.
            WidgetSwitch(
                enable = enableBusinessTime.value,
                onSwitch = remember { EnableBusinessTimeChangeHandler(enableBusinessTime) },
            ) {
                NormalText(text = stringResource(R.string.setting_business_times))
            }
            // Start/end times and the closed image are only shown while business hours are enabled
            if (enableBusinessTime.value) {

                // The start and end handlers are both built over the same businessTime
                // MutableState. Each row shows the value currently held there.
                LayoutLimitTimeItem(
                    label = stringResource(R.string.business_start_time),
                    initTime = businessTime.value.startTime,
                    onTimeChange = remember { BusinessTimeStartChangeHandler(businessTime) },
                )
                LayoutLimitTimeItem(
                    label = stringResource(R.string.business_end_time),
                    initTime = businessTime.value.endTime,
                    onTimeChange = remember { BusinessTimeEndChangeHandler(businessTime) },
                )

                // This section reads the setting model through LocalSettingModel itself instead of
                // using the local copies above.
                LayoutClosedImage()
            }
        }
        // fillMaxWidth(0.7f) sizes the button to 70% of the available width, for example 350 dp in
        // a 500 dp container.
        YellowButton(
            modifier = Modifier.fillMaxWidth(0.7f).padding(top = 40.dp),
            text = stringResource(R.string.confirm),
            // Sends both the switch value and the edited times together, even when the switch is off.
            onClick = BusinessTimeSaveAction(model, onDismiss, context, businessTime, enableBusinessTime)
        )
    }
}

/**
 * Row that shows a label and a time and opens a time picker dialog when tapped. It keeps no copy
 * of the time: the text always shows initTime, so it changes only when the caller recomposes it
 * with a new value.
 */
@Composable
private fun LayoutLimitTimeItem(
    modifier: Modifier = Modifier,
    label: String,
    initTime: TimeVo,
    onTimeChange: (TimeVo) -> Unit,
) {
    // Dialog visibility is local to each row, so the start and end rows open their pickers
    // independently.
    val showDialog = remember { mutableStateOf(false) }
    Row(
        modifier = (modifier.border(1.dp, Color(0xFFDDDDDD), RoundedCornerShape(5.dp)).padding(14.dp).silenceClick {
            showDialog.value = true
        }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        NormalText(text = label, color = colorLGray, fontSize = size15sp)
        HorizontalFill()
        // getTimeStr formats the caller's TimeVo for display.
        BoldText(text = initTime.getTimeStr(), fontSize = size15sp)
        Image(
            painter = painterResource(id = R.drawable.arrow_right),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            contentScale = ContentScale.FillBounds,
        )
    }
    // The picker gets initTime as its starting value, a dismiss callback that only hides this
    // row's dialog, and onTimeChange passed through unchanged. Whether a pick also closes the
    // dialog is decided inside DialogTimePicker.
    if (showDialog.value) {
        DialogTimePicker(
            initTime,
            {
                showDialog.value = false
            },
            onTimeChange,
        )
    }
}

/**
 * Shows the current closed image with a Switch image strip that opens a pop-up offering the
 * built-in default or a picked image. The modifier parameter is applied to the 104 × 136 dp image
 * frame, not to the outer column.
 */
@Composable
private fun LayoutClosedImage(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val model = LocalSettingModel.current
    // collectAsState recomposes this section whenever the model's setting state emits, so a
    // changed closedImage appears at once.
    val settingState by model.settingState.collectAsState()
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BoldText(
            text = stringResource(R.string.img_out_of_business),
            fontSize = size16sp,
            modifier = Modifier.fillMaxWidth(),
        )
        Box(
            modifier = Modifier.padding(top = 20.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // PopUpBox gives the anchored content a showPopRequest action and gives the pop-up
            // content an onDismiss callback. The pop-up is sized 176 × 126 dp.
            PopUpBox(
                popSize = DpSize(176.dp, 126.dp),
                content = { showPopRequest ->
                    Box(
                        modifier = modifier.size(104.dp, 136.dp).border(1.dp, Color(0xFFEEDAC4), RoundedCornerShape(8.dp)),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Image(
                            painter = if (TextUtils.isEmpty(settingState.closedImage)) {
                                painterResource(R.drawable.bg_out_of_sale)
                            } else {
                                rememberAsyncImagePainter(settingState.closedImage)
                            },
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)),
                            contentScale = ContentScale.Crop,
                        )

                        // Translucent 28 dp strip anchored to the bottom of the frame. Its bottom
                        // corners use the frame's 8 dp radius so it follows the clipped image's
                        // outline. Tapping it requests the pop-up through showPopRequest.
                        Box(
                            modifier = Modifier.fillMaxWidth().height(28.dp).align(Alignment.BottomCenter)
                                .background(
                                    Color(0x6e000000),
                                    RoundedCornerShape(
                                        bottomStart = 8.dp,
                                        bottomEnd = 8.dp,
                                    ),
                                )
                                .silenceClick(LayoutClosedImageShowPop(showPopRequest)),
                            contentAlignment = Alignment.Center,
                        ) {
                            BoldText(text = stringResource(R.string.switch_image), fontSize = size13sp, color = Color.White)
                        }
                    }
                },
                popContent = { onDismiss ->
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // The background drawable is stretched with FillBounds to the full pop-up
                        // size, so it is not cropped.
                        Image(
                            painter = painterResource(id = R.drawable.bg_image_picker),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillBounds,
                        )
                        // Both options take weight 1f, so they split the column's remaining height
                        // evenly on either side of the divider line.
                        Column(
                            modifier = Modifier.padding(10.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Falls back to the built-in closed image
                            Box(
                                // Applied at once rather than on Confirm.
                                modifier = Modifier.fillMaxWidth().weight(1f).silenceClick(LayoutClosedImageClear(model, onDismiss)),
                                contentAlignment = Alignment.Center,
                            ) {
                                BoldText(text = "Default Image", fontSize = size15sp)
                            }
                            HorizontalLine()
                            // The pick handler receives the model, the pop-up's onDismiss and the
                            // context. WidgetImagePicker passes a click action into its content
                            // lambda, and the label attaches it with silenceClick so tapping the
                            // text starts picking.
                            WidgetImagePicker(
                                Modifier.fillMaxWidth().weight(1f),
                                LayoutClosedImagePickHandler(model, onDismiss, context),
                            ) {
                                BoldText(Modifier.silenceClick(it), text = stringResource(R.string.switch_image), fontSize = size15sp)
                            }
                        }
                    }
                },
            )
        }
    }
}
