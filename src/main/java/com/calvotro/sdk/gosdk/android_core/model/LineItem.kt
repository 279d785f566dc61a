/*
 * Holds one order line: price, a quantity kept as a whole number of thousandths, status flags,
 * timestamps, the linked inventory item, and optional tax-rate and discount collections wrapped in
 * Elements. Quantity goes in through setQuantity, which scales by 1000, and comes out of
 * getQuantity, which divides by the same factor. writeToParcel and CREATOR carry the object across
 * Android process boundaries, and both must handle fields in exactly the same order. equals and
 * hashCode cover the same fourteen stored fields, so equal items hash alike, but splitPercent is
 * left out of both, of copy and of the parcel.
 */
package com.calvotro.sdk.gosdk.android_core.model

import android.os.Parcel
import android.os.Parcelable
import com.calvotro.sdk.gosdk.android_core.calc.Decimal
import com.calvotro.sdk.gosdk.android_core.calc.LineItemPercent
import com.calvotro.sdk.gosdk.android_core.model.generic.Elements
import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor only runs the property initializers; the secondary constructor
 * delegates to it before assigning its arguments, and its defaults match these initial values.
 */
open class LineItem(): Parcelable {
    var id: String? = null
    var name: String? = null
    var price = 0L
    // quantity in thousandths of a unit
    private var unitQty: Long? = null
    var unitName: String? = null
    /**
     * Gson reads and writes this flag under the JSON key "printed" rather than the property name;
     * the next two flags are renamed the same way.
     */
    @SerializedName("printed")
    var isPrinted = false
    @SerializedName("exchanged")
    var isExchanged = false
    @SerializedName("refunded")
    var isRefunded = false
    /**
     * Unlike the other flags, isRevenue starts as true.
     */
    var isRevenue = true
    var createdTime = 0L
    var orderClientCreatedTime = 0L
    var item: Inventory? = null
    /**
     * Null means no tax rates were ever set; hasTaxes and getTaxRates treat a null wrapper and an
     * empty list the same way.
     */
    private var taxRates: Elements<TaxRate>? = null
    private var discounts: Elements<Discount>? = null

    /**
     * Two items are equal when all fourteen stored fields match; item, taxRates and discounts are
     * compared through their own equals, and splitPercent is not compared.
     */
    override fun equals(other: Any?): Boolean {
        return if (other === this) {
            true
        } else if (other != null && other is LineItem) {
            other.id == this.id && other.name == this.name && other.price == this.price && other.unitQty == this.unitQty && other.unitName == this.unitName && other.isPrinted == this.isPrinted && other.isExchanged == this.isExchanged && other.isRefunded == this.isRefunded && other.isRevenue == this.isRevenue && other.createdTime == this.createdTime && other.orderClientCreatedTime == this.orderClientCreatedTime && other.item == this.item && other.taxRates == this.taxRates && other.discounts == this.discounts
        } else {
            false
        }
    }

    /**
     * Folds the same fields that equals compares, in the same order, with the multiply-by-31
     * pattern seeded with 17 * 31 = 527, and null references add 0; for example, a null id leaves
     * 527, and the next step gives 527 * 31 plus the name's hash.
     */
    override fun hashCode(): Int {
        var hashCode = 17
        var result = hashCode * 31
        result += this.id?.hashCode() ?: 0
        result = result * 31 + (this.name?.hashCode() ?: 0)
        result = result * 31 + java.lang.Long.valueOf(this.price).hashCode()
        result = result * 31 + (this.unitQty?.hashCode() ?: 0)
        result = result * 31 + (this.unitName?.hashCode() ?: 0)
        result = result * 31 + java.lang.Boolean.valueOf(this.isPrinted).hashCode()
        result = result * 31 + java.lang.Boolean.valueOf(this.isExchanged).hashCode()
        result = result * 31 + java.lang.Boolean.valueOf(this.isRefunded).hashCode()
        result = result * 31 + java.lang.Boolean.valueOf(this.isRevenue).hashCode()
        result = result * 31 + java.lang.Long.valueOf(this.createdTime).hashCode()
        result = result * 31 + java.lang.Long.valueOf(this.orderClientCreatedTime).hashCode()
        result = result * 31 + (this.item?.hashCode() ?: 0)
        result = result * 31 + (this.taxRates?.hashCode() ?: 0)
        result = result * 31 + (this.discounts?.hashCode() ?: 0)
        return result
    }

    /**
     * The Inventory reference is shared with the original, while tax rates and discounts get fresh
     * lists holding the same element objects, so adding or removing entries on the copy leaves the
     * original's lists alone.
     */
    fun copy(): LineItem {
        val copy = LineItem(
            this.id,
            this.name,
            this.price,
            this.unitQty,
            this.unitName,
            this.isPrinted,
            this.isExchanged,
            this.isRefunded,
            this.isRevenue,
            this.createdTime,
            this.orderClientCreatedTime,
            this.item)
        copy.unitQty = this.unitQty
        copy.unitName = this.unitName
        // A wrapper that is null or holds an empty list is not carried over, so the copy keeps
        // taxRates null in both cases; the same holds for discounts below.
        if (this.hasTaxes()) {
            copy.taxRates = Elements(this.taxRates?.elements?.toMutableList())
        }
        if (this.hasDiscounts()) {
            copy.discounts = Elements(this.discounts?.elements?.toMutableList())
        }
        return copy
    }

    /**
     * splitPercent is set separately and is not part of equals, hashCode, copy or the parcel.
     */
    var splitPercent: LineItemPercent? = null

    fun hasDiscounts(): Boolean {
        return this.discounts?.elements?.isNotEmpty() == true
    }

    fun hasTaxes(): Boolean {
        return this.taxRates?.elements?.isNotEmpty() == true
    }

    /**
     * Returns the wrapped list itself when present, otherwise a new empty list on each call, so
     * adding to that empty list attaches nothing to the item.
     */
    fun getDiscounts(): List<Discount> {
        return this.discounts?.elements ?: ArrayList()
    }

    /**
     * The wrapper is created on first use; after that, only the list inside the existing wrapper
     * is replaced, so any other holder of that same Elements instance sees the new list.
     */
    fun setDiscounts(discountList: List<Discount>) {
        if (this.discounts == null) {
            this.discounts = Elements(discountList)
        } else {
            this.discounts?.elements = discountList
        }
    }

    fun getTaxRates(): List<TaxRate> {
        return this.taxRates?.elements ?: ArrayList()
    }

    /**
     * Wrapper handling is the same as in setDiscounts.
     */
    fun setTaxRates(taxRatesList: List<TaxRate>) {
        if (this.taxRates == null) {
            this.taxRates = Elements(taxRatesList)
        } else {
            this.taxRates?.elements = taxRatesList
        }
    }

    constructor(
        id: String? = null,
        name: String? = null,
        price: Long = 0L,
        unitQty: Long? = null,
        unitName: String? = null,
        isPrinted: Boolean = false,
        isExchanged: Boolean = false,
        isRefunded: Boolean = false,
        isRevenue: Boolean = true,
        createdTime: Long = 0L,
        orderClientCreatedTime: Long = 0L,
        item: Inventory? = null,
        taxRates: Elements<TaxRate>? = null,
        discounts: Elements<Discount>? = null
    ) : this() {
        this.id = id
        this.name = name
        this.price = price
        this.unitQty = unitQty
        this.unitName = unitName
        this.isPrinted = isPrinted
        this.isExchanged = isExchanged
        this.isRefunded = isRefunded
        this.isRevenue = isRevenue
        this.createdTime = createdTime
        this.orderClientCreatedTime = orderClientCreatedTime
        this.item = item
        this.taxRates = taxRates
        this.discounts = discounts
    }

    /**
     * Whole units are stored as thousandths, so setQuantity(3) stores 3000.
     */
    fun setQuantity(quantity: Long) {
        unitQty = quantity * 1000
    }

    /**
     * A fractional quantity is scaled into thousandths through Decimal's multiply and longValue,
     * so 2.5 becomes 2500.
     */
    fun setQuantity(quantity: Decimal) {
        this.unitQty = quantity.multiply(1000L).longValue()
    }

    /**
     * Reverses the scaling, so a stored 2500 reads back as 2500 divided by 1000, which is 2.5; an
     * item whose quantity was never set reports one unit.
     */
    fun getQuantity(): Decimal {
        if (this.unitQty != null) {
            return Decimal(this.unitQty!!).divide(UNIT_QUANTITY_DIVISOR)
        }
        return Decimal.ONE
    }

    companion object {
        const val UNIT_QUANTITY_MULTIPLIER = 1000L
        val UNIT_QUANTITY_DIVISOR = Decimal(1000L)
        @JvmField
        val CREATOR: Parcelable.Creator<LineItem> = object: Parcelable.Creator<LineItem> {
            // Reads values in the exact order writeToParcel writes them and passes them by
            // position to the secondary constructor; a 0 flag before unitQty, taxRates or
            // discounts means that value was null and no further data follows for it.
            override fun createFromParcel(parcel: Parcel): LineItem {
                return LineItem(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readParcelable(LineItem::class.java.classLoader),
                    if (parcel.readInt() == 0) null else Elements.CREATOR.createFromParcel(parcel) as Elements<TaxRate>,
                    if (parcel.readInt() == 0) null else Elements.CREATOR.createFromParcel(parcel) as Elements<Discount>)
            }

            override fun newArray(size: Int): Array<LineItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable Long or Elements is preceded by a presence int, 0 for null or 1 followed by
     * the value, and booleans go out as 1 or 0; adding or reordering a field needs the same change
     * in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.name)
        parcel.writeLong(this.price)
        if (this.unitQty == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(unitQty!!)
        }
        parcel.writeString(this.unitName)
        parcel.writeInt(if (this.isPrinted) 1 else 0)
        parcel.writeInt(if (this.isExchanged) 1 else 0)
        parcel.writeInt(if (this.isRefunded) 1 else 0)
        parcel.writeInt(if (this.isRevenue) 1 else 0)
        parcel.writeLong(this.createdTime)
        parcel.writeLong(this.orderClientCreatedTime)
        // writeParcelable also records the item's class, and createFromParcel reads it back with
        // LineItem's class loader.
        parcel.writeParcelable(this.item, flags)
        if (this.taxRates == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The reader rebuilds this through Elements.CREATOR and casts the result to the
            // element type, and that cast is not checked at runtime.
            taxRates!!.writeToParcel(parcel, flags)
        }
        if (this.discounts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            discounts!!.writeToParcel(parcel, flags)
        }
    }
}
