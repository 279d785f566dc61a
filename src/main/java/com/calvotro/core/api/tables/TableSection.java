/*
 * Represents a named table section whose identity is its id but whose natural ordering is its
 * name: equals and hashCode use only id, while compareTo delegates to COMPARATOR, which compares
 * names.
 */
package com.calvotro.core.api.tables;

import java.sql.Timestamp;
import java.util.Comparator;

public class TableSection implements Comparable<TableSection> {

  public TableSection() {
    super();
  }

  public TableSection(String id, Timestamp createdTime, Timestamp modifiedTime, String name) {
    this.id = id;
    this.createdTime = createdTime;
    this.modifiedTime = modifiedTime;
    this.name = name;
  }

  public String id;
  public Timestamp createdTime;
  public Timestamp modifiedTime;

  public String name;

  /**
   * Two sections with the same name but different ids compare as 0 yet are not equal, so a sorted
   * set keeps only one of them.
   */
  @Override
  public int compareTo(TableSection rhs) {
    return COMPARATOR.compare(this, rhs);
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) return true;
    if (object == null || getClass() != object.getClass()) return false;
    TableSection section = (TableSection) object;
    return id.equals(section.id);
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }

  public static final Comparator<TableSection> COMPARATOR = new Comparator<TableSection>() {
    @Override
    public int compare(TableSection lhs, TableSection rhs) {
      return lhs.name.compareTo(rhs.name);
    }
  };
}
