package com.calvotro.core.api.tables;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * An abstract guest, who is associated with a table and a restaurant order. Customer is optional.
 */
public class Guest {

  public Guest() {
    super();
  }

  /**
   * Stores lineItems by reference, so later changes to the caller's list show through this guest.
   */
  public Guest(
      String id,
      Timestamp createdTime,
      Timestamp modifiedTime,
      String tableId,
      String customerId,
      String name,
      List<GuestLineItem> lineItems) {
    this.id = id;
    this.createdTime = createdTime;
    this.modifiedTime = modifiedTime;
    this.tableId = tableId;
    this.customerId = customerId;
    this.name = name;
    this.lineItems = lineItems;
  }

  /**
   * Copies the list but not its GuestLineItem elements, so both guests share them. Throws
   * NullPointerException if originalGuest.lineItems is null.
   */
  public Guest(Guest originalGuest) {
    this(
        originalGuest.id,
        originalGuest.createdTime,
        originalGuest.modifiedTime,
        originalGuest.tableId,
        originalGuest.customerId,
        originalGuest.name,
        // Invariant: Guest constructor has made a shallow copy of lineItems.
        // Nothing should be changing the LineItems objects.
        new ArrayList<GuestLineItem>(originalGuest.lineItems));
  }

  public String id;
  public Timestamp createdTime;
  public Timestamp modifiedTime;

  // Parent table, if any
  public String tableId;

  // Associated customer, if any
  public String customerId;

  // Name for this guest, if any
  // If the guest is not associated with a customer,
  // then this can be just a number e.g. "Guest 1"
  public String name;

  // Line items of the restaurant order for this guest
  public List<GuestLineItem> lineItems;
}
