/*
 * Puts a given order into the order repository's cache, and callers invoke the use case directly
 * like a function.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.order

import com.calvotro.sdk.gosdk.android_core.model.Order
import com.calvotro.sdk.gosdk.core.domain.usecase.UseCase
import com.calvotro.sdk.gosdk.payment.domain.repository.OrderRepository

import javax.inject.Inject

class CacheCurrentOrder @Inject constructor(
    repository: OrderRepository
) : UseCase<OrderRepository>(repository) {

    operator fun invoke(order: Order) {
        // The key is fixed, so every order goes into the cache under the same "order" key.
        repository.storeInCache("order", order)
    }
}
