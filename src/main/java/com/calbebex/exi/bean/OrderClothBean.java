/*
 * One cloth item, with the name and bar code that ClothListAdapter shows.
 */
package com.calbebex.exi.bean;

public class OrderClothBean {
	public String name, barCode;
}
