package com.calvotro.core.api.tables;

import java.sql.Timestamp;
import java.util.List;

public class Table {

  public Table() {
    super();
  }

  /**
   * All lists and the section are stored by reference, not copied.
   */
  public Table(
      String id,
      Timestamp createdTime,
      Timestamp modifiedTime,
      String name,
      String orderId,
      Integer defaultCapacity,
      List<TableEmployee> employees,
      List<Guest> guests,
      TableSection section) {
    this.id = id;
    this.createdTime = createdTime;
    this.modifiedTime = modifiedTime;
    this.name = name;
    this.orderId = orderId;
    this.defaultCapacity = defaultCapacity;
    this.employees = employees;
    this.guests = guests;
    this.section = section;
  }

  public String id;
  public Timestamp createdTime;
  public Timestamp modifiedTime;

  public String name;
  public String orderId;

  /**
   * Boxed, so null means no default capacity is set.
   */
  public Integer defaultCapacity;

  // List of employees associated with this table.
  public List<TableEmployee> employees;

  // List of guests.  This list should be ordered deterministically.
  // It is left to the application to handle the ordering.
  public List<Guest> guests;

  /**
   * Section of this table; may be null.
   */
  public TableSection section;
}
