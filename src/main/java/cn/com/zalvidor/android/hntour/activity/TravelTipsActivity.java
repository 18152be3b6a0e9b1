/*
 * Lists travel tips fetched through BaseDataApi.getQuestionList on a worker thread, then fills a
 * ListView with them on the UI thread. Tapping a row opens QuestionDetailActivity with that
 * Question as the "question" extra. A null or empty result shows a toast and leaves the list
 * without an adapter.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.QuestionAdapter;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.domain.Question;
import cn.com.zalvidor.android.hntour.webapi.BaseDataApi;

import java.util.List;

public class TravelTipsActivity extends ParentActivity implements AdapterView.OnItemClickListener
{
	private ListView listView;
	private List<Question> data;
	private QuestionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trouble_layout);
		// titleTv is inherited from ParentActivity, so initParentView must run before initView
		// sets the title.
		initParentView();
		initView();
		initData();
	}

	private void initView()
	{
		titleTv.setText("旅游小贴士");
		listView=(ListView) findViewById(R.id.list_id);
		listView.setOnItemClickListener(this);
	}

	private void initData()
	{
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		// Because run is overridden, this HandlerThread never prepares a looper and behaves as a
		// plain background thread.
		new HandlerThread("GET_DATA")
		{
			@Override
			public void run()
			{
				// The field is written on the worker thread and only read inside the UI runnable,
				// which is posted after the write.
				data=BaseDataApi.getQuestionList();
				runOnUiThread(new Runnable(){
					
					@Override
					public void run()
					{
						findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
						if(data!=null&&data.size()>0){
							
							adapter = new QuestionAdapter(TravelTipsActivity.this, data);
							listView.setAdapter(adapter);
							
						}else{
							
							AppMothod.showToast(TravelTipsActivity.this, "暂时没有数据，好自为之吧！");
						}
					}
				});
				
				
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The adapter was built from this same list, so the row position indexes data directly.
		Question question=data.get(position);
		Intent intent=new Intent(this,QuestionDetailActivity.class);
		intent.putExtra("question", question);
		startActivity(intent);
	}
	
}
