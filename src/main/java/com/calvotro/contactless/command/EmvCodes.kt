/*
 * Builds one list of integer tag numbers when the object is first loaded and exposes it through
 * four Java-static getters. All four backing fields wrap the same ArrayList in unmodifiable views,
 * so every getter returns equal contents. Each getter returns a new Array copy, so a caller that
 * edits the array changes nothing here.
 */
package com.calvotro.contactless.command

import java.util.Collections

object EmvCodes {
    private val EMV_CODES: List<Int>
    private val CONTACTLESS_CODES: List<Int>
    private val MAGSTRIPE_CODES: List<Int>
    private val MANUAL_CODES: List<Int>

    @JvmStatic
    val emvCodes: Array<Int>
        get() = EMV_CODES.toTypedArray()

    @JvmStatic
    val contactlessCodes: Array<Int>
        get() = CONTACTLESS_CODES.toTypedArray()

    @JvmStatic
    val magstripeCodes: Array<Int>
        get() = MAGSTRIPE_CODES.toTypedArray()

    @JvmStatic
    val manualCodes: Array<Int>
        get() = MANUAL_CODES.toTypedArray()

    init {
        // tag numbers, shared by all four lists
        val codes: MutableList<Int> = ArrayList()
        // Getters return the entries in the order they are added here, which is not sorted: 40740
        // comes after 40782.
        codes.add(138)
        codes.add(80)
        codes.add(129)
        codes.add(130)
        codes.add(132)
        codes.add(137)
        codes.add(142)
        codes.add(145)
        codes.add(149)
        codes.add(153)
        codes.add(154)
        codes.add(155)
        codes.add(156)
        codes.add(24352)
        codes.add(24356)
        codes.add(24357)
        codes.add(24360)
        codes.add(24362)
        codes.add(24372)
        codes.add(24374)
        codes.add(40706)
        codes.add(40707)
        codes.add(40708)
        codes.add(40710)
        codes.add(40711)
        codes.add(40713)
        codes.add(40717)
        codes.add(40718)
        codes.add(40719)
        codes.add(40720)
        codes.add(40725)
        codes.add(40726)
        codes.add(40730)
        codes.add(40732)
        codes.add(40737)
        codes.add(40742)
        codes.add(40743)
        codes.add(40755)
        codes.add(40756)
        codes.add(40757)
        codes.add(40758)
        codes.add(40759)
        codes.add(40761)
        codes.add(40768)
        codes.add(40769)
        codes.add(40782)
        codes.add(40740)
        codes.add(40734)
        codes.add(40722)
        codes.add(40729)
        codes.add(40787)
        codes.add(40797)
        codes.add(40806)
        codes.add(40814)
        codes.add(40828)
        // Only the read-only views keep a reference to the local list after init, so its contents
        // are fixed from here on.
        EMV_CODES = Collections.unmodifiableList(codes)
        CONTACTLESS_CODES = Collections.unmodifiableList(codes)
        MAGSTRIPE_CODES = Collections.unmodifiableList(codes)
        MANUAL_CODES = Collections.unmodifiableList(codes)
    }
}
