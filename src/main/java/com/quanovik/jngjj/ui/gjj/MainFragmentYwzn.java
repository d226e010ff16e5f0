/*
 * Lists business-guide topics for one of three business types chosen with a radio group, fetched
 * over the network and shown in a ListView. A change of selection sets bussinesstype to "10", "20"
 * or "30" and calls httpRequest, which parses the answer into Consult items and posts message 1 so
 * the handler hides the progress dialog and installs a new adapter. Tapping a topic opens a
 * sub-list screen or a condition screen, depending on the item's guide value. The Volley queue
 * outlives view rebuilds and is shut down only in onDestroy, where every request tagged with TAG
 * is cancelled.
 */
package com.quanovik.jngjj.ui.gjj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectTwentyHoursRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quanovik.jngjj.Constant;
import com.quanovik.jngjj.GjjApplication;
import com.quanovik.jngjj.adapter.YwzxAdapter;
import com.quanovik.jngjj.bean.gjj.Consult;
import com.quanovik.jngjj.utils.ConnectionChecker;
import com.quanovik.jngjj.utils.Log;
import com.quanovik.jngjj.view.ProgressHUD;
import com.hxyd.jngjj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务指南Fragment
 *
 */
public class MainFragmentYwzn extends Fragment implements Constant, RadioGroup.OnCheckedChangeListener{

	private static final String TAG = "MainFragmentYwzn";
	private ListView mListView = null;
	private RadioGroup ywzn_rg;
	private RadioButton ywzn_gjj;
	private YwzxAdapter mAdapter = null;
	private List<Consult> mList = null;

	private String bussinesstype;

	protected RequestQueue queue;
	
	private Boolean isFirstIn = true;
	private ProgressHUD mProgressHUD;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mProgressHUD.dismiss();
				mAdapter = new YwzxAdapter(getActivity(), mList);
				mListView.setAdapter(mAdapter);
				break;
			}
		}};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (queue == null) {// 视图重建时沿用已有的请求队列
			queue = Volley.newRequestQueue(getActivity().getApplicationContext());
		}
		View view = inflater.inflate(R.layout.fragment_ywzn, null);

		mListView = (ListView) view.findViewById(R.id.fragment_ywzn_lv);
		ywzn_rg = (RadioGroup)view.findViewById(R.id.fragment_ywzn_rg);
		ywzn_gjj = (RadioButton)view.findViewById(R.id.fragment_ywzn_gjj);
		
		ywzn_rg.setOnCheckedChangeListener(this);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Guide "10" opens the sub-list screen with the item's sub-items and an empty
				// condition, guide "20" opens the condition screen with its condition title, and
				// any other guide value does nothing on tap.
				if (mList.get(position).getGuide().equals("10")){
					Intent intent = new Intent(getActivity() ,YwzxsubActivity.class);
					intent.putExtra("consultitemid", mList.get(position).getConsultitemid());
					intent.putExtra("consultitem", mList.get(position).getConsultitem());
					intent.putExtra("consultsub", (Serializable)mList.get(position).getConsultsubitem());
					intent.putExtra("condition", "");
					MainFragmentYwzn.this.startActivity(intent);
					getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);

				}
				else if (mList.get(position).getGuide().equals("20")){
					Intent intent = new Intent(getActivity() ,YwzxtjActivity.class);
					intent.putExtra("consultitemid", mList.get(position).getConsultitemid());
					intent.putExtra("consultitem", mList.get(position).getConsultitem());
					intent.putExtra("conditionTitle", mList.get(position).getConditionTitle());
					intent.putExtra("consultsub", (Serializable)mList.get(position).getConsultsubitem());
					MainFragmentYwzn.this.startActivity(intent);
					getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
				}

			}
		});
		

		// bussinesstype must be set before setChecked, because with the listener already
		// registered, checking the button runs onCheckedChanged, which calls bussinesstype.equals
		// and sends the first request.
		if (isFirstIn) {
			isFirstIn=false;
			bussinesstype = "10";
			ywzn_gjj.setChecked(true);
		}else {
			// Later view rebuilds keep the fragment's fields, so cached items are shown again
			// through message 1 without a new request, and only an empty or null cache triggers a
			// reload.
			if (mList != null && mList.size() != 0) {
				// 当已有缓存数据，且当前执行不是第一次执行此方法时，直接将缓存数据展示出来
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				// 请求数据
				httpRequest("http://www.fundapp.example/YBMAP/appapi20101.json" + GjjApplication.getInstance().getPublicField("5201")+"&bussinesstype="+bussinesstype);
			}
		}
		return view;
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.fragment_ywzn_gjj:
			if (!bussinesstype.equals("10")) {
				bussinesstype = "10";
			}
			break;

		case R.id.fragment_ywzn_tq:
			if (!bussinesstype.equals("20")) {
				bussinesstype = "20";
			}
			break;

		case R.id.fragment_ywzn_dk:
			if (!bussinesstype.equals("30")) {
				bussinesstype = "30";
			}
			break;

		default:
			break;
		}
		// mAdapter is non-null only after a list has been shown; clearing mList, which is that
		// shown list unless a newer request has replaced it, empties the screen while the new type
		// loads.
		if (mAdapter!=null) {
			mList.clear();
			mAdapter.notifyDataSetChanged();
		}
		// The URL is the fixed base, then the public field for "5201", then the selected type, so
		// choosing the third button requests bussinesstype=30.
		httpRequest("http://www.fundapp.example/YBMAP/appapi20101.json" + GjjApplication.getInstance().getPublicField("5201")+"&bussinesstype="+bussinesstype);

	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 离开后未返回的请求不再回调，请求队列随之停止
		queue.cancelAll(TAG);
		// Stopping here rather than when the view is destroyed is what lets onCreateView reuse the
		// same queue after a view rebuild.
		queue.stop();
	}

	/**
	 * 数据请求
	 */
	private void httpRequest(String url) {
		Log.i(TAG, "url = " + url);
		// Each request fills a fresh list, while the adapter keeps its old list until message 1
		// swaps adapters. An answer to an earlier request fills only its own list.
		mList = new ArrayList<Consult>();
		final List<Consult> list = mList;
		// When the connectivity check fails, no request is sent and no dialog appears, and the old
		// adapter keeps showing its list.
		if (new ConnectionChecker(getActivity()).Check() || mList != null && mList.size() != 0) {
			mProgressHUD = ProgressHUD.show(getActivity(),"加载中...", true, true, null);
			// 生成请求
			JsonObjectTwentyHoursRequest jsObjRequest = new JsonObjectTwentyHoursRequest(
					Request.Method.GET, url, null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								String retCode = null;
								String msg = null;
								// An answer without "recode" counts as a failed request; a
								// non-success code shows the server's "msg" text, which is null if
								// that key is absent.
								if (response.has("recode")) {
									retCode = response.getString("recode");
									if (response.has("msg")) {
										msg = response.getString("msg");
									}
									// "000000" is the success code. "result" holds the array as a
									// JSON string, so it is parsed again with Gson into Consult
									// items; without it the list stays empty.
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
										// 发送处理结束消息
										Message message = new Message();
										message.what = 1;
										handler.sendMessage(message);
									}else{
										mProgressHUD.dismiss();
										Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
									}
								}else{
									mProgressHUD.dismiss();
									Toast.makeText(getActivity(), "网络请求失败！", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								// A malformed field closes the progress dialog but shows no
								// message, so the list stays unchanged.
								mProgressHUD.dismiss();
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(
								VolleyError error) {
							mProgressHUD.dismiss();
							Toast.makeText(getActivity(), "网络请求失败！", Toast.LENGTH_SHORT).show();
						}
					});
			// The tag is what lets cancelAll(TAG) in onDestroy drop this request.
			jsObjRequest.setTag(TAG);
			queue.add(jsObjRequest);
		}
	}
}
