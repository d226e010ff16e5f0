/*
 * Shows an account number and an ID number passed in as Intent extras, with the title taken from
 * the personal-account string resource.
 */
package com.quanovik.jngjj.ui.ywbl;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanovik.jngjj.BaseActivity;
import com.hxyd.jngjj.R;

/**
 * 个人账户查询结果
 */
public class ShowAccActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showacc);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.grzhcx);
		// Missing extras show as "null" after the label, because of string concatenation.
		Intent intent = getIntent();
		((TextView) findViewById(R.id.tv_surplusaccount)).setText("个人账号：" + intent.getStringExtra("surplusAccount"));
		((TextView) findViewById(R.id.tv_idcardnumber)).setText("证件号码：" + intent.getStringExtra("idcardNumber"));
	}
}
