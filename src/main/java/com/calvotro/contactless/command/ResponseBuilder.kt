package com.calvotro.contactless.command

import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.payment.model.PaymentStatus

/**
 * Collects the ARC and response TLVs handed to handleCardResponse; the ARC starts as two zero
 * bytes until withArc is called.
 */
class ResponseBuilder {
    val tlv: BerTlv = BerTlv.createTlvContainer()
    var arc: ByteArray = DEFAULT_ARC
        private set
    var config: ResponseConfig = ResponseConfig.NOT_SET
        private set

    /**
     * Sets the arc value.
     *
     * Stores the approved arc ("00") if the status is PAID and the paid arc ("10") is passed in, else
     * stores the passed in value
     */
    fun withArc(arc: ByteArray, status: PaymentStatus): ResponseBuilder {
        // Any length other than two throws IllegalArgumentException and leaves the previous ARC in
        // place.
        require(arc.size == 2) { "Invalid ARC. It must be two bytes wide" }
        // Example: status PAID with bytes of "10" stores the bytes of "00"; "10" with any other
        // status is stored unchanged.
        this.arc = if (status == PaymentStatus.PAID && arc.contentEquals(PAID_ARC)) {
            APPROVED_ARC
        } else {
            arc
        }
        return this
    }

    fun addTlv(tlv: BerTlv?): ResponseBuilder {
        this.tlv.addChild(tlv)
        return this
    }

    companion object {
        private val DEFAULT_ARC = byteArrayOf(0x0.toByte(), 0x0.toByte())
        @JvmField
        val APPROVED_ARC = "00".toByteArray()
        private val PAID_ARC = "10".toByteArray()
    }
}
