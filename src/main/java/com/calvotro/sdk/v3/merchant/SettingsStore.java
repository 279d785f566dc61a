/*
 * Wraps one provider read per call and caches nothing, so every getSettings call reads the
 * provider again.
 */
package com.calvotro.sdk.v3.merchant;

import android.content.Context;

import com.calvotro.merchant.MerchantSettings2;

import java.util.Collections;
import java.util.List;

/** Reads merchant settings by name from the merchant settings provider. */
public final class SettingsStore {
  private final Context context;

  public SettingsStore(Context context) {
    this.context = context;
  }

  /** The settings under this name, or null when the provider has none. */
  public List<Setting> getSettings(String name) {
    String value = MerchantSettings2.MerchantTable.readValue(context.getContentResolver(), name);
    // A found value becomes an immutable one-element list; callers must handle null rather than an
    // empty list.
    return value == null ? null : Collections.singletonList(new Setting(name, value));
  }
}
