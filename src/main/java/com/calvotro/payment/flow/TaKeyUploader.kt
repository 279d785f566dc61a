/*
 * Decrypts card data by first loading the current payment's TransArmor key and then passing leu
 * with that key's prefix, key and id to the transaction repository. Both steps run sequentially
 * inside runBlocking, started when the returned Single is subscribed. A thrown TerminalException
 * or repository failure reaches subscribers as the Single's error.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.EncryptedPanDetail
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TransactionRepository2
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

class TaKeyUploader @Inject constructor(private val keyRepository: PaymentService,
                                        private val uploader: TransactionRepository2) {

  fun fetchTaKey(leu: String): Single<EncryptedPanDetail> = Single.fromCallable { fetchTaKeyBlocking(leu) }

  private fun fetchTaKeyBlocking(leu: String): EncryptedPanDetail = runBlocking {

    // The merchant's TA key is required; a missing key is reported as a TerminalException
    val merchant = keyRepository.loadCurrentPayment()
    val taKey = merchant.transarmorKey
        ?: throw TerminalException(ErrorCode2.xC2_MERCHANT_TA_KEY_MISSING.code, ErrorCode2.xC2_MERCHANT_TA_KEY_MISSING.message)

    // The key fields are passed unchanged, so decryption uses exactly the key loaded just above.
    return@runBlocking uploader.decryptCardData(leu, taKey.prefix, taKey.key, taKey.id)
  }

}
