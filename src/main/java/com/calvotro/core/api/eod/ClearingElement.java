/*
 * Carries one clearing total: a brand with a value and count, optional grouping data (application
 * profile number, POI group identification, reconciliation type), a ccy string, and a second value
 * and count pair suffixed Host. Constructors chain from fewest to most arguments, so each shorter
 * form ends in the nine-argument one. Fields are public and mutable, and equals and hashCode read
 * all nine, so an instance stored in a hash set or map key must not change while stored.
 */
package com.calvotro.core.api.eod;

public class ClearingElement {

    public String brand;
    public long value;
    public long count;

    public String applicationProfileNumber;
    public String poiGroupIdentification;
    public ReconciliationType type;

    public String ccy;

    public long valueHost;
    public long countHost;

    public ClearingElement() {
    }

    public ClearingElement(String brand, long value, long count) {
        // Leaves the grouping fields and ccy null and both host totals at 0.
        this(brand, value, count, null, null, null);
    }

    public ClearingElement(String brand, long value, long count, String applicationProfileNumber, String poiGroupIdentification, ReconciliationType type) {
        this(brand, value, count, applicationProfileNumber, poiGroupIdentification, type, null, 0L, 0L);
    }

    /**
     * Every other constructor except the empty one delegates here; references are stored as given,
     * without checks.
     */
    public ClearingElement(String brand, long value, long count, String applicationProfileNumber, String poiGroupIdentification, ReconciliationType type, String ccy,
                           long valueHost, long countHost) {
        this.brand = brand;
        this.value = value;
        this.count = count;
        this.applicationProfileNumber = applicationProfileNumber;
        this.poiGroupIdentification = poiGroupIdentification;
        this.type = type;
        this.ccy = ccy;
        this.valueHost = valueHost;
        this.countHost = countHost;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof means a subclass instance never equals a plain
        // ClearingElement.
        if (o == null || getClass() != o.getClass()) return false;

        ClearingElement that = (ClearingElement) o;

        if (value != that.value) return false;
        if (count != that.count) return false;
        // type is an enum, so identity comparison matches equals and also handles null on either
        // side.
        if (type != that.type) return false;
        if (poiGroupIdentification != null ? !poiGroupIdentification.equals(that.poiGroupIdentification) : that.poiGroupIdentification != null)
            return false;
        if (applicationProfileNumber != null ? !applicationProfileNumber.equals(that.applicationProfileNumber) : that.applicationProfileNumber != null)
            return false;
        if (ccy != null ? !ccy.equals(that.ccy) : that.ccy != null) return false;
        if (valueHost != that.valueHost) return false;
        if (countHost != that.countHost) return false;
        return brand != null ? brand.equals(that.brand) : that.brand == null;

    }

    @Override
    public int hashCode() {
        int result = brand != null ? brand.hashCode() : 0;
        result = 31 * result + (applicationProfileNumber != null ? applicationProfileNumber.hashCode() : 0);
        result = 31 * result + (poiGroupIdentification != null ? poiGroupIdentification.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        // Folds each 64-bit long into 32 bits by XOR of its high and low halves, as Long.hashCode
        // does; e.g. value 1L<<32 contributes 1.
        result = 31 * result + (int) (value ^ (value >>> 32));
        result = 31 * result + (int) (count ^ (count >>> 32));
        result = 31 * result + (int) (valueHost ^ (valueHost >>> 32));
        result = 31 * result + (int) (countHost ^ (countHost >>> 32));
        result = 31 * result + (ccy != null ? ccy.hashCode() : 0);
        return result;
    }


}
