/*
 * Narrows the EMV applications offered for a payment and answers card-support questions. All
 * PaymentProcessor calls go to the injected AidSelectionRules except the three overridden here.
 * For contact entry, buildRoute first keeps basic applications using TLV data in each candidate's
 * token, falling back to fallback-only applications when no basic one exists. It then removes any
 * application that a terminal override parameter marks as replaceable by another AID in the list.
 * Both terminal parameters are semicolon-separated rule strings that are parsed again on every
 * call.
 */
package com.calvotro.payment.data.response.selection

import com.calvotro.common.log.CommonLog
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.api.terminal.fd40.TerminalParams
import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.core.regionalization.RegionalPaymentRules
import com.calvotro.util.payment.request.RequestType
import com.calvotro.payment.core.PaymentProcessor
import com.calvotro.payment.model.ApplicationIdentifier2
import com.calvotro.payment.model.EntryMode2
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.data.mapper.TransactionDataMapper
import com.calvotro.payment.data.processor.config.AidSelectionRules
import javax.inject.Inject

/**
 * Every PaymentProcessor member that isn't overridden below is handled by processor.
 */
internal class AppSelectionFilter @Inject constructor(
    private val regionProcessor: RegionalPaymentRules,
    private val processor: AidSelectionRules,
) : PaymentProcessor by processor {

    /**
     * The answer depends only on the card type; the transaction type is ignored and the region
     * rules decide whether preauth is allowed on that card.
     */
    override fun isSupported(type: CardType, transactionType: TransactionType): Boolean {
        return regionProcessor.isPreauthSupportedOnCard(type)
    }

    /**
     * Returns true only when ENFORCE_ONLINE_CARD_TYPES holds a CARD:REQUEST pair naming this card
     * type and the request type mapped from transactionType; the first matching pair ends the
     * search.
     */
    override fun isSupportedWithOptions(
        type: CardType, transactionType: TransactionType,
        options: Map<String, String>,
    ): Boolean {
        if (options.containsKey(TerminalParams.Param.ENFORCE_ONLINE_CARD_TYPES.name)) {
            val requestType = TransactionDataMapper.toRequestType(transactionType)
            val strValue: String? = options.get(TerminalParams.Param.ENFORCE_ONLINE_CARD_TYPES.name)
            // A null value gives no rules, and an empty string splits into one empty rule that
            // fails the size check below, so both yield false.
            val rules: List<String> = strValue?.split(";".toRegex()) ?: emptyList()
            if (rules.isNotEmpty()) {
                for (rule in rules) {
                    val cardAndType: List<String> = rule.split(":".toRegex())
                    // An entry without exactly one colon is skipped without a log; only entries
                    // with unknown enum names are logged.
                    if (cardAndType.size == 2) {
                        try {
                            val ruleCardType = CardType.valueOf(cardAndType[0])
                            val ruleRequestType = RequestType.valueOf(cardAndType[1])
                            if (ruleCardType == type && ruleRequestType == requestType) {
                                return true
                            }
                        } catch (e: IllegalArgumentException) {
                            CommonLog.warn(
                                this,
                                "Malformed ENFORCE_ONLINE_CARD_TYPES param, ignoring",
                                rule,
                            )
                        }
                    }
                }
            }
            // No rule of the param matches this card type and request type
            return false
        }
        // With the parameter absent, no card type is forced online.
        return false
    }

    /**
     * Only CONTACT entry filters candidates; for other entry modes the list is returned as given.
     */
    override fun buildRoute(
        candidates: MutableList<ApplicationIdentifier2>,
        entryMode: EntryMode2,
        inputParams: Map<String, String>,
        txnType: TransactionType,
    ): List<ApplicationIdentifier2> {
        val aids: List<ApplicationIdentifier2> = candidates

        when (entryMode) {
            EntryMode2.CONTACT -> {
                // Basic/fallback filtering runs before the preference override, so the override
                // only sees applications that survived it.
                val filteredList = toList(aids)
                val newlist: MutableList<ApplicationIdentifier2> = ArrayList(filteredList)
                val parseAppPreferenceOverride: Map<String, MutableSet<String>?> =
                    parseAppPreferenceOverride(inputParams)

                // build list of aids to remove
                val toRemove: MutableList<ApplicationIdentifier2> = ArrayList()
                // Removals are collected first and applied after the loop, because removing from
                // newlist while iterating it would break the iteration; the check also sees the
                // list before any removal.
                for (aid in newlist) {
                    // check if aid is overridden
                    if (parseAppPreferenceOverride.containsKey(Type.bytesToHexString(aid.aid))) {
                        val preferredAids = parseAppPreferenceOverride[Type.bytesToHexString(aid.aid)]
                        // check if at least one of the preferred aids is available
                        if (preferredAids != null) for (other in newlist) {
                            // With the override A:B, candidate B is removed when A is also in the
                            // list, and kept when A is absent; hex strings must match
                            // Type.bytesToHexString output exactly.
                            if (preferredAids.contains(Type.bytesToHexString(other.aid))) {
                                toRemove.add(aid)
                                break
                            }
                        }
                    }
                }
                // remove the overridden aids from the list
                newlist.removeAll(toRemove)
                return newlist
            }

            else -> {}
        }
        // Non-contact entry returns the caller's list itself.
        return aids
    }

    /**
     * Pick basic applications from the list of candidates; applications kept only as fallback
     * are returned when no basic application is found.
     *
     * @param applizcationsInfo list of candidates
     * @return list of basic application
     */
    private fun toList(applizcationsInfo: List<ApplicationIdentifier2>): List<ApplicationIdentifier2> {
        // A single candidate is returned even if its preference data would otherwise drop it.
        if (applizcationsInfo.size == 1) {
            // No point checking or filtering a single app
            return applizcationsInfo
        }
        var basicApps: MutableList<ApplicationIdentifier2> =
            ArrayList()
        // Holds CAN-category applications whose preference byte sets only the fallback bit.
        var amexApps: MutableList<ApplicationIdentifier2> =
            ArrayList()
        for (appInfo in applizcationsInfo) {
            // Tag [73]
            val pii: BerTlv? = if (appInfo.token != null) {
                try {
                    // The token is parsed twice: the outer TLV's bytes are parsed again and
                    // tagPriority is looked up in that result.
                    val temp = BerTlv.parse(appInfo.token)
                    if (temp != null) {
                        BerTlv.parse(temp.getTlvByteArray()).getTlv(tagPriority)
                    } else {
                        null
                    }
                } catch (ex: Exception) {
                    CommonLog.error(
                        this,
                        ex,
                        "Failed to parse app selection entry: %s",
                        ex.message,
                    )
                    // A token that fails to parse counts as having no preference data, so the
                    // application is kept as basic.
                    null
                }
            } else {
                null
            }
            // Tag [DF62]
            var tlvPreference: Byte? = null
            if (pii != null) {
                val tagTlv: BerTlv? = BerTlv.parse(pii.getTlvByteArray()).getTlv(tagPreference)
                if (tagTlv != null) {
                    // The preference byte is the second byte of the DF62 value.
                    tlvPreference = tagTlv.getValue()[1]
                }
            }
            // Tag [5F56]
            var tlvCategory: String? = null
            if (pii != null) {
                val tagTlv: BerTlv? = BerTlv.parse(pii.getTlvByteArray()).getTlv(tagCategory)
                if (tagTlv != null) {
                    tlvCategory = String(tagTlv.getValue(), Charsets.UTF_8)
                }
            }
            if (tlvPreference != null && tlvCategory != null) {
                // category tag is CAN: keep the application as basic if bit b8 of the preference byte is set,
                // keep it only as a fallback if bit b7 is set, otherwise drop it
                if ("CAN" == tlvCategory) {
                    // tlvPreference.toInt() sign-extends, so masking with 0x7F.inv() leaves 0x80
                    // only when the top bit is set; for example 0xC0 is basic, 0x40 is fallback
                    // and 0x20 is dropped.
                    if ((tlvPreference.toInt() and 0x7F.inv()).toByte() == 0x80.toByte()) {
                        basicApps.add(appInfo)
                    } else if ((tlvPreference.toInt() and 0x40).toByte() == 0x40.toByte()) {
                        amexApps.add(appInfo)
                    }
                } else {
                    basicApps.add(appInfo)
                }
            } else {
                // Applications missing either tag are always kept as basic.
                basicApps.add(appInfo)
            }
        }
        // When no basic application exists the fallback list is returned, which can itself be
        // empty.
        if (basicApps.isEmpty()) {
            basicApps = amexApps
        }
        return basicApps
    }

    /**
     * Parses APPLICATION_PREFERENCE_OVERRIDE rules of the form PREFERRED:SOURCE1,SOURCE2 into a
     * map from each source AID to the set of AIDs preferred over it.
     */
    private fun parseAppPreferenceOverride(inputParams: Map<String, String>): MutableMap<String, MutableSet<String>?> {
        val appPreferences: MutableMap<String, MutableSet<String>?> = HashMap()
        if (inputParams.containsKey(TerminalParams.Param.APPLICATION_PREFERENCE_OVERRIDE.name)) {
            val strValue: String? = inputParams.get(TerminalParams.Param.APPLICATION_PREFERENCE_OVERRIDE.name)
            val rules: List<String> = strValue?.split(";".toRegex()) ?: emptyList()
            if (rules.isNotEmpty()) {
                for (rule in rules) {
                    // Rules that don't have exactly one colon are logged and ignored; the
                    // remaining rules still apply.
                    val splitParams: List<String> = rule.split(":".toRegex())
                    if (splitParams.size != 2) {
                        CommonLog.warn(
                            this,
                            "Malformed APPLICATION_PREFERENCE_OVERRIDE param, ignoring",
                            rule,
                        )
                    } else {
                        // parse the list of source aids to replace with the preferred aid
                        val sourceAids: List<String> = splitParams[1].split(",".toRegex())
                        if (sourceAids.isEmpty()) {
                            // log Malformed APPLICATION_PREFERENCE_OVERRIDE param
                            CommonLog.warn(
                                this,
                                "Malformed APPLICATION_PREFERENCE_OVERRIDE param sources, ignoring",
                                splitParams[1],
                            )
                        } else {
                            // populate the map, keyed by the source aid with the preferred aid as the value
                            for (sourceAid in sourceAids) {
                                // A source named in several rules collects all their preferred
                                // AIDs in one set; for example A:X;B:X yields X to {A, B}.
                                if (!appPreferences.containsKey(sourceAid)) {
                                    appPreferences[sourceAid] = HashSet()
                                }
                                appPreferences[sourceAid]!!.add(splitParams[0])
                            }
                        }
                    }
                }
            }
        }
        // An absent or empty parameter yields an empty map, so buildRoute removes nothing.
        return appPreferences
    }
}
