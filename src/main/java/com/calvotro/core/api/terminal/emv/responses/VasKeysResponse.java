/*
 * Response holding a list of encryption keys; createInstance stores the given list reference
 * without copying it.
 */
package com.calvotro.core.api.terminal.emv.responses;

import com.calvotro.core.api.terminal.emv.EncryptionKey;

import java.util.List;

public class VasKeysResponse {
  public List<EncryptionKey> keys;

  public static VasKeysResponse createInstance(List<EncryptionKey> keys) {
    VasKeysResponse response = new VasKeysResponse();
    response.keys = keys;
    return response;
  }

}
