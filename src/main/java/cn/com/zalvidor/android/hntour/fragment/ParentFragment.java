package cn.com.zalvidor.android.hntour.fragment;

import android.support.v4.app.Fragment;

import cn.com.zalvidor.android.hntour.common.DatabaseHelper;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * 实现数据库管理的Fragment
 */
public class ParentFragment extends Fragment {
	private DatabaseHelper helper;

	/**
	 * Subclasses reach the database through this helper. It is taken once and released in
	 * onDestroy, after their own cleanup, because they call super last.
	 */
	protected DatabaseHelper getHelper() {
		if (helper == null) {
			helper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		}
		return helper;
	}
	
	@Override
	public void onDestroy() {
		if (helper != null) {
			OpenHelperManager.releaseHelper();
			helper = null;
		}
		super.onDestroy();
	}
}
