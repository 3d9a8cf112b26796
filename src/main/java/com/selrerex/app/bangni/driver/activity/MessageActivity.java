/*
 * Lists the driver's system messages from a local store (SystemMsgService) in two views: unread
 * ones from getAllMsg("0") and the full history from getAllMsg(). Two buttons switch views, and
 * the news flag keeps the choice across onResume. A long press swaps in a checkbox adapter.
 * checkBoxList follows whichever adapter was set last, and the top bar's extra button deletes
 * those entries and restarts the screen. Tapping an unread message marks it read both locally and
 * through MsgReadClient, then opens MsgDetailActivity with "Title" and "Content" extras.
 */
package com.selrerex.app.bangni.driver.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.adapter.MoreMsgAdapter;
import com.selrerex.app.bangni.driver.adapter.MoreMsgAdapter2;
import com.selrerex.app.bangni.driver.adapter.MoreNewMsgAdapter;
import com.selrerex.app.bangni.driver.adapter.MoreNewMsgAdapter2;
import com.selrerex.app.bangni.driver.entity.SystemMsgEntity;
import com.selrerex.app.bangni.driver.network.MsgReadClient;
import com.selrerex.app.bangni.driver.sqlite.SystemMsgService;
import com.selrerex.app.bangni.driver.ui.TopLayout;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private Button btn_new_msg, btn_old_msg;
	private TextView no_message;
	private MoreNewMsgAdapter newAdapter;
	private MoreMsgAdapter adapter;
	private MoreMsgAdapter2 adapter2; // 历史消息的勾选框
	private TopLayout toplayout;
	/**
	 * True while the unread view is shown; read in onResume to restore the same view after
	 * returning from the detail screen.
	 */
	private Boolean news = true;
	private SystemMsgService systemMsgService;
	/**
	 * Replaced with a new query result on every loadDatas call, so adapters built earlier keep the
	 * old list object.
	 */
	private List<SystemMsgEntity> systemMsgEntitys;
	/**
	 * Set only by loadHistoryData; the history click and long-press handlers index into it.
	 */
	private List<SystemMsgEntity> oldEntitys;
	private ListView new_push_list, old_push_list; // 未读消息LIST
	/**
	 * Entries to delete; reassigned each time any adapter is created, so deletion always acts on
	 * the adapter most recently attached.
	 */
	private List<SystemMsgEntity> checkBoxList;
	private MoreNewMsgAdapter2 newAdapter2;// 未读消息的勾选框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		Log.e("MessageActivity", "onCreate");
		initView();
		old_push_list.setOnItemClickListener(this);
		new_push_list.setOnItemClickListener(this);
		// Runs after initView because it needs both list views already found.
		onlong();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads unread messages before choosing the view. loadDatas itself may show the unread
		// list, so the history branch below hides it again.
		loadDatas();
		if (news) {
			new_push_list.setVisibility(View.VISIBLE);
			old_push_list.setVisibility(View.GONE);
			if (systemMsgEntitys.size() > 0) {
				no_message.setVisibility(View.GONE);
			} else {
				no_message.setVisibility(View.VISIBLE);
				no_message.setText("暂无系统消息...");
			}
			btn_old_msg.setEnabled(true);
			btn_new_msg.setEnabled(false);
			btn_new_msg.setBackgroundResource(R.drawable.new_msg_sel);
			btn_old_msg.setBackgroundResource(R.drawable.hisitory_msg_nosel);
		} else {
			btn_new_msg.setEnabled(true);
			btn_old_msg.setEnabled(false);
			btn_new_msg.setBackgroundResource(R.drawable.new_msg_nosel);
			btn_old_msg.setBackgroundResource(R.drawable.history_msg_sel);
			new_push_list.setVisibility(View.GONE);
			old_push_list.setVisibility(View.VISIBLE);
			// Each getAllMsg() call here queries again, so the check, the load and the tag each
			// get a separate result.
			if (systemMsgService.getAllMsg().size() > 0) {
				loadHistoryData();
				no_message.setVisibility(View.GONE);
			} else {
				no_message.setText("暂无历史消息...");
				no_message.setVisibility(View.VISIBLE);
			}
			old_push_list.setTag(systemMsgService.getAllMsg());
		}
	}

	private void onlong() {
		new_push_list
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// Vibrates for 200 ms as feedback that selection mode started.
						virbate(); // 震动一下
						toplayout.getOtherButton().setVisibility(View.VISIBLE);
						// The pressed row is not pre-selected. The checkbox adapter stays until
						// onResume or a view button attaches a plain adapter again.
						newAdapter2 = new MoreNewMsgAdapter2(
								MessageActivity.this, systemMsgEntitys);
						new_push_list.setAdapter(newAdapter2);
						checkBoxList = newAdapter2.getCheckBoxList();
						return true;
					}
				});

		old_push_list
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						 virbate();
						toplayout.getOtherButton().setVisibility(View.VISIBLE);
						// Uses oldEntitys as loaded by the last loadHistoryData call rather than
						// querying again.
						adapter2 = new MoreMsgAdapter2(MessageActivity.this,
								oldEntitys);
						old_push_list.setAdapter(adapter2);
						checkBoxList = adapter2.getCheckBoxList();
						return true;
					}
				});
	}

	private void virbate() {
		Vibrator vibrator = (Vibrator) this
				.getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}

	/**
	 * Must run before onResume. It creates the service and an empty unread list so the first
	 * loadDatas can clear it.
	 */
	private void initView() {
		systemMsgService = new SystemMsgService(this);
		systemMsgEntitys = new ArrayList<>();
		toplayout = (TopLayout) findViewById(R.id.toplayout);
		btn_new_msg = (Button) findViewById(R.id.btn_new_msg);
		btn_old_msg = (Button) findViewById(R.id.btn_old_msg);
		no_message = (TextView) findViewById(R.id.no_message);
		new_push_list = (ListView) findViewById(R.id.new_push_list);
		old_push_list = (ListView) findViewById(R.id.old_push_list);
		toplayout.getOtherButton().setBackgroundResource(
				R.drawable.button_delete_selector);
		// The delete button is visible from the start, not only after a long press, so the
		// empty-selection toast below covers a tap without selection.
		toplayout.getOtherButton().setVisibility(View.VISIBLE);
		toplayout.setOtherListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ValidateUtil.isNull(systemMsgService)) {
					// After deleting, this instance finishes and a fresh one starts, so both lists
					// reload from the store instead of being patched in place.
					if (checkBoxList != null && checkBoxList.size() > 0) {
						systemMsgService.delete(checkBoxList);
						MessageActivity.this.finish();
						Intent intent = new Intent(MessageActivity.this,
								MessageActivity.class);
						startActivity(intent);
					} else {
						showToast("请选择要删除的消息！");
					}
				}
			}
		}, "");
		btn_new_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				news = true;
				new_push_list.setVisibility(View.VISIBLE);
				old_push_list.setVisibility(View.GONE);
				// Shows the unread list loaded at the last onResume; this click does not query
				// again.
				if (systemMsgEntitys.size() > 0) {
					newAdapter = new MoreNewMsgAdapter(MessageActivity.this,
							systemMsgEntitys);
					new_push_list.setAdapter(newAdapter);
					checkBoxList = newAdapter.getCheckBoxList();
					no_message.setVisibility(View.GONE);
				} else {
					no_message.setVisibility(View.VISIBLE);
					no_message.setText("暂无系统消息...");
				}
				btn_old_msg.setEnabled(true);
				btn_new_msg.setEnabled(false);
				btn_new_msg.setBackgroundResource(R.drawable.new_msg_sel);
				btn_old_msg.setBackgroundResource(R.drawable.hisitory_msg_nosel);
			}
		});

		btn_old_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				news = false;
				btn_new_msg.setEnabled(true);
				btn_old_msg.setEnabled(false);
				btn_new_msg.setBackgroundResource(R.drawable.new_msg_nosel);
				btn_old_msg.setBackgroundResource(R.drawable.history_msg_sel);
				new_push_list.setVisibility(View.GONE);
				old_push_list.setVisibility(View.VISIBLE);
				if (systemMsgService.getAllMsg().size() > 0) {
					loadHistoryData();
					no_message.setVisibility(View.GONE);
				} else {
					no_message.setText("暂无历史消息...");
					no_message.setVisibility(View.VISIBLE);
				}
				old_push_list.setTag(systemMsgService.getAllMsg());
			}
		});
		no_message.setVisibility(View.GONE);
	}

	public void loadHistoryData() {
		oldEntitys = systemMsgService.getAllMsg();
		adapter = new MoreMsgAdapter(this, oldEntitys);
		old_push_list.setAdapter(adapter);
		checkBoxList = adapter.getCheckBoxList();
	}

	/**
	 * The old list is cleared and its adapter notified before the reference is replaced. If 3
	 * unread messages were shown and none remain, the else branch sets no new adapter, and the old
	 * one now shows zero rows.
	 */
	private void loadDatas() {
		if (systemMsgEntitys != null) {
			systemMsgEntitys.clear();
			if (newAdapter != null) {
				newAdapter.notifyDataSetChanged();
			}
		}
		systemMsgEntitys = systemMsgService.getAllMsg("0");
		if (systemMsgEntitys != null
				&& systemMsgEntitys.size() > 0) {
			newAdapter = new MoreNewMsgAdapter(this, systemMsgEntitys);
			new_push_list.setAdapter(newAdapter);
			checkBoxList = newAdapter.getCheckBoxList();
			new_push_list.setVisibility(View.VISIBLE);
			old_push_list.setVisibility(View.GONE);
			no_message.setVisibility(View.GONE);
		} else {
			no_message.setVisibility(View.VISIBLE);
			no_message.setText("暂无系统消息...");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		switch (parent.getId()) {
		case R.id.new_push_list:
			// Relies on the adapter's item id matching the index into systemMsgEntitys.
			int i = (int) id;
			intent.putExtra("Title", systemMsgEntitys.get(i).getTitle());
			intent.putExtra("Content", systemMsgEntitys.get(i).getContent());
			
			// 读取后数据库消息状态改为已读
			Integer systId = systemMsgEntitys.get(i).getId();
			// The local row is updated by its database id, while the server is told using
			// SystemMsgID, a separate identifier.
			if (!ValidateUtil.isNull(systId)) {
				systemMsgService.update(systId);
			}
			
			// 通知服务器消息已读
			String msid = systemMsgEntitys.get(i).getSystemMsgID();
			// Sent whether or not the local update ran; the tap still opens the detail screen
			// without waiting for the server.
			this.readMark(msid);
			break;
		case R.id.old_push_list:
			int j = (int) id;
			intent.putExtra("Title", oldEntitys.get(j).getTitle());
			intent.putExtra("Content", oldEntitys.get(j).getContent());
			break;
		default:
			break;
		}
		intent.setClass(MessageActivity.this, MsgDetailActivity.class);
		startActivity(intent);
	}
	/**
	 * 已读状态
	 */
	private void readMark(String systemMsgID) {
		this.getDriverId();
		// The three trailing arguments are passed as empty strings.
		MsgReadClient request = new MsgReadClient(this.getDriverId(), systemMsgID, "", "", "");
		new Sender().send(request, new RequestListener<BaseResultEntity<?>>() {

			@Override
			public void onReceived(
					BaseResultEntity<BaseResultEntity<?>> result,
					IRequest<?> message) {
				MyPost.post(new Runnable() {
					
					// A successful reply is ignored; on failure only the stack trace is printed,
					// and the local read state stays changed.
					@Override
					public void run() {
						
					}
				});
			}
			
			@Override
			public void onError(Exception e, IRequest<?> message) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						e.printStackTrace();
					}
				});
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		Log.e("MessageActivity", "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.e("MessageActivity", "onPause");
		super.onPause();
	}

}
