/*
 * Shows one Information item passed as the Serializable extra "item": its title, update date and
 * content fill three TextViews under a fixed screen title.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.domain.Information;

public class InformationDetailActivity extends ParentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_details);
		initParentView();
		init();
	}
	
	private void init(){
		// The extra must be present; a null here makes the getter calls below throw.
		Information info = (Information)getIntent().getSerializableExtra("item");
		titleTv.setText("消息详情");
		TextView titles = (TextView)findViewById(R.id.detail_title);
		titles.setText(info.getTitle());
		
		TextView time = (TextView)findViewById(R.id.detail_time);
		time.setText(info.getUpdateDate());
		
		TextView content = (TextView)findViewById(R.id.detail_content);
		content.setText(info.getContent());
		
		
	}

}
