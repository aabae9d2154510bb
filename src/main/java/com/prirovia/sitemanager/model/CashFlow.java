package com.prirovia.sitemanager.model;

/**
 * The net cash movement of one day; the amount starts at 0.
 */
public class CashFlow {
    private String dateStr;
    private double amount;

    public CashFlow(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getDateStr() {
        return dateStr;
    }

    public double getAmount() {
        return amount;
    }

    public void addAmount(double amount) {
        this.amount += amount;
    }

    public void reduceAmount(double amount) {
        this.amount -= amount;
    }
}
