/*
 * Builds a choice panel from the window_navigation layout, with three provider buttons and a
 * cancel button. Clicks on the provider buttons go straight to the listener the caller passes in.
 * Cancel and a finger lift above the root view dismiss the panel through this object. The
 * constructor inflates and wires the content first, then sets width, height, focus, animation and
 * a transparent background.
 */
package cn.com.zalvidor.android.hntour.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.popupwindow.basewindow.PopupWindow;

/**
 * 引导导航选择框
 *
 */
@SuppressLint("ViewConstructor")
public class NavigationPopupWindow extends PopupWindow implements View.OnClickListener,View.OnTouchListener{
	
	public NavigationPopupWindow(final ParentActivity activity,View.OnClickListener onClickListener) {
		super(activity);
		initView(activity, onClickListener);
		setPopupWindowAttribute();
	}
	
	private void initView(final ParentActivity activity, View.OnClickListener onClickListener){
		
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = layoutInflater.inflate(R.layout.window_navigation,null);
        
        setContentView(mMenuView);
        
        

        View btn_gaode = mMenuView.findViewById(R.id.btn_gaode);
        View btn_baidu = mMenuView.findViewById(R.id.btn_baidu);
        View btn_tengxun = mMenuView.findViewById(R.id.btn_tengxun);
        View btn_cancel = mMenuView.findViewById(R.id.btn_cancel);
        
        // Touches that reach the root layout are handled by onTouch below.
        mMenuView.setOnTouchListener(this);
        btn_gaode.setOnClickListener(onClickListener);
        btn_baidu.setOnClickListener(onClickListener);
        btn_tengxun.setOnClickListener(onClickListener);
        // Only cancel is bound to this object, so onClick dismisses without checking which view
        // was clicked.
        btn_cancel.setOnClickListener(this);
        
	}
	
	@Override
	public void onClick(View v) {
		dismiss();
	}
	
	private void setPopupWindowAttribute(){
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the finger-lift event is checked: a lift whose y coordinate lies above the root
		// view's top edge closes the panel.
		if(event.getAction() == MotionEvent.ACTION_UP){
            int top = v.getTop(); 
            int y = (int) event.getY();
            if(y < top){
            	dismiss();
            }
        }
		// Returning true consumes every touch that reaches the root, including touches that do not
		// dismiss.
		return true;
	}
	
	
}
