/*
 * Sends a provisioning request for one card reader to CloverCardReaderRepository, combining the
 * serial number and chip UID from Params with the access token and merchant ids supplied by
 * AuthorizedInteractor.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader

import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractor
import com.calvotro.sdk.gosdk.payment.domain.repository.CloverCardReaderRepository
import javax.inject.Inject

class QueueProvisionReader @Inject constructor(
    employeeRepository: EmployeeRepository,
    private val cloverCardReaderRepository: CloverCardReaderRepository
) : AuthorizedInteractor<QueueProvisionReader.Params, Unit>(employeeRepository) {

    /**
     * Only the reader identity comes from Params; the token and both merchant ids come from the
     * base class.
     */
    override suspend fun doWork(params: Params) {
        cloverCardReaderRepository.provisionDevice(
            token = accessToken,
            serialNo = params.serialNo,
            merchantId = merchant.id,
            trueMid = merchant.trueMid,
            chipUid = params.chipUid
        )
    }

    /**
     * Both values are forwarded unchanged as serialNo and chipUid.
     */
    data class Params(val serialNo: String, val chipUid: String)
}
