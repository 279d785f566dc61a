/*
 * Declares a file-level constant; JvmName makes Java callers reach it through BulkItemRequestKt.
 */
@file:JvmName("BulkItemRequestKt")

package com.calvotro.sdk.gosdk.core.data.model

const val MAX_BULK_ITEM_REQUEST_COUNT = 100
