/*
 * Static helpers for the screen tests. They start StubServer and pump the main looper until an
 * answer has arrived. They also read texts, list rows and the next started screen, and print a
 * screen's visible text tree.
 */
package com.quanovik.jngjj;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shared steps of the screen tests: the stand-in server, waiting for answers, reading the screen. */
public final class TestSupport {

	/** Starts the stand-in server on the port that the JVM's http proxy setting names. */
	public static void startServer() throws IOException {
		StubServer.start(Integer.getInteger("http.proxyPort", 18089), new File("stubs/data"));
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// 200 rounds of 50 ms give the ten-second limit. The condition is checked after each idle,
		// so a condition already true returns without sleeping.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out waiting");
	}

	public static void waitForToast(final String text) throws Exception {
		// A null latest toast never matches, so the wait continues until some toast with this text
		// appears.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts the list shows, row by row. */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		// Rows are built straight from the adapter with no convertView, so they are read even if
		// the ListView has not laid them out. There is no adapter, the list is empty.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		return rows;
	}

	/** Starts the screen that the activity started last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each call checks the following
		// started screen.
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		// setup runs create, start and resume with the same intent the activity sent.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The screen's title and the texts of its visible views, for a person to read. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder("== " + activity.getTitle() + " ==\n");
		dump(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void dump(View view, StringBuilder out) {
		// A hidden view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		// A ListView is handled before the ViewGroup case, so its rows come from the adapter and
		// its child views are not walked. Buttons are TextViews, so their labels print too.
		if (view instanceof ListView) {
			for (String row : rows((ListView) view)) {
				out.append("  - ").append(row).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				dump(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
