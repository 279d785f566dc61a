/*
 * An empty class with no fields or methods beyond those of Object.
 */
package com.calvotro.payment.tracking.placeholder;

public class TrackingPlaceholder {
}
