/*
 * Flattens an Order into a payload that Gson can serialize. fromOrder copies each field of Order
 * into the matching constructor parameter and takes the total from computedTotal. The
 * SerializedName annotations rename four properties in the JSON to total, taxRemoved,
 * manualTransaction and groupLineItems.
 */
package com.calvotro.sdk.gosdk.core.data.model

import com.calvotro.sdk.gosdk.android_core.model.Employee
import com.calvotro.sdk.gosdk.android_core.model.Order
import com.google.gson.annotations.SerializedName

data class OrderRequest(
    var id: String? = null,
    var currency: String? = null,
    var title: String? = null,
    @SerializedName("total")
    var totalAmount: Long = 0,
    @SerializedName("taxRemoved")
    var isTaxRemoved: Boolean = false,
    var isVat: Boolean = false,
    @SerializedName("manualTransaction")
    var isManualTransaction: Boolean = false,
    @SerializedName("groupLineItems")
    var isGroupLineItems: Boolean = false,
    var createdTime: Long = 0,
    var clientCreatedTime: Long = 0,
    var modifiedTime: Long = 0,
    var employee: Employee? = null,
    var note: String? = null
) {
    companion object {
        /**
         * The arguments are positional, so they must follow the constructor's parameter order.
         * Swapping two of the same type, such as the Long timestamps or the Boolean flags, would
         * still compile but would fill the wrong fields.
         */
        fun fromOrder(order: Order): OrderRequest {
            return OrderRequest(
                order.id,
                order.currency,
                order.title,
                order.computedTotal,
                order.isTaxRemoved,
                order.isVat,
                order.isManualTransaction,
                order.isGroupLineItems,
                order.createdTime,
                order.clientCreatedTime,
                order.modifiedTime,
                order.employee,
                order.note
            )
        }
    }
}
