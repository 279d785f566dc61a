/*
 * Base for use cases that need a logged-in employee. It reads the cached EmployeeMerchant under
 * "employee_merchant" and, in prepare, rejects the call when the access token, employee id or
 * merchant id is empty.
 */
package com.calvotro.sdk.gosdk.core.domain.usecase

import com.calvotro.sdk.gosdk.core.domain.model.CloverGoError
import com.calvotro.sdk.gosdk.core.domain.model.Employee
import com.calvotro.sdk.gosdk.core.domain.model.EmployeeMerchant
import com.calvotro.sdk.gosdk.core.domain.model.Merchant
import com.calvotro.sdk.gosdk.core.domain.model.invalidSessionError
import com.calvotro.sdk.gosdk.core.domain.model.noEmployeeLoggedInError
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository

abstract class AuthorizedInteractor<in P: Any, R: Any?>(private val employeeRepository: EmployeeRepository):
    Interactor<P, R>() {

    /**
     * Read from the cache on every access, not kept in a field; throws noEmployeeLoggedInError
     * when nothing is cached under that key.
     */
    protected val employeeMerchant: EmployeeMerchant
        get() = employeeRepository.retrieveFromCache<EmployeeMerchant>(
            "employee_merchant"
        ) ?: throw noEmployeeLoggedInError  // If null, then no employee is logged in

    /**
     * Each of these getters rereads the cache and can throw the same error.
     */
    protected val employee: Employee
        get() = employeeMerchant.employee

    protected val merchant: Merchant
        get() = employeeMerchant.merchant

    // Gets the Merchant auth token
    protected val accessToken: String
        get() = employeeMerchant.accessToken

    /**
     * Example: a cached session with accessToken "" is invalid even when both ids are set.
     */
    private fun isInvalidSession(): Boolean = accessToken.isEmpty() || employee.id.isEmpty() || merchant.id.isEmpty()

    @Throws(CloverGoError::class)
    override suspend fun prepare(params: P) {
        // A missing cache entry surfaces earlier, as noEmployeeLoggedInError, not this error.
        if(isInvalidSession()) throw invalidSessionError
    }
}
