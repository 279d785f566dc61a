/*
 * Formats numeric price strings to at most, or exactly, two decimal places.
 */
package com.telletro.frontpad.util;

import java.text.DecimalFormat;

public class PriceStringFormat {

    public static String formatWithPrice(String price) {
        double value = (double) Double.parseDouble(price);
        // Trailing zeros are dropped: "12.50" gives "12.5" and "3" gives "3".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        //最多保留两位小数
        String p = decimalFormat.format(value);
        return p;
    }

    public static String formatWithScale2(String price){
        double value = (double) Double.parseDouble(price);
        // Always two decimals: "3" gives "3.00". Non-numeric input throws NumberFormatException
        // from parseDouble.
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        //保留两位小数
        String p=decimalFormat.format(value);
        return p;
    }
}
