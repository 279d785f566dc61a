/*
 * Links one item id to one tax rate id with a nullable deleted flag; the no-arg constructor leaves
 * all three null.
 */
package com.calvotro.core;

public class ItemTaxRate {
    public String itemId;
    public String taxRateId;
    public Boolean deleted;

    public ItemTaxRate(String itemId, String taxRateId, Boolean deleted) {
        this.itemId = itemId;
        this.taxRateId = taxRateId;
        this.deleted = deleted;
    }

    public ItemTaxRate(){}

}
