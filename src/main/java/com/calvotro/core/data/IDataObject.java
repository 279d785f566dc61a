/*
 * Contract for objects that expose a String id through getId.
 */
package com.calvotro.core.data;

public interface IDataObject {
    String getId();
}
