/*
 * Checks the home screen under Robolectric: the guide fragment loads its list from StubServer and
 * shows three topics. Each of the four buttons starts its intended screen. The screen text is
 * printed once the list has arrived.
 */
package com.quanovik.jngjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.hxyd.jngjj.R;
import com.quanovik.jngjj.ui.dk.DkedjsActivity;
import com.quanovik.jngjj.ui.dk.DkssActivity;
import com.quanovik.jngjj.ui.gjj.YwzxActivity;
import com.quanovik.jngjj.ui.ywbl.PerAccQueryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The launcher. Its test also prints the start screen (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The server starts once for the class, before any activity sends requests.
	 */
	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void startShowsGuideAndOpensEachScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.fragment_ywzn));
		final ListView guide = (ListView) main.findViewById(R.id.fragment_ywzn_lv);
		// The list is filled by a network reply delivered on the main looper, so the test keeps
		// idling it until rows appear.
		TestSupport.waitUntil(() -> !TestSupport.rows(guide).isEmpty());
		System.out.println(TestSupport.screen(main));
		assertEquals(Arrays.asList("公积金缴存", "公积金转移", "灵活就业人员缴存"), TestSupport.rows(guide));

		// Buttons and screens are parallel arrays, and each click's intent is checked against the
		// class at the same index.
		int[] buttons = { R.id.btn_dkedjs, R.id.btn_dkss, R.id.btn_ywzx, R.id.btn_grzhcx };
		Class<?>[] screens = { DkedjsActivity.class, DkssActivity.class, YwzxActivity.class, PerAccQueryActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
		}
	}
}
