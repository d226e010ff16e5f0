/*
 * Walks the business guide from the main screen's tabs and the consult screen down to sub-items,
 * the yes/no condition screen and the article text, all of which are loaded from the server
 * asynchronously. Every check on server data therefore waits, through loaded, article or
 * TestSupport.waitUntil, until the rows or text have arrived, instead of idling the looper once.
 * One test checks that answers arriving after a tab switch or after a screen is destroyed neither
 * show the old tab's rows nor fail.
 */
package com.quanovik.jngjj.ui.gjj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.hxyd.jngjj.R;
import com.quanovik.jngjj.MainActivity;
import com.quanovik.jngjj.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The business guide: tabs and list, sub-items, the condition question and the article. */
@RunWith(RobolectricTestRunner.class)
public class BusinessGuideTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * Returns as soon as any answer has put at least one row in the list. A caller that wants a
	 * later answer, such as a second tab's, must wait for that answer itself.
	 */
	private static ListView loaded(Activity activity, int id) throws Exception {
		final ListView list = (ListView) activity.findViewById(id);
		TestSupport.waitUntil(() -> !TestSupport.rows(list).isEmpty());
		return list;
	}

	private static YwzxActivity consult(String bussinesstype) {
		// The consult screen takes its action bar title from titleId and the type to list from
		// bussinesstype. The server answers type 10 with rows and type 99 with a failure.
		Intent intent = new Intent().putExtra("titleId", R.string.ywzx).putExtra("bussinesstype", bussinesstype);
		return Robolectric.buildActivity(YwzxActivity.class, intent).setup().get();
	}

	private static YwzxydActivity article(Activity sub, int row) throws Exception {
		ListView list = (ListView) sub.findViewById(R.id.lv_ywzxsub_list);
		shadowOf(list).performItemClick(row);
		final YwzxydActivity article = TestSupport.next(sub, YwzxydActivity.class);
		// The article text arrives in a later answer, so the screen is returned only once
		// tv_content is non-empty.
		TestSupport.waitUntil(() -> TestSupport.text(article, R.id.tv_content).length() > 0);
		return article;
	}

	@Test
	public void tabsLoadTheirTypesAndAnEmptySubListSaysSo() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = loaded(main, R.id.fragment_ywzn_lv);
		assertEquals("公积金缴存", TestSupport.rows(list).get(0));
		((RadioButton) main.findViewById(R.id.fragment_ywzn_tq)).setChecked(true);
		// Checking the radio button starts the 提取 request. Waiting for one of its rows makes sure
		// the list has been replaced before it is compared as a whole.
		TestSupport.waitUntil(() -> TestSupport.rows(list).contains("购房提取"));
		assertEquals(Arrays.asList("购房提取", "租房提取", "离职提取"), TestSupport.rows(list));

		// Row 2, 离职提取, has no sub-items, so the sub screen opens with an empty list and a toast.
		shadowOf(list).performItemClick(2);
		YwzxsubActivity sub = TestSupport.next(main, YwzxsubActivity.class);
		assertEquals("未找到符合的数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) sub.findViewById(R.id.lv_ywzxsub_list)).getCount());
	}

	@Test
	public void lateAnswersNeitherMixTabsNorReachAClosedScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.fragment_ywzn_tq)).setChecked(true);
		((RadioButton) main.findViewById(R.id.fragment_ywzn_dk)).setChecked(true);// before the 提取 answer
		final ListView list = loaded(main, R.id.fragment_ywzn_lv);
		// Gives the 提取 answer time to arrive, so the assertion would catch it if it replaced the
		// 贷款 rows.
		settle();
		assertEquals(Arrays.asList("个人住房贷款申请", "提前还款"), TestSupport.rows(list));

		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
		((RadioButton) left.get().findViewById(R.id.fragment_ywzn_tq)).setChecked(true);
		left.pause().stop().destroy();// left before the 提取 answer
		// Nothing is asserted here: the test fails only if the late answer throws on the destroyed
		// screen.
		settle();
	}

	/** Lets the answers still on their way arrive. */
	private static void settle() throws Exception {
		// About half a second in all. The sleeps let the server's worker threads answer, and each
		// idle runs whatever those answers posted to the main looper.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void consultListOpensSubItemsAndArticleAndPullReloads() throws Exception {
		YwzxActivity activity = consult("10");
		assertEquals("业务咨询", activity.getActionBar().getTitle());
		ListView list = loaded(activity, R.id.lv_ywzx_list);
		shadowOf(list).performItemClick(0);
		YwzxsubActivity sub = TestSupport.next(activity, YwzxsubActivity.class);
		assertEquals("公积金缴存", sub.getActionBar().getTitle());
		assertEquals(Arrays.asList("单位缴存登记", "缴存基数调整"), TestSupport.rows((ListView) sub.findViewById(R.id.lv_ywzxsub_list)));
		YwzxydActivity article = article(sub, 1);
		assertEquals("缴存基数调整", article.getActionBar().getTitle());
		assertEquals("缴存基数每年调整一次，为职工上一年度月平均工资。", TestSupport.text(article, R.id.tv_content));

		// Kept to recognise the reload's answer, which installs another adapter object; the wait
		// below compares adapters by identity.
		final ListAdapter before = list.getAdapter();
		long now = SystemClock.uptimeMillis();
		// A drag from y 5 to y 400 on a list scrolled to its top. The pull-to-refresh listener
		// records the ACTION_DOWN point, and on ACTION_UP it refreshes when the 395 pixels exceed
		// a quarter of the list's height.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 100, 400, 0));
		shadowOf(list).performItemClick(0);// a row tapped before the reload's answer still opens
		TestSupport.next(activity, YwzxsubActivity.class);
		TestSupport.waitUntil(() -> list.getAdapter() != before);
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void conditionAnswersLeadToTheirArticles() throws Exception {
		YwzxActivity activity = consult("10");
		// Row 2 of type 10 carries a condition, so it opens the question screen instead of a
		// sub-item list.
		shadowOf(loaded(activity, R.id.lv_ywzx_list)).performItemClick(2);
		YwzxtjActivity condition = TestSupport.next(activity, YwzxtjActivity.class);
		assertEquals("是否为本市户籍？", TestSupport.text(condition, R.id.tv_condition));
		// Pressing OK with neither answer checked is refused.
		condition.findViewById(R.id.btn_ok).performClick();
		assertEquals("请选择是或否", ShadowToast.getTextOfLatestToast());

		String[] texts = { "本市户籍灵活就业人员凭身份证和户口簿即可开户。", "非本市户籍灵活就业人员须提供居住证和本市社保缴纳证明。" };
		int[] answers = { R.id.rb_yes, R.id.rb_no };
		// Both answers are given on the same question screen, so that screen must stay open and
		// usable after the first answer has opened its sub list.
		for (int i = 0; i < answers.length; i++) {
			((RadioButton) condition.findViewById(answers[i])).setChecked(true);
			condition.findViewById(R.id.btn_ok).performClick();
			YwzxsubActivity sub = TestSupport.next(condition, YwzxsubActivity.class);
			assertEquals(texts[i], TestSupport.text(article(sub, 0), R.id.tv_content));
		}
	}

	@Test
	public void failureRecodeShowsItsMessage() throws Exception {
		consult("99");
		// The toast shows the msg that the server returns with recode 200101 when guide.json has
		// no entry for type 99.
		TestSupport.waitForToast("未找到该业务类型");
	}
}
