/*
 * Decodes single digits of a card flag string into flag objects. Each method reads one fixed
 * character and treats its numeric value 0 to 7 as three bits. It then builds a new flag object
 * with one boolean per bit; any other value yields all-false flags.
 */
package com.calvotro.core.regionalization;

import com.calvotro.core.regionalization.flags.CvvLastFourFlag;
import com.calvotro.core.regionalization.flags.ExpDefDateRecTransFlag;

public class RegionalizationUtil {

    /**
     * Bit 4 sets the magnetic CVC flag, bit 1 the keyed CVC flag and bit 2 the last-four-digits
     * flag, so digit 5 gives (true, true, false) and digit 6 gives (true, false, true). The flag
     * must be non-null and at least five characters long, otherwise charAt throws.
     */
    public static CvvLastFourFlag processCardCvvLastFourFlag(String flag){
        int digitPosition = 4;
        // getNumericValue returns -1 for a non-digit such as '-' and 10 or more for letters, so
        // those, like the digits 8 and 9, land in the default branch.
        int digit = Character.getNumericValue(flag.charAt(digitPosition));
        CvvLastFourFlag mCvvLastFourFlag = new CvvLastFourFlag(false, false, false);

        switch (digit) {
            case 0:
                mCvvLastFourFlag = new CvvLastFourFlag(false, false, false);
                break;
            case 1:
                mCvvLastFourFlag = new CvvLastFourFlag(false, true, false);
                break;
            case 2:
                mCvvLastFourFlag = new CvvLastFourFlag(false, false, true);
                break;
            case 3:
                mCvvLastFourFlag = new CvvLastFourFlag(false, true, true);
                break;
            case 4:
                mCvvLastFourFlag = new CvvLastFourFlag(true, false, false);
                break;
            case 5:
                mCvvLastFourFlag = new CvvLastFourFlag(true, true, false);
                break;
            case 6:
                mCvvLastFourFlag = new CvvLastFourFlag(true, false, true);
                break;
            case 7:
                mCvvLastFourFlag = new CvvLastFourFlag(true, true, true);
                break;
            default:
                mCvvLastFourFlag = new CvvLastFourFlag(false, false, false);
                break;
        }

        return mCvvLastFourFlag;
    }

    /**
     * Reads index 9 with a different bit order from the CVV flag: bit 1 sets expiration-date
     * verification, bit 2 deferred date and bit 4 receipt transmission. Digit 3 gives (true, true,
     * false) and digit 4 gives (false, false, true); the string needs at least ten characters.
     */
    public static ExpDefDateRecTransFlag processCardExpDefDateRecTransFlag(String flag){
        int digitPosition = 9;
        int digit = Character.getNumericValue(flag.charAt(digitPosition));
        ExpDefDateRecTransFlag mExpDefDateRecTransFlag = new ExpDefDateRecTransFlag(false, false, false);

        switch (digit) {
            case 0:
                mExpDefDateRecTransFlag = new ExpDefDateRecTransFlag(false, false, false);
                break;
            case 1:
                mExpDefDateRecTransFlag = new ExpDefDateRecTransFlag(true, false, false);
                break;
            case 2:
                mExpDefDateRecTransFlag = new ExpDefDateRecTransFlag(false, true, false);
                break;
            case 3:
                mExpDefDateRecTransFlag = new ExpDefDateRecTransFlag(true, true, false);
                break;
            case 4:
                mExpDefDateRecTransFlag = new ExpDefDateRecTransFlag(false, false, true);
                break;
            case 5:
                mExpDefDateRecTransFlag = new ExpDefDateRecTransFlag(true, false, true);
                break;
            case 6:
                mExpDefDateRecTransFlag = new ExpDefDateRecTransFlag(false, true, true);
                break;
            case 7:
                mExpDefDateRecTransFlag = new ExpDefDateRecTransFlag(true, true, true);
                break;
            default:
                mExpDefDateRecTransFlag = new ExpDefDateRecTransFlag(false, false, false);
                break;
        }

        return mExpDefDateRecTransFlag;
    }
}
