/*
 * Serves the merchant profile, merchant settings, tip suggestions and entitlements through up to
 * three tiers: an in-memory cache keyed by merchant id, then disk storage, then the cloud source.
 * The load methods check memory first without locking. On a miss, they read disk under a shared
 * mutex, fetch from the cloud if the disk read throws, write that result to disk and then fill
 * memory. syncState refreshes every tier from the cloud in a fixed order. The class also builds
 * offline settings from POS config values and looks up BIN buckets with an optional server
 * fallback.
 */
package com.calvotro.payment.data.amount

import com.calvotro.common.log.CommonLog
import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.core.api.terminal.fd40.TerminalParams.Param
import com.calvotro.payment.cache.MerchantDataCache
import com.calvotro.payment.data.tokenization.cache.MerchantCache
import com.calvotro.payment.data.cloud.MerchantRemoteSource
import com.calvotro.payment.data.mapper.PaymentMapper
import com.calvotro.payment.data.network.model.CloverResponse
import com.calvotro.payment.data.network.model.MerchantSettingsResponse
import com.calvotro.payment.data.network.model.TipSuggestionsResponse
import com.calvotro.payment.data.service.PaymentConfigRepository
import com.calvotro.payment.error.RequestException
import com.calvotro.payment.model.BinBucket
import com.calvotro.payment.model.Employee2
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.OfflineSettings
import com.calvotro.payment.model.PaymentMode
import com.calvotro.payment.model.PlanInfo
import com.calvotro.payment.model2.PaymentService
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Provider
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Employee and merchant ids come through providers and are read again at every use rather than
 * captured once. The mutex is the only state this instance owns; the caches, disk storage and
 * config hold the data.
 */
class MerchantRepository2 @Inject constructor(
    private val cloudApi: MerchantRemoteSource,
    private val diskStorage: MerchantDataCache,
    private val merchantCache: MerchantCache,
    private val deviceConfig: PaymentConfigRepository,
    @param:Named("EmployeeId") private val employeeIdProvider: Provider<String>,
    @param:Named("MerchantId") private val merchantIdProvider: Provider<String>
) : PaymentService {

    /**
     * syncState and the disk/cloud branches of the load methods share this lock, so a full cloud
     * refresh and a disk-then-cloud load do not run at the same time. Memory-cache hits skip it
     * entirely.
     */
    private val mutex = Mutex()
    /**
     * Steps run in order: merchant, settings, tips, then entitlements. Each step writes to disk
     * before memory. If a fetch throws, the later steps do not run and the steps already done stay
     * updated.
     */
    override suspend fun syncState() {
        mutex.withLock {
            //Make Network Call to get Merchant Info
            CommonLog.info(
                this,
                "Save and cache merchant from cloud with merchant id: ${merchantIdProvider.get()}"
            )
            val fetchedMerchantProperties = cloudApi.fetchMerchant(merchantIdProvider.get())
            diskStorage.writeMerchantProperties(fetchedMerchantProperties)
            // The mapped merchant gets the device PIN-disabled flag at mapping time, so a change
            // in that flag only shows after the next mapping.
            merchantCache.setMerchant(
                merchantIdProvider.get(),
                fetchedMerchantProperties.toMerchant(deviceConfig.isPinDisabledForDevice())
            )

            //Make Network Call to get Merchant Settings Info
            CommonLog.info(
                this,
                "Save and cache merchant settings from cloud with merchant id: ${merchantIdProvider.get()}"
            )
            val fetchedMerchantSettings = cloudApi.fetchMerchantSettings(merchantIdProvider.get())
            diskStorage.writeMerchantSettings(fetchedMerchantSettings)
            merchantCache.setMerchantSettings(
                merchantIdProvider.get(),
                fetchedMerchantSettings.toSettingsList()
            )

            //Make Network Call to get Merchant TipSuggestions
            CommonLog.info(
                this,
                "Save and cache Tip Suggestion from cloud with merchant id: ${merchantIdProvider.get()}"
            )
            val fetchedTipSuggestions = cloudApi.fetchTipSuggestions(merchantIdProvider.get())
            diskStorage.writeTipSuggestions(fetchedTipSuggestions)
            merchantCache.setTipSuggestions(
                merchantIdProvider.get(),
                fetchedTipSuggestions.toTipSuggestionList()
            )

            //get merchant entitlements
            CommonLog.info(this, "cache merchant entitlements")
            // Entitlements come from the device config, not the cloud, and are kept only in
            // memory, never on disk.
            val merchantEntitlements = deviceConfig.getMerchantEntitlements()
            merchantCache.setMerchantEntitlements(merchantIdProvider.get(), merchantEntitlements)
        }
    }

    override suspend fun loadCurrentPayment(): Merchant2 {
        // This check runs outside the lock. Two callers that both miss here will each take the
        // lock in turn and each read the disk.
        if (merchantCache.getMerchant(merchantIdProvider.get()) != null) {
            CommonLog.info(
                this,
                "get merchant from cache with merchant id: ${merchantIdProvider.get()}"
            )
            return merchantCache.getMerchant(merchantIdProvider.get())!!
        }
        var merchantDB: CloverResponse? = null
        mutex.withLock {
            // Only an exception from the disk read triggers the cloud fetch. If the cloud fetch or
            // the disk write throws, the exception leaves this method, and withLock releases the
            // lock.
            try {
                //Check if merchant exists in disk cache
                CommonLog.info(this, "get merchant from disk")
                merchantDB = diskStorage.readMerchantProperties()
            } catch (e: Exception) {
                CommonLog.error(
                    this,
                    e,
                    "unable to get merchant from disk.. trying to fetch from cloud"
                )
                //Make Network Call
                val merchantCloud = cloudApi.fetchMerchant(merchantIdProvider.get())
                diskStorage.writeMerchantProperties(merchantCloud)
                merchantDB = merchantCloud
            }
        }
        // merchantDB stays null only when the disk read returns null without throwing. In that
        // case no cloud fetch is tried and the method throws.
        if (merchantDB != null) {
            merchantCache.setMerchant(
                merchantIdProvider.get(),
                merchantDB!!.toMerchant(deviceConfig.isPinDisabledForDevice())
            )
            // Returns the value read back from the memory cache rather than the object just
            // mapped.
            return merchantCache.getMerchant(merchantIdProvider.get())!!
        } else {
            throw Exception("Merchant not found")
        }
    }

    /**
     * Entitlements use only memory and device config, with no disk tier. The return inside let
     * exits the whole method from within the lock. A null from getMerchantEntitlements throws
     * instead.
     */
    override suspend fun loadItems(): List<Merchant2.Option> {
        //Merchant entitlements
        if (merchantCache.getMerchantEntitlements(merchantIdProvider.get()) != null) {
            CommonLog.info(
                this,
                "get merchant entitlement from cache with merchant id: ${merchantIdProvider.get()}"
            )
            return merchantCache.getMerchantEntitlements(merchantIdProvider.get())!!
        }
        mutex.withLock {
            deviceConfig.getMerchantEntitlements()
                ?.let {
                    CommonLog.info(this, "saving entitlement to cache")
                    merchantCache.setMerchantEntitlements(merchantIdProvider.get(), it)
                    return it
                }
                ?: throw Exception("Merchant Entitlement not found")
        }
    }

    /**
     * Delegates the whole entitlement decision to the device config with the given options and
     * plan.
     */
    override suspend fun submitBatch(items: List<Merchant2.Option>, payment: PlanInfo): Boolean {
        return deviceConfig.isEntitlementAllowed(items, payment)
    }

    /**
     * Follows the same memory, then disk, then cloud order as loadCurrentPayment, applied to
     * merchant settings.
     */
    override suspend fun loadRefunds(): List<Merchant2.MerchantSetting2> {
        if (merchantCache.getMerchantSettings(merchantIdProvider.get()) != null) {
            CommonLog.info(
                this,
                "get merchant settings from cache with merchant id: ${merchantIdProvider.get()}"
            )
            return merchantCache.getMerchantSettings(merchantIdProvider.get())!!
        }

        var merchantSettingsDB: MerchantSettingsResponse? = null
        mutex.withLock {
            try {
                //Check if merchant settings exists in disk cache
                CommonLog.info(this, "get merchant settings from disk")
                merchantSettingsDB = diskStorage.readMerchantSettings()
            } catch (e: Exception) {
                CommonLog.error(
                    this,
                    e,
                    "unable to get merchant settings from disk.. trying to fetch from cloud"
                )
                //Make Network Call
                val merchantSettingsCloud =
                    cloudApi.fetchMerchantSettings(merchantIdProvider.get())
                diskStorage.writeMerchantSettings(merchantSettingsCloud)
                merchantSettingsDB = merchantSettingsCloud
            }
        }
        // The settings are stored in memory only after conflicting entries are resolved, so the
        // cache holds one setting per name.
        if (merchantSettingsDB != null) {
            merchantCache.setMerchantSettings(
                merchantIdProvider.get(),
                merchantSettingsDB!!.toSettingsList()
            )
            return merchantCache.getMerchantSettings(merchantIdProvider.get())!!
        } else {
            throw Exception("Merchant settings not found")
        }
    }

    /**
     * Any non-null result from the device config is returned as is. The posConfig derivation below
     * runs only when it returns null.
     */
    override suspend fun authorize(
        posConfig: Map<String, String>,
        payment: Merchant2,
        options: TransactionSettings?,
        amount: Long
    ): OfflineSettings {
        CommonLog.info(this, "get offline settings")
        val paymentOptions = PaymentMapper.toTransactionOptions(payment, options)
        var offlineSettings = deviceConfig.getOfflineSettings(posConfig, paymentOptions, amount)
        if (offlineSettings != null) {
            return offlineSettings
        }
        // Only the exact string "1" enables offline payments. "true" or " 1" leave it false.
        val offlinePaymentAvailable =
            posConfig!!.containsKey(Param.OFFLINE_PAYMENTS_AVAILABLE.name) && "1" == posConfig[Param.OFFLINE_PAYMENTS_AVAILABLE.name]
        CommonLog.info(this, "offlinePaymentEnabled: $offlinePaymentAvailable")
        // isOfflineAllowed alone makes sfEnabled true even when offline payments are not
        // available. The POS store-and-forward flag counts only when offline payments are
        // available.
        val sfEnabled =
            ((offlinePaymentAvailable && posConfig.containsKey(Param.OFFLINE_PAYMENTS_SF_MODE_ALLOWED.name) && "1" == posConfig[Param.OFFLINE_PAYMENTS_SF_MODE_ALLOWED.name]
                    ) || paymentOptions.isOfflineAllowed)
        CommonLog.info(this, "offlineSnFEnabled: $sfEnabled")
        // Defaults to 7 when the key is absent or its value is null. A value that is not an
        // integer makes toInt throw NumberFormatException.
        val maxDaysAllowed =
            if (posConfig.containsKey(Param.OFFLINE_PAYMENTS_MAX_DAYS_ALLOWED_OFFLINE.name)) posConfig[Param.OFFLINE_PAYMENTS_MAX_DAYS_ALLOWED_OFFLINE.name]
                ?.toInt() ?: 7 else 7
        CommonLog.info(this, "maxDaysOffline: $maxDaysAllowed")
        // Missing limit and threshold keys become 0. Non-integer values throw, the same as max
        // days above.
        val offlinePaymentLimit =
            posConfig[Param.OFFLINE_PAYMENTS_DEFAULT_LIMIT.name]?.toInt() ?: 0
        val offlineTotalPaymentsLimit =
            posConfig[Param.OFFLINE_PAYMENTS_TOTAL_PAYMENTS_LIMIT.name]?.toInt() ?: 0
        val offlineThresholdAmtLimit =
            posConfig[Param.OFFLINE_PAYMENTS_DEFAULT_PROMPT_THRESHOLD.name]?.toInt() ?: 0
        CommonLog.info(
            this,
            "offlinePaymentLimit: $offlinePaymentLimit offlineTotalPaymentsLimit: $offlineTotalPaymentsLimit " +
                    "offLineThresholdAmtLimit $offlineThresholdAmtLimit"
        )
        // Example: with a threshold of 5000, an amount of 4999 gives false and 5000 gives true.
        // With the default threshold of 0, every non-negative amount passes.
        val isSfAllowed = amount >= offlineThresholdAmtLimit
        // PIN entry and cash back are both turned off whenever store-and-forward is enabled.
        val pinEntrySupported = !sfEnabled
        val cashBackSupported = !sfEnabled
        // Example: available and sfEnabled give STORE_N_FORWARD. Available without sfEnabled gives
        // ON_DEMAND. Not available gives NONE, even when isOfflineAllowed set sfEnabled.
        val availablePaymentMode =
            if (offlinePaymentAvailable) if (sfEnabled) PaymentMode.STORE_N_FORWARD else PaymentMode.ON_DEMAND else PaymentMode.NONE
        offlineSettings = OfflineSettings(
            availablePaymentMode,
            isSfAllowed,
            offlinePaymentLimit,
            offlineTotalPaymentsLimit,
            maxDaysAllowed,
            cashBackSupported,
            pinEntrySupported
        )
        return offlineSettings
    }

    /**
     * Follows the same memory, then disk, then cloud order as loadCurrentPayment, applied to tip
     * suggestions.
     */
    override suspend fun loadTips(): List<Merchant2.TipSuggestion> {
        if (merchantCache.getTipSuggestions(merchantIdProvider.get()) != null) {
            CommonLog.info(
                this,
                "get tip suggestions from cache with merchant id: ${merchantIdProvider.get()}"
            )
            return merchantCache.getTipSuggestions(merchantIdProvider.get())!!
        }
        var tipSuggestionsDB: TipSuggestionsResponse? = null
        mutex.withLock {
            try {
                //Check if tip suggestions exists in disk cache
                CommonLog.info(this, "get tip suggestions from disk")
                tipSuggestionsDB = diskStorage.readTipSuggestions()
            } catch (e: Exception) {
                CommonLog.error(
                    this,
                    e,
                    "unable to get tip suggestions from disk.. trying to fetch from cloud"
                )
                //Make Network Call
                val tipSuggestions = cloudApi.fetchTipSuggestions(merchantIdProvider.get())
                diskStorage.writeTipSuggestions(tipSuggestions)
                tipSuggestionsDB = tipSuggestions
            }
        }
        if (tipSuggestionsDB != null) {
            merchantCache.setTipSuggestions(
                merchantIdProvider.get(),
                tipSuggestionsDB!!.toTipSuggestionList()
            )
            return merchantCache.getTipSuggestions(merchantIdProvider.get())!!
        } else {
            throw Exception("Tips suggestion not found")
        }
    }

    /**
     * Only the employee id provider decides the result. The merchant id is used only in the log
     * line. A null id throws RequestException.
     */
    override suspend fun clearSession(): Employee2 {
        CommonLog.info(
            this,
            "get logged on employee with merchant id: ${merchantIdProvider.get()}"
        )
        if (employeeIdProvider.get() != null) return Employee2(
            employeeIdProvider.get()!!
        ) else {
            throw RequestException()
        }
    }

    /**
     * Local buckets from the device config come first. When that list is empty, the server is
     * asked only if GB_LOOKUP_SERVER_FALLBACK is exactly "1"; otherwise the method returns null.
     * getBinBucket must return a non-null list, because the !! check below throws on null.
     */
    override suspend fun fetchTransactions(
        firstSix: String,
        merchantProperties: Map<String, String>
    ): List<BinBucket?>? {
        val isServerFallBackAllowed =
            "1" == merchantProperties[Param.GB_LOOKUP_SERVER_FALLBACK.name]
        var binBuckets: List<BinBucket?>? =
            deviceConfig.getBinBucket(firstSix, merchantProperties)
        if (binBuckets!!.isNotEmpty()) {
            return binBuckets
        } else if (!isServerFallBackAllowed) {
            binBuckets = null
        } else {
            // stays null when the server has no bin buckets either
            binBuckets = null
            CommonLog.info(this, "fetch binBucket from Server")
            val gbApiResponses = cloudApi.fetchGlobalBins(firstSix)
            // An empty server response leaves the result null. A non-empty response whose entries
            // all have a null b() returns an empty list rather than null.
            if (!gbApiResponses.isEmpty()) {
                CommonLog.info(
                    this,
                    "%d binBucket found on server for firstSix -> %s",
                    gbApiResponses.size,
                    firstSix
                )
                val serverBinBuckets = ArrayList<BinBucket?>()
                for (gbApiResponse in gbApiResponses) {
                    // Entries with a null b() are skipped. Each kept entry builds a BinBucket from
                    // a() and b() and takes its bucket type from e().
                    if (gbApiResponse.b() != null) {
                        val binBucket = BinBucket(gbApiResponse.a(), gbApiResponse.b())
                        binBucket.bucketType = gbApiResponse.e()
                        serverBinBuckets.add(binBucket)
                    }
                }
                binBuckets = serverBinBuckets
            }
        }

        return binBuckets
    }

    /**
     * Yields one setting per name, in the order each name first appears in the response, using the
     * entry SettingSelector prefers for that name.
     */
    private fun MerchantSettingsResponse.toSettingsList(): List<Merchant2.MerchantSetting2> {
        return toSettingsHashMap().values
            .mapNotNull { it.getSelected() }
            .map { settingsResponse ->
                Merchant2.MerchantSetting2(
                    id = settingsResponse.id,
                    name = settingsResponse.name,
                    value = settingsResponse.value,
                    category = settingsResponse.category,
                    readOnly = settingsResponse.readOnly,
                    createdTime = settingsResponse.createdTime,
                    modifiedTime = settingsResponse.modifiedTime
                )
            }
            .apply {
                CommonLog.info(
                    this@MerchantRepository2,
                    "map merchant settingsResponse from disk or cloud to settings list"
                )
            }
    }

    /**
     * Groups elements by name in a LinkedHashMap so insertion order is kept. All elements with a
     * null name share one entry. Example: for "X" with a merchant-ref element followed by a device
     * element, both go to one selector, and the device element wins later.
     */
    private fun MerchantSettingsResponse.toSettingsHashMap(): HashMap<String?, SettingSelector> {
        val settings: HashMap<String?, SettingSelector> = LinkedHashMap()
        this.elements?.forEach { settingResponse ->
            if (settings.contains(settingResponse.name)) {
                settings[settingResponse.name]?.select(settingResponse)
            } else {
                SettingSelector().apply {
                    select(settingResponse)
                }.also {
                    settings[settingResponse.name] = it
                }
            }
        }
        return settings
    }


    /**
     * A TAKey is built only when transarmorKey is non-null. In that case keyPrefix must be
     * non-null or the !! throws.
     */
    private fun CloverResponse.toMerchant(pinDisabledForDevice: Boolean): Merchant2 {
        val taKey = this.gateway.transarmorKey?.let { transarmor ->
            Merchant2.TAKey(
                id = transarmor.id,
                prefix = this.gateway.keyPrefix!!,
                key = transarmor.key,
                pem = transarmor.pem,
                idSH2 = transarmor.idSH2,
                pemSH2 = transarmor.pemSH2
            )
        }

        return Merchant2(
            this.id,
            this.name,
            Merchant2.Address2(
                this.address.address1,
                this.address.address2,
                this.address.address3,
                this.address.city,
                this.address.country,
                this.address.state,
                this.address.zip
            ),
            this.tender.tenders.mapNotNull { tender ->
                tender.labelKey?.let {
                    tender.labelKey to
                            Merchant2.Tender2(
                                tender.id,
                                tender.labelKey,
                                tender.label,
                                tender.enabled,
                                tender.visible,
                                tender.editable,
                                tender.opensCashDrawer
                            )
                }
            }.toMap(),
            Merchant2.GateWay(
                this.gateway.terminalId,
                this.gateway.supportsTipping,
                this.gateway.supportsTipAdjust,
                this.gateway.supportsNakedCredit,
                this.gateway.supportsMultiPayToken,
                this.gateway.tokenType,
                this.gateway.debitKeyCode,
                this.gateway.sredCode,
                this.gateway.paymentGatewayApi
            ),
            taKey,
            Merchant2.Properties2(
                this.properties.defaultCurrency,
                this.properties.tipsEnabled?.toBoolean() ?: false,
                this.properties.signatureThreshold,
                this.properties.tipsRate,
                this.properties.onPaperTipSignature,
                this.properties.cashBackEnabled,
                this.properties.cashBackOptions,
                this.properties.merchantPrivacyPolicyUrl,
                this.properties.autoPrint,
            ),
            this.logos?.logos?.map { logo ->
                Merchant2.Logo(logo.url, logo.logoType, logo.fileName)
            } ?: emptyList()
        ).also {
            // isActive is set from the device PIN-disabled flag passed in, not from any field of
            // the response.
            it.isActive = pinDisabledForDevice
            CommonLog.info(this@MerchantRepository2, "map cloverResponse from disk or cloud to Merchant object")
        }

    }

    /**
     * A null elements list yields an empty list. Each element maps one to one, and the original
     * order is kept.
     */
    private fun TipSuggestionsResponse.toTipSuggestionList(): List<Merchant2.TipSuggestion> {
        val tipSuggestions: MutableList<Merchant2.TipSuggestion> = ArrayList()
        this.elements?.forEach {
            tipSuggestions.add(
                Merchant2.TipSuggestion(
                    it.id,
                    it.name,
                    it.percentage,
                    it.amount,
                    it.isEnabled,
                    it.flatTip
                )
            )
        }
        CommonLog.info(this@MerchantRepository2, "map tipSuggestionResponse from disk or cloud to merchant tipSuggestion list")
        return tipSuggestions
    }

    /**
     * Holds, for one setting name, the latest element seen from each of three sources, so the most
     * specific source can be picked later.
     */
    private class SettingSelector {
        private var deviceSetting: MerchantSettingsResponse.SettingsResponse? = null
        private var merchantRefSetting: MerchantSettingsResponse.SettingsResponse? = null
        private var otherSetting: MerchantSettingsResponse.SettingsResponse? = null


        /**
         * The device field is checked first, so an element with both device and merchantRef set
         * fills the device slot. A later element of the same kind replaces the earlier one.
         */
        fun select(settingsResponse: MerchantSettingsResponse.SettingsResponse) {
            if (settingsResponse.device != null) {
                deviceSetting = settingsResponse
            } else if (settingsResponse.merchantRef != null) {
                merchantRefSetting = settingsResponse
            } else {
                otherSetting = settingsResponse
            }
        }

        /**
         * Precedence is device, then merchantRef, then other. The result is null only if select
         * was never called, and toSettingsList drops that case.
         */
        fun getSelected() = deviceSetting ?: merchantRefSetting ?: otherSetting

    }


}
