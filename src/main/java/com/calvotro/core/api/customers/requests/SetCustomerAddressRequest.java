/*
 * Request that carries a customer address to set, built by a static factory from its separate
 * parts.
 */
package com.calvotro.core.api.customers.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.customers.CustomerAddress;

public class SetCustomerAddressRequest extends CoreBaseRequest {
  public String id;
  public CustomerAddress address;

  /**
   * The request id is also written into the address id, so both start with the same value. The
   * parts are stored exactly as passed, with no trimming or validation, and nulls are allowed.
   */
  public static SetCustomerAddressRequest newInstance(String id, String address1, String address2, String address3, String city,
                                           String state, String zip) {
    SetCustomerAddressRequest req = new SetCustomerAddressRequest();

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
