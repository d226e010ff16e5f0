/*
 * Checks the loan trial screen, which fills its rate fields from the server's rate answer for the
 * chosen term. Because of that, every change of term or loan type is followed by waiting until
 * both rate fields show the expected values. Amounts are typed in units of 10,000 yuan, as the
 * 不能小于1万 check on .5 shows. Each test opens a fresh screen and waits for the default term's rates
 * before acting.
 */
package com.quanovik.jngjj.ui.dk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import com.hxyd.jngjj.R;
import com.quanovik.jngjj.TestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The loan trial with the rates from the server, and its result screen. */
@RunWith(RobolectricTestRunner.class)
public class DkssActivityTest {
	private DkssActivity activity;

	@BeforeClass
	public static void server() throws Exception {
		// Started before any screen is opened, because the screen asks for its rates as soon as it
		// is set up.
		TestSupport.startServer();
	}

	@Before
	public void open() throws Exception {
		activity = Robolectric.buildActivity(DkssActivity.class).setup().get();
		waitForRates("3.25", "4.90");// the stand-in's rates for the default 20-year term
	}

	private void waitForRates(final String fund, final String commercial) throws Exception {
		// Polls rather than idling once, because the rate answer comes back asynchronously. Both
		// fields are compared, so a half-updated pair does not pass.
		TestSupport.waitUntil(() -> fund.equals(TestSupport.text(activity, R.id.et_gjjdkll))
				&& commercial.equals(TestSupport.text(activity, R.id.et_sydkll)));
	}

	private void choose(int id, int position) {
		((Spinner) activity.findViewById(id)).setSelection(position);
		ShadowLooper.idleMainLooper();
	}

	private DkssresultActivity calculate() {
		activity.findViewById(R.id.btn_dkss_js).performClick();
		return TestSupport.next(activity, DkssresultActivity.class);
	}

	@Test
	public void fundOnlyEqualInstalments() {
		((EditText) activity.findViewById(R.id.et_gjjdkje)).setText("50");
		DkssresultActivity result = calculate();
		// 50 is 500000 yuan over the default 20 years (240 months) at 3.25%. The annuity
		// r·P/(1−(1+r)^−240) with r = 3.25%/12 gives 2835.98.
		assertEquals("每月还款：2835.98元", TestSupport.text(result, R.id.tv_yhk));
		// 680634.91 is 240 × 2835.9788, which is the monthly amount before it is rounded to
		// 2835.98. The interest line is this total less the 500000 principal.
		assertEquals("还款总额：680634.91元", TestSupport.text(result, R.id.tv_hkze));
		assertEquals("支付利息：180634.91元", TestSupport.text(result, R.id.tv_zflx));
	}

	@Test
	public void combinedEqualPrincipalAtAShortTermsRates() throws Exception {
		choose(R.id.sp_dklx, 1);
		choose(R.id.sp_hkfs, 1);
		choose(R.id.sp_dknx, 4);// 5 years: the stand-in's short-term rates
		waitForRates("2.75", "4.75");
		((EditText) activity.findViewById(R.id.et_gjjdkje)).setText("30");
		((EditText) activity.findViewById(R.id.et_sydkje)).setText("20");
		DkssresultActivity result = calculate();
		// first month 500000/60 + 300000*2.75%/12 + 200000*4.75%/12; each month less by the interest on 1/60
		assertEquals("首月还款：9812.50元", TestSupport.text(result, R.id.tv_yhk));
		assertEquals("每月递减：24.65元", TestSupport.text(result, R.id.tv_mydj));
		// Equal-principal interest is each part's first monthly interest times (60 + 1)/2: 687.50
		// × 30.5 + 791.67 × 30.5 = 20968.75 + 24145.83 = 45114.58. The total then adds the 500000
		// principal.
		assertEquals("支付利息：45114.58元", TestSupport.text(result, R.id.tv_zflx));
		assertEquals("还款总额：545114.58元", TestSupport.text(result, R.id.tv_hkze));
	}

	@Test
	public void amountChecksAndReset() throws Exception {
		activity.findViewById(R.id.btn_dkss_js).performClick();
		assertEquals("请输入公积金贷款金额！", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_gjjdkje)).setText(".5");
		activity.findViewById(R.id.btn_dkss_js).performClick();
		assertEquals("公积金贷款金额不能小于1万！", ShadowToast.getTextOfLatestToast());

		choose(R.id.sp_dklx, 1);
		choose(R.id.sp_dknx, 2);
		// Position 2 is 3 years, which gets the same rates as the 5-year term.
		waitForRates("2.75", "4.75");
		((EditText) activity.findViewById(R.id.et_sydkje)).setText("20");
		// Reset comes after a combined loan, a shorter term and an amount, so every one of these
		// choices must return to its default.
		activity.findViewById(R.id.btn_dkss_reset).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, ((Spinner) activity.findViewById(R.id.sp_dklx)).getSelectedItemPosition());
		// Position 19 is 20 years, the default term, so the 20-year rates are fetched again.
		assertEquals(19, ((Spinner) activity.findViewById(R.id.sp_dknx)).getSelectedItemPosition());
		assertEquals("", TestSupport.text(activity, R.id.et_gjjdkje));
		// The commercial amount field is enabled only for a combined loan, so returning to loan
		// type 0 disables it.
		assertFalse(activity.findViewById(R.id.et_sydkje).isEnabled());
		waitForRates("3.25", "4.90");
		// Neither of the refused clicks nor the reset opened the result screen.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
