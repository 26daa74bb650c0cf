package com.calbebex.exi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
	Path p = new Path();

	public RoundImageView(Context c) {
		super(c);
	}

	public RoundImageView(Context c, AttributeSet a) {
		super(c, a);
	}

	protected void onDraw(Canvas c) {
		p.reset();
		p.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		c.clipPath(p);
		super.onDraw(c);
	}
}
