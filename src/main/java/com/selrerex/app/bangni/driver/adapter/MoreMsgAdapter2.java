/*
 * Lists system messages with their date and title, and gives each row a visible checkbox that the
 * user can tick. The adapter tracks ticks per position in isSelected, and it keeps the ticked
 * entities themselves in checkBoxList, which getCheckBoxList hands out. A click on any checkbox
 * toggles that position's flag, adds the entity to the list or removes it, and then rebinds all
 * visible rows through notifyDataSetChanged.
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
public class MoreMsgAdapter2 extends BaseAdapter {
	Context mContext;
	private List<SystemMsgEntity> systemMsgEntitys;
	LayoutInflater mInflater;
	ViewHolder holder;
	int count = 10;
	HashMap<Integer, Boolean> isSelected;
	List<SystemMsgEntity> checkBoxList = new ArrayList<SystemMsgEntity>();

	public MoreMsgAdapter2(Context context, List<SystemMsgEntity> systemMsgEntitys) {
		mContext = context;
		this.systemMsgEntitys = systemMsgEntitys;
		mInflater = LayoutInflater.from(mContext);
		if (count > systemMsgEntitys.size()) 
			count = systemMsgEntitys.size();

		// The map is filled once, with false for each position present at construction. A position
		// added later has no entry, and setChecked would then throw while unboxing null, so the
		// list's size must stay fixed.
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
		return systemMsgEntitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.more_list_item, null);
			holder = new ViewHolder();
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_push = (TextView) convertView.findViewById(R.id.tv_push);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.more_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_date.setText(systemMsgEntitys.get(position).getDate());
		holder.tv_push.setText(systemMsgEntitys.get(position).getTitle());
		// The checkbox is reset from the map on every bind, since a recycled row keeps whatever
		// state its previous message left.
		holder.checkBox.setChecked(isSelected.get(position));
		holder.checkBox.setVisibility(View.VISIBLE);
		// A fresh listener is set on each bind, so a recycled row's checkbox acts on its current
		// position and not on the one it showed before.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSelected.get(position)) {
					isSelected.put(position, false);
					// remove and the contains check below rely on SystemMsgEntity.equals, which
					// keeps each equal entity in the list at most once.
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

	class ViewHolder {
		TextView tv_date;
		TextView tv_push;
		CheckBox checkBox;		
	}

	/**
	 * The caller gets the same list instance that clicks keep changing, not a snapshot.
	 */
	public List<SystemMsgEntity> getCheckBoxList() {
		return checkBoxList;
	}

	public void setCheckBoxList(List<SystemMsgEntity> checkBoxList) {
		this.checkBoxList = checkBoxList;
	}

}
