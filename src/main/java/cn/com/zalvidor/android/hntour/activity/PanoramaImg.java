/*
 * Shows a six-face cube panorama from locally stored images and lets the user turn and zoom it
 * with on-screen buttons. The Panorama object in the intent extra "panImg" supplies each face's
 * image name and the id, and FileUtil builds a local path from each pair. Once the GL context
 * exists, the six bitmaps are decoded and added as textures, with device orientation, scrolling
 * and inertia turned off and the accelerometer left-right setting turned on. onCreate lays the
 * button panel over the view. onClick rotates the camera or changes its field of view. onDestroy
 * recycles the six bitmaps before the parent teardown.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.domain.Panorama;

import com.android.panoramagl.PLTexture;
import com.android.panoramagl.PLView;
import com.android.panoramagl.enumeration.PLViewType;
import com.android.panoramagl.iphone.structs.CGPoint;
import com.android.panoramagl.structs.PLRange;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class PanoramaImg extends PLView implements View.OnClickListener {

	/**
	 * These fields hold the decoded faces from GL setup until onDestroy. The letters do not follow
	 * the getters: bitmapl holds the front image, bitmapr the back, bitmapb the left and bitmapf
	 * the right.
	 */
	private Bitmap bitmapl;
	private Bitmap bitmapr;
	private Bitmap bitmapb;
	private Bitmap bitmapf;
	private Bitmap bitmapu;
	private Bitmap bitmapd;
	private Panorama panorama;
	RelativeLayout relativeLayout;
	RelativeLayout relativeInLayout;
	ImageView imageView;
	ArrayList<ImageButton> arrayButton = new ArrayList<ImageButton>();
	/**
	 * This is the fixed start point (0, 0) of every button rotation. Each click builds an end
	 * point 500 units away on one axis, so one press acts like a 500-unit drag in that direction.
	 */
	private CGPoint cgPoint = new CGPoint(0, 0);
	Button button;
	private CGPoint point = null;
	boolean isOpenLayout;
	boolean isFlag;

	@Override
	protected void onGLContextCreated(GL10 gl) {
		super.onGLContextCreated(gl);
		// Any throwable from these steps is caught and logged, and the steps after it are skipped.
		// A missing "panImg" extra is one case, and so is a failure while decoding or adding a
		// texture.
		try {
			setDeviceOrientationEnabled(false);
			setAccelerometerEnabled(false);
			setAccelerometerLeftRightEnabled(true);
			setAccelerometerUpDownEnabled(false);
			setScrollingEnabled(false);
			setInertiaEnabled(false);
			// Limits the camera's field of view to the range 0 to 1. The zoom buttons in onClick
			// move it within this range.
			getCamera().setFovRange(PLRange.PLRangeMake(0.0f, 1.0f));
			Bundle bundle = getIntent().getExtras();
			setType(PLViewType.PLViewTypeCubeFaces);
			panorama = (Panorama) bundle.getSerializable("panImg");
			bitmapl = BitmapFactory
					.decodeFile(FileUtil.getPanoramaImgLocalPath(
							panorama.getFrontImg(), panorama.getId()));
			bitmapr = BitmapFactory
					.decodeFile(FileUtil.getPanoramaImgLocalPath(
							panorama.getBackImg(), panorama.getId()));
			bitmapb = BitmapFactory
					.decodeFile(FileUtil.getPanoramaImgLocalPath(
							panorama.getLeftImg(), panorama.getId()));
			bitmapf = BitmapFactory
					.decodeFile(FileUtil.getPanoramaImgLocalPath(
							panorama.getRightImg(), panorama.getId()));
			bitmapu = BitmapFactory.decodeFile(FileUtil
					.getPanoramaImgLocalPath(panorama.getTopImg(),
							panorama.getId()));
			bitmapd = BitmapFactory.decodeFile(FileUtil
					.getPanoramaImgLocalPath(panorama.getBottomImg(),
							panorama.getId()));
			// The textures are added in this order: right, left, front, back, top, bottom image,
			// as decoded above. The view receives its cube textures in the order of these calls.
			addTextureAndRelease(PLTexture.textureWithImage(bitmapf));
			addTextureAndRelease(PLTexture.textureWithImage(bitmapb));
			addTextureAndRelease(PLTexture.textureWithImage(bitmapl));
			addTextureAndRelease(PLTexture.textureWithImage(bitmapr));
			addTextureAndRelease(PLTexture.textureWithImage(bitmapu));
			addTextureAndRelease(PLTexture.textureWithImage(bitmapd));
		} catch (Throwable ex) {
			Log.e("HelloPanorama::onGLContextCreated",
					"Error:" + ex.getMessage());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// addContentView adds the inflated button panel on top of the existing content instead of
		// replacing it, so the panorama stays visible behind the buttons.
		View v = getLayoutInflater().inflate(R.layout.paonlayout_layout, null);
		addContentView(v,
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT));
		initView(v);
	}

	private void initView(View view) {
		panorama = (Panorama) getIntent().getExtras().getSerializable("panImg");
		Button buttonl = (Button) view.findViewById(R.id.pan_first_id);
		Button buttonr = (Button) view.findViewById(R.id.pan_second_id);
		Button buttont = (Button) view.findViewById(R.id.pan_third_id);
		Button buttonb = (Button) view.findViewById(R.id.pan_four_id);
		Button buttond = (Button) view.findViewById(R.id.pan_five_id);
		Button buttonx = (Button) view.findViewById(R.id.pan_six_id);
		buttonl.setOnClickListener(this);
		buttonr.setOnClickListener(this);
		buttont.setOnClickListener(this);
		buttonb.setOnClickListener(this);
		buttond.setOnClickListener(this);
		buttonx.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		Log.w("释放", "");
		releaseImg(bitmapb);
		releaseImg(bitmapf);
		releaseImg(bitmapr);
		releaseImg(bitmapl);
		releaseImg(bitmapd);
		releaseImg(bitmapu);
		super.onDestroy();
	}

	/**
	 * Null and already recycled bitmaps are skipped. That lets onDestroy call it for a face that
	 * was never decoded, or for the same bitmap twice.
	 */
	public void releaseImg(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	@Override
	public void onClick(View v) {
		// Buttons one to four rotate from (0,0) toward negative x, positive x, negative y and
		// positive y. Buttons five and six change the field of view by +600 and -600. Every
		// handled case then calls startAnimation.
		switch (v.getId()) {
		case R.id.pan_first_id:
			point = new CGPoint(-500, 0);
			getCamera().rotateWith(cgPoint, point);
			startAnimation();
			break;
		case R.id.pan_second_id:
			point = new CGPoint(500, 0);
			getCamera().rotateWith(cgPoint, point);
			startAnimation();
			break;
		case R.id.pan_third_id:
			point = new CGPoint(0, -500);
			getCamera().rotateWith(cgPoint, point);
			startAnimation();
			break;
		case R.id.pan_four_id:
			point = new CGPoint(0, 500);
			getCamera().rotateWith(cgPoint, point);
			startAnimation();
			break;
		case R.id.pan_five_id:
			getCamera().addFovWithDistance(600);
			startAnimation();
			break;
		case R.id.pan_six_id:
			getCamera().addFovWithDistance(-600);
			startAnimation();
			break;
		default:
			break;
		}
	}

}
