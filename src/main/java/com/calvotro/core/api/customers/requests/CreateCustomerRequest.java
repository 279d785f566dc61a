/*
 * Request that carries one new Customer, filled by a static factory from an id, first and last
 * name and a marketingAllowed flag.
 */
package com.calvotro.core.api.customers.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.Customer;

public class CreateCustomerRequest extends CoreBaseRequest {
  public Customer customer;

  /**
   * Each call builds a fresh Customer, and any Customer fields not passed here keep their
   * defaults.
   */
  public static CreateCustomerRequest newInstance(String id, String firstName, String lastName, boolean marketingAllowed){
    CreateCustomerRequest req = new CreateCustomerRequest();
    req.customer = new Customer();
    req.customer.id = id;
    req.customer.firstName = firstName;
    req.customer.lastName = lastName;
    req.customer.marketingAllowed = marketingAllowed;
    return req;
  }

}
