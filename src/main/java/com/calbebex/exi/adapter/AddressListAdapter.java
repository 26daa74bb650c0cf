package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.calbebex.exi.bean.Address;
import com.calbebex.exi.listener.AddressListDeleteListener;
import com.calbebex.yijia.R;

import java.util.List;

public class AddressListAdapter extends BeanAdapter<Address> {
	public int selectid = -1;
	AddressListDeleteListener l;
	int w;

	public AddressListAdapter(Context c, List<Address> list, AddressListDeleteListener l, int w) {
		super(c, list, R.layout.item_address);
		this.l = l;
		this.w = w;
	}

	void bind(View v, Address a, int i) {
		v.scrollTo(0, 0);
		v.findViewById(R.id.item_address_content).getLayoutParams().width = w;
		text(v, R.id.item_address_tv, (a.name + "  " + a.mdn + "\n" + a.province + a.city + a.district + a.address).replace("null", ""));
		ImageView s = v.findViewById(R.id.item_address_select);
		s.setImageResource(i == selectid ? R.drawable.item_select_on : R.drawable.item_select_off);
		l.addressItemClick((HorizontalScrollView) v, v.findViewById(R.id.item_address_delete), v.findViewById(R.id.item_address_edit), s, i);
	}
}
