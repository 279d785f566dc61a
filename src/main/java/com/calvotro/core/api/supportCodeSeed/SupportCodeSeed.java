/*
 * Holds a seed string with its id, developer id and merchant id, and can be copied field by field.
 */
package com.calvotro.core.api.supportCodeSeed;

public class SupportCodeSeed {
  public SupportCodeSeed() {
    super();
  }

  /**
   * Reads the argument's fields directly, so a null argument throws NullPointerException.
   */
  public SupportCodeSeed(SupportCodeSeed originalSupportCodeSeed) {
    this.id = originalSupportCodeSeed.id;
    this.developerId = originalSupportCodeSeed.developerId;
    this.merchantId = originalSupportCodeSeed.merchantId;
    this.seed = originalSupportCodeSeed.seed;
  }

  public String id;
  public String developerId;
  public String merchantId;
  public String seed;
}
