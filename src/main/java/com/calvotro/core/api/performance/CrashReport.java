/*
 * Adds no members to ErrorReport, so the subtype alone marks it.
 */
package com.calvotro.core.api.performance;

public class CrashReport extends ErrorReport {
}
