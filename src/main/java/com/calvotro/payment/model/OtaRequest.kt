/*
 * Describes an over-the-air update request for one device model, with optional serial, build type
 * and build number; equality and hashing cover all four so requests can be compared or used as
 * keys.
 */
package com.calvotro.payment.model

class OtaRequest(val otaType: DeviceModel, val serial: String?, val buildType : String?, val buildNumber : String? ) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtaRequest) return false

        if (otaType != other.otaType) return false
        if (serial != other.serial) return false
        if (buildType != other.buildType) return false
        if (buildNumber != other.buildNumber) return false

        return true
    }

    /**
     * Each null property hashes to 0; for example, with serial, buildType and buildNumber all
     * null, the result is otaType.hashCode() * 31^3.
     */
    override fun hashCode(): Int {
        var result = otaType.hashCode()
        result = 31 * result + (serial?.hashCode() ?: 0)
        result = 31 * result + (buildType?.hashCode() ?: 0)
        result = 31 * result + (buildNumber?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OtaRequest(otaType=$otaType, serial=$serial, buildType=$buildType, buildNumber=$buildNumber)"
    }
}
