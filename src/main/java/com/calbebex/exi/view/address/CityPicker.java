package com.calbebex.exi.view.address;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

public class CityPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
	public static int wheel_count = 3;
	static List<String> first, second;
	static JSONObject region;
	NumberPicker[] w = new NumberPicker[3];

	public static void getaddressinfo(Context c, List<String> f, List<String> s) {
		first = f;
		second = s;
		region = null;
		if (f.isEmpty() && s.isEmpty())
			try {
				region = new JSONObject(new Scanner(c.getAssets().open("region.json"), "UTF-8").useDelimiter("\\A").next());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
	}

	public CityPicker(Context c, AttributeSet a) {
		super(c, a);
		for (int i = 0; i < wheel_count; i++) {
			addView(w[i] = new NumberPicker(c), new LayoutParams(0, -2, 1));
			w[i].setOnValueChangedListener(this);
		}
		if (region == null) {
			set(w[0], first);
			set(w[1], second);
		} else {
			set(w[0], names(region));
			onValueChange(w[0], 0, 0);
		}
	}

	static List<String> names(JSONObject o) {
		List<String> l = new ArrayList<>();
		for (Iterator<String> i = o.keys(); i.hasNext();)
			l.add(i.next());
		return l;
	}

	static void set(NumberPicker p, List<String> l) {
		p.setDisplayedValues(null);
		p.setValue(0);
		p.setMinValue(0);
		p.setMaxValue(l.size() - 1);
		p.setDisplayedValues(l.toArray(new String[0]));
		p.setWrapSelectorWheel(false);
	}

	public void onValueChange(NumberPicker p, int o, int n) {
		if (region == null || p == w[2])
			return;
		JSONObject c = region.optJSONObject(getProviceName());
		if (p == w[0])
			set(w[1], names(c));
		JSONArray d = c.optJSONArray(getCityName());
		List<String> l = new ArrayList<>();
		for (int i = 0; i < d.length(); i++)
			l.add(d.optString(i));
		set(w[2], l);
	}

	String get(int i) {
		return w[i] == null ? "" : w[i].getDisplayedValues()[w[i].getValue()];
	}

	public String getProviceName() {
		return get(0);
	}

	public String getCityName() {
		return get(1);
	}

	public String getCounyName() {
		return get(2);
	}
}
