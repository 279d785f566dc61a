/*
 * Dagger module of static @Provides methods, each supplying a String qualified with @Named. These
 * are device, merchant and token values read from the merchant settings table, the device serial,
 * a package-based user agent, an internal server URL and the active employee's id. Each value is
 * computed again per call, with no caching here. The employee id needs two content-provider
 * lookups: AccountLookup finds the first account, whose name and type become query parameters on
 * the employees URI, which is then queried for the row with active=1.
 */
package com.calvotro.core.component.module;

import android.accounts.Account;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.calvotro.common.content.BundleClient;
import com.calvotro.common.util.DeviceSerial;
import com.calvotro.device.CloverDomainConfig;
import com.calvotro.device.ServerEnvironment;
import com.calvotro.merchant.MerchantSettings2;

import dagger.Module;
import dagger.Provides;

import java.util.Locale;

import javax.inject.Named;

@Module
public class ProvidersModule {

	/**
	 * One tag shared by every log call in this module.
	 */
	private static final String logTag = "a";

  /**
   * Reads the device_id key from the merchant settings table through the content resolver. A null
   * or empty value is only logged and then returned unchanged, so callers must handle it.
   */
  @Provides
  @Named("DeviceID")
  public static String provideDeviceId(Context context) {

    String deviceId = MerchantSettings2.MerchantTable.readValue(context.getContentResolver(), "device_id");
    if(TextUtils.isEmpty(deviceId)) {
      Log.i(logTag, "Unable to provide device id");
    }
    return deviceId;
  }

  /**
   * Same pattern as provideDeviceId, using the merchant_id key.
   */
  @Provides
  @Named("MerchantID")
  public static String provideMerchantId(Context context) {
    String merchantId = MerchantSettings2.MerchantTable.readValue(context.getContentResolver(), "merchant_id");
    if(TextUtils.isEmpty(merchantId)) {
      Log.i(logTag, "Unable to provide merchant id");
    }
    return merchantId;
  }

  /**
   * Same pattern with the auth_token key. The log line records only that the token is missing,
   * never its value.
   */
  @Provides
  @Named("Token")
  public static String provideToken(Context context) {
    String authToken = MerchantSettings2.MerchantTable.readValue(context.getContentResolver(), "auth_token");
    if(TextUtils.isEmpty(authToken)) {
      Log.i(logTag, "Unable to provide auth token");
    }
    return authToken;
  }

  /**
   * No emptiness check here: whatever DeviceSerial.getSerial returns is passed through.
   */
  @Provides
  @Named("DeviceSerial")
  public static String provideDeviceSerial(Context context) {
    String deviceSerial = DeviceSerial.getSerial(context);
    return deviceSerial;
  }

  /**
   * Returns the package name joined to its version code with '-': package "a.b.c" with versionCode
   * 42 gives "a.b.c-42". If the lookup throws NameNotFoundException, the warning is logged and the
   * bare package name is returned.
   */
  @Provides
  @Named("UserAgent")
  public static String provideUserAgent(Context context) {
    PackageManager manager = context.getPackageManager();
    String packageName = context.getPackageName();
    try {
      //add versionCode to the user-agent
      PackageInfo info = manager.getPackageInfo(packageName, 0);
      packageName = packageName + '-' + info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      Log.w(logTag, e);
    }
    return packageName;
  }

  /**
   * Asks the domain config for the URL of the internal server type and returns its string form.
   * Nothing here catches a failure from that call.
   */
  @Provides
  @Named("URL")
  public static String provideUrl(Context context) {
    String URL = CloverDomainConfig.getInstance(context).buildUrl(ServerEnvironment.ServerType.internal).toString();
    return URL;
  }

  /**
   * Null when no account is found, when the query fails or when no employee is active.
   */
  @Provides
  @Named("EmployeeId")
  public static String provideEmployeeId(Context context) {
    String employeeId = queryActiveEmployeeId(context);
    return employeeId;
  }

  /**
   * Chains two lookups. AccountLookup.findCloverAccount supplies the account, then the employees
   * URI, scoped by account_name and account_type query parameters, is queried for rows where
   * active equals "1", reading only the id column.
   */
  private static String queryActiveEmployeeId(Context context) {

    // Yields the selection "active=?". The value is bound through cWhereArgs, not joined into the
    // string.
    final String cWhere = String.format(Locale.US, "%s=?", "active");
    final String[] cWhereArgs =
        new String[] {
          String.valueOf(1)
        };
    final String[] cColProjection =
        new String[] {
          "id"
        };

    String employeeId = null;
    Account cloverAccount = AccountLookup.findCloverAccount(context);
    Uri employeeQueryUri;
    // Without an account there is no URI, and the method returns null without querying.
    if (cloverAccount == null) {
      employeeQueryUri = null;
    } else {
      Uri.Builder employeeQueryBuilder = EmployeeUris.employeesUri.buildUpon();
      employeeQueryBuilder.appendQueryParameter("account_name", cloverAccount.name);
      employeeQueryBuilder.appendQueryParameter("account_type", cloverAccount.type);
      employeeQueryUri = employeeQueryBuilder.build();
    }
    if (employeeQueryUri != null) {
      // get the active employee
      BundleClient bundleClient = new BundleClient(context.getContentResolver(), employeeQueryUri);
      // try-with-resources closes the cursor even when reading fails. A null cursor is allowed
      // here and is skipped by the check below.
      try (Cursor cursor =
                   bundleClient.query(
                           cColProjection, cWhere, cWhereArgs, null)) {
        // Only the first matching row is read. If several employees are active, the rest are
        // ignored.
        if (cursor != null && cursor.moveToFirst()) {
          int colIdx = cursor.getColumnIndex("id");
          employeeId = cursor.getString(colIdx);
        }

      } catch (Exception e) {
        // Any exception from the query or the read is logged and leaves employeeId null.
        Log.w(logTag, "Unexpectedly failed to get active employee", e);
      }
    }
    return employeeId;
  }

  /**
   * Gets the Uris for getting to the Employee information.
   */
  static final class EmployeeUris {
    /**
     * Both URI holder classes use the same content authority. Employees sit under its employees
     * path.
     */
    private static final Uri authorityUri = Uri.parse("content://com.calvotro.merchants");
    private static final Uri employeesUri = Uri.withAppendedPath(authorityUri, "employees");
  }

  /**
   * Gets the Uris for getting to the Account information.
   */
  public static final class AccountLookup {

    private static final Uri authorityUri = Uri.parse("content://com.calvotro.merchants");
    private static final Uri accountsUri = Uri.withAppendedPath(authorityUri, "accounts");

    /**
     * Returns the first row's account name with the type "com.calvotro.account", or null when there
     * are no rows or the query fails; the exception thrown for an empty cursor is caught below.
     */
    public static Account findCloverAccount(Context context) {
      Account account = null;

      try (Cursor cursor =
                   new BundleClient(context.getContentResolver(), accountsUri)
                           .query((String[]) null, (String) null, (String[]) null, (String) null)) {
        String accountName;
        // Only a non-empty cursor is read. The loop breaks after the first row, so with several
        // accounts only the first account name is used, always paired with the fixed account type.
        if (cursor != null && cursor.getCount() != 0) {

          int colIdx = cursor.getColumnIndex("account_name");
          while (cursor.moveToNext()) {
            accountName = cursor.getString(colIdx);
            account = new Account(accountName, "com.calvotro.account");
            break;
          }
        } else {
          throw new RemoteException("No Clover accounts found");
        }
      } catch (Exception e) {
      }
      // Null here means either no account row or a failed query, and the caller cannot tell which.
      return account;
    }
  }
}
