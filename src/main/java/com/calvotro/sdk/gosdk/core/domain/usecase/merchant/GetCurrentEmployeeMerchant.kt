/*
 * Reads the current employee's merchant from the employee repository's cache on the IO dispatcher
 * and throws when no entry is cached.
 */
package com.calvotro.sdk.gosdk.core.domain.usecase.merchant

import com.calvotro.sdk.gosdk.core.domain.model.EmployeeMerchant
import com.calvotro.sdk.gosdk.core.domain.model.noEmployeeLoggedInError
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.InteractorWithoutParams
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import javax.inject.Inject
import kotlinx.coroutines.withContext

class GetCurrentEmployeeMerchant @Inject constructor(
    private val dispatchers: CoroutineDispatchers,
    private val employeeRepository: EmployeeRepository,
) : InteractorWithoutParams<EmployeeMerchant>() {
    /**
     * The cache read is moved onto the IO dispatcher, so callers may invoke this from any
     * coroutine context.
     */
    override suspend fun doWork(): EmployeeMerchant =
        withContext(dispatchers.io) {
            // A null lookup result throws noEmployeeLoggedInError instead of returning null.
            employeeRepository.retrieveFromCache("employee_merchant") as EmployeeMerchant?
                ?: throw noEmployeeLoggedInError
        }
}
