/*
 * Shows system messages as rows of title and date, built from the same row layout as the
 * selectable lists, but with the checkbox hidden on every bind. Per-position flags in isSelected
 * and the entity list checkBoxList are still kept and still wired to the checkbox's click
 * listener. Row views are cached in a ViewHolder stored in each row's tag.
 */
package com.selrerex.app.bangni.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.SystemMsgEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreNewMsgAdapter extends BaseAdapter {
	Context mContext;
	private List<SystemMsgEntity> systemMsgEntitys;
	ViewHolder holder;
	HashMap<Integer, Boolean> isSelected;
	List<SystemMsgEntity> checkBoxList = new ArrayList<SystemMsgEntity>();

	public MoreNewMsgAdapter(Context context,
                             List<SystemMsgEntity> systemMsgEntitys) {
		mContext = context;
		this.systemMsgEntitys = systemMsgEntitys;
		// Flags exist only for positions present at construction, all false. A later position
		// returns null from the map and unboxing it throws, so the list size must stay fixed.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < systemMsgEntitys.size(); i++) {
			isSelected.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return systemMsgEntitys.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.more_list_item, null);
			holder = new ViewHolder();
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_push);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.more_check);
			holder.tv_date = ((TextView) convertView.findViewById(R.id.tv_date));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_content.setText(systemMsgEntitys.get(position).getTitle());
		holder.tv_date.setText(systemMsgEntitys.get(position).getDate());
		// The checked state is restored from the map on each bind, because a recycled row keeps
		// its earlier checkbox state.
		holder.checkBox.setChecked(isSelected.get(position));
		// Set on every bind, so no row shows a checkbox, new or recycled.
		holder.checkBox.setVisibility(View.GONE);
		// Each bind installs a new listener bound to this row's current position, and
		// notifyDataSetChanged then rebinds all visible rows.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSelected.get(position)) {
					isSelected.put(position, false);
					checkBoxList.remove(systemMsgEntitys.get(position));
				} else {
					isSelected.put(position, true);
					if (!checkBoxList.contains(systemMsgEntitys.get(position))) {
						checkBoxList.add(systemMsgEntitys.get(position));
						setCheckBoxList(checkBoxList);
					}
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tv_content;
		TextView tv_date;
		CheckBox checkBox;
	}

	/**
	 * Returns the live list that click handling mutates, not a copy.
	 */
	public List<SystemMsgEntity> getCheckBoxList() {
		return checkBoxList;
	}

	public void setCheckBoxList(List<SystemMsgEntity> checkBoxList) {
		this.checkBoxList = checkBoxList;
	}

}
