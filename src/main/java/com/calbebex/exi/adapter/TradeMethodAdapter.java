package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbebex.exi.bean.TradeMethodListBean.TradeMethod;
import com.calbebex.yijia.R;

import java.util.List;

public class TradeMethodAdapter extends BeanAdapter<TradeMethod> {
	public int selectid = -1;

	public TradeMethodAdapter(Context c, List<TradeMethod> list) {
		super(c, list, R.layout.item_trade_method);
	}

	void bind(View v, TradeMethod m, int i) {
		TextView t = (TextView) v;
		t.setText("充" + m.amount + "送" + m.giveAmout);
		t.setBackgroundColor(i == selectid ? 0xff1e88e5 : 0xffffffff);
		t.setTextColor(i == selectid ? 0xffffffff : 0xff333333);
	}
}
