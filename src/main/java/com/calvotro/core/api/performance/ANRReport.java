/*
 * Declares nothing beyond ErrorReport's fields; only its type sets it apart.
 */
package com.calvotro.core.api.performance;

public class ANRReport extends ErrorReport {
}
