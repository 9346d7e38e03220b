package com.rs.dhb.me.bean;

/**
 * A receiving address of the customer (AppUtils.addressList). Written bare so that AppUtils
 * compiles; the address issue adds the members its screens use.
 */
public class AddressModel {
}
