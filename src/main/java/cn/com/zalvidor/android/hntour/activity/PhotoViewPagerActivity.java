/*
 * Shows a titled, swipeable gallery of the images named in the "imgs" extra and advances it as a
 * slideshow. The ViewPager is created in code and added to the layout. Its adapter loads each
 * page's bitmap through AsyncImageLoader, showing a bitmap returned at once, or a placeholder
 * until the load callback finds the page by its tag. The slideshow is a chain on the shared
 * handler: taskStart posts the first tick after 5 seconds, and each tick runs startChangeImg,
 * which moves one page forward and posts the next tick after 3 seconds. Pausing or touching a
 * photo sets stop and breaks the chain, and onResume starts it again.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.photo.HackyViewPager;
import cn.com.zalvidor.android.hntour.photo.PhotoView;
import cn.com.zalvidor.android.hntour.photo.PhotoViewAttacher;

public class PhotoViewPagerActivity extends ParentActivity {
	private LinearLayout layout;
	private ViewPager mViewPager;
	private Activity activity;
	private AsyncImageLoader loader;
	private String[] imgNames = null;
	/**
	 * The page the slideshow last moved to. Only startChangeImg changes it, so a manual swipe does
	 * not update it, and the next tick moves on from the old index.
	 */
	private int currentIndex = 0;
	private boolean stop = false;
	/**
	 * The message's what and obj are ignored: every message sent to this handler advances one
	 * slide.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			startChangeImg();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.img_browse_layout);
		initParentView();
		// This must be set before SamplePagerAdapter is built below, because the adapter's
		// constructor passes activity to AsyncImageLoader.
		activity = this;
		titleTv.setText(this.getIntent().getStringExtra("title"));
		mViewPager = new HackyViewPager(this);
		layout = (LinearLayout) findViewById(R.id.ll_id);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mViewPager.setLayoutParams(layoutParams);
		layout.addView(mViewPager);
		imgNames = getIntent().getStringArrayExtra("imgs");
		mViewPager.setAdapter(new SamplePagerAdapter(imgNames, mViewPager));
	}

	/**
	 * This first tick does not check stop. onPause removes it through removeCallbacksAndMessages,
	 * but a touch during the 5-second wait still lets one slide change through before the chain
	 * ends.
	 */
	private void taskStart() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendMessage(handler.obtainMessage(0, currentIndex));
			}
		}, 5000);
	}

	// Advances to the next image and schedules the following slide unless stopped
	private void startChangeImg() {
		currentIndex++;
		// For example, with 3 images, index 2 becomes 3, which equals the length, so the index
		// resets to 0 and the pager wraps back to the first page.
		if (currentIndex == imgNames.length) {
			currentIndex = 0;
		}
		mViewPager.setCurrentItem(currentIndex);
		Log.w("ddd", currentIndex + "----------");
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Setting stop ends the chain at the next tick; onPause also drops the pending tick.
				// Clearing it does not restart the chain, which is why onResume also calls taskStart.
				if (!stop) {
					handler.sendMessage(handler.obtainMessage(0, currentIndex));
				}
			}
		}, 3000);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		stop = false;
		taskStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stop = true;
		// Passing null removes every pending runnable and message on this handler, so no slide
		// change fires while the screen is paused.
		handler.removeCallbacksAndMessages(null);
	}

	class SamplePagerAdapter extends PagerAdapter {
		/**
		 * The adapter keeps its own reference to the array read from "imgs", which hides the
		 * activity's field of the same name inside this class.
		 */
		private String[] imgNames = null;
		private ViewPager viewPager;

		public SamplePagerAdapter(String[] imgNames, ViewPager viewPager) {
			this.imgNames = imgNames;
			this.viewPager = viewPager;
			// This assigns the activity's loader field, so the latest adapter built sets the
			// loader that every page load uses.
			loader = new AsyncImageLoader(activity, false);
		}

		@Override
		public int getCount() {
			// A missing "imgs" extra gives a pager with no pages instead of a failure here.
			return imgNames == null ? 0 : imgNames.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			final String imgName = imgNames[position];
			// The image name is the tag the load callback later uses to find this page through
			// viewPager. If the page has been destroyed by then, the lookup returns null and the
			// result is dropped. If two pages share a name, the first match found gets the image.
			photoView.setTag(imgName);
			Bitmap bitmap = loader.loadDrawable("http://api.tourapp.example/api/"
					+ imgName, new AsyncImageLoader.ImageCallback() {

				@Override
				public void imageLoaded(Bitmap loadedBitmap, String imageUrl) {
					ImageView imageView = (ImageView) viewPager
							.findViewWithTag(imgName);
					if (imageView != null && loadedBitmap != null) {
						imageView.setImageBitmap(loadedBitmap);
					} else if (imageView != null) {
						imageView.setImageResource(R.drawable.img_none);
					}
				}
			});
			if (bitmap != null) {
				photoView.setImageBitmap(bitmap);
			} else {
				photoView.setImageResource(R.drawable.img_none);
			}
			photoView.setOnPhotoTouchListener(new PhotoViewAttacher.OnPhotoTouchListener() {
				@Override
				public void onTouch(View view, MotionEvent event) {
					// Any touch on a photo sets stop, so the slideshow ends after at most one more
					// change and stays stopped until the next onResume.
					stop = true;
				}
			});
			container.addView(photoView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Once the view is removed, a late load callback for this page no longer finds its
			// tag.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
