/*
 * Fixes the region-bound base to Region.ARGENTINA and adds no members.
 */
package com.calvotro.payment.model

internal class ArgentinaRules : RegionBound(Region.ARGENTINA)
