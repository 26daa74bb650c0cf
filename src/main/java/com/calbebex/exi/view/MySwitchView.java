/*
 * Draws a two-state toggle as a rounded track with a white thumb and reports each flip to a
 * listener. Every touch is consumed, and an UP ends in performClick. performClick flips the shared
 * on flag, requests a redraw that onDraw colours and positions from that flag, and then notifies
 * the listener.
 */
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

	OnSwitchChangedListener listener;
	/**
	 * Starts checked, so the first tap reports false.
	 */
	boolean on = true;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MySwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnChangeListener(OnSwitchChangedListener listener) {
		this.listener = listener;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Prefers 52x28 dp converted with the screen density, e.g. 104x56 px at density 2, unless
		// the parent's measure spec forces another size.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec), resolveSize((int) (28 * density), heightMeasureSpec));
	}

	protected void onDraw(Canvas canvas) {
		float width = getWidth(), height = getHeight(), radius = height / 2;
		paint.setColor(on ? 0xff4caf50 : 0xffbdbdbd);
		canvas.drawRoundRect(0, 0, width, height, radius, radius, paint);
		paint.setColor(Color.WHITE);
		// The thumb sits at the right end when on. Its radius is 3 px smaller than half the
		// height, so a rim of track shows around it.
		canvas.drawCircle(on ? width - radius : radius, radius, radius - 3, paint);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP)
			performClick();
		// Consuming every event, DOWN included, is what makes the later UP arrive here.
		return true;
	}

	public boolean performClick() {
		on = !on;
		invalidate();
		listener.onSwitchChange(this, on);
		return super.performClick();
	}
}
