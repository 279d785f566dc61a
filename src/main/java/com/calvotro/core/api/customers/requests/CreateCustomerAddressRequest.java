/*
 * Request that carries one customer address, built by a static factory from its separate parts.
 */
package com.calvotro.core.api.customers.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.customers.CustomerAddress;

public class CreateCustomerAddressRequest extends CoreBaseRequest {
  public String id;
  public CustomerAddress address;

  /**
   * Puts the same id on both the request and the new address, so the two start equal. Every
   * address part is copied as given, with no checks, and nulls are accepted.
   */
  public static CreateCustomerAddressRequest newInstance(String id, String address1, String address2, String address3, String city,
                                           String state, String zip) {
    CreateCustomerAddressRequest req = new CreateCustomerAddressRequest();

    req.id = id;

    req.address = new CustomerAddress();
    req.address.id = id;
    req.address.address1 =address1;
    req.address.address2 =address2;
    req.address.address3 =address3;
    req.address.city =city;
    req.address.state =state;
    req.address.zip =zip;

    return req;
  }
}
