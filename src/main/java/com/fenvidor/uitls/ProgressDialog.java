/*
 * Builds a centered loading dialog from the progress_dialog layout through static factories, which
 * also store the newest instance in a static field. The frame animation of the loading image
 * starts when the window's focus changes. setMessage writes into the layout's text view, so it
 * only has an effect after setContentView; each factory calls setContentView first. The showDialog
 * overloads are shortcuts to the message factory, with "Loading..." as the default text.
 */
package com.fenvidor.uitls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.R;
import com.fenvidor.network.sender.ValidateUtil;

public class ProgressDialog extends Dialog
{
	public ProgressDialog(Context context, boolean cancelable,
	    DialogInterface.OnCancelListener cancelListener)
  {
	  super(context, cancelable, cancelListener);
  }

	public ProgressDialog(Context context, int theme)
  {
	  super(context, theme);
  }

	public ProgressDialog(Context context)
  {
	  super(context);
  }

	/**
	 * Holds the most recently created dialog; the instance methods act on this.
	 */
	private static ProgressDialog progressDialog = null;

	public static ProgressDialog createDialog(Context context)
	{
		progressDialog = new ProgressDialog(context, R.style.progress_dialog_layout);
		progressDialog.setContentView(R.layout.progress_dialog);
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return progressDialog;
	}


	/**
	 * display inditerminate progress
	 */
	public static ProgressDialog createDialog(Context context, String message)
	{
		progressDialog = new ProgressDialog(context, R.style.progress_dialog_layout);

		progressDialog.setContentView(R.layout.progress_dialog);

		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		if (!ValidateUtil.isNull(message))
		  progressDialog.setMessage(message);

		return progressDialog;
	}

	/**
	 * display inditerminate progress
	 */
	public static ProgressDialog createDialog(Context context, int theme, String title, String message)
	{
		// Unlike the other factories, this one uses the caller's theme rather than the
		// progress_dialog_layout style.
		progressDialog = new ProgressDialog(context, theme);

		progressDialog.setContentView(R.layout.progress_dialog);

		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		if (!ValidateUtil.isNull(title))
			progressDialog.setTitile(title);

		if (!ValidateUtil.isNull(message))
			progressDialog.setMessage(message);

		return progressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{

		// Only a dialog built by createDialog has the loading view; one made directly through a
		// constructor never starts the animation.
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		if (null == imageView)
			return;

		// The cast assumes the image's background is an AnimationDrawable; any other drawable
		// throws ClassCastException.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();

		// This also runs when focus is lost, so start is called on every focus change.
		animationDrawable.start();
	}

	/**
	 * Sets the dialog's window title, not a view in the layout, and returns this for chaining.
	 */
	public ProgressDialog setTitile(String strTitle)
	{
		setTitle(strTitle);
		return this;
	}

	public ProgressDialog setMessage(String strMessage)
	{
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);

		// If the text view is not found, for example before setContentView, the message is
		// silently dropped.
		if (tvMsg != null)
		{
			tvMsg.setText(strMessage);
		}

		return this;
	}
	
	public static ProgressDialog showDialog(Context context,String content)
	{
		return createDialog(context, content);
	}
	
	public static ProgressDialog showDialog(Context context)
	{
		return createDialog(context,"Loading...");
	}
}
