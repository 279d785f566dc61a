/*
 * Works out which happy hour settings apply right now in the shop's time zone, publishes them to
 * model._happyHoursAvailableListState and then reports them through onShowNews. Each setting must
 * be not deleted and enabled, pass the crowd check for kiosk guests, have a positive discount and
 * a start day, include channel 5 and today's weekday, and match both its date range and one daily
 * time slot. A null source list publishes an empty list.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.entity.HappyHourSettingEntity
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.util.CommonUtil
import com.telletro.frontpad.util.time.TimeUtils

import java.math.BigDecimal
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

import kotlinx.coroutines.CoroutineScope

/**
 * 筛选当前可用的 Happy Hour 活动并更新 _happyHoursAvailableListState
 */
internal class OrderModelHappyHourAvailableLoader(
    private val model: OrderModel,
    private val onShowNews: ((Throwable?, List<HappyHourSettingEntity>) -> Unit)?
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val list = model.happyHoursListState.value
        val shop = SingletonFactory.getMainModel().shopState.value
        val isLogin = SingletonFactory.getConfirmModel().isLogin()
        val isZh = SingletonFactory.getSettingModel().isZhLocal()
        val isKiosk = SingletonFactory.getSettingModel().isKioskScene()
        // The time zone falls back to America/New_York when the shop or its zone name is null.
        // ZoneId.of throws on a name it does not know.
        val timeZoneName = shop?.timeZoneName?: "America/New_York"
        val zoneId = ZoneId.of(timeZoneName)
        // Every parsed day and slot time uses this single offset, the one in force at this moment.
        val offsetId = zoneId.rules.getOffset(Instant.now())
        val zonedDateTime = ZonedDateTime.now(zoneId)
        val zonedYear = zonedDateTime.year
        val zoneMonth = zonedDateTime.monthValue
        // dayOfWeek.value runs from 1 for Monday to 7 for Sunday.
        val zoneDayOfWeek = zonedDateTime.dayOfWeek.value
        val zoneDayOfMonth = zonedDateTime.dayOfMonth
        // This one epoch-millisecond instant is used for every range comparison below.
        val zonedMilli = Instant.now().toEpochMilli()
        model._happyHoursAvailableListState.value = list?.filter {
            if (it.isDeleted != 0) return@filter false
            if (it.activityEnable != 1) return@filter false

            // crowd == 2 时，需要校验 kiosk 场景登录态
            if (it.activityCrowd == 2 && (isKiosk && !isLogin)) return@filter false

            // 解析折扣率并校验是否大于 0
            if (BigDecimal(CommonUtil.checkNull(it.discountRate, "0")) <= BigDecimal.ZERO) return@filter false

            // 解析起止日期
            val startDate = it.startDay?.let { startDay ->
                TimeUtils.getOffsetDateTime(startDay, offsetId)
                    .withHour(0).withMinute(0).withSecond(0)
            } ?: return@filter false
            // The start is set to 00:00:00 and the end to 23:59:59, so both days count in full. A
            // null endDay leaves endDate null, which passes the date check only when alwaysEnable
            // is 1.
            val endDate = it.endDay?.let { endDay ->
                TimeUtils.getOffsetDateTime(endDay, offsetId)
                    .withHour(23).withMinute(59).withSecond(59)
            }

            // 校验渠道是否包含 5
            val isRetailRestaurant = it.activityChannelsJson?.any { channelCode ->
                channelCode == 5
            } == true
            // A null channel list counts as having no match.
            if (!isRetailRestaurant) return@filter false

            // 校验星期
            val isValidWeek = it.activityWeeksJson?.any { weekCode ->
                weekCode == zoneDayOfWeek
            } == true
            // For example, on a Wednesday zoneDayOfWeek is 3, so the weeks list must contain 3. A
            // null list fails.
            if (!isValidWeek) return@filter false

            // 校验日期范围
            val isValidDate = zonedMilli >= startDate.toInstant().toEpochMilli() &&
                    (it.alwaysEnable == 1 || (endDate != null && zonedMilli <= endDate.toInstant().toEpochMilli()))

            // 校验时间段（时间换算到当天）
            val isValidTime = it.activityTimesJson?.any { timeCode ->
                val activityStartTime = timeCode.startTime?.let { startTime ->
                    TimeUtils.getOffsetDateTime(startTime, offsetId)
                        .withYear(zonedYear).withMonth(zoneMonth).withDayOfMonth(zoneDayOfMonth) .withSecond(0)
                } ?: return@any false
                val activityEndTime = timeCode.endTime?.let { endTime ->
                    TimeUtils.getOffsetDateTime(endTime, offsetId)
                        .withYear(zonedYear).withMonth(zoneMonth).withDayOfMonth(zoneDayOfMonth).withSecond(0)
                } ?: return@any false

                // Slot times are moved onto today's date with the seconds zeroed. A 09:00–11:00
                // slot matches from today's 09:00:00 to 11:00:00 inclusive. A slot missing either
                // end never matches.
                zonedMilli >= activityStartTime.toInstant().toEpochMilli() &&
                        zonedMilli <= activityEndTime.toInstant().toEpochMilli()
            } == true

            // Both the date check and the time check are computed before this single rejection.
            if (!isValidDate || !isValidTime) return@filter false

            true
        } ?: listOf()
        // onShowNews receives null as the error, along with the published list, which is empty
        // when nothing matched.
        onShowNews?.invoke(null, model._happyHoursAvailableListState.value.orEmpty())
    }
}
