/*
 * Drives a card reader through the GoSdk library behind the ICardPayment interface, as a
 * process-wide singleton. init must run first: it creates the SDK, starts a coroutine that keeps
 * collecting reader status into shared fields, and starts a scan that connects to each reader it
 * finds. Payment, tip adjust, void, refund and batch closeout each first check that the SDK exists
 * and that the last stored status is Ready. Each then launches a coroutine on the main-thread
 * scope, collects the SDK's state flow, and turns each final state into a CardResultBean for the
 * caller's callback. Only the payment job is kept, so cancelProcess can stop it and hide the
 * resulting timeout error.
 */
package com.telletro.frontpad.util.payment1

import android.content.Context
import com.calvotro.sdk.gosdk.GoSdk
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.model.CloverTransactionError
import com.calvotro.sdk.gosdk.model.PayRequest
import com.calvotro.sdk.gosdk.model.ReversalRequest
import com.calvotro.sdk.gosdk.model.TipAdjustRequest
import com.calvotro.sdk.gosdk.model.TransactionErrorCode
import com.calvotro.sdk.gosdk.models.ChargeCardReaderState
import com.calvotro.sdk.gosdk.models.CloseoutState
import com.calvotro.sdk.gosdk.models.ReversalPaymentState
import com.calvotro.sdk.gosdk.models.TipAdjustState
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import com.evrivex.clientlib.util.GsonUtil
import com.evrivex.clientlib.util.MathUtils
import com.telletro.frontpad.data.entity.CardOperationTypeEnum
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.util.log.LocalLog
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

object PayCloverUtils : ICardPayment {
    private const val TAG = "PayCloverUtils"
    /**
     * Set only inside the first coroutine launched by init; every operation treats null as "not
     * initialised" and answers with an immediate error callback.
     */
    private var goSdk: GoSdk? = null
    /**
     * SupervisorJob means one failed operation coroutine does not cancel its siblings, such as the
     * long-running status observer started by init. Dispatchers.Main means callbacks fire on the
     * main thread.
     */
    private val scope by lazy {
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }
    /**
     * Shared handler that only logs. Only the scan coroutine in init and no other launch uses it,
     * because the others install their own handlers that also notify their callback.
     */
    private val exceptionHandler: CoroutineExceptionHandler by lazy {
        CoroutineExceptionHandler { context, exception ->
            LocalLog.e(TAG, "CoroutineExceptionHandler: $context; $exception")
        }
    }
    /**
     * Updated only when a Ready status arrives and never cleared, so after a Disconnected status
     * it still holds the last ready reader's info.
     */
    private var reader: ReaderInfo? = null
    /**
     * Holds only the last of the four statuses accepted in init; every operation's gate and
     * checkIsConnect read it.
     */
    private var cardReaderStatus: CardReaderStatus? = null
    /**
     * Set by cancelProcess and reset at the start of each toPay, so a timeout error after a user
     * cancel is not reported as a failure.
     */
    private val isCancel = AtomicBoolean()
    /**
     * Only the payment coroutine is stored here; adjust, void, refund and batch jobs are not
     * tracked and cannot be cancelled.
     */
    private var payJob: Job? = null
    val cardDeviceSn: String
        get() = reader?.serialNo ?: ""

    override fun getTransMapData() {
    }

    override fun saveTransMapData() {
    }

    /**
     * callBack may fire many times: once per accepted status change with the status and its class
     * name, or once with a null status and a message on failure.
     */
    override fun init(context: Context, ip: String?, callBack: ((CardReaderStatus?, String?) -> Unit)?) {
        scope.launch(
            CoroutineExceptionHandler { coroutineContext, throwable ->
                LocalLog.e(TAG, "init exception: $throwable")
                // Reached only for throwables that escape the try below, since Error and Exception
                // are both caught inside it.
                callBack?.invoke(null, throwable.message)
            }) {
            try {
                goSdk = GoSDKCreatorKotlin.get(context)
                // collectLatest suspends for as long as the status flow stays active, so this
                // coroutine normally never reaches the end of its try block.
                goSdk?.observeCardReaderStatus()?.collectLatest {
                    LocalLog.d(TAG, "observeCardReaderStatus: $it")
                    // Any other status type is logged but neither stored nor passed to callBack,
                    // so cardReaderStatus keeps its previous value.
                    if (it is CardReaderStatus.Connecting || it is CardReaderStatus.Connected
                        || it is CardReaderStatus.Ready || it is CardReaderStatus.Disconnected
                    ) {
                        cardReaderStatus = it
                        if (it is CardReaderStatus.Ready) {
                            reader = it.readerInfo
                        }
                        callBack?.invoke(it, cardReaderStatus?.javaClass?.simpleName)
                    }
                }
            } catch (e: Error) {
                LocalLog.e(TAG, "init error01: $e")
                callBack?.invoke(null, e.message)
            } catch (e: Exception) {
                LocalLog.e(TAG, "init exception01: $e")
                callBack?.invoke(null, e.message)
            }
        }
        // Runs alongside the status observer and reads goSdk only when it starts. If goSdk is
        // still null at that moment, the safe calls skip the scan entirely and nothing retries it.
        scope.launch(exceptionHandler) {
            try {
                goSdk?.scanForReaders()?.collectLatest {
                    LocalLog.d(TAG, "scanForReaders: $it")
                    // Each reader the scan emits is passed to connect. The resulting Connecting,
                    // Connected and Ready statuses come back through the observer started above.
                    goSdk?.connect(it)
                }
            } catch (e: Error) {
                LocalLog.e(TAG, "scan error: $e")
            } catch (e: Exception) {
                LocalLog.e(TAG, "scan exception: $e")
            }

        }
    }

    /**
     *  @param baseAmount [Long] 金额不加小费
     *  @param tipAmount [Long] 小费为0代表无小费
     */
    override fun toPay(
        orderId: String?,
        baseAmount: Long,
        tipAmount: Long,
        payInfoLogDataExt: PayInfoLogDataExt?,
        callBack: (Boolean, String?, String?, CardResultBean?) -> Unit
    ) {
        // Cleared before the gate checks, so a cancel aimed at an earlier payment cannot suppress
        // this payment's errors.
        isCancel.set(false)
        if (goSdk == null) {
            callBack(false, "ERROR", "goSdk is null", null)
            return
        }
        // Only Ready passes. Connected, Connecting, Disconnected or null, before any status
        // arrives, all end in an error whose message names the status class, or "null".
        if (cardReaderStatus !is CardReaderStatus.Ready) {
            callBack(false, "ERROR", "CardReaderStatus: ${cardReaderStatus?.javaClass?.simpleName}", null)
            return
        }
        // The job is stored so cancelProcess can cancel it. Cancelling stops the collection, so
        // after that no further states for this payment reach callBack.
        payJob = scope.launch(
            CoroutineExceptionHandler { coroutineContext, throwable ->
                LocalLog.e(TAG, "pay exception: $throwable")
                callBack(false, "ERROR", throwable.message, null)
            }) {
            // A tip of 0 or less sends no tip. For example, base 1000 and tip 150 gives isTip true
            // with tipAmount 150, while base 1000 and tip 0 leaves tipAmount unset.
            val isTip = tipAmount > 0
            val request = PayRequest(baseAmount, true, isTip)
            if (isTip) {
                request.tipAmount = tipAmount
            }
            LocalLog.d(TAG, "toPay: $request")
            goSdk?.chargeCardReader(request)?.collectLatest {
                LocalLog.d(TAG, "toPay:chargeCardReaderRes: $it")
                // A fresh bean is built for each emitted state, so fields filled for one state
                // never leak into the next callback.
                val cardResultBean = CardResultBean(
                    CardOperationTypeEnum.PAYMENT,
                    2,
                    cardDeviceSN = reader?.serialNo
                )
                when (it) {
                    is ChargeCardReaderState.OnPaymentError -> {
                        val error = it.error
                        // A timeout reported after cancelProcess ends the handling of that state
                        // with no callback. Any other error, or a timeout without a cancel, is
                        // reported.
                        if (isCancel.get() && error is CloverTransactionError && error.code == TransactionErrorCode.TIMEOUT) {
                            return@collectLatest
                        }
                        cardResultBean.originReceiveData = GsonUtil.jsonToString(error)
                        callBack(false, "ERROR", error.message, cardResultBean)
                    }

                    is ChargeCardReaderState.OnPaymentComplete -> {
                        val payment = it.response?.payment
                        cardResultBean.transId = payment?.id
                        cardResultBean.authCode = payment?.cardTransaction?.authCode
                        cardResultBean.cardType = payment?.cardTransaction?.cardType?.name
                        cardResultBean.cardLastNum = payment?.cardTransaction?.last4
                        cardResultBean.cardFirstNum = payment?.cardTransaction?.first6
                        cardResultBean.cardMethod = payment?.cardTransaction?.entryType?.name
                        cardResultBean.aId = payment?.cardTransaction?.extra?.get("applicationIdentifier")
                        // Amounts arrive in minor units and are divided by 100 through BigDecimal.
                        // For example, an amount of 1250 becomes 12.5 in value, and a missing
                        // amount becomes 0.
                        cardResultBean.baseAmount = MathUtils.div(
                            (payment?.amount ?: 0).toString().toBigDecimal(), "100".toBigDecimal()
                        ).toString()
                        cardResultBean.tipAmount = MathUtils.div(
                            (payment?.tipAmount ?: 0).toString().toBigDecimal(), "100".toBigDecimal()
                        ).toString()
                        cardResultBean.originReceiveData = GsonUtil.jsonToString(it.response)
                        callBack(true, "000000", "success", cardResultBean)
                    }

                    is ChargeCardReaderState.OnReaderPaymentProgress -> {
                        cardResultBean.originReceiveData = GsonUtil.jsonToString(it.event)
                        // A progress event is not a final result, yet success is false. Callers
                        // must tell it apart from a failure by the "PAYMENT_PROGRESS" code, and
                        // may see many such calls before the final one.
                        callBack(false, "PAYMENT_PROGRESS", it.event.name, cardResultBean)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     *  @param tipAmount [Long] 调整小费的金额
     *  @param origTransId [String] 为交易支付的 transId
     */
    override fun toAdjust(
        tipAmount: Long, origTransId: String, callBack: (Boolean, String?, String?, CardResultBean?) -> Unit
    ) {
        if (goSdk == null) {
            callBack(false, "ERROR", "goSdk is null", null)
            return
        }
        if (cardReaderStatus !is CardReaderStatus.Ready) {
            callBack(false, "ERROR", "CardReaderStatus: ${cardReaderStatus?.javaClass?.simpleName}", null)
            return
        }
        // A tip of 0 passes this check, so a tip adjust to zero is allowed; only negative values
        // are rejected.
        if (tipAmount < 0) {
            callBack(false, "ERROR", "tipAmount less than 0", null)
            return
        }
        if (origTransId.isEmpty()) {
            callBack(false, "ERROR", "origTransId is null", null)
            return
        }
        scope.launch(
            CoroutineExceptionHandler { coroutineContext, throwable ->
                LocalLog.e(TAG, "adjust tip exception: $throwable")
                callBack(false, "ERROR", throwable.message, null)
            }) {
            val request = TipAdjustRequest(tipAmount, origTransId)
            LocalLog.d(TAG, "toAdjust: $request")
            goSdk?.tipAdjust(request)?.collectLatest {
                LocalLog.d(TAG, "toAdjust:tipAdjustRes: $it")
                val cardResultBean = CardResultBean(
                    CardOperationTypeEnum.ADJUST_TIP,
                    2,
                    cardDeviceSN = reader?.serialNo
                )
                when (it) {
                    is TipAdjustState.OnComplete -> {
                        // Only the payment id and the new tip are copied, with the tip scaled by
                        // 100 as in toPay. Amount and card fields stay unset for tip adjusts.
                        cardResultBean.transId = it.response.paymentId
                        cardResultBean.tipAmount = MathUtils.div(
                            (it.response?.tipAmount ?: 0).toString().toBigDecimal(), "100".toBigDecimal()
                        ).toString()
                        cardResultBean.originReceiveData = GsonUtil.jsonToString(it.response)
                        callBack(true, "000000", "success", cardResultBean)
                    }

                    is TipAdjustState.OnError -> {
                        cardResultBean.originReceiveData = GsonUtil.jsonToString(it.error)
                        callBack(false, "ERROR", it.error.message, cardResultBean)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     *  @param origTransId [String] 为交易支付的 transId
     *  @param origAuthCode [String] 为交易支付的 authCode
     */
    override fun toVoid(
        context: Context,
        origTransId: String,
        origAuthCode: String?,
        callBack: (Boolean, String?, String?, CardResultBean?) -> Unit
    ) {
        // A null amount makes toVoidOrRefund send a reversal with no amount and label the result
        // VOID. The context parameter is not used.
        toVoidOrRefund(null, origTransId, origAuthCode, callBack)
    }

    /**
     * @param origTransId [String] 为交易支付的 transId
     */
    override fun toRefund(
        paymentRecordId: String?, origTransId: String?, amount: Long, tipAmount: Long,
        callBack: (Boolean, String?, String?, CardResultBean?) -> Unit
    ) {
        // Only amount reaches the reversal; paymentRecordId and tipAmount are ignored. An amount
        // of 0 or less sends no amount and is labelled VOID, not REFUND.
        toVoidOrRefund(amount, origTransId, null, callBack)
    }

    /**
     * @param amount [Long] 传null为void
     * @param origTransId [String] 为交易支付的 transId
     * @param origAuthCode [String] 为void 的 authCode
     */
    private fun toVoidOrRefund(
        amount: Long?, origTransId: String?, origAuthCode: String?,
        callBack: (Boolean, String?, String?, CardResultBean?) -> Unit
    ) {
        if (goSdk == null) {
            callBack(false, "ERROR", "goSdk is null", null)
            return
        }
        if (cardReaderStatus !is CardReaderStatus.Ready) {
            callBack(false, "ERROR", "CardReaderStatus: ${cardReaderStatus?.javaClass?.simpleName}", null)
            return
        }
        if (origTransId.isNullOrEmpty()) {
            callBack(false, "ERROR", "paymentId is null", null)
            return
        }
        scope.launch(
            CoroutineExceptionHandler { coroutineContext, throwable ->
                LocalLog.e(TAG, "void or refund exception: $throwable")
                callBack(false, "ERROR", throwable.message, null)
            }) {
            val request = ReversalRequest(origTransId)
            // This one flag decides both the request amount and the operation type. For example,
            // amount 500 gives a REFUND of 500, while null, 0 or -5 gives a VOID with no amount.
            val isHasAmount = amount != null && amount > 0
            if (isHasAmount) {
                request.amount = amount
            }
            LocalLog.d(TAG, "toVoidOrRefund: $request")
            goSdk?.requestReversal(request)?.collectLatest {
                LocalLog.d(TAG, "toVoidOrRefund:requestReversalRes: $it")
                val cardResultBean = CardResultBean(
                    if (isHasAmount) CardOperationTypeEnum.REFUND else CardOperationTypeEnum.VOID,
                    2,
                    cardDeviceSN = reader?.serialNo
                )
                when (it) {
                    is ReversalPaymentState.OnReversalPaymentComplete -> {
                        // The refund id is preferred. When the response has no refund id, for
                        // example when no refund object is present, the original payment id is
                        // used instead.
                        cardResultBean.transId =
                            if (it.response?.refund?.id.isNullOrEmpty()) it.response?.paymentId else it.response?.refund?.id
                        // The auth code comes from the caller rather than the response, so it is
                        // null for refunds sent through toRefund.
                        cardResultBean.authCode = origAuthCode
                        cardResultBean.cardType = it.response?.refund?.cardTransaction?.cardType?.name
                        cardResultBean.cardLastNum = it.response?.refund?.cardTransaction?.last4
                        cardResultBean.cardFirstNum = it.response?.refund?.cardTransaction?.first6
                        cardResultBean.cardMethod = it.response?.refund?.cardTransaction?.entryType?.name
                        cardResultBean.aId = it.response?.refund?.cardTransaction?.extra?.get("applicationIdentifier")
                        // Scaled by 100 from the refund's amount. With no refund object the value
                        // becomes 0, and tipAmount is never set for reversals.
                        cardResultBean.baseAmount =
                            MathUtils.div((it.response?.refund?.amount ?: 0).toString().toBigDecimal(), "100".toBigDecimal())
                                .toString()
                        cardResultBean.originReceiveData = GsonUtil.jsonToString(it.response)
                        callBack(true, "000000", "success", cardResultBean)
                    }

                    is ReversalPaymentState.OnReversalPaymentError -> {
                        cardResultBean.originReceiveData = GsonUtil.jsonToString(it.error)
                        callBack(false, "ERROR", it.error.message, cardResultBean)
                    }

                    else -> {}
                }
            }
        }
    }

    override fun toBatch(callBack: (Boolean, String?, String?, CardResultBean?) -> Unit) {
        // Built before the gate checks, so even the early error callbacks carry the operation type
        // and the reader serial.
        val cardResultBean = CardResultBean(
            CardOperationTypeEnum.BATCH, 2, cardDeviceSN = reader?.serialNo
        )
        if (goSdk == null) {
            callBack(false, "ERROR", "goSdk is null", cardResultBean)
            return
        }
        if (cardReaderStatus !is CardReaderStatus.Ready) {
            callBack(false, "ERROR", "CardReaderStatus: ${cardReaderStatus?.javaClass?.simpleName}", cardResultBean)
            return
        }
        scope.launch(
            CoroutineExceptionHandler { coroutineContext, throwable ->
                LocalLog.e(TAG, "batch exception: $throwable")
                callBack(false, "ERROR", throwable.message, cardResultBean)
            }) {
            val start = System.currentTimeMillis()
            goSdk?.closeout()?.collectLatest {
                LocalLog.d(TAG, "closeoutRes: $it")
                // Every emitted closeout state is serialised into the bean, including states the
                // when below ignores, though only the two final states trigger a callback.
                cardResultBean.originReceiveData = GsonUtil.jsonToString(it)
                when (it) {
                    is CloseoutState.OnComplete -> {
                        // The code is always "000000" here, but the success flag is the SDK's own
                        // success value, so a completed yet unsuccessful closeout arrives as false
                        // with a success code.
                        callBack(it.success, "000000", "OnComplete", cardResultBean)
                    }

                    is CloseoutState.OnError -> {
                        callBack(false, "ERROR", it.error.message, cardResultBean)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Order matters: the flag must be set before the job is cancelled, so that a timeout error
     * already being handled is recognised as a cancel. Only the payment started by toPay is
     * affected.
     */
    override fun cancelProcess() {
        isCancel.set(true)
        payJob?.cancel()
    }

    /**
     * Does nothing unless a reader has reached Ready at least once. This method clears neither
     * reader nor cardReaderStatus; the status changes only if the observer receives Disconnected.
     */
    override fun disconnect() {
        if (goSdk == null) {
            return
        }
        scope.launch(
            CoroutineExceptionHandler { coroutineContext, throwable ->
                LocalLog.e(TAG, "disconnect exception: $throwable")
            }) {
            reader?.let {
                goSdk?.disconnect(it)
                LocalLog.d(TAG, "disconnect")
            }
        }
    }

    override fun checkIsConnect(context: Context, callback: (Boolean) -> Unit) {
        // A connected reader moves on to Ready, so both count as connected; every other status,
        // or no status yet, yields false.
        callback(cardReaderStatus is CardReaderStatus.Connected || cardReaderStatus is CardReaderStatus.Ready)
    }
}
