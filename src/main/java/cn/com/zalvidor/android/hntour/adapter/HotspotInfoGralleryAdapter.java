/*
 * Same as ImgGralleryAdapter, except that a null image list is replaced with a new empty one, so
 * the base adapter never receives null.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.widget.Gallery;

import cn.com.zalvidor.android.hntour.domain.Img;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点图片 Gallery：同 ImgGralleryAdapter，没有图片（null）时为空
 */
public class HotspotInfoGralleryAdapter extends ImgGralleryAdapter {

	public HotspotInfoGralleryAdapter(Activity c, List<Img> is, Gallery g) {
		super(c, is == null ? new ArrayList<Img>() : is, g);
	}
}
