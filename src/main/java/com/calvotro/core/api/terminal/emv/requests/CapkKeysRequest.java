/*
 * Request body carrying a nullable testing flag and a profile string; the boolean constructor sets
 * only the flag.
 */
package com.calvotro.core.api.terminal.emv.requests;

import com.calvotro.core.CoreBaseRequest;

public class CapkKeysRequest extends CoreBaseRequest {

  public Boolean testing;
  public String profile;

  public CapkKeysRequest() {}

    public CapkKeysRequest(final boolean paymentTestOnly) {
      testing = paymentTestOnly;
    }
}
