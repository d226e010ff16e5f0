package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Stand-in for the ActionBar-PullToRefresh library, which no registry serves as a jar: a thin
 * indeterminate bar at the top of the screen while refreshing, and a downward pull on a view
 * scrolled to its top starts a refresh.
 */
public class PullToRefreshAttacher {

	public interface OnRefreshListener {
		void onRefreshStarted(View view);
	}

	private final ProgressBar indicator;
	private boolean refreshing;

	protected PullToRefreshAttacher(Activity activity) {
		indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		indicator.setIndeterminate(true);
		indicator.setVisibility(View.GONE);
		// Unlike the library, which shows its header over the action bar, this stub only adds an
		// indeterminate bar at the top of the content view.
		activity.addContentView(indicator, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** A pull down of more than a quarter of the view's height, started at its top, refreshes. */
	public void addRefreshableView(final View view, final OnRefreshListener listener) {
		view.setOnTouchListener(new View.OnTouchListener() {
			private float startY = -1;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					startY = v.canScrollVertically(-1) ? -1 : event.getY();
					break;
				case MotionEvent.ACTION_UP:
					if (startY >= 0 && !refreshing && event.getY() - startY > v.getHeight() / 4f) {
						setRefreshing(true);
						listener.onRefreshStarted(v);
					}
					startY = -1;
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		indicator.setVisibility(refreshing ? View.VISIBLE : View.GONE);
	}

	public void setRefreshComplete() {
		setRefreshing(false);
	}
}
