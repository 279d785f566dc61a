/*
 * Adds its own appSubscriptionId, hiding AppInfo's field; the copy constructor sets both.
 */
package com.calvotro.core;

public class MerchantApp extends AndroidAppInfo{
    public String appSubscriptionId;

    public MerchantApp() {}

    public MerchantApp(MerchantApp merchantapp) {
        super(merchantapp);
        appSubscriptionId = merchantapp.appSubscriptionId;
    }

}
