/*
 * Collects a depositor's name, ID number, bank card number, phone and bank, asks the server to
 * send an SMS code, then submits the ID number with that code and opens ShowAccActivity with the
 * account and ID number that come back. On create it fetches a tip text and, one second later, the
 * bank list. Every Volley response handler posts a numbered message to the single handler field,
 * which does the screen work. All four requests go through the inherited queue field and sign the
 * same application-level parameters into a headparaMD5 header. The request field keeps the account
 * query, so a login round trip can clear that query's cached response before the screen is
 * rebuilt.
 */
package com.quanovik.jngjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanovik.jngjj.BaseActivity;
import com.quanovik.jngjj.Constant;
import com.quanovik.jngjj.GjjApplication;
import com.quanovik.jngjj.adapter.DkedjsSpinnerAdapter;
import com.quanovik.jngjj.bean.gjj.ZhmxcxsubBean;
import com.quanovik.jngjj.common.TimeCount;
import com.quanovik.jngjj.ui.more.LoginActivity;
import com.quanovik.jngjj.utils.DataCleanManager;
import com.quanovik.jngjj.utils.EncryptionByMD5;
import com.quanovik.jngjj.utils.NoDoubleClickListener;
import com.quanovik.jngjj.utils.RSAEncrypt;
import com.quanovik.jngjj.utils.Utils;
import com.quanovik.jngjj.view.ProgressHUD;
import com.hxyd.jngjj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class PerAccQueryActivity extends BaseActivity implements Constant {
	/**
	 * Filled from the query result, not from the zjhm input, and passed on as the idcardNumber
	 * extra when message 1 opens ShowAccActivity.
	 */
	private String idcardNumber;

	private EditText realname;// 真实姓名
	private EditText zjhm;// 证件号码
	private EditText jcyhkh;// 缴存银行卡号
	private EditText sjhm;// 手机号码
	private EditText smsyzm;// 验证码
	private Spinner bank;// 银行
	private Button getyzm;// 获取验证码
	private Button querry;// 查询按钮
	/**
	 * Only the account query built in httpRequest is stored here; onActivityResult reads its cache
	 * key after login, so it must be set before a login can be triggered.
	 */
	private StringRequest request;

	/**
	 * Spinner labels: index 0 is the placeholder and index i+1 is the title of mList.get(i), so
	 * positions map back to mList by subtracting one.
	 */
	private String[] banklist;

	/**
	 * Checked against the result code in onActivityResult; the login screen itself is also started
	 * with request code 1.
	 */
	public static final int LOGIN_OK = 1;
	/**
	 * Trimmed SMS code captured when the query is submitted and read later by httpRequest's
	 * getParams.
	 */
	private String checkid;

	private static final String TAG = "PerAccQueryActivity";

	private ProgressHUD mProgressHUD;
	private int timeouti = 120000;// 验证码倒计时时长
	private TimeCount timer;

	/**
	 * Account returned by the query and forwarded to ShowAccActivity; the request parameters use
	 * GjjApplication's own surplusAccount instead.
	 */
	private String surplusAccount;

	private PullToRefreshAttacher mPullToRefreshAttacher;

	private TextView tips;

	/**
	 * Bank entries from httpRequestForBank: getTitle labels the spinner and getInfo supplies
	 * bankcode.
	 */
	private List<ZhmxcxsubBean> mList = new ArrayList<ZhmxcxsubBean>();
	/**
	 * Stays empty until a tip response carries contenttxt; message 2 puts it into the tips view.
	 */
	private String contenttxt = "";
	private DkedjsSpinnerAdapter adapter;
	/**
	 * Empty until the user picks a real bank, and then sent unchanged in both the SMS request and
	 * the account query.
	 */
	private String bankcode = "";/**银行编号*/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peraccquery);
		Log.i(TAG, "====onCreate====");
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.grzhcx);
		
		initView();// 初始化控件
		// Starts the refresh indicator, which is stopped only by message 2 or by a failure path in
		// the tip or bank request.
		mPullToRefreshAttacher.setRefreshing(true);

		httpTxtRequest("http://www.12329app.com/YBMAP/appapi70011.json");
		// The bank list request is posted to the handler 1000 ms after the tip request is queued,
		// so the two run one after the other rather than together.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				httpRequestForBank("http://www.12329app.com/YBMAP/appapi10114.json");
			}
		}, 1000);
	}

	private void initView() {
		// The refresh attacher must exist before onCreate calls setRefreshing and before any
		// response handler calls setRefreshComplete.
		mPullToRefreshAttacher = PullToRefreshAttacher.get(PerAccQueryActivity.this);

		realname = (EditText) findViewById(R.id.realname);
		zjhm = (EditText) findViewById(R.id.zjhm);
		jcyhkh = (EditText) findViewById(R.id.jcyhkh);
		sjhm = (EditText) findViewById(R.id.sjhm);
		smsyzm = (EditText) findViewById(R.id.et_checkid);
		bank = (Spinner) findViewById(R.id.bank_grcx);
		getyzm = (Button) findViewById(R.id.freeget);
		querry = (Button) findViewById(R.id.querry);
		tips = (TextView) findViewById(R.id.sms_tips);

		// 获取验证码
		getyzm.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				getSmsYzmCheck();
			}
		});

		// 查询
		querry.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				querryCheck();
			}
		});
	}

	/**
	 * Checks name, ID number, card number and phone in that order and shows a toast for the first
	 * empty one, so only one message appears per tap; the bank choice is not checked here.
	 */
	private void getSmsYzmCheck() {
		if (realname.getText().toString().trim().equals("")) {
			Toast.makeText(PerAccQueryActivity.this, "请输入真实姓名！", Toast.LENGTH_SHORT).show();
		} else if (zjhm.getText().toString().trim().equals("")) {
			Toast.makeText(PerAccQueryActivity.this, "请输入证件号码！", Toast.LENGTH_SHORT).show();
		} else if (jcyhkh.getText().toString().trim().equals("")) {
			Toast.makeText(PerAccQueryActivity.this, "请输入缴存银行卡号！", Toast.LENGTH_SHORT).show();
		} else if (sjhm.getText().toString().trim().equals("")) {
			Toast.makeText(PerAccQueryActivity.this, "请输入预留手机号码！", Toast.LENGTH_SHORT).show();
		} else {
			// The button stays disabled until the SMS request fails or the timer started by
			// message 3 takes it over.
			getyzm.setClickable(false);
			getyzm.setEnabled(false);
			httpSmsRequest("http://www.12329app.com/YBMAP/appapi40120.json");
		}
	}

	/**
	 * Validates only the ID number and the SMS code; the other fields were sent earlier with the
	 * SMS request.
	 */
	private void querryCheck() {
		String idcardnumber = zjhm.getText().toString().trim();
		String sms = smsyzm.getText().toString().trim();
		if( idcardnumber.equals("")){
			Toast.makeText(PerAccQueryActivity.this, "请输入证件号码！", Toast.LENGTH_SHORT).show();
		}else if (sms.equals("")) {
			Toast.makeText(PerAccQueryActivity.this, "请输入短信验证码！", Toast.LENGTH_SHORT).show();
		} else if(smsyzm.getText().toString().length() < 4){
			Toast.makeText(PerAccQueryActivity.this, "短信验证码不正确！", Toast.LENGTH_SHORT).show();
		}else {
			checkid = smsyzm.getText().toString().trim();
			// The progress dialog is stored in mProgressHUD and dismissed by every exit of
			// httpRequest's handlers or by message 1.
			mProgressHUD = ProgressHUD.show(PerAccQueryActivity.this, "正在处理中...", true, false, null);
			httpRequest("http://www.12329app.com/YBMAP/appapi40121.json");
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code rather than the request code, so any activity that returns
		// result 1 triggers the refresh.
		switch (resultCode) {
		case LOGIN_OK:
			// Drops the cached response of the last account query so the rebuilt screen cannot
			// reuse a reply that asked for a login.
			DataCleanManager.cleanActivityHttpCache(getApplicationContext(), request.getCacheKey());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				recreate();// API 11及以上可直接recreate
			} else {
				Intent intent = getIntent(); // 低版本重新启动本页面
				finish();
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the account query with buzType 5455. Code 000000 stores surplusAccount and
	 * idcardNumber and posts message 1, codes 299998 and 100002 open LoginActivity, and any other
	 * code shows the server message.
	 */
	private void httpRequest(final String url) {
		Log.i(TAG, "url = " + url);
		request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			public void onResponse(String s) {
				Log.i(TAG, "json === " + s);
				try {
					JSONObject json = new JSONObject(s);
					String recode = null;
					String msg = null;
					// A reply without recode is treated as a failed request; recode and msg are
					// kept as null until they are read.
					if (!json.has("recode")) {
						mProgressHUD.dismiss();
						Toast.makeText(PerAccQueryActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
						return;
					}
					recode = json.getString("recode");
					if (json.has("msg")) {
						msg = json.getString("msg");
					}
					// Result fields are optional, so a success without them still posts message 1
					// and forwards whatever values those fields already held.
					if (recode.equals("000000")) {
						if (json.has("result")) {
							JSONObject o = json.getJSONObject("result");
							if (o.has("surplusAccount")) {
								surplusAccount = o.getString("surplusAccount");
							}
							if (o.has("idcardNumber")) {
								idcardNumber = o.getString("idcardNumber");
							}
						}
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					} else if (recode.equals("299998") || recode.equals("100002")) {
						mProgressHUD.dismiss();
						Toast.makeText(PerAccQueryActivity.this, msg, Toast.LENGTH_SHORT).show();
						Intent intent_login = new Intent(PerAccQueryActivity.this, LoginActivity.class);
						startActivityForResult(intent_login, 1);
						overridePendingTransition(R.anim.bottom_to_top, 0);
					} else {
						mProgressHUD.dismiss();
						Toast.makeText(PerAccQueryActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					mProgressHUD.dismiss();
					Toast.makeText(PerAccQueryActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mProgressHUD.dismiss();
				Toast.makeText(PerAccQueryActivity.this, "网络请求超时！", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("centerId", GjjApplication.getInstance().getCenterId());
				map.put("userId", GjjApplication.getInstance().getLoginUserId());
				map.put("surplusAccount", GjjApplication.getInstance().getSurplusAccount());
				map.put("deviceType", GjjApplication.getInstance().getDeviceType());
				map.put("deviceToken", GjjApplication.getInstance().getDeviceToken());
				map.put("currenVersion", GjjApplication.getInstance().getCurrenVersion());
				map.put("buzType", "5455");
				map.put("devtoken", GjjApplication.getInstance().getDevtoken());
				map.put("channel", GjjApplication.getInstance().getChannel());
				
				// Reads zjhm again at send time instead of reusing the string checked in
				// querryCheck.
				map.put("idcardNumber", GjjApplication.getInstance().aes.encrypt(zjhm.getText().toString().trim()));
				map.put("checkid", checkid);
				map.put("bankcode", bankcode);
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// headpara lists the signed field names in the same order as the sign string
				// below; the query-specific fields are left out of both, so the two must be
				// changed together.
				String str = "centerId,userId,surplusAccount,deviceType,deviceToken,currenVersion,buzType,devtoken,channel";
				String sign = "centerId=" + GjjApplication.getInstance().getCenterId() + "&userId=" + GjjApplication.getInstance().getLoginUserId() + "&surplusAccount=" + GjjApplication.getInstance().getSurplusAccount() + "&deviceType=" + GjjApplication.getInstance().getDeviceType() + "&deviceToken=" + GjjApplication.getInstance().getDeviceToken() + "&currenVersion="
						+ GjjApplication.getInstance().getCurrenVersion() + "&buzType=5455" + "&devtoken=" + GjjApplication.getInstance().getDevtoken() + "&channel=" + GjjApplication.getInstance().getChannel();
				// The joined string is reduced to an MD5 string, whose bytes are signed with
				// RSA_PRIVATE_KEY by RSAEncrypt.
				sign = EncryptionByMD5.getMD5(sign.getBytes());
				// 用私钥对参数串的MD5签名
				byte[] signed = RSAEncrypt.encryptPrivateSignature(RSAEncrypt.loadPrivateKey(RSA_PRIVATE_KEY), sign.getBytes());
				// Base64.DEFAULT wraps its output with newlines, which are removed so the header
				// value stays on one line.
				sign = Base64.encodeToString(signed, Base64.DEFAULT).replaceAll("\n", "");

				map.put("headpara", str);
				map.put("headparaMD5", sign);
				map.put("Cookie", GjjApplication.getInstance().getSessionCookie());
				return map;
			}

		};
		// Timeout is 600 * 1000 = 600000 ms, ten minutes, with Volley's default retry count and
		// backoff.
		request.setRetryPolicy(new DefaultRetryPolicy(600 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {// 离开页面时停止验证码倒计时
			timer.cancel();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Assumes the progress dialog from querryCheck is still showing, since only a
				// query success posts message 1.
				mProgressHUD.dismiss();
				Intent intent = new Intent(PerAccQueryActivity.this, ShowAccActivity.class);
				intent.putExtra("surplusAccount", surplusAccount);
				intent.putExtra("idcardNumber", idcardNumber);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case 2:
				mPullToRefreshAttacher.setRefreshComplete();
				tips.setText(contenttxt);
				tips.setVisibility(View.VISIBLE);
				break;
			case 4:// 渲染服务银行Spinner
				// With three banks, len is 3 and banklist has four slots: the placeholder at 0 and
				// the titles at 1 to 3.
				int len = mList.size();
				banklist = new String[len+1];
				banklist[0]="请选择";
				// An empty bank list leaves the spinner without an adapter and bankcode stays
				// empty.
				if (len != 0) {
					for (int i = 0; i < len; i++) {
						banklist[i+1] = mList.get(i).getTitle();
					}
					adapter = new DkedjsSpinnerAdapter(PerAccQueryActivity.this,banklist);
					bank.setAdapter(adapter);
					bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							// Position 2 maps to mList.get(1). Picking the placeholder again
							// leaves the previously chosen bankcode in place.
							if(position != 0){
								bankcode = mList.get(position-1).getInfo();
							}
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				}
				break;
			case 3:
				Toast.makeText(PerAccQueryActivity.this, "获取成功，短信已发送", Toast.LENGTH_SHORT).show();
				// TimeCount gets the 120000 ms total, a 1000 ms step, the SMS button and the code
				// field, which gives 120 one-second steps.
				timer = new TimeCount(timeouti, 1000, getyzm, smsyzm);
				timer.start();
				break;
			default:
				break;
			}
		};
	};

	public void httpSmsRequest(final String url) {
		// Creates a queue only when none exists yet; the other three request methods assume the
		// inherited queue is already set.
		if (queue == null) {// 沿用页面已有的请求队列
			queue = Volley.newRequestQueue(getBaseContext());
		}
		StringRequest sRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					Log.i(TAG, "json = " + json.toString());
					String recode = null;
					String msg = null;
					if (json.has("recode")) {
						recode = json.getString("recode");
						if (json.has("msg")) {
							msg = json.getString("msg");
						}
					} else {
						// Every failure path turns the button back on so the user can ask for a
						// new code.
						getyzm.setClickable(true);
						getyzm.setEnabled(true);
						Toast.makeText(PerAccQueryActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
						return;
					}
					// Only code 000000 starts the countdown through message 3; other codes show
					// the server message and re-enable the button.
					if (recode.equals("000000")) {
						Message message = new Message();
						message.what = 3;
						handler.sendMessage(message);
					} else {
						getyzm.setClickable(true);
						getyzm.setEnabled(true);
						Toast.makeText(PerAccQueryActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					getyzm.setClickable(true);
					getyzm.setEnabled(true);
					Toast.makeText(PerAccQueryActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, error.toString());
				getyzm.setClickable(true);
				getyzm.setEnabled(true);
				System.out.println("response Error!!!");
				Toast.makeText(getBaseContext(), "网络请求失败！", Toast.LENGTH_SHORT).show();
			}
		}) {
			// Name, ID number and card number are AES-encrypted, while the phone number and
			// bankcode are sent as plain text; buzType is 5454.
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();

				map.put("userId", GjjApplication.getInstance().getLoginUserId());
				map.put("centerId", GjjApplication.getInstance().getCenterId());
				map.put("channel", GjjApplication.getInstance().getChannel());
				map.put("surplusAccount", GjjApplication.getInstance().getSurplusAccount());
				map.put("deviceType", GjjApplication.getInstance().getDeviceType());
				map.put("deviceToken", GjjApplication.getInstance().getDeviceToken());
				map.put("currenVersion", GjjApplication.getInstance().getCurrenVersion());
				map.put("buzType", "5454");
				map.put("devtoken", GjjApplication.getInstance().getDevtoken());
				
				map.put("fullName", GjjApplication.getInstance().aes.encrypt(realname.getText().toString().trim()));
				map.put("idcardNumber", GjjApplication.getInstance().aes.encrypt(zjhm.getText().toString().trim()));
				map.put("mobileNumber", sjhm.getText().toString().trim());
				map.put("bankaccnum", GjjApplication.getInstance().aes.encrypt(jcyhkh.getText().toString().trim()));
				map.put("bankcode", bankcode);// 所选银行的info字段值
				
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// The field order here differs from the other three requests, with channel second,
				// and the sign string below follows that same order.
				String str = "centerId,channel,userId,surplusAccount,deviceType,deviceToken,currenVersion,buzType,devtoken";
				String sign = "centerId=" + GjjApplication.getInstance().getCenterId() + "&channel=" + GjjApplication.getInstance().getChannel() + "&userId=" + GjjApplication.getInstance().getLoginUserId() + "&surplusAccount=" + GjjApplication.getInstance().getSurplusAccount() + "&deviceType="
						+ GjjApplication.getInstance().getDeviceType() + "&deviceToken=" + GjjApplication.getInstance().getDeviceToken() + "&currenVersion=" + GjjApplication.getInstance().getCurrenVersion() + "&buzType=5454" + "&devtoken=" + GjjApplication.getInstance().getDevtoken();
				sign = EncryptionByMD5.getMD5(sign.getBytes());
				// 用私钥对参数串的MD5签名
				byte[] signed = RSAEncrypt.encryptPrivateSignature(RSAEncrypt.loadPrivateKey(RSA_PRIVATE_KEY), sign.getBytes());
				sign = Base64.encodeToString(signed, Base64.DEFAULT).replaceAll("\n", "");

				map.put("headpara", str);
				map.put("headparaMD5", sign);
				// This request sends no Cookie header, unlike the other three.
				return map;
			}
		};

		// 120000 ms timeout with Volley's default retry count and backoff.
		sRequest.setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(sRequest);// 加入请求队列
	}

	// 获取提示信息
	public void httpTxtRequest(final String url) {
		// Requests the tip text with buzType 5520, classification 06 and a keyword, and turns the
		// refresh indicator on again for its own call.
		Log.i(TAG, "url = " + url);
		mPullToRefreshAttacher.setRefreshing(true);
		StringRequest txtRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			public void onResponse(String s) {
				Log.i(TAG, "json === " + s);
				try {
					JSONObject json = new JSONObject(s);
					String recode;
					String msg = null;
					if (!json.has("recode")) {
						mPullToRefreshAttacher.setRefreshComplete();
						Toast.makeText(PerAccQueryActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
						return;
					}
					recode = json.getString("recode");
					if (json.has("msg")) {
						msg = json.getString("msg");
					}
					// contenttxt is stored before recode is checked, so a failed reply can still
					// change the text that a later message 2 would show.
					if (json.has("contenttxt")) {
						contenttxt = json.getString("contenttxt");
					}
					if (recode.equals("000000")) {
						Message message = new Message();
						message.what = 2;
						handler.sendMessage(message);
					} else {
						mPullToRefreshAttacher.setRefreshComplete();
						// Failure messages use Utils.showMyToast with 5000, unlike the short
						// toasts elsewhere.
						Utils.showMyToast(PerAccQueryActivity.this, msg, 5000);
					}
				} catch (Exception e) {
					mPullToRefreshAttacher.setRefreshComplete();
					Toast.makeText(PerAccQueryActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mPullToRefreshAttacher.setRefreshComplete();
				Toast.makeText(PerAccQueryActivity.this, "网络请求超时！", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("centerId", GjjApplication.getInstance().getCenterId());
				map.put("userId", GjjApplication.getInstance().getLoginUserId());
				map.put("surplusAccount", GjjApplication.getInstance().getSurplusAccount());
				map.put("deviceType", GjjApplication.getInstance().getDeviceType());
				map.put("deviceToken", GjjApplication.getInstance().getDeviceToken());
				map.put("currenVersion", GjjApplication.getInstance().getCurrenVersion());
				map.put("buzType", "5520");
				map.put("devtoken", GjjApplication.getInstance().getDevtoken());
				map.put("channel", GjjApplication.getInstance().getChannel());
				
				// seqno and num go out as empty strings, and none of these query fields are part
				// of the signature.
				map.put("seqno", "");
				map.put("classification", "06");
				map.put("num", "");
				map.put("keyword", "个人账号查询");
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				String str = "centerId,userId,surplusAccount,deviceType,deviceToken,currenVersion,buzType,devtoken,channel";
				String sign = "centerId=" + GjjApplication.getInstance().getCenterId() + "&userId=" + GjjApplication.getInstance().getLoginUserId() + "&surplusAccount=" + GjjApplication.getInstance().getSurplusAccount() + "&deviceType=" + GjjApplication.getInstance().getDeviceType() + "&deviceToken=" + GjjApplication.getInstance().getDeviceToken() + "&currenVersion="
						+ GjjApplication.getInstance().getCurrenVersion() + "&buzType=5520" + "&devtoken=" + GjjApplication.getInstance().getDevtoken() + "&channel=" + GjjApplication.getInstance().getChannel();
				sign = EncryptionByMD5.getMD5(sign.getBytes());
				// 用私钥对参数串的MD5签名
				byte[] signed = RSAEncrypt.encryptPrivateSignature(RSAEncrypt.loadPrivateKey(RSA_PRIVATE_KEY), sign.getBytes());
				sign = Base64.encodeToString(signed, Base64.DEFAULT).replaceAll("\n", "");

				map.put("headpara", str);
				map.put("headparaMD5", sign);
				map.put("Cookie", GjjApplication.getInstance().getSessionCookie());
				return map;
			}
		};
		// 120000 ms timeout with zero retries, so a slow reply fails at once rather than being
		// sent again.
		txtRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(txtRequest);
	}

	/**
	 * 获取服务银行
	 */
	public void httpRequestForBank(final String url) {
		// Fetches the bank list with buzType 5086 and lets message 4 build the spinner from it.
		Log.i(TAG, "url = " + url);
		// mList is replaced before the request goes out, so the spinner listener set by an earlier
		// message 4 indexes into an empty list until the new reply arrives.
		mList = new ArrayList<ZhmxcxsubBean>();
		// This local variable hides the request field, so the field keeps pointing at the account
		// query that onActivityResult clears.
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			public void onResponse(String s) {
				Log.i(TAG, "json === " + s);
				try {
					JSONObject json = new JSONObject(s);

					String recode = null;
					String msg = null;
					if (!json.has("recode")) {
						mPullToRefreshAttacher.setRefreshComplete();
						Toast.makeText(PerAccQueryActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
						return;
					}
					recode = json.getString("recode");
					if (json.has("msg")) {
						msg = json.getString("msg");
					}
					if (recode.equals("000000")) {
						Gson gson = new Gson();
						// Gson turns the result array into ZhmxcxsubBean entries; if result is
						// missing, getString throws and the catch block ends the refresh.
						mList = gson.fromJson(json.getString("result"), new TypeToken<List<ZhmxcxsubBean>>() {}.getType());
						Message message = new Message();
						message.what = 4;
						handler.sendMessage(message);
					} else {
						mPullToRefreshAttacher.setRefreshComplete();
						Toast.makeText(PerAccQueryActivity.this, msg, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					mPullToRefreshAttacher.setRefreshComplete();
					Toast.makeText(PerAccQueryActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mPullToRefreshAttacher.setRefreshComplete();
				Toast.makeText(PerAccQueryActivity.this, "网络请求超时！", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("centerId", GjjApplication.getInstance().getCenterId());
				map.put("userId", GjjApplication.getInstance().getLoginUserId());
				map.put("surplusAccount", GjjApplication.getInstance().getSurplusAccount());
				map.put("deviceType", GjjApplication.getInstance().getDeviceType());
				map.put("deviceToken", GjjApplication.getInstance().getDeviceToken());
				map.put("currenVersion", GjjApplication.getInstance().getCurrenVersion());
				map.put("buzType", "5086");
				map.put("devtoken", GjjApplication.getInstance().getDevtoken());
				map.put("channel", GjjApplication.getInstance().getChannel());
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				String str = "centerId,userId,surplusAccount,deviceType,deviceToken,currenVersion,buzType,devtoken,channel";
				String sign = "centerId=" + GjjApplication.getInstance().getCenterId() + "&userId=" + GjjApplication.getInstance().getLoginUserId() + "&surplusAccount=" + GjjApplication.getInstance().getSurplusAccount() + "&deviceType=" + GjjApplication.getInstance().getDeviceType() + "&deviceToken=" + GjjApplication.getInstance().getDeviceToken() + "&currenVersion="
						+ GjjApplication.getInstance().getCurrenVersion() + "&buzType=5086" + "&devtoken=" + GjjApplication.getInstance().getDevtoken() + "&channel=" + GjjApplication.getInstance().getChannel();
				sign = EncryptionByMD5.getMD5(sign.getBytes());
				// 用私钥对参数串的MD5签名
				byte[] signed = RSAEncrypt.encryptPrivateSignature(RSAEncrypt.loadPrivateKey(RSA_PRIVATE_KEY), sign.getBytes());
				sign = Base64.encodeToString(signed, Base64.DEFAULT).replaceAll("\n", "");
				map.put("headpara", str);
				map.put("headparaMD5", sign);
				map.put("Cookie", GjjApplication.getInstance().getSessionCookie());
				return map;
			}
		};
		// No retry policy is set, so Volley's default timeout and retries apply.
		queue.add(request);
	}

}
