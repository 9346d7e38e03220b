/*
 * Serializable, so one address can travel in an intent extra such as "addressmodel". Every
 * accessor reads or writes its field as is, with no checks or defaults. The two doubles read 0.0
 * until they are set. Alongside the underscore-named fields it holds the coordinates, region names
 * and ids of a map pick, with the same accessor names as MapContentModel.
 */
package com.rs.dhb.me.bean;

import java.io.Serializable;

/**
 * A receiving address of the customer (DingHuo addressList / AppUtils.addressList). The city id is read both as
 * getCity_id (checkout) and getCityId (the address form): one field.
 */
public class AddressModel implements Serializable {

    private String address_id;
    private String consignee;
    private String contact;
    private String phone;
    private String address;
    private String address_detail;
    /**
     * "T" marks the default address, and the address list prefixes that row.
     */
    private String is_default;
    private String city_id;
    /**
     * Read and written through getDistrictId and setDistrictId, the names MapContentModel uses, so
     * a map pick's district id copies over under the same accessor name.
     */
    private String district_id;
    /**
     * A primitive, so it reads 0.0 when never set, as does longitude.
     */
    private double latitude;
    private double longitude;
    private String detailAddr;
    private String simpleAddr;
    private String provice;
    private String city;
    private String district;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    /**
     * The accessor names differ from the field name; this pair is the only way to reach
     * district_id.
     */
    public String getDistrictId() {
        return district_id;
    }

    public void setDistrictId(String district_id) {
        this.district_id = district_id;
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

    /**
     * Returns the same field as getCity_id, so both readers always see one value.
     */
    public String getCityId() {
        return city_id;
    }

    /**
     * Writes the same field as setCity_id; whichever setter runs last decides the value.
     */
    public void setCityId(String cityId) {
        this.city_id = cityId;
    }
}
