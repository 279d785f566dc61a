/*
 * Lists the regions a RegionBound can be tied to.
 */
package com.calvotro.payment.model

enum class Region {
    CANADA,
    NEXO,
    ARGENTINA
}
