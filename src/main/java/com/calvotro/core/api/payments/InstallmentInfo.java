/*
 * Carries no fields or methods, so its instances hold no data.
 */
package com.calvotro.core.api.payments;

public class InstallmentInfo {
}
