/*
 * Asks the consulting item's yes-or-no condition, then opens the sub-item list. The item id, the
 * name and the serialized sub-items are passed on unchanged. The answer is added as a "1" or "0"
 * extra.
 */
package com.quanovik.jngjj.ui.gjj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.jngjj.BaseActivity;
import com.hxyd.jngjj.R;

/**
 * 业务指南——》条件选择：回答是或否后进入子项列表
 */
public class YwzxtjActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ywzxtj);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		final Intent intent = getIntent();
		getSupportActionBar().setTitle(intent.getStringExtra("consultitem"));
		((TextView) findViewById(R.id.tv_condition)).setText(intent.getStringExtra("conditionTitle"));
		final RadioGroup rg_condition = (RadioGroup) findViewById(R.id.rg_condition);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int checkedId = rg_condition.getCheckedRadioButtonId();
				// -1 is RadioGroup's value for no button checked, so the user must pick one before
				// going on.
				if (checkedId == -1) {
					Toast.makeText(YwzxtjActivity.this, "请选择是或否", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent sub = new Intent(YwzxtjActivity.this, YwzxsubActivity.class);
				sub.putExtra("consultitemid", intent.getStringExtra("consultitemid"));
				sub.putExtra("consultitem", intent.getStringExtra("consultitem"));
				sub.putExtra("consultsub", intent.getSerializableExtra("consultsub"));
				// Any checked button other than rb_yes counts as "no".
				sub.putExtra("condition", checkedId == R.id.rb_yes ? "1" : "0");
				startActivity(sub);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
	}
}
