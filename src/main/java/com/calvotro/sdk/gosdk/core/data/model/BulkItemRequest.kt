/*
 * Request body wrapping a reassignable reference to a list of line items.
 */
package com.calvotro.sdk.gosdk.core.data.model

import com.calvotro.sdk.gosdk.android_core.model.LineItem

data class BulkItemRequest(var items: List<LineItem>)
