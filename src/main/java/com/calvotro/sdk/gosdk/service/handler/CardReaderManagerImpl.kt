package com.calvotro.sdk.gosdk.service.handler

/**
 * Expressed in seconds: 5 * 60 = 300, a five-minute reader scan window.
 */
const val READER_SCAN_TIME_IN_SECONDS = 5 * 60
