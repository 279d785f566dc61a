/*
 * Builds the settings sheet for editing a shop's weekly business hours and the image shown while
 * the shop is closed. SettingBusinessTimes2 copies the stored business-day entries into a local
 * state list once and hands that list to BusinessTimeLayout for display. It also wires edit and
 * delete callbacks that are built from the list alone; the model is passed only to
 * BusinessTimesSave, which the confirm button runs. BusinessTimeLayout draws one BusinessDayItem
 * per entry plus an add button, and opens DialogTimePicker2 with only the weekdays still free for
 * the chosen entry. LayoutClosedImage reads the model's state directly and gives its pop-up
 * actions the model itself rather than going through the confirm button.
 */
package com.telletro.frontpad.ui.page.setting.component

import android.net.Uri
import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.telletro.frontpad.data.constants.WeekDayDictionary
import com.telletro.frontpad.data.entity.BusinessDayVo
import com.telletro.frontpad.data.entity.WeekDayVo
import com.telletro.frontpad.ui.page.setting.common.DialogTimePicker2
import com.telletro.frontpad.ui.page.setting.common.SettingSheetContainerWidthState
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.CenterRow
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.PopUpBox
import com.telletro.frontpad.ui.style.SimpleImage
import com.telletro.frontpad.ui.style.enableVerticalScroll
import com.telletro.frontpad.ui.style.grayBorder
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size13sp as size13sp
import com.telletro.frontpad.ui.style.Size15sp as size15sp
import com.telletro.frontpad.ui.style.Size16sp as size16sp
import com.telletro.frontpad.ui.theme.AppTheme
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.HorizontalLine
import com.telletro.frontpad.ui.widget.YellowButton
import com.telletro.frontpad.ui.widget.picker.WidgetImagePicker

private const val TAG = "SettingBusinessTimes"

/**
 * Design-time preview that shows the sheet inside AppTheme on a white full-screen box, with a
 * dismiss callback that does nothing.
 */
@Preview
@Composable
private fun SettingBusinessTimesPrev() {
    Box(Modifier.fillMaxSize().background(Color.White)) {
        val context = LocalContext.current
        val days = setOf(
            WeekDayDictionary.sunday,
            WeekDayDictionary.monday,
            WeekDayDictionary.tuesday,
            WeekDayDictionary.thursday,
            WeekDayDictionary.saturday,
        )
        BusinessDayVo(weekDayList = days)
        AppTheme {
            SettingBusinessTimes2 {}
        }
    }
}

/**
 * 营业时间设置
 */
@Composable
fun SettingBusinessTimes2(onDismiss: () -> Unit) {
    // The sheet takes at most 85% of the available height, and its content lambda receives the
    // setting model and its current state.
    SettingSheetContainerWidthState(
        Modifier.fillMaxHeight(0.85f),
        stringResource(R.string.setting_business_times),
        onDismiss
    ) { model, state ->
        val list = remember {
            // remember has no key, so the list is copied from state.businessTimeList only on first
            // composition. Later changes to the stored list do not refresh it while the sheet
            // stays composed, and all edits here touch only this copy.
            mutableStateListOf<BusinessDayVo>().apply {
                addAll(state.businessTimeList)
            }
        }
        // weight(1f) gives the scrolling column only the space left after the confirm button,
        // which keeps the button on screen below it.
        Column(
            Modifier.weight(1f).enableVerticalScroll(),
            Arrangement.spacedBy(10.dp),
            Alignment.CenterHorizontally
        ) {
            // Both callbacks are created once and close over the same list instance, which stays
            // valid because the list itself is remembered.
            val onModify: (BusinessDayVo) -> Unit = remember { BusinessTimeUpsert(list) }
            val onDelete: (BusinessDayVo) -> Unit = remember { BusinessTimeRemove(list) }
            BusinessTimeLayout(list, onModify, onDelete)
            LayoutClosedImage()
        }
        // BusinessTimesSave is rebuilt on every recomposition from the model, the edited list and
        // onDismiss; it is the only call here that receives the model together with the list.
        YellowButton(
            Modifier.fillMaxWidth(0.7f).padding(top = 40.dp),
            stringResource(R.string.confirm),
            onClick = BusinessTimesSave(model, list, onDismiss)
        )
    }
}

@Composable
private fun BusinessTimeLayout(
    timeList: List<BusinessDayVo>,
    onModify: (BusinessDayVo) -> Unit,
    onDelete: (BusinessDayVo) -> Unit
) {
    // showDialog and businessDayVo together describe the open picker: the entry being edited, or a
    // fresh BusinessDayVo when adding one.
    var showDialog by remember { mutableStateOf(false) }
    var businessDayVo: BusinessDayVo by remember { mutableStateOf(BusinessDayVo()) }
    // This is recomputed on each recomposition, so it follows additions and deletions in timeList;
    // duplicates do no harm because it is only used with contains.
    val usedWeekDays: List<WeekDayVo> = timeList.flatMap { day -> day.weekDayList }
    // This is only the initial value. Both click handlers overwrite it before showing the dialog,
    // because the remembered value would otherwise go stale once timeList changes.
    var unSetWeekDayList by remember { mutableStateOf(WeekDayDictionary.weekDayList.filter { !usedWeekDays.contains(it) }) }

    Column(Modifier.fillMaxWidth(), Arrangement.spacedBy(10.dp), Alignment.Start) {
        // Example: with one entry for Mon and Tue and another for Wed, editing the Wed entry
        // offers Wed plus every day no entry uses. Mon and Tue stay hidden because the other entry
        // holds them.
        timeList.forEach { item ->
            BusinessDayItem(item, { clicked ->
                // days of the edited entry stay selectable besides the unused ones
                unSetWeekDayList = WeekDayDictionary.weekDayList
                    .filter { clicked.weekDayList.contains(it) || !usedWeekDays.contains(it) }
                businessDayVo = clicked
                showDialog = true
            }, onDelete)
        }
        // In the add button, only days no entry uses are offered, and the dialog starts from an
        // empty BusinessDayVo.
        CenterRow(
            Modifier.height(40.dp).grayBorder().padding(horizontal = 10.dp).silenceClick {
                unSetWeekDayList = WeekDayDictionary.weekDayList.filter { !usedWeekDays.contains(it) }
                businessDayVo = BusinessDayVo()
                showDialog = true
            }
        ) { BoldText(text = "+", fontSize = size16sp) }
        // Whatever the dialog returns is passed to onModify, which works on the shared list;
        // whether that adds or replaces an entry is decided there, not here.
        if (showDialog) DialogTimePicker2(
            { showDialog = false }, businessDayVo, unSetWeekDayList, { onModify(it) }
        )
    }
}

@Composable
private fun BusinessDayItem(
    businessDayVo: BusinessDayVo,
    onEdit: (BusinessDayVo) -> Unit,
    onDelete: (BusinessDayVo) -> Unit
) {
    // The context is needed by getWeekText to build the weekday label.
    val context = LocalContext.current
    val height = 40.dp
    // The entry area takes the remaining width through weight(1f), while the delete box is a fixed
    // square as tall as the entry's minimum height.
    Row {
        Row(
            Modifier
                .heightIn(min = height)
                .weight(1f)
                .background(Color(if (businessDayVo.isOpen) 0xFFEEF4FF else 0xFFF3F3F4), RoundedCornerShape(8.dp))
                .padding(horizontal = 10.dp)
                .silenceClick { onEdit(businessDayVo) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The fixed 140 dp width and two-line limit keep a long weekday list from pushing the
            // time text out of the row.
            NormalText(Modifier.width(140.dp), businessDayVo.getWeekText(context), maxLines = 2, fontSize = size15sp)
            HorizontalFill()
            // Closed entries show the close_shop text instead of times, so getTimeText is called
            // only for open entries.
            BoldText(
                text = if (businessDayVo.isOpen) businessDayVo.getTimeText() else stringResource(R.string.close_shop),
                fontSize = size16sp
            )
        }
        // Deleting passes the whole entry to onDelete, which removes it from the shared list held
        // by the sheet.
        Box(Modifier.size(height).silenceClick { onDelete(businessDayVo) }, Alignment.Center) {
            SimpleImage(17.dp, R.drawable.v_ic_delete)
        }
    }
}

@Composable
private fun LayoutClosedImage(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val model = LocalSettingModel.current
    // collectAsState subscribes to the model, so this part redraws whenever the stored closedImage
    // changes, unlike the business-day list above.
    val state by model.settingState.collectAsState()
    Column(Modifier.fillMaxWidth(), Arrangement.Top, Alignment.CenterHorizontally) {
        BoldText(Modifier.fillMaxWidth(), stringResource(R.string.img_out_of_business), fontSize = size16sp)
        Box(Modifier.padding(top = 20.dp), Alignment.TopStart) {
            PopUpBox(
                popSize = DpSize(176.dp, 126.dp),
                content = { showPopRequest ->
                    val radius = 8.dp
                    Box(
                        modifier
                            .size(104.dp, 136.dp)
                            .border(1.dp, Color(0xFFEEDAC4), RoundedCornerShape(radius)), Alignment.TopStart
                    ) {
                        // TextUtils.isEmpty is true for both null and "", and either case falls
                        // back to the bundled drawable. Any other value is loaded asynchronously
                        // by Coil.
                        val img = if (TextUtils.isEmpty(state.closedImage)) painterResource(R.drawable.bg_out_of_sale) else
                            rememberAsyncImagePainter(state.closedImage)
                        Image(img, null, Modifier.fillMaxSize().clip(RoundedCornerShape(radius)), contentScale = ContentScale.Crop)
                        // This is a 28 dp strip over the image bottom, black at alpha 110 of 255,
                        // with only its bottom corners rounded to match the frame. Tapping it asks
                        // PopUpBox to show the pop-up through showPopRequest.
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(28.dp)
                                .align(Alignment.BottomCenter)
                                .background(
                                    Color(0, 0, 0, 110),
                                    RoundedCornerShape(0.dp, 0.dp, radius, radius)
                                )
                                .silenceClick(ClosedImageShowPopAction(showPopRequest)),
                            Alignment.Center
                        ) {
                            BoldText(color = Color.White, text = stringResource(R.string.switch_image), fontSize = size13sp)
                        }
                    }
                },
                popContent = { onDismiss ->
                    Box(Modifier.fillMaxSize(), Alignment.Center) {
                        Image(painterResource(R.drawable.bg_image_picker), null, Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
                        Column(Modifier.padding(10.dp), Arrangement.Top, Alignment.CenterHorizontally) {
                            // The two options split the pop-up height equally through weight(1f).
                            // Both actions receive onDismiss, so the menu can close once a choice
                            // is made.
                            Box(
                                Modifier.fillMaxWidth().weight(1f)
                                    .silenceClick(ClosedImageClearAction(model, onDismiss)), Alignment.Center
                            ) { BoldText(text = "Default Image", fontSize = size15sp) }
                            HorizontalLine()
                            // WidgetImagePicker hands its label a click handler as it, and the
                            // label attaches that handler to its own click. The picked result goes
                            // to ClosedImagePickResultHandler together with the model and context.
                            WidgetImagePicker(
                                Modifier.fillMaxWidth().weight(1f),
                                ClosedImagePickResultHandler(model, onDismiss, context)
                            ) { BoldText(Modifier.silenceClick(it), text = "Select Image", fontSize = size15sp) }
                        }
                    }
                }
            )
        }
    }
}
