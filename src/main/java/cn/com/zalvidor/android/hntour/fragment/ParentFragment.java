package cn.com.zalvidor.android.hntour.fragment;

import android.support.v4.app.Fragment;

import cn.com.zalvidor.android.hntour.common.DatabaseHelper;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * 实现数据库管理的Fragment
 */
public class ParentFragment extends Fragment {

	/**
	 * Subclasses reach the database through this helper. It is released in onDestroy, after their
	 * own cleanup, because they call super last.
	 */
	protected DatabaseHelper getHelper() {
		return OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
	}
	
	@Override
	public void onDestroy() {
		OpenHelperManager.releaseHelper();
		super.onDestroy();
	}
}
