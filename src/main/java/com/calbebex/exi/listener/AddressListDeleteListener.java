/*
 * Callback that AddressListAdapter invokes on every row bind, passing the row's scroll view,
 * delete and edit views, selection image and position.
 */
package com.calbebex.exi.listener;

import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public interface AddressListDeleteListener {
	void addressItemClick(HorizontalScrollView scrollview, Button delete, Button edit, ImageView select, int position);
}
