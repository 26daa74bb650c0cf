/*
 * Generic list adapter base. It holds the rows, inflates the layout only when no view is offered
 * for reuse, and leaves filling the row to each subclass's bind.
 */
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
	Context context;
	List<T> list;
	int layout;

	BeanAdapter(Context context, List<T> list, int layout) {
		this.context = context;
		// A non-null list is kept by reference, so changes the caller makes to it show up after
		// notifyDataSetChanged.
		this.list = list == null ? new ArrayList<T>() : list;
		this.layout = layout;
	}

	/** 加载更多：下一页接在已有的后面 */
	public void addList(List<T> more) {
		// A null page is ignored and no refresh is triggered.
		if (more != null) {
			list.addAll(more);
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reused views still go through bind, so bind must set every field it uses.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		bind(convertView, list.get(position), position);
		return convertView;
	}

	abstract void bind(View view, T bean, int position);

	static void text(View view, int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}
}
