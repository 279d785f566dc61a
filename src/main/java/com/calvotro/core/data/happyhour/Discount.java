/*
 * Holds one discount row, read through a query whose column names are SQL expressions. Time
 * columns are split into hours and minutes, and the day and category columns group many rows into
 * one value. Builder gathers values through fluent setters or by copying another builder or
 * instance. build() does not check anything. validate() has to be called separately to enforce
 * required fields and length limits.
 */
package com.calvotro.core.data.happyhour;

import com.calvotro.core.data.Column;
import com.calvotro.core.data.DatabaseTable;
import com.calvotro.core.data.IDataObject;

import java.util.List;

/**
 * Immutable entity for the `discounts` table.
 */
@DatabaseTable(tableName = "discounts")
public class Discount implements IDataObject {

    // Columns
    @Column(name = "discount.uuid")
    private final String id;

    /**
     * Has no Column annotation, so a query built from the Column fields never selects it; the
     * constructor always fills it from id.
     */
    @Deprecated
    private final String uuid;

    @Column(name = "discount.name")
    private final String name;

    @Column(name = "amount")
    private final Long amount;

    @Column(name = "percentage")
    private final Long percentage;

    /**
     * If begin_time holds 605, DIV 60 gives 10 hours and the next column's % 60 gives 5 minutes.
     */
    @Column(name = "begin_time DIV 60")
    private final Integer beginTimeHours;

    @Column(name = "begin_time % 60")
    private final Integer beginTimeMinutes;

    /**
     * Same split as begin_time: end_time 1439 gives 23 hours and 59 minutes.
     */
    @Column(name = "end_time DIV 60")
    private final Integer endTimeHours;

    @Column(name = "end_time % 60")
    private final Integer endTimeMinutes;

    /**
     * GROUP_CONCAT joins the distinct day values of all rows in a group into one comma-separated
     * string, highest first.
     */
    @Column(name = "GROUP_CONCAT(DISTINCT discount_time_window.discount_day ORDER BY discount_time_window.discount_day DESC SEPARATOR ',')")
    private final List<Integer> daysOfWeek;

    /**
     * Same grouping for layout uuids: distinct values, descending, comma-separated.
     */
    @Column(name = "GROUP_CONCAT(DISTINCT item_layout.uuid ORDER BY item_layout.uuid DESC SEPARATOR ',')")
    private final List<String> categoryIds;

    /**
     * Performs no checks, so nulls and over-long strings are accepted here. The lists are kept as
     * given, so later changes made through the caller's references show up through the getters.
     */
    public Discount(String id,
             String name,
             Long amount,
             Long percentage,
             Integer beginTimeHours,
             Integer beginTimeMinutes,
             Integer endTimeHours,
             Integer endTimeMinutes,
             List<Integer> daysOfWeek,
             List<String> categoryIds
    ) {

        this.id = id;
        // Keeps the deprecated getUuid() returning the same value as getId().
        this.uuid = id;
        this.name = name;
        this.amount = amount;
        this.percentage = percentage;
        this.beginTimeHours = beginTimeHours;
        this.beginTimeMinutes = beginTimeMinutes;
        this.endTimeHours = endTimeHours;
        this.endTimeMinutes = endTimeMinutes;
        this.daysOfWeek = daysOfWeek;
        this.categoryIds = categoryIds;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Deprecated
    public String getUuid() {
        return this.uuid;
    }

    public String getName() {
        return this.name;
    }

    public Long getAmount() {
        return this.amount;
    }

    public Long getPercentage() {
        return this.percentage;
    }

    public Integer getBeginTimeHours() {
        return this.beginTimeHours;
    }

    public Integer getBeginTimeMinutes() {
        return this.beginTimeMinutes;
    }

    public Integer getEndTimeHours() {
        return this.endTimeHours;
    }

    public Integer getEndTimeMinutes() {
        return this.endTimeMinutes;
    }

    public List<Integer> getDaysOfWeek() {
        return this.daysOfWeek;
    }

    public List<String> getCategoryIds() {
        return this.categoryIds;
    }

    /**
     * Checks run in order and only the first failure is reported. Name, the four time parts and
     * both lists must be non-null. Id, amount and percentage may be null. An id of 14 characters
     * fails; one of 13 passes.
     */
    public void validate() {
        if (this.getName() == null) {
            throw new IllegalArgumentException("'name' is required to be non-null");
        }
        if (this.getBeginTimeHours() == null) {
            throw new IllegalArgumentException("'beginTimeHours' is required to be non-null");
        }
        if (this.getBeginTimeMinutes() == null) {
            throw new IllegalArgumentException("'beginTimeMinutes' is required to be non-null");
        }
        if (this.getEndTimeHours() == null) {
            throw new IllegalArgumentException("'endTimeHours' is required to be non-null");
        }
        if (this.getEndTimeMinutes() == null) {
            throw new IllegalArgumentException("'endTimeMinutes' is required to be non-null");
        }
        if (this.getDaysOfWeek() == null) {
            throw new IllegalArgumentException("'daysOfWeek' is required to be non-null");
        }
        if (this.getCategoryIds() == null) {
            throw new IllegalArgumentException("'categoryIds' is required to be non-null");
        }

        // Repeats the Builder setter limits, because Builder fields are public and can be set
        // directly, skipping the setters.
        if (this.id != null && this.id.length() > 13) {
            throw new IllegalArgumentException("Maximum string length exceeded for 'id'");
        }
        if (this.name != null && this.name.length() > 127) {
            throw new IllegalArgumentException("Maximum string length exceeded for 'name'");
        }

    }

    /**
     * Setters return the builder for chaining. Only id() and name() check lengths, and a rejected
     * value leaves the previous one in place.
     */
    public static class Builder {

        public String id;

        public String uuid;  // Deprecated. Use `id` instead.

        public String name;

        public Long amount;

        public Long percentage;

        public Integer beginTimeHours;

        public Integer beginTimeMinutes;

        public Integer endTimeHours;

        public Integer endTimeMinutes;

        public List<Integer> daysOfWeek;

        public List<String> categoryIds;

        public Builder() {}

        /**
         * Copies references, so both builders share the same list objects.
         */
        public Builder(Discount.Builder initialBuilder) {
            this.id = initialBuilder.id;
            this.name = initialBuilder.name;
            this.amount = initialBuilder.amount;
            this.percentage = initialBuilder.percentage;
            this.beginTimeHours = initialBuilder.beginTimeHours;
            this.beginTimeMinutes = initialBuilder.beginTimeMinutes;
            this.endTimeHours = initialBuilder.endTimeHours;
            this.endTimeMinutes = initialBuilder.endTimeMinutes;
            this.daysOfWeek = initialBuilder.daysOfWeek;
            this.categoryIds = initialBuilder.categoryIds;
        }

        /**
         * Lets an existing Discount be changed field by field and rebuilt, since the entity has no
         * setters.
         */
        public Builder(Discount initialInstance) {
            this.id = initialInstance.getId();
            this.name = initialInstance.getName();
            this.amount = initialInstance.getAmount();
            this.percentage = initialInstance.getPercentage();
            this.beginTimeHours = initialInstance.getBeginTimeHours();
            this.beginTimeMinutes = initialInstance.getBeginTimeMinutes();
            this.endTimeHours = initialInstance.getEndTimeHours();
            this.endTimeMinutes = initialInstance.getEndTimeMinutes();
            this.daysOfWeek = initialInstance.getDaysOfWeek();
            this.categoryIds = initialInstance.getCategoryIds();
        }

        public Discount.Builder id(String id) {
            // Null passes this check; validate() rejects neither a null id nor a null amount.
            if (id != null && id.length() > 13) {
                throw new IllegalArgumentException("Maximum string length exceeded for 'id'");
            }
            this.id = id;
            return this;
        }

        public Discount.Builder name(String name) {
            if (name != null && name.length() > 127) {
                throw new IllegalArgumentException("Maximum string length exceeded for 'name'");
            }
            this.name = name;
            return this;
        }

        public Discount.Builder amount(Long amount) {
            this.amount = amount;
            return this;
        }

        public Discount.Builder percentage(Long percentage) {
            this.percentage = percentage;
            return this;
        }

        public Discount.Builder beginTimeHours(Integer beginTimeHours) {
            this.beginTimeHours = beginTimeHours;
            return this;
        }

        public Discount.Builder beginTimeMinutes(Integer beginTimeMinutes) {
            this.beginTimeMinutes = beginTimeMinutes;
            return this;
        }

        public Discount.Builder endTimeHours(Integer endTimeHours) {
            this.endTimeHours = endTimeHours;
            return this;
        }

        public Discount.Builder endTimeMinutes(Integer endTimeMinutes) {
            this.endTimeMinutes = endTimeMinutes;
            return this;
        }

        public Discount.Builder daysOfWeek(List<Integer> daysOfWeek) {
            this.daysOfWeek = daysOfWeek;
            return this;
        }

        public Discount.Builder categoryIds(List<String> categoryIds) {
            this.categoryIds = categoryIds;
            return this;
        }

        /**
         * Creates the entity without calling validate(), so a missing name or time part is only
         * caught if validate() is run afterwards.
         */
        public Discount build()  {
            return new Discount(
                this.id,
                this.name,
                this.amount,
                this.percentage,
                this.beginTimeHours,
                this.beginTimeMinutes,
                this.endTimeHours,
                this.endTimeMinutes,
                this.daysOfWeek,
                this.categoryIds
            );
        }
    }
}
