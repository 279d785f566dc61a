/*
 * Builds string query maps from filter parameters, leaving out every absent value.
 */
package com.calvotro.sdk.gosdk.core.data.utils

import com.calvotro.sdk.gosdk.core.domain.model.FilterParams

fun MutableMap<String, String>.putOnlyNonNullableValues(key: String, value: String?) {
    value?.let { put(key, it) }
}

internal fun FilterParams?.toQueryMap() = mutableMapOf<String, String>().apply {
    // A null receiver gives an empty map; for example, offset 20 and limit 50 give the entries
    // offset=20 and limit=50.
    this@toQueryMap?.offset?.let { put("offset", "$it") }
    this@toQueryMap?.limit?.let { put("limit", "$it") }
    this@toQueryMap?.modifiedSince?.let { put("modifiedSince", "$it") }
    this@toQueryMap?.filter?.let { put("filter", it) }
}
