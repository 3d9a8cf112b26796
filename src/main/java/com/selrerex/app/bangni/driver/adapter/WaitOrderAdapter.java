/*
 * Shows the orders waiting for this driver as list rows, each with a button to take the order and
 * one to refuse it. Taking sends a RobOrderClient request through Sender; on success it saves
 * status "2" and the returned order number to the "bangni_user" preferences, opens
 * RobOrderSuccessActivity with the returned order and finishes the host activity. Refusing asks
 * for confirmation, then sends a CancelOrderClient request and finishes the activity on success.
 * Both requests share one progress dialog, which is shown before sending and dismissed in every
 * callback, and on either error the tapped order is dropped from the list and the rows are
 * redrawn.
 */
package com.selrerex.app.bangni.driver.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.activity.RobOrderSuccessActivity;
import com.selrerex.app.bangni.driver.entity.BaseEntity;
import com.selrerex.app.bangni.driver.entity.OrderEntity;
import com.fenvidor.network.result.BaseResultEntity;
import com.selrerex.app.bangni.driver.network.CancelOrderClient;
import com.selrerex.app.bangni.driver.network.HttpBaseRequest;
import com.selrerex.app.bangni.driver.network.ResponseListener;
import com.selrerex.app.bangni.driver.network.RobOrderClient;
import com.selrerex.app.bangni.driver.network.Sender;
import com.selrerex.app.bangni.driver.ui.MarqueeTextView;
import com.fenvidor.uitls.MyPost;
import com.fenvidor.uitls.ProgressDialog;
import com.fenvidor.network.sender.ValidateUtil;

import java.io.Serializable;
import java.util.List;

public class WaitOrderAdapter extends BaseAdapter {
	/**
	 * The caller's list itself, not a copy, so removals after failed requests also change the
	 * caller's list.
	 */
	private List<OrderEntity> list;
	private Context context;
	private Activity activity;
	/**
	 * A single loading dialog, created in the constructor and reused by every request from this
	 * adapter.
	 */
	private ProgressDialog dialog;
	/**
	 * Sent as the driver in take requests and appended to the isRobOrder flag on failure.
	 */
	private String driverId;
	private SharedPreferences userInfo;

	public WaitOrderAdapter(final List<OrderEntity> list, Activity activity,String driverId) {
		super();
		this.list = list;
		this.context = activity;
		this.activity = activity;
		dialog = ProgressDialog.createDialog(context, context.getResources().getString(R.string.loading));
		this.driverId = driverId;
		userInfo = activity.getSharedPreferences("bangni_user", Context.MODE_PRIVATE);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so the ids of later rows shift down by one when an
		// order is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; the phone, mileage, pay type, address, date and both
		// listeners are set again below, so none of them carries over from the order the row
		// showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wait_order_item, null);
		}
		TextView order_phone = (TextView) convertView.findViewById(R.id.order_phone);
		TextView mileage = (TextView) convertView.findViewById(R.id.milage);
		TextView paytype = (TextView) convertView.findViewById(R.id.pay_type);
		MarqueeTextView start_address = (MarqueeTextView) convertView.findViewById(R.id.start_address);
		TextView start_time = (TextView) convertView.findViewById(R.id.start_date);
		TextView view = (TextView) convertView.findViewById(R.id.order_from);
		Button btn_rob_order = (Button) convertView.findViewById(R.id.btn_roborder);
		Button btn_refuse = (Button) convertView.findViewById(R.id.btn_refuse);
		final OrderEntity entity = list.get(position);
		// Mileage rejected by ValidateUtil.isNull is shown as "0公里"; otherwise the unit is
		// appended, so "12.5" becomes "12.5公里".
		if (!ValidateUtil.isNull(entity.getMileage())) {
			mileage.setText(entity.getMileage() + "公里");
		} else {
			mileage.setText("0公里");
		}
		order_phone.setText(entity.getUserPhoneNumber());
		start_address.setText(entity.getStartAddress());
		start_time.setText(entity.getStartDate());
		paytype.setText(entity.getPayType());
		// The listener captures this row's entity, which a failure removes from the list wherever
		// it is by then.
		btn_rob_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				robOrder(entity.getOrderNumber(), entity);
			}
		});
		btn_refuse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the confirm button goes on to cancel, with an empty reason; the other
				// button just closes the dialog.
				showDialog("系统提示", "您确定要放弃该订单吗？", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						cancelOrder(entity.getOrderNumber(), "", entity);
					}
				});

			}
		});

		return convertView;
	}

	/**
	 * Builds and shows a confirm/cancel dialog; the title is skipped when ValidateUtil.isNull
	 * rejects it, and the method always returns false.
	 */
	public boolean showDialog(String title, String msg, DialogInterface.OnClickListener onclick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!ValidateUtil.isNull(title))
			builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", onclick);
		builder.setNegativeButton("取消", null);
		builder.create().show();
		return false;
	}

	/**
	 * 抢单
	 * 
	 * @param orderNumber
	 */
	private void robOrder(String orderNumber, final OrderEntity order) {
		dialog.show();
		// Only the order number and driver id are filled in; the other arguments are sent as empty
		// strings and zeros.
		RobOrderClient request = new RobOrderClient(orderNumber, driverId, "", 0, 0, "");
		new Sender().send(request, new ResponseListener<OrderEntity>() {

			@Override
			public void onReceived(final BaseResultEntity<OrderEntity> result) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						// Each value is written in its own edit and committed at once; the order
						// number comes from the server result, not from the tapped row.
						userInfo.edit().putString("Status", "2").commit();
						userInfo.edit().putString("OrderNumber", result.getRespSingResult().getOrderNumber()).commit();
						Toast.makeText(activity, "抢单成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(context, RobOrderSuccessActivity.class);
						// The cast throws ClassCastException at run time if the returned object is
						// not Serializable.
						intent.putExtra("order", (Serializable) result.getRespSingResult());
						context.startActivity(intent);
						activity.finish();
					}
				});

			}

			@Override
			public void onError(final Exception e, HttpBaseRequest<?> request) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						// On failure the flag is stored as "no" followed by the driver id, e.g.
						// "no42", and the order is removed from the list.
						userInfo.edit().putString("isRobOrder", "no" + driverId).commit();
						Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
						// List.remove uses equals on the captured entity and removes only its
						// first match.
						list.remove(order);
						notifyDataSetChanged();
					}
				});
			}
		});

	}

	/**
	 * 取消订单
	 * 
	 * @param orderNumber
	 */
	private void cancelOrder(String orderNumber, String reason, final OrderEntity order) {
		dialog.show();
		// The reason is the empty string passed from the refuse dialog, and the last two arguments
		// are empty too.
		CancelOrderClient request = new CancelOrderClient(orderNumber, reason, "", "");
		new Sender().send(request, new ResponseListener<BaseEntity>() {

			@Override
			public void onReceived(BaseResultEntity<BaseEntity> result) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						Toast.makeText(activity, "订单取消中...", Toast.LENGTH_SHORT).show();
						// A successful cancel touches neither the list nor the preferences; it
						// only closes the activity.
						activity.finish();
					}
				});

			}

			@Override
			public void onError(final Exception e, HttpBaseRequest<?> message) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
						// As with a failed rob, a failed cancel removes the order from the list.
						list.remove(order);
						notifyDataSetChanged();
					}
				});
			}
		});
	}

}
