package com.calvotro.sdk.gosdk.payment.data.repository.cloud

import com.calvotro.sdk.gosdk.android_core.calc.Decimal
import com.calvotro.sdk.gosdk.android_core.model.LineItem
import com.calvotro.sdk.gosdk.android_core.model.Order
import com.calvotro.sdk.gosdk.android_core.model.enums.PriceType
import com.calvotro.sdk.gosdk.android_core.utils.IdUtil
import com.calvotro.sdk.gosdk.core.data.model.BulkItemRequest
import com.calvotro.sdk.gosdk.core.data.model.OrderRequest
import com.calvotro.sdk.gosdk.core.data.repository.cloud.BaseCloudStore
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import com.calvotro.sdk.gosdk.core.domain.utils.apiCall
import com.calvotro.sdk.gosdk.payment.data.service.OrderService

import javax.inject.Inject

/**
 * [OrderCloudStore] handles saving and splitting Orders for Clover's API Server
 * @property dispatchers The CoroutineDispatchers used to generate CoroutineScopes for this class
 */
class OrderCloudStore @Inject constructor(): BaseCloudStore() {
    @Inject
    lateinit var dispatchers: CoroutineDispatchers

    @Inject
    lateinit var orderService: OrderService

    /**
     * A function to save orders to Clover's API Servers
     * @param token the token used to authenticate the merchant
     * @param merchantId the merchant id associated with the Order
     * @param order the Order to be saved or updated
     */
    @Suppress("NestedBlockDepth")
    suspend fun saveOrder(token: String, merchantId: String, order: Order): Order {
        // Computed before the API call, so each invocation produces fresh line item ids for every
        // copy.
        val lineItemList = splitItemIntoRequests(order)

        return apiCall(dispatchers) {
            val savedOrder = when {
                // Orders already queued or created are updated under their existing id rather than
                // created again.
                order.isQueuedOrCreated -> {
                    orderService.updateOrder(
                        token,
                        merchantId,
                        order.id,
                        OrderRequest.fromOrder(order)
                    )
                }
                // A nonzero creation time means the server already knows this order, so it is
                // updated; zero falls through to create.
                order.createdTime != 0L -> {
                    orderService.updateOrder(
                        token,
                        merchantId,
                        order.id,
                        OrderRequest.fromOrder(order)
                    )
                }
                else -> {
                    orderService.createOrder(
                        token,
                        merchantId,
                        order.id,
                        OrderRequest.fromOrder(order)
                    )
                }
            }

            // Existing line items are deleted before the bulk add, so the saved lines replace the
            // server's set instead of being appended to it.
            orderService.deleteOrderLineItems(
                token,
                merchantId,
                order.id
            )

            orderService.bulkAddLineItems(
                token,
                merchantId,
                order.id,
                BulkItemRequest(lineItemList)
            )

            // Returns the order from the save step, which was obtained before the line items were
            // replaced.
            return@apiCall savedOrder
        }
    }

    /**
     * Splits all line items in an order based on whether or not the item is a fixed price item or a per unit item
     * Fixed price items are duplicated Quantity number of times
     * Per Unit items are copied once with a new id, keeping their quantity
     * @param order the information representing an order
     * @return A list of newly split line items
     */
    private fun splitItemIntoRequests(order: Order): List<LineItem> {
        val resultList = mutableListOf<LineItem>()
        for (item in order.getLineItems()) {
            when (item.item?.priceType) {
                PriceType.PER_UNIT -> {
                    // A per unit item stays one line that keeps its quantity, only getting a new
                    // id.
                    val arbitraryItem = item.copy()
                    arbitraryItem.id = IdUtil.nextBase32Id()
                    arbitraryItem.setQuantity(item.getQuantity())
                    resultList.add(arbitraryItem)
                }
                else -> {
                    // Truncates toward zero, so a quantity of 2.7 yields 2 copies, and 0 or a
                    // negative quantity yields no lines at all.
                    val quantity = item.getQuantity().longValue()
                    for (index in 0 until quantity) {
                        val fixedPriceItem = item.copy()
                        // Each copy needs its own id, because copies share the source's id until
                        // this point.
                        fixedPriceItem.id = IdUtil.nextBase32Id()
                        resultList.add(fixedPriceItem)
                    }
                }
            }
        }
        return resultList
    }
}
