/*
 * Shows one of two travel-line views inside the content_id container, picked by the int extra
 * "type" read in onCreate. Type 1 shows the recommended-lines fragment and hides the map button.
 * Any other value loads the saved lines with lineType 3 from the ORMLite database on a worker
 * thread. The UI thread then shows either the empty-state fragment or the list fragment for the
 * first line found. The fragment fields set here are read later by onClick and onActivityResult,
 * so a button or a result only reaches a fragment this activity has already created.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.DatabaseHelper;
import cn.com.zalvidor.android.hntour.domain.TravelLine;
import cn.com.zalvidor.android.hntour.fragment.NoOwnLineFragment;
import cn.com.zalvidor.android.hntour.fragment.OwnLineListFragment;
import cn.com.zalvidor.android.hntour.fragment.RecommendLineFragment;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;

public class TravelLineActivity extends FragmentActivity implements View.OnClickListener
{
	private TextView txtTitle;
	private Button btnMap;
	private int type;
	private RecommendLineFragment recommendLineFragment=null;
	private OwnLineListFragment ownLineListFragment=null;
	private NoOwnLineFragment noOwnLineFragment;
	private TravelLine line;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android throws once
		// content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.travelline_fragment_layout);
		Log.e("-----rmlx------", "----------热门线路--------");
		// A missing extra gives 0, which takes the else branch and loads the user's own lines.
		type=getIntent().getIntExtra("type", 0);
		initView();
		
		if (type==1) {
			txtTitle.setText("热门线路");
			btnMap.setVisibility(View.INVISIBLE);
			FragmentManager fm1 = getSupportFragmentManager();
			FragmentTransaction mft1 = fm1.beginTransaction();
			recommendLineFragment=RecommendLineFragment.newInstance();
			mft1.replace(R.id.content_id,recommendLineFragment);
			mft1.commit();
		} else {
			txtTitle.setText("我的行程");
			initLocalData();
		}
	}

	private void initView()
	{
		findViewById(R.id.btn_back).setOnClickListener(this);
		txtTitle = (TextView) findViewById(R.id.title_tv);
		btnMap = (Button) findViewById(R.id.title_right);
		btnMap.setBackgroundResource(R.drawable.top_map);
		btnMap.setOnClickListener(this);
	}
	
	public void initLocalData()
	{
		// Shown before the worker thread starts and hidden in the UI runnable once the query has
		// returned.
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread("INIT_LOCAL_DATA"){
			@Override
			public void run()
			{
				TravelLine travelLine = new TravelLine();
				// The object is used as a query template, so its lineType of 3 is the value the
				// stored rows are matched against.
				travelLine.setLineType(3);
				try
				{
					final List<TravelLine> ownLines = getHelper().getTravelLineDao().queryForMatchingArgs(travelLine);
					// Fragment transactions and view changes must happen on the UI thread, so the
					// result list is captured as final and handed over here.
					runOnUiThread(new Runnable(){
						
						@Override
						public void run()
						{
							findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
							FragmentManager manager = getSupportFragmentManager();
							FragmentTransaction mft = manager.beginTransaction();
							if(ownLines==null||ownLines.size()<=0){
								btnMap.setVisibility(View.INVISIBLE);
								// The empty-state fragment is created once and reused on reloads,
								// so onActivityResult still reaches the instance that started the
								// hot-line selection.
								if (noOwnLineFragment == null) {
									noOwnLineFragment=NoOwnLineFragment.newInstance();
								}
								mft.replace(R.id.content_id, noOwnLineFragment);
					
							}else{
								btnMap.setVisibility(View.VISIBLE);
								// Only the first matching line is kept and passed to a fresh list
								// fragment; with two saved lines, the second is not shown.
								line=ownLines.get(0);
								ownLineListFragment=OwnLineListFragment.newInstance(line);
							mft.replace(R.id.content_id, ownLineListFragment);
							}
								mft.commit();
						}
					});
					
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
				
				super.run();
			}
		}.start();
	}
	
	private DatabaseHelper getHelper(){
		// The helper is fetched from OpenHelperManager on each call instead of being held in a
		// field.
		return OpenHelperManager.getHelper(this, DatabaseHelper.class);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			finish();
			break;
		case R.id.title_right:
			// This is null in type 1 mode and in the empty state, so the map button then does
			// nothing.
			if (ownLineListFragment!=null) {
				ownLineListFragment.startMapActivity();
			}
			break;
		// leftBt reloads the saved lines, and rightBt swaps in a new recommended-lines fragment
		// and hides the map button.
		case R.id.leftBt:
			initLocalData();
			break;
		case R.id.rightBt:
			btnMap.setVisibility(View.GONE);
			FragmentManager fm1 = getSupportFragmentManager();
			FragmentTransaction mft1 = fm1.beginTransaction();
			recommendLineFragment = RecommendLineFragment.newInstance();
			// FragmentManager替换或添加Fragment
			mft1.replace(R.id.content_id, recommendLineFragment);
			mft1.commit();
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data)
	{
		// After a day detail is added, the list fragment reloads its data. After a hot-line
		// selection, the ids kept in AppCache.selectIds are turned into a new line by the
		// empty-state fragment.
		if(requestCode==OwnLineListFragment.ADD_DAY_DETAIL&&resultCode==RESULT_OK){
			if(ownLineListFragment!=null){
				ownLineListFragment.initData();
			}
		}else if (requestCode == NoOwnLineFragment.SELECT_HOT
				&& resultCode == RESULT_OK) {
			if (noOwnLineFragment!=null) {
				noOwnLineFragment.createNewLine(AppCache.selectIds);
			}
		}
		
		// The superclass call still runs, so FragmentActivity can pass results on to requests that
		// its fragments started.
		super.onActivityResult(requestCode, resultCode, data);
	}

	
}
