/*
 * Holds the state of one sale as a mutable Android Parcelable: plain fields for amounts, flags and
 * timestamps, plus nullable Elements holders for customers, discounts, line items, payments,
 * refunds, voids and pre-auths. The collection holders are private and reached through
 * has/get/set/add methods, which treat a null holder as an empty list and create a holder on the
 * first set. equals and hashCode cover the same fields, copy builds a new Order with fresh lists
 * for most collections, and computedTotal passes the whole order to OrderUtils. writeToParcel and
 * the nested Creator must keep the same field order, because the Parcel carries values by position
 * with a 0/1 presence flag before each holder. isOffline is left out of the constructor,
 * comparison, hashing, copying and parcelling.
 */
package com.calvotro.sdk.gosdk.android_core.model

import android.os.Parcel
import android.os.Parcelable
import com.calvotro.sdk.gosdk.android_core.calc.OrderUtils
import com.calvotro.sdk.gosdk.android_core.model.generic.Elements
import com.calvotro.sdk.gosdk.android_core.model.generic.addElement
import com.calvotro.sdk.gosdk.android_core.model.generic.removeElement
import com.calvotro.sdk.gosdk.android_core.utils.IdUtil
import com.calvotro.sdk.gosdk.model.Payment
import com.calvotro.sdk.gosdk.model.Refund
import com.google.gson.annotations.SerializedName

/**
 * An Order contains all the surrounding data of a sale, such as items, payments, discounts, etc.
 */
open class Order : Parcelable {
    /**
     * Never null: it is the first value written to the Parcel, and Creator reads it back with !!,
     * which throws if that slot holds null.
     */
    var id: String
    var currency: String? = null
    var title: String? = null
    var note: String? = null
    var state: String? = null
    var paymentState: String? = null
    var orderType: OrderType? = null
    var serviceCharge: ServiceCharge? = null
    /**
     * Gson reads and writes this under the JSON key "total". It is a stored value, separate from
     * computedTotal, which recomputes the total through OrderUtils on every access.
     */
    @SerializedName("total")
    var totalAmount: Long = 0

    /**
     * This annotation and the next two map JSON keys without the "is" prefix onto the boolean
     * properties when Gson reads or writes an Order.
     */
    @SerializedName("taxRemoved")
    var isTaxRemoved = false
    var isVat = false

    @SerializedName("manualTransaction")
    var isManualTransaction = false

    @SerializedName("groupLineItems")
    var isGroupLineItems = false
    /**
     * createdTime defaults to 0 in the constructor, while clientCreatedTime defaults to the device
     * clock in milliseconds at construction.
     */
    var createdTime: Long = 0
    var clientCreatedTime: Long = 0
    var modifiedTime: Long = 0
    var employee: Employee? = null
    /**
     * customers is the only holder left out of equals and hashCode, and copy passes this same
     * holder to the new Order instead of building a new list.
     */
    var customers: Elements<Customer>? = null
    /**
     * These holders are private, so callers reach them only through the has/get/set/add methods
     * below, which hide the difference between a null holder and an empty one.
     */
    private var discounts: Elements<Discount>? = null
    private var lineItems: Elements<LineItem>? = null
    private var payments: Elements<Payment>? = null
    private var refunds: Elements<Refund>? = null
    private var voids: Elements<Payment>? = null
    private var preAuths: Elements<Payment>? = null
    var isQueuedOrCreated: Boolean = false
    /**
     * isOffline has no constructor parameter and is not parcelled or copied, so an Order rebuilt
     * from a Parcel or made by copy() always starts with false here.
     */
    var isOffline: Boolean = false

    /**
     * Every parameter has a default, so callers can name only the fields they need. A new id is
     * drawn from IdUtil.nextBase32Id() on each call that omits it, and Creator passes every field,
     * including clientCreatedTime, so the clock default is not used when an order is restored from
     * a Parcel.
     */
    constructor(id: String = IdUtil.nextBase32Id(), currency: String? = null, title: String? = null,
                note: String? = null, state: String? = null, paymentState: String? = null,
                orderType: OrderType? = null, serviceCharge: ServiceCharge? = null, totalAmount: Long = 0,
                isTaxRemoved: Boolean = false, isVat: Boolean = false, isManualTransaction: Boolean = false,
                isGroupLineItems: Boolean = false, createdTime: Long = 0,
                clientCreatedTime: Long = System.currentTimeMillis(),
                modifiedTime: Long = 0, employee: Employee? = null, customers: Elements<Customer>? = null,
                discounts: Elements<Discount>? = null, lineItems: Elements<LineItem>? = null,
                payments: Elements<Payment>? = null, refunds: Elements<Refund>? = null,
                voids: Elements<Payment>? = null, preAuths: Elements<Payment>? = null,
                isQueuedOrCreated: Boolean = false
    ) {
        this.id = id
        this.currency = currency
        this.title = title
        this.note = note
        this.state = state
        this.paymentState = paymentState
        this.orderType = orderType
        this.serviceCharge = serviceCharge
        this.totalAmount = totalAmount
        this.isTaxRemoved = isTaxRemoved
        this.isVat = isVat
        this.isManualTransaction = isManualTransaction
        this.isGroupLineItems = isGroupLineItems
        this.createdTime = createdTime
        this.clientCreatedTime = clientCreatedTime
        this.modifiedTime = modifiedTime
        this.employee = employee
        this.customers = customers
        this.discounts = discounts
        this.lineItems = lineItems
        this.payments = payments
        this.refunds = refunds
        this.voids = voids
        this.preAuths = preAuths
        this.isQueuedOrCreated = isQueuedOrCreated
    }

    /**
     * Creates an Order with a new id and default values in all other fields.
     */
    constructor() : this(IdUtil.nextBase32Id())

    /**
     * Computes the total amount of the Order
     * @return A long representing the total amount of the Order
     */
    val computedTotal: Long
        get() = OrderUtils.total(this)

    /**
     * Compares the same fields that hashCode mixes, so equal orders hash alike. Two orders that
     * differ only in customers or isOffline compare as equal, and the collection holders are
     * compared through Elements' own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        // Because the class is open, an instance of a subclass passes this check and can equal a
        // plain Order when all the compared fields match.
        if (other == null || other !is Order) {
            return false
        }

        val otherOrder = other as Order?

        return (otherOrder!!.id == id &&
                otherOrder.currency == currency &&
                otherOrder.title == title &&
                otherOrder.note == note &&
                otherOrder.state == state &&
                otherOrder.paymentState == paymentState &&
                otherOrder.totalAmount == totalAmount &&
                otherOrder.orderType == orderType &&
                otherOrder.serviceCharge == serviceCharge &&
                otherOrder.isTaxRemoved == isTaxRemoved &&
                otherOrder.isVat == isVat &&
                otherOrder.isManualTransaction == isManualTransaction &&
                otherOrder.isGroupLineItems == isGroupLineItems &&
                otherOrder.createdTime == createdTime &&
                otherOrder.clientCreatedTime == clientCreatedTime &&
                otherOrder.modifiedTime == modifiedTime &&
                otherOrder.employee == employee &&
                otherOrder.discounts == discounts &&
                otherOrder.lineItems == lineItems &&
                otherOrder.payments == payments &&
                otherOrder.refunds == refunds &&
                otherOrder.voids == voids &&
                otherOrder.preAuths == preAuths &&
                otherOrder.isQueuedOrCreated == isQueuedOrCreated)
    }

    /**
     * Uses the usual 31-multiplier scheme with a null field counted as 0, over exactly the fields
     * equals compares.
     */
    override fun hashCode(): Int {
        var result = 17
        // After the id step the result is 17 * 31 + id.hashCode() = 527 + id.hashCode(). Later
        // steps can overflow Int, and the value then wraps silently, which is fine for a hash.
        result = result.times(31).plus(id.hashCode())
        result = result.times(31).plus(if (currency == null) 0 else currency.hashCode())
        result = result.times(31).plus(if (title == null) 0 else title.hashCode())
        result = result.times(31).plus(if (note == null) 0 else note.hashCode())
        result = result.times(31).plus(if (state == null) 0 else state.hashCode())
        result = result.times(31).plus(if (paymentState == null) 0 else paymentState.hashCode())
        result = result.times(31).plus(totalAmount.hashCode())
        result = result.times(31).plus(if (orderType == null) 0 else orderType.hashCode())
        result = result.times(31).plus(if (serviceCharge == null) 0 else serviceCharge.hashCode())
        // A Boolean hashes to 1231 for true and 1237 for false, so a change to any of these flags
        // changes the result.
        result = result.times(31).plus(isTaxRemoved.hashCode())
        result = result.times(31).plus(isVat.hashCode())
        result = result.times(31).plus(isManualTransaction.hashCode())
        result = result.times(31).plus(isGroupLineItems.hashCode())
        result = result.times(31).plus(createdTime.hashCode())
        result = result.times(31).plus(clientCreatedTime.hashCode())
        result = result.times(31).plus(modifiedTime.hashCode())
        result = result.times(31).plus(if (employee == null) 0 else employee.hashCode())
        result = result.times(31).plus(if (discounts == null) 0 else discounts.hashCode())
        result = result.times(31).plus(if (lineItems == null) 0 else lineItems.hashCode())
        result = result.times(31).plus(if (payments == null) 0 else payments.hashCode())
        result = result.times(31).plus(if (refunds == null) 0 else refunds.hashCode())
        result = result.times(31).plus(if (voids == null) 0 else voids.hashCode())
        result = result.times(31).plus(if (preAuths == null) 0 else preAuths.hashCode())
        result = result.times(31).plus(isQueuedOrCreated.hashCode())
        return result
    }

    /**
     * Create a copy of _this_ Order.
     * Will have the same values in all the fields except the payments, which are left empty.
     * @return A Order
     */
    fun copy(): Order {
        // Payments are passed as null. Customers are passed by reference; the other collections
        // are given their own holders and lists below.
        val copy = Order(
                id,
                currency,
                title,
                note,
                state,
                paymentState,
                orderType,
                serviceCharge,
                totalAmount,
                isTaxRemoved,
                isVat,
                isManualTransaction,
                isGroupLineItems,
                createdTime,
                clientCreatedTime,
                modifiedTime,
                employee,
                customers,
                null,
                null,
                null,
                null,
                null,
                null,
                isQueuedOrCreated
        )
        // Each setter below gets a new list holding this Order's elements, so changing the copy's
        // collections leaves this Order's collections untouched.
        if (copy.hasPayments()) {
            copy.payments?.elements?.let { copy.setPayments(it) }
        }
        // ArrayList(it) copies only the list: the copy and this Order share the same Discount
        // objects, so changing a discount's own fields shows in both. The same holds for line
        // items, refunds, voids and pre-auths below.
        if (hasDiscounts()) {
            discounts?.elements?.let { copy.setDiscounts(ArrayList(it)) }
        }
        if (hasLineItems()) {
            lineItems?.elements?.let { copy.setLineItems(ArrayList(it)) }
        }
        if (hasRefunds()) {
            refunds?.elements?.let { copy.setRefunds(ArrayList(it)) }
        }
        if (hasVoids()) {
            voids?.elements?.let { copy.setVoids(ArrayList(it)) }
        }
        if (hasPreAuths()) {
            preAuths?.elements?.let { copy.setPreAuths(ArrayList(it)) }
        }
        return copy
    }

    /**
     * A null holder, a holder with a null list and a holder with an empty list all give false, so
     * this is safe to call before any discount has been set.
     */
    fun hasDiscounts(): Boolean {
        return !discounts?.elements.isNullOrEmpty()
    }

    fun hasLineItems(): Boolean {
        return !lineItems?.elements.isNullOrEmpty()
    }

    fun hasPayments(): Boolean {
        return !payments?.elements.isNullOrEmpty()
    }

    fun hasRefunds(): Boolean {
        return !refunds?.elements.isNullOrEmpty()
    }

    fun hasVoids(): Boolean {
        return !voids?.elements.isNullOrEmpty()
    }

    fun hasPreAuths(): Boolean {
        return !preAuths?.elements.isNullOrEmpty()
    }

    /**
     * With no holder, a new empty ArrayList is returned and not stored, so adding to it does not
     * change the order.
     */
    fun getDiscounts(): List<Discount> {
        return discounts?.elements ?: ArrayList()
    }

    /**
     * An existing holder is kept and only its list is replaced, so any other reference to that
     * same holder sees the new list. A holder is created only when none exists yet.
     */
    fun setDiscounts(discountsList: List<Discount>) {
        val elementsList = discounts
        if (elementsList == null) {
            discounts = Elements<Discount>(discountsList)
        } else {
            elementsList.elements = discountsList
        }
    }

    /**
     * addElement is called on a holder that may be null, and its result is stored back into the
     * field, so the field always holds the holder that addElement returns.
     */
    fun addDiscount(discount: Discount) {
        val elementsList = discounts
        discounts = elementsList.addElement(discount)
    }

    fun getLineItems(): List<LineItem> {
        val elements = lineItems?.elements
        if (elements != null) {
            // sortedByDescending returns a new list with the newest createdTime first. The sort is
            // stable, so line items with equal times keep their stored order. The stored list
            // itself is not reordered.
            return elements.sortedByDescending { it.createdTime }
        } else {
            return ArrayList()
        }
    }

    fun setLineItems(lineItemsList: List<LineItem>) {
        var elementsList = lineItems
        if (elementsList == null) {
            elementsList = Elements<LineItem>(lineItemsList)
            lineItems = elementsList
        } else {
            elementsList.elements = lineItemsList
        }
    }

    fun addLineItem(lineItem: LineItem) {
        val elementsList = lineItems
        lineItems = elementsList.addElement(lineItem)
    }

    /**
     * Unlike the add methods, the result of removeElement is not assigned back, so it works only
     * on the holder the field already has.
     */
    fun removeLineItem(lineItem: LineItem) {
        val elementsList = lineItems
        elementsList.removeElement(lineItem)
    }

    fun getPayments(): List<Payment> {
        return payments?.elements ?: ArrayList()
    }

    /**
     * Follows the same rules as setDiscounts: the existing holder is reused if there is one,
     * otherwise a new one is created.
     */
    fun setPayments(paymentsList: List<Payment>) {
        val elementsList = payments
        if (elementsList == null) {
            payments = Elements<Payment>(paymentsList)
        } else {
            elementsList.elements = paymentsList
        }
    }

    fun addPayment(payment: Payment) {
        val elementsList = payments
        payments = elementsList.addElement(payment)
    }

    fun getRefunds(): List<Refund> {
        return refunds?.elements ?: ArrayList()
    }

    fun setRefunds(refundsList: List<Refund>) {
        val elementsList = refunds
        if (elementsList == null) {
            refunds = Elements<Refund>(refundsList)
        } else {
            elementsList.elements = refundsList
        }
    }

    fun addRefund(refund: Refund) {
        val elementsList = refunds
        refunds = elementsList.addElement(refund)
    }

    fun getVoids(): List<Payment> {
        return voids?.elements ?: ArrayList()
    }

    /**
     * The branches are written in the opposite order from the other setters, but the effect is the
     * same: reuse the holder if present, otherwise create one.
     */
    fun setVoids(voidsList: List<Payment>) {
        val elementsList = voids
        if (elementsList != null) {
            elementsList.elements = voidsList
        } else {
            voids = Elements<Payment>(voidsList)
        }
    }

    fun getPreAuths(): List<Payment> {
        return preAuths?.elements ?: ArrayList()
    }

    fun setPreAuths(preAuthsList: List<Payment>) {
        val elementsList = preAuths
        if (elementsList != null) {
            elementsList.elements = preAuthsList
        } else {
            preAuths = Elements<Payment>(preAuthsList)
        }
    }

    /**
     * 0 means the parcelled data contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of writes here is the wire format. Creator reads the values back by position, so
     * adding, removing or reordering a field means changing both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.currency)
        parcel.writeString(this.title)
        parcel.writeString(this.note)
        parcel.writeString(this.state)
        parcel.writeString(this.paymentState)
        // writeParcelable records a null marker for a null value, so readParcelable on the other
        // side returns null for the same field.
        parcel.writeParcelable(this.orderType, flags)
        parcel.writeParcelable(this.serviceCharge, flags)
        parcel.writeLong(this.totalAmount)
        parcel.writeInt(if (this.isTaxRemoved)  1 else 0)
        parcel.writeInt(if (this.isVat)  1 else 0)
        parcel.writeInt(if (this.isManualTransaction)  1 else 0)
        parcel.writeInt(if (this.isGroupLineItems)  1 else 0)
        parcel.writeLong(this.createdTime)
        parcel.writeLong(this.clientCreatedTime)
        parcel.writeLong(this.modifiedTime)
        parcel.writeParcelable(this.employee, flags)
        // Each holder is preceded by 0 (absent) or 1 (present). Creator reads this int first and
        // calls Elements.CREATOR only on 1, so null holders stay null after the round trip.
        if (this.customers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            customers!!.writeToParcel(parcel, flags)
        }
        if (this.discounts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            discounts!!.writeToParcel(parcel, flags)
        }
        if (this.lineItems == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            lineItems!!.writeToParcel(parcel, flags)
        }
        if (this.payments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            payments!!.writeToParcel(parcel, flags)
        }
        if (this.refunds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            refunds!!.writeToParcel(parcel, flags)
        }
        if (this.voids == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            voids!!.writeToParcel(parcel, flags)
        }
        if (this.preAuths == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            preAuths!!.writeToParcel(parcel, flags)
        }
        // This is the last value written. isOffline is not written, so it falls back to false when
        // the order is read.
        parcel.writeInt(if (this.isQueuedOrCreated)  1 else 0)
    }

    /**
     * Rebuilds an Order by passing each value read from the Parcel straight into the primary
     * constructor, in the positions writeToParcel used.
     */
    class Creator : Parcelable.Creator<Order> {
        /**
         * Elements.CREATOR yields an Elements without a known element type, and the casts to
         * Elements<Customer> and the others cannot be checked at runtime because of type erasure.
         * A wrong element type would only show up later, as a ClassCastException when an element
         * is used.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Order {
            // Arguments are read in the same order as written by writeToParcel
            return Order(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable<OrderType>(Order::class.java.classLoader),
                    parcel.readParcelable<ServiceCharge>(Order::class.java.classLoader),
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readParcelable<Employee>(Order::class.java.classLoader),
                    (if (parcel.readInt() == 0) null else Elements.CREATOR.createFromParcel(parcel)) as Elements<Customer>?,
                    (if (parcel.readInt() == 0) null else Elements.CREATOR.createFromParcel(parcel)) as Elements<Discount>?,
                    (if (parcel.readInt() == 0) null else Elements.CREATOR.createFromParcel(parcel)) as Elements<LineItem>?,
                    (if (parcel.readInt() == 0) null else Elements.CREATOR.createFromParcel(parcel)) as Elements<Payment>?,
                    (if (parcel.readInt() == 0) null else Elements.CREATOR.createFromParcel(parcel)) as Elements<Refund>?,
                    (if (parcel.readInt() == 0) null else Elements.CREATOR.createFromParcel(parcel)) as Elements<Payment>?,
                    (if (parcel.readInt() == 0) null else Elements.CREATOR.createFromParcel(parcel)) as Elements<Payment>?,
                    parcel.readInt() != 0
            )
        }

        /**
         * Android uses this to size arrays of parcelled orders. Every slot starts as null.
         */
        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls<Order>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Order> = Creator()
    }
}
