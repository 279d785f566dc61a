// Stand-in for Sunmi printerx's PrintResult (not served by any registry): the outcome of a print job; code 0 is success.
package com.sunmi.printerx.api;

public abstract class PrintResult {
    public abstract void onResult(int resultCode, String message);
}
