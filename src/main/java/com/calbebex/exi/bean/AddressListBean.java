/*
 * Address list reply; addressVOList holds the Address entries.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class AddressListBean extends BaseBean {
	public List<Address> addressVOList;
}
