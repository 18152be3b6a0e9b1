/*
 * Adds nothing to ImgGralleryAdapter: the activity, image list and Gallery go straight to it, so
 * hotel pictures display like any other image gallery.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.widget.Gallery;

import cn.com.zalvidor.android.hntour.domain.Img;

import java.util.List;

/**
 * 酒店图片：与景点图片相同的 Gallery 适配器
 */
public class HotelInfoGralleryAdapter extends ImgGralleryAdapter {

	public HotelInfoGralleryAdapter(Activity c, List<Img> imgs, Gallery g) {
		super(c, imgs, g);
	}
}
