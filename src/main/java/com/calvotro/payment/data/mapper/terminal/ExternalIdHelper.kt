/*
 * Two record checks: the record's terminal identification wins over the fallback, and only NEXO
 * format needs plain card data.
 */
package com.calvotro.payment.data.mapper.terminal

import com.calvotro.core.api.payments.TxFormat
import com.calvotro.payment.model.CardRecord

class ExternalIdHelper {

    fun resolveExternalId(record: CardRecord, fallback: String?): String? =
        record.terminalIdentification ?: fallback

    fun needsPlainCardData(record: CardRecord): Boolean = record.txFormat == TxFormat.NEXO
}
