/*
 * Dialog for picking a merchant category from an expandable list of groups and their
 * subcategories. The choice goes straight to the owning list activity through setCategory, then
 * the dialog closes.
 */
package cn.com.zalvidor.android.hntour.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import cn.com.zalvidor.android.hntour.activity.NewHotspotListActivity;
import cn.com.zalvidor.android.hntour.adapter.CategoryAdapter;

import java.util.List;
import java.util.Map;

/**
 * 商户分类选择：没有子类的分类和子类可以选，"全部" 选回列表本来的分类
 */
public class CategoryDialog extends Dialog implements ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnChildClickListener {

	private NewHotspotListActivity activity;
	private Map<String, List<String>> data;

	/**
	 * The activity must be a NewHotspotListActivity, or the cast throws ClassCastException.
	 */
	public CategoryDialog(Activity activity, Map<String, List<String>> data) {
		super(activity);
		this.activity = (NewHotspotListActivity) activity;
		this.data = data;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExpandableListView listView = new ExpandableListView(activity);
		listView.setAdapter(new CategoryAdapter(data, activity));
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);
		setContentView(listView);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		String name = (String) parent.getExpandableListAdapter().getGroup(groupPosition);
		// Every group name must be a key in data. A group with children returns false so the list
		// expands it instead of selecting it.
		if (!data.get(name).isEmpty()) {
			return false;
		}
		// "全部" passes the activity's current category back to it; any other childless group
		// becomes the category.
		activity.setCategory("全部".equals(name) ? activity.getCategory() : name);
		dismiss();
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		activity.setCategory((String) parent.getExpandableListAdapter().getChild(groupPosition, childPosition));
		dismiss();
		return true;
	}
}
