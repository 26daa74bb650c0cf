package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.View;

import com.calbebex.exi.bean.TradeListBean.TradeVO;
import com.calbebex.yijia.R;

import java.util.List;

public class TradeListAdapter extends BeanAdapter<TradeVO> {
	public TradeListAdapter(Context c, List<TradeVO> list) {
		super(c, list, R.layout.item_trade);
	}

	void bind(View v, TradeVO t, int i) {
		text(v, R.id.item_trade_type, t.type);
		text(v, R.id.item_trade_amount, t.amount + "元");
		text(v, R.id.item_trade_time, t.createTime);
	}
}
