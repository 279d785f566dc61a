/*
 * Defines a member-less interface; N_A is its one shared empty instance, used where no source
 * exists.
 */
package com.calvotro.payment.model

interface GlobalBinSource {
    companion object {
        val N_A = object : GlobalBinSource {}
    }
}
