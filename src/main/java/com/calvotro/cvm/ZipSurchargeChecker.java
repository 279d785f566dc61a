/*
 * Looks up one ZIP code in the zipcode properties provider for the device's account and reports
 * whether its surcharge_prohibited column is positive. No matching row gives false. Any exception
 * thrown during the lookup is logged, and the method then returns true. The cursor is closed in
 * every case.
 */
package com.calvotro.cvm;

import android.accounts.Account;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.calvotro.common.log.CommonLog;
import com.calvotro.common.securepay.TransactionsContract;

public final class ZipSurchargeChecker
{

  public final boolean isSurchargeProhibited(final Context context, final String zip)
  {
    // Starts true so that the catch path, which never reassigns it, returns true.
    boolean surcharge = true;
    final String[] args = new String[]{zip};
    Cursor cursor = null;
    try {
      Account account = com.calvotro.core.component.module.ProvidersModule.AccountLookup.findCloverAccount(context);
      final Uri uri = TransactionsContract.ZipcodeProperties.buildAccountUri(account);
      final Cursor c = context.getContentResolver().query(uri, null, "zip = ?", args, null);
      cursor = c;
      if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
        final int prohibited = cursor.getInt(cursor.getColumnIndex("surcharge_prohibited"));
        surcharge = prohibited > 0;
      } else {
        // An unknown ZIP code or an empty result counts as not prohibited.
        surcharge = false;
      }
    } catch (Exception e) {
      CommonLog.error(this, e, "Error while fetching zipcode_properties");
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return surcharge;
  }

}
