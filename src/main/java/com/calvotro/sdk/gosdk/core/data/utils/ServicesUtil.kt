/*
 * Holds query fragments for service requests: comparison prefixes that callers append a value to,
 * expand names, and a builder that turns a field and its values into an IN clause.
 */
package com.calvotro.sdk.gosdk.core.data.utils

class ServicesUtil {
    companion object {
        // FILTER
        const val START_TIME_FILTER = "createdTime>"
        const val START_TIME_STAMP_FILTER = "timestamp>"
        const val START_TIME_FILTER_CLIENT = "clientCreatedTime>"
        const val END_TIME_FILTER_CLIENT = "clientCreatedTime<"
        const val END_TIME_FILTER = "createdTime<"
        const val END_TIME_STAMP_FILTER = "timestamp<"
        const val COMPARISON_FILTER = "comparison"

        // EXPAND
        const val ROLES_EXPAND_QUERY: String = "roles"
        private const val APP_EXPAND_QUERY: String = "app"


        // Expand query for fetching roles together with their app.
        fun getPermissionSetsExpandQuery(): List<String> {
            // Returns a new mutable list on every call, so callers may add to it.
            return arrayListOf(ROLES_EXPAND_QUERY, APP_EXPAND_QUERY)
        }

        /**
         * For example, field "id" with ["a","b","a"] gives "id IN ('a' , 'b')". An empty list
         * gives "", not an empty IN clause.
         */
        fun getQueryToFilterFieldWithList(field: String, list: List<String>): String {
            val stringBuilder = StringBuilder()
            if (list.isNotEmpty()) {
                stringBuilder.append("$field IN (")
                // A hash set does not keep insertion order, so the values may appear in any order.
                val uniqueList: Set<String> = list.toHashSet() //No more duplicated list
                stringBuilder.append(uniqueList.joinToString(" , ") { "'$it'" })
                stringBuilder.append(")")
            }
            return stringBuilder.toString()
        }
    }
}
