/*
 * Forwards a reader's ROM metadata, given as ReaderInfo, to CloverCardReaderRepository together
 * with the access token from AuthorizedInteractor.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractor
import com.calvotro.sdk.gosdk.payment.domain.repository.CloverCardReaderRepository
import javax.inject.Inject

internal class UpdateReaderRomMetadata @Inject constructor(
    employeeRepository: EmployeeRepository,
    private val cloverCardReaderRepository: CloverCardReaderRepository
) : AuthorizedInteractor<ReaderInfo, Unit>(employeeRepository) {

    /**
     * ReaderInfo is passed whole, and unlike provisioning no merchant id is added.
     */
    override suspend fun doWork(params: ReaderInfo) {
        cloverCardReaderRepository.updateReaderRomMetadata(
            token = accessToken,
            readerInfo = params
        )
    }

}
