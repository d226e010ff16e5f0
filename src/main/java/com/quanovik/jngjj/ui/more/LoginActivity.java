/*
 * Sends the account and the AES-encrypted password as form fields to the login API. It signs the
 * public parameters in request headers and captures the session cookie from the reply. On success
 * it stores the user id, fund account and cookie in GjjApplication and returns LOGIN_OK to the
 * caller. Volley calls getParams and getHeaders while sending, then parseNetworkResponse, and only
 * then onResponse, which relies on the cookie already being stored.
 */
package com.quanovik.jngjj.ui.more;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quanovik.jngjj.BaseActivity;
import com.quanovik.jngjj.Constant;
import com.quanovik.jngjj.GjjApplication;
import com.quanovik.jngjj.ui.ywbl.PerAccQueryActivity;
import com.quanovik.jngjj.utils.EncryptionByMD5;
import com.quanovik.jngjj.utils.RSAEncrypt;
import com.quanovik.jngjj.view.ProgressHUD;
import com.hxyd.jngjj.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录：成功后保存用户与会话，返回 LOGIN_OK
 */
public class LoginActivity extends BaseActivity implements Constant {
	private EditText et_account;// 账号
	private EditText et_password;// 密码
	private ProgressHUD mProgressHUD;
	/**
	 * Written by parseNetworkResponse and copied into the application only when the login answer
	 * succeeds.
	 */
	private String sessionCookie = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("登录");
		et_account = (EditText) findViewById(R.id.et_account);
		et_password = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account is checked after trimming, while the password is checked as typed. A
				// password of spaces therefore passes the check.
				if (et_account.getText().toString().trim().equals("")) {
					Toast.makeText(LoginActivity.this, "请输入账号！", Toast.LENGTH_SHORT).show();
				} else if (et_password.getText().toString().equals("")) {
					Toast.makeText(LoginActivity.this, "请输入密码！", Toast.LENGTH_SHORT).show();
				} else {
					mProgressHUD = ProgressHUD.show(LoginActivity.this, "正在登录...", true, false, null);
					httpRequest("http://www.12329app.com/YBMAP/appapi00101.json");
				}
			}
		});
	}

	private void httpRequest(String url) {
		final GjjApplication app = GjjApplication.getInstance();
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			public void onResponse(String s) {
				mProgressHUD.dismiss();
				try {
					JSONObject json = new JSONObject(s);
					// getString throws if recode, result, userId or surplusAccount is missing. The
					// catch below turns that into the generic failure toast, so partial results
					// never reach the application.
					if (json.getString("recode").equals("000000")) {
						JSONObject result = json.getJSONObject("result");
						app.setLoginUserId(result.getString("userId"));
						app.setSurplusAccount(result.getString("surplusAccount"));
						app.setSessionCookie(sessionCookie);
						// The result code tells the caller, such as PerAccQueryActivity, that
						// login succeeded before this screen closes.
						setResult(PerAccQueryActivity.LOGIN_OK);
						finish();
					} else {
						Toast.makeText(LoginActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(LoginActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mProgressHUD.dismiss();
				Toast.makeText(LoginActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// Only the first Set-Cookie header in the headers map is seen here. Splitting at
				// ";" keeps its name=value part, so "SID=abc; Path=/" becomes "SID=abc".
				String cookie = response.headers.get("Set-Cookie");// 会话
				if (cookie != null) {
					sessionCookie = cookie.split(";")[0];
				}
				return super.parseNetworkResponse(response);
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The account is sent trimmed, matching the empty check. The password is sent only
				// as AES ciphertext in Base64.
				Map<String, String> map = new HashMap<String, String>();
				map.put("centerId", app.getCenterId());
				map.put("deviceType", app.getDeviceType());
				map.put("deviceToken", app.getDeviceToken());
				map.put("currenVersion", app.getCurrenVersion());
				map.put("buzType", "5001");
				map.put("channel", app.getChannel());
				map.put("account", et_account.getText().toString().trim());
				// The AES helper's key comes from the application, so this screen needs
				// GjjApplication.onCreate to have run.
				map.put("password", app.aes.encrypt(et_password.getText().toString()));
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// str names the signed fields in the same order as the signed string below.
				// buzType is fixed at "5001" in both places and in getParams.
				String str = "centerId,deviceType,deviceToken,currenVersion,buzType,channel";
				String sign = "centerId=" + app.getCenterId() + "&deviceType=" + app.getDeviceType() + "&deviceToken=" + app.getDeviceToken()
						+ "&currenVersion=" + app.getCurrenVersion() + "&buzType=5001" + "&channel=" + app.getChannel();
				// With the defaults, the signed text is
				// "centerId=00053700&deviceType=1&deviceToken=&currenVersion=1.0&buzType=5001&channel=10".
				// Its 32-character lowercase hex MD5 is what the private key signs next.
				sign = EncryptionByMD5.getMD5(sign.getBytes());
				// 用私钥对参数串的MD5签名
				byte[] signed = RSAEncrypt.encryptPrivateSignature(RSAEncrypt.loadPrivateKey(RSA_PRIVATE_KEY), sign.getBytes());
				// The signature is Base64 without line breaks, so it fits in a single header
				// value.
				map.put("headpara", str);
				map.put("headparaMD5", Base64.encodeToString(signed, Base64.NO_WRAP));
				return map;
			}
		};
		queue.add(request);
	}
}
