/*
 * Runs GoSdk end to end under Robolectric against a local SDK cloud server loaded from a JSON
 * file, with simulated Bluetooth readers. Tests create the SDK either through the app's own
 * creator or through GoSdkCreator with a fixed merchant token, and wait for it to become ready.
 * They then drive charges, card reads, tip adjusts, reversals, closeouts and credits, checking the
 * states the SDK emits and the requests the cloud recorded. The collect helper gathers emissions
 * on a background thread while advancing the main looper, which Robolectric otherwise leaves
 * paused.
 */
package com.calvotro.sdk.gosdk.internal

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import com.calvotro.sdk.gosdk.GoSdk
import com.calvotro.sdk.gosdk.GoSdkConfiguration
import com.calvotro.sdk.gosdk.GoSdkCreator
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils
import com.calvotro.sdk.gosdk.interfaces.OAuthFlowType
import com.calvotro.sdk.gosdk.model.CardEntryType
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.sdk.gosdk.model.CloverTransactionError
import com.calvotro.sdk.gosdk.model.KeyedInCard
import com.calvotro.sdk.gosdk.model.MerchantSettingName
import com.calvotro.sdk.gosdk.model.PayRequest
import com.calvotro.sdk.gosdk.model.ReversalRequest
import com.calvotro.sdk.gosdk.model.ReversalResult
import com.calvotro.sdk.gosdk.model.TipAdjustRequest
import com.calvotro.sdk.gosdk.model.TransactionErrorCode
import com.calvotro.sdk.gosdk.models.ChargeCardReaderState
import com.calvotro.sdk.gosdk.models.CloseoutState
import com.calvotro.sdk.gosdk.models.ReadCardState
import com.calvotro.sdk.gosdk.models.ReversalPaymentState
import com.calvotro.sdk.gosdk.models.SdkState
import com.calvotro.sdk.gosdk.models.TipAdjustState
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import com.calvotro.sdk.gosdk.service.handler.CloverReaderPaymentImpl
import com.calvotro.sdk.gosdk.service.handler.PaymentManager
import com.calvotro.sdk.gosdk.service.listener.ICardEventListener
import com.calvotro.sdk.v3.payment.client.model.CreditResult
import com.calvotro.sdk.v3.payment.client.model.VoidRequest2
import c600reader.C600Reader
import com.google.gson.JsonParser
import com.telletro.frontpad.AppHost
import com.telletro.frontpad.data.entity.PaymentDevice
import com.telletro.frontpad.util.payment1.GoSDKCreatorKotlin
import com.telletro.frontpad.util.payment1.PayCardCommonUtils
import com.telletro.frontpad.util.payment1.PlatformType
import com.valnetia.roamreaderunifiedapi.emvreaders.LandiReader
import gosdkcloud.GoSdkCloud
import java.lang.reflect.Proxy
import java.nio.file.Path
import java.security.MessageDigest
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** GoSdk as platform 2 of the app joins it, against the SDK cloud stand-in; the reader is the RP450 stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GoSdkImplTest {
    /**
     * Started on loopback with port 0, so the system picks a free port that baseUrl() reports.
     */
    private val cloud = GoSdkCloud(Path.of("stubs/gosdkcloud/gosdk-cloud.json")).apply { start("127.0.0.1", 0) }
    /**
     * The API URL property is set when the context is taken, before any test creates an SDK, so
     * the SDK built later can be pointed at this server.
     */
    private val context = RuntimeEnvironment.getApplication().also { System.setProperty("gosdk.api.url", cloud.baseUrl()) }

    @After
    fun tearDown() {
        // Both properties are cleared as well, so a value set by one test does not carry into the
        // next in the same JVM.
        cloud.stop()
        System.clearProperty("gosdk.api.url")
        System.clearProperty("frontpad.gosdk.token")
    }

    /**
     * Builds the SDK under NoOAuth with a fixed merchant token and an empty key and secret.
     */
    private fun newSdk(): GoSdk = GoSdkCreator.create(GoSdkConfiguration.Builder(context, context.packageName, "1.0", context.packageName,
        OAuthFlowType.NoOAuth("merchant-token"), "", "", GoSdkConfiguration.Environment.SANDBOX).build())

    /** Collects [flow] off the main thread while the main looper runs, until [done] or 20 s. */
    private fun <T> collect(flow: Flow<T>, done: (T) -> Boolean): List<T> {
        // The list is written from the IO thread and read here, hence a thread-safe list.
        val seen = CopyOnWriteArrayList<T>()
        // Collected on the IO dispatcher because this thread must keep idling the main looper;
        // once done accepts an item, the collector cancels its own job.
        val job = CoroutineScope(Dispatchers.IO).launch { flow.collect { seen += it; if (done(it)) cancel() } }
        val end = System.currentTimeMillis() + 20_000
        // Each turn runs main-looper tasks due within 20 ms, then sleeps 10 ms so the IO side can
        // progress. After 20 s whatever was seen is returned, and the caller's last() or cast then
        // fails.
        while (job.isActive && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        // Stops a collector that timed out, so it does not keep running into later tests.
        job.cancel()
        return seen
    }

    /**
     * Waits until the SDK is Ready, or NotReady with an error, and returns that final state; a
     * NotReady with no error is treated as still starting.
     */
    private fun ready(sdk: GoSdk) = collect(sdk.observeSdkStatus()) { it is SdkState.Ready || (it as? SdkState.NotReady)?.error != null }.last()

    /**
     * Creates a payment directly in the cloud, bypassing the SDK, and returns its id from the
     * payment object of the JSON answer.
     */
    private fun pay(amount: Long): String {
        val body = """{"orderId":"ORDER1","payment":{"amount":$amount,"card":{"pan":"4111111111111111"}}}"""
        val request = Request.Builder().url(cloud.baseUrl() + "companionsdk/cos/v1/pay").post(body.toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["payment"].asJsonObject["id"].asString }
    }

    /** An RP450 paired with the device, which the SDK's scan finds. */
    private fun pairReader() {
        // Bluetooth permissions are granted first; the adapter is then enabled and reports one
        // bonded device named RP450-0001.
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName("RP450-0001")
        shadowOf(adapter).setBondedDevices(setOf(device))
    }

    @Test
    fun theAppsCreatorInitialisesGoSdkToReadyWithTheMerchantsSettingsAndItsReadyReaderPassesTheDeviceCheck() {
        // Set before the app's creator runs, and cleared in tearDown.
        System.setProperty("frontpad.gosdk.token", "merchant-token")
        pairReader()
        val sdk = GoSDKCreatorKotlin.get(context)
        assertEquals(SdkState.Ready, ready(sdk))
        // TIPS_ENABLED comes back as the string true.
        assertEquals("true", sdk.getSettingValue(MerchantSettingName.TIPS_ENABLED))
        // The flow starts at null, so collect sees null first and keeps waiting until the init
        // callback stores a Ready status.
        val statuses = MutableStateFlow<CardReaderStatus?>(null)
        PayCardCommonUtils.init(context, null, PlatformType.CLOVER.value) { status, _ -> statuses.value = status }
        assertTrue(collect(statuses) { it is CardReaderStatus.Ready }.last() is CardReaderStatus.Ready)
        val device = PaymentDevice(PaymentDevice.Clover, paymentPlatformType = PlatformType.CLOVER.value)
        // callbackFlow turns the one-shot device check callback into a flow; done accepts the
        // first value, and that single value must be true.
        assertTrue(collect(callbackFlow { PayCardCommonUtils.checkPayDeviceState(context, device) { trySend(it) }; awaitClose() }) { true }.single())
        PayCardCommonUtils.deleteCardPaymentDevice()
    }

    @Test
    fun aKeyedInChargeIsApproved() {
        val sdk = newSdk()
        ready(sdk)
        val charge = PayRequest(1250).apply { keyedInCard = KeyedInCard("4111111111111111", "1230", "123", "62701") }
        // Collection stops at the first completion or error, so states.last() is the outcome.
        val states = collect(sdk.chargeCardReader(charge)) { it is ChargeCardReaderState.OnPaymentError || it is ChargeCardReaderState.OnPaymentComplete }
        val payment = (states.last() as ChargeCardReaderState.OnPaymentComplete).response.payment!!
        // Amount and entry type are compared as one pair: 1250 and KEYED.
        assertEquals(1250L to CardEntryType.KEYED, payment.amount to payment.cardTransaction?.entryType)
    }

    @Test
    fun tipAdjustReversalAndCloseoutReachTheCloud() {
        val sdk = newSdk()
        ready(sdk)
        val first = pay(1250)
        // Tip, reversal and closeout each emit one state, so done accepts the first and single()
        // checks there is no other.
        val tip = collect(sdk.tipAdjust(TipAdjustRequest(200, first))) { true }.single() as TipAdjustState.OnComplete
        assertEquals(200L, tip.response.tipAmount)

        val void = collect(sdk.requestReversal(ReversalRequest(first))) { true }.single() as ReversalPaymentState.OnReversalPaymentComplete
        assertEquals(ReversalResult.VOID, void.response?.result)
        // A second reversal of the payment already voided must end in an error.
        assertTrue(collect(sdk.requestReversal(ReversalRequest(first))) { true }.single() is ReversalPaymentState.OnReversalPaymentError)

        // The 2000 payment made after the void is what the first batch is expected to total, so
        // the voided 1250 with its 200 tip is left out.
        pay(2000)
        assertEquals(CloseoutState.OnComplete(true), collect(sdk.closeout()) { true }.single())
        assertEquals(2000L, cloud.batches()[0].asJsonObject["amount"].asLong)
    }

    @Test
    fun aChargeWithoutAReaderEndsInAnError() {
        val sdk = newSdk()
        ready(sdk)
        // No reader was paired in this test, so the charge must fail with the SDK's
        // reader-not-connected message.
        val states = collect(sdk.chargeCardReader(PayRequest(1250))) { it is ChargeCardReaderState.OnPaymentError || it is ChargeCardReaderState.OnPaymentComplete }
        assertEquals("Reader is not connected", (states.last() as ChargeCardReaderState.OnPaymentError).error.message)
    }

    @Test
    fun aPairedReaderIsFoundConnectedToReadyChargedAndDisconnected() {
        pairReader()
        val sdk = newSdk()
        ready(sdk)

        // The only bonded device, RP450-0001, should be the single reader the scan reports.
        val reader = collect(sdk.scanForReaders()) { true }.single()
        assertEquals(ReaderInfo.ReaderType.RP450, reader.readerType)
        sdk.connect(reader)
        // Waits for Ready or Disconnected; the list is the assertion message, so a failure shows
        // every status seen.
        val statuses = collect(sdk.observeCardReaderStatus()) { it is CardReaderStatus.Ready || it is CardReaderStatus.Disconnected }
        assertTrue(statuses.toString(), statuses.last() is CardReaderStatus.Ready)

        // The card is presented before the charge starts.
        LandiReader.presentCard("4111111111111111", "251231", "A0000000031010")
        val states = collect(sdk.chargeCardReader(PayRequest(1250))) { it is ChargeCardReaderState.OnPaymentError || it is ChargeCardReaderState.OnPaymentComplete }
        val payment = (states.last() as ChargeCardReaderState.OnPaymentComplete).response.payment!!
        assertEquals(states.toString(), 1250L, payment.amount)
        val card = payment.cardTransaction!!
        // The PAN 4111111111111111 yields first6 411111 and last4 1111, read as an EMV contact
        // VISA.
        assertEquals(listOf(CardType.VISA, "411111", "1111", CardEntryType.EMV_CONTACT), listOf(card.cardType, card.first6, card.last4, card.entryType))

        sdk.disconnect(reader)
        assertTrue(collect(sdk.observeCardReaderStatus()) { it is CardReaderStatus.Disconnected }.last() is CardReaderStatus.Disconnected)
    }

    /** A GoSdk connected to a paired C600 stand-in [c600]; gives the SDK and the Ready status. */
    private fun connectC600(c600: C600Reader): Pair<GoSdk, CardReaderStatus> {
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        AppHost.pairC600(c600)
        val sdk = newSdk()
        ready(sdk)
        // Scan results are collected until a C600 appears, and that reader is connected. The
        // returned status may be Ready or Disconnected, and the tests cast it to Ready.
        sdk.connect(collect(sdk.scanForReaders()) { it.readerType == ReaderInfo.ReaderType.C600 }.last())
        val statuses = collect(sdk.observeCardReaderStatus()) { it is CardReaderStatus.Ready || it is CardReaderStatus.Disconnected }
        return sdk to statuses.last()
    }

    @Test
    fun aC600ReaderIsFoundConnectedToReadyAndDisconnected() {
        val (sdk, status) = connectC600(C600Reader())
        // The test expects the default C600Reader() to report battery 80.
        assertEquals(80, (status as CardReaderStatus.Ready).readerInfo.battery)

        sdk.disconnect(status.readerInfo)
        assertTrue(collect(sdk.observeCardReaderStatus()) { it is CardReaderStatus.Disconnected }.last() is CardReaderStatus.Disconnected)
    }

    @Test
    fun aConnectedC600IsProvisionedWithItsChipId() {
        connectC600(C600Reader())
        // Polls the cloud's recorded posts every 50 ms, emitting null until the device_provision
        // request shows up.
        val provision = collect(flow { while (true) { emit(cloud.posted().map { it.asJsonObject }.firstOrNull { it["path"].asString == "v3/device_provision" }); delay(50) } }) { it != null }.last()!!
        // The expected chipUid is the hex form of the MD5 digest of the string C600001122334466.
        val chipId = ByteUtils.byteArrayToHexString(MessageDigest.getInstance("MD5").digest("C600001122334466".toByteArray()))
        assertEquals(chipId, provision["body"].asJsonObject["chipUid"].asString)
    }

    @Test
    fun aC600ChargesAChipCardApprovedByTheCloud() {
        val c600 = C600Reader()
        val (sdk, _) = connectC600(c600)
        c600.presentCard("4111111111111111", "251231", "A0000000031010")
        val states = collect(sdk.chargeCardReader(PayRequest(1250))) { it is ChargeCardReaderState.OnPaymentError || it is ChargeCardReaderState.OnPaymentComplete }
        assertEquals(states.toString(), 1250L, (states.last() as ChargeCardReaderState.OnPaymentComplete).response.payment?.amount)
    }

    @Test
    fun aC600ReadsTheCardPresented() {
        val c600 = C600Reader()
        val (sdk, _) = connectC600(c600)
        c600.presentCard("4111111111111111", "251231", "A0000000031010")
        // Every state except OnReadCardProgress ends the collection, so last() is the outcome.
        val states = collect(sdk.readCard()) { it !is ReadCardState.OnReadCardProgress }
        val card = (states.last() as ReadCardState.OnReadCardComplete).response!!
        // The expiry presented as 251231 comes back as 1225.
        assertEquals(listOf("411111", "1111", "1225"), listOf(card.first6, card.last4, card.exp))
    }

    @Test
    fun aC600ReadWithNoCardPresentedEndsInTheSdksTimeoutError() {
        // A 1000 ms card wait lets the read time out well inside collect's 20 s limit.
        val (sdk, _) = connectC600(C600Reader(cardWaitMs = 1000))
        val states = collect(sdk.readCard()) { it !is ReadCardState.OnReadCardProgress }
        assertEquals(TransactionErrorCode.TIMEOUT, ((states.last() as ReadCardState.OnReadCardError).error as CloverTransactionError).code)
    }

    @Test
    fun aC600CreditsTheCardPresented() {
        val c600 = C600Reader()
        val (sdk, _) = connectC600(c600)
        c600.presentCard("4111111111111111", "251231", "A0000000031010")
        // The SDK's reader payment handler is taken from PaymentManager's private field by
        // reflection, so creditToCard can be called on it directly.
        val reader = PaymentManager::class.java.getDeclaredField("cloverReaderPaymentImpl").apply { isAccessible = true }.get((sdk as GoSdkImpl).paymentManager) as CloverReaderPaymentImpl
        // Capacity 1 holds the first result the listener sends, even before collection starts.
        val results = Channel<Any>(1)
        // A dynamic proxy implements ICardEventListener: onCreditComplete and onError forward
        // their first argument, and every call returns null.
        reader.creditToCard(VoidRequest2().apply { amount = 500L }, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICardEventListener::class.java)) { _, method, args ->
            if (method.name == "onCreditComplete" || method.name == "onError") results.trySend(args[0]); null } as ICardEventListener)
        val result = collect(results.receiveAsFlow()) { true }
        assertTrue(result.toString(), result.single() is CreditResult)
        // The first credit recorded by the cloud carries the 500 requested.
        assertEquals(500L, cloud.credits()[0].asJsonObject["amount"].asLong)
    }
}
