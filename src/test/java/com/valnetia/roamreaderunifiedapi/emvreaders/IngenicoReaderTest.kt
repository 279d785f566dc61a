/*
 * Robolectric tests of CardReader's configuration and transaction managers for the RP350X and
 * RP450X device types, with cards placed by LandiReader.presentCard. Every callback appends to the
 * shared events list. Results posted to the main looper show up there only after idle() runs the
 * queued tasks. The chip test follows the order connect, setReaderCoreData, resetReader,
 * setTransactionParams, then read, select and write. The RP450X test re-initialises the same
 * reader and checks that a reset with no raw commands still flushes the contactless DOL. A small
 * test checks that ReaderCoreData compares by value.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders

import android.app.Application
import android.os.Looper
import com.obrelia.clovergo.reader.interfaces.IConfigManager
import com.obrelia.clovergo.reader.interfaces.ITransactionManager
import com.obrelia.clovergo.reader.model.AppIdentifier
import com.obrelia.clovergo.reader.model.CoreErrorEvent
import com.obrelia.clovergo.reader.model.CoreReaderConstants
import com.obrelia.clovergo.reader.model.CoreReaderEvent
import com.obrelia.clovergo.reader.model.CoreReaderInfo
import com.obrelia.clovergo.reader.model.ReaderCoreData
import com.obrelia.clovergo.reader.reader.CardReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IngenicoReaderTest {

    /**
     * events is shared by all callbacks and is cleared before each step, so single() and list
     * equality see only that step's output.
     */
    private val events = mutableListOf<Any>()
    private val info = CoreReaderInfo().apply { deviceType = CoreReaderConstants.DEVICE_TYPE.RP350X }
    /**
     * The reader is initialised for RP350X at construction; the config and transaction managers
     * below are taken for that same info.
     */
    private val reader = CardReader(RuntimeEnvironment.getApplication()).apply { init(info) }
    private val config: IConfigManager = reader.getConfigManager(info)
    private val tx: ITransactionManager = reader.getTransactionManager(info)

    /**
     * Two contact AIDs, VISA and MASTERCARD, plus one public key for the VISA RID. The online DOL
     * names the tags that come back after application selection.
     */
    private val coreData = ReaderCoreData().apply {
        aidObjects = arrayListOf(aid("A000000003", "1010", "VISA"), aid("A000000004", "1010", "MASTERCARD"))
        publicKeys = arrayListOf(ReaderCoreData.PublicKeyObject().apply { rid = "A000000003"; caPubKeyIndex = "92"; key = "AB"; expOfPubKey = "03"; checkSum = "00" })
        amountDOL = arrayListOf("AmountAuthorizedNumeric")
        onlineDOL = arrayListOf("PAN", "AmountAuthorizedNumeric", "CryptogramInformationData")
        responseDOL = arrayListOf("CryptogramInformationData")
    }

    /**
     * Every AID gets the same priority, version and selection flag and is not marked as common, so
     * only the RID, PIX and name differ.
     */
    private fun aid(rid: String, pix: String, name: String) = ReaderCoreData.AIDObject().apply {
        this.rid = rid; this.pix = pix; this.name = name; priorityIndex = "01"; applicationVersion = "008C"
        iccApplicationVersion = "008C"; applicationSelectionFlag = "01"; isCommonAID = false
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun coreDataBuiltTwiceFromEqualEntriesIsEqual() {
        // The lambda builds two separate objects, so assertEquals compares them by value rather
        // than by identity.
        val build = { ReaderCoreData().apply { aidObjects = arrayListOf(aid("A000000003", "1010", "VISA")) } }
        assertEquals(build(), build())
    }

    /**
     * Records the offered AIDs as plain strings, a single confirmed application, EMV maps and
     * errors. Tap, swipe and progress are ignored so they do not add to events.
     */
    private val readCallback = object : ITransactionManager.ICardReadCallBack {
        override fun onAidList(appIdentifier: List<AppIdentifier>) { events.add(appIdentifier.map { it.aid }) }
        override fun onConfirmTipAdjust(cardResponse: AppIdentifier) { events += cardResponse }
        override fun onEmv(emvCardResponse: HashMap<String, String>) { events += emvCardResponse }
        override fun onTap(nfcCardResponse: HashMap<String, String>) {}
        override fun onSwipe(swipeCardResponse: HashMap<String, String>) {}
        override fun onProgress(coreReaderEvent: CoreReaderEvent) {}
        override fun onError(coreErrorEvent: CoreErrorEvent) { events += coreErrorEvent }
    }

    @Test
    fun connectLoadThenChooseReadAndCompleteAChipCard() {
        config.connect(info, object : IConfigManager.ICoreReaderCallBack {
            override fun onConnected(reader: CoreReaderInfo) { events += "connected" }
            override fun onDisconnected(reader: CoreReaderInfo) {}
            override fun onError(errorEvent: CoreErrorEvent) { events += errorEvent }
        })
        idle()
        config.setReaderCoreData(coreData)
        config.resetReader(object : IConfigManager.ICoreResetReaderCallBack {
            override fun onProgress(coreReaderEvent: CoreReaderEvent) { events += coreReaderEvent.readerEventType }
            override fun onError(errorEvent: CoreErrorEvent) { events += errorEvent }
        })
        idle()
        // The reset must report clearing AIDs and keys, then AIDs, public keys and the contact DOL
        // flushed, then completion, in that order after the connect.
        assertEquals(listOf("connected", CoreReaderConstants.READER_EVENT_TYPE.CLEAR_AID_PK_COMPLETE, CoreReaderConstants.READER_EVENT_TYPE.AID_FLUSH_COMPLETE,
            CoreReaderConstants.READER_EVENT_TYPE.PUBLIC_KEY_FLUSH_COMPLETE, CoreReaderConstants.READER_EVENT_TYPE.CONTACT_DOL_FLUSH_COMPLETE,
            CoreReaderConstants.READER_EVENT_TYPE.INITIALIZATION_COMPLETE), events)
        // Transaction parameters are set from the same core data before any card is read.
        tx.setTransactionParams(coreData)

        // No configured application on the card, then two of them: an error, then the choice.
        read("6011000990139424", "A0000001523010")
        // A card whose only application is not configured yields just one error event.
        assertTrue(events.single() is CoreErrorEvent)
        read("5413330089010434", "A0000000031010", "A0000000041010")
        // A card carrying both configured applications yields a single list of their AIDs to
        // choose from.
        assertEquals(listOf<Any>(listOf("A0000000031010", "A0000000041010")), events)

        // A card with one matching application is reported as one AppIdentifier, which the test
        // then selects.
        read("4761739001010010", "A0000000031010")
        val selected = events.single() as AppIdentifier
        assertEquals("A0000000031010", selected.aid)
        events.clear()
        tx.selectApplication(selected, false, 0, object : ITransactionManager.ISelectApplicationCallBack {
            override fun onEmv(hashMapCardResponse: HashMap<String, String>) { events += hashMapCardResponse }
            override fun onProgress(coreReaderEvent: CoreReaderEvent) {}
            override fun onError(coreErrorEvent: CoreErrorEvent) { events += coreErrorEvent }
        })
        idle()
        // The reader answers the tags of the online DOL, the PAN masked: no track 2.
        val card = events.single() as Map<*, *>
        // Only the first six and last four digits stay visible: 4761739001010010 becomes
        // 476173******0010.
        assertEquals("476173******0010", card["pan"])
        // The 1250 passed to readCardData comes back as a 12-digit, zero-padded numeric amount.
        assertEquals("000000001250", card["amount_authorized_numeric"])
        assertNull(card["track2_equivalent_data"])
        events.clear()
        // The host response is written back to the card, and the completion map must carry "TC" as
        // the cryptogram information data.
        tx.writeCardData(mapOf("Result" to "01"), object : ITransactionManager.ICardWriteCallBack {
            override fun onEmvWriteComplete(hashMapCardResponse: HashMap<String, String>) { events += hashMapCardResponse }
            override fun onProgress(coreReaderEvent: CoreReaderEvent) {}
            override fun onError(coreErrorEvent: CoreErrorEvent) { events += coreErrorEvent }
        })
        idle()
        assertEquals("TC", (events.first() as Map<*, *>)["cryptogram_information_data"])
    }

    @Test
    fun anRp450ResetWithoutRawCommandsAlsoSendsTheContactlessSetup() {
        val rp450 = CoreReaderInfo().apply { deviceType = CoreReaderConstants.DEVICE_TYPE.RP450X }
        // The same reader is re-initialised for RP450X, and a config manager for that info is
        // taken below.
        reader.init(rp450)
        coreData.apply {
            contactlessAidObjects = arrayListOf(aid("A000000003", "1010", "VISA"))
            contactlessOfflineAidObjects = arrayListOf(aid("A000000003", "1010", "VISA"))
            contactLessOnlineDOL = arrayListOf("PAN", "AmountAuthorizedNumeric", "CryptogramInformationData")
            contactLessResponseDOL = arrayListOf("CryptogramInformationData")
            // Contactless AIDs and DOLs are filled in, while rawCommands is left empty.
            rawCommands = arrayListOf()
        }
        val rp450Config: IConfigManager = reader.getConfigManager(rp450)
        rp450Config.setReaderCoreData(coreData)
        rp450Config.resetReader(object : IConfigManager.ICoreResetReaderCallBack {
            override fun onProgress(coreReaderEvent: CoreReaderEvent) { events += coreReaderEvent.readerEventType }
            override fun onError(errorEvent: CoreErrorEvent) { events += errorEvent }
        })
        idle()
        // events.toString() is the failure message, so a failed run shows which events did arrive.
        assertTrue(events.toString(), CoreReaderConstants.READER_EVENT_TYPE.CONTACTLESS_DOL_FLUSH_COMPLETE in events)
        assertTrue(events.none { it is CoreErrorEvent })
    }

    /**
     * Clears events, places a card with the given PAN and application ids, starts a read of 1250
     * with the shared callback, and idles so the result lands in events.
     */
    private fun read(pan: String, vararg applications: String) {
        events.clear()
        LandiReader.presentCard(pan, "251231", *applications)
        tx.readCardData(1250, 0, readCallback)
        idle()
    }
}
