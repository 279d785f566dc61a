/*
 * Mutable Canada-region data for one transaction; RegionBound fixes the region, and every field,
 * including securePayHelper, is null until set.
 */
package com.calvotro.payment.model

import com.calvotro.common.securepay.SecurePayHelper

class CanadaRegionalData : RegionBound(Region.CANADA) {
    var accountType: CardAccountType? = null
    var securePayHelper: SecurePayHelper? = null
    var reversalMac: String? = null
    var reversalMacKsn: String? = null
    var reversalStanRefNum: String? = null
    var mac: String? = null
    var macKsn: String? = null
    var transactionNo: String? = null
}
