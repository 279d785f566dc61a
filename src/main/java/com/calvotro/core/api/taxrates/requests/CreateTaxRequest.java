/*
 * Wraps one TaxRate for a create call; createInstance stores the given reference in a new request.
 */
package com.calvotro.core.api.taxrates.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.taxrates.TaxRate;

public class CreateTaxRequest extends CoreBaseRequest {
  public TaxRate taxRate;

  public static CreateTaxRequest createInstance(TaxRate taxRate) {
    CreateTaxRequest createTaxRequest = new CreateTaxRequest();
    createTaxRequest.taxRate = taxRate;
    return createTaxRequest;
  }
}
