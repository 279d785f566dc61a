/*
 * Models an inventory item as Gson reads it from JSON, with several keys renamed through
 * SerializedName, and lets it cross Android component boundaries as a Parcel. Item groups and tax
 * rates arrive wrapped in Elements objects. The taxRates and itemGroups properties and
 * setItemGroup expose and replace them as plain lists while keeping the wrapper. writeToParcel and
 * createFromParcel must stay in lockstep, because the Parcel is read back strictly in write order,
 * including the presence flags for the optional wrappers.
 */
package com.calvotro.sdk.gosdk.android_core.model

import android.os.Parcel
import android.os.Parcelable
import com.calvotro.sdk.gosdk.android_core.model.enums.PriceType
import com.calvotro.sdk.gosdk.android_core.model.generic.Elements
import com.google.gson.annotations.SerializedName

open class Inventory(
    var id: String? = null, var name: String? = null, var alternateName: String? = null,
    var code: String? = null, var sku: String? = null, var price: Long = 0, var priceWithoutVat: Long = 0,
    var cost: Long = 0, var stockCount: Long = 0, @SerializedName("hidden") var isHidden: Boolean = false,
    @SerializedName("defaultTaxRates") var isDefaultTaxRates: Boolean = false, var unitName: String? = null,
    @SerializedName("menuItem") var inventoryMenuItem: InventoryMenuItem? = null,
    var itemGroup: Elements<ItemGroup>? = null,
    var isRevenue: Boolean = false, var modifiedTime: Long = 0,
    var priceType: PriceType = PriceType.UNKNOWN,
    @SerializedName("taxRates") private var taxRatesElements: Elements<TaxRate>? = null,

    ) : Parcelable {
    // The Elements wrappers are exposed as plain lists; an empty list is returned when no elements are set.
    var taxRates: List<TaxRate>
        get() = taxRatesElements?.elements ?: ArrayList()
        set(taxRatesList) = if (taxRatesElements == null) {
            // The first assignment creates the wrapper. After that, the else branch swaps its list
            // in place, so the same Elements instance is kept.
            taxRatesElements = Elements(taxRatesList)
        } else {
            taxRatesElements!!.elements = taxRatesList
        }
    /**
     * Has no setter of its own; changes go through setItemGroup or through the itemGroup wrapper.
     */
    val itemGroups: List<ItemGroup>
        get() = itemGroup?.elements ?: ArrayList()

    /**
     * Mirrors the taxRates setter: it wraps the list on the first call and afterwards replaces the
     * elements of the existing wrapper.
     */
    fun setItemGroup(itemGroups: List<ItemGroup>) {
        if (itemGroup == null) {
            itemGroup = Elements(itemGroups)
        } else {
            itemGroup!!.elements = itemGroups
        }
    }

    override fun equals(other: Any?): Boolean = when {
        other === this -> true
        other !is Inventory -> false
        else -> with(other) {
            id == this@Inventory.id && name == this@Inventory.name && alternateName == this@Inventory.alternateName &&
                    code == this@Inventory.code &&
                    sku == this@Inventory.sku &&
                    price == this@Inventory.price &&
                    priceWithoutVat == this@Inventory.priceWithoutVat &&
                    cost == this@Inventory.cost &&
                    stockCount == this@Inventory.stockCount &&
                    isHidden == this@Inventory.isHidden &&
                    isDefaultTaxRates == this@Inventory.isDefaultTaxRates &&
                    unitName == this@Inventory.unitName &&
                    itemGroup == this@Inventory.itemGroup &&
                    isRevenue == this@Inventory.isRevenue &&
                    modifiedTime == this@Inventory.modifiedTime &&
                    priceType == this@Inventory.priceType &&
                    taxRatesElements == this@Inventory.taxRatesElements
        }
    }

    /**
     * Folds each field in with the 17/31 scheme. Nullable values add 0 through Kotlin's hashCode
     * extension, so objects that are equal under equals get equal hashes.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + alternateName.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + sku.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + priceWithoutVat.hashCode()
        result = 31 * result + cost.hashCode()
        result = 31 * result + stockCount.hashCode()
        result = 31 * result + isHidden.hashCode()
        result = 31 * result + isDefaultTaxRates.hashCode()
        result = 31 * result + unitName.hashCode()
        result = 31 * result + itemGroup.hashCode()
        result = 31 * result + isRevenue.hashCode()
        result = 31 * result + modifiedTime.hashCode()
        result = 31 * result + priceType.hashCode()
        result = 31 * result + taxRatesElements.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0 // Nothing special
    }

    @Suppress("DEPRECATION")
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(name)
            writeString(alternateName)
            writeString(code)
            writeString(sku)
            writeLong(price)
            writeLong(priceWithoutVat)
            writeLong(cost)
            writeLong(stockCount)
            // Booleans go out as 1 or 0 ints; the reader treats any nonzero value as true.
            writeInt(if (isHidden) 1 else 0)
            writeInt(if (isDefaultTaxRates) 1 else 0)
            writeString(unitName)
            // writeParcelable stores the object's class name with its content, or a null marker,
            // so readParcelable can rebuild it or return null.
            writeParcelable(inventoryMenuItem, flags)
            // Optional wrapper: a 0 flag marks null, and a 1 flag is followed by the Elements
            // payload, which the reader consumes only when the flag is set.
            itemGroup.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    it.writeToParcel(dest, flags)
                }
            }
            writeInt(if (isRevenue) 1 else 0)
            writeLong(modifiedTime)
            // The enum is stored by constant name. createFromParcel turns it back with valueOf,
            // which throws if the name is not a PriceType constant.
            writeString(priceType.name)
            taxRatesElements.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    it.writeToParcel(dest, flags)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<Inventory> {
        /**
         * The element types in the Elements casts cannot be checked at runtime. They rely on
         * writeToParcel having stored item groups and tax rates in those slots.
         */
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        override fun createFromParcel(parcel: Parcel): Inventory {
            // Arguments are read in exactly the order writeToParcel wrote them and match the
            // constructor's parameter order, so adding a field means changing both methods and the
            // constructor together. The Inventory class loader is passed so readParcelable can
            // load the InventoryMenuItem class.
            return Inventory(
                parcel.readString(),         // id
                parcel.readString(),                // name
                parcel.readString(),                // alternate name
                parcel.readString(),                // code
                parcel.readString(),                // sku
                parcel.readLong(),                // price
                parcel.readLong(),                // priceWithoutVat
                parcel.readLong(),                // cost
                parcel.readLong(),                // stockCount
                parcel.readInt() != 0,        // is hidden?
                parcel.readInt() != 0,        // is defaultTaxRates?
                parcel.readString(),                // unitName
                parcel.readParcelable(Inventory::class.java.classLoader),
                if (parcel.readInt() == 0) null else Elements.CREATOR.createFromParcel(parcel) as Elements<ItemGroup>?,
                parcel.readInt() != 0,        // is revenue?
                parcel.readLong(),                // modified time
                PriceType.valueOf(parcel.readString()!!),     // readable price type
                if (parcel.readInt() != 0) Elements.CREATOR.createFromParcel(parcel) as Elements<TaxRate>? else null
            )
        }

        /**
         * Needed by Parcelable.Creator for typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<Inventory?> {
            return arrayOfNulls(size)
        }
    }
}
