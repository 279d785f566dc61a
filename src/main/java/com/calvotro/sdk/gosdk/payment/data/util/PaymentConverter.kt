/*
 * Builds the risk attributes for a payment, with a fixed source name, the customer id as the
 * device id, and optional coordinates.
 */
package com.calvotro.sdk.gosdk.payment.data.util

import android.location.Location
import com.calvotro.sdk.v3.payment.client.model.RiskAttributes2

object PaymentConverter {
    fun mapRiskAttributes(customerID: String?, location: Location?): RiskAttributes2 {
        return RiskAttributes2().apply {
            source = "CLOVER_COMPANION"
            deviceId = customerID
            // A null location leaves both coordinates null. Otherwise each double is stored as its
            // string form, so 37.5 becomes "37.5".
            latitude = if (location == null) null else location.latitude.toString()
            longitude = if (location == null) null else location.longitude.toString()
        }
    }
}
