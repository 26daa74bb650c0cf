/*
 * Subclass that adds nothing: it behaves exactly like AddressListAdapter under another type.
 */
package com.calbebex.exi.adapter;

import android.content.Context;

import com.calbebex.exi.bean.Address;
import com.calbebex.exi.listener.AddressListDeleteListener;

import java.util.List;

public class AddressListAdapterNew extends AddressListAdapter {
	public AddressListAdapterNew(Context context, List<Address> list, AddressListDeleteListener listener, int width) {
		super(context, list, listener, width);
	}
}
