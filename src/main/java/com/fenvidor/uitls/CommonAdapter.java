/*
 * Base list adapter over the caller's own list, held by reference and not copied: counts, items
 * and ids come from it, and the platform's row call is forwarded to an abstract getView that also
 * receives the list.
 */
package com.fenvidor.uitls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有调用者的数据列表，子类只需实现行视图。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	private final List<T> data;

	public CommonAdapter(List<T> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows instead of failing.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, data);
	}

	public abstract View getView(int position, View convertView, List<T> data);
}
