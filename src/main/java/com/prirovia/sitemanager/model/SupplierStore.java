package com.prirovia.sitemanager.model;

/**
 * The total quantity of one item received from a supplier; it starts at 0.
 */
public class SupplierStore {
    private String name;
    private double quantity;

    public SupplierStore(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public double getQuantity() {
        return quantity;
    }

    public void add(double quantity) {
        this.quantity += quantity;
    }
}
