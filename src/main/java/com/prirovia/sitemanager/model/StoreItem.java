/*
 * Accumulates received and consumed quantities for one date key, which is held as a String.
 * addReceived and addConsumed add to running totals that start at 0.0, while the setters replace
 * those totals. For example, addReceived(5) followed by addReceived(2.5) leaves received at 7.5.
 */
package com.prirovia.sitemanager.model;

import java.io.Serializable;

public class StoreItem implements Serializable {
    private String date;
    private double received, consumed;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getReceived() {
        return received;
    }

    public void setReceived(double received) {
        this.received = received;
    }

    public double getConsumed() {
        return consumed;
    }

    public void setConsumed(double consumed) {
        this.consumed = consumed;
    }

    public void addReceived(double received) {
        this.received += received;
    }

    public void addConsumed(double consumed) {
        this.consumed += consumed;
    }
}
