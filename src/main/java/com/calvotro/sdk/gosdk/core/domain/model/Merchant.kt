/*
 * Merchant holds a merchant's profile, plan, terminal parameters, settings, entitlements and
 * additional charges, answers feature questions over them, and writes itself to an Android Parcel
 * by hand. Setting lookups match a setting's name string against enum constant names.
 * updateMerchantSettings changes existing setting objects in place or appends new ones.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order: a
 * 0/1 int flag comes before each nullable nested object, and a count comes before each list.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.calvotro.sdk.gosdk.core.domain.utils.toBoolean
import com.calvotro.sdk.gosdk.core.domain.utils.toIntSafe
import com.calvotro.sdk.gosdk.model.MerchantSettingName
import com.calvotro.sdk.gosdk.model.Tender

data class Merchant(
    val id: String,
    val name: String? = null,
    val supportPhone: String? = null,
    val trueMid: String? = null,
    val mcc: String? = null,
    val closingTime: String? = null,
    val merchantAddress: MerchantAddress? = null,
    val merchantProperties: MerchantProperties? = null,
    val merchantPlan: MerchantPlan? = null,
    val gateway: Gateway? = null,
    val reseller: Reseller? = null,
    var terminalParameters: TerminalParameters? = null,
    var merchantBoarding: MerchantBoarding? = MerchantBoarding(),
    var tenders: List<Tender> = listOf(),
    var settings: List<MerchantSetting> = listOf(),
    var entitlements: List<Entitlement> = listOf(),
    var additionalCharges: List<AdditionalCharge> = listOf()
) : Parcelable {

    fun hasModule(merchantModule: MerchantModule): Boolean {
        // The comparison with true turns a null plan or a null module list into false.
        return merchantPlan?.modules?.contains(merchantModule) == true
    }

    fun isSurchargeEnabled(): Boolean {
        // Only charges typed exactly "CREDIT_SURCHARGE" with isEnabled true count. A null
        // isEnabled or an empty list gives false.
        return additionalCharges.any { it.type == "CREDIT_SURCHARGE" && it.isEnabled == true }
    }

    /**
     * Takes the first setting whose name equals the enum constant's name. When T is Boolean, the
     * raw value goes through toBoolean; otherwise it is cast straight to T. The result is null
     * when no setting matches or its value is null.
     */
    inline fun <reified T> getMerchantSetting(merchantSetting: MerchantSettingName): T? {
        val setting = settings.firstOrNull { setting -> setting.name == merchantSetting.name }
        return if (setting != null) {
            if (T::class == Boolean::class) {
                setting.value?.toBoolean() as T?
            } else {
                setting.value as T?
            }
        } else {
            null
        }
    }


    /**
     * Works like getMerchantSetting but takes a raw name, so names outside MerchantSettingName can
     * be read too.
     */
    inline fun <reified T> getMerchantSettingByName(merchantSettingName: String): T? {
        val setting = settings.firstOrNull { setting -> setting.name == merchantSettingName }
        return if (setting != null) {
            if (T::class == Boolean::class) {
                setting.value?.toBoolean() as T?

            } else {
                setting.value as T?
            }
        } else {
            null
        }
    }


    fun isAccountClosed(): Boolean {
        return MerchantAccountStatus.CLOSED == merchantBoarding?.translatedAccountStatus
    }

    /**
     * Each update overwrites the value of the first setting with the same name, which mutates that
     * existing object. Otherwise the update is appended by replacing settings with a new list.
     * With duplicate names in the update list, the later one overwrites the earlier, so the last
     * value wins.
     */
    fun updateMerchantSettings(updatedMerchantSettings: List<MerchantSetting>) {
        updatedMerchantSettings.forEach { updatedSetting ->
            val setting = settings.firstOrNull { it.name == updatedSetting.name }
            if (setting != null) {
                setting.value = updatedSetting.value
            } else {
                settings = settings + updatedSetting // Add new setting if it doesn't exist
            }
        }
    }


    fun isMerchantOfflineDataAvailable(): Boolean {
        // Offline data counts as available only when there is at least one entitlement and
        // terminalParameters is set.
        return entitlements.isNotEmpty() && terminalParameters != null
    }

    fun getMerchantOfflineSettings(): OfflineSettings {

        // A missing setting or a null value gives false.
        val offlinePaymentsEnabled: Boolean =
            settings.firstOrNull { it.name == MerchantSettingName.OFFLINE_PAYMENTS.name }?.value?.toBoolean() ?: false

        // These three amounts pass through toIntSafe, which also receives null when the named
        // setting is absent.
        val thresholdPromptAmount: Int = settings.firstOrNull { it.name == MerchantSettingName.OFFLINE_PAYMENTS_PROMPT_THRESHOLD.name }?.value.toIntSafe()

        val availableLimit: Int = settings.firstOrNull  { it.name == MerchantSettingName.OFFLINE_PAYMENTS_LIMIT.name }?.value.toIntSafe()

        val maxTransactionAmount: Int =settings.firstOrNull  { it.name == MerchantSettingName.OFFLINE_PAYMENTS_TOTAL_PAYMENTS_LIMIT.name }?.value.toIntSafe()

        // Falls back to 7 when terminalParameters or its offline-days value is null.
        val maxDaysOffline: Int = terminalParameters?.getOfflinePaymentsMaxDaysAllowedOffline ?: 7 // Default is 7 days

        val offlineDisabledCardTypes: List<String> = terminalParameters?.offlineDisabledCardTypes ?: listOf()

        return OfflineSettings(
            offlinePaymentsEnabled,
            thresholdPromptAmount,
            availableLimit,
            maxTransactionAmount,
            maxDaysOffline,
            offlineDisabledCardTypes
        )
    }

    fun isMerchantOnBoardingSuccessful(): Boolean {
        // Only APPROVED counts; null merchantProperties gives false.
        return merchantProperties?.getMerchantBoardingState() == MerchantBoardingState.APPROVED
    }


    /**
     * This write order is the wire format that createFromParcel reads back. Adding or reordering a
     * field means changing both at the same position, or every later field is misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(supportPhone)
        parcel.writeString(trueMid)
        parcel.writeString(mcc)
        parcel.writeString(closingTime)

        // Writes 0 for null, or 1 followed by the object's own fields. The reader checks this flag
        // before calling the matching creator.
        if (merchantAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            merchantAddress.writeToParcel(parcel, flags)
        }

        if (merchantProperties == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            merchantProperties?.writeToParcel(parcel, flags)
        }

        if (merchantPlan == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            merchantPlan?.writeToParcel(parcel, flags)
        }

        if (gateway == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            gateway?.writeToParcel(parcel, flags)
        }
        if (reseller == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            reseller?.writeToParcel(parcel, flags)
        }
        if (terminalParameters == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            terminalParameters?.writeToParcel(parcel, flags)
        }
        if (merchantBoarding == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            merchantBoarding?.writeToParcel(parcel, flags)
        }

        // Each list is written as its size followed by its elements. Tenders go through
        // writeParcelable, while the other lists write their fields directly, so the reader must
        // use readParcelable for tenders and the direct creators for the rest.
        parcel.writeInt(tenders.size)
        tenders.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeInt(settings.size)
        settings.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(entitlements.size)
        entitlements.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(additionalCharges.size)
        additionalCharges.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Merchant> {
        override fun createFromParcel(parcel: Parcel): Merchant {
            // Arguments are read positionally in constructor order, which matches the write order.
            // id uses !! because writeToParcel always writes the non-null id first.
            return Merchant(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else MerchantAddress.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else MerchantProperties.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else MerchantPlan.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<Gateway>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Reseller.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else TerminalParameters.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else MerchantBoarding.CREATOR.createFromParcel(parcel),
                List(parcel.readInt()) { parcel.readParcelable<Tender>(Merchant::class.java.classLoader) } as List<Tender>,
                List(parcel.readInt()) { MerchantSetting.CREATOR.createFromParcel(parcel) },
                List(parcel.readInt()) { Entitlement.CREATOR.createFromParcel(parcel) },
                List(parcel.readInt()) { AdditionalCharge.CREATOR.createFromParcel(parcel) },
            )
        }

        override fun newArray(size: Int): Array<Merchant?> {
            // Required by Parcelable.Creator; returns an array of the given size filled with
            // nulls.
            return arrayOfNulls(size)
        }
    }
}
