/*
 * Wait dialog with one title line whose text can be replaced each time it is shown; it is
 * non-cancelable whenever it starts.
 */
package com.eldevo.minigames;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class PleaseWaitDialog extends Dialog {
	private String titleString;
	private TextView title;

	public PleaseWaitDialog(Context context, String titleString) {
		super(context);
		this.titleString = titleString;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.please_wait);
		title = findViewById(R.id.title);
		title.setText(titleString);
	}

	/**
	 * An empty or null argument keeps the previous title. Before the first show the view is not
	 * inflated, so title is null and onCreate applies titleString instead.
	 */
	public void show(String titleString) {
		if (!TextUtils.isEmpty(titleString)) {
			this.titleString = titleString;
		}
		if (null != title) {
			title.setText(this.titleString);
		}
		super.show();
	}

	public void dismissProperties() {
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (getWindow() != null) {
			getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
		// This runs on every show, so dismissProperties only has an effect when it is called after
		// show.
		setCancelable(false);
	}
}
