/*
 * Drives the personal account query: the person's details, a request for an SMS code, then the
 * code and the query, which opens the account screen. StubServer checks the details against its
 * records, keeps the code it sent under the ID number, and returns it through smsCode, so the test
 * types the code a phone would show. A session cookie the server doesn't know makes the query
 * answer with a login demand, and the last test follows that demand through the login screen and
 * back.
 */
package com.quanovik.jngjj.ui.ywbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.hxyd.jngjj.R;
import com.quanovik.jngjj.GjjApplication;
import com.quanovik.jngjj.TestSupport;
import com.quanovik.jngjj.ui.more.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The personal account query with its SMS code, result screen and login. */
@RunWith(RobolectricTestRunner.class)
public class PerAccQueryActivityTest {
	/**
	 * The same ID number is typed into the form, used to read the sent code, and expected back on
	 * the account screen.
	 */
	private static final String ID = "370102199001011234";
	/**
	 * Kept beside activity because the screen is recreated after login, after which the controller
	 * holds the new instance.
	 */
	private ActivityController<PerAccQueryActivity> controller;
	private PerAccQueryActivity activity;

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	@Before
	public void open() throws Exception {
		controller = Robolectric.buildActivity(PerAccQueryActivity.class).setup();
		activity = controller.get();
		// The tip text comes from the server's tips answer, so its arrival shows that the first
		// request has returned.
		TestSupport.waitUntil(() -> TestSupport.text(activity, R.id.sms_tips).startsWith("温馨提示"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);// the bank list follows a second later
		final Spinner banks = (Spinner) activity.findViewById(R.id.bank_grcx);
		TestSupport.waitUntil(() -> banks.getCount() == 4);
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void fillPerson(String mobile) {
		type(R.id.realname, "张三");
		type(R.id.zjhm, ID);
		type(R.id.jcyhkh, "6222020200112233445");
		type(R.id.sjhm, mobile);
		((Spinner) activity.findViewById(R.id.bank_grcx)).setSelection(2);// 中国建设银行
		// Runs the bank spinner's selection handling before the fields are used.
		ShadowLooper.idleMainLooper();
	}

	private void query(String code) {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);// past the double-click guard
		type(R.id.et_checkid, code);
		activity.findViewById(R.id.querry).performClick();
	}

	@Test
	public void codeThenQueryShowsTheAccount() throws Exception {
		fillPerson("13800000001");
		Button getCode = (Button) activity.findViewById(R.id.freeget);
		getCode.performClick();
		// A successful request starts the resend countdown: the button stays disabled and its
		// label counts down.
		TestSupport.waitForToast("获取成功，短信已发送");
		assertFalse(getCode.isEnabled());
		assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));

		// The server stores a six-digit code for the ID number only when all the details match,
		// and smsCode reads that code.
		query(StubServer.smsCode(ID));
		// The query answer arrives asynchronously, so the test waits for the started activity
		// before taking it.
		TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		ShowAccActivity show = TestSupport.next(activity, ShowAccActivity.class);
		assertEquals("个人账号：100200300", TestSupport.text(show, R.id.tv_surplusaccount));
		assertEquals("证件号码：" + ID, TestSupport.text(show, R.id.tv_idcardnumber));

		// Two minutes of looper time are enough for the countdown to run out and the button to be
		// enabled again.
		ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
		assertTrue(getCode.isEnabled());
	}

	@Test
	public void wrongDetailsWrongCodeAndMissingName() throws Exception {
		// With no fields filled, the name is the first field checked.
		activity.findViewById(R.id.freeget).performClick();
		assertEquals("请输入真实姓名！", ShadowToast.getTextOfLatestToast());
		// This mobile number does not match the server's record, so no code is sent and the
		// countdown never starts.
		fillPerson("13800000009");
		activity.findViewById(R.id.freeget).performClick();
		TestSupport.waitForToast("您填写的信息与预留信息不符");
		assertTrue(activity.findViewById(R.id.freeget).isEnabled());
		// 0000 has four digits, so it can never equal one of the server's six-digit codes.
		query("0000");
		TestSupport.waitForToast("短信验证码不正确");
	}

	@Test
	public void staleSessionLogsInAndRecreatesThePage() throws Exception {
		// The server never issued this cookie. Its query handler rejects an unknown cookie before
		// looking at the code, so the 123456 below is never compared.
		GjjApplication.getInstance().setSessionCookie("JSESSIONID=stale");
		type(R.id.zjhm, ID);
		query("123456");
		TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		// Read with peek and kept before TestSupport.next takes the login screen, so that the
		// result can be delivered for this same request below.
		Intent loginIntent = shadowOf(activity).peekNextStartedActivityForResult().intent;
		final LoginActivity login = TestSupport.next(activity, LoginActivity.class);

		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入账号！", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.et_account)).setText("100200300");
		((EditText) login.findViewById(R.id.et_password)).setText("wrong");
		login.findViewById(R.id.btn_login).performClick();
		TestSupport.waitForToast("账号或密码错误");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		TestSupport.waitUntil(login::isFinishing);
		assertEquals(PerAccQueryActivity.LOGIN_OK, shadowOf(login).getResultCode());
		// The login answer's Set-Cookie has replaced the stale cookie with the new session.
		assertTrue(GjjApplication.getInstance().getSessionCookie().startsWith("JSESSIONID="));
		assertNotEquals("JSESSIONID=stale", GjjApplication.getInstance().getSessionCookie());

		// Delivers LOGIN_OK to the query screen as the login result. The screen then recreates
		// itself, so the controller holds a new instance.
		shadowOf(activity).receiveResult(loginIntent, PerAccQueryActivity.LOGIN_OK, null);
		ShadowLooper.idleMainLooper();
		assertNotSame(activity, controller.get());
	}
}
