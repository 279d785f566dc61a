/*
 * Builds a contactless select request and serialises it into a BER-TLV container. A Builder
 * creates the one private instance and fills it through chained setters. build then checks the
 * amounts, resolves the AID break mode and hands the instance out. toTlv reads the fields and
 * appends one child per tag in a fixed sequence. Amount, transaction type and interfaces are given
 * once, to the Builder constructor. Most optional tags are emitted only when their field is true
 * or non-null, while four boolean tags are always written as 1 or 0.
 */
package com.calvotro.contactless.command

import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.payment.model.BreakMode
import com.calvotro.payment.model.TrackDataFormat
import com.calvotro.contactless.command.response.InterfaceType
import com.calvotro.payment.tlv.NumberCodec
import java.security.InvalidParameterException
import kotlin.experimental.or
import kotlin.math.abs

class ContactlessSelect private constructor() {
    /**
     * The Builder stores the absolute value here, and toTlv always serialises it as 9F02.
     */
    var amount = 0L
        private set
    /**
     * Public and mutable; Builder.withAmount fills it, and toTlv writes it as 9F03 only for
     * TT_WITH_CASHBACK.
     */
    var amountOther = 0L
    var currencyCode = 0
    private var currencyExponent = 0
    private var isExtendedFlag = false
    var transactionType: TransactionType = TransactionType.TT_SALE
        private set
    /**
     * Bitwise OR of the InterfaceType codes handed to the Builder, written as tag C7 inside the E4
     * container.
     */
    private var interfaceFlags: Byte = 0
    /**
     * build always overwrites this with the value resolved from the requested BreakMode.
     */
    private var aidBreakMode: CtlsAppSelectionBreakMode? = CtlsAppSelectionBreakMode.ON_MULTIPLE_AIDS
    private var forceOnline = false
    var isContactlessFlag = false
    var isExtraSelectFlag = false
    private var statusFlag = false
    /**
     * Settable only through setTerminalType on the built instance; null leaves tag DFCC09 out.
     */
    private var terminalType: TrackDataFormat? = null
    private var isKernelFlag = false
    private var isFinalFlag = false

    private var extraData: ByteArray? = null
    private var extraBytes: ByteArray? = null
    private var rawData: ByteArray? = null
    private var extraTlv: BerTlv? = null

    /**
     * Returns this so the call can be chained after build.
     */
    fun setTerminalType(terminalType: TrackDataFormat?): ContactlessSelect {
        this.terminalType = terminalType
        return this
    }

    /**
     * Encodes this contactless select command as a TLV container.
     */
    fun toTlv(): BerTlv {
        // Every tag is a direct child of this root except C7 and extraTlv, which are nested in E4.
        val root: BerTlv = BerTlv.createTlvContainer()

        root.addChild(
            BerTlv(
                0x9F02, NumberCodec.encodeLong(
                    amount, 10, 6
                )
            )
        )

        // Amount other is left out for every other transaction type, even when withAmount set it.
        if (transactionType == TransactionType.TT_WITH_CASHBACK) {
            root.addChild(
                BerTlv(
                    0x9F03, NumberCodec.encodeLong(
                        amountOther, 10, 6
                    )
                )
            )
        }

        if (isExtendedFlag) {
            root.addChild(
                BerTlv(
                    0xDF7F, NumberCodec.encodeLong(
                        1, 10, 1
                    )
                )
            )
        }

        root.addChild(BerTlv(0x9C, byteArrayOf(transactionType.code)))
        root.addChild(
            BerTlv(
                0x5F2A, NumberCodec.encodeLong(
                    currencyCode.toLong(), 10, 2
                )
            )
        )
        root.addChild(
            BerTlv(
                0x5F36, NumberCodec.encodeLong(
                    currencyExponent.toLong(), 10, 1
                )
            )
        )

        extraData?.let {
            root.addChild(
                BerTlv(
                    0x9F41, it
                )
            )
        }
        extraBytes?.let {
            root.addChild(
                BerTlv(
                    0x9F21, it
                )
            )
        }

        // E4 is written on every call and holds at least C7; an extraTlv that is present goes
        // before C7.
        val termCapContainer = BerTlv(0xE4)
        extraTlv?.let {
            termCapContainer.addChild(it)
        }
        termCapContainer.addChild(BerTlv(0xC7, byteArrayOf(interfaceFlags)))
        root.addChild(termCapContainer)

        // DFCC39 and DFCC61 appear only when their flag is true, whereas DFCC57, DFCC5E, DFCC3F
        // and DFCC65 are always written as 1 or 0.
        if (forceOnline) {
            root.addChild(BerTlv(0xDFCC39, byteArrayOf(1)))
        }
        // After build this is never null, so DFCC40 is always present.
        aidBreakMode?.let {
            root.addChild(BerTlv(0xDFCC40, byteArrayOf(it.toByte())))
        }

        root.addChild(
            BerTlv(
                0xDFCC57, byteArrayOf(if (isContactlessFlag) 1 else 0)
            )
        )

        if (isExtraSelectFlag) {
            root.addChild(
                BerTlv(
                    0xDFCC61, byteArrayOf(1)
                )
            )
        }

        root.addChild(
            BerTlv(
                0xDFCC5E, byteArrayOf(if (statusFlag) 1.toByte() else 0)
            )
        )

        terminalType?.let {
            root.addChild(BerTlv(0xDFCC09, byteArrayOf(it.formatCode)))
        }

        root.addChild(
            BerTlv(
                0xDFCC3F, byteArrayOf(if (isKernelFlag) 1.toByte() else 0)
            )
        )

        root.addChild(
            BerTlv(
                0xDFCC65, byteArrayOf(if (isFinalFlag) 1.toByte() else 0)
            )
        )

        rawData?.let {
            root.addChild(BerTlv(0xDFCC66, it))
        }

        return root
    }

    class Builder {
        /**
         * The Builder mutates this single instance and build returns it, so with* calls made after
         * build still change the returned request.
         */
        private val request = ContactlessSelect()

        /**
         * Hidden so that every Builder starts from an amount, a type and the interfaces.
         */
        private constructor()

        /**
         * @param amount          the absolute value is used
         * @param transactionType Must not be null
         */
        constructor(amount: Long, transactionType: TransactionType, interfaces: Array<InterfaceType>) {
            // abs makes the amount non-negative, except for Long.MIN_VALUE, whose abs is still
            // negative.
            request.amount = abs(amount)
            request.transactionType = transactionType
            applyInterfaces(interfaces)
        }

        // When set, tag DF7F is sent with value 1
        fun withExtendedFlag(value: Boolean): Builder {
            request.isExtendedFlag = value
            return this
        }

        // Combines the interface masks into the terminal interface flags
        private fun applyInterfaces(interfaces: Array<InterfaceType>): Builder {
            // Reset first so the flags depend only on this array; [CL_ANY, CONTACT] gives 0x01 or
            // 0x40 = 0x41, and an empty array gives 0.
            request.interfaceFlags = 0
            interfaces.forEach { request.interfaceFlags = request.interfaceFlags or it.code }

            return this
        }

        fun withForceOnline(value: Boolean): Builder {
            request.forceOnline = value
            return this
        }

        /**
         * Held here until build maps it onto request.aidBreakMode; the default breaks on multiple
         * AIDs.
         */
        private var breakMode = BreakMode.BREAK_ON_MULTIPLE_AIDS

        fun withBreakMode(mode: BreakMode): Builder {
            breakMode = mode
            return this
        }

        fun withKernelFlag(value: Boolean): Builder {
            request.isKernelFlag = value
            return this
        }

        fun withFinalFlag(value: Boolean): Builder {
            request.isFinalFlag = value
            return this
        }

        fun withRawData(raw_data: ByteArray?): Builder {
            request.rawData = raw_data
            return this
        }

        fun withAmount(value: Long): Builder {
            // Writes amountOther, not amount; -500 is stored as 500.
            request.amountOther = abs(value)
            return this
        }

        // Transaction currency code (tag 5F2A)
        fun withCurrencyCode(value: Int): Builder {
            request.currencyCode = value
            return this
        }

        // Transaction currency exponent (tag 5F36)
        fun withCurrencyExponent(value: Int): Builder {
            request.currencyExponent = value
            return this
        }

        fun withStatusFlag(value: Boolean): Builder {
            request.statusFlag = value
            return this
        }

        /**
         * @return A new ContactlessSelect
         * @throws IllegalArgumentException if an amount is negative for a non-refund transaction
         * @throws InvalidParameterException if breakMode is not a valid option
         */
        fun build(): ContactlessSelect {
            // Amounts set through the Builder pass through abs, so these checks fail only for
            // Long.MIN_VALUE, and TT_REFUND skips them.
            require(!(request.transactionType !== TransactionType.TT_REFUND && request.amount < 0)) { "Amount cannot be negative" }
            require(!(request.transactionType !== TransactionType.TT_REFUND && request.amountOther < 0)) { "Amount Other cannot be negative" }

            // TT_CASH overrides any withBreakMode choice and always ends as ALWAYS.
            if (request.transactionType === TransactionType.TT_CASH) {
                breakMode = BreakMode.ALWAYS_BREAK
            }

            // Any BreakMode other than these three throws InvalidParameterException, and no
            // request is returned.
            if (breakMode === BreakMode.ALWAYS_BREAK) {
                request.aidBreakMode = CtlsAppSelectionBreakMode.ALWAYS
            } else if (breakMode === BreakMode.NEVER_BREAK) {
                request.aidBreakMode = CtlsAppSelectionBreakMode.NEVER
            } else if (breakMode === BreakMode.BREAK_ON_MULTIPLE_AIDS) {
                request.aidBreakMode = CtlsAppSelectionBreakMode.ON_MULTIPLE_AIDS
            } else {
                throw InvalidParameterException("Invalid contactless select AID break mode")
            }
            return request
        }
    }
}
