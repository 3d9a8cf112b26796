/*
 * Receives retry, back and cancel clicks forwarded from NetworkUIUtil's state panels.
 */
package com.fenvidor.network.ui;

import android.view.View;

public interface NetworkUIListener {
	public void onRetry(View view);
	public void onBack(View view);
	public void onCancel(View view);
}
