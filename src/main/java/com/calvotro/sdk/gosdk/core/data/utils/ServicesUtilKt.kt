/*
 * Turns a TimeWindow into two query filter strings for the chosen TimeFilter. The field prefixes
 * come from the ServicesUtil constants, and the JvmName sets the facade class name that Java
 * callers use.
 */
@file:JvmName("ServicesUtilKt")

package com.calvotro.sdk.gosdk.core.data.utils

import com.calvotro.sdk.gosdk.core.data.utils.ServicesUtil.Companion.END_TIME_FILTER
import com.calvotro.sdk.gosdk.core.data.utils.ServicesUtil.Companion.END_TIME_FILTER_CLIENT
import com.calvotro.sdk.gosdk.core.data.utils.ServicesUtil.Companion.END_TIME_STAMP_FILTER
import com.calvotro.sdk.gosdk.core.data.utils.ServicesUtil.Companion.START_TIME_FILTER
import com.calvotro.sdk.gosdk.core.data.utils.ServicesUtil.Companion.START_TIME_FILTER_CLIENT
import com.calvotro.sdk.gosdk.core.data.utils.ServicesUtil.Companion.START_TIME_STAMP_FILTER
import com.calvotro.sdk.gosdk.core.data.utils.TimeFilter.CLIENT_CREATED_TIME
import com.calvotro.sdk.gosdk.core.data.utils.TimeFilter.CREATED_TIME
import com.calvotro.sdk.gosdk.core.data.utils.TimeFilter.TIMESTAMP
import com.calvotro.sdk.gosdk.core.domain.utils.TimeWindow

/**
 * Maps a [TimeWindow] to its respective query param field for the given [TimeFilter].
 *
 * @return query params for the given time filter.
 */
fun TimeWindow.asTimeFilter(timeFilter: TimeFilter): List<String> {
    // Each TimeFilter entry maps to a pair of a lower-bound ">" prefix and an upper-bound "<"
    // prefix. The when is exhaustive, so a new enum entry needs a branch here.
    val timeFilterData = when (timeFilter) {
        CREATED_TIME -> START_TIME_FILTER to END_TIME_FILTER
        CLIENT_CREATED_TIME -> START_TIME_FILTER_CLIENT to END_TIME_FILTER_CLIENT
        TIMESTAMP -> START_TIME_STAMP_FILTER to END_TIME_STAMP_FILTER
    }

    // For example, CREATED_TIME with startTime 100 and endTime 200 gives ["createdTime>100",
    // "createdTime<200"]. The start bound always comes first.
    return arrayListOf(
        "${timeFilterData.first}$startTime",
        "${timeFilterData.second}$endTime"
    )
}
