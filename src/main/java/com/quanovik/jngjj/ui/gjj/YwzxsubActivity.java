/*
 * Shows the sub-items carried in the intent's "consultsub" extra, with no network access. Tapping
 * a row opens YwzxydActivity with the parent item id, the row's title and id, and the condition
 * string passed through unchanged.
 */
package com.quanovik.jngjj.ui.gjj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.quanovik.jngjj.BaseActivity;
import com.quanovik.jngjj.adapter.YwzxsubAdapter;
import com.quanovik.jngjj.bean.gjj.Consultsub;
import com.hxyd.jngjj.R;

import java.util.List;

/**
 * 业务指南——》咨询大类列表显示页面
 *
 */
public class YwzxsubActivity extends BaseActivity{
	private ListView mListView;
	private YwzxsubAdapter mAdapter;
	private List<Consultsub> mList;

	private String consultitemid;
	private String consultitem;
	private String condition;
	
	public static final String TAG = "YwzxsubActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ywzxsub);

		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		consultitemid = intent.getStringExtra("consultitemid");
		consultitem = intent.getStringExtra("consultitem");
		// The extra must be present and hold Consultsub objects; the cast is unchecked, so a list
		// of another element type fails only when an item is read.
		mList = (List<Consultsub>) intent.getSerializableExtra("consultsub");
		condition = intent.getStringExtra("condition");

		getSupportActionBar().setTitle(consultitem);
		// An empty list still opens the screen, showing a toast and an empty list.
		if(mList.size()<=0)
		{
			Toast.makeText(this, "未找到符合的数据", Toast.LENGTH_SHORT).show();
		}
		mListView = (ListView) findViewById(R.id.lv_ywzxsub_list);
		mAdapter=new YwzxsubAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
				Intent intent = new Intent(YwzxsubActivity.this,YwzxydActivity.class);
				intent.putExtra("consultitemid", consultitemid);
				intent.putExtra("consultitem", mList.get(position).getTitle());
				intent.putExtra("titleid", mList.get(position).getTitleid());
				// The guide "10" taps in MainFragmentYwzn and YwzxActivity pass an empty condition
				// here.
				intent.putExtra("condition", condition);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);

			}
		});
	}
}
