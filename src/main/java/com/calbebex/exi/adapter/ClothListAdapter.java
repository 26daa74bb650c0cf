package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.View;

import com.calbebex.exi.bean.OrderClothBean;
import com.calbebex.yijia.R;

import java.util.List;

/**
 * Order item rows showing each cloth's name and bar code.
 */
public class ClothListAdapter extends BeanAdapter<OrderClothBean> {
	public ClothListAdapter(Context context, List<OrderClothBean> list) {
		super(context, list, R.layout.item_cloth);
	}

	void bind(View view, OrderClothBean cloth, int position) {
		text(view, R.id.item_cloth_name, cloth.name);
		text(view, R.id.item_cloth_code, cloth.barCode);
	}
}
