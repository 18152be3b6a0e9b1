/*
 * Shows the comments for one object and lets the logged-in user post a new one. onCreate sets up
 * the views, reads the stored member id and starts initData. initData fetches the list on a worker
 * thread and posts the result back to the UI thread into the list the adapter shows. A click
 * either opens LoginActivity or runs save, which checks the input, uploads on another thread and,
 * on success, reloads through initData.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.CommentListAdapter;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.TouchLight;
import cn.com.zalvidor.android.hntour.domain.Comment;
import cn.com.zalvidor.android.hntour.webapi.CommentDataApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点评价
 */
public class CommentAcitivity extends ParentActivity implements View.OnClickListener{
	private ListView listView;
	/**
	 * The adapter holds this list, so new data is cleared and refilled in place rather than the
	 * field being replaced.
	 */
	private List<Comment> comments=new ArrayList<Comment>();
	private CommentListAdapter commentAdapter;
	private View proView;
	private View isNullView;
	private Button submitBt;
	private EditText submitContent;
	/**
	 * Built by save on the UI thread and then read by the upload thread that save starts.
	 */
	private Comment submitComment;
	private int type;
	private Long objId;
	private RatingBar commentRatingBar;
	/*
	 * 当前用户id
	 */
	private String memberId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.comment_layout);
		initParentView();
		initView();
		// Read before initData so the first request carries the stored member id.
		memberId = AppConfig.getInstance(getHelper()).getStoreValue("member_id");
		initData();
	}
	@Override
	protected void onResume() {
		// Read again on every resume, so after logging in through LoginActivity and coming back,
		// onClick goes to save.
		memberId = AppConfig.getInstance(getHelper()).getStoreValue("member_id");
		super.onResume();
	}
	private void initData() {
		// Both extras default to 0 when missing; objId is the id used for the comment list and the
		// new comment.
		type=getIntent().getIntExtra("type", 0);
		objId=getIntent().getLongExtra("objId",0);
		titleTv.setText("网友评论");
		proView.setVisibility(View.VISIBLE);
			new Thread(){
				public void run() {
					// Fetched off the UI thread; views and the adapter are only touched inside the
					// runOnUiThread callback below.
					final List<Comment> commentList=CommentDataApi.getCommentList(objId,0 ,memberId,1);
					runOnUiThread(new Runnable() {
						public void run() {
							proView.setVisibility(View.GONE);
						// A null or empty result shows the empty view and leaves any earlier
						// loaded comments in the list.
						if (commentList!=null&&commentList.size()>0) {
							comments.clear();
							comments.addAll(commentList);
							commentAdapter.notifyDataSetChanged();
							isNullView.setVisibility(View.GONE);
						}else{
							isNullView.setVisibility(View.VISIBLE);
							Toast.makeText(activity, "暂无评论，来说几句吧！", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
				}.start();
	}
	private void initView() {
		listView=(ListView)findViewById(R.id.list_id);
		isNullView=findViewById(R.id.null_id);
		commentAdapter=new CommentListAdapter(this, comments,listView);
		listView.setAdapter(commentAdapter);
		proView=findViewById(R.id.ProgessBar_layout);
		
		submitBt=(Button)findViewById(R.id.addBt);
		submitContent=(EditText)findViewById(R.id.editContent);
		commentRatingBar=(RatingBar)findViewById(R.id.evaLevel);
		backBt.setVisibility(View.VISIBLE);
		submitBt.setOnClickListener(this);
		submitBt.setOnTouchListener(new TouchLight());
	}
	private void save(){
		String content=submitContent.getText().toString();
		//判断内容非空
		submitComment=new Comment();
		// Content must be non-empty and longer than three characters, so "abc" is rejected and
		// "abcd" passes.
		if(!AppMothod.isEmpty(content)&&content.length()>3){
			submitComment.setContent(content);
			//判断评分不能为0
			if(commentRatingBar.getRating()==0.0f){
				Toast.makeText(this, "给点评分吧(>_<) ", Toast.LENGTH_LONG).show();
				return;
			}else{
				// The rating is cast to int, so 3.5 stars is saved as level 3.
				submitComment.setMemberId(Long.valueOf(memberId));
				submitComment.setHotspotId(objId);
				submitComment.setEvaLevel((int)commentRatingBar.getRating());
			}
		}else{
			Toast.makeText(this, "评论不能少于3个字", Toast.LENGTH_LONG).show();
			return;
		}
		// On failure this is hidden below; on success it stays visible until the reload started by
		// initData hides it.
		proView.setVisibility(View.VISIBLE);
		
		//提交评论
		new Thread(){
			public void run() {
				final boolean result=CommentDataApi.saveCommnet(submitComment);
				runOnUiThread(new Runnable() {
					public void run() {
						if(result){
							Toast.makeText(CommentAcitivity.this, "评论成功！待审核", Toast.LENGTH_LONG).show();
							// The input is cleared, then initData reloads the list from the start.
							submitContent.setText("");
							//重新绑定数据
							initData();
						}else{
							Toast.makeText(CommentAcitivity.this, "评论失败！请稍后再试", Toast.LENGTH_LONG).show();
							proView.setVisibility(View.GONE);
						}
					}
				});
			}
		}.start();
		
	}
	@Override
	public void onClick(View v) {
		// With no stored member id the user is sent to log in instead of saving.
		if(memberId==null){
			startActivity(new Intent(activity,LoginActivity.class));
		}else{
			save();
		}
		
		
	}
	
}
