/*
 * Fetches a certificate from the service and checks it by comparing an HMAC computed locally over
 * the certificate string with the HMAC sent alongside it. The PEM and its hash are saved to
 * preferences only on a match.
 */
package com.calvotro.sdk.gosdk.core.data.repository.cloud

import com.calvotro.sdk.gosdk.core.data.net.NetworkUtility
import com.calvotro.sdk.gosdk.core.data.net.services.CertificateService
import com.calvotro.sdk.gosdk.core.data.utils.PreferenceUtil
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import javax.inject.Inject

class CertificateCloudStore @Inject constructor(
    private val networkUtility: NetworkUtility
) :
    BaseCloudStore() {
    @Inject
    lateinit var certificateService: CertificateService

    @Inject
    lateinit var dispatchers: CoroutineDispatchers

    @Inject
    lateinit var preferenceUtil: PreferenceUtil

    @Suppress("CheckResult")
    fun callSOS(){
        certificateService.sos()
            .doOnNext {
                it.certString?.let { certString ->
                    val hmac = networkUtility.calculateHMAC(certString)

                    // The hex comparison ignores case. A mismatch or a missing HMAC skips saving
                    // entirely.
                    if(hmac.equals(it.hmac,true)) {
                        preferenceUtil.saveCertPem(certString)
                        // The PEM can be saved without a hash when the hash is absent.
                        it.sha256Hash?.let { sha256Hash ->
                            preferenceUtil.saveCertSha(sha256Hash)
                        }
                    }
                }

            }.ignoreElements().blockingAwait()

    }
}
