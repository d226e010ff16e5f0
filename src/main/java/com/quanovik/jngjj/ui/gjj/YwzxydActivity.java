/*
 * Fetches and shows one guide text. The request URL is built from the public parameters (business
 * type "5202") plus the item id, title id and condition passed in. Requests go through the
 * twenty-hour cached request, so reopening the same page within that time is served without the
 * network.
 */
package com.quanovik.jngjj.ui.gjj;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectTwentyHoursRequest;
import com.quanovik.jngjj.BaseActivity;
import com.quanovik.jngjj.GjjApplication;
import com.quanovik.jngjj.utils.Log;
import com.quanovik.jngjj.view.ProgressHUD;
import com.hxyd.jngjj.R;

import org.json.JSONObject;

/**
 * 业务指南——》办事指引正文
 */
public class YwzxydActivity extends BaseActivity {
	public static final String TAG = "YwzxydActivity";
	private TextView tv_content;
	private ProgressHUD mProgressHUD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ywzxyd);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		getSupportActionBar().setTitle(intent.getStringExtra("consultitem"));
		tv_content = (TextView) findViewById(R.id.tv_content);
		// A missing extra is concatenated as the text "null". The full URL is the cache key, so
		// each combination of the three values is cached separately.
		httpRequest("http://www.fundapp.example/YBMAP/appapi20102.json"
				+ GjjApplication.getInstance().getPublicField("5202")
				+ "&consultitemid=" + intent.getStringExtra("consultitemid")
				+ "&titleid=" + intent.getStringExtra("titleid")
				+ "&condition=" + intent.getStringExtra("condition"));
	}

	/**
	 * 获取正文：成功时result为正文，否则显示msg
	 */
	private void httpRequest(String url) {
		Log.i(TAG, "url = " + url);
		mProgressHUD = ProgressHUD.show(this, "加载中...", true, true, null);
		// The HUD is cancelable. Both listeners dismiss it, so whichever one Volley calls closes
		// it.
		queue.add(new JsonObjectTwentyHoursRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						mProgressHUD.dismiss();
						// Only recode "000000" counts as success. Any other code shows the
						// server's msg, or the generic failure text when msg is absent.
						if ("000000".equals(response.optString("recode"))) {
							tv_content.setText(response.optString("result"));
						} else {
							Toast.makeText(YwzxydActivity.this, response.optString("msg", "网络请求失败！"),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mProgressHUD.dismiss();
						Toast.makeText(YwzxydActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
					}
				}));
	}
}
