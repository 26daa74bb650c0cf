package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.View;

import com.calbebex.exi.bean.TradeListBean.TradeVO;
import com.calbebex.yijia.R;

import java.util.List;

/**
 * Trade record rows: type, amount with the yuan suffix added, and time.
 */
public class TradeListAdapter extends BeanAdapter<TradeVO> {
	public TradeListAdapter(Context context, List<TradeVO> list) {
		super(context, list, R.layout.item_trade);
	}

	void bind(View view, TradeVO trade, int position) {
		text(view, R.id.item_trade_type, trade.type);
		text(view, R.id.item_trade_amount, trade.amount + "元");
		text(view, R.id.item_trade_time, trade.createTime);
	}
}
