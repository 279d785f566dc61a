/*
 * Wraps one TaxRate for an update call; createInstance stores the given reference in a new
 * request.
 */
package com.calvotro.core.api.taxrates.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.taxrates.TaxRate;

public class UpdateTaxRequest extends CoreBaseRequest {
  public TaxRate taxRate;

  public static UpdateTaxRequest createInstance(TaxRate taxRate) {
    UpdateTaxRequest updateTaxRequest = new UpdateTaxRequest();
    updateTaxRequest.taxRate = taxRate;
    return updateTaxRequest;
  }
}
