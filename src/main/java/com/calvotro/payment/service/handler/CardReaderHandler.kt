package com.calvotro.payment.service.handler

import com.calvotro.payment.domain.usecase.ApplyCashBack
import com.calvotro.payment.domain.usecase.ApplyDcc
import com.calvotro.payment.domain.usecase.CalculateMac
import com.calvotro.payment.domain.usecase.Cancel
import com.calvotro.payment.domain.usecase.Complete
import com.calvotro.payment.domain.usecase.ConfigureReader
import com.calvotro.payment.domain.usecase.ConfirmSelection
import com.calvotro.payment.domain.usecase.Connect
import com.calvotro.payment.domain.usecase.Disconnect
import com.calvotro.payment.domain.usecase.Finish
import com.calvotro.payment.domain.usecase.GetEmployeeMerchant
import com.calvotro.payment.domain.usecase.GetPreDipSwipeData
import com.calvotro.payment.domain.usecase.ProcessGlobalBin
import com.calvotro.payment.domain.usecase.ReadCard
import com.calvotro.payment.domain.usecase.ReportSecureBoardError
import com.calvotro.payment.domain.usecase.SelectAccount
import com.calvotro.payment.domain.usecase.SelectApplication
import com.calvotro.payment.domain.usecase.SelectEMI
import com.calvotro.payment.domain.usecase.SelectLanguage
import com.calvotro.payment.domain.usecase.SilentCancel
import com.calvotro.payment.domain.usecase.WaitForCardRemoval
import com.calvotro.payment.service.util.TransactionInfoBroadcaster
import com.calvotro.sdk.gosdk.service.interactors.ApplySurcharge
import javax.inject.Inject

/** Reader-side steps of a card transaction (connect, read, select, complete, cancel) that the transaction service binder runs. */
class CardReaderHandler @Inject internal constructor(
    val configureReader: ConfigureReader,
    val connect: Connect,
    val disconnect: Disconnect,
    val readCard: ReadCard,
    val selectLanguage: SelectLanguage,
    val selectApplication: SelectApplication,
    val selectEMI: SelectEMI,
    val selectAccount: SelectAccount,
    val complete: Complete,
    val cancel: Cancel,
    val silentCancel: SilentCancel,
    val transactionInfoBroadcaster: TransactionInfoBroadcaster,
    val waitForCardRemoval: WaitForCardRemoval,
    val applyDcc: ApplyDcc,
    val applyCashBack: ApplyCashBack,
    val processGlobalBin: ProcessGlobalBin,
    val getPreDipSwipeData: GetPreDipSwipeData,
    val reportSecureBoardError: ReportSecureBoardError,
    val finish: Finish,
    val calculateMac: CalculateMac,
    internal val applySurcharge: ApplySurcharge,
    val getEmployeeMerchant: GetEmployeeMerchant,
    val confirmSelection: ConfirmSelection
)
