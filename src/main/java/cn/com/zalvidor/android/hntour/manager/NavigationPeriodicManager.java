/*
 * Forwards activity lifecycle events to a MapView. On each resume it also shows or hides map
 * controls and on-screen buttons according to boolean preferences. The constructor only stores the
 * views. setProperty then reads every preference key, maps each one to a view's visibility or a
 * UiSettings switch, and adjusts the padding of two button containers. Because the preferences are
 * read again on every onResume, a change made elsewhere shows up when this screen returns to the
 * foreground.
 */
package cn.com.zalvidor.android.hntour.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;

import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;

/**
 * 导航 按钮控制事件
 *
 */
public class NavigationPeriodicManager{
	private Context context;

	private MapView mapView;
	
	private Button btn_msan,btn_qpan,btn_jjan,btn_jpan,btn_fxan,btn_drive,btn_pre,btn_fdan;

	private TextView tv_address_start;
	
	public NavigationPeriodicManager(Context context, MapView mapView, Button btn_msan,
			Button btn_qpan, Button btn_jjan, Button btn_jpan, Button btn_fxan,
			Button btn_drive, Button btn_pre, Button btn_fdan, TextView tv_address_start) {
		super();
		this.context = context;
		this.mapView = mapView;
		this.btn_msan = btn_msan;
		this.btn_qpan = btn_qpan;
		this.btn_jjan = btn_jjan;
		this.btn_jpan = btn_jpan;
		this.btn_fxan = btn_fxan;
		this.btn_drive = btn_drive;
		this.btn_pre = btn_pre;
		this.btn_fdan = btn_fdan;
		this.tv_address_start = tv_address_start;
	}
	
	/**
	 * The map is resumed before the settings are applied; the caller must invoke this from the
	 * activity's own onResume, just as the other forwarding methods must match their lifecycle
	 * events.
	 */
	public void onResume(){
		//地图
		mapView.onResume();
		//属性设置
		setProperty();
	}
	/**
     * 属性设置
     */
	private void setProperty(){
		// getMap must return a map here, since its UiSettings are used without a null check.
		UiSettings settings = mapView.getMap().getUiSettings();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// When a key is unset, msan, sfan, llan, fdan and blc default to shown, the others to hidden.
		boolean key_navigation_msan = sp.getBoolean(context.getString(R.string.key_navigation_msan), true);
		boolean key_navigation_sfan = sp.getBoolean(context.getString(R.string.key_navigation_sfan), true);
		boolean key_navigation_qpan = sp.getBoolean(context.getString(R.string.key_navigation_qpan), false);
		boolean key_navigation_jjan = sp.getBoolean(context.getString(R.string.key_navigation_jjan), false);
		boolean key_navigation_jpan = sp.getBoolean(context.getString(R.string.key_navigation_jpan), false);
		boolean key_navigation_fxan = sp.getBoolean(context.getString(R.string.key_navigation_fxan), false);
		boolean key_navigation_llan = sp.getBoolean(context.getString(R.string.key_navigation_llan), true);
		boolean key_navigation_fdan = sp.getBoolean(context.getString(R.string.key_navigation_fdan), true);
		boolean key_navigation_dhdz = sp.getBoolean(context.getString(R.string.key_navigation_dhdz), false);
		boolean key_navigation_blc = sp.getBoolean(context.getString(R.string.key_navigation_blc), true);
		boolean key_navigation_znz = sp.getBoolean(context.getString(R.string.key_navigation_znz), false);
		// Hidden buttons use GONE rather than INVISIBLE, so they take no space and the remaining
		// buttons close up.
		btn_msan.setVisibility(key_navigation_msan?View.VISIBLE:View.GONE);
		//距离拉近拉远
		settings.setZoomControlsEnabled(key_navigation_sfan);
		//比列尺
		settings.setScaleControlsEnabled(key_navigation_blc);
		btn_qpan.setVisibility(key_navigation_qpan?View.VISIBLE:View.GONE);
		btn_jjan.setVisibility(key_navigation_jjan?View.VISIBLE:View.GONE);
		btn_jpan.setVisibility(key_navigation_jpan?View.VISIBLE:View.GONE);
		btn_fxan.setVisibility(key_navigation_fxan?View.VISIBLE:View.GONE);
		// The llan and dhdz switches below hide whole containers rather than single views: the
		// parent of btn_pre and the grandparent of tv_address_start. Both must be ViewGroups for
		// the casts to succeed.
		btn_fdan.setVisibility(key_navigation_fdan?View.VISIBLE:View.GONE);
		((ViewGroup)btn_pre.getParent()).setVisibility(key_navigation_llan?View.VISIBLE:View.GONE);
		((ViewGroup)tv_address_start.getParent().getParent()).setVisibility(key_navigation_dhdz?View.VISIBLE:View.GONE);
		//指南针
		settings.setCompassEnabled(key_navigation_znz);
		
		((ViewGroup)btn_msan.getParent()).setPadding(0, 10, 20, 0);
		// Padding values are in pixels; with the compass on, the container of btn_drive gets a top
		// padding of 80 instead of 10, which moves its buttons further down.
		if(key_navigation_znz){
			((ViewGroup)btn_drive.getParent()).setPadding(15, 80, 0, 0);
		}else{
			((ViewGroup)btn_drive.getParent()).setPadding(15, 10, 0, 0);
		}
	}
	
	public void onPause(){
		//地图
		mapView.onPause();
	}
	
	public void onDestroy(){
		mapView.onDestroy();
	}
	
	public void onSaveInstanceState(Bundle outState){
		//地图
		mapView.onSaveInstanceState(outState);
	}
}
