/*
 * Holds assorted card and transaction details as mutable nullable fields that all start null,
 * including SRED track data, PIN block, KSN and date and time strings.
 */
package com.calvotro.payment.model

class OtherInfo(var sredDataTrack1 : String? = null, var sredDataTrack2: String? = null) {

    var cardholderName: String? = null
    var serviceCode: String? = null
    var expiryDate: String? = null
    var pinBlock: String? = null
    var ksn: String? = null
    var encryptedData: String? = null
    var maskedPan: String? = null
    var entryFlags: Byte? = null
    var track2Offset: String? = null

    /**
     * Only the two SRED track values take part in equality and hashing; cardholder name, PIN
     * block, KSN and every other field are ignored, so objects that differ only there compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtherInfo) return false

        if (sredDataTrack1 != other.sredDataTrack1) return false
        if (sredDataTrack2 != other.sredDataTrack2) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sredDataTrack1?.hashCode() ?: 0
        result = 31 * result + (sredDataTrack2?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The string form also shows only the SRED tracks, so none of the other fields appear when
        // an instance is logged.
        return "OtherInfo(sredDataTrack1=$sredDataTrack1, sredDataTrack2=$sredDataTrack2)"
    }
    var pinBlockKsn: String? = null
    var transactionDate: String? = null
    var transactionTime: String? = null
    var dukptSerial: String? = null
}
