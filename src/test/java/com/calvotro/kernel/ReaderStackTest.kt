/*
 * Drives the card reader stack against Board, a fake secure board, instead of hardware. The tests
 * cover data and control packet framing, the kernel RPC clients and contactless command encoding.
 * They also cover firmware signature checks and slicing, secure entry and key injection. Board
 * records every DataPacket it receives in sent. It unwraps kernel RPC packets into a KernelMessage
 * answered by a lambda, and gives every other function a fixed payload. Tests that need a
 * conversation, such as entryBoard, script that lambda, then check both the emitted results and
 * the recorded packets.
 */
package com.calvotro.kernel

import android.app.Application
import android.os.ParcelUuid
import com.calvotro.payment.testMerchant
import org.robolectric.RuntimeEnvironment
import com.calvotro.bluetooth.device.BluetoothConfigProfile
import com.calvotro.bluetooth.device.core.BleCardReaderDeviceManagerImpl
import com.calvotro.bluetooth.device.internal.CloverBleManager
import com.calvotro.payment.model.AidInfo
import com.calvotro.payment.model.DeviceModel
import com.calvotro.payment.model.OtaInfo
import org.json.JSONObject
import com.calvotro.bluetooth.device.model.BleDeviceHardwareAttributes
import com.calvotro.bluetooth.device.model.ControlPacket
import com.calvotro.bluetooth.device.util.SignatureVerifier
import com.calvotro.bluetooth.device.util.isDfuUUID
import com.calvotro.bluetooth.device.util.slice
import com.calvotro.contactless.command.ContactlessSelect
import com.calvotro.contactless.command.TransactionType
import com.calvotro.contactless.command.response.ContactlessResponse
import com.calvotro.contactless.command.response.InterfaceType
import com.calvotro.contactless.command.response.Outcome
import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.device.commands.GetCpuIdCall
import com.calvotro.kernel.rpc.FrameHeader
import com.calvotro.kernel.rpc.KernelFrame
import com.calvotro.kernel.rpc.KernelMessage
import com.calvotro.kernel.rpc.KernelRpcClient
import com.calvotro.kernel.rpc.KernelRpcClient2
import com.calvotro.kernel.rpc.RpcException
import com.calvotro.payment.cache.rpc.packet.DataPacket
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.error.TamperException
import com.calvotro.payment.model.DeviceInfo2
import com.calvotro.contactless.command.error.KernelErrorCode
import com.calvotro.device.commands.SecureEntryManager
import com.calvotro.payment.core.EventBus2
import com.calvotro.payment.core.PaymentOptions
import com.calvotro.payment.core.model.SecureEntryEvent
import com.calvotro.payment.device.ByteSource
import com.calvotro.payment.error.ResultException
import com.calvotro.payment.model.BinRangeRestriction
import com.calvotro.payment.model.EncryptionFormat
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.KernelConfig
import com.calvotro.payment.model.KeyConfig
import com.calvotro.payment.model.KeyScheme
import com.calvotro.payment.model.SecEntryTypeInfo
import com.calvotro.payment.model.SecureEntryCompleteEvent
import com.calvotro.payment.model.SecureEntryField
import com.calvotro.payment.model.SecureEntryKeypressEvent
import com.calvotro.payment.model.TrackDataFormat
import com.calvotro.reader.TerminalConfig
import com.calvotro.device.commands.SecureKeyInjector
import com.calvotro.kernel.rpc.KeyOperation
import com.calvotro.payment.error.ErrorCodeException
import com.calvotro.payment.model.Merchant2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import java.util.UUID
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReaderStackTest {

    /** Answers as the secure board: kernel RPCs through [rpc], every other function with [payload]. */
    private class Board(val payload: ByteArray = ByteArray(0), boardId: Int = 7, val rpc: (KernelMessage) -> KernelMessage = {
        KernelMessage(KernelMessage.MessageType.RESPONSE, it.sequence, BerTlv(0x9F02, ByteArray(6)).tlvByteArray)
    }) : DeviceHandle {
        // boardId defaults to 7. kernelRpcCancelOfIdleBoardCompletes uses 8 to get a second,
        // distinct device.
        override val deviceInfo = DeviceInfo2(boardId, 1, DeviceInfo2.ConnectionType.BLE)
        // Every packet this board receives, in order, so tests can check what the stack sent.
        val sent = mutableListOf<DataPacket>()

        override suspend fun transferData(bytes: ByteArray?): ByteArray? {
            val packet = DataPacket.parse(bytes).also { sent += it }
            // Kernel RPCs carry a KernelMessage inside the packet payload. The reply goes back
            // through the same wrapping.
            val reply = if (packet.functionId == DataPacket.FunctionId.AMADIS_KERNEL_RPC) {
                rpc(KernelMessage.parse(packet.payload)).toBytes()
            } else payload
            // The reply keeps the request's function id and always reports SUCCESS. Any failure
            // therefore has to come from the kernel message inside.
            return DataPacket(packet.functionId, DataPacket.PacketStatus.SUCCESS, reply).toBytes()
        }
    }

    @Test
    fun packetsFrameAndRejectDamage() {
        // Round-trips a packet, then changes its final byte, which isValid must reject.
        val bytes = DataPacket(DataPacket.FunctionId.CLOVER_GET_BUILD_VERSION, byteArrayOf(1, 2, 3)).toBytes()
        val parsed = DataPacket.parse(bytes)
        assertEquals(DataPacket.FunctionId.CLOVER_GET_BUILD_VERSION, parsed.functionId)
        assertArrayEquals(byteArrayOf(1, 2, 3), parsed.payload)
        bytes[bytes.size - 1] = 9
        assertFalse(DataPacket.isValid(bytes))
        val control = ControlPacket(ControlPacket.Command.SB_CONN, "1".toByteArray())
        assertTrue(ControlPacket.isControlPacket(control.packetBytes))
        // A data packet must not be taken for a control packet.
        assertFalse(ControlPacket.isControlPacket(bytes))
        assertEquals(ControlPacket.Command.SB_CONN, ControlPacket.fromByteArray(control.packetBytes).command)
        val board = Board(payload = ByteArray(16) { it.toByte() })
        // GetCpuIdCall is invoked directly, and runBlocking bridges its suspend call.
        val answer = runBlocking { GetCpuIdCall(board)() }
        // Exactly one packet goes out, with payload 1. The 16 bytes the board returns come back
        // inside a data packet.
        assertArrayEquals(byteArrayOf(1), board.sent.single().payload)
        assertEquals(16, DataPacket.parse(answer).payload.size)
    }

    @Test
    fun kernelRpcReturnsResponsesAndMapsErrors() {
        val frame = KernelFrame(FrameHeader.PAY_GET_DATA, BerTlv(0x9F1A, byteArrayOf(0x08, 0x40))).toBytes()
        // The default board replies with a 9F02 TLV of six zero bytes.
        val ok = KernelRpcClient().transfer(Board(), frame)
        assertEquals(KernelMessage.MessageType.RESPONSE, ok.type)
        assertArrayEquals(ByteArray(6), BerTlv.parse(ok.payload).getTlv(0x9F02).value)

        // A response with status ERROR must surface as RpcException carrying that status.
        val failing = Board { KernelMessage(KernelMessage.MessageType.RESPONSE, it.sequence, ByteArray(0), KernelMessage.MessageStatus.ERROR) }
        try {
            KernelRpcClient().transfer(failing, frame)
            fail()
        } catch (e: RpcException) {
            assertEquals(KernelMessage.MessageStatus.ERROR, e.error)
        }
        // A DFCC01 of 11 in the payload is expected to raise TamperException with reason TAMPER,
        // not to be returned as a response.
        val tampered = Board { KernelMessage(KernelMessage.MessageType.RESPONSE, it.sequence, BerTlv(0xDFCC01, byteArrayOf(11)).tlvByteArray) }
        try {
            KernelRpcClient().transfer(tampered, frame)
            fail()
        } catch (e: TamperException) {
            assertEquals(TamperException.TamperReason.TAMPER, e.reason)
        }
    }

    @Test
    fun kernelRpcCancelOfIdleBoardCompletes() {
        val frame = KernelFrame(FrameHeader.PAY_GET_DATA, BerTlv(0x9F1A, byteArrayOf(0x08, 0x40))).toBytes()
        // An exchange on board 7 runs first, so the cancel below targets a different board from
        // the one just used.
        KernelRpcClient2.exchange(Board(), frame).blockingFirst()
        val idle = Board(boardId = 8)
        // blockingAwait returns true only if the cancel completes within 2 seconds. Board 8 has
        // never exchanged, and nothing may be sent to it.
        assertTrue(KernelRpcClient2.cancel(idle).blockingAwait(2, TimeUnit.SECONDS))
        assertTrue(idle.sent.isEmpty())
        // The idle board must still serve an exchange after the cancel.
        assertEquals(KernelMessage.MessageType.RESPONSE,
            KernelRpcClient2.exchange(idle, frame).timeout(2, TimeUnit.SECONDS).blockingFirst().type)
    }

    @Test
    fun contactlessCommandsEncodeAndAnswersParse() {
        // -1500 is paired with a refund type. The type is encoded in 9C as 20, and 9F02 holds the
        // amount without its sign as six BCD bytes, 000000001500.
        val select = ContactlessSelect.Builder(-1500, TransactionType.TT_REFUND, arrayOf(InterfaceType.CL_ANY)).build().toTlv()
        assertArrayEquals(byteArrayOf(0x20), select.getTlv(0x9C).value)
        assertArrayEquals(byteArrayOf(0, 0, 0, 0, 0x15, 0), select.getTlv(0x9F02).value)

        val answer = BerTlv.createTlvContainer()
            .addChild(BerTlv(0xD0, byteArrayOf(Outcome.APPROVED.code)))
            .addChild(BerTlv(0x9F39, byteArrayOf(0x05)))
        val response = ContactlessResponse(answer)
        assertEquals(Outcome.APPROVED, response.outcome)
        // A 9F39 value of 05 is expected to report the contact interface.
        assertEquals(InterfaceType.CONTACT, response.interfaceType)
        // A container with no outcome tag defaults to END_APPLICATION.
        assertEquals(Outcome.END_APPLICATION, ContactlessResponse(BerTlv.createTlvContainer()).outcome)
    }

    @Test
    fun firmwareIsSplitSignedAndScannedFor() {
        // slice cuts into chunks of 4 with a shorter last one, so 10 bytes give 4, 4, 2.
        assertEquals(listOf(4, 4, 2), ByteArray(10).slice(4).map { it.size })

        val keys = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        val firmware = "firmware image".toByteArray()
        // The JCA returns an ECDSA signature in DER form: 30, total length, 02, r length, r, 02, s
        // length, s.
        val der = Signature.getInstance("SHA256withECDSA").run { initSign(keys.private); update(firmware); sign() }
        // With a P-256 key the DER total length fits in one byte, so r's length sits at index 3
        // and r starts at 4. s starts two bytes after r, past its 02 tag and length.
        val rLen = der[3].toInt()
        val r = der.copyOfRange(4, 4 + rLen)
        val s = der.copyOfRange(6 + rLen, der.size)
        // Makes r or s exactly 32 bytes. A 33-byte integer loses its leading zero sign byte, and a
        // shorter one is left-padded with zeros.
        fun raw(i: ByteArray) = ByteArray(32).also { i.takeLast(32).toByteArray().copyInto(it, 32 - minOf(32, i.size)) }
        val pem = ("-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(keys.public.encoded) +
            "\n-----END PUBLIC KEY-----\n").toByteArray()
        // The verifier takes the image with the 64 bytes of raw r and s appended, and the public
        // key as PEM text.
        assertTrue(SignatureVerifier.verify(firmware + raw(r) + raw(s), pem))
        // The same signature on a different image must fail.
        assertFalse(SignatureVerifier.verify("other image!!!".toByteArray() + raw(r) + raw(s), pem))

        // isDfuUUID finds the DFU service UUID in a list of service UUIDs, but not a random one.
        assertTrue(listOf(ParcelUuid(BleDeviceHardwareAttributes.TEALEAF_BLE_DFU_SERVICE_UUID)).isDfuUUID())
        assertFalse(listOf(ParcelUuid(UUID.randomUUID())).isDfuUUID())
    }

    @Test
    fun bundledRomIsRejectedBySignatureCheck() {
        val context = RuntimeEnvironment.getApplication()
        // Every profile value is zero or false.
        val profile = object : BluetoothConfigProfile {
            override fun getUsbTimeOutInSeconds() = 0
            override fun isKeepSBOn() = false
            override fun isLateInsertScanEnabled() = false
        }
        val manager = BleCardReaderDeviceManagerImpl(CloverBleManager(context), profile, context)
        // The bundled ROM and the hash from the bundled update info are passed to the update
        // exactly as they are read.
        val rom = context.resources.openRawResource(com.calvotro.sdk.gosdk.R.raw.clover_rom_user_49_2020836).use { it.readBytes() }
        val hash = JSONObject(context.getString(com.calvotro.sdk.gosdk.R.string.bundled_sb_update_info)).getString("hash")
        // The error arrives through the Rx stream as exactly one UpdateException rather than as a
        // throw, and its reason must be FIRMWARE_VERIFICATION_FAILED.
        val error = manager.updateFirmware(Board(), DeviceModel.C600_SB, OtaInfo(DeviceInfo2.BuildFlavor.USER, hash, rom))
            .test().errors().single() as AidInfo.UpdateException
        assertEquals(AidInfo.UpdateFailureReason.FIRMWARE_VERIFICATION_FAILED, error.reason)
    }

    /** A board that reports itself provisioned, starts entry with 3 tries and 48 s, then answers each poll with [polls]. */
    private fun entryBoard(vararg polls: KernelErrorCode): Board {
        // Poll answers are used up in order. A poll beyond the given codes makes removeFirst
        // throw.
        val left = ArrayDeque(polls.toList())
        return Board { msg ->
            val header = FrameHeader.values().first { it.type == msg.payload[0] && it.flags == msg.payload[1] }
            val reply = BerTlv.createTlvContainer()
            when (header) {
                FrameHeader.CLOVER_GET_STATUS_AND_FEATURES ->
                    reply.addChild(BerTlv(0xDFCC01, byteArrayOf(0))).addChild(BerTlv(0xDFCC4E, byteArrayOf(2)))
                FrameHeader.CLOVER_MANUAL_POLL_START -> reply.addChild(BerTlv(0xDFCC01, byteArrayOf(0)))
                    .addChild(BerTlv(0xDFCC07, byteArrayOf(3))).addChild(BerTlv(0xDFCC08, byteArrayOf(0x30)))
                else -> reply.addChild(BerTlv(0xDFCC01, byteArrayOf(left.removeFirst().code)))
                    .addChild(BerTlv(0xDFCC03, "4111".toByteArray()))
            }
            KernelMessage(KernelMessage.MessageType.RESPONSE, msg.sequence, reply.tlvByteArray)
        }
    }

    @Test
    fun secureEntryStartsEchoesKeysAndEnds() {
        // No override is set, and tracing and test modes are off.
        val config = object : TerminalConfig {
            override fun getOverridePinBlockType(): TrackDataFormat? = null
            override val overrideTxCurrencyCode = 0
            override val removeCardTimeoutInSecs = 30
            override val cardEmulationHandler: ByteSource? = null
            override fun isApduTraceEnabled() = false
            override fun isInteracL3TestingEnabled() = false
            override fun isSbLogsDisabled() = false
        }
        val options = object : PaymentOptions {
            override fun isRetryable(config: Map<String?, String?>) = false
            override fun isValid(config: Map<String?, String?>) = false
            override fun findResponse(id: String?, secEntryType: SecEntryTypeInfo?): BinRangeRestriction? = null
            override fun createRequest(config: Map<String?, String?>) =
                KeyConfig(KeyScheme.DUKPT, TrackDataFormat.FORMAT_0, EncryptionFormat.ENC_FORMAT_DEFAULT, 0)
            override fun fetchPaymentRecord(config: KernelConfig?): KeyConfig? = null
        }
        val field = SecEntryTypeInfo(SecureEntryField.CARD_NUMBER, terminalParams = emptyMap())
        // A fresh manager and EventBus2 per run keeps the two streams apart.
        fun manager() = SecureEntryManager(EventBus2(), config, KernelRpcClient(), RuntimeEnvironment.getApplication())

        // ECHO then OK gives three events: the start, one keypress carrying the echo, and the
        // completion.
        val events = manager().streamTransactions(entryBoard(KernelErrorCode.ECHO, KernelErrorCode.OK), options, field)
            .toList().blockingGet()
        assertEquals(3, events.size)
        val start = events[0] as SecureEntryEvent
        assertEquals(3, start.attempts)
        // 48 comes from the 0x30 the board sent in DFCC08.
        assertEquals(48, start.timeout)
        assertEquals("4111", (events[1] as SecureEntryKeypressEvent).echoString)
        assertEquals(SecureEntryField.CARD_NUMBER, (events[2] as SecureEntryCompleteEvent).secureEntryField)

        val timedOut = manager().streamTransactions(entryBoard(KernelErrorCode.TIMEOUT), options, field).test()
        // A TIMEOUT poll ends the stream with a ResultException of x99_TIMEOUT instead of a
        // completion event.
        assertEquals(ErrorCode2.x99_TIMEOUT, (timedOut.errors().single() as ResultException).result)
    }

    @Test
    fun keyInjectionAsksKeyCodeAndStatusAndDecides() {
        // provision is the payload byte the board returns for every non-RPC function. Every RPC
        // answer carries key code KC1 padded with three zero bytes.
        fun board(provision: Byte) = Board(payload = byteArrayOf(provision)) { msg ->
            val reply = BerTlv.createTlvContainer().addChild(BerTlv(0xDFCC01, byteArrayOf(0)))
                .addChild(BerTlv(0xDFCC4D, "KC1".toByteArray() + ByteArray(3)))
                .addChild(BerTlv(0xDFCC2E, "M1".toByteArray()))
                .addChild(BerTlv(0xDFCC48, byteArrayOf(1)))
            KernelMessage(KernelMessage.MessageType.RESPONSE, msg.sequence, reply.tlvByteArray)
        }
        val merchant = testMerchant().apply {
            // KC1 is expected to match the board's code despite the three trailing zero bytes in
            // the reply.
            transarmorKey = Merchant2.TAKey("id", "prefix", "key", "pem", null, null).apply { dukptKeyCode = "KC1" }
        }
        val keys = KeyConfig(KeyScheme.DUKPT, TrackDataFormat.FORMAT_0, EncryptionFormat.ENC_FORMAT_DEFAULT, 0)
        val provisioned = board(2)
        // Matching codes make the procedure report false. Only two key operations go out, the key
        // code request and then the status request.
        assertFalse(SecureKeyInjector(KernelRpcClient()).runProcedure(provisioned, emptyMap(), merchant, keys).blockingGet()!!)
        val ops = provisioned.sent.filter { it.functionId == DataPacket.FunctionId.AMADIS_KERNEL_RPC }.map {
            val frame = KernelMessage.parse(it.payload).payload
            // Skips the two frame header bytes, type and flags, then reads the operation byte from
            // DFCC19.
            BerTlv.parse(frame.copyOfRange(2, frame.size)).getTlv(0xDFCC19).value[0]
        }
        assertEquals(listOf(KeyOperation.CLOVER_KEY_OP_RKI_KEY_CODE.cmd, KeyOperation.CLOVER_KEY_OP_STATUS.cmd), ops)

        // A different key code turns the result to true.
        merchant.transarmorKey!!.dukptKeyCode = "KC2"
        assertTrue(SecureKeyInjector(KernelRpcClient()).runProcedure(board(2), emptyMap(), merchant, keys).blockingGet()!!)
        // A provision byte of 0 instead of 2 ends the procedure with ErrorCodeException.
        val refused = SecureKeyInjector(KernelRpcClient()).runProcedure(board(0), emptyMap(), merchant, keys).test()
        assertTrue(refused.errors().single() is ErrorCodeException)
    }
}
