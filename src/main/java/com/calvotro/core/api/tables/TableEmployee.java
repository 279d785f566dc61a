/*
 * Has no members, so every instance carries no data.
 */
package com.calvotro.core.api.tables;

public class TableEmployee {
}
