/*
 * Base for types tied to one region, which subclasses may override.
 */
package com.calvotro.payment.model

abstract class RegionBound(open val region: Region)
