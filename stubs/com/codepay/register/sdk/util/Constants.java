// Stand-in for CodePay ECRHub's Constants (not served by any registry): how the client reaches the terminal.
package com.codepay.register.sdk.util;

public class Constants {
    public enum ECRHubType { WLAN }
}
