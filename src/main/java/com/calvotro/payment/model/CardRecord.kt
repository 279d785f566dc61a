/*
 * Mutable record of card, terminal and merchant fields, tied to Region.NEXO by its superclass
 * call; every property starts null, can be set freely and has no format check, so callers fill
 * what they need.
 */
package com.calvotro.payment.model

import com.calvotro.core.EntryType
import com.calvotro.core.api.payments.SelectedService
import com.calvotro.core.api.payments.TxFormat

class CardRecord : RegionBound(Region.NEXO) {
    var terminalIdentification: String? = null
    var merchantIdentifier: String? = null
    var merchantNameLocation: String? = null
    var selectedService: SelectedService? = null
    var transactionTags: String? = null
    var maskedTrack2: String? = null
    var panMask: String? = null
    var applicationPanSequenceNumber: String? = null
    var transactionSequenceCounter: String? = null
    var txFormat: TxFormat? = null
    var entryType: EntryType? = null
    var plainCardData: String? = null
}
