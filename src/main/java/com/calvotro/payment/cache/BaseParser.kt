package com.calvotro.payment.cache

/** Common parent of the parsers of reader data. */
open class BaseParser
