/*
 * Decides whether the redesigned payment theme applies by comparing a stored design name with
 * Themes.AVOCADO. The name is looked up in order from the static cache, the default shared
 * preferences and then TerminalParams; a value found in TerminalParams, or Themes.DEFAULT when
 * that param is empty, is written back to preferences and the cache so later calls skip the load.
 */
package com.calvotro.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.calvotro.common.log.CommonLog;
import com.calvotro.core.api.terminal.fd40.TerminalParams;
import com.calvotro.core.api.terminal.fd40.responses.TerminalParamsResponse;
import com.calvotro.sdk.v1.configuration.Themes;
import com.calvotro.terminal.params.TerminalParamsLoader;

/**
 * Helper class for getting/saving Payment Theme
 */
public final class PaymentThemeHelper {

  private static final String DESIGN_KEY = "paymentVisualRedesign";
  /**
   * Shared by all callers and never cleared here, so once set the answer stays fixed for the life
   * of the process even if the preference changes later.
   */
  private static String cachedDesignVersion;

  private PaymentThemeHelper() {}

  public static boolean isVisualRedesign(Context context) {
    if (cachedDesignVersion == null) {
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
      String storedDesignVersion = preferences.getString(DESIGN_KEY, null);

      if (storedDesignVersion == null) {
        // Only load TerminalParams when no design theme is stored in shared preferences.
        TerminalParamsLoader terminalParamsLoader = new TerminalParamsLoader(context);
        TerminalParamsResponse paramsResponse = terminalParamsLoader.loadTerminalParams();
        TerminalParams terminalParams = paramsResponse != null ? paramsResponse.terminalParams : null;

        // With no TerminalParams nothing is saved or cached, so this call returns false and the
        // next call loads them again.
        if (terminalParams == null) {
          CommonLog.debug(PaymentThemeHelper.class, "No design theme without TerminalParams");
        } else {
          String designParam = terminalParams.getParam(TerminalParams.Param.PAYMENT_VISUAL_REDESIGN);
          // An empty or missing param still saves DEFAULT, so a later call finds it in preferences
          // instead of loading TerminalParams again.
          if (!TextUtils.isEmpty(designParam)) saveDesignVersion(context, designParam);
          else saveDesignVersion(context, Themes.DEFAULT.name());
        }
      } else {
        cachedDesignVersion = storedDesignVersion;
      }
      // After a TerminalParams load this logs null, because storedDesignVersion still holds the
      // preference read from before the save.
      CommonLog.debug(PaymentThemeHelper.class, "Get design version from shared preferences: %s=%s", DESIGN_KEY, storedDesignVersion);
    }

    // Any name other than AVOCADO, including DEFAULT or null, gives false.
    return Themes.AVOCADO.name().equals(cachedDesignVersion);
  }

  private static void saveDesignVersion(Context context, String designVersion) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    // apply() updates the in-memory preferences at once and writes to disk in the background, so a
    // failed disk write is not reported here.
    preferences.edit().putString(DESIGN_KEY, designVersion).apply();
    cachedDesignVersion = designVersion;
    CommonLog.debug(PaymentThemeHelper.class, "Saved design version in shared preferences: %s=%s", DESIGN_KEY, designVersion);
  }

}
