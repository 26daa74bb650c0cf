/*
 * Extends ListView with a pull-down refresh, detected from raw touch positions, and a tap-to-load
 * footer; both report through IXListViewListener. dispatchTouchEvent records the DOWN position and
 * checks the drag on UP. On click the footer label switches to a loading text, and stopLoadMore
 * switches it back.
 */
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

	IXListViewListener listener;
	boolean refresh = true;
	TextView footer;
	float downY;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPullRefreshEnable(boolean enable) {
		refresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		// Creates the footer only once, so a second true does nothing. false removes the footer
		// and forgets it, so a later true builds a fresh one.
		if (enable && footer == null) {
			footer = new TextView(getContext());
			footer.setGravity(Gravity.CENTER);
			footer.setPadding(0, 30, 0, 30);
			footer.setText("加载更多");
			footer.setOnClickListener(this);
			// Added as not selectable, so the footer does not act as a list item.
			addFooterView(footer, null, false);
		} else if (!enable && footer != null) {
			removeFooterView(footer);
			footer = null;
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
	}

	public void stopLoadMore() {
		if (footer != null)
			footer.setText("加载更多");
	}

	public void onClick(View view) {
		footer.setText("正在加载...");
		listener.onLoadMore();
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		// Refresh fires on UP only when it is enabled, the finger moved down more than 80 px since
		// DOWN, and the list is at its very top with the first child not scrolled above the edge.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			downY = event.getRawY();
		else if (event.getAction() == MotionEvent.ACTION_UP && refresh && event.getRawY() - downY > 80 && getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0))
			listener.onRefresh();
		// The event always reaches ListView as well, so scrolling and item clicks keep working.
		return super.dispatchTouchEvent(event);
	}
}
