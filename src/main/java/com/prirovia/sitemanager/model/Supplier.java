package com.prirovia.sitemanager.model;

import java.io.Serializable;

/**
 * A supplier of a project's store. Store receipts name their supplier by supplierName.
 */
public class Supplier implements Serializable {
    private String id, supplierName, material_supply, phone_number, email;

    public Supplier() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getMaterial_supply() {
        return material_supply;
    }

    public void setMaterial_supply(String material_supply) {
        this.material_supply = material_supply;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The name, as the supplier spinner lists it; a receipt stores this text as receivedFrom.
     */
    @Override
    public String toString() {
        return supplierName;
    }
}
