package com.calvotro.payment.service.handler

import com.calvotro.payment.domain.usecase.ConfirmSelection
import com.calvotro.payment.domain.usecase.ProcessGlobalBin
import com.calvotro.payment.domain.usecase.SecureCardEntry
import com.calvotro.payment.domain.usecase.SecureCvvEntry
import com.calvotro.payment.domain.usecase.SecurePinEntry
import com.calvotro.payment.service.util.TransactionInfoBroadcaster
import javax.inject.Inject

/** Secure card, PIN and CVV entry steps of a card transaction. */
class SecureEntryHandler @Inject constructor(
    val secureCardEntry: SecureCardEntry,
    val securePinEntry: SecurePinEntry,
    val secureCvvEntry: SecureCvvEntry,
    val transactionInfoBroadcaster: TransactionInfoBroadcaster,
    val confirmSelection: ConfirmSelection,
    val processGlobalBin: ProcessGlobalBin
)
