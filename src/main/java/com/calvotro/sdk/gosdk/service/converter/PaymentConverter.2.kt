package com.calvotro.sdk.gosdk.service.converter

/**
 * Pattern orders two-digit year, day, then month, so 250103 parses as day 01, month 03.
 */
private const val DATE_FORMAT_YYMMDD = "yyddMM"
