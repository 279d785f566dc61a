/*
 * Describes an over-the-air update payload: a build flavor, an optional hash and optional raw
 * content bytes.
 */
package com.calvotro.payment.model

class OtaInfo(val buildFlavor: DeviceInfo2.BuildFlavor, val hash: String?, val otaContent: ByteArray?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtaInfo) return false

        if (buildFlavor != other.buildFlavor) return false
        if (hash != other.hash) return false
        if (otaContent != other.otaContent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = buildFlavor.hashCode()
        result = 31 * result + (hash?.hashCode() ?: 0)
        // contentHashCode hashes the byte values rather than the array reference, and a null
        // payload contributes 0.
        result = 31 * result + (otaContent?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // contentToString prints every byte, so a large payload produces a very long string.
        return "OtaInfo(buildFlavor=$buildFlavor, hash=$hash, otaContent=${otaContent?.contentToString()})"
    }
}
