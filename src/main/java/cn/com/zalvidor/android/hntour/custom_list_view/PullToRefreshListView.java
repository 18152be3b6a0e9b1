/*
 * Supplies a ListView as the refreshable child and tells the base class when the list sits at its
 * top or bottom edge, so a pull starts only when the list cannot scroll any further that way.
 */
package cn.com.zalvidor.android.hntour.custom_list_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// The id android.R.id.list lets code that looks up that standard id find this list.
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		View first = refreshableView.getChildAt(0);
		// A list with no child views counts as at the top. Otherwise, item 0 must be the first
		// visible one and its top must not be above the list edge.
		return first == null || refreshableView.getFirstVisiblePosition() == 0 && first.getTop() >= 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		int count = refreshableView.getChildCount();
		// A pull up needs the last adapter item visible and its bottom within the list's height,
		// or an empty list.
		return count == 0 || refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1
				&& refreshableView.getChildAt(count - 1).getBottom() <= refreshableView.getHeight();
	}
}
