/*
 * Row adapter for saved addresses. Each row is a horizontal scroll view whose content is fixed at
 * a width given by the caller, with delete and edit views beyond it. On every bind the row is
 * scrolled back, its text and selection mark are set, and its views are handed to the listener
 * with the position so the owner can attach actions.
 */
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
	/**
	 * Position of the checked row; -1 matches no position, so nothing shows as selected.
	 */
	public int selectid = -1;
	AddressListDeleteListener listener;
	int width;

	public AddressListAdapter(Context context, List<Address> list, AddressListDeleteListener listener, int width) {
		super(context, list, R.layout.item_address);
		this.listener = listener;
		this.width = width;
	}

	void bind(View view, Address address, int position) {
		// Recycled rows may still be scrolled over; resetting here hides their buttons again.
		view.scrollTo(0, 0);
		view.findViewById(R.id.item_address_content).getLayoutParams().width = width;
		// Null fields join as the text "null", which replace removes. For example, a null district
		// leaves just province, city and address.
		text(view, R.id.item_address_tv, (address.name + "  " + address.mdn + "\n" + address.province + address.city
				+ address.district + address.address).replace("null", ""));
		ImageView select = view.findViewById(R.id.item_address_select);
		select.setImageResource(position == selectid ? R.drawable.item_select_on : R.drawable.item_select_off);
		// Called on every bind, not once per row, so the listener receives the current views for
		// each position.
		listener.addressItemClick((HorizontalScrollView) view, view.findViewById(R.id.item_address_delete),
				view.findViewById(R.id.item_address_edit), select, position);
	}
}
