/*
 * Wraps an encrypted PAN result into a ManualEntry with unknown card type, putting the encrypted
 * PAN into the captured CardHolderInfo's prefix and the key id into a new OtherInfo's
 * track2Offset. That CardHolderInfo is mutated, so each apply overwrites its prefix.
 */
package com.calvotro.payment.factories

import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.payment.model.CardHolderInfo
import com.calvotro.payment.model.EncryptedPanDetail
import com.calvotro.payment.model.ManualEntry
import com.calvotro.payment.model.OtherInfo
import io.reactivex.functions.Function

internal class CreateTransactionMapper(private val processor: CardHolderInfo) : Function<EncryptedPanDetail, ManualEntry> {

    override fun apply(bc1: EncryptedPanDetail): ManualEntry {
        processor.prefix = bc1.encryptedPan
        val co1 = OtherInfo()
        co1.track2Offset = bc1.transarmorKeyId
        return ManualEntry(processor, co1, CardType.UNKNOWN)
    }
}
