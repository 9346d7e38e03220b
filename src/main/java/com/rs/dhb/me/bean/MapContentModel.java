/*
 * Serializable, so the map picker can put it in its result intent; every accessor passes its field
 * through unchanged.
 */
package com.rs.dhb.me.bean;

import java.io.Serializable;

/**
 * A place picked on the map (ChooseAddrActivity's "map" result): its region names and ids, coordinates and address.
 */
public class MapContentModel implements Serializable {

    /**
     * The ids are text, and the getter and setter names match AddressModel's getDistrictId and
     * getCityId, so a pick can be copied into an address accessor by accessor.
     */
    private String districtId;
    private String cityId;
    /**
     * Primitive doubles, so an unset coordinate reads 0.0 rather than null.
     */
    private double latitude;
    private double longitude;
    private String detailAddr;
    private String simpleAddr;
    private String provice;
    /**
     * The region names sit beside the ids above; nothing here checks that a name and its id agree.
     */
    private String city;
    private String district;

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public String getSimpleAddr() {
        return simpleAddr;
    }

    public void setSimpleAddr(String simpleAddr) {
        this.simpleAddr = simpleAddr;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

}
