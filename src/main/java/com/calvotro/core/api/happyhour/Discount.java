/*
 * Holds one discount rule with a daily time window split into hour and minute fields, a list of
 * integer days of week and a list of category ids, and is Serializable. One constructor takes the
 * window as total minutes since midnight and splits them; the other takes the four parts directly.
 * Both assign the lists by reference.
 */
package com.calvotro.core.api.happyhour;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

public class Discount implements Serializable {
    public String uuid;
    public String name;
    public Long amount;
    public Integer beginTimeHours;
    public Integer beginTimeMinutes;
    public Integer endTimeHours;
    public Integer endTimeMinutes;
    public Long percentage;
    public Timestamp createdTime;
    public Timestamp modifiedTime;
    public List<Integer> daysOfWeek;
    public List<String> categoryIds;

    public Discount() {
    }

    /**
     * beginTime and endTime are given in minutes and split into hours and minutes.
     */
    public Discount(
            String uuid,
            String name,
            Timestamp createdTime,
            Timestamp modifiedTime,
            Integer beginTime,
            Integer endTime,
            Long amount,
            Long percentage,
            List<Integer> daysOfWeek,
            List<String> categoryIds
    ) {
        this.uuid = uuid;
        this.name = name;
        this.amount = amount;
        // Integer division and remainder do the split, so a beginTime of 570 gives 9 hours and 30
        // minutes; a null beginTime or endTime throws NullPointerException on unboxing.
        this.beginTimeHours = beginTime / 60;
        this.beginTimeMinutes = beginTime % 60;
        this.endTimeHours = endTime / 60;
        this.endTimeMinutes = endTime % 60;
        this.createdTime = createdTime;
        this.modifiedTime = modifiedTime;
        this.categoryIds = categoryIds;
        this.percentage = percentage;
        this.daysOfWeek = daysOfWeek;
    }

    /**
     * Callers must follow the parameter order exactly: begin takes minutes before hours, but end
     * takes hours before minutes, and all four are Integer, so a swap still compiles.
     */
    public Discount(
            String uuid,
            String name,
            Timestamp createdTime,
            Timestamp modifiedTime,
            Integer beginTimeMinutes,
            Integer beginTimeHours,
            Integer endTimeHours,
            Integer endTimeMinutes,
            Long amount,
            Long percentage,
            List<Integer> daysOfWeek,
            List<String> categoryIds
    ) {
        this.uuid = uuid;
        this.name = name;
        this.amount = amount;
        this.beginTimeHours = beginTimeHours;
        this.beginTimeMinutes = beginTimeMinutes;
        this.endTimeHours = endTimeHours;
        this.endTimeMinutes = endTimeMinutes;
        this.createdTime = createdTime;
        this.modifiedTime = modifiedTime;
        this.categoryIds = categoryIds;
        this.percentage = percentage;
        this.daysOfWeek = daysOfWeek;
    }
}
