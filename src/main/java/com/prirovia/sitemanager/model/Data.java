/*
 * Holds one saved mix design as a bean: a no-argument constructor plus a getter and setter for
 * every field, and nothing is computed from the values. Implementing Serializable lets a whole
 * design be put into a Bundle or Intent extra and handed between screens as one object.
 */
package com.prirovia.sitemanager.model;

import java.io.Serializable;

/**
 * The inputs of one concrete mix design of a user (uid). The numbers are material properties;
 * the ints are positions in the matching string arrays (design_stn in stn_array, maz_size_ca in
 * max_size_array, slump_type in slump_range, and so on).
 */
public class Data implements Serializable {
    /**
     * id is the record's key and uid identifies its owner. Both stay null until their setters run.
     */
    private String id, uid;
    /**
     * Measured material values are stored exactly as given. Each starts at 0 until it is set.
     */
    private double sp_gr_ca, sp_gr_fa, fm_fa, bulk_density_ca;
    /**
     * Every int here is a position in its string array, so 0 selects that array's first entry.
     * Reordering an array changes what designs that are already stored mean, and a value outside
     * the array's size points at no entry.
     */
    private int design_stn, maz_size_ca, slump_type, concrete_type, concrete_air_type, exposure, absorption_capacity_of_ca, surface_moisture_of_fa;

    /**
     * Leaves every field at its default (null for the strings, 0 for the numbers) so the setters
     * can fill them one by one.
     */
    public Data() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public double getSp_gr_ca() {
        return sp_gr_ca;
    }

    public void setSp_gr_ca(double sp_gr_ca) {
        this.sp_gr_ca = sp_gr_ca;
    }

    public double getSp_gr_fa() {
        return sp_gr_fa;
    }

    public void setSp_gr_fa(double sp_gr_fa) {
        this.sp_gr_fa = sp_gr_fa;
    }

    public double getFm_fa() {
        return fm_fa;
    }

    public void setFm_fa(double fm_fa) {
        this.fm_fa = fm_fa;
    }

    public double getBulk_density_ca() {
        return bulk_density_ca;
    }

    public void setBulk_density_ca(double bulk_density_ca) {
        this.bulk_density_ca = bulk_density_ca;
    }

    public int getDesign_stn() {
        return design_stn;
    }

    public void setDesign_stn(int design_stn) {
        this.design_stn = design_stn;
    }

    public int getMaz_size_ca() {
        return maz_size_ca;
    }

    public void setMaz_size_ca(int maz_size_ca) {
        this.maz_size_ca = maz_size_ca;
    }

    public int getSlump_type() {
        return slump_type;
    }

    public void setSlump_type(int slump_type) {
        this.slump_type = slump_type;
    }

    public int getConcrete_type() {
        return concrete_type;
    }

    public void setConcrete_type(int concrete_type) {
        this.concrete_type = concrete_type;
    }

    public int getConcrete_air_type() {
        return concrete_air_type;
    }

    public void setConcrete_air_type(int concrete_air_type) {
        this.concrete_air_type = concrete_air_type;
    }

    public int getExposure() {
        return exposure;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }

    public int getAbsorption_capacity_of_ca() {
        return absorption_capacity_of_ca;
    }

    public void setAbsorption_capacity_of_ca(int absorption_capacity_of_ca) {
        this.absorption_capacity_of_ca = absorption_capacity_of_ca;
    }

    public int getSurface_moisture_of_fa() {
        return surface_moisture_of_fa;
    }

    public void setSurface_moisture_of_fa(int surface_moisture_of_fa) {
        this.surface_moisture_of_fa = surface_moisture_of_fa;
    }
}
