/*
 * Turns each menu's sale-time rules into a sorted list of boundary points on a fixed week that
 * starts Monday 00:00 and lasts MILLIS_OF_WEEK. It keeps those points in an in-memory map by
 * category id and answers whether a menu is on sale right now. saveMenuSaleTimeData must run
 * first. It expands daily rules to all seven days, folds each start and end into week offsets,
 * splits windows that run past Sunday midnight, merges overlaps and emits alternating start/end
 * TimePoints. getMenuSaleStatus folds the device's current local time onto the same week, finds
 * the segment it falls in (wrapping from the last point to the first) and returns the milliseconds
 * until the next boundary. formatWeekTime renders offsets for the toString overrides used in
 * logging.
 */
package com.telletro.frontpad.manager

import com.evrivex.clientlib.entity.TopMenuEntity
import com.evrivex.clientlib.entity.WeekDayTimeLimitBean
import com.telletro.frontpad.app.MyApplication
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.util.log.LogUtil
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * 菜单可售时间管理器
 * 功能：根据菜品可售时间数据（WeekDayTimeLimitBean），判断菜品当前是否可售、下一次状态切换时间
 * 核心逻辑：
 * 1. 支持按周配置的可售时间（availableType=2），可跨天（比如20:00-02:01），跨过周日末尾的区间会拆分为两段；
 * 2. 其他配置类型按日配置，同一规则应用到周一至周日；
 * 3. 不限时（limitType=1）默认全天可售；
 */
object MenuSaleTimeManager {
    private const val TAG = "MenuSaleTimeManager"


    // 存储菜品ID → 预处理后的可售时间规则
    private val menuSaleTimeMap = mutableMapOf<String, MenuSaleData>()

    // 可售时间类型常量（与业务接口约定）
    private const val SET_BY_WEEK = 2 // 按周设置：需匹配指定dayNum
    /**
     * One day is 86,400,000 ms and one week is 604,800,000 ms. Folded offsets lie in [0,
     * MILLIS_OF_WEEK], where offset 0 is Monday 00:00.
     */
    private const val MILLIS_OF_DAY = 24 * 60 * 60 * 1000L  // 一天的毫秒数
    private const val MILLIS_OF_WEEK = 7 * MILLIS_OF_DAY  // 一周的毫秒数

    /**
     * 保存菜单可售时间配置
     * @param menus 菜单列表
     */
    fun saveMenuSaleTimeData(menus: List<TopMenuEntity>?) {
        // A null list does nothing. Each menu overwrites any earlier entry with the same
        // categoryId, and nothing in this object removes entries, so menus missing from a later
        // list keep their old rules.
        menus?.forEach { menu ->
            val menuId = menu.categoryId // 菜品ID
            val limitType = menu.limitType // 可售时间类型（1未限时）
            val weekAvailableTimeList = menu.weekAvailableTimeVO ?: emptyList()  // 原始可售时间列表
            // Only the value 1 counts as allowed. The flag is stored and copied into
            // MenuSaleStatus but takes no part in the time calculations here.
            val canSellOutOfRange = menu.allowPosOrderOffSaleTime == 1  // 非可售时间点是否允许继续售卖
            val availableType = menu.availableType // 可售时间配置类型（2按周，其他按日）

            // 调用核心配置保存方法
            saveMenuSaleTimeData(
                menuId = menuId,
                limitType = limitType,
                saleTimes = weekAvailableTimeList,
                isCanSaleWhenOutOfRange = canSellOutOfRange,
                availableType = availableType
            )
        }
    }

    /**
     * 核心配置保存方法：处理可售时间规则并预处理
     * @param menuId 菜单ID
     * @param limitType 限制类型（1=未限时，默认24小时可售）
     * @param saleTimes 原始可售时间列表
     * @param isCanSaleWhenOutOfRange 非可售时间继续售卖是否允许
     * @param availableType 配置类型（2=按周，其他=按日，每天相同）
     */
    private fun saveMenuSaleTimeData(
        menuId: String,
        limitType: Int,
        saleTimes: List<WeekDayTimeLimitBean>,
        isCanSaleWhenOutOfRange: Boolean,
        availableType: Int
    ) {
        // Falls back to "PST" when shop info or its zone name is missing or empty. Here the value
        // is only logged; convertToLocalTimeStamp reads it again itself.
        val sourceTimeZone = SPTools.getShopInfo(MyApplication.context)?.timeZoneName?.takeIf { it.isNotEmpty() } ?: "PST"
        LogUtil.d(TAG, "sourceTimeZone: $sourceTimeZone")

        // 情况1：未限时，直接存储默认可售配置（全天可售）
        if (limitType == 1) {
            val saleData = MenuSaleData(
                menuId = menuId,
                timePoints = emptyList(),
                isCanSaleWhenOutOfRange = isCanSaleWhenOutOfRange,
                isSaleAllDay = true
            )
            LogUtil.d(TAG, saleData.toString())
            menuSaleTimeMap[menuId] = saleData
            // Returning here skips all interval work, and getMenuSaleStatus answers "on sale" with
            // no next change when it sees isSaleAllDay.
            return
        }

        // 判断是否为按周配置类型（availableType=2）
        val isUserSpecifyDay = availableType == SET_BY_WEEK

        // 展开原始配置：按周→直接使用；按日→展开到1-7天
        val allDayConfig = mutableListOf<WeekDayTimeLimitBean>()
        // Weekly rules keep their own dayNum and status, so disabled or day-less entries are
        // dropped by the filter below. Daily rules are copied onto days 1 to 7 with status forced
        // to 1, so two daily rules give 14 entries.
        if (isUserSpecifyDay) {
            // 按周配置：直接使用所有配置
            allDayConfig.addAll(saleTimes)
        } else {
            // 按日配置：填充1-7天，每天使用相同规则并标记为有效
            for (day in 1..7) {
                saleTimes.forEach { time ->
                    allDayConfig.add(time.copy(dayNum = day, status = 1))
                }
            }
        }

        // 筛选有效配置（status=1且dayNum非空）
        val validConfig = allDayConfig.filter { it.status == 1 && it.dayNum != null }

        // 生成每日可售区间（折叠到固定周基准）
        val saleIntervals = mutableListOf<Pair<Long, Long>>()
        validConfig.forEach { time ->
            val startTime = convertToLocalTimeStamp(time.startTime)
            // The timestamp's wall-clock time in the shop zone is re-anchored to the system zone,
            // so getMillisOfDay reads the shop's clock time of day and the date part is discarded.
            val endTime = convertToLocalTimeStamp(time.endTime)
            // The filter above guarantees dayNum is non-null here. Day 1 is Monday, matching
            // DayOfWeek.value used to fold the current time.
            val dayNum = time.dayNum!!

            // 将当天起始时间折叠到固定周基准（周一开始）
            val foldedStartTime = getMillisOfDay(startTime) + (dayNum - 1) * MILLIS_OF_DAY
            // Example: dayNum 3 with 09:00–17:00 folds to 205,200,000 through 234,000,000
            // (Wednesday 9h to 17h).
            var foldedEndTime = getMillisOfDay(endTime) + (dayNum - 1) * MILLIS_OF_DAY

            // 处理跨天场景：结束时间不晚于起始时间，说明跨天，顺延至第二天
            if (getMillisOfDay(endTime) <= getMillisOfDay(startTime)) {
                // An end equal to the start also counts as crossing midnight, so 08:00–08:00
                // becomes a full 24-hour window. Example: dayNum 5 with 20:00–02:01 runs from
                // Friday 20:00 to Saturday 02:01.
                foldedEndTime += MILLIS_OF_DAY
            }

            // 处理跨周场景：结束时间超出周范围，拆分为两个区间
            if (foldedEndTime > MILLIS_OF_WEEK) {
                // Only a Sunday window that crosses midnight can exceed the week. Example: dayNum
                // 7 with 20:00–02:00 folds to 6d20h–7d2h and is split into [6d20h, 7d] and [0,
                // 2h]. An end of exactly MILLIS_OF_WEEK stays a single interval.
                val intervals = listOf(
                    foldedStartTime to MILLIS_OF_WEEK,
                    0L to foldedEndTime - MILLIS_OF_WEEK
                )
                saleIntervals.addAll(intervals)
            } else {
                saleIntervals.add(foldedStartTime to foldedEndTime)
            }
        }

        // 区间排序→合并重叠区间→生成时间点
        val mergedIntervals = saleIntervals.sortedBy { it.first }
            .fold(mutableListOf<Pair<Long, Long>>()) { acc, interval ->
                if (acc.isEmpty()) {
                    acc.add(interval)
                } else {
                    val last = acc.last()
                    // Because the list is sorted by start, an interval can only overlap the last
                    // merged one. The >= also merges intervals that merely touch: [9h,12h] and
                    // [12h,15h] become [9h,15h]. The result is strictly ascending and disjoint.
                    if (last.second >= interval.first) {
                        acc[acc.size - 1] = last.first to maxOf(last.second, interval.second)
                    } else {
                        acc.add(interval)
                    }
                }
                acc
            }

        // 将可售区间转换为时间点（开始时间点标记为可售，结束时间点标记为不可售）
        val timePoints = mutableListOf<TimePoint>()
        // Before the trimming step below, points alternate true, false in ascending order.
        mergedIntervals.forEach { (start, end) ->
            timePoints.add(TimePoint(timeMillis = start, isSale = true))  // 开始时间点
            timePoints.add(TimePoint(timeMillis = end, isSale = false))   // 结束时间点
        }

        // 特殊优化：处理开始==周一00:00，结束==周日24:00的情况，将开头和结尾的时间点去掉
        if (timePoints.size >= 2) {
            val first = timePoints.first()
            val last = timePoints.last()
            // Matches when one window starts Monday 00:00 and another ends at Sunday 24:00, such
            // as the two halves of a split Sunday overnight window. Dropping both boundary points
            // lets the wrap-around in getMenuSaleStatus treat them as one segment: [0,2h] and
            // [6d20h,7d] leave (2h,false) and (6d20h,true).
            if (first.isSale && first.timeMillis == 0L &&
                last.timeMillis == MILLIS_OF_WEEK && !last.isSale) {
                // 移除结尾的时间点
                timePoints.removeAt(timePoints.size - 1)
                // 如果还有其他时间点，也移除第一个（开始为0的可售点）
                if (timePoints.size > 1) {
                    // When the only points are (0,true) and (WEEK,false), the single point
                    // (0,true) is kept, which getMenuSaleStatus reads as on sale the whole week.
                    timePoints.removeAt(0)
                }
            }
        }

        // 存储配置
        val saleData = MenuSaleData(
            menuId = menuId,
            timePoints = timePoints,
            isCanSaleWhenOutOfRange = isCanSaleWhenOutOfRange,
            isSaleAllDay = false
        )
        LogUtil.d(TAG, saleData.toString())
        menuSaleTimeMap[menuId] = saleData
    }

    /**
     * 查询菜品当前可售状态（核心入口）
     * @param menuId 菜品ID，一个menu代表一个菜品（分类）
     * @return 状态封装：isSale(当前可售) + nextChange(距下一次状态切换的毫秒数)
     */
    fun getMenuSaleStatus(menuId: String): MenuSaleStatus {
        // An id that was never saved defaults to on sale, with out-of-range sale allowed and no
        // next change.
        val saleData = menuSaleTimeMap[menuId]
            ?: run {
                val status = MenuSaleStatus(
                    isSale = true,
                    nextChangeTimeMillis = -1,
                    isCanSaleWhenOutOfRange = true,
                    rangeStartTime = 0,
                    rangeEndTime = MILLIS_OF_WEEK
                )
                LogUtil.d(TAG, "$menuId has no data;$status")
                return status
            }

        // 已预处理：直接返回全天可售
        if (saleData.isSaleAllDay) {
            val status = MenuSaleStatus(
                isSale = true,
                nextChangeTimeMillis = -1,
                isCanSaleWhenOutOfRange = saleData.isCanSaleWhenOutOfRange,
                rangeStartTime = 0,
                rangeEndTime = MILLIS_OF_WEEK
            )
            LogUtil.d(TAG, "$menuId all day can sale ;$status")
            return status
        }

        val timePoints = saleData.timePoints

        // 极端场景：无可售规则，默认不可售
        if (timePoints.isEmpty()) {
            // Empty only when no valid rule produced an interval, such as an empty list, or weekly
            // rules all lacking status 1 or a dayNum.
            val status = MenuSaleStatus(
                isSale = false,
                nextChangeTimeMillis = -1,
                isCanSaleWhenOutOfRange = saleData.isCanSaleWhenOutOfRange,
                rangeStartTime = 0,
                rangeEndTime = MILLIS_OF_WEEK
            )
            LogUtil.d(TAG, "$menuId no time can sale;$status")
            return status
        }

        // 极端场景：只有一个点，说明整周都可售
        if (timePoints.size == 1) {
            // Both range bounds equal that single point.
            val status = MenuSaleStatus(
                isSale = true,
                nextChangeTimeMillis = -1,
                isCanSaleWhenOutOfRange = saleData.isCanSaleWhenOutOfRange,
                rangeStartTime = timePoints[0].timeMillis,
                rangeEndTime = timePoints[0].timeMillis
            )
            LogUtil.d(TAG, "$menuId 24 hour can sale;$status")
            return status
        }

        // 折叠：将当前系统时间折叠到固定周基准
        val nowLty = LocalDateTime.now()
        val dayOfWeek = nowLty.dayOfWeek.value
        // Uses the system default zone. Example: Wednesday 10:30 gives 2×86,400,000 + 37,800,000 =
        // 210,600,000.
        val currentFolded = (dayOfWeek - 1) * MILLIS_OF_DAY + nowLty.toLocalTime().toSecondOfDay() * 1000L + nowLty.nano / 1000000

        // 顺序查找：找到第一个大于 currentFolded 的时间点索引，它的前一个时间点即当前所在区间的起点
        val nextIndex = timePoints.indexOfFirst { it.timeMillis > currentFolded }

        // 确定当前状态和下切换时间
        val isCurrentSale: Boolean // 当前是否可售
        // Both range values bound the current segment whether it is a sale segment or not. When
        // the segment wraps past the week end, the start is greater than the end.
        val rangeStartTime: Long // 所在可售时间段开始时间
        val rangeEndTime: Long // 所在可售时间段结束时间
        val nextIntervalStart: Long // 下一个时间点
        val nextChangeTimeMillis: Long // 距下1次状态切换的时间（毫秒）

        // Points are ascending, so the first point after now is the next boundary and the point
        // before it starts the current segment. A point exactly equal to now counts as already
        // passed.
        if (nextIndex != -1) {
            // Now lies before the first point, so the current segment began at last week's final
            // point and its state comes from that point. With points (2h,false) and (6d20h,true)
            // at Monday 01:00: on sale, range Sun 8 PM–Mon 2 AM, next change 3,600,000.
            if (nextIndex == 0) {
                // 如果在本周第1个时间点之前，会出现在上星期最后1个区间或跨始末区间
                val lastPoint = timePoints.last()
                isCurrentSale = lastPoint.isSale
                rangeStartTime = lastPoint.timeMillis
                rangeEndTime = timePoints.first().timeMillis
                nextIntervalStart = timePoints.first().timeMillis
                nextChangeTimeMillis = nextIntervalStart - currentFolded
            } else {
                // Example: points (9h,true) and (17h,false) at Monday 12:00 give nextIndex 1, on
                // sale, and a next change of 18,000,000 (five hours).
                val beforeTimePoint = timePoints[nextIndex - 1]
                isCurrentSale = beforeTimePoint.isSale
                rangeStartTime = beforeTimePoint.timeMillis
                nextIntervalStart = timePoints[nextIndex].timeMillis
                rangeEndTime = nextIntervalStart
                nextChangeTimeMillis = nextIntervalStart - currentFolded
            }
        } else {
            // No point lies after now, so the segment from the last point runs into next week's
            // first point. With points (2h,false) and (6d20h,true) at Sunday 22:00 (597,600,000):
            // (604,800,000 − 597,600,000) + 7,200,000 = 14,400,000.
            val lastPoint = timePoints.last()
            isCurrentSale = lastPoint.isSale
            rangeStartTime = lastPoint.timeMillis
            rangeEndTime = timePoints.first().timeMillis
            nextIntervalStart = timePoints.first().timeMillis
            nextChangeTimeMillis = (MILLIS_OF_WEEK - currentFolded) + timePoints.first().timeMillis
        }

        val status = MenuSaleStatus(
            isSale = isCurrentSale,
            nextChangeTimeMillis = nextChangeTimeMillis,
            isCanSaleWhenOutOfRange = saleData.isCanSaleWhenOutOfRange,
            rangeStartTime = rangeStartTime,
            rangeEndTime = rangeEndTime
        )
        LogUtil.d(TAG, "$menuId ;$status")
        return status
    }

    /**
     * 将店铺时区下的时间戳转换为系统时区下相同本地时间的时间戳
     * @param timestamp 原始时间戳（毫秒）
     * @return 转换到系统时区后的本地时间戳（毫秒）
     */
    private fun convertToLocalTimeStamp(timestamp: Long): Long {
        // 1. 从SP获取店铺时区，默认PST
        val sourceTimeZone = SPTools.getShopInfo(MyApplication.context)?.timeZoneName?.takeIf { it.isNotEmpty() } ?: "PST"
        // 2. 将原始时间戳转为店铺时区的时间
        val timeInShopTimeZone = Instant.ofEpochMilli(timestamp)
            .atZone(ZoneId.of(sourceTimeZone, ZoneId.SHORT_IDS))
            .toLocalDateTime()
        // 3. 转换到系统时区（如用户手机设置的时区）
        val systemZone = ZoneId.systemDefault()
        val systemDateTime = timeInShopTimeZone.atZone(systemZone)
        // 4. 返回转换后的本地时间戳
        return systemDateTime.toInstant().toEpochMilli()
    }

    /**
     * The offset is added to this week's Monday 00:00 in the system zone. So 0 prints "Mon 12:00
     * AM", MILLIS_OF_WEEK prints next Monday "Mon 12:00 AM", and 6d20h prints "Sun 08:00 PM".
     */
    fun formatWeekTime(offsetMillis: Long): String {
        // 1. 获取当前日期（系统默认时区）
        val todayDate = LocalDate.now()
        // 2. 找到本周的周一（周一为一周的第一天）
        val monday = todayDate.with(DayOfWeek.MONDAY)
        // 3. 周一的 0 点 0 分 0 秒 → 转毫秒时间戳（系统时区）
        val currentWeekStartMillis = monday.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

        // 4. 本周开始 + 偏移毫秒 → 真实本地时间戳
        val targetTimestamp = currentWeekStartMillis + offsetMillis
        val targetInstant = Instant.ofEpochMilli(targetTimestamp)

        // 5. 格式化：EEE=星期缩写如Mon，hh=12小时制，mm=分钟，a=AM/PM
        val formatter = DateTimeFormatter.ofPattern("EEE hh:mm a", Locale.ENGLISH)
        return formatter.format(targetInstant.atZone(ZoneId.systemDefault()))
    }

    /**
     * 提取时间戳的日内毫秒数（0~86399999，忽略日期）
     * @param timestamp 原始时间戳（毫秒）
     * @return 日内毫秒数
     */
    private fun getMillisOfDay(timestamp: Long): Long {
        val dateTime = Instant.ofEpochMilli(timestamp)
            .atZone(ZoneId.systemDefault())
            .toLocalTime()
        // Result lies in 0 to 86,399,999 in the system zone. Example: 14:05:30.250 gives
        // 50,730,250.
        return dateTime.toSecondOfDay() * 1000L + dateTime.nano / 1_000_000
    }

    /**
     * 按菜单ID过滤，返回当前可售的菜单列表，每个子菜单可以设置可售时间，子菜单也是 TopMenuEntity 类型
     */
    fun filterSaleableMenuList(menuList: List<TopMenuEntity>): List<TopMenuEntity> {
        // Only isSale decides; isCanSaleWhenOutOfRange is not checked here. Ids never saved are
        // kept, because the default status is on sale.
        return menuList.filter { getMenuSaleStatus(it.categoryId).isSale }
    }

    /**
     * 菜单可售时间数据模型（预处理后的配置）
     * @param menuId 菜单ID
     * @param timePoints 时间点集合
     * @param isCanSaleWhenOutOfRange 非可售时间继续售卖是否允许
     * @property isSaleAllDay 是否全天可售
     */
    private data class MenuSaleData(
        val menuId: String,
        val timePoints: List<TimePoint>,
        val isCanSaleWhenOutOfRange: Boolean,
        val isSaleAllDay: Boolean,
    )

    /**
     * 可售时间点数据类
     * @property timeMillis 相对周一00:00的偏移（毫秒）
     * @property isSale 该时间点是开始时间（true）还是结束时间（false）
     */
    private data class TimePoint(val timeMillis: Long, val isSale: Boolean) {
        override fun toString(): String {
            // The text depends on the current week and the system zone, because formatWeekTime
            // anchors offsets to this week's Monday.
            return "TimePoint(${formatWeekTime(timeMillis)}, $isSale)"
        }
    }

    /**
     * 菜品状态查询结果
     * @property isSale 当前是否可售
     * @property nextChangeTimeMillis 距下一次可售状态切换（可售变不可售/不可售变可售）的毫秒数；-1=无切换（全天可售/全天不可售）
     * @property rangeStartTime 所在可售时间段开始时间
     * @property rangeEndTime 所在可售时间段结束时间
     */
    data class MenuSaleStatus(
        val isSale: Boolean,
        val nextChangeTimeMillis: Long,
        val isCanSaleWhenOutOfRange: Boolean,
        val rangeStartTime: Long, // 所在可售时间段开始时间
        val rangeEndTime: Long, // 所在可售时间段结束时间
    ) {
        override fun toString(): String {
            // The range bounds are printed as weekday times. A wrapped segment therefore shows a
            // later start than end, such as Sun 08:00 PM to Mon 02:00 AM.
            return "MenuSaleStatus(isSale=$isSale, nextChange=$nextChangeTimeMillis, canSale=${isCanSaleWhenOutOfRange}," +
                    "  in range: [${formatWeekTime(rangeStartTime)}, ${formatWeekTime(rangeEndTime)}])"
        }
    }
}
