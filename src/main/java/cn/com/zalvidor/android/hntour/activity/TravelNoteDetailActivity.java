/*
 * Shows one travel note. The header texts come straight from intent extras, and the daily entries
 * are loaded from the server by the note id. data is shared with the adapter, so initData appends
 * to it and notifies instead of replacing the list. Loading runs on a worker thread, and the
 * progress layout stays visible until the UI thread receives the result.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.TravelNoteDetailAdapter;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.domain.TravelDetailNote;
import cn.com.zalvidor.android.hntour.webapi.NoteDataApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 游记详情：标题、描述、时间，下面是从服务器取的每天的游记
 */
public class TravelNoteDetailActivity extends ParentActivity {
	private List<TravelDetailNote> data = new ArrayList<TravelDetailNote>();
	private TravelNoteDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_detail_list_layout);
		initParentView();
		titleTv.setText("游记详情");
		((TextView) findViewById(R.id.note_title_id)).setText(getIntent().getStringExtra("note_title"));
		((TextView) findViewById(R.id.note_content_id)).setText(getIntent().getStringExtra("content"));
		((TextView) findViewById(R.id.createDate_id)).setText(getIntent().getStringExtra("createDate"));
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new TravelNoteDetailAdapter(data, this, listView);
		listView.setAdapter(adapter);
		// A missing id extra becomes -1 and is passed on unchanged.
		initData(getIntent().getLongExtra("id", -1));
	}

	private void initData(final long id) {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				final List<TravelDetailNote> list = NoteDataApi.getNoteInfo(id);
				runOnUiThread(new Runnable() {
					public void run() {
						findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
						if (list != null && !list.isEmpty()) {
							// Appending keeps the adapter's list reference valid. A null or empty
							// result leaves the list empty and shows a toast instead.
							data.addAll(list);
							adapter.notifyDataSetChanged();
						} else {
							AppMothod.showToast(TravelNoteDetailActivity.this, "暂无游记内容");
						}
					}
				});
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		// Frees the adapter's images before the activity is destroyed.
		adapter.clearBitmap();
		super.onDestroy();
	}
}
