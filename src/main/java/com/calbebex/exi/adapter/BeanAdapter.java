package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

abstract class BeanAdapter<T> extends BaseAdapter {
	Context c;
	List<T> list;
	int layout;

	BeanAdapter(Context c, List<T> list, int layout) {
		this.c = c;
		this.list = list == null ? new ArrayList<T>() : list;
		this.layout = layout;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int i) {
		return list.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View v, ViewGroup g) {
		if (v == null)
			v = LayoutInflater.from(c).inflate(layout, g, false);
		bind(v, list.get(i), i);
		return v;
	}

	abstract void bind(View v, T b, int i);

	static void text(View v, int id, String s) {
		((TextView) v.findViewById(id)).setText(s);
	}
}
