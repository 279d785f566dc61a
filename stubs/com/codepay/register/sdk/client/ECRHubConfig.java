// Stand-in for CodePay ECRHub's ECRHubConfig (not served by any registry): client settings; the callers use the defaults only.
package com.codepay.register.sdk.client;

public class ECRHubConfig {
}
