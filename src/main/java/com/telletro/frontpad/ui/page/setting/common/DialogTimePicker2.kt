/*
 * Builds a dialog for editing one BusinessDayVo with three parts: a weekday drop-down, an
 * open/closed switch and, while the day is open, a start/end time pop-down. Edits go into
 * curDayVo, a remembered MutableState seeded from businessDayVo, so each change recomposes the
 * dialog. Callbacks handed to the children are built inside remember, so each keeps one instance
 * across recompositions. Confirming checks two things: that at least one weekday is chosen and,
 * when the day is open, that isTimeAvailable() holds. If a check fails it shows a toast; otherwise
 * onConfirm gets the edited value and the dialog closes. The small helpers at the end read and
 * write the State holders.
 */
package com.telletro.frontpad.ui.page.setting.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.NormalText
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.data.entity.BusinessDayVo
import com.telletro.frontpad.data.entity.WeekDayVo
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.DialogBaseConfirm
import com.telletro.frontpad.ui.style.SimpleImage
import com.telletro.frontpad.ui.style.grayBorder
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size16sp
import com.telletro.frontpad.ui.style.whiteCorner
import com.telletro.frontpad.ui.style.ColorBlack
import com.telletro.frontpad.ui.style.ColorLGray
import com.telletro.frontpad.ui.widget.picker.TimeVo
import com.telletro.frontpad.ui.style.DropSpinner
import com.telletro.frontpad.ui.style.PopDownBox
import com.telletro.frontpad.ui.style.WidgetCheckBox
import com.telletro.frontpad.R

/**
 * Uses the same sizes as dialogTimePickerItem and adds a color: colorDRed for the selected entry
 * and colorBlack for the others.
 */
internal val dialogTimePicker2Item = @Composable { selected: Boolean, item: String ->
    NormalText(
        text = item,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.W400,
        fontSize = if (selected) 20.sp else 16.sp,
        color = if (selected) colorDRed else colorBlack
    )
}

/** 时间选择器*/
@Composable
private fun TimerPickerTest() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center,
    ) {
        TimePicker(
            vo = BusinessDayVo(),
            onChange = NoOpDayVoListener
        )
    }
}

@Composable
fun DialogTimePicker2(
    onDismiss: () -> Unit,
    businessDayVo: BusinessDayVo,
    unSetWeekDayList: List<WeekDayVo>,
    onConfirm: (BusinessDayVo) -> Unit,
) {
    // remember has no key, so a new businessDayVo passed after the first composition is ignored.
    // The dialog keeps working from its starting value plus local edits.
    val curDayVo = remember { mutableStateOf(businessDayVo) }

    DialogBaseConfirm(
        modifier = Modifier.fillMaxWidth(0.8f),
        title = stringResource(R.string.pl_select_time),
        onConfirm = remember(onConfirm, onDismiss) {
            confirm@{
                // The checks run in order, and the first failure shows a toast and returns,
                // leaving the dialog open. For example, with no weekday and a bad time, only the
                // weekday toast appears.
                if (curDayVo.value.weekDayList.isEmpty()) {
                    postToastEvent(R.string.psl_setting_weekday)
                    return@confirm
                }
                // A closed day skips the time check, so an invalid start/end pair is accepted
                // while isOpen is false.
                if (curDayVo.value.isOpen && !curDayVo.value.isTimeAvailable()) {
                    postToastEvent(R.string.toast_business_time_error)
                    return@confirm
                }

                // The result is delivered before the dialog is closed.
                onConfirm(curDayVo.value)
                onDismiss.invoke() // 关闭弹窗
            }
        },
        onDismiss = onDismiss
    ) {
        Column(
            modifier = Modifier.padding(vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // This section gets curDayVo.value, not the State, so it recomposes when the value
            // changes. The callback is remembered without keys because curDayVo keeps the same
            // identity for the dialog's lifetime.
            WeekdayPicker(
                weekList = unSetWeekDayList,
                businessDayVo = curDayVo.value,
                onChange = remember { UpdateCurDayVo(curDayVo) }
            )

            WidgetSwitch(
                enable = curDayVo.value.isOpen,
                onSwitch = remember { SetOpenState(curDayVo) },
                labelContent = { OpenCloseLabel(curDayVo) }
            )

            // Hiding the time row does not clear the times by itself; they stay in curDayVo.value
            // unless the switch callback changes them.
            if (curDayVo.value.isOpen) {
                TimePicker(
                    modifier = Modifier.fillMaxWidth(),
                    vo = curDayVo.value,
                    onChange = remember { UpdateCurDayVoFromSwitch(curDayVo) }
                )
            }

        }
    }

}

@Composable
private fun WeekdayPicker(
    modifier: Modifier = Modifier,
    weekList: List<WeekDayVo>,
    businessDayVo: BusinessDayVo,
    onChange: (BusinessDayVo) -> Unit
) {
    val context = LocalContext.current
    // rememberUpdatedState lets the remembered click lambdas below read the newest businessDayVo
    // through the State, rather than the value captured when they were created.
    val curBusinessDayVo = rememberUpdatedState(newValue = businessDayVo)

    DropSpinner(
        modifier = modifier,
        content = { showDrop ->
            // 展示当前内容
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .whiteCorner()
                    .grayBorder()
                    .padding(horizontal = 16.dp)
                    .silenceClick(remember(showDrop) { { showDrop(true) } }),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This is read through curBusinessDayVo, so the label and its color follow the
                // latest selection. An empty weekday list shows the pls_date_time placeholder in
                // light gray.
                val hasTime = curBusinessDayVo.value.weekDayList.isNotEmpty()

                BoldText(
                    modifier = Modifier.weight(1f),
                    text = if (!hasTime)
                        stringResource(R.string.pls_date_time)
                    else curBusinessDayVo.value.getWeekText(context),
                    color = if (hasTime) ColorBlack else ColorLGray,
                    fontSize = Size16sp
                )

                SimpleImage(size = 12.dp, id = R.drawable.v_ic_calendar)
            }

        },
        dropContent = { _ ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Only the weekdays in weekList get a checkbox. A weekday already in businessDayVo
                // but absent from weekList has no checkbox here and stays selected.
                weekList.forEach { vo ->
                    WidgetCheckBox(
                        // 勾选或取消该星期
                        modifier = Modifier.silenceClick(remember(curBusinessDayVo, vo, onChange) {
                            // The State itself, not its value, is handed to ToggleWeekday, so the
                            // selection as it stands at click time is available to the handler,
                            // even though the lambda is cached per vo and onChange.
                            ToggleWeekday(vo, onChange, curBusinessDayVo)
                        }),
                        text = vo.getDayText(context),
                        isCheck = curBusinessDayVo.value.weekDayList.contains(vo)
                    )
                }
            }
        }
    )
}

/** 时间选择器*/
@Composable
private fun TimePicker(
    modifier: Modifier = Modifier,
    vo: BusinessDayVo,
    onChange: (BusinessDayVo) -> Unit,
) {
    //1：开始时间日历，2：截止时间日历
    val clickType = remember { mutableIntStateOf(1) }
    // dayVo gives the pop-up content the newest vo. clickType is remembered without keys and
    // starts at 1, so it begins on the start time.
    val dayVo = rememberUpdatedState(newValue = vo)

    PopDownBox(
        modifier = modifier,
        popSize = DpSize(width = 0.dp, height = 280.dp),
        content = { showDrop ->
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val startTime = vo.startTime
                // The start and end items each get their own remembered handler, keyed on
                // showDrop, and both are given the same clickType holder.
                LayoutTimeItem(
                    modifier = Modifier.weight(1f),
                    vo = startTime,
                    onClick = remember(showDrop) { ShowStartTimeDrop(showDrop, clickType) }
                )
                Box(
                    modifier = Modifier.width(28.dp),
                    contentAlignment = Alignment.Center
                ) {
                    NormalText(text = "to")
                }

                val endTime = vo.endTime
                LayoutTimeItem(
                    modifier = Modifier.weight(1f),
                    vo = endTime,
                    onClick = remember(showDrop) { ShowEndTimeDrop(showDrop, clickType) }
                )
            }
        }
    ) {
        // TimePickerColumn gets dayVo, the raw vo and clickType. It returns a ColumnScope content
        // function, which is called at once with the Card's scope as receiver.
        Card(
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            content = { TimePickerColumn(dayVo, onChange, vo, clickType)(this) }
        )
    }
}

/** 单时间选择器*/
@Composable
private fun LayoutTimeItem(
    modifier: Modifier = Modifier,
    vo: TimeVo,
    onClick: () -> Unit
) {
    // The caller's modifier is applied first, so the weight(1f) from the Row comes before the
    // fixed 130.dp by 48.dp box and the click handler.
    Row(
        modifier = modifier
            .width(130.dp)
            .height(48.dp)
            .whiteCorner()
            .grayBorder()
            .silenceClick(onClick),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {

        BoldText(text = vo.getTimeStr(), fontSize = Size16sp)

        SimpleImage(
            size = 12.dp,
            id = R.drawable.v_ic_clock
        )
    }
}

/**
 * These three getters behave the same: each returns the State's current value. Reading it during
 * composition subscribes that scope to later changes.
 */
internal fun getCurDayVo(state: State<BusinessDayVo>) = state.value
internal fun getCurBusinessDayVo(state: State<BusinessDayVo>) = state.value
internal fun getDayVo(state: State<BusinessDayVo>) = state.value
/**
 * Assigning schedules recomposition of readers. Under the default structural policy, assigning an
 * equal value does not.
 */
internal fun setCurDayVo(state: MutableState<BusinessDayVo>, vo: BusinessDayVo) {
    state.value = vo
}
/**
 * These are the accessors for the clickType holder; per the note in TimePicker, 1 means start time
 * and 2 means end time.
 */
internal fun getClickType(state: MutableIntState) = state.intValue
internal fun setClickType(state: MutableIntState, type: Int) {
    state.intValue = type
}
