/*
 * Calls the employee service with a field-injected service and dispatchers. Both are lateinit, so
 * calling before injection throws. The employee lookup is wrapped in a Result, while the token
 * call is made directly.
 */
package com.calvotro.sdk.gosdk.core.data.repository.cloud

import com.calvotro.sdk.gosdk.core.data.model.EmployeeDetailsResponse
import com.calvotro.sdk.gosdk.core.data.net.services.EmployeeService
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import com.calvotro.sdk.gosdk.core.domain.utils.resultApiCall
import javax.inject.Inject

class EmployeeCloudStore @Inject constructor() :
    BaseCloudStore() {

    @Inject
    lateinit var dispatchers: CoroutineDispatchers

    @Inject
    lateinit var employeeService: EmployeeService

    suspend fun getCurrentEmployeeDetail(): Result<EmployeeDetailsResponse> {
        return resultApiCall(dispatchers) {
            employeeService.getCurrentEmployeeDetail("roles")
        }
    }

    suspend fun getOAuthToken(
        clientId: String,
        clientSecret: String,
        code: String
    ): String? {
        // This call is not wrapped in resultApiCall or convertError, so failures propagate as raw
        // exceptions. Only the access token is returned.
        return employeeService.getOAuthToken(clientId, clientSecret, code).access_token
    }
}
