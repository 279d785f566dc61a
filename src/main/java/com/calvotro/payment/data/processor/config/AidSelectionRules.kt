/*
 * Applies regional card rules and terminal parameters to payment decisions. Card support follows
 * the regional preauth rule, and payload checks block DATA transactions on cards the regional
 * rules report as not vaultable. buildRoute trims the candidate AID list in a fixed order: it
 * first removes cash-advance AIDs that match configured hex prefixes, then narrows by entry mode
 * through keepCommonAids for contact or preferCommonAids for contactless. The retry, break,
 * readiness and offline flags and isSupportedWithOptions return fixed values.
 */
package com.calvotro.payment.data.processor.config

import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.api.terminal.ApplicationIdentifier
import com.calvotro.core.api.terminal.fd40.TerminalParams
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.core.regionalization.RegionalPaymentRules
import com.calvotro.payment.core.PaymentProcessor
import com.calvotro.payment.model.ApplicationIdentifier2
import com.calvotro.payment.model.BreakMode
import com.calvotro.payment.model.EntryMode2
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.TransactionType
import javax.inject.Inject

class AidSelectionRules @Inject constructor(
    private val regionalRules: RegionalPaymentRules,
) : PaymentProcessor {

    override val retryCount: Int
        get() = 3

    override val accountConfig: BreakMode
        get() = BreakMode.BREAK_ON_MULTIPLE_AIDS

    override val isReady: Boolean
        get() = false

    override val isOffline: Boolean
        get() = false

    override fun isSupported(
        type: CardType,
        transactionType: TransactionType
    ): Boolean {
        // The result depends only on the card type; the transaction type is not consulted.
        val cardSupported = regionalRules.isPreauthSupportedOnCard(type)
        return cardSupported
    }

    override fun isSupportedWithOptions(
        type: CardType,
        transactionType: TransactionType,
        options: Map<String, String>
    ): Boolean {
        return false
    }

    override fun parseDuration(map: Map<String, String>): Long {
        // Returns the parsed value, or 0 when the key is absent; a present key holding null or
        // non-numeric text throws instead.
        return if (map.containsKey(TerminalParams.Param.QUICK_CHIP_DEFAULT_AMOUNT.name)) {
            val valStr = map[TerminalParams.Param.QUICK_CHIP_DEFAULT_AMOUNT.name]
            valStr?.toLong()!!
        } else {
            0L
        }
    }

    override fun decryptPayload(
        payload: ByteArray,
        transactionType: TransactionType
    ): Pair<Boolean, ErrorCode2?> {
        // Payload bytes that match no known AID fall back to CardType.UNKNOWN, which still goes
        // through the vaultability check below.
        val aid = ApplicationIdentifier.valueOf(payload)
        val type = if (aid != null) aid.cardType else CardType.UNKNOWN

        val isNotVaultedCard =
            transactionType == TransactionType.DATA &&
            !regionalRules.isCardVaultable(type)
        // Only DATA transactions on non-vaultable cards are blocked. For example, a DATA
        // transaction on an INTERAC card the region cannot vault yields (true,
        // x9C_INTERACT_NOT_VAULTED), and every other case returns (false, x00_N_A).
        if (isNotVaultedCard) {
            val errorCode = when (type) {
                CardType.INTERAC -> ErrorCode2.x9C_INTERACT_NOT_VAULTED
                CardType.CHINA_UNION_PAY -> ErrorCode2.x9D_UNION_PAY_NOT_VAULTED
                else -> ErrorCode2.x9E_CARD_NOT_VAULTED
            }
            return Pair(true, errorCode)
        }
        return Pair(false, ErrorCode2.x00_N_A)
    }

    override fun buildRoute(
        list: MutableList<ApplicationIdentifier2>,
        entryMode: EntryMode2,
        map: Map<String, String>,
        transactionType: TransactionType
    ): List<ApplicationIdentifier2> {
        var target = list

        // For other transaction types, or without the parameter, target stays the caller's list.
        // Filtering first means the entry-mode rules see only AIDs allowed for cash advance.
        if (transactionType == TransactionType.CASH_ADVANCE) {
            if (map.containsKey(TerminalParams.Param.CASHADVANCE_NOT_ALLOWED_AIDS.name)) {
                // Drop every AID whose hex form starts with one of the listed prefixes
                val noteStr = map[TerminalParams.Param.CASHADVANCE_NOT_ALLOWED_AIDS.name]
                // Tokens are compared as they are, without trimming. With "A0,B1", each AID whose
                // hex form begins with A0 or B1 is removed, and the rest keep their order in a new
                // list.
                val tokens = noteStr!!.split(",")
                val keep = mutableListOf<ApplicationIdentifier2>()
                for (aid in target) {
                    var isRestricted = false
                    val byteStr = Type.bytesToHexString(aid.aid)
                    for (token in tokens) {
                        if (byteStr.startsWith(token)) {
                            isRestricted = true
                            break
                        }
                    }
                    if (!isRestricted) keep.add(aid)
                }
                target = keep
            }
        }

        when (entryMode) {
            EntryMode2.CONTACT -> {
                // Each entry-mode rule acts only when its parameter equals exactly "1"; other
                // values, a missing key or another entry mode leave target unchanged.
                if (map.containsKey(TerminalParams.Param.FORCE_COMMON_AID.name)) {
                    if (map[TerminalParams.Param.FORCE_COMMON_AID.name] == "1") {
                        target = keepCommonAids(target)
                    }
                }
            }
            EntryMode2.CONTACTLESS -> {
                if (map.containsKey(TerminalParams.Param.CONTACTLESS_PROCESS_APP_CANDIDATES_ENABLED.name)) {
                    if (map[TerminalParams.Param.CONTACTLESS_PROCESS_APP_CANDIDATES_ENABLED.name] == "1") {
                        target = preferCommonAids(target)
                    }
                }
            }
            else -> {
            }
        }
        return target
    }

    private fun keepCommonAids(list: MutableList<ApplicationIdentifier2>): MutableList<ApplicationIdentifier2> {
        // Keeps the original order, and bytes with no lookup match count as not common. For
        // example, [A common, B, C common] gives [A, C], while a list with no common AID comes
        // back unchanged rather than empty.
        val common = mutableListOf<ApplicationIdentifier2>()
        for (aid in list) {
            val aidEx = ApplicationIdentifier.valueOf(aid.aid)
            if (aidEx?.isCommon == true) common.add(aid)
        }
        return if (common.size > 0) common else list
    }

    // Keeps the candidates up to the first common AID, dropping those that share its note
    private fun preferCommonAids(list: MutableList<ApplicationIdentifier2>): MutableList<ApplicationIdentifier2> {
        var commonIndex = 0
        var commonAid: ApplicationIdentifier2? = null
        for (i in list.indices) {
            val aidString = Type.bytesToHexString(list[i].aid)
            val aidEx = aidString?.let { ApplicationIdentifier.fromString(it) }
            if (aidEx?.isCommon == true) {
                commonIndex = i
                commonAid = list[i]
                break
            }
        }

        if (commonAid == null) return list

        val targetNote = commonAid.note
        // The list comes back unchanged when no common AID exists, when it has no note, or when it
        // is already first. For example, [X note n1, Y note n2, C common note n2, Z] gives [X, C]:
        // Z lies after C, and Y shares C's note.
        if (targetNote == null || commonIndex <= 0) return list

        val filtered = mutableListOf<ApplicationIdentifier2>()
        for (i in 0..commonIndex) {
            val candidate = list[i]
            if (candidate === commonAid) {
                filtered.add(candidate)
            } else if (commonAid.note != candidate.note) {
                filtered.add(candidate)
            }
            // Entries matching commonAid.note are excluded
        }
        return filtered
    }

}
