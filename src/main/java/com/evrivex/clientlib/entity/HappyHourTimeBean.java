/*
 * One decoded time window from activityTimes; either bound may be null.
 */
package com.evrivex.clientlib.entity;

public class HappyHourTimeBean {
    public Long startTime;
    public Long endTime;
}
