/*
 * Stores one money transfer of a project as a bean with an empty constructor and a getter and
 * setter per field. Being Serializable, a whole transaction can travel to another screen in a
 * Bundle or Intent extra.
 */
package com.prirovia.sitemanager.model;

import java.io.Serializable;

/**
 * A transfer of amount from one account to another (from and to are account ids) at date_time
 * in milliseconds.
 */
public class Transaction implements Serializable {
    /**
     * To show an account's name, look up the Account whose account_id equals from or to. purpose
     * and voucher_no are free text.
     */
    private String id, project_id, from, to, purpose, voucher_no;
    private double amount;
    /**
     * Stays 0 until setDate_time runs.
     */
    private long date_time;

    public Transaction() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getVoucher_no() {
        return voucher_no;
    }

    public void setVoucher_no(String voucher_no) {
        this.voucher_no = voucher_no;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getDate_time() {
        return date_time;
    }

    public void setDate_time(long date_time) {
        this.date_time = date_time;
    }
}
