/*
 * Deserializes terminal parameters from the bytes returned by the inherited c() into a
 * TerminalParamsResponse, reading unknown enum values as null instead of failing. A null byte
 * array yields null, and any exception is logged and also yields null; a() supplies the authority
 * string com.calvotro.terminal.emv.config.
 */
package com.calvotro.terminal.params;

import android.content.Context;
import android.net.Uri;

import com.calvotro.common.log.CommonLog;
import com.calvotro.core.api.terminal.fd40.responses.TerminalParamsResponse;
import com.calvotro.sdk.h;
import com.calvotro.sdk.l;
import com.fasterxml.jackson.databind.DeserializationFeature;

public final class TerminalParamsLoader extends l {
  static {
    Uri.parse("content://com.calvotro.terminal.emv.config");
  }

  public TerminalParamsLoader(Context context) {
    super(context);
  }

  public final TerminalParamsResponse loadTerminalParams() {
    try {
      byte[] data = c();
      return data != null ? h.a.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true).readValue(data, TerminalParamsResponse.class) : null;
    } catch (Exception e) {
      CommonLog.error(this, e, "failed deserializing terminal params data");
      return null;
    }
  }

  @Override
  protected final String a() {
    return "com.calvotro.terminal.emv.config";
  }
}
