/*
 * A use case with no parameters, built by injection, whose work is one call to the certificate
 * repository's callSOS; it skips AuthorizedInteractor's session check.
 */
package com.calvotro.sdk.gosdk.core.domain.usecase

import com.calvotro.sdk.gosdk.core.domain.repository.CertificateRepository
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import javax.inject.Inject

class CallSOS @Inject constructor(private val dispatchers: CoroutineDispatchers, private val certRepository: CertificateRepository) : InteractorWithoutParams<Unit>() {
    override suspend fun doWork(): Unit {
        certRepository.callSOS()
    }
}
