/*
 * Turns the non-primitive column values of Room entities into storable values and back again.
 * Lists and nested response or domain objects are written as JSON text through one shared Gson
 * instance and read back with the same generic type. Enums are kept as their constant name and
 * dates as epoch milliseconds. Room picks a converter by its parameter and return types, so every
 * writer here has a reader of the matching type, and text one writes must stay parseable by the
 * other for rows already stored.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db

import androidx.room.TypeConverter
import com.calvotro.sdk.gosdk.core.data.model.AdditionalChargeResponse
import com.calvotro.sdk.gosdk.core.data.model.Address
import com.calvotro.sdk.gosdk.core.data.model.CardReaderResponse
import com.calvotro.sdk.gosdk.core.data.model.GatewayResponse
import com.calvotro.sdk.gosdk.core.data.model.MerchantPlanResponse
import com.calvotro.sdk.gosdk.core.data.model.PermissionResponse
import com.calvotro.sdk.gosdk.core.data.model.Properties
import com.calvotro.sdk.gosdk.core.data.model.Reseller
import com.calvotro.sdk.gosdk.core.data.model.TerminalParamsResponse
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.SyncHistoryDO
import com.calvotro.sdk.gosdk.core.domain.model.Entitlement
import com.calvotro.sdk.gosdk.core.domain.model.MerchantBoarding
import com.calvotro.sdk.gosdk.core.domain.model.MerchantSetting
import com.calvotro.sdk.gosdk.core.domain.model.SyncCategory
import com.calvotro.sdk.gosdk.model.Tender
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Date

object DataTypeConverters {
    /**
     * One Gson serves every JSON converter below, so no instance is built per row read or written.
     */
    private val gson = Gson()

    @TypeConverter
    fun fromTendersList(value: List<Tender>?): String? {
        // An anonymous TypeToken subclass keeps the full generic type List<Tender> at runtime,
        // which erasure would otherwise drop, so Gson writes every element as a Tender. A null
        // list is written as the JSON text null rather than a database NULL.
        val type = object : TypeToken<List<Tender?>?>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toTendersList(value: String?): List<Tender>? {
        val type = object : TypeToken<List<Tender?>?>() {}.type
        // Gson returns null both for a null column and for the stored text null, so a list written
        // as null reads back as null; a JSON array of objects becomes a list of Tender.
        return gson.fromJson(value, type)
    }

    @TypeConverter
    fun fromPermissionsList(value: List<PermissionResponse>?): String? {
        val type = object : TypeToken<List<PermissionResponse?>?>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toPermissionsList(value: String?): List<PermissionResponse>? {
        // Kotlin nullability marks on the type argument do not exist at runtime, so this token
        // resolves to the same List<PermissionResponse> type as the one used when writing.
        val type = object : TypeToken<List<PermissionResponse>?>() {}.type
        return gson.fromJson(value, type)
    }

    @TypeConverter
    fun fromMerchantSettingList(value: List<MerchantSetting>?): String? {
        val type = object : TypeToken<List<MerchantSetting?>?>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toMerchantSettingList(value: String?): List<MerchantSetting>? {
        val type = object : TypeToken<List<MerchantSetting>?>() {}.type
        return gson.fromJson(value, type)
    }

    @TypeConverter
    fun fromEntitlementList(value: List<Entitlement?>?): String? {
        val type = object : TypeToken<List<Entitlement?>?>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toEntitlementList(value: String?): List<Entitlement>? {
        val type = object : TypeToken<List<Entitlement?>?>() {}.type
        // The element type is not checked at runtime: a null entry in the stored array comes back
        // as a null element of the returned list.
        return gson.fromJson<List<Entitlement>?>(value, type)
    }

    @TypeConverter
    fun fromAdditionalChargeResponseList(value: List<AdditionalChargeResponse?>?): String? {
        val type = object : TypeToken<List<AdditionalChargeResponse?>?>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toAdditionalChargeResponseList(value: String?): List<AdditionalChargeResponse>? {
        val type = object : TypeToken<List<AdditionalChargeResponse?>?>() {}.type
        return gson.fromJson<List<AdditionalChargeResponse>?>(value, type)
    }

    @TypeConverter
    fun fromTerminalParameterResponse(value: TerminalParamsResponse?): String? {
        val type = object : TypeToken<TerminalParamsResponse?>() {}.type
        // Single objects become one JSON object keyed by the field names Gson finds on the class,
        // so renaming a field of TerminalParamsResponse leaves that key in older rows unread.
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toTerminalParameterResponse(value: String?): TerminalParamsResponse? {
        val type = object : TypeToken<TerminalParamsResponse?>() {}.type
        return gson.fromJson(value, type)
    }

    @TypeConverter
    fun fromMerchantAddress(value: Address?): String? {
        val type = object : TypeToken<Address?>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toMerchantAddress(value: String?): Address? {
        val type = object : TypeToken<Address?>() {}.type
        return gson.fromJson(value, type)
    }

    @TypeConverter
    fun fromMerchantPlanResponse(value: MerchantPlanResponse?): String? {
        val type = object : TypeToken<MerchantPlanResponse?>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toMerchantPlanResponse(value: String?): MerchantPlanResponse? {
        val type = object : TypeToken<MerchantPlanResponse?>() {}.type
        return gson.fromJson(value, type)
    }

    @TypeConverter
    fun fromMerchantProperties(value: Properties?): String? {
        val type = object : TypeToken<Properties?>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toMerchantProperties(value: String?): Properties? {
        val type = object : TypeToken<Properties?>() {}.type
        return gson.fromJson(value, type)
    }

    @TypeConverter
    fun fromMerchantGatewayResponse(value: GatewayResponse?): String? {
        val type = object : TypeToken<GatewayResponse?>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toMerchantGatewayResponse(value: String?): GatewayResponse? {
        val type = object : TypeToken<GatewayResponse?>() {}.type
        return gson.fromJson(value, type)
    }

    @TypeConverter
    fun fromReseller(value: Reseller?): String? {
        val type = object : TypeToken<Reseller?>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toReseller(value: String?): Reseller? {
        val type = object : TypeToken<Reseller?>() {}.type
        return gson.fromJson(value, type)
    }

    @TypeConverter
    fun fromMerchantBoarding(value: MerchantBoarding?): String? {
        val type = object : TypeToken<MerchantBoarding?>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toMerchantBoarding(value: String?): MerchantBoarding? {
        val type = object : TypeToken<MerchantBoarding?>() {}.type
        return gson.fromJson(value, type)
    }

    @TypeConverter
    fun fromCardReaderResponse(value: CardReaderResponse?): String? {
        val type = object : TypeToken<CardReaderResponse?>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toCardReaderResponse(value: String?): CardReaderResponse? {
        val type = object : TypeToken<CardReaderResponse?>() {}.type
        return gson.fromJson(value, type)
    }


    // SyncHistoryDO
    @TypeConverter
    fun fromSyncCategory(syncCategory: SyncCategory?): String? {
        // Enums are stored by constant name, so reordering the constants keeps old rows readable
        // but renaming one does not.
        return syncCategory?.name
    }

    @TypeConverter
    fun toSyncCategory(value: String?): SyncHistoryDO.SyncCategory? {
        // valueOf throws IllegalArgumentException for text that matches no constant of
        // SyncHistoryDO.SyncCategory, so one unknown name fails the whole read; a null column
        // stays null.
        return value?.let { SyncHistoryDO.SyncCategory.valueOf(it) }
    }

    @TypeConverter
    fun fromDate(date: Date?): Long? {
        // Stored as milliseconds since the epoch, so a Date one second after the epoch becomes
        // 1000; no time zone is kept.
        return date?.time
    }

    @TypeConverter
    fun toDate(value: Long?): Date? {
        // Reverses fromDate: 1000 becomes a Date one second after the epoch.
        return value?.let { Date(it) }
    }
}
