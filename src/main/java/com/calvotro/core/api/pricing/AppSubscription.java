/*
 * No members are declared, so an instance carries no data.
 */
package com.calvotro.core.api.pricing;

public class AppSubscription {
}
