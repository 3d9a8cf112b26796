/*
 * Lists system messages as rows of title and date with a visible checkbox, and records which
 * messages the user checks. The checked flag for each position is kept in isSelected, and the
 * checked entities are kept in checkBoxList, in the order they were clicked. A click toggles the
 * flag, adds the entity or removes it by equals, and calls notifyDataSetChanged so rows redraw
 * from the flags.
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

/**
 * 系统消息
 */
public class MoreNewMsgAdapter2 extends BaseAdapter {
	Context mContext;
	private List<SystemMsgEntity> systemMsgEntitys;
	ViewHolder holder;
	HashMap<Integer, Boolean> isSelected;
	List<SystemMsgEntity> checkBoxList = new ArrayList<SystemMsgEntity>();

	public MoreNewMsgAdapter2(Context context,List<SystemMsgEntity> systemMsgEntitys) {
		mContext = context;
		this.systemMsgEntitys = systemMsgEntitys;
		// Each position present at construction starts unchecked. A position added later has no
		// flag, and unboxing its null throws during binding, so the message list must not grow
		// afterwards.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.more_list_item, null);
			holder = new ViewHolder();
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_push);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.more_check);
			holder.tv_date = ((TextView) convertView.findViewById(R.id.tv_date));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_content.setText(systemMsgEntitys.get(position).getTitle());
		holder.tv_date.setText(systemMsgEntitys.get(position).getDate());
		// The checkbox is reset from the stored flag every time, so a recycled row does not carry
		// over another message's check.
		holder.checkBox.setChecked(isSelected.get(position));
		holder.checkBox.setVisibility(View.VISIBLE);		
		// The listener is replaced on every bind, so its captured position always matches the
		// message now shown in the row.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSelected.get(position)) {
					isSelected.put(position, false);
					checkBoxList.remove(systemMsgEntitys.get(position));
				} else {
					isSelected.put(position, true);
					// The contains check and remove both use SystemMsgEntity.equals, so equal
					// entities appear in the list at most once.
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
	 * Hands out the list instance itself, which later clicks keep changing.
	 */
	public List<SystemMsgEntity> getCheckBoxList() {
		return checkBoxList;
	}

	public void setCheckBoxList(List<SystemMsgEntity> checkBoxList) {
		this.checkBoxList = checkBoxList;
	}

}
