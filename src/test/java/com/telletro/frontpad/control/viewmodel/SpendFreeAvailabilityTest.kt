/*
 * Checks which spend-free settings orderModel.getSpendFreeAvailableList reports as available right
 * now. setting builds an enabled activity that is open all of today. Each optional argument breaks
 * exactly one condition: the channel, the weekday or the end day; isDeleted is set separately. The
 * expected ids show which conditions exclude a setting and that alwaysEnable overrides a past end
 * day.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.entity.SpendFreeSettingEntity
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.releaseAppStatics
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpendFreeAvailabilityTest {
    @After
    fun release() = releaseAppStatics()

    // With no shop known yet, the rules are judged in New York time.
    private val today = ZonedDateTime.now(ZoneId.of("America/New_York")).withHour(0).withMinute(0).withSecond(0)

    /**
     * The defaults make a setting available: channel list [5], today's weekday, a time window from
     * midnight to 23:59 today, a start yesterday and an end endDays after today.
     */
    private fun setting(id: Long, channels: String = "[5]", weekDay: Int = today.dayOfWeek.value, endDays: Long = 1, always: Int = 0) =
        SpendFreeSettingEntity().apply {
            this.id = id
            activityEnable = 1
            activityChannels = channels
            activityWeeks = "[$weekDay]"
            // Times are epoch milliseconds taken from today's midnight in the zone held by today.
            activityTimes = """[{"startTime":${today.toInstant().toEpochMilli()},"endTime":${today.withHour(23).withMinute(59).toInstant().toEpochMilli()}}]"""
            startDay = today.minusDays(1).toInstant().toEpochMilli()
            endDay = today.plusDays(endDays).toInstant().toEpochMilli()
            alwaysEnable = always
            merchantFreeItemRulesList = listOf(SpendFreeSettingEntity.SpendFreeItemBean())
        }

    @Test
    fun onlyPosSettingsOpenTodayAndNowAreAvailable() {
        val model = SingletonFactory.orderModel
        // 1 passes; 2 has other channels; 3 runs on tomorrow's weekday; 4 ended yesterday; 5 also
        // ended, but alwaysEnable = 1 keeps it; 6 is deleted.
        model.setSpendFreeList(listOf(
            setting(1),
            setting(2, channels = "[1,2]"),
            setting(3, weekDay = today.plusDays(1).dayOfWeek.value),
            setting(4, endDays = -1),
            setting(5, endDays = -1, always = 1),
            setting(6).apply { isDeleted = 1 },
        ))
        val available = CompletableFuture<List<Long>>()
        // The result arrives through a callback; the future waits up to 10 seconds for it.
        model.getSpendFreeAvailableList { _, list -> available.complete(list.map { it.id }) }
        assertEquals(listOf(1L, 5L), available.get(10, TimeUnit.SECONDS))
    }
}
