/*
 * Card reader repository contract for provisioning a device, updating its ROM metadata and sending
 * secure reports; no method here returns a result.
 */
package com.calvotro.sdk.gosdk.payment.domain.repository

import com.calvotro.common.metrics.SecureReport
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.core.domain.repository.Repository

interface CloverCardReaderRepository : Repository {
    /**
     * trueMid is the only argument that may be null.
     */
    fun provisionDevice(
        token: String,
        serialNo: String,
        merchantId: String,
        trueMid: String?,
        chipUid: String
    )
    fun updateReaderRomMetadata(token: String, readerInfo: ReaderInfo)
    fun sendSecureReport(authHeader: String, reports: SecureReport)
}
