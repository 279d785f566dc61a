// Stand-in for PAX POSLink's POSLinkCreator (not served by any registry): makes a plain link to the stand-in terminal.
package com.pax.poslink.poslink;

import android.content.Context;

import com.pax.poslink.PosLink;

public class POSLinkCreator {
    public static PosLink createPoslink(Context context) {
        return new PosLink();
    }
}
