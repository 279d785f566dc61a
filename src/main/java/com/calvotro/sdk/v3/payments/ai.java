/*
 * Jackson fills result from the "result" key and skips unknown keys, so a() gives null when that
 * key was absent.
 */
package com.calvotro.sdk.v3.payments;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** The answer to a token request; a() is its result. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ai {
  @JsonProperty("result")
  private Result result;

  public Result a() {
    return result;
  }
}
