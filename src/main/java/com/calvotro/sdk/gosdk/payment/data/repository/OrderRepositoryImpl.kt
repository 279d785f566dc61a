/*
 * Saves orders to the cloud directly, or turns them into a sequence of offline requests kept in
 * QueueDbStore. A direct save gets one retry on an HTTP 409 conflict, but only when the order
 * already has payments. Queuing builds an ordered list and stores it in one call: a create (PUT)
 * or update (POST) of the order, a DELETE of all its line items, then bulk PUTs that add the line
 * items again in chunks of 100. Before queuing, line items that are not priced per unit are
 * expanded into one copy per unit, each with quantity 1 and a fresh id.
 */
package com.calvotro.sdk.gosdk.payment.data.repository

import com.calvotro.sdk.gosdk.android_core.calc.Decimal
import com.calvotro.sdk.gosdk.android_core.model.LineItem
import com.calvotro.sdk.gosdk.android_core.model.Order
import com.calvotro.sdk.gosdk.android_core.model.enums.PriceType
import com.calvotro.sdk.gosdk.android_core.utils.IdUtil
import com.calvotro.sdk.gosdk.core.data.CacheStorage
import com.calvotro.sdk.gosdk.core.data.model.BulkItemRequest
import com.calvotro.sdk.gosdk.core.data.model.OrderRequest
import com.calvotro.sdk.gosdk.core.data.model.QueuedRequest
import com.calvotro.sdk.gosdk.core.data.repository.BaseRepositoryImpl
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.QueueDbStore
import com.calvotro.sdk.gosdk.core.data.utils.QueuedRequestUtil
import com.calvotro.sdk.gosdk.core.domain.model.QueuedRequestInfo
import com.calvotro.sdk.gosdk.core.domain.model.QueuedRequestType
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.OrderCloudStore
import com.calvotro.sdk.gosdk.payment.domain.repository.OrderRepository
import com.google.gson.Gson

import io.reactivex.Completable
import io.reactivex.Single

import kotlinx.coroutines.rx2.rxCompletable

import retrofit2.HttpException

import timber.log.Timber

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class OrderRepositoryImpl @Inject constructor(
    cacheStorage: CacheStorage,
    private val cloudStore: OrderCloudStore,
    private val queueDbStore: QueueDbStore
) : BaseRepositoryImpl(cacheStorage), OrderRepository {

    override suspend fun saveOrder(
        merchantAccessToken: String,
        merchantId: String,
        order: Order
    ): Order {
        return try {
            cloudStore.saveOrder(
                token = merchantAccessToken,
                merchantId = merchantId,
                order = order
            )
        } catch (e: HttpException) {
            Timber.e(e)
            // Any failure other than 409 is rethrown unchanged, and so is a 409 on an order with
            // no payments. Only a conflicting order that already carries payments is saved a
            // second time.
            if (e.code() != 409 || !order.hasPayments()) {
                throw e
            }

            Timber.d("Order conflict, updating existing")
            // The flag is set on the caller's own Order object, so it stays set after this method
            // returns. queueOrder reads the same flag and then chooses an update request over a
            // create request.
            order.isQueuedOrCreated = true

            // The retry is not wrapped, so if this second save fails its exception reaches the
            // caller.
            cloudStore.saveOrder(
                token = merchantAccessToken,
                merchantId = merchantId,
                order = order
            )
        }
    }

    override fun queueOrder(
        merchantId: String,
        employeeId: String,
        order: Order
    ): Completable {
        // The split runs when queueOrder is called, not on subscription, so the new line-item ids
        // are fixed before the Single runs.
        val itemRequests = splitItemIntoRequests(order)

        return Single.fromCallable {
            val requests = mutableListOf<QueuedRequestInfo>()
            // A create is queued only for an order never marked queued-or-created whose
            // createdTime is still 0. An order with createdTime 1700 gets an update instead, even
            // if the flag is false.
            if (!order.isQueuedOrCreated && order.createdTime == 0L) {
                //Send a put request to create the order
                requests += queueOrderRequest(merchantId, employeeId, order, isCreate = true)
            } else {
                //Send a normal update order request
                requests += queueOrderRequest(merchantId, employeeId, order, isCreate = false)
            }
            // The delete is queued before the bulk adds, so the queued line items replace the
            // server's line items rather than being appended to them.
            requests += queueDeleteAllLineItemsOnOrderRequest(merchantId, employeeId, order)
            requests += queueBulkLineItemRequests(merchantId, employeeId, order, itemRequests)
            requests
        }.flatMapCompletable { requestsList ->
            rxCompletable {
                // All requests are saved together in one call, and nothing is written until the
                // returned Completable is subscribed.
                queueDbStore.saveQueuedRequest(requestsList)
            }
        }
    }

    private fun queueOrderRequest(
        merchantId: String,
        employeeId: String,
        order: Order,
        isCreate: Boolean = false
    ): QueuedRequestInfo {
        val itemId = order.id

        val requestType =  if (isCreate) QueuedRequestType.CREATE_ORDER else QueuedRequestType.UPDATE_ORDER

        val urlInfo = QueuedRequest.UrlInfo(
            url = "companionsdk/v3/merchants/{merchantId}/orders/{orderId}",
            pathParams = mapOf(
                "merchantId" to merchantId,
                "orderId" to order.id
            )
        )

        val body = Gson().toJson(OrderRequest.fromOrder(order))

        val queuedRequest = QueuedRequest.from(
            httpMethod = if (isCreate) QueuedRequest.HttpMethod.PUT else QueuedRequest.HttpMethod.POST,
            urlInfo = urlInfo,
            requestPayload = body
        ).apply {
            continueOnFail = isCreate
        }

        return QueuedRequestUtil.createQueuedRequestInfo(
            merchantId,
            employeeId,
            requestType,
            queuedRequest,
            itemId,
            order = order
        )
    }

    private fun queueDeleteAllLineItemsOnOrderRequest(
        merchantId: String,
        employeeId: String,
        order: Order
    ): QueuedRequestInfo {
        val itemId = order.id

        val requestType =  QueuedRequestType.DELETE_LINE_ITEMS

        val urlInfo = QueuedRequest.UrlInfo(
            url = "companionsdk/v3/merchants/{merchantId}/orders/{orderId}/line_items",
            pathParams = mapOf(
                "merchantId" to merchantId,
                "orderId" to order.id
            )
        )

        val bodyString = ""
        val queuedRequest = QueuedRequest.from(
            httpMethod = QueuedRequest.HttpMethod.DELETE,
            urlInfo = urlInfo,
            requestPayload = bodyString
        )
        // This request is the only one built without passing the order to createQueuedRequestInfo.
        return QueuedRequestUtil.createQueuedRequestInfo(
            merchantId,
            employeeId,
            requestType,
            queuedRequest,
            itemId
        )
    }

    private fun queueBulkLineItemRequests(
        merchantId: String,
        employeeId: String,
        order: Order,
        itemRequests: List<LineItem>
    ): List<QueuedRequestInfo> {
        // Each chunk becomes its own queued request: 250 expanded items give three PUTs of 100,
        // 100 and 50 items, and an order with no line items gives no bulk requests at all.
        val requests = itemRequests.chunked(100) { chunk -> //Send the requests in chunks
            val itemId = order.id

            val requestType =  QueuedRequestType.CREATE_LINE_ITEMS

            val urlInfo = QueuedRequest.UrlInfo(
                url = "companionsdk/v3/merchants/{merchantId}/orders/{orderId}/bulk_line_items",
                pathParams = mapOf(
                    "merchantId" to merchantId,
                    "orderId" to order.id
                )
            )
            val bodyString = Gson().toJson(BulkItemRequest(chunk))
            val queuedRequest = QueuedRequest.from(
                httpMethod = QueuedRequest.HttpMethod.PUT,
                urlInfo = urlInfo,
                requestPayload = bodyString
            )

            QueuedRequestUtil.createQueuedRequestInfo(
                merchantId,
                employeeId,
                requestType,
                queuedRequest,
                itemId,
                order = order
            )
        }
        return requests
    }

    /**
     * A line item whose item is null also takes the per-unit-copy branch, because the null-safe
     * priceType check does not match PER_UNIT.
     */
    private fun splitItemIntoRequests(order: Order): ArrayList<LineItem> = ArrayList<LineItem>().apply {
        for (item in order.getLineItems()) {
            if (item.item?.priceType == PriceType.PER_UNIT) {
                add(item.copy().apply {
                    id = IdUtil.nextBase32Id()
                    // Per-unit items are copied once and keep their original quantity; only the id
                    // is replaced.
                    setQuantity(item.getQuantity())
                })
            } else {
                // For example, a quantity of 3 yields three copies with quantity 1 each, and a
                // quantity of 0 adds no copies.
                val quantity = item.getQuantity().longValue()
                for (i in 0 until quantity) {
                    add(item.copy().apply {
                        id = IdUtil.nextBase32Id()
                        setQuantity(1L)
                    })
                }
            }
        }
    }
}
