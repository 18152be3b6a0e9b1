/*
 * The platform PopupWindow with no behaviour of its own added.
 */
package cn.com.zalvidor.android.hntour.popupwindow.basewindow;

import android.content.Context;

/**
 * 弹出窗口的基类
 */
public class PopupWindow extends android.widget.PopupWindow {

	public PopupWindow(Context context) {
		super(context);
	}
}
