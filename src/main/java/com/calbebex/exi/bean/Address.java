/*
 * Field holder for one address; AddressListAdapter joins its text fields into a row.
 */
package com.calbebex.exi.bean;

public class Address {
	public String addressId, name, mdn, address, province, city, district, isDefault;
	public double latitude, longitude;
}
