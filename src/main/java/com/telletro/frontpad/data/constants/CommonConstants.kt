/*
 * Millisecond time units, each derived from the previous one, and a zero mm:ss label.
 */
package com.telletro.frontpad.data.constants

/**
 * common defines
 */
const val TIME_SECOND: Long = 1000

const val TIME_MINUTE: Long = 60 * TIME_SECOND

const val TIME_HOUR: Long = 60 * TIME_MINUTE

const val TIME_ZERO_MMSS: String = "00:00"
