/*
 * Gives every screen its own Volley request queue, created in onCreate, and makes the action bar's
 * home item close the screen. Subclasses must call super.onCreate before they add requests to
 * queue.
 */
package com.quanovik.jngjj;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 所有页面的基类：请求队列与标题栏
 */
public class BaseActivity extends FragmentActivity {
	protected RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue uses this activity as its context and is built again for each activity
		// instance.
		queue = Volley.newRequestQueue(this);
	}

	public ActionBar getSupportActionBar() {
		return getActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item is the up arrow that subclasses enable with setDisplayHomeAsUpEnabled.
		// Other items fall through to the platform handling.
		if (item.getItemId() == android.R.id.home) {// 返回
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
