/*
 * Pairs a report type with an optional raw byte payload. boardStatus, boardDetail, serial and
 * version can be read from outside, can be set only inside this class, and start as null.
 */
package com.calvotro.payment.model

import com.calvotro.payment.model.DeviceInfo2.ProvisionState
import com.calvotro.payment.model.DeviceInfo2.SecurityState

class SecureBoardReport(val reportType: ReportType, val data: ByteArray?) {
    var boardStatus: SecurityState? = null
        private set
    var boardDetail: ProvisionState? = null
        private set
    var serial: String? = null
        private set
    var version: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SecureBoardReport) return false
        if (reportType != other.reportType) return false
        return data == other.data
    }

    /**
     * Hashes the array by content and uses 0 when data is null; for example, a STATUS report with
     * null data hashes to STATUS.hashCode() * 31.
     */
    override fun hashCode(): Int {
        var result = reportType.hashCode()
        result = 31 * result + (data?.contentHashCode() ?: 0)
        return result
    }

    /**
     * Prints the bytes through contentToString, or null when there is no payload.
     */
    override fun toString(): String {
        return "SecureBoardReport(reportType=$reportType, data=${data?.contentToString()})"
    }
    
    enum class ReportType {
        CRASH, STATUS, NA
    }
}
