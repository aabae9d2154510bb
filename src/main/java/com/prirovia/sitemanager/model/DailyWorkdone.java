package com.prirovia.sitemanager.model;

/**
 * The work done on a task in one day (date as MyUtil.getStringDate text); the amount starts at 0.
 */
public class DailyWorkdone {
    private String date;
    private double amount;

    public DailyWorkdone(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public double getAmount() {
        return amount;
    }

    public void add(double amount) {
        this.amount += amount;
    }
}
