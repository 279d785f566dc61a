package com.calvotro.sdk.gosdk.core.data.utils

/**
 * Time Filters used when fetching orders by start date, end date.
 * The difference between the timeFilters is the field we are querying in the DB.
 */
enum class TimeFilter {
    /**
     * Each constant selects a field prefix pair in asTimeFilter.
     */
    CREATED_TIME, CLIENT_CREATED_TIME, TIMESTAMP
}
