/*
 * Saves an order through the order repository, passing the access token and merchant id supplied
 * by the AuthorizedInteractor base class, and returns what the repository hands back.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.order

import com.calvotro.sdk.gosdk.android_core.model.Order
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractor
import com.calvotro.sdk.gosdk.payment.domain.repository.OrderRepository

import javax.inject.Inject

class SaveOrder @Inject constructor(
    employeeRepository: EmployeeRepository,
    val orderRepository: OrderRepository
) : AuthorizedInteractor<Order, Order>(employeeRepository) {

    /**
     * The result is whatever saveOrder returns, which need not be the same instance as params.
     */
    override suspend fun doWork(params: Order): Order {
        return orderRepository.saveOrder(accessToken, merchant.id, params)
    }
}
