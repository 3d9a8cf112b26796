/*
 * Lets the driver pick a cancellation reason from a list supplied by the server. initdata requests
 * the reasons and, only when at least one comes back, posts initview to the UI thread to bind the
 * list and the button. Tapping a row records its id and name. The button then returns the name to
 * the caller under result code 2 and closes the screen.
 */
package com.selrerex.app.bangni.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.adapter.CancleAdapter;
import com.selrerex.app.bangni.driver.entity.CancelEntity;
import com.selrerex.app.bangni.driver.network.GetCancelClient;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.uitls.MyPost;

import java.util.List;

public class CancelListAcrivity extends BaseActivity {
	private List<CancelEntity> list;
	private String QuReasonID;
	private String Name;
	private ListView cancellist;
	private Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		initdata();

	}

	private void initdata() {
		GetCancelClient client = new GetCancelClient();
		new Sender().send(client, new RequestListener<CancelEntity>() {

			@Override
			public void onReceived(
					final BaseResultEntity<CancelEntity> result,
					IRequest<?> message) {
				MyPost.post(new Runnable() {
					public void run() {
						// With an empty reply initview never runs, so the list stays unbound and
						// the button has no listener.
						if (result.getRespResult().size() > 0) {
							list = result.getRespResult();
							initview();
						}
					}
				});
			}

			@Override
			public void onError(final Exception e, IRequest<?> message) {
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						// A failure only shows the exception's message; the screen stays open with
						// nothing bound.
						showToast(e.getMessage());
					}
				});
			}

		});
	}

	private void initview() {
		cancelButton = (Button) findViewById(R.id.cancelButton);
		cancellist = (ListView) findViewById(R.id.cancellation);
		CancleAdapter adapter = new CancleAdapter(this, list);
		cancellist.setAdapter(adapter);
		cancellist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				view.setSelected(true);
				QuReasonID = list.get(position).getQuReasonID();
				Name = list.get(position).getName();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no row chosen yet the tap does nothing; only the reason's name goes into
				// the result intent.
				if (Name == null || Name.equals("")) {
				} else {
					Intent intent = new Intent();
					intent.putExtra("Name", Name);
					setResult(2, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
