/*
 * Checks backend health by calling the ping endpoint through resultApiCall with the injected
 * dispatchers. The response is mapped to a PingResult and wrapped in a Result.
 */
package com.calvotro.sdk.gosdk.core.data.repository.cloud

import com.calvotro.sdk.gosdk.core.data.net.services.CoreService
import com.calvotro.sdk.gosdk.core.domain.model.PingResult
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import com.calvotro.sdk.gosdk.core.domain.utils.resultApiCall
import javax.inject.Inject

class CoreCloudStore @Inject constructor(
    private val dispatchers: CoroutineDispatchers,
    private val service: CoreService,
) :
    BaseCloudStore() {

    suspend fun pingBackendHealth(): Result<PingResult> {
        return resultApiCall(dispatchers) {
            service.pingBackendHealth().toPingResult()
        }
    }
}
