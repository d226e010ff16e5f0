package uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock;

import android.app.Activity;

/**
 * Stand-in for the library's ActionBarSherlock extra: the attacher that the screens get for
 * themselves (see the library package's class).
 */
public class PullToRefreshAttacher extends uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher {

	protected PullToRefreshAttacher(Activity activity) {
		super(activity);
	}

	public static PullToRefreshAttacher get(Activity activity) {
		return new PullToRefreshAttacher(activity);
	}
}
