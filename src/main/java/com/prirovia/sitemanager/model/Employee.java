package com.prirovia.sitemanager.model;

import java.io.Serializable;

/**
 * An employee of a project. id and imageUrl are written after the record (push key, then the
 * uploaded photo's URL), so imageUrl reads "" until the photo is there.
 */
public class Employee implements Serializable {
    private String id, name, designation, fatherName, contactNo, address, nId, gender;
    private String imageUrl = "";
    private long dateOfBirth;

    public Employee() {

    }

    public Employee(String name, String designation, String fatherName, String contactNo, String address, String nId, long dateOfBirth, String gender) {
        this.name = name;
        this.designation = designation;
        this.fatherName = fatherName;
        this.contactNo = contactNo;
        this.address = address;
        this.nId = nId;
        this.dateOfBirth = dateOfBirth;
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getAddress() {
        return address;
    }

    public String getnId() {
        return nId;
    }

    public long getDateOfBirth() {
        return dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
