package com.calbebex.exi.adapter;

import android.content.Context;

import com.calbebex.exi.bean.Address;
import com.calbebex.exi.listener.AddressListDeleteListener;

import java.util.List;

public class AddressListAdapterNew extends AddressListAdapter {
	public AddressListAdapterNew(Context c, List<Address> list, AddressListDeleteListener l, int w) {
		super(c, list, l, w);
	}
}
