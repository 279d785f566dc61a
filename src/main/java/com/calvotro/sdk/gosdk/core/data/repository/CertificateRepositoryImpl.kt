/*
 * Serves CertificateRepository by handing its one operation, callSOS, to the injected
 * CertificateCloudStore, while caching and string lookup come from the base classes.
 */
package com.calvotro.sdk.gosdk.core.data.repository

import com.calvotro.sdk.gosdk.core.data.CacheStorage
import com.calvotro.sdk.gosdk.core.data.repository.cloud.CertificateCloudStore
import com.calvotro.sdk.gosdk.core.domain.repository.CertificateRepository
import javax.inject.Inject

class CertificateRepositoryImpl
@Inject constructor(
    cacheStorage: CacheStorage,
    private val certificateCloudStore: CertificateCloudStore,
) : BaseRepositoryImpl(cacheStorage),
    CertificateRepository {
    // Returns the cloud store's result as is, with no caching here.
    override fun callSOS() = certificateCloudStore.callSOS()
}
