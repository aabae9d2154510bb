package com.prirovia.sitemanager.model;

import java.io.Serializable;

/**
 * An account of a project. account_type indexes the account_type string array. amount is a
 * running balance that the reports fill in memory from the transactions (clear, then add or
 * reduce); it travels with the account in extras, and a stored account carries 0.
 */
public class Account implements Serializable {
    private String account_id, account_name, account_description, project_id;
    private int account_type;
    private double amount;

    public Account() {

    }

    public Account(String account_name, String account_description, String project_id) {
        this.account_name = account_name;
        this.account_description = account_description;
        this.project_id = project_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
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

    /**
     * Sets the running balance back to 0.
     */
    public void clear() {
        amount = 0;
    }

    /**
     * The name, as account spinners list it.
     */
    @Override
    public String toString() {
        return account_name;
    }
}
