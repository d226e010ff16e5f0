/*
 * A ProgressDialog with a static factory that configures and shows it in one call; the caller
 * keeps it and dismisses it.
 */
package com.quanovik.jngjj.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 加载提示框
 */
public class ProgressHUD extends ProgressDialog {

	public ProgressHUD(Context context) {
		super(context);
	}

	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		// A null cancelListener is allowed and simply sets no listener.
		ProgressHUD dialog = new ProgressHUD(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
