// Stand-in for PAX POSLink's POSLinkAndroid (not served by any registry): the terminal is reached over the network, so there is nothing to prepare on the Android side.
package com.pax.poslink;

import android.content.Context;

public class POSLinkAndroid {
    public static void init(Context context) {
    }
}
