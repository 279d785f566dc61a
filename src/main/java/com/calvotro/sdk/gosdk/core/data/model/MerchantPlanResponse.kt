/*
 * Parcelable plan record from the server with explicit JSON field names, converted into the domain
 * MerchantPlan with module ids mapped through MerchantModule.getMerchantModule.
 */
package com.calvotro.sdk.gosdk.core.data.model

import android.os.Parcelable

import com.calvotro.sdk.gosdk.android_core.model.generic.Elements
import com.calvotro.sdk.gosdk.core.domain.model.MerchantModule
import com.calvotro.sdk.gosdk.core.domain.model.MerchantPlan
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MerchantPlanResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("modules")
    val modules: Elements<Module>?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("planCode")
    val planCode: String?
) : Parcelable {

    /**
     * The description, type and planCode fields are not passed on, and null modules give null.
     */
    fun toMerchantPlan(): MerchantPlan {
        return MerchantPlan(
            id = id,
            name = name,
            modules = modules?.elements?.mapNotNull {
                // Ids that map to null are dropped, and toSet removes duplicate modules.
                MerchantModule.getMerchantModule(it.id)
            }?.toSet()
        )
    }
}
