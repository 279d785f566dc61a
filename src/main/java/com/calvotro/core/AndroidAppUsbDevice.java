/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.calvotro.core;

public class AndroidAppUsbDevice {
}
