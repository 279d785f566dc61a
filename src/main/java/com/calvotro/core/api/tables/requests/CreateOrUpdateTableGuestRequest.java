/*
 * Wraps one Guest in a request; createInstance sets the guest field on a new instance to the same
 * Guest reference.
 */
package com.calvotro.core.api.tables.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.tables.Guest;

public class CreateOrUpdateTableGuestRequest extends CoreBaseRequest {

  public static CreateOrUpdateTableGuestRequest createInstance(Guest guest) {
    CreateOrUpdateTableGuestRequest request = new CreateOrUpdateTableGuestRequest();
    request.guest = guest;
    return request;
  }

  public Guest guest;
}
