package com.calvotro.payment.data.cloud

import java.util.regex.Pattern

/**
 * Matches date-style build numbers: one or two digits, two digits and four digits, separated by any character.
 */
val datePattern: Pattern = Pattern.compile("(\\d?\\d).(\\d\\d).(\\d\\d\\d\\d)")
