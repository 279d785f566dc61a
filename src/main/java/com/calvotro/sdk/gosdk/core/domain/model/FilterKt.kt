/*
 * Constants for queries: a filter matching deleted records and a default limit.
 */
package com.calvotro.sdk.gosdk.core.domain.model

const val BIN_BUCKET_DELETED_FILTER = "deletedTime IS NOT NULL"

const val DEFAULT_LIMIT = 500
