/*
 * Shows up to three NumberPicker wheels, either for a province, city and district or for two fixed
 * lists. getaddressinfo must run before a picker is built. It stores the lists in static fields
 * and, when both are empty, loads region.json as a province-to-city-to-district-array tree. The
 * constructor reads that shared static state. With the tree loaded, moving a wheel cascades new
 * lists into the wheels below it through onValueChange.
 */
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
	/**
	 * Public and static, so callers can build pickers with fewer wheels. Wheels beyond the count
	 * stay null, and get reads them as an empty string.
	 */
	public static int wheel_count = 3;
	static List<String> first, second;
	static JSONObject region;
	NumberPicker[] wheels = new NumberPicker[3];

	public static void getaddressinfo(Context context, List<String> firstList, List<String> secondList) {
		first = firstList;
		second = secondList;
		region = null;
		if (firstList.isEmpty() && secondList.isEmpty())
			try {
				// The \A delimiter makes Scanner return the whole asset as one token.
				region = new JSONObject(new Scanner(context.getAssets().open("region.json"), "UTF-8").useDelimiter("\\A").next());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int index = 0; index < wheel_count; index++) {
			addView(wheels[index] = new NumberPicker(context), new LayoutParams(0, -2, 1));
			wheels[index].setOnValueChangedListener(this);
		}
		if (region == null) {
			set(wheels[0], first);
			set(wheels[1], second);
		} else {
			set(wheels[0], names(region));
			// Fills the city and district wheels for the first province.
			onValueChange(wheels[0], 0, 0);
		}
	}

	static List<String> names(JSONObject object) {
		List<String> names = new ArrayList<>();
		for (Iterator<String> keys = object.keys(); keys.hasNext();)
			names.add(keys.next());
		return names;
	}

	static void set(NumberPicker picker, List<String> values) {
		// The displayed values are cleared and the value is set to 0 before the range changes, so
		// the old array and selection never have to fit the new range, e.g. when going from five
		// names to three.
		picker.setDisplayedValues(null);
		picker.setValue(0);
		picker.setMinValue(0);
		picker.setMaxValue(values.size() - 1);
		picker.setDisplayedValues(values.toArray(new String[0]));
		picker.setWrapSelectorWheel(false);
	}

	public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
		// Only the province and city wheels drive the others, and without a region tree there is
		// nothing to cascade.
		if (region == null || picker == wheels[2])
			return;
		JSONObject cities = region.optJSONObject(getProvinceName());
		// A province change rebuilds the city list, which resets it to index 0. The districts
		// below are then taken for that first city.
		if (picker == wheels[0])
			set(wheels[1], names(cities));
		// Districts are read for the city now shown, so both province and city changes refresh
		// wheel 2.
		JSONArray districts = cities.optJSONArray(getCityName());
		List<String> names = new ArrayList<>();
		for (int index = 0; index < districts.length(); index++)
			names.add(districts.optString(index));
		set(wheels[2], names);
	}

	String get(int index) {
		return wheels[index] == null ? "" : wheels[index].getDisplayedValues()[wheels[index].getValue()];
	}

	public String getProvinceName() {
		return get(0);
	}

	public String getCityName() {
		return get(1);
	}

	public String getCountyName() {
		return get(2);
	}
}
