/*
 * Passes card-reader provisioning, reader ROM metadata updates and secure reports to
 * CardReaderCloudStore, and keeps no state of its own apart from the CacheStorage handed to the
 * base repository. Each method makes a single call to the cloud store. The only choice made here
 * is which build flavor goes with the ROM metadata, and it depends on the current environment.
 */
package com.calvotro.sdk.gosdk.payment.data.repository

import com.calvotro.common.metrics.SecureReport
import com.calvotro.payment.model.DeviceInfo2.BuildFlavor
import com.calvotro.sdk.gosdk.core.data.CacheStorage
import com.calvotro.sdk.gosdk.core.data.repository.BaseRepositoryImpl
import com.calvotro.sdk.gosdk.core.data.utils.EnvironmentUtil
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.CardReaderCloudStore
import com.calvotro.sdk.gosdk.payment.domain.repository.CloverCardReaderRepository

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class CloverCardReaderRepositoryImpl @Inject constructor(
    cacheStorage: CacheStorage,
    private val cardReaderCloudStore: CardReaderCloudStore
) : BaseRepositoryImpl(cacheStorage), CloverCardReaderRepository {

    override fun provisionDevice(
        token: String,
        serialNo: String,
        merchantId: String,
        trueMid: String?,
        chipUid: String
    ) =
        cardReaderCloudStore.provisionDevice(
            token,
            serialNo,
            merchantId,
            trueMid,
            chipUid
        )

    /**
     * Production and certification environments report the USER build flavor, and every other
     * environment reports ENG, so the same reader info can be tagged differently per environment.
     */
    override fun updateReaderRomMetadata(token: String, readerInfo: ReaderInfo) =
        cardReaderCloudStore.updateRomMetadata(
            token,
            readerInfo,
            if (EnvironmentUtil.isProdOrCertEnv) BuildFlavor.USER else BuildFlavor.ENG
        )


    override fun sendSecureReport(merchantId: String, report: SecureReport) {
        // Only the merchant id and the string form of the report's d() result are sent, not the
        // SecureReport object itself.
        cardReaderCloudStore.sendSecureReport(
            merchantId,
            report.d().toString()
        )
    }
}
