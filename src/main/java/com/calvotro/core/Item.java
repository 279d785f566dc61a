package com.calvotro.core;

import com.calvotro.core.api.CategoryDescription;
import com.calvotro.core.api.modifiergroup.ModifierGroup;
import com.calvotro.core.api.taxrates.TaxRate;
import com.calvotro.sdk.gosdk.android_core.model.enums.PriceType;

import java.util.List;

public class Item {
    public String id;
    public String name;
    public String alternateName;
    public String sku;
    public String code;
    public String colorCode;
    public Long price;
    public Long priceWithoutVat;
    @Deprecated
    public Long count;
    public Boolean hidden;
    public Boolean available;
    public String unitName;
    public Boolean isRevenue;
    @Deprecated
    public boolean taxable;
    public Boolean autoManage;
    /**
     * Boolean is left null when not set.
     */
    public Boolean defaultTaxRates; // Whether or not the tax rates should default to the default merchant tax rates.
    public PriceType priceType; // Represents the type of pricing model for this item.
    public Double quantity;

    public String itemGroupId;
    @Deprecated
    public String clientId;

    public Long modifiedTime;

    public List<TaxRate> taxRates;
    public List<CategoryDescription> categories;
    public List<ModifierGroup> modifierGroups;

}
