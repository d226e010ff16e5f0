/*
 * Shows guide topics for the business type and title passed in the starting intent, with
 * pull-to-refresh reloading the list. onCreate reads the extras, registers the refresh listener,
 * shows the refreshing indicator and sends the first request; every pull sends the same request
 * again. A successful answer replaces mList and posts message 1, which binds a new adapter and
 * ends the indicator, while any failure ends the indicator and shows a toast. Taps on a topic open
 * the same two follow-up screens as the guide fragment, chosen by the item's guide value.
 */
package com.quanovik.jngjj.ui.gjj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectTwentyHoursRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quanovik.jngjj.BaseActivity;
import com.quanovik.jngjj.Constant;
import com.quanovik.jngjj.GjjApplication;
import com.quanovik.jngjj.adapter.YwzxAdapter;
import com.quanovik.jngjj.bean.gjj.Consult;
import com.quanovik.jngjj.utils.Log;
import com.quanovik.jngjj.utils.Utils;
import com.hxyd.jngjj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

/**
 * 业务指南——》 业务咨询
 * 
 */
public class YwzxActivity extends BaseActivity implements Constant{

	public static final String TAG = "YwzxActivity";	
	
	private ListView mListView;
	private YwzxAdapter mAdapter;
	private List<Consult> mList = null;
	
	private int titleId;
	private String bussinesstype;
	private String centerId;

	private PullToRefreshAttacher mPullToRefreshAttacher;
	
	/**
	 * Message 1 runs on the main thread after a successful parse and is the only place the list
	 * view gets an adapter, so nothing is shown before the first successful answer.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 加载数据
				mAdapter = new YwzxAdapter(YwzxActivity.this, mList);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				mPullToRefreshAttacher.setRefreshComplete();

				break;
			}
		}
	};
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ywzx);
		
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		// A missing "titleId" extra yields 0, which is then passed to setTitle as a string
		// resource id.
		titleId = intent.getIntExtra("titleId", 0);
		bussinesstype = intent.getStringExtra("bussinesstype");

		getSupportActionBar().setTitle(titleId);

		mPullToRefreshAttacher = PullToRefreshAttacher.get(this);

		// 加载列表开始，加载数据
		mListView = (ListView) findViewById(R.id.lv_ywzx_list);


		// Each pull repeats the initial request with the same bussinesstype, since that value is
		// read only once from the intent.
		mPullToRefreshAttacher.addRefreshableView(mListView,new uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher.OnRefreshListener(){

			@Override
			public void onRefreshStarted(View view) {
				httpRequest("http://www.fundapp.example/YBMAP/appapi20101.json" + GjjApplication.getInstance().getPublicField("5201")+"&bussinesstype="+bussinesstype);
			}
		});
		// The indicator is switched on by hand because the first load below is started directly,
		// not by a pull gesture.
		mPullToRefreshAttacher.setRefreshing(true);


		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// mList is null until the first successful answer, and afterwards always holds the
				// list the adapter was built from, so a tapped position indexes the shown items.
				if (mList.get(position).getGuide().equals("10")){
					Intent intent = new Intent(YwzxActivity.this,YwzxsubActivity.class);
					intent.putExtra("consultitemid", mList.get(position).getConsultitemid());
					intent.putExtra("consultitem", mList.get(position).getConsultitem());
					intent.putExtra("consultsub", (Serializable)mList.get(position).getConsultsubitem());
					intent.putExtra("condition", "");
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);

				}
				else if (mList.get(position).getGuide().equals("20")){
					Intent intent = new Intent(YwzxActivity.this,YwzxtjActivity.class);
					intent.putExtra("consultitemid", mList.get(position).getConsultitemid());
					intent.putExtra("consultitem", mList.get(position).getConsultitem());
					intent.putExtra("conditionTitle", mList.get(position).getConditionTitle());
					intent.putExtra("consultsub", (Serializable)mList.get(position).getConsultsubitem());
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
				}

			}
		});
		
		httpRequest("http://www.fundapp.example/YBMAP/appapi20101.json" + GjjApplication.getInstance().getPublicField("5201")+"&bussinesstype="+bussinesstype);
	}

	
	/**
	 * 获取业务咨询的网络数据
	 */
	private void httpRequest(String myurl ) {
		Log.i(TAG, "url = " + myurl);
		// Each request fills a new list, so message 1 builds a new adapter instead of notifying
		// the old one. mList, which the clicks read, keeps the shown list until the answer.
		final List<Consult> list = new ArrayList<Consult>();
		// 创建request实例
		final JsonObjectTwentyHoursRequest jsObjRequest = new JsonObjectTwentyHoursRequest(
				Request.Method.GET, myurl, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							String retCode = null;
							String msg = null;
							if (response.has("recode")) {
								retCode = response.getString("recode");
								if (response.has("msg")) {
									msg = response.getString("msg");
								}
								// Success is "000000". "result" is a JSON string holding the
								// array, parsed again with Gson; without it the list is empty.
								if (retCode.equals("000000")){
									if (response.has("result")){
										JsonParser parser = new JsonParser();
										JsonElement el = parser.parse(response.getString("result"));
										JsonArray ja = el.getAsJsonArray();
										Gson gson = new GsonBuilder().create();

										Iterator<JsonElement> it = ja.iterator();
										while(it.hasNext()) {
											JsonElement je = it.next();
											Consult consult = gson.fromJson(je, Consult.class);
											list.add(consult);
										}
									}
									// mList is replaced only on success, so a failed refresh
									// leaves the previous items both shown and clickable.
									mList = list;
									// 发送处理结束消息
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								}else{
									// A non-success code shows the server's "msg" text, which is
									// null when that key is absent.
									mPullToRefreshAttacher.setRefreshComplete();
									Utils.showMyToast(YwzxActivity.this, msg, 5000);
								}
							}else{
								mPullToRefreshAttacher.setRefreshComplete();
								Toast.makeText(YwzxActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(
							VolleyError error) {
						mPullToRefreshAttacher.setRefreshComplete();
						Toast.makeText(YwzxActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
					}
				});
		// Timeout of 120000 ms (120 s) with 0 retries, so the backoff multiplier never applies
		// and a slow server gets a single attempt.
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
				120000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// queue is not declared in this class; this request carries no tag.
		queue.add(jsObjRequest);
	}
}
