/*
 * Runs request/response exchanges with a board's kernel: each call wraps a KernelMessage in a
 * DataPacket, transfers it through the DeviceHandle and parses the reply. When the board answers
 * with a callback request, the chain resubscribes and sends the pending callback bytes as a
 * callback response, looping until a final response arrives. All state lives in this object and is
 * shared by every call: a BehaviorSubject with the latest board and whether it has a request in
 * flight, and a per-board map marking cancels in progress.
 */
package com.calvotro.kernel.rpc

import com.calvotro.common.log.CommonLog
import com.calvotro.contactless.command.error.KernelErrorCode
import com.calvotro.payment.tlv.ApduLogger
import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.payment.device.ByteSource
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.error.TamperException
import com.calvotro.payment.cache.rpc.packet.DataPacket
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.rxCompletable
import java.util.Hashtable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 *  Rx Friendly RPC Client
 *  Handles Synchronous Requests and Callbacks for a RPC Like protocol
 *      * Not Thread Safe
 */
object KernelRpcClient2{
    /**
     * Bytes sent back whenever the board makes a callback request; they are not cleared after use,
     * and null here makes that exchange fail with INVALID_STATE.
     */
    private var pendingCallback: ByteSource? = null
    /**
     * Formatted copies of the last reply and last sent message, kept only for the warning logged
     * when an exchange fails.
     */
    private var lastResponse: String? = null
    private var lastCommand: String = ""

    /**
     * Incremented once per exchange call; as a Byte it wraps from 127 to -128.
     */
    private var requestSequence = 0.toByte()
    private val stateSubject: BehaviorSubject<BoardState> = BehaviorSubject.createDefault(BoardState(0, false))
    /**
     * True for a board while a cancel on it is in progress; read after each reply to decide
     * whether the exchange is dropped.
     */
    private val awaitingByBoard: MutableMap<Int, Boolean> = Hashtable()

    @JvmStatic
    fun setPendingCallback(callback: ByteSource?) {
        pendingCallback = callback
    }

    @JvmStatic
    fun exchange(device: DeviceHandle, bytes: ByteArray): Observable<KernelMessage> {

        // Held in references because fromCallable rebuilds the message from them on each repeat,
        // so after a callback request the next round sends the callback response instead.
        val cmdRef = AtomicReference(bytes)
        val msgTypeRef = AtomicReference(KernelMessage.MessageType.REQUEST)
        val isCallback = AtomicBoolean(false)
        val sequenceRef = AtomicInteger(requestSequence.toInt())
        ++requestSequence

        val exchange = Single.fromCallable {
                    // set again when a callback response has to be sent
                    isCallback.set(false)
                    KernelMessage(msgTypeRef.get(), sequenceRef.get().toByte(), cmdRef.get())
                }
                .doOnSuccess {
                    // Marks the board as awaiting before the transfer, which is what cancel checks
                    // before sending CANCEL.
                    stateSubject.onNext(BoardState(device.deviceInfo.boardId, true))
                    lastCommand = ApduLogger.formatBoardMessage(it, device)
                }
                .map { runBlocking {
                    return@runBlocking device.transferData(DataPacket(DataPacket.FunctionId.AMADIS_KERNEL_RPC,
                            it.toBytes()).toBytes())
                } }
                .map { KernelMessage.parse(DataPacket.parse(it).payload) }
                .doOnSuccess {
                    lastResponse = ApduLogger.formatBoardMessage(it, device)
                    // May throw TamperException, which skips the remaining steps and lands in the
                    // error handler below.
                    checkResponseStatus(it)
                    // Stays awaiting only if a cancel for this board is pending, so cancel keeps
                    // waiting until invokeForSource clears it.
                    stateSubject.onNext(BoardState(device.deviceInfo.boardId,
                            awaitingByBoard[device.deviceInfo.boardId] ?: false))
                }

                .flatMapObservable { invokeForSource(device, it, isCallback, cmdRef, msgTypeRef, sequenceRef) }

                .repeatUntil { !isCallback.get() }
               .onErrorResumeNext { e: Throwable ->
                    stateSubject.onNext(BoardState(device.deviceInfo.boardId, false))
                    // Every failure clears the board's awaiting state and is rethrown after
                    // logging.
                    CommonLog.info(KernelRpcClient2::class.java, "Error occurred %s", e.message)
                    e.printStackTrace()
                   lastResponse?.let {
                       CommonLog.warn(KernelRpcClient2::class.java, "Error occurred %s. Last successful response and current command are %s%s", e.message, lastResponse, lastCommand)
                       lastResponse = null
                   }
                    Observable.error(e)

                }
        return exchange
    }

    private fun invokeForSource(device: DeviceHandle, message: KernelMessage, isInternalCallback: AtomicBoolean,
                                cmdRef: AtomicReference<ByteArray>, msgTypeRef: AtomicReference<KernelMessage.MessageType>,
                                sequenceRef: AtomicInteger): ObservableSource<KernelMessage> {

        // When a cancel is pending the reply is dropped: publishing a non-awaiting state lets
        // cancel finish, and never() leaves the exchange without emission or completion.
        val isAwaiting: Boolean = awaitingByBoard[device.deviceInfo.boardId] ?: false
        when (isAwaiting) {
            true -> {
                stateSubject.onNext(BoardState(device.deviceInfo.boardId, false))
                return Observable.never()
            }
            false -> {
                if (message.type == KernelMessage.MessageType.RESPONSE) {
                    return if(message.status == KernelMessage.MessageStatus.OK) {
                        Observable.just(message)
                    } else {
                        Observable.error(RpcException(message.status))
                    }
                }
                else if (message.type == KernelMessage.MessageType.CALLBACK_REQUEST) {
                    val callbackResponse = pendingCallback?.toBytes()

                    callbackResponse?.let {
                        isInternalCallback.set(true)
                        cmdRef.set(callbackResponse)
                        msgTypeRef.set(KernelMessage.MessageType.CALLBACK_RESPONSE)
                        sequenceRef.set(message.sequence.toInt())
                        return Observable.empty()}
                            ?:KernelMessage.MessageStatus.INVALID_STATE.let {
                        return Observable.error(RpcException(it))
                    }
                } else {
                    KernelMessage.MessageStatus.INVALID_STATE.let {
                        return Observable.error(RpcException(it))
                    }
                }
            }
        }
    }

    @JvmStatic
    fun cancel(device: DeviceHandle): Completable {
        println("KRPCP: cancelling...")
        val cancelSent = AtomicBoolean(false)
        return rxCompletable{
            // Reads the most recent state, which only counts when it belongs to this device's board.
            stateSubject.value!!.let {
                if(it.boardId == device.deviceInfo.boardId && it.isAwaiting) {
                    println("KRPCP: isAwaiting: true, so sending CANCEL packet")
                    cancelSent.set(true)
                    device.transferData(DataPacket(DataPacket.FunctionId.CANCEL, null).toBytes())
                }
            }
        }
                .concatWith(Completable.defer { if (cancelSent.get()) stateSubject.filter { it.boardId == device.deviceInfo.boardId && !it.isAwaiting }.take(1).ignoreElements().doOnComplete { println("KRPCP: found non-awaiting board") } else Completable.complete() })
                .doOnComplete { awaitingByBoard[device.deviceInfo.boardId] = false }
                .startWith(Completable.fromAction { awaitingByBoard[device.deviceInfo.boardId] = true })
    }

    @JvmStatic
    fun checkResponseStatus(message: KernelMessage) {
        if(message.type == KernelMessage.MessageType.RESPONSE) {
            val tlv = BerTlv.parse(message.payload).getTlv(0xDFCC01)
            if (tlv != null && tlv.value.count() > 0) {
                val status = KernelErrorCode.fromCode(tlv.value[0])
                when (status) {
                    KernelErrorCode.DEVICE_TAMPERED -> throw TamperException(TamperException.TamperReason.TAMPER)
                    KernelErrorCode.UNKNOWN -> throw TamperException(TamperException.TamperReason.UNKNOWN)
                    KernelErrorCode.DEVICE_NOT_PROVISIONED -> throw TamperException(TamperException.TamperReason.NOT_PROVISIONED)
                    KernelErrorCode.KERNEL_NOT_SUPPORTED -> throw TamperException(TamperException.TamperReason.KERNEL_NOT_SUPPORTED)
                    else -> {}
                }
            }
        }
    }

    private class BoardState(val boardId: Int, val isAwaiting: Boolean) {
    }
}
