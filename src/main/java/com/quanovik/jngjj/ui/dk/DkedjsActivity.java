/*
 * Estimates a housing provident fund loan amount and term for a main applicant plus an optional
 * spouse and an optional other repayer. Spinner and radio-group listeners store each choice in a
 * field as soon as it changes: a deposit-time coefficient, a birth year, a planned term, an area
 * cap or a sex flag. js() then checks the form in a fixed order and parses the balances and wages.
 * It takes the larger of a balance-based and a wage-based formula, clamps and rounds that amount,
 * and passes it with the age-limited term to DkedjsResultActivity.
 */
package com.quanovik.jngjj.ui.dk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.quanovik.jngjj.BaseActivity;
import com.quanovik.jngjj.Constant;
import com.quanovik.jngjj.adapter.DkedjsSpinnerAdapter;
import com.hxyd.jngjj.R;

import java.util.Calendar;

/**   
 * @Description: 贷款额度计算
 * 
 */
public class DkedjsActivity extends BaseActivity implements Constant,
		RadioGroup.OnCheckedChangeListener {
	private final String TAG = DkedjsActivity.class.getSimpleName();
	private Spinner sp_lxjcy;// 连续缴存月
	private Spinner sp_lxjcy_po;// 配偶连续缴存月
	private Spinner sp_lxjcy_qt;// 其他还款人连续缴存月
	private Spinner sp_burnyear;// 主申请人出生年份
	private Spinner sp_burnyear_qt;// 其他还款人出生年份
	private Spinner sp_jhdknx;// 计划贷款年限
	private Spinner sp_jhgfqy;// 计划购房区域

	private EditText et_gjjjcye;// 主申请人公积金缴存余额
	private EditText et_gjjjcye_po;// 配偶公积金缴存余额
	private EditText et_gjjjcye_qt;// 其他还款人公积金缴存余额

	private EditText et_pjgz;// 主申请人公积金平均工资
	private EditText et_pjgz_po;// 配偶公积金平均工资
	private EditText et_pjgz_qt;// 其他还款人公积金平均工资

	private RadioGroup rg_sex;// 主申请人性别
	private RadioGroup rg_sex_qt; // 其他还款人性别

	private Button js;// 计算

	/**
	 * Current year, read once in onCreate; it turns birth-year positions back into years and birth
	 * years into remaining working years.
	 */
	private int year;
	private int gjjjcye = 0, pjgz = 0;
	private int po_gjjjcye = 0, po_pjgz = 0;
	private int qt_gjjjcye = 0, qt_pjgz = 0;
	private int spburnyear, spburnyear_qt;
	private int spjhdknx, spjhgfqy;
	/**
	 * -1 means no sex chosen yet; getLastDknx then uses 0 for the main applicant, or only the main
	 * term when the other repayer has none.
	 */
	private int rgsex = -1, rgsex_qt = -1;
	private int ed_max;// 受购房区域限制最高额度
	/**
	 * Position 0 maps to -1.0, but js() rejects that position for the main applicant, and an empty
	 * spouse or other repayer has a wage of 0, so the term drops out.
	 */
	double splxjcy, splxjcy_po, splxjcy_qt;// 公积金连续缴存基数系数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dkedss);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.dkedss);
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		findView();// 获取ID
		setDataAdapter();
		setListener();
		sp_lxjcy.setPrompt("请选择缴存时间");
		sp_lxjcy.setSelection(0);
		sp_lxjcy_po.setPrompt("请选择缴存时间");
		sp_lxjcy_po.setSelection(0);
		sp_lxjcy_qt.setPrompt("请选择缴存时间");
		sp_lxjcy_qt.setSelection(0);
		sp_burnyear.setPrompt("请选择出生年份");
		sp_burnyear.setSelection(0);
		sp_burnyear_qt.setPrompt("请选择出生年份");
		sp_burnyear_qt.setSelection(0);
		sp_jhdknx.setPrompt("请选择计划贷款年限");
		sp_jhdknx.setSelection(0);
		sp_jhgfqy.setPrompt("请选择计划购房区域");
		sp_jhgfqy.setSelection(0);
		js.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				js();
			}
		});
	}

	public void findView() {
		et_gjjjcye = (EditText) findViewById(R.id.et_gjjjcye);
		et_gjjjcye_po = (EditText) findViewById(R.id.et_gjjjcye_po);
		et_gjjjcye_qt = (EditText) findViewById(R.id.et_gjjjcye_qt);

		et_pjgz = (EditText) findViewById(R.id.et_pjgz);
		et_pjgz_po = (EditText) findViewById(R.id.et_pjgz_po);
		et_pjgz_qt = (EditText) findViewById(R.id.et_pjgz_qt);

		sp_lxjcy = (Spinner) findViewById(R.id.sp_lxjcy);
		sp_lxjcy_po = (Spinner) findViewById(R.id.sp_lxjcy_po);
		sp_lxjcy_qt = (Spinner) findViewById(R.id.sp_lxjcy_qt);

		sp_burnyear = (Spinner) findViewById(R.id.sp_burnyear);
		sp_burnyear_qt = (Spinner) findViewById(R.id.sp_burnyear_qt);

		sp_jhdknx = (Spinner) findViewById(R.id.sp_jhgfnx);
		sp_jhgfqy = (Spinner) findViewById(R.id.sp_jhgfqy);

		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		rg_sex_qt = (RadioGroup) findViewById(R.id.rg_sex_qt);

		js = (Button) findViewById(R.id.btn_js);
	}

	public void setDataAdapter() {
		sp_lxjcy.setAdapter(new DkedjsSpinnerAdapter(this, getLxjcsj()));
		sp_lxjcy_po.setAdapter(new DkedjsSpinnerAdapter(this, getLxjcsj()));
		sp_lxjcy_qt.setAdapter(new DkedjsSpinnerAdapter(this, getLxjcsj()));

		sp_burnyear.setAdapter(new DkedjsSpinnerAdapter(this, getYears()));
		sp_burnyear_qt.setAdapter(new DkedjsSpinnerAdapter(this, getYears()));

		sp_jhdknx.setAdapter(new DkedjsSpinnerAdapter(this, getDknx()));
		sp_jhgfqy.setAdapter(new DkedjsSpinnerAdapter(this, getGfqy()));
	}

	public void setListener() {
		sp_lxjcy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				splxjcy = getJcsjxs(position);// 获得连续缴存月数据系数
				
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		sp_lxjcy_po.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				splxjcy_po = getJcsjxs(position);// 获得连续缴存月数据系数
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		sp_lxjcy_qt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				splxjcy_qt = getJcsjxs(position);// 获得连续缴存月数据系数
			
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		sp_burnyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Matches getYears(): position 1 is the current year and position p is year - p +
				// 1.
				spburnyear = year-position+1;
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		sp_burnyear_qt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				spburnyear_qt = year-position+1;
			
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		sp_jhdknx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position p shows 31 - p years (getDknx()), so position 1 gives 30 and each step
				// down the list gives one year less.
				spjhdknx =31-position;//与显示的年限一致
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		sp_jhgfqy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Positions 1 to 6 are the first six districts in getGfqy() and cap a single
				// borrower at 400000; positions 7 to 11 cap at 350000.
				if(position<7){//受购房区域限制
					ed_max=400000;
				}else{
					ed_max=350000;
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		rg_sex.setOnCheckedChangeListener(this);
		rg_sex_qt.setOnCheckedChangeListener(this);
	}

	/**
	 * Only one of the two values is stored for each group, so any other checked id leaves the
	 * previous flag unchanged.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {// 获得性别
		int groupid = group.getId();
		switch (groupid) {
		case R.id.rg_sex:// 主申请人性别
			if(checkedId==R.id.male){
				rgsex=1;//男
			}else if(checkedId==R.id.female){
				rgsex=0;//女
			}
			break;
		case R.id.rg_sex_qt:// 其他还款人性别
			if(checkedId==R.id.male_qt){
				rgsex_qt=1;//男
			}else if(checkedId==R.id.female_qt){
				rgsex_qt=0;//女
			}
			break;
		default:
			break;
		}
	}
	private void errorInfo(String str){
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	private void js(){
		// Checks run in order and stop at the first failure with a toast; the calculation runs
		// only after every branch below passes.
		if(et_gjjjcye.getText().toString().trim().equals("")){
			errorInfo("请输入主申请人公积金缴存余额");
			return;
		}else if(et_pjgz.getText().toString().trim().equals("")){
			errorInfo("请输入主申请人平均工资基数");
			return;
		}else if(sp_lxjcy.getSelectedItemPosition()==0){
			errorInfo("请选择主申请人连续缴存时间");
			return;
		}else if(sp_lxjcy.getSelectedItemPosition()==6){
			errorInfo("主申请人连续缴存时间小于半年,不符合贷款条件");
			return;
		}else if(sp_burnyear.getSelectedItemPosition()==0){
			errorInfo("请选择主申请人出生年");
			return;
		}else if(rg_sex.getCheckedRadioButtonId()!=R.id.male&&rg_sex.getCheckedRadioButtonId()!=R.id.female){
			errorInfo("请选择主申请人性别");
			return;
		}else if((et_gjjjcye_po.getText().toString().trim().equals("")&&et_pjgz_po.getText().toString().trim().equals("")&&sp_lxjcy_po.getSelectedItemPosition()==0)
				||(!et_gjjjcye_po.getText().toString().trim().equals("")&&!et_pjgz_po.getText().toString().trim().equals("")&&sp_lxjcy_po.getSelectedItemPosition()!=0)){
			// 配偶信息为空或完整
			if(!et_gjjjcye_po.getText().toString().trim().equals("")&&!et_pjgz_po.getText().toString().trim().equals("")&&sp_lxjcy_po.getSelectedItemPosition()==6){
				// Reached only when the spouse section is either empty or complete; position 6 is
				// the "under half a year" entry, which makes an otherwise complete spouse
				// ineligible.
				errorInfo("配偶连续缴存时间小于半年,不符合贷款条件");
				return;
			}else if(et_gjjjcye_qt.getText().toString().trim().equals("")&&et_pjgz_qt.getText().toString().trim().equals("")&&sp_lxjcy_qt.getSelectedItemPosition()==0&&sp_burnyear_qt.getSelectedItemPosition()==0&&rg_sex_qt.getCheckedRadioButtonId()!=R.id.male_qt&&rg_sex_qt.getCheckedRadioButtonId()!=R.id.female_qt
					||!et_gjjjcye_qt.getText().toString().trim().equals("")&&!et_pjgz_qt.getText().toString().trim().equals("")&&sp_lxjcy_qt.getSelectedItemPosition()!=0&&sp_burnyear_qt.getSelectedItemPosition()!=0&&(rg_sex_qt.getCheckedRadioButtonId()==R.id.male_qt||rg_sex_qt.getCheckedRadioButtonId()==R.id.female_qt)){
				// 其他还款人信息为空或完整
				if(!et_gjjjcye_qt.getText().toString().trim().equals("")&&!et_pjgz_qt.getText().toString().trim().equals("")&&sp_lxjcy_qt.getSelectedItemPosition()==6&&sp_burnyear_qt.getSelectedItemPosition()!=0&&(rg_sex_qt.getCheckedRadioButtonId()==R.id.male_qt||rg_sex_qt.getCheckedRadioButtonId()==R.id.female_qt)){
					// The other repayer must be all empty or all filled, including birth year and
					// sex; a complete entry with position 6 is rejected.
					errorInfo("其他还款人连续缴存时间小于半年,不符合贷款条件");
					return;
				}else if(sp_jhdknx.getSelectedItemPosition()==0){
					errorInfo("请选择计划贷款年限");
					return;
				}else if(sp_jhgfqy.getSelectedItemPosition()==0){
					errorInfo("请选择计划贷款区域");
					return;
				}else{
					// Integer.valueOf throws NumberFormatException for non-digit text or values
					// beyond int range, and this method does not catch it.
					gjjjcye = Integer.valueOf(et_gjjjcye.getText().toString().trim());
					pjgz = Integer.valueOf(et_pjgz.getText().toString().trim());
					po_gjjjcye = po_pjgz = qt_gjjjcye = qt_pjgz = 0;// 清空的配偶、其他还款人不再计入
					// The earlier check guarantees the spouse's balance and wage are both filled
					// or both empty, so testing the balance alone is enough to parse the wage too.
					if(!et_gjjjcye_po.getText().toString().trim().equals("")){
						po_gjjjcye = Integer.valueOf(et_gjjjcye_po.getText().toString().trim());
						po_pjgz = Integer.valueOf(et_pjgz_po.getText().toString().trim());
					}
					if(!et_gjjjcye_qt.getText().toString().trim().equals("")){
						qt_gjjjcye = Integer.valueOf(et_gjjjcye_qt.getText().toString().trim());
						qt_pjgz = Integer.valueOf(et_pjgz_qt.getText().toString().trim());
					}
					// nx is the age-limited term shown on the result screen, while the amount
					// formulas below use the term picked in the spinner.
					int nx  = getLastDknx();
					int ed=0;
					// The larger formula wins, e.g. a balance formula of 300000 against a wage
					// formula of 432000 gives 432000.
					if(getDkedGs1()>=getDkedGs2(spjhdknx)){
						ed = getDkedGs1();
					}else{
						ed = getDkedGs2(spjhdknx);
					}
					// With no spouse or other repayer balance the area cap applies; with any
					// co-borrower the cap is 700000; the floor is 100000 in both cases.
					if(po_gjjjcye==0&&qt_gjjjcye==0){
						if(ed>ed_max){
							ed=ed_max;
						}else if(ed<100000){
							ed=100000;
						}
					}else{
						if(ed>700000){
							ed=700000;
						}else if(ed<100000){
							ed=100000;
						}
					}
					// 四舍五入到千位
					int ge = ed%1000;
					// Rounds half up to the nearest thousand: 123456 leaves 456 and becomes
					// 123000, and 123600 leaves 600 and becomes 124000.
					if(ge<500){
						ed -=ge;
					}else{
						ed=ed-ge+1000;
					}
					// The extra keys "dked" and "dknx" must match the keys DkedjsResultActivity
					// reads.
					Intent intent = new Intent();
					intent.setClass(DkedjsActivity.this, DkedjsResultActivity.class);
					intent.putExtra("dked", ed);
					intent.putExtra("dknx", nx);
					startActivity(intent);
				}
			}else{
				errorInfo("请将其他还款人信息补充完整");
			}
		}else{
			errorInfo("请将配偶信息补充完整");
		}
	}

	private int getDkedGs1(){//借款人均可作为计算贷款额度条件计算公式1
		// Each party adds 15 times its balance, so 20000 gives 300000. A party whose fields are
		// empty counts as 0. The sum is an int, so balances totalling over about 143 million
		// overflow.
		int dkje = gjjjcye*15 + po_gjjjcye*15 + qt_gjjjcye*15;
		return dkje;
	}
	private int getDkedGs2(int dknx){//借款人均可作为计算贷款额度条件计算公式2
		// Each party adds monthly wage × 12 × years × 0.6 × coefficient, e.g. 5000 × 12 × 20 × 0.6
		// × 0.6 = 432000; the int cast truncates the sum.
		double dke1 = pjgz*12*dknx*0.6*splxjcy;
		double dke2 = po_pjgz*12*dknx*0.6*splxjcy_po;
		double dke3 = qt_pjgz*12*dknx*0.6*splxjcy_qt;
		return (int) (dke1+dke2+dke3);
	}
	private int getLastDknx(){//计算最大贷款年限
		int gthkrkdnx1=0;
		int gthkrkdnx2=0;
		int mainkdnx = -1;
		int lastKdnx = 0;
		// Men get 65 minus their age and women 60 minus their age, e.g. a 40-year-old man gets 25
		// years; the result is clamped to 0 to 30.
		if(rgsex==1){
			mainkdnx = spburnyear+65-year;
		}else if(rgsex==0){
			mainkdnx = spburnyear+60-year;
		}
		if(mainkdnx>30){
			mainkdnx=30;
		}else if(mainkdnx<0){
			mainkdnx=0;
		}
		
		// The other repayer's limit is computed the same way and capped at 30 years.
		if(rgsex_qt==1){
			gthkrkdnx1 = spburnyear_qt+65-year;
			if(gthkrkdnx1>30){
				gthkrkdnx1=30;
			}else if(mainkdnx<0){
				gthkrkdnx1=0;
			}
		}else if(rgsex_qt==0){
			gthkrkdnx2 = spburnyear_qt+60-year;
			if(gthkrkdnx2>30){
				gthkrkdnx2=30;
			}else if(mainkdnx<0){
				gthkrkdnx2=0;
			}
		}else{
			// No sex chosen for the other repayer means only the main applicant's limit applies.
			return mainkdnx;
		}
		// The shorter of the two limits wins, e.g. 25 for the main applicant and 18 for the other
		// gives 18; a negative limit for the other leaves the result at 0.
		if(rgsex_qt==1){
			if(gthkrkdnx1>=0){
				if(gthkrkdnx1<=mainkdnx){
					lastKdnx=gthkrkdnx1;
				}else{
					lastKdnx=mainkdnx;
				}
			}
		}else if(rgsex_qt==0){
			if(gthkrkdnx2>=0){
				if(gthkrkdnx2<=mainkdnx){
					lastKdnx=gthkrkdnx2;
				}else{
					lastKdnx=mainkdnx;
				}
			}
		}
		return lastKdnx;
	}
	
	private double getJcsjxs(int pos) {// 获得缴存时间基数系数
		// Cases follow the order of getLxjcsj(): the "under half a year" entry (6) gives 0.0, and
		// the prompt or an unknown position gives -1.0.
		double p = -1.0;
		switch (pos) {
		case 0:
			p = -1.0;
			break;
		case 1:
			p = 0.3;
			break;
		case 2:
			p = 0.4;
			break;
		case 3:
			p = 0.6;
			break;
		case 4:
			p = 0.8;
			break;
		case 5:
			p = 1.0;
			break;
		case 6:
			p = 0.0;
			break;
		default:
			break;
		}
		return p;
	}
	
	private String[] getYears(){
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// 67 entries: the prompt plus 66 years counting back from the current year.
		String[] years = new String[67];
		years[0]="请选择";
		for(int i=1;i<67;i++){
			years[i] = String.valueOf(year-i+1);
		}
		return years;
	}
	private String[] getLxjcsj(){
		// The order of these entries must stay in step with the cases in getJcsjxs() and with the
		// position 0 and position 6 checks in js().
		String lxjcsj[]={"请选择","半年≤连续缴存时间≤1年","1≤连续缴存时间≤3年","3年≤连续缴存时间≤5年","5年≤连续缴存时间≤7年","连续缴存时间>7年","连续缴存时间<半年"};
		return lxjcsj;
	}
	private String[] getDknx(){
		// Positions 1 to 30 show 30 down to 1 years, matching the 31 - position mapping in the
		// listener.
		String[] dknx = new String[31];
		dknx[0]="请选择";
		for(int i=1;i<31;i++){
			dknx[i]=String.valueOf(31-i);
		}
		return dknx;
	}
	private String[] getGfqy(){
		// Index order matters: the area listener puts a 400000 cap on indexes below 7 and 350000
		// on the rest.
		String[] gfqy ={"请选择","历下","市中","槐荫","天桥","历城","长青","高新","章丘","平阴","济阳","商河"};
		return gfqy;
	}

}
