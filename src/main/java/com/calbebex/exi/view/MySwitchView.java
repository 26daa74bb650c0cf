package com.calbebex.exi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MySwitchView extends View {
	public interface OnSwitchChangedListener {
		void onSwitchChange(MySwitchView view, boolean isChecked);
	}

	OnSwitchChangedListener l;
	boolean on = true;
	Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MySwitchView(Context c, AttributeSet a) {
		super(c, a);
	}

	public void setOnChangeListener(OnSwitchChangedListener x) {
		l = x;
	}

	protected void onMeasure(int w, int h) {
		float d = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * d), w), resolveSize((int) (28 * d), h));
	}

	protected void onDraw(Canvas c) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		p.setColor(on ? 0xff4caf50 : 0xffbdbdbd);
		c.drawRoundRect(0, 0, w, h, r, r, p);
		p.setColor(Color.WHITE);
		c.drawCircle(on ? w - r : r, r, r - 3, p);
	}

	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_UP)
			performClick();
		return true;
	}

	public boolean performClick() {
		on = !on;
		invalidate();
		l.onSwitchChange(this, on);
		return super.performClick();
	}
}
