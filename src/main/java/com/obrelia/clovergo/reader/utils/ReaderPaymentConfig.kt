/*
 * Static helpers turn ReaderCoreData lists into the reader library's Parameter, PublicKey and
 * ApplicationIdentifier types. They also choose terminal action code sets from an AID prefix and
 * match AIDs by prefix. The open class implements PaymentProcessor with fixed answers that
 * subclasses can override.
 */
package com.obrelia.clovergo.reader.utils

import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.api.terminal.fd40.TerminalParams
import com.calvotro.payment.core.PaymentProcessor
import com.calvotro.payment.model.ApplicationIdentifier2
import com.calvotro.payment.model.BreakMode
import com.calvotro.payment.model.EntryMode2
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.TransactionType
import com.obrelia.clovergo.reader.model.AppIdentifier
import com.obrelia.clovergo.reader.model.ReaderCoreData
import com.valnetia.roamreaderunifiedapi.constants.Parameter
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier
import com.valnetia.roamreaderunifiedapi.data.PublicKey
import java.util.ArrayDeque
import java.util.Queue

open class ReaderPaymentConfig : PaymentProcessor {

    companion object {
        @JvmStatic
        fun toParameters(arr: ArrayList<String>?): List<Parameter>? {
            if (arr != null && !arr.isEmpty()) {
                val retValue = ArrayList<Parameter>()
                arr?.forEach {
                    retValue.add(Parameter.valueOf(it))
                }
                return retValue
            }
            return null
        }
        
        @JvmStatic
        fun buildTerminalCodes(aid: String?, offline: Int): HashMap<String, String> {
            val tvr = HashMap<String, String>()
            aid?.let {
                if(it.substring(0,10).endsWith("152")) {
                    tvr.put("terminalCodeDefault", "DC00002000")
                    tvr.put("terminalCodeDenial", "0010000000")
                    tvr.put("terminalCodeOnline", "FCE09CF800")
                } else if (it.substring(0,10).endsWith("25")) {
                    tvr.put("terminalCodeDefault", "C800000000")
                    tvr.put("terminalCodeDenial", "0000000000")
                    tvr.put("terminalCodeOnline", "C800000000")
                } else if (it.substring(0,10).endsWith("4")) {
                    tvr.put("terminalCodeDefault", "FE5080A000")
                    tvr.put("terminalCodeDenial", "0000000000")
                    tvr.put("terminalCodeOnline", "FE5080F800")
                } else if (it.substring(0,10).endsWith("3")) {
                    tvr.put("terminalCodeDefault", "584000A800")
                    tvr.put("terminalCodeDenial", "0010000000")
                    tvr.put("terminalCodeOnline", "584004F800")
                } else {
                    tvr.put("terminalCodeDefault", "0000000000")
                    tvr.put("terminalCodeDenial", "0000000000")
                    tvr.put("terminalCodeOnline", "0000000000")
                }
                // Any positive offline count replaces only the online code with zeros, after the
                // default and denial codes are already chosen.
                if (offline > 0) {
                    tvr.put("terminalCodeOnline", "0000000000")
                }
            }
            return tvr
        }

        @JvmStatic
        fun toPublicKeys(arr: ArrayList<ReaderCoreData.PublicKeyObject>?): Queue<PublicKey>? {
            if (arr != null && !arr.isEmpty()) {
                // The ArrayDeque keeps the input order of the keys; null or empty input returns
                // null instead of an empty queue.
                val retValue: Queue<PublicKey> = ArrayDeque()
                arr.forEach {
                    retValue.add(
                            PublicKey(
                                    it.rid,
                                    it.caPubKeyIndex,
                                    it.key,
                                    it.expOfPubKey,
                                    it.checkSum
                            )
                    )
                }
                return retValue
            } else {
                return null
            }
        }

        @JvmStatic
        fun toApplicationIdentifiers(arr: List<ReaderCoreData.AIDObject>?, floorLimit: Int): Set<ApplicationIdentifier>? {
            if (arr != null && !arr.isEmpty()) {
                // Collecting into a HashSet drops input order, and entries equal under
                // ApplicationIdentifier.equals collapse into one.
                val retValue = HashSet<ApplicationIdentifier>()
                arr.forEach {
                    retValue.add(
                        ApplicationIdentifier(
                            it.rid,
                            it.pix,
                            it.applicationVersion,
                            it.iccApplicationVersion,
                            it.priorityIndex,
                            it.applicationSelectionFlag,
                            if (floorLimit == 0) it.floorLimit else String.format("%08d", floorLimit),
                            it.cvmLimit,
                            it.txnLimit,
                            it.termCaps,
                            it.tlvData))
                }
                return retValue
            } else {
                return null
            }
        }

        @JvmStatic
        fun toCommonAppIdentifiers(arr: List<ReaderCoreData.AIDObject>?): List<AppIdentifier> {
            // Unlike the other converters, null input gives an empty list; only entries flagged
            // isCommonAID are kept, each with rid and pix joined as its AID string.
            val appIDs = ArrayList<AppIdentifier>()
            arr?.let {
                it.forEach() {
                    if (it.isCommonAID) {
                        appIDs.add(AppIdentifier(it.name, it.rid + it.pix, it.priorityIndex))
                    }
                }
            }
            return appIDs
        }

        @JvmStatic
        fun findMatchingAid(commonAids: List<AppIdentifier>, applicationIdentifiers: List<ApplicationIdentifier>): ApplicationIdentifier? {
            applicationIdentifiers.forEach() { ai ->
                commonAids.forEach() { commonAid ->
                    if(ai.getAID().length > commonAid.aid.length && commonAid.aid.equals(ai.getAID().substring(0, commonAid.aid.length))) {
                        return ai
                    }
                }
            }
            return null
        }
    }

    override val accountConfig: BreakMode
        get() = BreakMode.BREAK_ON_MULTIPLE_AIDS

    override val retryCount: Int
        get() = 3

    override val isOffline: Boolean
        get() = false

    override val isReady: Boolean
        get() = false

    override fun decryptPayload(payload: ByteArray, transactionType: TransactionType): kotlin.Pair<Boolean, ErrorCode2> {
        // Reports failure with ErrorCode2.x00_N_A for every payload and transaction type, without
        // reading either argument.
        return Pair(false, ErrorCode2.x00_N_A)
    }

    override fun parseDuration(map: Map<String, String>): Long {
        val keyName = TerminalParams.Param.QUICK_CHIP_DEFAULT_AMOUNT.name
        // Returns the stored value of that key parsed as Long, or 0 when the key is absent; a
        // present but non-numeric value throws NumberFormatException.
        return if (map.containsKey(keyName))
            map[keyName]?.toLong()!!
        else 0
    }

    override fun isSupported(cardType: CardType, transactionType: TransactionType): Boolean {
        // Every card and transaction type is accepted here, while isSupportedWithOptions below
        // rejects every one.
        return true
    }

    override fun isSupportedWithOptions(cardType: CardType, transactionType: TransactionType, options: Map<String, String>): Boolean {
        return false
    }

    override fun buildRoute(appIdentifiers: MutableList<ApplicationIdentifier2>, entryMode: EntryMode2, adtlParams: Map<String, String>, transactionType: TransactionType): List<ApplicationIdentifier2> {
        // Returns the same list instance unchanged, so callers that mutate the result also mutate
        // their input.
        return appIdentifiers
    }
}
