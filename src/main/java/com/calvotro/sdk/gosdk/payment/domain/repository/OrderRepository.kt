/*
 * Order repository contract with two styles: saveOrder suspends and returns an Order, while
 * queueOrder returns an RxJava Completable.
 */
package com.calvotro.sdk.gosdk.payment.domain.repository

import com.calvotro.sdk.gosdk.android_core.model.Order
import com.calvotro.sdk.gosdk.core.domain.repository.Repository

import io.reactivex.Completable

interface OrderRepository : Repository {

    suspend fun saveOrder(merchantAccessToken: String, merchantId: String, order: Order): Order

    fun queueOrder(
        merchantId: String,
        employeeId: String,
        order: Order
    ): Completable
}
