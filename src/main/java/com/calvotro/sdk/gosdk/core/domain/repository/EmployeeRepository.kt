/*
 * Declares employee lookups: details from an access token, an OAuth code exchange, and the
 * employee–merchant pairing by both ids.
 */
package com.calvotro.sdk.gosdk.core.domain.repository

import com.calvotro.sdk.gosdk.core.domain.model.Employee
import com.calvotro.sdk.gosdk.core.domain.model.EmployeeMerchant

interface EmployeeRepository: Repository {
    // Get employee details
    suspend fun getCurrentEmployeeDetail(accessToken: String): Employee
    /**
     * Yields the token as a bare String, not a typed Token.
     */
    suspend fun getOAuthToken(clientId: String, clientSecret: String, code: String): String
    suspend fun getEmployeeMerchant(employeeId: String, merchantId: String): EmployeeMerchant
}
