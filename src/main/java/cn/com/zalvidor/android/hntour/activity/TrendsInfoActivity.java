/*
 * Shows one news item passed as the serializable extra trends, with its picture fetched
 * asynchronously. Without the extra, only the title bar is set up. The loader exists only when the
 * item has a picture, so onDestroy must null-check it before clearing its bitmaps.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.domain.News;

/**
 * 资讯详情：标题、时间、图片和内容，资讯由 "trends" 传入
 */
public class TrendsInfoActivity extends ParentActivity {
	private AsyncImageLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trends_detail);
		initParentView();
		titleTv.setText("资讯详情");
		News news = (News) getIntent().getSerializableExtra("trends");
		// Without the extra, the detail views keep their layout defaults and no loader is created.
		if (news == null) {
			return;
		}
		((TextView) findViewById(R.id.detail_title)).setText(news.getName());
		((TextView) findViewById(R.id.detail_time)).setText(news.getUpdateDate());
		((TextView) findViewById(R.id.detail_content)).setText(news.getContent());
		if (news.getPic() != null) {
			loader = new AsyncImageLoader(this, false);
			final ImageView img = (ImageView) findViewById(R.id.img_id);
			loader.loadDrawable("http://api.tour.example/api/" + news.getPic(),
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Bitmap bitmap, String imageUrl) {
							// There is a single fixed ImageView with no recycling, so the callback
							// writes to it directly without a tag check.
							img.setImageBitmap(bitmap);
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		if (loader != null) {
			loader.clearBitmap();
		}
		super.onDestroy();
	}
}
