/*
 * Drives the loan limit screen through its fields and spinners, clicks 计算, and checks either the
 * amount and term put into the started intent or the toast shown instead. The helpers all act on
 * the activity field, so a test that reassigns it moves every later type, choose and compute call
 * onto the fresh screen. Spinners are set by position, and each selection is followed by running
 * the main looper so the screen's selection handling has finished before the next step.
 */
package com.quanovik.jngjj.ui.dk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.hxyd.jngjj.R;
import com.quanovik.jngjj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The loan limit calculator and its result screen. */
@RunWith(RobolectricTestRunner.class)
public class DkedjsActivityTest {
	/**
	 * JUnit builds a new test instance for each test method, so every test starts with its own
	 * newly set-up screen.
	 */
	private DkedjsActivity activity = Robolectric.buildActivity(DkedjsActivity.class).setup().get();

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void choose(int id, int position) {
		((Spinner) activity.findViewById(id)).setSelection(position);
		ShadowLooper.idleMainLooper();
	}

	/** Main applicant: balance, wage, contribution time (position), a man of the given age. */
	private void main(String balance, String wage, int time, int age) {
		type(R.id.et_gjjjcye, balance);
		type(R.id.et_pjgz, wage);
		choose(R.id.sp_lxjcy, time);
		choose(R.id.sp_burnyear, age + 1);// position p is the year p - 1 years before this one
		((RadioButton) activity.findViewById(R.id.male)).setChecked(true);
	}

	/** Term in years and region position, then 计算; the intent of the result screen, or null. */
	private Intent compute(int years, int region) {
		// The term spinner lists the years in falling order, so 20 years is position 11. A term
		// spinner left untouched gives the 请选择计划贷款年限 toast, as the missing-input test shows.
		choose(R.id.sp_jhgfnx, 31 - years);
		choose(R.id.sp_jhgfqy, region);
		activity.findViewById(R.id.btn_js).performClick();
		// Null when the click started nothing, as when a check refuses the input. The intent is
		// taken off Robolectric's queue, so a second call sees only starts made after this one.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void resultShowsAmountForChosenTermAndYears() {
		main("10000", "4000", 3, 30);// formula 1: 150000; formula 2: 4000*12*20*0.6*0.6 = 345600
		Intent intent = compute(20, 1);
		// Robolectric records the start without launching it, so the result screen is built here
		// from the captured intent.
		DkedjsResultActivity result = Robolectric.buildActivity(DkedjsResultActivity.class, intent).setup().get();
		assertEquals("346000", TestSupport.text(result, R.id.kdje));
		assertEquals("30", TestSupport.text(result, R.id.kdnx));// a man of 30: 65 - 30, capped at 30
		result.findViewById(R.id.re_btnjs).performClick();
		// The re_btnjs button closes the result screen.
		assertEquals(true, result.isFinishing());
	}

	@Test
	public void capsFloorRoundingAndOtherRepayersAge() {
		main("30000", "1000", 1, 30);// formula 1: 450000, over the 章丘 cap
		assertEquals(350000, compute(20, 8).getIntExtra("dked", 0));

		// A fresh screen, so the previous scenario's fields and selections don't carry over.
		activity = Robolectric.buildActivity(DkedjsActivity.class).setup().get();
		main("30000", "1000", 1, 30);
		type(R.id.et_gjjjcye_po, "20000");// with a spouse the cap is 700000, not the region's
		type(R.id.et_pjgz_po, "5000");
		choose(R.id.sp_lxjcy_po, 5);
		assertEquals(700000, compute(20, 1).getIntExtra("dked", 0));
		type(R.id.et_gjjjcye_po, "");// the spouse cleared on the same screen no longer counts
		type(R.id.et_pjgz_po, "");
		choose(R.id.sp_lxjcy_po, 0);
		assertEquals(350000, compute(20, 8).getIntExtra("dked", 0));

		activity = Robolectric.buildActivity(DkedjsActivity.class).setup().get();
		main("1000", "1000", 1, 30);// 15000 and 43200: raised to the floor
		assertEquals(100000, compute(20, 1).getIntExtra("dked", 0));

		activity = Robolectric.buildActivity(DkedjsActivity.class).setup().get();
		main("1000", "4100", 3, 30);// formula 2: 354240 + 43200 below = 397440, rounded down
		type(R.id.et_gjjjcye_qt, "1000");// a woman of 50 as the other repayer: 60 - 50 = 10 years
		type(R.id.et_pjgz_qt, "1000");
		choose(R.id.sp_lxjcy_qt, 1);
		choose(R.id.sp_burnyear_qt, 51);
		((RadioButton) activity.findViewById(R.id.female_qt)).setChecked(true);
		Intent intent = compute(20, 1);
		// The other repayer's 10 years win over the requested 20 and over the main applicant's 30.
		assertEquals(10, intent.getIntExtra("dknx", 0));
		assertEquals(397000, intent.getIntExtra("dked", 0));
	}

	@Test
	public void missingInputShowsToast() {
		// Clicked on the untouched screen, so the balance is the first field found missing.
		activity.findViewById(R.id.btn_js).performClick();
		assertEquals("请输入主申请人公积金缴存余额", ShadowToast.getTextOfLatestToast());
		main("10000", "4000", 3, 30);
		choose(R.id.sp_jhgfqy, 1);
		activity.findViewById(R.id.btn_js).performClick();
		assertEquals("请选择计划贷款年限", ShadowToast.getTextOfLatestToast());
		choose(R.id.sp_lxjcy, 6);// under half a year: refused, as for a spouse
		assertEquals(null, compute(20, 1));
		assertEquals("主申请人连续缴存时间小于半年,不符合贷款条件", ShadowToast.getTextOfLatestToast());
	}
}
