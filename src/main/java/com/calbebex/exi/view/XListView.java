package com.calbebex.exi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView implements View.OnClickListener {
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	IXListViewListener l;
	boolean refresh = true;
	TextView foot;
	float y;

	public XListView(Context c) {
		this(c, null);
	}

	public XListView(Context c, AttributeSet a) {
		super(c, a);
	}

	public void setPullRefreshEnable(boolean b) {
		refresh = b;
	}

	public void setPullLoadEnable(boolean b) {
		if (b && foot == null) {
			foot = new TextView(getContext());
			foot.setGravity(Gravity.CENTER);
			foot.setPadding(0, 30, 0, 30);
			foot.setText("加载更多");
			foot.setOnClickListener(this);
			addFooterView(foot, null, false);
		} else if (!b && foot != null) {
			removeFooterView(foot);
			foot = null;
		}
	}

	public void setXListViewListener(IXListViewListener x) {
		l = x;
	}

	public void stopRefresh() {
	}

	public void stopLoadMore() {
		if (foot != null)
			foot.setText("加载更多");
	}

	public void onClick(View v) {
		foot.setText("正在加载...");
		l.onLoadMore();
	}

	public boolean dispatchTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN)
			y = e.getRawY();
		else if (e.getAction() == MotionEvent.ACTION_UP && refresh && e.getRawY() - y > 80 && getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0))
			l.onRefresh();
		return super.dispatchTouchEvent(e);
	}
}
