/*
 * Records one store movement of an item: a quantity with its unit, a long date, an MRR number and
 * the user id, with status 0 for a receipt and 1 for an issue. The full constructor sets every
 * field. The receipt constructor fixes status to 0 and blanks the image URL, the issue target and
 * the place of use. The issue constructor fixes status to 1 and blanks the id, the supplier, the
 * chalan number and the image URL. The copy constructor duplicates all thirteen fields, and
 * getters and setters expose each one.
 */
package com.prirovia.sitemanager.model;

import java.io.Serializable;

public class Store implements Serializable {
    private String id, itemName, mrrNo,unit;
    private long date;
    private double quantity;
    private int status;// 0 = RECEIVE, 1 = ISSUE
    private String receivedFrom, chalanNo, imageUrl, issueTo, whereUsed,userId;

    /**
     * Leaves every String field null and status at 0, so an entry built this way reads as a
     * receipt until setStatus changes it.
     */
    public Store() {

    }
    public Store(String id, String itemName, String mrrNo, long date, double quantity, int status,String unit, String receivedFrom, String chalanNo, String imageUrl, String issueTo, String whereUsed,String userId) {
        this.id = id;
        this.itemName = itemName;
        this.mrrNo = mrrNo;
        this.date = date;
        this.quantity = quantity;
        this.status = status;
        this.unit = unit;
        this.receivedFrom = receivedFrom;
        this.chalanNo = chalanNo;
        this.imageUrl = imageUrl;
        this.issueTo = issueTo;
        this.whereUsed = whereUsed;
        this.userId = userId;
    }

    /**
     * A copy of other, which a form can change while other keeps its values.
     */
    public Store(Store other) {
        // The String fields share the same references as other, which is harmless because String
        // is immutable; passing a null other throws NullPointerException.
        this(other.id, other.itemName, other.mrrNo, other.date, other.quantity, other.status, other.unit, other.receivedFrom, other.chalanNo, other.imageUrl, other.issueTo, other.whereUsed, other.userId);
    }

    public Store(String id, String itemName, String mrrNo, long date, double quantity,String unit, String receivedFrom, String chalanNo,String userId) {
        this(id, itemName, mrrNo, date, quantity,0,unit, receivedFrom, chalanNo, "", "", "",userId);
    }

    /**
     * The id starts as an empty string, so setId is needed before the entry has an id.
     */
    public Store(String itemName, String mrrNo, long date, double quantity, String unit, String issueTo, String whereUsed,String userId) {
        this("", itemName, mrrNo, date, quantity, 1,unit,"","", "", issueTo, whereUsed,userId);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getMrrNo() {
        return mrrNo;
    }

    public void setMrrNo(String mrrNo) {
        this.mrrNo = mrrNo;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getReceivedFrom() {
        return receivedFrom;
    }

    public void setReceivedFrom(String receivedFrom) {
        this.receivedFrom = receivedFrom;
    }

    public String getChalanNo() {
        return chalanNo;
    }

    public void setChalanNo(String chalanNo) {
        this.chalanNo = chalanNo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIssueTo() {
        return issueTo;
    }

    public void setIssueTo(String issueTo) {
        this.issueTo = issueTo;
    }

    public String getWhereUsed() {
        return whereUsed;
    }

    public void setWhereUsed(String whereUsed) {
        this.whereUsed = whereUsed;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
