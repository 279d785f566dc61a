package com.calvotro.sdk.gosdk.service.util

import java.util.regex.Pattern

// Groups: first 6 digits, masked middle, last 4 digits, 'D' separator, expiry year, expiry month, optional service code
internal val EMV_TRACK2_EQUIVALENT_PATTERN: Pattern =
    Pattern.compile("(\\d{6})(.*?[fF0]+)(\\d{4})[dD](\\d{2})(\\d{2})(\\d{3})?")
