/*
 * Relays payment-service events to client listeners that live behind Android binders, so that each
 * bound client sees the events it subscribed to. Fifteen nullable fields each hold at most one
 * listener of a given interface. Each is filled by a setX method and nulled by the matching
 * clearX. Three maps hold listeners keyed by account id; registerX adds to them, and remove-style
 * getters take entries out. Each notifyX method calls, in a fixed order, the listeners it was
 * written to reach and skips unset slots, so a client must be stored before an event is raised or
 * it misses that event. Every listener's binder is linked to this object as its death recipient,
 * and binderDied sweeps all slots and maps for dead binders. With @Reusable, Dagger may reuse an
 * instance but does not promise there is only one.
 */
package com.calvotro.payment.converter2

import android.os.IBinder
import com.calvotro.common.log.CommonLog
import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.payment.model.CardSummary
import com.calvotro.payment.model.Language
import com.calvotro.sdk.v3.payment.client.handler.EMIHandler
import com.calvotro.sdk.v3.payment.client.handler.IApplyDccHandler
import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler
import com.calvotro.sdk.v3.payment.client.handler.IGenericAlertHandler
import com.calvotro.sdk.v3.payment.client.handler.IGlobalBinInfoHandler
import com.calvotro.sdk.v3.payment.client.handler.IProvideAmountHandler
import com.calvotro.sdk.v3.payment.client.handler.ISelectAccountHandler
import com.calvotro.sdk.v3.payment.client.handler.SelectApplicationHandler
import com.calvotro.sdk.v3.payment.client.handler.SelectCashBackHandler
import com.calvotro.sdk.v3.payment.client.handler.SelectLanguageHandler
import com.calvotro.sdk.v3.payment.client.listener.BalanceInquiryEventListener
import com.calvotro.sdk.v3.payment.client.listener.CancelListener
import com.calvotro.sdk.v3.payment.client.listener.CardEventListener
import com.calvotro.sdk.v3.payment.client.listener.CardStatusListener
import com.calvotro.sdk.v3.payment.client.listener.ChargeQrCodeEventListener
import com.calvotro.sdk.v3.payment.client.listener.CreditCardPaymentListener
import com.calvotro.sdk.v3.payment.client.listener.GiftCardPaymentListener
import com.calvotro.sdk.v3.payment.client.listener.IReadCardDataEventListener
import com.calvotro.sdk.v3.payment.client.listener.IRefundPaymentListener
import com.calvotro.sdk.v3.payment.client.listener.ISecureEntryBalanceInquiryListener
import com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener
import com.calvotro.sdk.v3.payment.client.listener.OrderOptionsCallback
import com.calvotro.sdk.v3.payment.client.listener.RefundSessionCallback
import com.calvotro.sdk.v3.payment.client.listener.TokenizeCardEventListener
import com.calvotro.sdk.v3.payment.client.listener.TokenizeSecureEntryListener
import com.calvotro.sdk.v3.payment.client.listener.VaultedCardListener
import com.calvotro.sdk.v3.payment.client.listener.VerifyCvmListener
import com.calvotro.sdk.v3.payment.client.listener.VoidPaymentListener
import com.calvotro.sdk.v3.payment.client.model.AccountType
import com.calvotro.sdk.v3.payment.client.model.AdjustmentResult
import com.calvotro.sdk.v3.payment.client.model.AmountType
import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo
import com.calvotro.sdk.v3.payment.client.model.BinInfo
import com.calvotro.sdk.v3.payment.client.model.CardData2
import com.calvotro.sdk.v3.payment.client.model.ChallengeType
import com.calvotro.sdk.v3.payment.client.model.CreditResult
import com.calvotro.sdk.v3.payment.client.model.CurrencyConversion
import com.calvotro.sdk.v3.payment.client.model.CvmType
import com.calvotro.sdk.v3.payment.client.model.EmiOption
import com.calvotro.sdk.v3.payment.client.model.EntryMode
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2
import com.calvotro.sdk.v3.payment.client.model.GiftCardPaymentResult
import com.calvotro.sdk.v3.payment.client.model.GlobalBinInfo
import com.calvotro.sdk.v3.payment.client.model.PaymentResult
import com.calvotro.sdk.v3.payment.client.model.PinRequest
import com.calvotro.sdk.v3.payment.client.model.SecureEntryResult
import com.calvotro.sdk.v3.payment.client.model.SecureEntryType
import com.calvotro.sdk.v3.payment.client.model.StatusUpdate
import com.calvotro.sdk.v3.payments.PaymentsEvent
import dagger.Reusable
import javax.inject.Inject

/**
 * This class uses Observer pattern to notify all bound clients with the data received by the server.
 */
@Reusable
class PaymentCallbackDispatcher @Inject constructor() : IBinder.DeathRecipient {
    /**
     * Each single slot keeps only the latest listener set for it. Setting it again overwrites the
     * value and leaves the earlier listener's death link in place.
     */
    private var statusCallback: VoidPaymentListener? = null
    private var cancelCallback: CancelListener? = null
    private var paymentCallback: CreditCardPaymentListener? = null
    private var cvmCallback: VerifyCvmListener? = null

    private var mainCallback: CardEventListener? = null
    private var displayCallback: IReadCardDataEventListener? = null
    private var guiCallback: BalanceInquiryEventListener? = null
    private var secondaryCallback: OrderOptionsCallback? = null
    private var readerCallback: ISecureEntryBalanceInquiryListener? = null
    private var transactionCallback: ISecureEntryCardDataListener? = null

    private var auxiliaryCallback: IRefundPaymentListener? = null
    private var auditCallback: TokenizeCardEventListener? = null
    private var logCallback: TokenizeSecureEntryListener? = null
    private var reportCallback: ChargeQrCodeEventListener? = null
    private var summaryCallback: GiftCardPaymentListener? = null
    /**
     * Keyed by account id. mutableMapOf keeps insertion order, so the forEach loops below call
     * listeners in registration order. A repeated id replaces its listener without changing its
     * position.
     */
    private val entryCallbacks = mutableMapOf<String, CardStatusListener>()
    private val secureEntryCallbacks = mutableMapOf<String, RefundSessionCallback>()
    private val sessionCallbacks = mutableMapOf<String, VaultedCardListener>()

    /**
     * Only the cancel slot is reached; if no CancelListener is set, nothing happens.
     */
    fun notifyCancelComplete() {
        cancelCallback?.onCancelComplete()
    }

    /**
     * The same result goes to two interfaces: as a credit completion on the main slot and as a
     * plain result on the secondary slot.
     */
    fun notifyCreditComplete(result: CreditResult) {
        mainCallback?.onCreditComplete(result)
        secondaryCallback?.onResult(result)
    }

    fun notifyAdjustmentResult(result: AdjustmentResult) {
        auxiliaryCallback?.onRefundResult(result)
        secondaryCallback?.onDisplay(result)
    }

    /**
     * Five slots learn of a finished payment, in this order: payment, main, secondary, report,
     * summary. The calls run on the caller's thread, and if one throws, the remaining calls in
     * this method are skipped.
     */
    fun notifyPaymentComplete(result: PaymentResult) {
        paymentCallback?.onPaymentComplete(result)
        mainCallback?.onPaymentComplete(result)
        secondaryCallback?.onPrompt(result)
        reportCallback?.onQrCodeReceived(result)
        summaryCallback?.onBalanceChanged(result)
    }

    fun notifyCvmRequired(type: CvmType) {
        cvmCallback?.onVerifyCvmRequired(type)
    }

    /**
     * Unlike notifyError, this hands the ErrorInfo2 straight to the report slot without conversion
     * and reaches no other listener.
     */
    fun notifyReportError(error: ErrorInfo2) {
        reportCallback?.onErrorInfo(error)
    }

    fun notifyPaymentsEvent(event: PaymentsEvent) {
        auditCallback?.onCardEvent(event)
        logCallback?.onPaymentResult(event)
    }

    /**
     * Six slots receive the error. The report slot's onErrorInfo is fed the result of
     * PaymentConverter2.toErrorResult rather than the raw ErrorInfo.
     */
    fun notifyError(error: ErrorInfo) {
        mainCallback?.onError(error)
        displayCallback?.onError(error)
        guiCallback?.onError(error)
        auxiliaryCallback?.onErrorInfo(error)
        auditCallback?.onTokenizedCard(error)
        reportCallback?.onErrorInfo(PaymentConverter2.toErrorResult(error))
    }

    fun notifyStatusUpdate(update: StatusUpdate) {
        statusCallback?.onVoidPayment(update)
    }

    /**
     * The same CardData2 goes to the display slot and to the transaction slot's a(...).
     */
    fun notifyCardReadCompleted(data: CardData2) {
        displayCallback?.onCardReadCompleted(data)
        transactionCallback?.a(data)
    }

    fun notifyCardData(data: CardData2) {
        guiCallback?.onBalance(data)
        readerCallback?.a(data)
    }

    /**
     * Fatal errors go to four single slots first and then to every registered secure-entry
     * listener.
     */
    fun notifyFatalError(error: ErrorInfo2) {
        secondaryCallback?.onStatus(error)
        readerCallback?.a(error)
        transactionCallback?.a(error)
        logCallback?.onSecureEntryStatus(error)
        secureEntryCallbacks.values.forEach {
            it.onStatus(error)
        }
    }

    /**
     * Only the secure-entry map is reached; with no registrations the loop does nothing.
     */
    fun notifySecureEntryEnded() {
        secureEntryCallbacks.values.forEach {
            it.onEnd()
        }
    }

    fun notifySecureEntryStarted() {
        secureEntryCallbacks.values.forEach {
            it.onStart()
        }
    }

    /**
     * A PIN request reaches nine slots, each through its own method name. These are every single
     * slot except status, cancel, payment, cvm, report and summary.
     */
    fun notifyPinRequired(request: PinRequest) {
        mainCallback?.onPinRequired(request)
        displayCallback?.onPinRequired(request)
        guiCallback?.onAccount(request)
        secondaryCallback?.onUpdate(request)
        transactionCallback?.a(request)
        readerCallback?.a(request)
        auxiliaryCallback?.onRefundFailure(request)
        auditCallback?.onTokenizeResult(request)
        logCallback?.onTokenized(request)
    }

    /**
     * conversion may be null and is forwarded as it is. Only the main slot receives the
     * IApplyDccHandler, so if that slot is unset no listener is given the handler.
     */
    fun notifyCurrencyConversion(conversion: CurrencyConversion?, handler: IApplyDccHandler) {
        mainCallback?.onSelectCurrencyConversion(conversion, handler)
    }

    fun notifyCashBackSelection(handler: SelectCashBackHandler) {
        mainCallback?.onSelectCashBack(handler)
    }

    /**
     * The same array and the same handler instance go to five slots, so any of them may act on the
     * handler.
     */
    fun notifyAccountSelection(types: Array<AccountType>, handler: ISelectAccountHandler) {
        mainCallback?.onSelectAccount(types, handler)
        displayCallback?.onSelectAccount(types, handler)
        guiCallback?.onAccountTypes(types, handler)
        auxiliaryCallback?.onAccountTypesSelected(types, handler)
        auditCallback?.onAccountTypesAvailable(types, handler)
    }

    fun notifyEmiSelection(options: EmiOption, handler: EMIHandler) {
        mainCallback?.onSelectEMI(options, handler)
    }

    /**
     * Same fan-out as notifyAccountSelection: the same five slots in the same order, each through
     * its own method name.
     */
    fun notifyApplicationSelection(
        applications: Array<ApplicationInfo>,
        handler: SelectApplicationHandler
    ) {
        mainCallback?.onSelectApplication(applications, handler)
        displayCallback?.onSelectApplication(applications, handler)
        guiCallback?.onCards(applications, handler)
        auxiliaryCallback?.onCardDataRead(applications, handler)
        auditCallback?.onCardData(applications, handler)
    }

    /**
     * Seven slots see the challenge. Compared with notifyAuthChallengeUpdate, this one includes
     * the auxiliary slot and leaves out the transaction slot.
     */
    fun notifyAuthChallenge(type: ChallengeType, handler: IAuthChallengeHandler) {
        mainCallback?.onAuthChallenge(type, handler)
        secondaryCallback?.onChallenge(type, handler)
        paymentCallback?.onAuthChallenge(type, handler)
        auditCallback?.onChallenge(type, handler)
        logCallback?.onChallenge(type, handler)
        guiCallback?.onChallenge(type, handler)
        auxiliaryCallback?.onChallengeRequired(type, handler)
    }

    /**
     * Differs from notifyAuthChallenge only by reaching the transaction slot's a(...) and skipping
     * the auxiliary slot. The other six slots get identical calls, so through those methods they
     * cannot tell the two events apart.
     */
    fun notifyAuthChallengeUpdate(type: ChallengeType, handler: IAuthChallengeHandler) {
        mainCallback?.onAuthChallenge(type, handler)
        secondaryCallback?.onChallenge(type, handler)
        transactionCallback?.a(type, handler)
        paymentCallback?.onAuthChallenge(type, handler)
        auditCallback?.onChallenge(type, handler)
        logCallback?.onChallenge(type, handler)
        guiCallback?.onChallenge(type, handler)
    }

    /**
     * handler may be null and is passed unchanged to the main slot only.
     */
    fun notifyGenericAlert(error: ErrorInfo, handler: IGenericAlertHandler?) {
        mainCallback?.onGenericAlert(error, handler)
    }

    /**
     * The main slot is told to restart, and the gui slot receives this as onComplete.
     */
    fun notifyRestartTransaction() {
        mainCallback?.onRestartTransaction()
        guiCallback?.onComplete()
    }

    /**
     * Secure-entry map listeners are told first, then four single slots. text and flag pass
     * through unchanged.
     */
    fun notifyPromptStatus(text: String, flag: Boolean) {
        secureEntryCallbacks.values.forEach {
            it.onFlag(text, flag)
        }
        secondaryCallback?.onFlag(text, flag)
        readerCallback?.a(text, flag)
        transactionCallback?.a(text, flag)
        logCallback?.onTokenizeError(text, flag)
    }

    fun notifySecureEntryCompleted(type: SecureEntryType, result: SecureEntryResult) {
        // type.name and result.name are logged before any listener runs, so the log entry exists
        // even if a listener throws. Map listeners are then called before the single slots.
        CommonLog.info(
            this, "Secure Entry completed for secure Entry type %s with result %s",
            type.name, result.name
        )
        secureEntryCallbacks.values.forEach {
            it.onEntryResult(type, result)
        }
        secondaryCallback?.onEntryResult(type, result)
        readerCallback?.a(type, result)
        transactionCallback?.a(type, result)
        logCallback?.onSecureEntryComplete(type, result)
    }

    fun notifyAmountRequest(type: AmountType, handler: IProvideAmountHandler) {
        mainCallback?.onProvideAmount(type, handler)
    }

    /**
     * The gift-card result reaches the payment slot as an error and the summary slot as a payment
     * result.
     */
    fun notifyServiceError(error: GiftCardPaymentResult) {
        paymentCallback?.onError(error)
        summaryCallback?.onPaymentResult(error)
    }

    fun notifyCardRemoved() {
        mainCallback?.onCardRemoved()
    }

    fun notifyBinInfo(info: BinInfo) {
        mainCallback?.onBinInfo(info)
        secondaryCallback?.onAccount(info)
    }

    /**
     * The same GlobalBinInfo and handler go to four slots, the transaction and reader slots
     * through a(...).
     */
    fun notifyGlobalBinInfo(info: GlobalBinInfo, handler: IGlobalBinInfoHandler) {
        mainCallback?.onGlobalBinInfo(info, handler)
        secondaryCallback?.onCompletion(info, handler)
        transactionCallback?.a(info, handler)
        readerCallback?.a(info, handler)
    }

    fun notifyAdjustment(summary: CardSummary) {
        // card type name, followed by the card label when it differs
        val combinedLabel = "${summary.cardType.name}" +
                if (summary.cardType.name != summary.cardLabel) "|${summary.cardLabel}" else ""
        // For a cardType.name of "VISA" and a cardLabel of "Visa Debit", combinedLabel is
        // "VISA|Visa Debit"; with a cardLabel of "VISA" it is just "VISA". The label and last4 go
        // to the main, gui and secondary slots.
        mainCallback?.onAuthorizing(combinedLabel, summary.last4)
        guiCallback?.onMessage(combinedLabel, summary.last4)
        secondaryCallback?.onMessage(combinedLabel, summary.last4)
    }

    /**
     * Entry listeners keyed by account receive onEntryModeChanged first, then five single slots
     * are told the card should be removed.
     */
    fun notifyRemoveCard(mode: EntryMode) {
        entryCallbacks.values.forEach {
            it.onEntryModeChanged(mode)
        }
        mainCallback?.onRemoveCard(mode)
        displayCallback?.onRemoveCard(mode)
        guiCallback?.onEntryModeRemoved(mode)
        auxiliaryCallback?.onEntryModeCleared(mode)
        auditCallback?.onEntryModeChanged(mode)
    }

    /**
     * The language string reaches four slots unchanged; the audit and auxiliary slots receive it
     * through onMessage.
     */
    fun notifyCardLanguageSelected(language: String) {
        mainCallback?.onCardLanguageSelected(language)
        displayCallback?.onCardLanguageSelected(language)
        auditCallback?.onMessage(language)
        auxiliaryCallback?.onMessage(language)
    }

    fun notifySelectLanguage(languages: List<Language>, handler: SelectLanguageHandler) {
        // Each Language becomes its code, in list order. An empty list yields an empty array,
        // which is still sent to all four slots.
        val codes: Array<String> = languages.map { it.code }.toTypedArray()
        mainCallback?.onSelectLanguage(codes, handler)
        displayCallback?.onSelectLanguage(codes, handler)
        auditCallback?.onOptionsAvailable(codes, handler)
        auxiliaryCallback?.onOptionsAvailable(codes, handler)
    }

    /**
     * Same order as notifyRemoveCard, but entry listeners get onEntryMode, and the other slots get
     * their detection methods.
     */
    fun notifyCardDetected(mode: EntryMode) {
        entryCallbacks.values.forEach {
            it.onEntryMode(mode)
        }
        mainCallback?.onCardDetected(mode)
        displayCallback?.onCardDetected(mode)
        guiCallback?.onEntryMode(mode)
        auxiliaryCallback?.onEntryModeSelected(mode)
        auditCallback?.onEntryModeSelected(mode)
    }

    /**
     * Only session listeners are told; this event carries no payload.
     */
    fun notifyIdle() {
        sessionCallbacks.values.forEach {
            it.onVaultedCard()
        }
    }

    //Callback registration
    fun registerEntryCallback(accountId: String, callback: CardStatusListener) {
        // linkToDeath makes binderDied run when this client's process dies. If the binder is
        // already dead it throws RemoteException, and the map is then left unchanged.
        callback.asBinder().linkToDeath(this, 0)

        // A repeated accountId replaces the earlier listener in the map, while the earlier binder
        // stays linked to this recipient.
        entryCallbacks[accountId] = callback
    }

    fun registerSessionCallback(accountId: String, callback: VaultedCardListener) {
        // Same steps as registerEntryCallback, applied to the session map.
        callback.asBinder().linkToDeath(this, 0)

        sessionCallbacks[accountId] = callback
    }

    fun registerSecureEntryCallback(accountId: String, callback: RefundSessionCallback) {
        // Same steps as registerEntryCallback, applied to the secure-entry map.
        callback.asBinder().linkToDeath(this, 0)

        secureEntryCallbacks[accountId] = callback
    }

    /**
     * Entry listeners get the list first, then five slots receive the same list object.
     */
    fun notifyPromptForCard(list: List<EntryMode>) {
        entryCallbacks.values.forEach {
            it.onEntryModes(list)
        }
        mainCallback?.onPromptForCard(list)
        displayCallback?.onPromptForCard(list)
        guiCallback?.onEntryModes(list)
        auxiliaryCallback?.onEntryModesAvailable(list)
        auditCallback?.onEntryModesAvailable(list)
    }

    /**
     * Returns null when no status slot is set and Unit when the call was made, so the caller can
     * tell whether anyone was notified.
     */
    fun notifyStatusChanged(error: ErrorInfo2): Unit? =
        statusCallback?.onVoidError(error)

    /**
     * This removes the entry rather than just reading it. A second call for the same id returns
     * null, and the listener no longer receives secure-entry events.
     */
    fun getSecureEntryCallback(accountId: String): RefundSessionCallback? =
        secureEntryCallbacks.remove(accountId)

    /**
     * Removes and returns the session listener for accountId; it gets no further onVaultedCard
     * calls.
     */
    fun getSessionCallback(accountId: String): VaultedCardListener? =
        sessionCallbacks.remove(accountId)

    /**
     * Returns the removed listener, or null if the id was never registered or was already removed
     * or swept by binderDied.
     */
    fun unregisterCallback(accountId: String): CardStatusListener? {
        return entryCallbacks.remove(accountId)
    }

    /**
     * Like notifyStatusChanged, this yields null when no cancel slot is set.
     */
    fun notifyCancelError(error: ErrorInfo2): Unit? =
        cancelCallback?.onError(error)

    /**
     * Stores the client notified when a cancel completes.
     */
    fun setCancelCallback(callback: CancelListener) {
        // Linking happens before the assignment, so if the client is already dead, linkToDeath
        // throws and the previous cancel listener stays in place.
        callback.asBinder().linkToDeath(this, 0)

        cancelCallback = callback
    }

    fun setStatusCallback(callback: VoidPaymentListener) {
        callback.asBinder().linkToDeath(this, 0)

        statusCallback = callback
    }

    /**
     * Same link-then-store pattern as every other setter; a second call replaces the stored
     * listener.
     */
    fun setPaymentCallback(callback: CreditCardPaymentListener) {
        callback.asBinder().linkToDeath(this, 0)

        paymentCallback = callback
    }

    fun setSecondaryCallback(callback: OrderOptionsCallback) {
        callback.asBinder().linkToDeath(this, 0)

        secondaryCallback = callback
    }

    fun setReaderCallback(callback: ISecureEntryBalanceInquiryListener) {
        callback.asBinder().linkToDeath(this, 0)

        readerCallback = callback
    }

    fun setTransactionCallback(callback: ISecureEntryCardDataListener) {
        callback.asBinder().linkToDeath(this, 0)

        transactionCallback = callback
    }

    /**
     * The main slot is reached by more notify methods than any other slot. Replacing it leaves the
     * old binder's death link in place, and that binder's death then only triggers a sweep.
     */
    fun setMainCallback(callback: CardEventListener) {
        callback.asBinder().linkToDeath(this, 0)

        mainCallback = callback
    }

    fun setDisplayCallback(callback: IReadCardDataEventListener) {
        callback.asBinder().linkToDeath(this, 0)

        displayCallback = callback
    }

    fun setGuiCallback(callback: BalanceInquiryEventListener) {
        callback.asBinder().linkToDeath(this, 0)

        guiCallback = callback
    }

    fun setAuxiliaryCallback(callback: IRefundPaymentListener) {
        callback.asBinder().linkToDeath(this, 0)

        auxiliaryCallback = callback
    }

    fun setCvmCallback(callback: VerifyCvmListener) {
        callback.asBinder().linkToDeath(this, 0)

        cvmCallback = callback
    }

    fun setAuditCallback(callback: TokenizeCardEventListener) {
        callback.asBinder().linkToDeath(this, 0)

        auditCallback = callback
    }

    fun setLogCallback(callback: TokenizeSecureEntryListener) {
        callback.asBinder().linkToDeath(this, 0)

        logCallback = callback
    }

    fun setReportCallback(callback: ChargeQrCodeEventListener) {
        callback.asBinder().linkToDeath(this, 0)

        reportCallback = callback
    }

    fun setSummaryCallback(callback: GiftCardPaymentListener) {
        callback.asBinder().linkToDeath(this, 0)

        summaryCallback = callback
    }

    /**
     * Clearing only nulls the slot. The binder stays linked, so its later death still triggers
     * binderDied, which then finds nothing to remove here.
     */
    fun clearMainCallback() {
        mainCallback = null
    }

    fun clearDisplayCallback() {
        displayCallback = null
    }

    fun clearGuiCallback() {
        guiCallback = null
    }

    fun clearSecondaryCallback() {
        secondaryCallback = null
    }

    fun clearReaderCallback() {
        readerCallback = null
    }

    fun clearCancelCallback() {
        cancelCallback =
            null
    }

    fun clearStatusCallback() {
        statusCallback = null
    }

    fun clearPaymentCallback() {
        paymentCallback = null
    }

    fun clearCvmCallback() {
        cvmCallback = null
    }

    fun clearAuxiliaryCallback() {
        auxiliaryCallback = null
    }

    fun clearAuditCallback() {
        auditCallback = null
    }

    fun clearLogCallback() {
        logCallback = null
    }

    fun clearReportCallback() {
        reportCallback = null
    }

    /**
     * The single slots and the entry, secure-entry and session maps are emptied here.
     */
    fun clearAllCallbacks() {
        // Death links made by the set and register methods remain, so a client that dies after
        // this point only triggers a sweep over empty slots.
        statusCallback = null
        mainCallback = null
        displayCallback = null
        guiCallback = null
        secondaryCallback = null
        reportCallback = null
        logCallback = null
        auditCallback = null
        cvmCallback = null
        auxiliaryCallback = null
        paymentCallback = null
        cancelCallback = null
        readerCallback = null
        transactionCallback = null
        summaryCallback = null
        entryCallbacks.clear()
        secureEntryCallbacks.clear()
        sessionCallbacks.clear()
    }

    fun clearTransactionCallback() {
        transactionCallback = null
    }

    fun clearSummaryCallback() {
        summaryCallback = null
    }

    /**
     * One recipient serves every link, and binderDied takes no argument, so it cannot know which
     * client died. It checks each stored binder's isBinderAlive instead.
     */
    override fun binderDied() {
        // cleanup anything that may have disconnected
        entryCallbacks.entries.iterator().let {
            while (it.hasNext()) {
                if (!it.next().value.asBinder().isBinderAlive) it.remove()
            }
        }
        secureEntryCallbacks.entries.iterator().let {
            while (it.hasNext()) {
                if (!it.next().value.asBinder().isBinderAlive) it.remove()
            }
        }
        sessionCallbacks.entries.iterator().let {
            while (it.hasNext()) {
                if (!it.next().value.asBinder().isBinderAlive) it.remove()
            }
        }
        // Each single slot is nulled only if its own binder is dead, so live clients keep their
        // slots. The order of these checks does not change the result.
        readerCallback?.let {
            if (!it.asBinder().isBinderAlive) {
                readerCallback = null
            }
        }
        summaryCallback?.let {
            if (!it.asBinder().isBinderAlive) {
                summaryCallback = null
            }
        }
        mainCallback?.let {
            if (!it.asBinder().isBinderAlive) {
                mainCallback = null
            }
        }
        displayCallback?.let {
            if (!it.asBinder().isBinderAlive) {
                displayCallback = null
            }
        }
        guiCallback?.let {
            if (!it.asBinder().isBinderAlive) {
                guiCallback = null
            }
        }
        secondaryCallback?.let {
            if (!it.asBinder().isBinderAlive) {
                secondaryCallback = null
            }
        }
        transactionCallback?.let {
            if (!it.asBinder().isBinderAlive) {
                transactionCallback = null
            }
        }
        statusCallback?.let {
            if (!it.asBinder().isBinderAlive) {
                statusCallback = null
            }
        }
        cancelCallback?.let {
            if (!it.asBinder().isBinderAlive) {
                cancelCallback =
                    null
            }
        }
        paymentCallback?.let {
            if (!it.asBinder().isBinderAlive) {
                paymentCallback = null
            }
        }
        cvmCallback?.let {
            if (!it.asBinder().isBinderAlive) {
                cvmCallback = null
            }
        }
        auxiliaryCallback?.let {
            if (!it.asBinder().isBinderAlive) {
                auxiliaryCallback = null
            }
        }
        auditCallback?.let {
            if (!it.asBinder().isBinderAlive) {
                auditCallback = null
            }
        }
        logCallback?.let {
            if (!it.asBinder().isBinderAlive) {
                logCallback = null
            }
        }
        reportCallback?.let {
            if (!it.asBinder().isBinderAlive) {
                reportCallback = null
            }
        }
    }
}
