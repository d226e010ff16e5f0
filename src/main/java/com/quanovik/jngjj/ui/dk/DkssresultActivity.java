/*
 * Computes a combined housing-fund and commercial loan from Intent extras and shows the monthly
 * payment, the total repaid and the interest. Each part is computed at its own monthly rate, and
 * the results are added. Repayment type "20" uses equal principal; any other value uses equal
 * instalments via monthlyPayment.
 */
package com.quanovik.jngjj.ui.dk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanovik.jngjj.BaseActivity;
import com.hxyd.jngjj.R;

/**
 * 贷款试算结果：公积金部分与商业部分各按其利率计算后相加
 */
public class DkssresultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dkss_result);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("计算结果");
		TextView tv_yhk = (TextView) findViewById(R.id.tv_yhk);// 月还款
		TextView tv_mydj = (TextView) findViewById(R.id.tv_mydj);// 每月递减
		TextView tv_hkze = (TextView) findViewById(R.id.tv_hkze);// 还款总额
		TextView tv_zflx = (TextView) findViewById(R.id.tv_zflx);// 支付利息

		// 金额为元，利率为年利率百分数，期限为年
		Intent intent = getIntent();
		double surplus = Double.valueOf(intent.getStringExtra("surplusLoanAmount"));
		double commercial = Double.valueOf(intent.getStringExtra("commercialLoanAmount"));
		// Every numeric extra must be a parseable string; a missing or empty one throws here and
		// the screen fails to open.
		int months = Integer.valueOf(intent.getStringExtra("loanDuration")) * 12;
		// Dividing the annual percentage by 1200 gives the monthly fraction, for example 3.6
		// becomes 0.003.
		double surplusRate = Double.valueOf(intent.getStringExtra("surplusLoanInterestRate")) / 1200;
		double commercialRate = Double.valueOf(intent.getStringExtra("commercialLoanInterestRate")) / 1200;
		double interest;
		// Equal principal, worked through with 120,000 of fund loan, no commercial loan, 10 years
		// at 3.6%: months = 120 and firstInterest = 360. Each month's interest falls by decrease =
		// 1000 × 0.003 = 3. The total interest is the arithmetic series 360 × 121 / 2 = 21,780,
		// and the first payment is 1000 + 360 = 1360.
		if ("20".equals(intent.getStringExtra("repaymentType"))) {// 等额本金
			double firstInterest = surplus * surplusRate + commercial * commercialRate;
			double decrease = surplus / months * surplusRate + commercial / months * commercialRate;
			interest = firstInterest * (months + 1) / 2;
			tv_yhk.setText("首月还款：" + format((surplus + commercial) / months + firstInterest) + "元");
			tv_mydj.setText("每月递减：" + format(decrease) + "元");
		} else {// 等额本息
			double monthly = monthlyPayment(surplus, surplusRate, months)
					+ monthlyPayment(commercial, commercialRate, months);
			// Total interest is every payment summed minus the two principals.
			interest = monthly * months - surplus - commercial;
			tv_yhk.setText("每月还款：" + format(monthly) + "元");
			tv_mydj.setVisibility(View.GONE);
		}
		tv_hkze.setText("还款总额：" + format(surplus + commercial + interest) + "元");
		tv_zflx.setText("支付利息：" + format(interest) + "元");
	}

	/** 等额本息的月还款 */
	private static double monthlyPayment(double amount, double monthRate, int months) {
		// This is the annuity formula P·r·(1+r)^n / ((1+r)^n − 1). For 120,000 at r = 0.003 over
		// 120 months, the payment is about 1,192.
		double pow = Math.pow(1 + monthRate, months);
		return amount * monthRate * pow / (pow - 1);
	}

	private static String format(double value) {
		return String.format("%.2f", value);
	}
}
