/*
 * Sends a kernel command to a device as a request message wrapped in a kernel-RPC data packet,
 * blocks until the device replies, and unwraps the reply back into a message. Before returning,
 * transfer turns a listed kernel error in the reply's TLV data into a TamperException, and turns
 * any non-OK or non-response reply into an RpcException. The inProgress and cancelRequested flags
 * are shared with cancel, which sends a cancel packet while a transfer runs and makes that
 * transfer end with a CANCELED RpcException.
 */
package com.calvotro.kernel.rpc

import com.calvotro.common.log.CommonLog
import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.contactless.command.error.KernelErrorCode
import com.calvotro.payment.tlv.ApduLogger
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.error.TamperException
import com.calvotro.payment.cache.rpc.packet.DataPacket
import java.util.Random
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class KernelRpcClient @Inject constructor() {
    private val random = Random()

    /**
     * Formatted text of the last OK response, kept only until the next failure logs it next to
     * lastCommand.
     */
    private var lastResponse: String? = null
    /**
     * Formatted text of the most recently sent request, overwritten at the start of each transfer.
     */
    private var lastCommand: String = ""

    /**
     * Is there a call in progress
     */
    private var inProgress = false

    /**
     * Has a cancel been requested?
     */
    private var cancelRequested = false

    /**
     * Send a command and wait for the response.
     *
     * @param command the command buffer
     * @return the response message
     */
    fun transfer(device: DeviceHandle, command: ByteArray?): KernelMessage {
        // Clears any stale cancel flag so that only a cancel arriving during this call ends it as
        // CANCELED.
        cancelRequested = false
        inProgress = true
        val response: KernelMessage
        try {
            // nextInt(127) yields 0 to 126, so the random message id always fits in a non-negative
            // byte.
            val request = KernelMessage(
                KernelMessage.MessageType.REQUEST, random.nextInt(127).toByte(), command!!
            )
            this.lastCommand = ApduLogger.formatBoardMessage(request, device)
            CommonLog.info(this, "transfer rpc packet to SB")
            // Blocks the calling thread until the device returns its reply; a null reply fails on
            // the non-null assertion and goes to the catch block.
            val resp: ByteArray = runBlocking {
                device.transferData(DataPacket(DataPacket.FunctionId.AMADIS_KERNEL_RPC, request.toBytes()).toBytes())!!
            }
            response =
                KernelMessage.parse(DataPacket.parse(resp).payload)

            // a kernel error may be reported in the response data
            val errorTlv = BerTlv.parse(response.payload).getTlv(14666753)
            if (errorTlv != null && errorTlv.value.isNotEmpty()) {
                // Only the first value byte selects the error; codes not listed here fall through
                // and the reply is handled normally.
                when (KernelErrorCode.fromCode(errorTlv.value[0])) {
                    KernelErrorCode.DEVICE_TAMPERED -> {
                        CommonLog.error(this, "device tempered detected error while transferring rpc")
                        throw TamperException(TamperException.TamperReason.TAMPER)
                    }
                    KernelErrorCode.UNKNOWN -> {
                        CommonLog.error(this, "unknown error while transferring rpc")
                        throw TamperException(TamperException.TamperReason.UNKNOWN)
                    }
                    KernelErrorCode.DEVICE_NOT_PROVISIONED -> {
                        CommonLog.error(
                            this,
                            "device not provisioned error while transferring rpc"
                        )
                        throw TamperException(TamperException.TamperReason.NOT_PROVISIONED)
                    }
                    KernelErrorCode.KERNEL_NOT_SUPPORTED -> {
                        CommonLog.error(
                            this,
                            "kernel not supported error while transferring rpc"
                        )
                        throw TamperException(TamperException.TamperReason.KERNEL_NOT_SUPPORTED)
                    }
                    else -> {}
                }
            }
            // A reply is accepted only as a RESPONSE with OK status; a callback request is
            // rejected because this client has no callback handler.
            when (response.type) {
                KernelMessage.MessageType.RESPONSE -> {
                    if (response.status != KernelMessage.MessageStatus.OK) {
                        CommonLog.error(
                            this,
                            "Amadis reader exception from SB. Error: %s",
                            response.status
                        )
                        throw RpcException(response.status)
                    }
                    // last response to help with debugging
                    this.lastResponse =
                        ApduLogger.formatBoardMessage(response, device)
                }
                KernelMessage.MessageType.CALLBACK_REQUEST -> {
                    CommonLog.error(
                        this,
                        "invalid state exception with no callback handler or response for incoming response from SB"
                    )
                    throw RpcException(KernelMessage.MessageStatus.INVALID_STATE)
                }
                else -> {
                    CommonLog.error(
                        this,
                        "invalid state exception for incoming response from SB"
                    )
                    throw RpcException(KernelMessage.MessageStatus.INVALID_STATE)
                }
            }
        } catch (e1: Exception) {
            CommonLog.error(
                this,
                e1,
                "Exception occurred while executing kernel rpc command %s",
                e1.message
            )
            // log the last successful response next to the failed command, then forget it
            if (lastResponse != null) {
                CommonLog.warn(
                    KernelRpcClient::class.java,
                    "Last successful response and current command are %s%s",
                    lastResponse,
                    lastCommand
                )
                // Cleared so the same response is not logged again for a later failure.
                lastResponse = null
            }

            throw e1
        } finally {
            inProgress = false
            if (cancelRequested) {
                cancelRequested = false
                throw RpcException(KernelMessage.MessageStatus.CANCELED)
            }
        }
        return response
    }

    /**
     * Cancel the current command.
     */
    fun cancel(device: DeviceHandle) {
        System.out.println("KP: start")

        // With no transfer running nothing is sent, so a cancel issued before transfer starts has
        // no effect.
        if (inProgress) {
            CommonLog.info(KernelRpcClient::class.java, "Requesting Cancel....")
            // Set before the cancel packet goes out, so the running transfer sees it in its
            // finally block.
            cancelRequested = true
            runBlocking {
                device.transferData(DataPacket(DataPacket.FunctionId.CANCEL, null).toBytes())
            }
            CommonLog.info(KernelRpcClient::class.java, "Cancel Complete")
        }
    }
}
