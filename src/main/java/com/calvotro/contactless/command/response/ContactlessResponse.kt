/*
 * Decodes a reader response container into typed fields. The constructor walks the top-level
 * children once. It maps each known tag to a property, collects E7 children as AID records and
 * copies the proprietary DFCC/DFCD tags into extraTlvs. After that, it derives a missing interface
 * from the POS entry mode and supplies a default outcome. Properties are assigned only during
 * construction.
 */
package com.calvotro.contactless.command.response

import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.payment.model.AidInfo
import com.calvotro.payment.model.BinFieldEnums
import com.calvotro.payment.cache.UiRequestParser.UiRequest

class ContactlessResponse(amadisTlvs: BerTlv) {
    var outcome = Outcome.N_A
        private set
    var ecStatus = KernelEvent.EC_NOT_PRESENT
        private set
    var interfaceType = InterfaceType.N_A
        private set
    var scheme = Scheme.N_A
        private set
    var posMode = PosEntryMode.N_A
        private set
    /**
     * Holds only E7 children, in arrival order; getExtraRecords exposes it as a copy, so callers
     * cannot change it.
     */
    private val extraRecords = ArrayList<AidInfo>()
    val extraTlvs: BerTlv = BerTlv.createTlvContainer()
    val responseTlv: BerTlv = amadisTlvs
    var terminalInfo: TerminalInfo? = null
        private set
    var cardData: BinFieldEnums? = null
        private set
    var dataA: UiRequest? = null
        private set
    var dataB: UiRequest? = null
        private set
    var finalTlv: BerTlv? = null
        private set

    val hasCardData: Boolean
        get() = cardData != null

    val hasTerminalInfo: Boolean
        get() = terminalInfo != null

    /**
     * @return a copy of the AID records, empty when none are present
     */
    fun getExtraRecords(): List<AidInfo> {
        return ArrayList<AidInfo>(extraRecords)
    }

    /**
     * Reads the outcome, interface and card data from the response TLV container.
     */
    init {
        if (amadisTlvs.childCount > 0) {
            // Only direct children are examined; a repeated tag overwrites the earlier value,
            // except E7, which accumulates.
            for (tlv in amadisTlvs.childsList) {
                when (tlv.tag) {
                    // Single-byte fields read only value[0]; Outcome, InterfaceType, Scheme and
                    // PosEntryMode map unknown codes to N_A.
                    0xD0 -> outcome = Outcome.fromCode(tlv.value[0])
                    0xC7 -> interfaceType = InterfaceType.fromCode(tlv.value[0])
                    0xD2 -> ecStatus = KernelEvent.fromCode(tlv.value[0])
                    0xD7 -> scheme = Scheme.fromCode(tlv.value[0])
                    0xD3 -> {
                        terminalInfo = TerminalInfo(tlv.value)
                    }

                    0xD4 -> cardData = BinFieldEnums(tlv.value)
                    0x9F39 -> posMode = PosEntryMode.fromCode(tlv.value[0])
                    0xD5 -> dataA = UiRequest(tlv.value)
                    0xD6 -> UiRequest(tlv.value)
                    0xDF16 -> dataB =
                        UiRequest(tlv.value)

                    0xE1 -> finalTlv = tlv
                    0xE7 -> extraRecords.add(
                        AidInfo(
                            tlv
                        )
                    )

                    else -> {
                        // Keep the proprietary DFCCxx and DFCDxx tags
                        if (tlv.tag.and(0xFFFF00) in listOf(0xDFCC00, 0xDFCD00)) {
                            extraTlvs.addChild(tlv)
                        }
                    }
                }
            }
        }

        // Derive the interface from the POS entry mode when no interface was reported
        if ((interfaceType === InterfaceType.N_A) && (posMode !== PosEntryMode.N_A)) {
            // The three contactless entry modes all become CL_TYPE_EMV; FALLBACK leaves the
            // interface at N_A.
            when (posMode) {
                PosEntryMode.MANUAL -> interfaceType = InterfaceType.MANUAL
                PosEntryMode.CTLSS_EMV_MODE -> interfaceType = InterfaceType.CL_TYPE_EMV
                PosEntryMode.CTLSS_MAG_STRIPE -> interfaceType = InterfaceType.CL_TYPE_EMV
                PosEntryMode.CTLSS_LEGACY -> interfaceType = InterfaceType.CL_TYPE_EMV
                PosEntryMode.CONTACT -> interfaceType = InterfaceType.CONTACT
                PosEntryMode.MAG_STRIPE -> interfaceType = InterfaceType.MAGSTRIPE
                else -> {}
            }
        }
        // Neither an outcome nor an EC status: treat as end of application
        if ((outcome === Outcome.N_A) && (ecStatus === KernelEvent.EC_NOT_PRESENT)) {
            // A container with no children therefore ends with END_APPLICATION, and every other
            // field keeps its default.
            outcome = Outcome.END_APPLICATION
        }
    }
}
