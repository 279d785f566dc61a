/*
 * Keeps merchant property entries in a map keyed by each entry's a() and returns their b() values
 * as strings or booleans. When a key is missing or its value is empty, the caller's default is
 * returned instead.
 */
package com.calvotro.merchant.props;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

public class MerchantProperties2 {
  
  private HashMap<String, com.calvotro.sdk.v3.merchant.h> entries = new HashMap<String, com.calvotro.sdk.v3.merchant.h>();

  public MerchantProperties2() {
  }

  private MerchantProperties2(List<com.calvotro.sdk.v3.merchant.h> cursor) {
    // A null or empty list, or one whose first element is null, leaves the map empty; when keys
    // repeat, the later entry wins.
    if (cursor != null && !cursor.isEmpty() && cursor.get(0) != null) {
      for (com.calvotro.sdk.v3.merchant.h entry : cursor) {
        entries.put(entry.a(), entry);
      }
    }
  }

  /**
   * A missing entry or an empty value returns defaultVal; otherwise only "true" or "1", in any
   * letter case, yields true and any other text yields false.
   */
  public final boolean getBoolean(String key, boolean defaultVal) {
	com.calvotro.sdk.v3.merchant.h entry = entries.get(key);
    if (entry == null || TextUtils.isEmpty(entry.b())) {
      return defaultVal;
    }
    String value = entry.b();
    Boolean ret = Boolean.valueOf("true".equalsIgnoreCase(value) || "1".equalsIgnoreCase(value));
    return ret.booleanValue();
  }

  public final String getString(String key, String defaultVal) {
	com.calvotro.sdk.v3.merchant.h entry = entries.get(key);
    String value = entry != null ? entry.b() : null;
    if (TextUtils.isEmpty(value)) {
      return defaultVal;
    }
    return value;
  }

  public static MerchantProperties2 of(List<com.calvotro.sdk.v3.merchant.h> cursor) {
    return new MerchantProperties2(cursor);
  }
}
