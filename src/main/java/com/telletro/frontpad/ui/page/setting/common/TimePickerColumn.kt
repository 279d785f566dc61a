/*
 * Fills a column with a time picker that edits either the start or the end time of a business day,
 * as chosen by the shared clickType, which ShowStartTimeDrop and ShowEndTimeDrop set before the
 * picker opens. The first time shown comes from the fixed businessDayVo. Each pick is copied into
 * the value taken from dayVo and passed to onChange.
 */
package com.telletro.frontpad.ui.page.setting.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.telletro.frontpad.data.entity.BusinessDayVo
import com.telletro.frontpad.ui.widget.picker.TimeVo
import com.telletro.frontpad.ui.widget.picker.LocalTimePicker

internal class TimePickerColumn(
    private val dayVo: State<BusinessDayVo>,
    private val onChange: (BusinessDayVo) -> Unit,
    private val businessDayVo: BusinessDayVo,
    private val clickType: MutableIntState
) : @Composable (ColumnScope) -> Unit {
    /**
     * The remembered change lambda is kept only while dayVo and onChange stay the same, and it
     * reads clickType each time it runs.
     */
    @Composable
    override fun invoke(p1: ColumnScope) {
        // clickType 1 edits the start time, any other value the end time
        LocalTimePicker(
            modifier = Modifier,
            initTime = {
                if (getClickType(clickType) == 1) businessDayVo.startTime else businessDayVo.endTime
            },
            onValueChange = remember(dayVo, onChange) {
                { it: TimeVo ->
                    val vo = if (getClickType(clickType) == 1) {
                        // The copy is built from the value taken from dayVo, not from
                        // businessDayVo, so fields changed since the picker opened are kept.
                        getDayVo(dayVo).copy(startTime = it)
                    } else {
                        getDayVo(dayVo).copy(endTime = it)
                    }
                    onChange(vo)
                }
            },
            itemLayout = dialogTimePicker2Item
        )
    }
}
