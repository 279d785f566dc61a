// Stand-in for the C600 card reader, a device reached over Bluetooth LE: its GATT services (device info, battery, the kernel RPC and
// secure-board control characteristics), its advertisement, and a radio between the app's GATT callback and the reader. The reader
// answers each frame the SDK writes from its own state: the secure-board session, status and features, battery, the kernel config it
// was given, and a chip card put in its slot by presentCard (detect, read, first GEN AC, complete) that the cardholder takes out when
// the reader asks for removal.
package c600reader

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT8
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.core.external.tlv.emv.GenericTag
import com.calvotro.core.external.tlv.emv.GenericTagCollection
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class C600Reader(val address: String = "00:11:22:33:44:66", val name: String = "C600-0001", var battery: Int = 80,
                 private val keyCode: String = "", private val cardWaitMs: Long = 10_000) {

    /** A chip card: its PAN, expiry (YYMMDD), application id (hex) and label. */
    class Card(val pan: String, val expiry: String, val aid: String, val label: String)

    private val slot = LinkedBlockingQueue<Any>(1)
    private val serial = "C600" + address.replace(":", "")
    private val config = mutableMapOf<Int, ByteArray>()
    private var txn = BerTlv.createTlvContainer()
    private var stage = 0
    private var card: Card? = null
    @Volatile private var open = false

    fun presentCard(pan: String, expiry: String, aid: String, label: String = "CREDIT") { slot.clear(); slot.offer(Card(pan, expiry, aid, label)) }

    private fun uuid(s: String) = UUID.fromString(s)
    private fun service(id: String, vararg chars: Pair<String, Int>) = BluetoothGattService(uuid(id), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        chars.forEach { (c, props) -> addCharacteristic(BluetoothGattCharacteristic(uuid(c), props, BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
            addDescriptor(BluetoothGattDescriptor(uuid("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE))
        }) }
    }

    private val main = service("6e400001-c600-4c1e-9a5b-0c1e00000001", RPC_IN to NOTIFY, RPC_OUT to WRITE, CTRL_IN to NOTIFY, CTRL_OUT to WRITE)
    private val batteryService = service("0000180f-0000-1000-8000-00805f9b34fb", BATTERY to (READ or NOTIFY))
    private val info = service("0000180a-0000-1000-8000-00805f9b34fb", "00002a24-0000-1000-8000-00805f9b34fb" to READ,
        "00002a25-0000-1000-8000-00805f9b34fb" to READ, "00002a26-0000-1000-8000-00805f9b34fb" to READ, "00002a29-0000-1000-8000-00805f9b34fb" to READ)

    /** The services the reader's GATT server lists. */
    val services: List<BluetoothGattService> get() = listOf(main, batteryService, info)

    /** What the reader advertises: its name and the reader service. */
    fun advertisement(device: BluetoothDevice): ScanResult {
        val uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(main.uuid.leastSignificantBits).putLong(main.uuid.mostSignificantBits).array()
        val bytes = byteArrayOf(2, 1, 6, 17, 7) + uuid + byteArrayOf((name.length + 1).toByte(), 9) + name.toByteArray()
        return ScanResult(device, ScanRecord.parseFromBytes(bytes), -50, System.nanoTime())
    }

    /** The radio between the app's GATT callback [app] and the reader: it passes the link's events on and answers each write. */
    fun radio(gatt: BluetoothGatt, app: BluetoothGattCallback): BluetoothGattCallback {
        info.characteristics.forEachIndexed { i, c -> c.setValue(listOf("C600", serial, "1.0.0 stand-in", "Reader maker")[i]) }
        batteryService.characteristics[0].setValue(battery, FORMAT_UINT8, 0)
        val board = Executors.newSingleThreadExecutor { Thread(it, "C600 board").apply { isDaemon = true } }
        val line = Executors.newSingleThreadExecutor { Thread(it, "C600 control").apply { isDaemon = true } }
        val frame = ByteArrayOutputStream()
        fun notify(id: String, bytes: ByteArray) = main.getCharacteristic(uuid(id)).let { c ->
            bytes.toList().chunked(500).forEach { app.onCharacteristicChanged(gatt, c, it.toByteArray()) }
        }
        return object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, state: Int) = app.onConnectionStateChange(g, status, state)
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)
            override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) = app.onCharacteristicRead(g, c, value, status)
            @Deprecated("old API") override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) = app.onCharacteristicRead(g, c, status)
            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = app.onDescriptorWrite(g, d, status)
            override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(g, mtu, status)
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                val bytes = c.value.copyOf()
                app.onCharacteristicWrite(g, c, status)
                when (c.uuid) {
                    uuid(CTRL_OUT) -> line.execute { notify(CTRL_IN, control(bytes)) }
                    uuid(RPC_OUT) -> {
                        frame.write(bytes)
                        val all = frame.toByteArray()
                        if (all.size >= 8 && all.size == 8 + le(all, 4)) {
                            frame.reset()
                            board.execute { notify(RPC_IN, transport(all)) }
                        }
                    }
                }
            }
        }
    }

    // The secure-board control line: session on/off; a stop pulse ends a kernel call that waits for a card.
    private fun control(packet: ByteArray): ByteArray {
        val arg = packet.copyOfRange(2, packet.size)
        when (packet[1].toInt()) {
            1 -> open = String(arg) == "1"
            4 -> slot.offer(STOP)
        }
        return arg
    }

    private val parts = ByteArrayOutputStream()

    // A transport frame: function id and content size (little endian), then the content. Kernel calls come in parts (function 77).
    private fun transport(frame: ByteArray): ByteArray {
        val function = le(frame, 0)
        val content = frame.copyOfRange(8, frame.size)
        if (!open) return frame(0, "DENIED".toByteArray())
        if (function != MULTIPART) return frame(function, answer(function, content))
        val target = le(content, 0)
        val total = le(content, 4)
        parts.write(content, 8, content.size - 8)
        if (parts.size() < total) return frame(function, content.copyOfRange(0, 8))
        val answer = answer(target, parts.toByteArray().also { parts.reset() })
        return frame(function, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(target).putInt(answer.size).array() + answer)
    }

    private fun answer(function: Int, payload: ByteArray): ByteArray = when (function) {
        1 -> kernel(payload)
        10 -> MessageDigest.getInstance("MD5").digest(serial.toByteArray())
        11 -> byteArrayOf(1)                                  // armed
        12 -> byteArrayOf(2)                                  // provisioned
        13 -> ByteBuffer.allocate(4).putInt(49).array()       // build version
        14 -> "A".toByteArray()                               // kernel type
        15 -> byteArrayOf(1)                                  // payment key type
        else -> ByteArray(0)
    }

    // A kernel message: type, sequence and status, then the command (group and command) and its TLV.
    private fun kernel(message: ByteArray): ByteArray {
        val command = message.copyOfRange(3, message.size)
        val request = BerTlv.parse(command.copyOfRange(2, command.size))
        val reply = BerTlv.createTlvContainer()
        var status = 0
        fun ok(vararg tlvs: Pair<Int, ByteArray>) { reply.addChild(BerTlv(0xDFCC01, byteArrayOf(0))); tlvs.forEach { reply.addChild(BerTlv(it.first, it.second)) } }
        when (command[0] * 256 + command[1]) {
            0x0C04 -> ok(0xDFCC4E to byteArrayOf(2))                                       // status and features
            0x0C05 -> ok(0xDFCC4B to serial.toByteArray())                                 // diagnostics
            0x0C02 -> ok(*config.map { (tag, v) -> tag to MessageDigest.getInstance("SHA-1").digest(v) }.toTypedArray())
            0x0C01, 0x0301 -> { config[if (command[0].toInt() == 3) 0xDFCC1D else 0xDFCC1C] = request.tlvByteArray; ok() }  // config inject
            0x0C06 -> ok(0xDFCC4D to keyCode.toByteArray(), 0xDFCC48 to byteArrayOf(1))     // key code and key status
            0x0206 -> { request.childsList.forEach { txn.removeChild(it.tag); txn.addChild(it) }; ok() }
            0x0205 -> {
                val tags = request.getTlv(0xDE)?.value ?: ByteArray(0)
                var i = 0
                while (i < tags.size) { val n = BerTlv.getTagLength(tags, i); (cardData() + txn.childsList).firstOrNull { it.tag == BerTlv.getTag(tags, i) }?.let { reply.addChild(it) }; i += n }
            }
            0x0201 -> { txn = request; stage = 1; reply.addChild(BerTlv(0xD2, byteArrayOf(0x01))) }  // pre-processing done
            0x0202 -> when (stage) {
                1 -> when (val c = slot.poll(cardWaitMs, TimeUnit.MILLISECONDS)) {
                    is Card -> { card = c; stage = 2; reply.addChild(BerTlv(0xC7, byteArrayOf(0x40))).addChild(BerTlv(0xD2, byteArrayOf(0x11))) }
                    STOP -> status = 4                                                          // cancelled
                    else -> { stage = 0; reply.addChild(BerTlv(0xDFCC01, byteArrayOf(3))).addChild(BerTlv(0xD0, byteArrayOf(0x07))) }
                }
                2 -> { stage = 3; reply.addChild(BerTlv(0xC7, byteArrayOf(0x40))).addChild(BerTlv(0xD2, byteArrayOf(0x12))) }  // first GEN AC
                3 -> { stage = 4; reply.addChild(BerTlv(0xD0, byteArrayOf(0x05))); cardData(0x80).forEach { reply.addChild(it) } } // online
                else -> ok()
            }
            0x0203 -> {                                                                        // complete: the issuer's answer
                val approved = request.getTlv(0x8A)?.value?.contentEquals("00".toByteArray()) == true
                stage = 0
                reply.addChild(BerTlv(0xD0, byteArrayOf(if (approved) 0x03 else 0x04))).addChild(BerTlv(0x9F27, byteArrayOf(if (approved) 0x40 else 0)))
            }
            0x0C0B -> { card = null; ok() }                                                    // removal: the cardholder takes the card out
            0x0C09 -> { ok(); cardData().forEach { reply.addChild(it) } }
            0x0204 -> { txn = BerTlv.createTlvContainer(); stage = 0; ok() }
            else -> ok()
        }
        return byteArrayOf(1, message[1], status.toByte()) + reply.tlvByteArray
    }

    // The card's EMV data after the first GEN AC (cryptogram information [cid]).
    private fun cardData(cid: Int = 0x80): List<BerTlv> {
        val c = card ?: return emptyList()
        // The card's track 2 leaves the reader masked, in the reader's container of card data
        val masked = c.pan.take(6) + "F".repeat(c.pan.length - 10) + c.pan.takeLast(4) + "D" + c.expiry.take(4) + "201" + (if (c.pan.length % 2 == 0) "" else "F")
        val container = GenericTagCollection().apply { addTag(GenericTag(hex("DF40"), hex(masked))) }.toModifiedTLV(2)
        return listOf(BerTlv(0xC7, byteArrayOf(0x40)), BerTlv(0x9F39, byteArrayOf(0x05)), BerTlv(0xDFCC32, container),
            BerTlv(0x5F24, hex(c.expiry)), BerTlv(0x4F, hex(c.aid)),
            BerTlv(0x9F06, hex(c.aid)), BerTlv(0x50, c.label.toByteArray()), BerTlv(0x5F34, byteArrayOf(1)), BerTlv(0x82, hex("3800")),
            BerTlv(0x95, ByteArray(5)), BerTlv(0x9F27, byteArrayOf(cid.toByte())), BerTlv(0x9F36, hex("0001")),
            BerTlv(0x9F26, MessageDigest.getInstance("SHA-256").digest(c.pan.toByteArray() + txn.tlvByteArray).copyOf(8)),
            BerTlv(0x9F10, hex("06010A03A00000")), BerTlv(0x9F34, hex("1E0300"))) +
            listOf(0x9F02, 0x9C, 0x5F2A, 0x9A).mapNotNull { txn.getTlv(it) }
    }

    private fun hex(s: String) = ByteArray(s.length / 2) { s.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
    private fun le(b: ByteArray, at: Int) = ByteBuffer.wrap(b, at, 4).order(ByteOrder.LITTLE_ENDIAN).int
    private fun frame(function: Int, content: ByteArray) =
        ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(function).putInt(content.size).array() + content

    private companion object {
        const val RPC_IN = "6e400002-c600-4c1e-9a5b-0c1e00000001"
        const val RPC_OUT = "6e400003-c600-4c1e-9a5b-0c1e00000001"
        const val CTRL_IN = "6e400004-c600-4c1e-9a5b-0c1e00000001"
        const val CTRL_OUT = "6e400005-c600-4c1e-9a5b-0c1e00000001"
        const val BATTERY = "00002a19-0000-1000-8000-00805f9b34fb"
        const val NOTIFY = BluetoothGattCharacteristic.PROPERTY_NOTIFY
        const val WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
        const val READ = BluetoothGattCharacteristic.PROPERTY_READ
        const val MULTIPART = 77
        val STOP = Any()
    }
}
