/*
 * Loan trial-calculation screen that collects a provident-fund loan amount and, for a combined
 * loan, a commercial loan amount. onCreate wires three spinners (loan type, repayment method and
 * term) and two buttons. Choosing a term, resetting, or opening the screen calls httpLLRequest,
 * which fetches the two interest rates for loanDuration. Its response stores them in fields and
 * posts LOAD_LL to handler, which writes them into the read-only rate boxes. The calculate button
 * reads those boxes, normalises and checks every value, converts amounts from units of ten
 * thousand, and starts DkssresultActivity with the values as string extras.
 */
package com.quanovik.jngjj.ui.dk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectTwentyHoursRequest;
import com.quanovik.jngjj.BaseActivity;
import com.quanovik.jngjj.Constant;
import com.quanovik.jngjj.GjjApplication;
import com.quanovik.jngjj.adapter.DkssdkqxAdapter;
import com.quanovik.jngjj.utils.Log;
import com.hxyd.jngjj.R;

import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

/**
 * 贷款试算
 * 
 */
public class DkssActivity extends BaseActivity implements Constant {

	public static final String TAG = "DkssActivity";

	private EditText et_gjjdkje;// 公积金贷款金额
	private EditText et_sydkje;// 商业贷款金额
	private EditText et_gjjdkll;// 公积金贷款利率
	private EditText et_sydkll;// 商业贷款利率
	private TextView tv_sydkje;// 商业贷款金额
	private TextView tv_sydkll;// 商业贷款利率
	private Button btn_dkss_js;// 计算结果
	private Button btn_dkss_reset;// 重置
	private Spinner sp_dklx;// 贷款类型
	private Spinner sp_hkfs;// 还款方式
	private Spinner sp_dknx;// 贷款年限
	/**
	 * Holds the loan-type adapter first and is then reassigned to the term adapter, so after
	 * onCreate it refers to the term spinner's adapter.
	 */
	private DkssdkqxAdapter mAdapter;
	private PullToRefreshAttacher mPullToRefreshAttacher;
	/**
	 * Number of years as a string, from 1 to 30; "20" matches the term spinner's default index 19,
	 * so the first request asks for 20-year rates.
	 */
	private String loanDuration = "20";// 借款期限
	/**
	 * Set only after validation, to the entered amount times 10000, and sent as an extra.
	 */
	private String surplusLoanAmount;// 公积金贷款设置金额
	private String commercialLoanAmount;// 商业贷款设置金额
	/**
	 * Filled from the rate response and copied into et_gjjdkll by handler; stays null until a
	 * successful response gives it a value.
	 */
	private String surplusLoanInterestRate;// 公积金贷款利率
	private String commercialLoanInterestRate;// 商业贷款利率
	private String repaymentType;// 还款方式
	/**
	 * The four Tmp fields hold the trimmed, possibly "0"-prefixed text of one calculate click;
	 * every click overwrites them.
	 */
	private String surplusLoanAmountTmp;
	private String commercialLoanAmountTmp;
	private String surplusLoanInterestRateTmp;
	private String commercialLoanInterestRateTmp;

	/**
	 * Message code that handler uses to copy freshly fetched rates into the rate boxes.
	 */
	public static final int LOAD_LL = 0x000001;

	/**
	 * Receives LOAD_LL from the rate response listener and applies both stored rates to the UI at
	 * once, then ends the refresh indicator.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_LL:
				et_gjjdkll.setText(surplusLoanInterestRate);
				et_sydkll.setText(commercialLoanInterestRate);
				// Ends the indicator that the term listener, reset or onCreate turned on before
				// the request.
				mPullToRefreshAttacher.setRefreshComplete();
				break;

			default:
				break;
			}
		}
	};

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dk_dkss);
		
		// 默认打开该页面隐藏标题栏小图标
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.dkss);
		
		// The indicator is turned on before the first rate request and stays visible until a
		// response or error ends it.
		mPullToRefreshAttacher = PullToRefreshAttacher.get(this);
		mPullToRefreshAttacher.setRefreshing(true);

		et_gjjdkje = (EditText) findViewById(R.id.et_gjjdkje);
		et_sydkje = (EditText) findViewById(R.id.et_sydkje);
		et_gjjdkll = (EditText) findViewById(R.id.et_gjjdkll);
		et_sydkll = (EditText) findViewById(R.id.et_sydkll);
		tv_sydkje = (TextView) findViewById(R.id.tv_sydkje);
		tv_sydkll = (TextView) findViewById(R.id.tv_sydkll);

		// The rate boxes are disabled, so their values can only come from the server through
		// handler, never from typing.
		et_gjjdkll.setEnabled(false);
		et_sydkll.setEnabled(false);

		btn_dkss_js = (Button) findViewById(R.id.btn_dkss_js);
		btn_dkss_reset = (Button) findViewById(R.id.btn_dkss_reset);

		sp_dklx = (Spinner) findViewById(R.id.sp_dklx);
		mAdapter = new DkssdkqxAdapter(this, getDklxData());
		sp_dklx.setAdapter(mAdapter);
		sp_dklx.setPrompt("请选择贷款类型");
		sp_dklx.setSelection(0);
		sp_dklx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the single provident-fund loan: the commercial amount box is
				// cleared and disabled because that case always sends "0" as the commercial
				// amount.
				if (position == 0) {
					tv_sydkje.setTextColor(getBaseContext().getResources()
							.getColor(R.color.black));
					et_sydkje.setTextColor(getBaseContext().getResources()
							.getColor(R.color.black));
					et_sydkje.setText("");
					et_sydkje.setEnabled(false);
				} else if (position == 1) {
					tv_sydkje.setTextColor(getBaseContext().getResources()
							.getColor(R.color.text));
					et_sydkje.setTextColor(getBaseContext().getResources()
							.getColor(R.color.text));
					// Position 1 is the combined loan, the only case where a commercial amount is
					// read and checked.
					et_sydkje.setEnabled(true);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		sp_hkfs = (Spinner) findViewById(R.id.sp_hkfs);
		sp_hkfs.setAdapter(new DkssdkqxAdapter(this, getHkfsData()));
		sp_hkfs.setPrompt("请选择还款方式");
		sp_hkfs.setSelection(0);
		sp_hkfs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps the repayment choice to a code, "10" for position 0 and "20" for position
				// 1; the calculate button derives the same code again from the current selection.
				switch (position) {
				case 0:
					repaymentType = "10";
					break;
				case 1:
					repaymentType = "20";
					break;

				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		sp_dknx = (Spinner) findViewById(R.id.sp_dknx);
		mAdapter = new DkssdkqxAdapter(this, getData());
		sp_dknx.setAdapter(mAdapter);
		sp_dknx.setPrompt("请选择贷款期限");
		// Index 19 is the "20年 240期" entry of getData, matching the default loanDuration.
		sp_dknx.setSelection(19);
		sp_dknx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Spinner index plus one is the term in years, e.g. position 9 gives "10", the
				// "10年 120期" entry. Every term change starts a new rate request.
				loanDuration = String.valueOf(position + 1);
				mPullToRefreshAttacher.setRefreshing(true);
				httpLLRequest("http://www.loanapp.example/YBMAP/appapi00905.json"
						+ GjjApplication.getInstance().getPublicField(
								"5082") + "&loanDuration="
						+ loanDuration);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		btn_dkss_js.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Snapshot of all four boxes for this click; later checks read these copies, not
				// the boxes.
				surplusLoanAmountTmp = et_gjjdkje.getText().toString().trim();
				commercialLoanAmountTmp = et_sydkje.getText().toString().trim();
				surplusLoanInterestRateTmp = et_gjjdkll.getText().toString()
						.trim();
				commercialLoanInterestRateTmp = et_sydkll.getText().toString()
						.trim();

				// The branch is chosen by loan type; position 0 checks one amount and two rates,
				// position 1 adds the commercial amount.
				if (sp_dklx.getSelectedItemPosition() == 0) {// 公积金单笔贷款
					Log.i(TAG, "et_gjjdkje="
							+ et_gjjdkje.getText().toString().trim());
					// A leading dot gets a "0" prefix, e.g. ".5" becomes "0.5". A lone "." (length
					// 1) is left as is, so the format check below rejects it.
					if (!(surplusLoanAmountTmp.equals(""))
							&& (surplusLoanAmountTmp.length() != 1)
							&& (surplusLoanAmountTmp.substring(0, 1)
									.equals("."))) {
						surplusLoanAmountTmp = "0" + surplusLoanAmountTmp;
					}
					if (!(surplusLoanInterestRateTmp.equals(""))
							&& (surplusLoanInterestRateTmp.length() != 1)
							&& (surplusLoanInterestRateTmp.substring(0, 1)
									.equals("."))) {
						surplusLoanInterestRateTmp = "0"
								+ surplusLoanInterestRateTmp;
					}
					if (!(commercialLoanInterestRateTmp.equals(""))
							&& (commercialLoanInterestRateTmp.length() != 1)
							&& (et_sydkll.getText().toString().trim()
									.substring(0, 1).equals("."))) {
						commercialLoanInterestRateTmp = "0"
								+ commercialLoanInterestRateTmp;
					}

					// Checks run in order and the first failure shows a toast and stops the click.
					// The empty test must come before substring(0, 1), which would throw on an
					// empty string.
					if (surplusLoanAmountTmp.equals("")) {// 公积金贷款金额不能为空
						Toast.makeText(DkssActivity.this, "请输入公积金贷款金额！",
								Toast.LENGTH_SHORT).show();
					} else if (surplusLoanAmountTmp.substring(0, 1).equals(".")) {// 公积金贷款金额格式不正确
						Toast.makeText(DkssActivity.this, "请正确输入公积金贷款金额！",
								Toast.LENGTH_SHORT).show();
					} else if (!surplusLoanAmountTmp.equals("")
							&& Double.valueOf(surplusLoanAmountTmp) < 0) {
						Toast.makeText(DkssActivity.this, "公积金贷款金额不能小于0！",
								Toast.LENGTH_SHORT).show();
					} else if (!surplusLoanAmountTmp.equals("")
							&& Double.valueOf(surplusLoanAmountTmp) == 0) {
						Toast.makeText(DkssActivity.this, "公积金贷款金额不能为0！",
								Toast.LENGTH_SHORT).show();
					} else if (!surplusLoanAmountTmp.equals("")
							&& Double.valueOf(surplusLoanAmountTmp) < 1) {
						// Amounts are entered in units of ten thousand, so anything between 0 and
						// 1, e.g. "0.5", is rejected here as below one unit.
						Toast.makeText(DkssActivity.this, "公积金贷款金额不能小于1万！",
								Toast.LENGTH_SHORT).show();
					} else if (surplusLoanInterestRateTmp.equals("")) {// 公积金贷款利率不能为空
						Toast.makeText(DkssActivity.this, "请输入公积金贷款利率！",
								Toast.LENGTH_SHORT).show();
					} else if (surplusLoanInterestRateTmp.substring(0, 1)
							.equals(".")) {// 公积金贷款利率格式不正确
						Toast.makeText(DkssActivity.this, "请正确输入公积金贷款利率！",
								Toast.LENGTH_SHORT).show();
					} else if (Double.valueOf(surplusLoanInterestRateTmp) > 100) {
						// Rates are limited to above 0 and at most 100, checked upper bound first,
						// then zero, then negative.
						Toast.makeText(DkssActivity.this,
								"公积金贷款利率不能大于100！", Toast.LENGTH_SHORT)
								.show();
					} else if (Double.valueOf(surplusLoanInterestRateTmp) == 0) {
						Toast.makeText(DkssActivity.this, "公积金贷款利率不能为0！",
								Toast.LENGTH_SHORT).show();
					} else if (Double.valueOf(surplusLoanInterestRateTmp) < 0) {
						Toast.makeText(DkssActivity.this, "公积金贷款利率不能小于0！",
								Toast.LENGTH_SHORT).show();
					} else if (commercialLoanInterestRateTmp.equals("")) {// 商业贷款利率不能为空
						Toast.makeText(DkssActivity.this, "请输入商业贷款利率！",
								Toast.LENGTH_SHORT).show();
					} else if (commercialLoanInterestRateTmp.substring(0, 1)
							.equals(".")) {// 商业贷款利率格式不正确
						Toast.makeText(DkssActivity.this, "请正确输入商业贷款利率！",
								Toast.LENGTH_SHORT).show();
					} else if (Double.valueOf(commercialLoanInterestRateTmp) > 100) {
						Toast.makeText(DkssActivity.this, "商业贷款利率不能大于100！",
								Toast.LENGTH_SHORT).show();
					} else if (Double.valueOf(commercialLoanInterestRateTmp) == 0) {
						Toast.makeText(DkssActivity.this, "商业贷款利率不能为0！",
								Toast.LENGTH_SHORT).show();
					} else if (Double.valueOf(commercialLoanInterestRateTmp) < 0) {
						Toast.makeText(DkssActivity.this, "商业贷款利率不能小于0！",
								Toast.LENGTH_SHORT).show();
					} else {
						// Converts the amount from units of ten thousand with String.valueOf on a
						// double, e.g. "1.5" becomes "15000.0".
						surplusLoanAmount = String
								.valueOf(Double
										.valueOf(surplusLoanAmountTmp) * 10000);
						Intent intent = new Intent(DkssActivity.this,
								DkssresultActivity.class);
						intent.putExtra("surplusLoanAmount",
								surplusLoanAmount);// 公积金贷款金额
						intent.putExtra("loanDuration", loanDuration);// 借款期限
						intent.putExtra("surplusLoanInterestRate",
								surplusLoanInterestRateTmp);// 公积金贷款利率
						intent.putExtra("commercialLoanInterestRate",
								commercialLoanInterestRateTmp);// 商业贷款利率
						// The repayment code is read again from the spinner, so the extra follows
						// the current selection.
						if (sp_hkfs.getSelectedItemPosition() == 0) {// 等额本息
							repaymentType = "10";
							intent.putExtra("repaymentType", repaymentType);
						} else if (sp_hkfs.getSelectedItemPosition() == 1) {// 等额本金
							repaymentType = "20";
							intent.putExtra("repaymentType", repaymentType);
						}
						// A single provident-fund loan always sends "0" as the commercial amount.
						intent.putExtra("commercialLoanAmount", "0");
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
				} else if (sp_dklx.getSelectedItemPosition() == 1) {// 组合贷款
					// Combined loan: the same normalisation and order of checks, with the
					// commercial amount checked after the provident-fund amount.
					Log.i(TAG, "et_gjjdkje=" + surplusLoanAmountTmp);

					if (!surplusLoanAmountTmp.equals("")
							&& (surplusLoanAmountTmp.length() != 1)
							&& (surplusLoanAmountTmp.substring(0, 1).equals("."))) {
						surplusLoanAmountTmp = "0" + surplusLoanAmountTmp;
					}

					if (!(commercialLoanAmountTmp.equals(""))
							&& (commercialLoanAmountTmp.length() != 1)
							&& (commercialLoanAmountTmp.substring(0, 1)
									.equals("."))) {
						commercialLoanAmountTmp = "0" + commercialLoanAmountTmp;
					}

					if (!(surplusLoanInterestRateTmp.equals(""))
							&& (surplusLoanInterestRateTmp.length() != 1)
							&& (surplusLoanInterestRateTmp.substring(0, 1)
									.equals("."))) {
						surplusLoanInterestRateTmp = "0"
								+ surplusLoanInterestRateTmp;
					}
					if (!(commercialLoanInterestRateTmp.equals(""))
							&& (commercialLoanInterestRateTmp.length() != 1)
							&& (commercialLoanInterestRateTmp.substring(0, 1)
									.equals("."))) {
						commercialLoanInterestRateTmp = "0"
								+ commercialLoanInterestRateTmp;
					}

					if (surplusLoanAmountTmp.equals("")) {// 公积金贷款金额不能为空
						Toast.makeText(DkssActivity.this, "请输入公积金贷款金额！",
								Toast.LENGTH_SHORT).show();
					} else if (surplusLoanAmountTmp.substring(0, 1).equals(".")) {// 公积金贷款金额格式不正确
						Toast.makeText(DkssActivity.this, "请正确输入公积金贷款金额！",
								Toast.LENGTH_SHORT).show();
					} else if (!surplusLoanAmountTmp.equals("")
							&& Double.valueOf(surplusLoanAmountTmp) < 0) {
						Toast.makeText(DkssActivity.this, "公积金贷款金额不能小于0！",
								Toast.LENGTH_SHORT).show();
					} else if (!surplusLoanAmountTmp.equals("")
							&& Double.valueOf(surplusLoanAmountTmp) == 0) {
						Toast.makeText(DkssActivity.this, "公积金贷款金额不能为0！",
								Toast.LENGTH_SHORT).show();
					} else if (!surplusLoanAmountTmp.equals("")
							&& Double.valueOf(surplusLoanAmountTmp) < 1) {
						Toast.makeText(DkssActivity.this, "公积金贷款金额不能小于1万！",
								Toast.LENGTH_SHORT).show();
					} else if (commercialLoanAmountTmp.equals("")) {// 商业贷款金额不能为空
						Toast.makeText(DkssActivity.this, "请输入商业贷款金额！",
								Toast.LENGTH_SHORT).show();
					} else if (commercialLoanAmountTmp.substring(0, 1)
							.equals(".")) {// 商业贷款金额格式不正确
						Toast.makeText(DkssActivity.this, "请正确输入商业贷款金额！",
								Toast.LENGTH_SHORT).show();
					} else if (!commercialLoanAmountTmp.equals("")
							&& Double.valueOf(commercialLoanAmountTmp) < 0) {
						Toast.makeText(DkssActivity.this, "商业贷款金额不能小于0！",
								Toast.LENGTH_SHORT).show();
					} else if (!commercialLoanAmountTmp.equals("")
							&& Double.valueOf(commercialLoanAmountTmp) == 0) {
						Toast.makeText(DkssActivity.this, "商业贷款金额不能为0！",
								Toast.LENGTH_SHORT).show();
					} else if (!commercialLoanAmountTmp.equals("")
							&& Double.valueOf(commercialLoanAmountTmp) < 1) {
						// As for the provident-fund amount, a commercial amount such as "0.8" is
						// rejected as below one unit of ten thousand.
						Toast.makeText(DkssActivity.this, "商业贷款不能小于1万！",
								Toast.LENGTH_SHORT).show();
					} else if (et_gjjdkll.getText().toString().equals("")) {// 公积金贷款利率不能为空
						// This emptiness test reads the rate box directly; the box is disabled and
						// filled only from the rate response.
						Toast.makeText(DkssActivity.this, "请输入公积金贷款利率！",
								Toast.LENGTH_SHORT).show();
					} else if (surplusLoanInterestRateTmp.substring(0, 1)
							.equals(".")) {// 公积金贷款利率格式不正确
						Toast.makeText(DkssActivity.this, "请正确输入公积金贷款利率！",
								Toast.LENGTH_SHORT).show();
					} else if (Double.valueOf(surplusLoanInterestRateTmp) > 100) {
						Toast.makeText(DkssActivity.this,
								"公积金贷款利率不能大于100！", Toast.LENGTH_SHORT)
								.show();
					} else if (Double.valueOf(surplusLoanInterestRateTmp) == 0) {
						Toast.makeText(DkssActivity.this, "公积金贷款利率不能为0！",
								Toast.LENGTH_SHORT).show();
					} else if (Double.valueOf(surplusLoanInterestRateTmp) < 0) {
						Toast.makeText(DkssActivity.this, "公积金贷款利率不能小于0！",
								Toast.LENGTH_SHORT).show();
					} else if (commercialLoanInterestRateTmp.equals("")) {// 商业贷款利率不能为空
						Toast.makeText(DkssActivity.this, "请输入商业贷款利率！",
								Toast.LENGTH_SHORT).show();
					} else if (commercialLoanInterestRateTmp.substring(0, 1)
							.equals(".")) {// 商业贷款利率格式不正确
						Toast.makeText(DkssActivity.this, "请正确输入商业贷款利率！",
								Toast.LENGTH_SHORT).show();
					} else if (Double.valueOf(commercialLoanInterestRateTmp) > 100) {
						Toast.makeText(DkssActivity.this, "商业贷款利率不能大于100！",
								Toast.LENGTH_SHORT).show();
					} else if (Double.valueOf(commercialLoanInterestRateTmp) == 0) {
						Toast.makeText(DkssActivity.this, "商业贷款利率不能为0！",
								Toast.LENGTH_SHORT).show();
					} else if (Double.valueOf(commercialLoanInterestRateTmp) < 0) {
						Toast.makeText(DkssActivity.this, "商业贷款利率不能小于0！",
								Toast.LENGTH_SHORT).show();
					} else {
						// Both amounts are scaled by 10000, e.g. "30" and "20" become "300000.0"
						// and "200000.0".
						surplusLoanAmount = String
								.valueOf(Double
										.valueOf(surplusLoanAmountTmp) * 10000);
						commercialLoanAmount = String
								.valueOf(Double
										.valueOf(commercialLoanAmountTmp) * 10000);
						Intent intent = new Intent(DkssActivity.this,
								DkssresultActivity.class);
						intent.putExtra("surplusLoanAmount",
								surplusLoanAmount);// 公积金贷款金额
						intent.putExtra("loanDuration", loanDuration);// 借款期限
						intent.putExtra("surplusLoanInterestRate",
								surplusLoanInterestRateTmp);// 公积金贷款利率
						intent.putExtra("commercialLoanInterestRate",
								commercialLoanInterestRateTmp);// 商业贷款利率
						if (sp_hkfs.getSelectedItemPosition() == 0) {// 等额本息
							repaymentType = "10";
							intent.putExtra("repaymentType", repaymentType);
						} else if (sp_hkfs.getSelectedItemPosition() == 1) {// 等额本金
							repaymentType = "20";
							intent.putExtra("repaymentType", repaymentType);
						}
						// Unlike the single loan, the scaled commercial amount is sent here
						// instead of "0".
						intent.putExtra("commercialLoanAmount",
								commercialLoanAmount);
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
				}
			}
		});

		btn_dkss_reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Puts the three spinners back on their defaults: provident-fund loan, first
				// repayment method, 20-year term.
				sp_dklx.setSelection(0);
				sp_hkfs.setSelection(0);
				sp_dknx.setSelection(19);
				et_gjjdkje.setText("");
				et_sydkje.setText("");
				// Disabled here as well, since the loan-type listener does not fire when position
				// 0 is already selected.
				et_sydkje.setEnabled(false);

				// Fetches the rates again for the 20-year term. The term listener fires only
				// later, and not at all when that item is already chosen, so the term is set here.
				loanDuration = "20";
				mPullToRefreshAttacher.setRefreshing(true);
				httpLLRequest("http://www.loanapp.example/YBMAP/appapi00905.json"
						+ GjjApplication.getInstance().getPublicField(
								"5082") + "&loanDuration="
						+ loanDuration);
			}
		});

		// First rate request for the default 20-year term, shown with the refresh indicator that
		// was turned on above.
		httpLLRequest("http://www.loanapp.example/YBMAP/appapi00905.json"
				+ GjjApplication.getInstance().getPublicField("5082")
				+ "&loanDuration=" + loanDuration);
	}

	/**
	 * Builds a GET-style JSON request with a null body for the given URL; the request object takes
	 * care of the reply, and a reply or error later calls one of the two listeners below.
	 */
	private void httpLLRequest(String url) {
		Log.i(TAG, "qll url = " + url);
		JsonObjectTwentyHoursRequest request = new JsonObjectTwentyHoursRequest(
				url, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Stays null when the reply has no "msg", so the failure toast can
							// show no text.
							String msg = null;
							if (response.has("recode")) {
								String recode = response.getString("recode");
								if (response.has("msg")) {
									msg = response.getString("msg");
								}
								// Only this recode value leads to reading "result". Any other
								// value ends the indicator and shows the server's message.
								if (recode.equals("000000")) {
									if (response.has("result")) {
										JSONObject result = response
												.getJSONObject("result");
										if (result
												.has("surplusLoanInterestRate")) {
											// Each rate is replaced only if its key is present; a
											// missing key keeps the earlier value.
											surplusLoanInterestRate = result
													.getString("surplusLoanInterestRate");
										}
										if (result
												.has("commercialLoanInterestRate")) {
											commercialLoanInterestRate = result
													.getString("commercialLoanInterestRate");
										}
									}

									// The rates are applied through handler and not set here. The
									// indicator is ended in handleMessage.
									Message message = new Message();
									message.what = LOAD_LL;
									handler.sendMessage(message);
								} else {
									mPullToRefreshAttacher.setRefreshComplete();
									Toast.makeText(DkssActivity.this, msg,
											Toast.LENGTH_SHORT).show();
								}
							} else {
								// A reply with no "recode" is treated as a failed fetch.
								mPullToRefreshAttacher.setRefreshComplete();
								Toast.makeText(DkssActivity.this, "获取利率失败！",
										Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or parse error ends the indicator and leaves the rate boxes
						// with their previous values.
						mPullToRefreshAttacher.setRefreshComplete();
						Toast.makeText(DkssActivity.this, "获取利率失败！",
								Toast.LENGTH_SHORT).show();
					}
				});
		// 请求加入队列中
		queue.add(request);
	}

	// 贷款类型
	public String[] getDklxData() {
		// Index 0 is the provident-fund loan and index 1 the combined loan, the positions the
		// loan-type listener and the calculate button test.
		String[] list = new String[] { "公积金贷款", "组合贷款" };
		return list;
	}

	// 还款方式
	public String[] getHkfsData() {
		// Index order sets the repayment codes: 0 gives "10" and 1 gives "20".
		String[] list = new String[] { "等额本息", "等额本金" };
		return list;
	}

	// 贷款年限
	public String[] getData() {
		// Thirty entries; index i is i+1 years, i.e. 12*(i+1) monthly instalments, which the term
		// listener turns into loanDuration.
		String[] list = new String[] { "1年  12期", "2年  24期", "3年  36期",
				"4年  48期", "5年  60期", "6年  72期", "7年  84期", "8年  96期",
				"9年  108期", "10年  120期", "11年  132期", "12年  144期",
				"13年  156期", "14年  168期", "15年  180期", "16年  192期",
				"17年  204期", "18年  216期", "19年  228期", "20年  240期",
				"21年  252期", "22年  264期", "23年  276期", "24年  288期",
				"25年  300期", "26年  312期", "27年  324期", "28年  336期",
				"29年  348期", "30年  360期" };

		return list;
	}
}
