/*
 * Shows the loan amount and term that DkedjsActivity passed in the "dked" and "dknx" extras as
 * plain numbers. Its button returns to the previous screen so the user can recalculate.
 */
package com.quanovik.jngjj.ui.dk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanovik.jngjj.BaseActivity;
import com.hxyd.jngjj.R;

public class DkedjsResultActivity extends BaseActivity {
	private final String TAG = DkedjsResultActivity.class.getSimpleName();
	private TextView kdje;
	private TextView kdnx;
	private Button rejs;
	private int ed=0;
	private int nx=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dkedss_result);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("计算结果");
		kdje = (TextView) findViewById(R.id.kdje);
		kdnx = (TextView) findViewById(R.id.kdnx);
		rejs = (Button) findViewById(R.id.re_btnjs);
		Intent intent = getIntent();
		// A missing extra falls back to 0, which is then shown as the value.
		ed = intent.getIntExtra("dked", 0);
		nx = intent.getIntExtra("dknx", 0);
		kdje.setText(String.valueOf(ed));
		kdnx.setText(String.valueOf(nx));
		rejs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same as pressing back: closes this screen and returns to the input form.
				onBackPressed();
			}
		});
	}

}
