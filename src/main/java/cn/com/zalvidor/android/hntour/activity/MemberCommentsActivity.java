/*
 * Lists the stored member's comments, fetched on a worker thread. initData shows the progress
 * layout, reads "member_id" from AppConfig, calls CommentDataApi.getMemberComments and posts the
 * result back to the UI thread. There it hides the progress and either binds a
 * PersionCommentListAdapter or shows the empty message. A fetch exception shows the same empty
 * message. With no member_id the thread ends without touching the UI, and the progress layout
 * stays visible.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.PersionCommentListAdapter;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.domain.Comment;
import cn.com.zalvidor.android.hntour.webapi.CommentDataApi;

import java.util.List;

/**
 * 个人中心页面下点评页面
 * 
 */
public class MemberCommentsActivity extends ParentActivity {

	private Context context;
	private ListView hotspotCommentList; 
	private TextView none_txtview;

	List<Comment> noteComments = null;
	/**
	 * Written by the worker thread and read by the runnable it posts, which runs after the
	 * assignment.
	 */
	List<Comment> hotspotComments = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_tabs);
		
		initParentView();
		initView();
		initData();
	}

	private void initView() {
		titleTv.setText("点评管理");
		none_txtview = (TextView) findViewById(R.id.textView3_id);
		// The message is shown only when there is nothing to list.
		none_txtview.setVisibility(View.GONE);
		hotspotCommentList = (ListView) findViewById(R.id.listView2_id);
	}

	private void initData() {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String memberId = AppConfig.getInstance(getHelper()).getStoreValue(
						"member_id");
				// Without a stored member_id nothing is fetched and no UI update is posted.
				if (memberId != null) {
					try {
						hotspotComments = CommentDataApi.getMemberComments(
								Long.parseLong(memberId), context);

						if (hotspotComments != null
								&& hotspotComments.size() > 0) {
							// View changes must happen on the UI thread, so each outcome is posted
							// with runOnUiThread rather than applied from this worker.
							runOnUiThread(new Runnable() {
								public void run() {
									findViewById(R.id.ProgessBar_layout)
											.setVisibility(View.GONE);
									PersionCommentListAdapter commentsAdapter = new PersionCommentListAdapter(
											MemberCommentsActivity.this,
											hotspotComments);
									hotspotCommentList
											.setAdapter(commentsAdapter);
								}
							});

						} else {
							runOnUiThread(new Runnable() {
								public void run() {
									findViewById(R.id.ProgessBar_layout)
											.setVisibility(View.GONE);
									none_txtview.setText("你没有点评任何热点哦！");
									none_txtview.setVisibility(View.VISIBLE);
								}
							});

						}
					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							public void run() {
								findViewById(R.id.ProgessBar_layout).setVisibility(
										View.GONE);
								none_txtview.setText("你没有点评任何热点哦！");
								none_txtview.setVisibility(View.VISIBLE);
							}
						});
						e.printStackTrace();
					}

				}
			}
		}).start();

	}

}
