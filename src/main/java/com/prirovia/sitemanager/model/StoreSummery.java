package com.prirovia.sitemanager.model;

import java.io.Serializable;

/**
 * Received and consumed totals of one store item; both start at 0, and the balance is what is
 * left in store.
 */
public class StoreSummery implements Serializable {
    private String item;
    private double received, consumed;

    public StoreSummery(String item) {
        this.item = item;
    }

    public String getItem() {
        return item;
    }

    public double getReceived() {
        return received;
    }

    public double getConsumed() {
        return consumed;
    }

    public double getBalance() {
        return received - consumed;
    }

    public void addReceive(double received) {
        this.received += received;
    }

    public void addConsume(double consumed) {
        this.consumed += consumed;
    }
}
