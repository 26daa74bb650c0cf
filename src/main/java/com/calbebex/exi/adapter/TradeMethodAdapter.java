package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbebex.exi.bean.TradeMethodListBean.TradeMethod;
import com.calbebex.yijia.R;

import java.util.List;

/**
 * Top-up choices shown as single TextView rows; the row matching selectid has its colours
 * reversed.
 */
public class TradeMethodAdapter extends BeanAdapter<TradeMethod> {
	/**
	 * -1 matches no position, so nothing is highlighted at first.
	 */
	public int selectid = -1;

	public TradeMethodAdapter(Context context, List<TradeMethod> list) {
		super(context, list, R.layout.item_trade_method);
	}

	void bind(View view, TradeMethod method, int position) {
		TextView textView = (TextView) view;
		// For example, amount "100" and giveAmout "20" give "充100送20".
		textView.setText("充" + method.amount + "送" + method.giveAmout);
		textView.setBackgroundColor(context.getResources().getColor(position == selectid ? R.color.newColorText : R.color.white));
		textView.setTextColor(context.getResources().getColor(position == selectid ? R.color.white : R.color.text_dark));
	}
}
