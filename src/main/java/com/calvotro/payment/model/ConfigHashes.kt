package com.calvotro.payment.model

/**
 * Configuration hashes.
 *
 * Equality, hashing and [toString] all use the contents of the arrays.
 */
class ConfigHashes(val terminal: ByteArray, val processing: ByteArray, val entryPoint: ByteArray, val capk: ByteArray, val taKeyMetadata: Int, val taKeyModulusData: ByteArray?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfigHashes) return false

        if (!terminal.contentEquals(other.terminal)) return false
        if (!processing.contentEquals(other.processing)) return false
        if (!entryPoint.contentEquals(other.entryPoint)) return false
        if (!capk.contentEquals(other.capk)) return false
        if (taKeyMetadata != other.taKeyMetadata) return false
        if (!taKeyModulusData.contentEquals(other.taKeyModulusData)) return false

        return true
    }

    override fun hashCode(): Int {
        // contentHashCode hashes the array elements, so arrays holding the same bytes give the
        // same hash; a null taKeyModulusData contributes 0.
        var result = terminal.contentHashCode()
        result = 31 * result + processing.contentHashCode()
        result = 31 * result + entryPoint.contentHashCode()
        result = 31 * result + capk.contentHashCode()
        result = 31 * result + taKeyMetadata.hashCode()
        result = 31 * result + (taKeyModulusData?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // contentToString lists every byte and prints null when taKeyModulusData is null, so the
        // output grows with the array sizes.
        return "ConfigHashes(terminal=${terminal.contentToString()}, " +
                "processing=${processing.contentToString()}, " +
                "entryPoint=${entryPoint.contentToString()}, " +
                "capk=${capk.contentToString()}, " +
                "taKeyMetadata=$taKeyMetadata, taKeyModulusData=${taKeyModulusData.contentToString()})"
    }
}
