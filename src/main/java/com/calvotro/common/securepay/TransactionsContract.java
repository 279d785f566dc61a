/*
 * Holds the URI constants for the Transactions content provider and builds account-scoped URIs for
 * its zipcode_properties path.
 */
package com.calvotro.common.securepay;

import android.accounts.Account;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines the contents of the Transactions content provider
 */
public final class TransactionsContract {

  /**
   * The uri to the Transactions content provider
   */
  public static final Uri CONTENT_URI = Uri.parse("content://com.calvotro.transactions");

  public static final class ZipcodeProperties implements BaseColumns {

    private static Uri ZIPCODE_PROPERTIES_URI = Uri.withAppendedPath(CONTENT_URI, "zipcode_properties");

    /**
     * Appends account_name and then account_type as query parameters to the zipcode_properties
     * URI. A null account throws NullPointerException when account.name is read.
     */
    public static Uri buildAccountUri(Account account) {
      Uri.Builder builder = ZIPCODE_PROPERTIES_URI.buildUpon();
      builder.appendQueryParameter("account_name", account.name);
      builder.appendQueryParameter("account_type", account.type);
      return builder.build();
    }
  }
}
