package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.View;

import com.calbebex.exi.bean.OrderClothBean;
import com.calbebex.yijia.R;

import java.util.List;

public class ClothListAdapter extends BeanAdapter<OrderClothBean> {
	public ClothListAdapter(Context c, List<OrderClothBean> list) {
		super(c, list, R.layout.item_cloth);
	}

	void bind(View v, OrderClothBean b, int i) {
		text(v, R.id.item_cloth_name, b.name);
		text(v, R.id.item_cloth_code, b.barCode);
	}
}
