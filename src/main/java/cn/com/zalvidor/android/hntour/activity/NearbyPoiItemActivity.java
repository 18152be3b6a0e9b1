/*
 * Shows a grid of nearby-place categories and opens NearByActivityGroup for whichever one is
 * tapped. onCreate inflates the layout, looks up the five top-level category buttons and wires
 * them to the activity's own onClick, which sends only a category extra. Each smaller item view
 * gets an OnItemclick carrying a type number from 1 to 5. That handler sends the same category
 * strings plus a keyword taken from the item's text, so the next screen can narrow its search.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.TouchLight;

public class NearbyPoiItemActivity extends ParentActivity implements View.OnClickListener{
	/**
	 * Top-level category buttons. initView fills them and initClickListener reads them, so they
	 * stay null until onCreate has run both.
	 */
	private View meshiBt, jiudianBt, jtssBt, yuleBt, shfwBt; 
	/**
	 * Click handler for the finer items inside each category. The type passed in picks the
	 * category, so one class serves every item row.
	 */
	class OnItemclick implements View.OnClickListener{
		private int type;
		public OnItemclick(int type){
			this.type = type;
		}
		@Override
		public void onClick(View v) {
			Intent intent = null;
			TextView tv = (TextView)v;
			// Types 1 to 5 map onto the same category strings as the matching top-level buttons in
			// onClick, so both entry points agree. Any other type leaves intent null, and the
			// putExtra below then throws.
			switch(type) {
			case 1:
				intent = new Intent(activity, NearByActivityGroup.class);
				intent.putExtra("category", "美食");
				break;
			case 2:
				intent = new Intent(activity, NearByActivityGroup.class);
				intent.putExtra("category", "酒店");
				break;
			case 3:
				intent = new Intent(activity, NearByActivityGroup.class);
				intent.putExtra("category", "休闲娱乐");
				break;
			case 4:
				intent = new Intent(activity, NearByActivityGroup.class);
				intent.putExtra("category", "汽车服务");
				break;
			case 5:
				intent = new Intent(activity, NearByActivityGroup.class);
				intent.putExtra("category", "生活服务");
				break;
			}
			// The clicked view must be a TextView, or the cast above fails. Its visible label
			// becomes the search keyword, so an item under type 2 sends the hotel category
			// together with its own label.
			intent.putExtra("keyword", tv.getText().toString());
			startActivity(intent);
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_layout_type);
		initParentView();
		// initView must run before initClickListener, because the listener setup dereferences the
		// fields that initView fills.
		initView();
		initClickListener();
	}
	private void initView() {
		meshiBt = findViewById(R.id.meishi_bt);
		jiudianBt = findViewById(R.id.jiudian_bt);
		shfwBt = findViewById(R.id.shfw_bt);
		jtssBt = findViewById(R.id.jtss_bt);
		yuleBt = findViewById(R.id.yule_bt);
	}
	private void initClickListener() {
		meshiBt.setOnClickListener(this);
		jiudianBt.setOnClickListener(this);
		jtssBt.setOnClickListener(this);
		yuleBt.setOnClickListener(this);
		shfwBt.setOnClickListener(this);
		
		meshiBt.setOnTouchListener(new TouchLight());
		jiudianBt.setOnTouchListener(new TouchLight());
		jtssBt.setOnTouchListener(new TouchLight());
		yuleBt.setOnTouchListener(new TouchLight());
		shfwBt.setOnTouchListener(new TouchLight());
		
		// Each id's first digit matches the type it is given, so type_23 gets 2. The rows hold
		// six, six, four, six and four items.
		findViewById(R.id.type_11).setOnClickListener(new OnItemclick(1));
		findViewById(R.id.type_12).setOnClickListener(new OnItemclick(1));
		findViewById(R.id.type_13).setOnClickListener(new OnItemclick(1));
		findViewById(R.id.type_14).setOnClickListener(new OnItemclick(1));
		findViewById(R.id.type_15).setOnClickListener(new OnItemclick(1));
		findViewById(R.id.type_16).setOnClickListener(new OnItemclick(1));
		findViewById(R.id.type_21).setOnClickListener(new OnItemclick(2));
		findViewById(R.id.type_22).setOnClickListener(new OnItemclick(2));
		findViewById(R.id.type_23).setOnClickListener(new OnItemclick(2));
		findViewById(R.id.type_24).setOnClickListener(new OnItemclick(2));
		findViewById(R.id.type_25).setOnClickListener(new OnItemclick(2));
		findViewById(R.id.type_26).setOnClickListener(new OnItemclick(2));
		findViewById(R.id.type_31).setOnClickListener(new OnItemclick(3));
		findViewById(R.id.type_32).setOnClickListener(new OnItemclick(3));
		findViewById(R.id.type_33).setOnClickListener(new OnItemclick(3));
		findViewById(R.id.type_34).setOnClickListener(new OnItemclick(3));
		findViewById(R.id.type_41).setOnClickListener(new OnItemclick(4));
		findViewById(R.id.type_42).setOnClickListener(new OnItemclick(4));
		findViewById(R.id.type_43).setOnClickListener(new OnItemclick(4));
		findViewById(R.id.type_44).setOnClickListener(new OnItemclick(4));
		findViewById(R.id.type_45).setOnClickListener(new OnItemclick(4));
		findViewById(R.id.type_46).setOnClickListener(new OnItemclick(4));
		findViewById(R.id.type_51).setOnClickListener(new OnItemclick(5));
		findViewById(R.id.type_52).setOnClickListener(new OnItemclick(5));
		findViewById(R.id.type_53).setOnClickListener(new OnItemclick(5));
		findViewById(R.id.type_54).setOnClickListener(new OnItemclick(5));
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()) {
		case R.id.meishi_bt:
			intent = new Intent(activity, NearByActivityGroup.class);
			intent.putExtra("category", "美食");
			break;
		case R.id.jiudian_bt:
			intent = new Intent(activity, NearByActivityGroup.class);
			intent.putExtra("category", "酒店");
			break;
		case R.id.yule_bt:
			intent = new Intent(activity, NearByActivityGroup.class);
			intent.putExtra("category", "休闲娱乐");
			break;
		case R.id.jtss_bt:
			intent = new Intent(activity, NearByActivityGroup.class);
			intent.putExtra("category", "汽车服务");
			break;
		case R.id.shfw_bt:
			intent = new Intent(activity, NearByActivityGroup.class);
			intent.putExtra("category", "生活服务");
			break;
		}
		// An id outside the five cases leaves intent null. The five buttons wired in
		// initClickListener are the ids handled above.
		startActivity(intent);
	}
}
