/*
 * Switches a screen among up to five state panels found by id under a parent view: waiting, error,
 * content, no data and no data with retry. It shows one panel, hides the rest, and forwards clicks
 * on the panels' buttons to a NetworkUIListener. A panel missing from the layout is left out of
 * the map, its buttons are not wired, and switching to it throws.
 */
package com.fenvidor.network.ui;

import android.view.View;
import android.widget.Button;

import com.fenvidor.R;
import com.fenvidor.uitls.MyPost;

import java.util.HashMap;
import java.util.Map;

public class NetworkUIUtil {
	/**
	 * Keys into map and values of lastViewIndex.
	 */
	final int WAITTING = 0;
	final int ERROR = 1;
	final int ROOT = 2;
	final int NODATAS = 3;
	final int NODATAS_RETRY = 4;
	
	Button cancelBTN;
	Button retryBTN;
	Button backBTN;
	Button noDatasBackBTN;
	Button noDatasRetryBTN;
	
	/**
	 * Holds only the panels the layout actually contains.
	 */
	Map<Integer, View> map = new HashMap<Integer, View>();
	
	private NetworkUIListener networkUIListener;
	
	public static NetworkUIUtil createNewNetworkUIUtil(View parent,NetworkUIListener networkUIListener) {
		return new NetworkUIUtil(parent.findViewById(R.id.waittingView), parent.findViewById(R.id.errorView), parent.findViewById(R.id.rootView), parent.findViewById(R.id.noDatasView), parent.findViewById(R.id.noDatasRetryView), networkUIListener);
	}
	
	private NetworkUIUtil(View waittingView,View errorView,View rootView,View noDatasView,View noDatasViewRetryView,NetworkUIListener networkUIListener) {
		if(waittingView!=null)
			map.put(WAITTING, waittingView);
		if(errorView!=null)
			map.put(ERROR, errorView);
		if(rootView!=null)
			map.put(ROOT, rootView);
		if(noDatasView!=null)
			map.put(NODATAS, noDatasView);
		if(noDatasViewRetryView!=null)
			map.put(NODATAS_RETRY, noDatasViewRetryView);
		
		this.networkUIListener = networkUIListener;
		// Runs after the map is filled, because wiring depends on which panels exist.
		initEventObjects();
	}

	public void initEventObjects(){
		if(map.containsKey(WAITTING))
		{
			// Buttons are looked up inside their own panel; a missing button is simply skipped.
			cancelBTN = (Button)map.get(WAITTING).findViewById(R.id.cancelBTN);
			if(cancelBTN!=null)
				cancelBTN.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// With a null listener, clicks are ignored.
						if(networkUIListener!=null)
							networkUIListener.onCancel(v);
					}
				});
		}
		
		if(map.containsKey(ERROR))
		{
			retryBTN = (Button)map.get(ERROR).findViewById(R.id.retryBTN);
			backBTN = (Button)map.get(ERROR).findViewById(R.id.backBTN);
			if(retryBTN!=null)
			retryBTN.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(networkUIListener!=null)
						networkUIListener.onRetry(v);
				}
			});
			if(backBTN!=null)
			backBTN.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(networkUIListener!=null)
						networkUIListener.onBack(v);
				}
			});
		}
		
		if(map.containsKey(NODATAS))
		{
			// Both back buttons forward to onBack, and both retry buttons forward to onRetry.
			noDatasBackBTN = (Button)map.get(NODATAS).findViewById(R.id.noDatasBackBTN);
			if(noDatasBackBTN!=null)
			noDatasBackBTN.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(networkUIListener!=null)
						networkUIListener.onBack(v);
				}
			});
		}
		
		if(map.containsKey(NODATAS_RETRY))
		{
			noDatasRetryBTN = (Button)map.get(NODATAS_RETRY).findViewById(R.id.noDatasRetryBTN);
			if(noDatasRetryBTN!=null)
			noDatasRetryBTN.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(networkUIListener!=null)
						networkUIListener.onRetry(v);
				}
			});
		}
	}
	
	/**
	 * -1 means no switch yet, so isWaitting is false before the first call.
	 */
	private int lastViewIndex = -1;

	/**
	 * Reflects the requested state, which is set before the posted visibility change runs.
	 */
	public boolean isWaitting() {
		return lastViewIndex == WAITTING;
	}
	public void toWaittingView() {
		// Throws before lastViewIndex changes, so a failed switch leaves the recorded state as it
		// was.
		if(!map.containsKey(WAITTING)) throw new RuntimeException("这个界面不能切换到waitting界面，waittingView找不到");
		toSpecilView(WAITTING);
	}
	public void toErrorView() {
		if(!map.containsKey(ERROR)) throw new RuntimeException("这个界面不能切换到error界面，errorView找不到");
		toSpecilView(ERROR);
	}
	public void toRootView() {
		if(!map.containsKey(ROOT)) throw new RuntimeException("这个界面不能切换到root界面，rootView找不到");
		toSpecilView(ROOT);
	}
	public void toNoDatasView() {
		if(!map.containsKey(NODATAS)) throw new RuntimeException("这个界面不能切换到noDatas界面，noDatasView找不到");
		toSpecilView(NODATAS);
	}
	public void toNoDatasRetryView() {
		if(!map.containsKey(NODATAS_RETRY)) throw new RuntimeException("这个界面不能切换到noDatasRetry界面，noDatasRetryView找不到");
		toSpecilView(NODATAS_RETRY);
	}
	/**
	 * Unlike the toXxx wrappers, it does not check the key, so an index with no panel still
	 * updates lastViewIndex and then fails inside the posted Runnable.
	 */
	public void toSpecilView(final int toIndex) {
		lastViewIndex = toIndex;
		
		MyPost.post(new Runnable(){
			public void run() {
				// Hides every panel and then shows the target, so only one is visible;
				// toErrorView, for example, sets all panels to GONE and then error to VISIBLE.
				for (View view : map.values()) {
					view.setVisibility(View.GONE);
				}
				map.get(toIndex).setVisibility(View.VISIBLE);
			}
		});
	}
}
