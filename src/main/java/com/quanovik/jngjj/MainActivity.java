/*
 * The home screen wires four buttons, each opening one feature screen. The business-consulting
 * button also passes a title resource and the business type "10" as extras. MainActivityTest
 * clicks each button in turn and checks which screen was started.
 */
package com.quanovik.jngjj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hxyd.jngjj.R;
import com.quanovik.jngjj.ui.dk.DkedjsActivity;
import com.quanovik.jngjj.ui.dk.DkssActivity;
import com.quanovik.jngjj.ui.gjj.YwzxActivity;
import com.quanovik.jngjj.ui.ywbl.PerAccQueryActivity;

/**
 * 首页：业务指南与各功能入口
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btn_dkedjs).setOnClickListener(this);
		findViewById(R.id.btn_dkss).setOnClickListener(this);
		findViewById(R.id.btn_ywzx).setOnClickListener(this);
		findViewById(R.id.btn_grzhcx).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Unknown ids are ignored, so a view registered here without a case of its own does
		// nothing.
		switch (v.getId()) {
		case R.id.btn_dkedjs:
			startActivity(new Intent(this, DkedjsActivity.class));
			break;
		case R.id.btn_dkss:
			startActivity(new Intent(this, DkssActivity.class));
			break;
		case R.id.btn_ywzx:
			Intent intent = new Intent(this, YwzxActivity.class);
			// The extras' keys, "titleId" and "bussinesstype", must match what YwzxActivity reads,
			// spelling included.
			intent.putExtra("titleId", R.string.ywzx);
			intent.putExtra("bussinesstype", "10");
			startActivity(intent);
			break;
		case R.id.btn_grzhcx:
			startActivity(new Intent(this, PerAccQueryActivity.class));
			break;
		default:
			break;
		}
	}
}
