/*
 * Carries one Boolean flag, defaultTaxRates, which createInstance copies into a new request; null
 * is stored as is.
 */
package com.calvotro.core.api.taxrates.requests;

import com.calvotro.core.CoreBaseRequest;

public class SetItemToDefaultsRequest extends CoreBaseRequest {
  public Boolean defaultTaxRates;

  public static SetItemToDefaultsRequest createInstance(Boolean defaultTaxRates) {
    SetItemToDefaultsRequest setItemToDefaultsRequest = new SetItemToDefaultsRequest();
    setItemToDefaultsRequest.defaultTaxRates = defaultTaxRates;
    return setItemToDefaultsRequest;
  }
}
