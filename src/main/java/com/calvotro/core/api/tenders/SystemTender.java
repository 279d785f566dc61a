/*
 * No fields or methods are declared, so instances hold nothing.
 */
package com.calvotro.core.api.tenders;

public class SystemTender {
}
