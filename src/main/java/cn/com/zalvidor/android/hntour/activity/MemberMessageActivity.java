/*
 * Lists the Information items returned by ChannelDataAPi.getInformationList under the title
 * "我的消息", or shows the empty view when the result is null or has no items. Tapping a row opens
 * InformationDetailActivity, passing the tapped item as the Serializable extra "item".
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.InformationAdapter;
import cn.com.zalvidor.android.hntour.domain.Information;
import cn.com.zalvidor.android.hntour.webapi.ChannelDataAPi;

import java.io.Serializable;
import java.util.List;

public class MemberMessageActivity extends ParentActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private RelativeLayout progress;
	private TextView empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_layout);
		initParentView();
		init();
	}

	private void init() {
		titleTv.setText("我的消息");
		listView = (ListView) findViewById(R.id.list_id);
		progress = (RelativeLayout) findViewById(R.id.ProgessBar_layout);
		empty = (TextView) findViewById(R.id.null_id);
		progress.setVisibility(View.VISIBLE);
		// The list is fetched inside the calling method, so the progress view is shown and hidden
		// again before this method returns.
		List<Information> informations = ChannelDataAPi.getInformationList();
		progress.setVisibility(View.GONE);
		if (informations != null && informations.size() > 0) {
			InformationAdapter adapter = new InformationAdapter(informations,
					activity);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		} else {
			empty.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(activity, InformationDetailActivity.class);
		// The cast throws ClassCastException unless the adapter's item at this position implements
		// Serializable.
		intent.putExtra("item", (Serializable) parent.getItemAtPosition(position));
		startActivity(intent);

	}

}
