/*
 * Plain customer record; the boxed marketingAllowed stays null unless it is set.
 */
package com.calvotro.core;

public class Customer {
    public String id;
    public String firstName;
    public String lastName;
    public Boolean marketingAllowed;
}
