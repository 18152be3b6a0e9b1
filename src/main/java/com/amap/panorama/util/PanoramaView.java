/*
 * Hosts a native panorama renderer inside a GL surface and turns Android touch input into camera
 * and event calls on it. Touch and gesture handlers run on the UI thread and put events into
 * eventQueue; the renderer drains that queue on the GL thread each frame before it calls the
 * native draw. Native callbacks, the renderer and worker threads do not call the listener
 * directly; they post numbered messages to handler, which calls the PanoramaViewListener on the
 * thread that built the view. Markers are kept in a Java list and mirrored into native code
 * through work queued on the GL thread. loadPanorama must run before any rendering starts, and
 * release or destroy end the view's life.
 */
package com.amap.panorama.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.amap.panorama.api.AMapPanorama;
import com.amap.panorama.api.AMapPanoramaCamera;
import com.amap.panorama.api.AMapPanoramaMarker;
import com.amap.panorama.api.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.IntBuffer;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

public class PanoramaView extends GLSurfaceView {

	/**
	 * Static, so every instance shares it; it is refreshed from native state whenever the field of
	 * view, camera or panorama changes.
	 */
	private static AMapPanoramaCamera camera = null;

	/**
	 * Static and set by each constructor, so it holds the most recently built view; handler passes
	 * it to the listener callbacks.
	 */
	private static PanoramaView instance = null;

	private static AMapPanorama currentPanorama = null;

	private GestureDetector gestureDetector;

	/**
	 * Written on the UI thread by the touch handlers and drained on the GL thread in onDrawFrame,
	 * which hands each event to nativeSendEvent.
	 */
	private EventQueue eventQueue = new EventQueue();

	private PanoramaRenderer renderer;

	private PanoramaEvent lastEvent;

	private PanoramaViewListener listener;

	private Context context;

	private Thread destroyThread;

	private final int msgReady = 1;

	private final int msgPanoramaLoaded = 2;

	private final int msgLoadFinished = 3;

	private final int msgCameraAnimate = 4;

	private final int msgTap = 5;

	private final int msgScreenshot = 7;

	private final int msgZoomLimit = 8;

	private final int msgLongPress = 9;

	private final int msgMarkerClick = 10;

	private final int msgRenderReady = 11;

	private final int msgCameraUpdate = 12;

	private final int msgSurfaceFail = 13;

	private final int msgReserved = 14;

	private final int msgResume = 15;

	/**
	 * Read by onSurfaceCreated; an empty string makes surface creation report failure. The native
	 * panorama-changed callback overwrites it with the loaded id.
	 */
	private String panoramaId = "first";

	private boolean roadNameHidden = false;

	private boolean roadDirHidden = false;

	private boolean rotateEnabled = true;

	private boolean zoomEnabled = true;

	/**
	 * Set by user-driven camera changes; handler forwards camera-change messages to the listener
	 * only while it is true and then clears it.
	 */
	private boolean cameraChanged = false;

	private boolean touching = false;

	private boolean zoomedIn = false;

	/**
	 * Set at the end of a pinch or a multi-touch lift; while true, single-pointer events are not
	 * queued and double tap does not zoom. An ACTION_UP through the gesture detector or a single
	 * tap up clears it.
	 */
	private boolean gestureEnded = false;

	/**
	 * Picks which of two native default angles (11 or -8) the renderer and handler apply.
	 */
	private boolean defaultLowAngle = true;

	/**
	 * Set from any thread by requestScreenshot and read on the GL thread after a frame is drawn.
	 */
	private boolean screenshotRequested = false;

	/**
	 * Decides whether handler reports locate or panorama-change callbacks; the two location
	 * methods set it, and msgPanoramaLoaded clears it after onLocateFinish.
	 */
	private boolean moveAnimated = false;

	private Bitmap screenshot = null;

	/**
	 * GL handle stored by onDrawFrame so that saveScreenshot can read pixels during the same
	 * frame.
	 */
	private GL10 gl;

	private boolean renderEnabled = true;

	private PanoramaLoader loader = null;

	private String locatedPanoId = null;

	/**
	 * Left at -1 until a location query runs; queryNearestPanoId sets 1 when a pano id is found
	 * and 0 on any failure.
	 */
	private int locateStatus = -1;

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Returning true from onDown is what lets GestureDetector go on to deliver taps, long
		 * presses and double taps for this gesture.
		 */
		@Override
		public boolean onDown(final MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX,
				final float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		/**
		 * Screen coordinates are truncated to int and posted so that the listener hears of the
		 * long press on the handler's thread.
		 */
		@Override
		public void onLongPress(final MotionEvent e) {
			if (handler != null) {
				final Point p = new Point();
				p.x = (int) e.getX();
				p.y = (int) e.getY();
				final Message m = new Message();
				m.obj = p;
				m.what = msgLongPress;
				handler.sendMessage(m);
			}
		}

		/**
		 * Always queues an event with action 3 at the tap point. It then toggles the field of view
		 * between 40 (zoomed in) and 75, but only when zooming is enabled and no pinch has just
		 * ended.
		 */
		@Override
		public boolean onDoubleTap(final MotionEvent e) {
			final PanoramaEvent pe = new PanoramaEvent();
			pe.mAction = 3;
			pe.mX = e.getX();
			pe.mY = e.getY();

			eventQueue.add(pe);
			if (!gestureEnded && zoomEnabled) {
				if (!(zoomedIn)) {
					setFieldOfView(40.0f);
					zoomedIn = true;
				} else {
					setFieldOfView(75.0f);
					zoomedIn = false;
				}
			}
			return false;
		}

		/**
		 * A plain tap clears gestureEnded so that the next gesture is queued and can zoom again.
		 */
		@Override
		public boolean onSingleTapUp(final MotionEvent e) {
			gestureEnded = false;
			return false;
		}

		/**
		 * Fires only once a second tap is ruled out. It queues an ACTION_UP at the point for
		 * native hit handling and posts the point as msgTap.
		 */
		@Override
		public boolean onSingleTapConfirmed(final MotionEvent e) {
			if (handler != null) {
				PanoramaEvent pe = new PanoramaEvent();
				pe.mAction = MotionEvent.ACTION_UP;
				pe.mX = e.getX();
				pe.mY = e.getY();
				eventQueue.add(pe);
				final Point p = new Point();
				p.x = (int) e.getX();
				p.y = (int) e.getY();
				final Message m = new Message();
				m.obj = p;
				m.what = msgTap;
				handler.sendMessage(m);
			}
			return super.onSingleTapConfirmed(e);
		}
	}

	private ScaleGestureDetector scaleDetector;

	/**
	 * Copy-on-write, so the GL thread can iterate the list while UI-thread calls add or remove
	 * markers.
	 */
	private CopyOnWriteArrayList<AMapPanoramaMarker> markers = new CopyOnWriteArrayList<AMapPanoramaMarker>();

	/**
	 * Linear scan by id that skips null entries; returns null when no marker matches.
	 */
	private AMapPanoramaMarker getMarkerById(final String id) throws RemoteException {
		for (final AMapPanoramaMarker m : markers) {
			if (null != m && m.getId().equals(id)) {
				return m;
			}
		}
		return null;
	}

	private void clearMarkerList() {
		markers.clear();
	}

	private void addMarkerLocal(final AMapPanoramaMarker marker) {
		markers.add(marker);
	}

	private boolean removeMarkerLocal(final AMapPanoramaMarker marker) {
		return (markers.remove(marker));
	}

	/**
	 * Steps the field of view by 2 degrees per scale callback instead of scaling it
	 * proportionally, so a fast pinch zooms no faster than a slow one.
	 */
	private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
		private float previousSpan;
		private float currentSpan;

		@Override
		public boolean onScale(final ScaleGestureDetector detector) {
			if (zoomEnabled) {
				currentSpan = detector.getCurrentSpan();
				// Ratio against the span seen at the previous callback: a span going from 200 to
				// 220 gives 1.1, so the current fov of 50 becomes 48; from 41 it is clamped to 40.
				final float factor = currentSpan / previousSpan;
				final float fov = PanoramaApi.nativeGetCameraFOV();
				if (factor > 1) {
					setFieldOfView((fov - 2.0f >= 40.0f) ? (fov - 2.0f) : 40.0f);
				} else if (factor < 1) {
					setFieldOfView((fov + 2.0f <= 75.0f) ? (fov + 2.0f) : 75.0f);
				}
				previousSpan = currentSpan;
			}
			return false;
		}

		/**
		 * Seeds both spans so the first onScale compares against the span where the pinch started.
		 */
		@Override
		public boolean onScaleBegin(final ScaleGestureDetector detector) {
			previousSpan = detector.getCurrentSpan();
			currentSpan = detector.getCurrentSpan();
			return true;
		}

		/**
		 * Marks the pinch as finished so the lift that follows is not queued as a drag or treated
		 * as a double tap.
		 */
		@Override
		public void onScaleEnd(final ScaleGestureDetector detector) {
			gestureEnded = true;
		}
	}

	private TouchListener touchListener;

	/**
	 * Handles multi-pointer input passed on by onTouchEvent; its matrix only tracks drag and
	 * pinch, and only the field-of-view calls reach the renderer.
	 */
	private class TouchListener implements View.OnTouchListener {
		// Transform of the current drag or pinch gesture
		private Matrix matrix = new Matrix();
		private Matrix savedMatrix = new Matrix();

		// The 3 states (events) which the user is trying to perform
		static final int NONE = 0;
		static final int DRAG = 1;
		static final int ZOOM = 2;
		int touchMode = NONE;

		// These PointF objects are used to record the point(s) the user is
		// touching
		private PointF startPoint = new PointF();
		private PointF midPoint = new PointF();
		private float startDistance;

		/**
		 * Always returns true, so the view consumes every multi-pointer event passed to it.
		 */
		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				startPoint.set(event.getX(), event.getY());
				savedMatrix.set(matrix);
				touchMode = DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN: {
				// Euclidean distance between the first two pointers; fingers at (0,0) and (6,8)
				// are exactly 10 apart and do not enter ZOOM mode, because the check needs more
				// than 10.
				startDistance = (float) Math.sqrt(((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)))
						+ ((event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1))));
				if (startDistance > 10f) {
					savedMatrix.set(matrix);
					midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
					touchMode = ZOOM;
				}
			}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any finger ends the gesture, so the rest of a pinch after one finger
				// lifts is not treated as a zoom.
				touchMode = NONE;
				gestureEnded = true;
				break;

			case MotionEvent.ACTION_MOVE:
				if (touchMode == DRAG) {
					// Translation is always measured from the touch-down point against the saved
					// matrix, not added up move by move.
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
				} else if (touchMode == ZOOM) {
					// Calculate the distance between the fingers
					float currentDistance = (float) Math
							.sqrt(((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)))
									+ ((event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1))));
					// If the fingers are far enough apart, adjust the field of view
					if (currentDistance > 10f) {
						// Each move steps the fov by 2 degrees toward 40 or 75, depending on
						// whether the fingers are farther apart than at the start. The
						// ScaleListener gets the same events, so both can step the fov on one
						// move.
						matrix.set(savedMatrix);
						float scale = (currentDistance / startDistance);
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
						float fov = PanoramaApi.nativeGetCameraFOV();
						if (zoomEnabled) {
							if (scale > 1) {
								setFieldOfView(fov - 2.0f >= 40.0f ? fov - 2.0f : 40.0f);
							} else if (scale < 1) {
								setFieldOfView(fov + 2.0f <= 75.0f ? fov + 2.0f : 75.0f);
							}
						}
					}
				}
				break;
			}
			return true;
		}
	}

	/**
	 * Clamps to the 40 to 75 range (30 becomes 40), sets it natively, refreshes the shared camera
	 * and posts msgCameraUpdate. The listener hears of it because cameraChanged is set first.
	 */
	private void setFieldOfView(float fov) {
		cameraChanged = true;
		if (fov < 40.0f) {
			fov = 40.0f;
		} else if (fov > 75.0f) {
			fov = 75.0f;
		}
		PanoramaApi.nativeSetCameraFOV(fov);
		camera = getCurrentCamera();
		if (handler != null) {
			final Message message = new Message();
			message.obj = getCurrentCamera();
			message.what = msgCameraUpdate;
			handler.sendMessage(message);
		}
	}

	/**
	 * Renders through the native API. Every callback does nothing while the native side is paused
	 * or rendering is disabled.
	 */
	private class PanoramaRenderer implements Renderer {
		private PanoramaView view;

		private NativeStatus status;

		public PanoramaRenderer(final PanoramaView view) {
			this.view = view;
			status = new NativeStatus();
			status.ready = false;
		}

		/**
		 * Order matters: queued input goes to native before the draw, so this frame shows it, and
		 * status and the GL handle are read after the draw.
		 */
		@Override
		public void onDrawFrame(final GL10 gl) {
			if (!PanoramaApi.getPaused() && renderEnabled) {
				PanoramaEvent event;
				// Each event is sent on its own, so one that throws is logged and the remaining
				// events are still delivered.
				while ((event = view.eventQueue.poll()) != null) {

					try {
						PanoramaApi.nativeSendEvent(event);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				PanoramaApi.nativeDrawIteration();
				PanoramaApi.nativeGetStatus(status);
				// Stored for saveScreenshot, which reads this same context straight away on this
				// thread.
				PanoramaView.this.gl = gl;
				if (screenshotRequested) {
					screenshot = saveScreenshot();
					if (screenshot != null) {
						if (handler != null) {
							final Message m = new Message();
							m.obj = screenshot;
							m.what = msgScreenshot;
							handler.sendMessage(m);
							// The request is cleared only after the bitmap was posted; with no
							// handler the flag stays set and a new capture runs on every frame.
							screenshotRequested = !screenshotRequested;
						}
					}
				}

				// Reapplied on every frame so the default angle follows defaultLowAngle even if it
				// changes after surface creation.
				if (defaultLowAngle) {
					PanoramaApi.setDefaultCameraAngle(11);
					PanoramaApi.SetVerticalAngleBottom(11);
				} else {
					PanoramaApi.setDefaultCameraAngle(-8);
					PanoramaApi.SetVerticalAngleBottom(-8);
				}
			}
		}

		/**
		 * Passes the new surface size to native only while active; a resize while paused is not
		 * forwarded.
		 */
		@Override
		public void onSurfaceChanged(final GL10 gl, final int width, final int height) {

			if (!PanoramaApi.getPaused() && renderEnabled) {
				PanoramaApi.nativeResize(width, height);

			}
		}

		/**
		 * Runs on the GL thread whenever the surface is created; each failure path pauses the
		 * native side and reports msgSurfaceFail.
		 */
		@Override
		public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
			NetworkUtil.init();

			if (panoramaId.length() == 0) {
				PanoramaApi.setPaused(true);
				if (handler != null) {
					final Message m = new Message();
					m.what = msgSurfaceFail;
					handler.sendMessage(m);
				}
			} else {
				if (!PanoramaApi.nativeOnCreate(panoramaId)) {
					PanoramaApi.setPaused(true);
					if (handler != null) {
						handler.sendEmptyMessage(msgSurfaceFail);
					}
					return;
				}
				if (handler != null) {
					// msgResume clears the native pause flag two seconds after a successful
					// create.
					handler.sendEmptyMessageDelayed(msgResume, 2000);
				}
				if (defaultLowAngle) {
					PanoramaApi.setDefaultCameraAngle(11);
					PanoramaApi.SetVerticalAngleBottom(11);
				} else {
					PanoramaApi.setDefaultCameraAngle(-8);
					PanoramaApi.SetVerticalAngleBottom(-8);
				}
				PanoramaApi.nativeSetCameraFOV(75f);
			}
		}

	}

	/**
	 * The marker list is handed to native before any panorama loads, so the same list object is
	 * shared from then on.
	 */
	public PanoramaView(final Context context) {
		super(context);
		instance = this;
		moveAnimated = false;
		loader = new PanoramaLoader();
		initialize(context);
		PanoramaApi.setMarkerNative(markers);
	}

	private boolean isDefaultId(final String panoId) {
		return true;
	}

	/**
	 * Only takes effect while rendering is active; the native viewpoint change runs on the GL
	 * thread, and progress comes back through the panorama callbacks.
	 */
	public synchronized void setPanoramaId(final String panoId) {
		if (!PanoramaApi.getPaused() && renderEnabled) {
			panoramaId = panoId;
			defaultLowAngle = isDefaultId(panoId);
			queueEvent(new Runnable() {

				@Override
				public void run() {
					PanoramaApi.nativeSetViewPointWihthID(panoramaId);
				}
			});
		}
	}

	/**
	 * Installs a new renderer; GLSurfaceView accepts setRenderer only once per view, so a second
	 * call throws IllegalStateException.
	 */
	public void loadPanorama(final String panoId) {
		moveAnimated = false;
		defaultLowAngle = isDefaultId(panoId);
		panoramaId = panoId;
		renderer = new PanoramaRenderer(this);
		setRenderer(renderer);
	}

	public void setPanoramaListener(final PanoramaViewListener listener) {
		this.listener = listener;
	}

	public AMapPanorama getPanorama() {
		return currentPanorama;
	}

	/**
	 * A single pointer goes to the gesture detector, which also queues raw events; two or more go
	 * to the scale detector and TouchListener for zooming.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		event.getAction();

		final boolean retValue;
		if (event.getPointerCount() == 1) {
			retValue = gestureDetector.onTouchEvent(event);
		} else {
			if (Build.VERSION.SDK_INT > 7) {
				scaleDetector.onTouchEvent(event);
			}
			retValue = touchListener.onTouch(this, event);
		}
		return retValue;

	}

	/**
	 * Created on the thread that builds the view, so every listener callback runs on that thread's
	 * looper whatever thread posted the message.
	 */
	private Handler handler = new Handler() {
		public boolean handled = false;

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The start of a load; moveAnimated tells a location jump apart from an ordinary
			// panorama change.
			case msgReady:
				if (listener != null) {
					if (moveAnimated) {
						listener.onLocateStart(instance);
					} else {
						listener.onPanoramaChangeStart(instance);
					}
				}
				break;
			// Resets native default angles for the new panorama and refreshes the shared camera
			// before telling the listener.
			case msgPanoramaLoaded:
				if (defaultLowAngle) {
					PanoramaApi.setDefaultCameraAngle(11);
					PanoramaApi.SetVerticalAngleBottom(11);
					PanoramaApi.nativeSetCameraFOV(75f);
				} else {
					PanoramaApi.setDefaultCameraAngle(-8);
					PanoramaApi.SetVerticalAngleBottom(-8);
				}
				camera = getCurrentCamera();
				if (listener != null) {
					if (moveAnimated) {
						listener.onLocateFinish(instance);
						moveAnimated = false;
					} else {
						listener.onPanoramaChangeFinish(instance);
					}
				}
				break;
			case msgLoadFinished:
				if (listener != null) {
					listener.onLoadFinished();
				}
				break;
			case msgCameraAnimate: {
				// Native camera animations reach the listener only when a user action set
				// cameraChanged; other native camera moves are dropped here.
				if (listener != null && cameraChanged) {
					final AMapPanoramaCamera camera = (AMapPanoramaCamera) msg.obj;
					listener.onCameraChange(camera, rotateEnabled);
					cameraChanged = false;
				}
			}
				break;
			case msgTap: {
				if (listener != null) {
					final Point p = (Point) msg.obj;
					listener.onClick(instance, p);
				}
			}
				break;
			case msgScreenshot:
				if (listener != null) {
					final Bitmap b = (Bitmap) msg.obj;
					listener.onScreenshot(b);
				}
				break;
			case msgLongPress: {
				if (listener != null) {
					final Point p = (Point) msg.obj;
					listener.onLongClick(instance, p);
				}
			}
				break;
			case msgMarkerClick:
				if (null != listener) {
					final AMapPanoramaMarker marker = (AMapPanoramaMarker) msg.obj;
					listener.onMarkerClick(instance, marker);
				}
				break;

			// Reported only if a loader exists, which the constructor always creates.
			case msgRenderReady:
				if (null != loader) {
					if (null != listener) {
						listener.onRenderReady();
					}
				}
				break;
			case msgCameraUpdate: {
				if (listener != null && cameraChanged) {
					final AMapPanoramaCamera camera = (AMapPanoramaCamera) msg.obj;
					listener.onCameraChange(camera, zoomEnabled);
					cameraChanged = false;
				}
			}
				break;
			case msgSurfaceFail:
				if (null != listener) {
					listener.onSurfaceFail();
				}
				break;
			// Clears the native pause flag, so onDrawFrame can start drawing after a successful
			// surface create.
			case msgResume:
				PanoramaApi.setPaused(false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * All setup runs inside one try block, so an exception part way leaves the later detectors and
	 * listeners null.
	 */
	private void initialize(final Context context) {
		try {
			this.context = context;
			PanoramaApi.setContext(context);
			// Passes a JSON configuration to native: server query templates, image types, compass
			// and marker image names, and two display switches.
			PanoramaApi.nativeEnvJ2C(new String("{\n" + "\"vector_json_URL_format\":\""
					+ "http://sv.amap.com/AnGeoPanoramaServer?data=vector&id=%s\",\n" + "\"img_URL_format\":\""
					+ "http://sv.amap.com/AnGeoPanoramaServer?data=image&id=%s&level=%d&x=%d&y=%d&type=mobile\",\n"
					+ "\"level_img_type\":\".jpg\",\n"
					+ "\"street2scene_img_URL_format\":\"http://sv.amap.com/AnGeoPanoramaServer?data=image&type=mobile&id=%s&level=6\",\n"
					+ "\"lnglat2panoid_URL\":\"http://sv.amap.com/AnGeoPoitopanoServer?type=nearestpano&x=%f&y=%f&radius=%d&recommend=0\",\n"
					+ "\"arrow_img_type\":\"\",\n" + "\"dir_img_type\":\"\",\n" + "\"arrow_img\":\""
					+ "file:///arrow\",\n" + "\"link_img_type\":\".png\",\n"
					+ "\"link_img\":\"" + "file:///arrow\",\n" + "\"east_north_img\":\""
					+ "file:///east_north\",\n" + "\"east_south_img\":\""
					+ "file:///east_south\",\n" + "\"west_north_img\":\""
					+ "file:///west_north\",\n" + "\"west_south_img\":\""
					+ "file:///west_south\",\n" + "\"north_img\":\""
					+ "file:///north\",\n" + "\"south_img\":\"" + "file:///"
					+ "south\",\n" + "\"west_img\":\"" + "file:///west\",\n"
					+ "\"east_img\":\"" + "file:///east\",\n" + "\"Mark_img\":\""
					+ "file:///MarkFlag\",\n" + "\"is_show_level2_img\":"
					+ "1" + ",\n" + "\"is_show_debug_line\":"
					+ "0" + "\n}"));

			PanoramaApi.setfirstload(true);
			if (PanoramaApi.getfirstload()) {
				camera = new AMapPanoramaCamera(75, 20, 20);
				currentPanorama = new AMapPanorama("first", new LatLng(0, 0));
				initNativeAsync();
			}
			// Native callbacks may arrive off the UI thread, so each one either queues GL work or
			// posts to handler instead of calling the listener.
			PanoramaApi.setCallBack(new PanoramaCallback() {

				@Override
				public void onPanoramaChanged(final AMapPanorama panorama) {
					// Native markers were cleared in onPanoramaChanging, so every marker in the
					// list is re-added on the GL thread for the new panorama, with its icon sent
					// as PNG bytes when it has one.
					if (!markers.isEmpty()) {
						queueEvent(new Runnable() {

							@Override
							public void run() {
								for (AMapPanoramaMarker m : markers) {

									if (null == m.getIcon()) {
										PanoramaApi.nativeAddMarker(m.getLatlng().latitude, m.getLatlng().longitude, 0,
												m.getId(), null);
										PanoramaView.this.setMarkerVisible(m.getId(), m.isVisible());
									} else {
										ByteArrayOutputStream stream = new ByteArrayOutputStream();
										m.getIcon().compress(Bitmap.CompressFormat.PNG, 100, stream);

										PanoramaApi.nativeAddMarker(m.getLatlng().latitude, m.getLatlng().longitude, 0,
												m.getId(), stream.toByteArray());
										PanoramaView.this.setMarkerVisible(m.getId(), m.isVisible());
									}

								}

							}
						});

					}
					currentPanorama = panorama;
					// Falls back to road coordinates when either stored coordinate is exactly
					// zero.
					if (currentPanorama.getLat() == 0f || currentPanorama.getLon() == 0f) {
						currentPanorama.latLng = new LatLng(currentPanorama.getRoad_lat(),
								currentPanorama.getRoad_lon());
					} else {
						currentPanorama.latLng = new LatLng(currentPanorama.getLat(), currentPanorama.getLon());
					}
					panoramaId = currentPanorama.getId();
					if (handler != null) {
						handler.sendEmptyMessage(msgPanoramaLoaded);
					}
				}

				@Override
				public void onPanoramaChanging() {
					// Native markers are cleared on the GL thread only when there are markers; the
					// Java list is kept so they can be restored once the change completes.
					if (!markers.isEmpty()) {
						queueEvent(new Runnable() {

							@Override
							public void run() {
								PanoramaApi.nativeclearAllMaker();

							}
						});

					}
					if (handler != null) {
						handler.sendEmptyMessage(msgReady);
					}
				}

				@Override
				public void onLoadFinished() {

					if (handler != null) {
						handler.sendEmptyMessage(msgLoadFinished);
					}
				}

				// Replaces currentPanorama only while its id is empty and fixes its position with
				// the same zero-coordinate fallback as onPanoramaChanged.
				@Override
				public void onPanoramaLoaded(final AMapPanorama panorama) {
					if (panoramaId == "first") {
						if (handler != null) {
							handler.sendEmptyMessage(msgLoadFinished);
						}
					}
					if (currentPanorama.getId().length() == 0) {
						currentPanorama = panorama;
						if (currentPanorama.getLat() == 0f || currentPanorama.getLon() == 0f) {
							currentPanorama.latLng = new LatLng(currentPanorama.getRoad_lat(),
									currentPanorama.getRoad_lon());
						} else {
							currentPanorama.latLng = new LatLng(currentPanorama.getLat(), currentPanorama.getLon());
						}
					}
					if (handler != null) {
						handler.sendEmptyMessage(msgPanoramaLoaded);
					}
				}

				@Override
				public void onCameraChanged(final float pitch, final float heading, final float zoom) {
					// Zoom comes from getCurrentCamera rather than from the zoom argument; pitch
					// and heading come from the callback.
					final AMapPanoramaCamera camera = new AMapPanoramaCamera(getCurrentCamera().getZoom(), pitch,
							heading);
					PanoramaView.camera = getCurrentCamera();
					if (handler != null) {
						Message msg = new Message();
						msg.obj = camera;
						msg.what = msgCameraAnimate;
						handler.sendMessage(msg);
					}
				}

				@Override
				public void onStatusChanged(final int type) {
					if (type == 0) {

					} else if (type == 1) {

					} else if (type == 2) {
						if (handler != null) {
							handler.sendEmptyMessage(msgZoomLimit);
						}
					}
				}

				@Override
				public void onPanoramaInfo(final AMapPanorama panorama) {
					panorama.getId();

				}

				@Override
				public void onMarkerClick(final String markerId) {
					if (handler != null) {
						Message msg = new Message();
						try {
							// The message is posted even when the id is unknown; the listener then
							// gets a null marker.
							msg.obj = getMarkerById(markerId);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						msg.what = msgMarkerClick;
						handler.sendMessage(msg);
					}
				}
			});

			// Every single-pointer event is first copied into a PanoramaEvent, which may be queued
			// for the renderer before the normal gesture detection runs.
			gestureDetector = new GestureDetector(context, new GestureListener()) {
				@Override
				public boolean onTouchEvent(final MotionEvent ev) {
					final PanoramaEvent pe = new PanoramaEvent();
					pe.mAction = ev.getAction();
					pe.mX = ev.getX();
					pe.mY = ev.getY();

					switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						// lastEvent changes only on ACTION_DOWN, so every move in the gesture is
						// compared with the touch-down x.
						lastEvent = pe;
						touching = true;
					}
						break;
					case MotionEvent.ACTION_UP:
						touching = false;
						break;
					}

					if (!gestureEnded) {
						if (renderer != null) {
							// A move more than 10 pixels left or right of touch-down is queued and
							// marks the camera as changed only when rotation is enabled; smaller
							// moves are dropped to absorb jitter.
							if (lastEvent.mAction == MotionEvent.ACTION_DOWN && pe.mAction == MotionEvent.ACTION_MOVE) {
								if (Math.abs(pe.mX - lastEvent.mX) > 10f) {
									if (rotateEnabled) {
										cameraChanged = true;
										eventQueue.add(pe);
									}
								}
							} else if (pe.mAction != MotionEvent.ACTION_UP) {
								// Runs only when the last event is not a down or this one is not a
								// move, and ACTION_UP is never queued by this path.
								eventQueue.add(pe);
							}
						}
					}
					// The lift that ends a gesture clears gestureEnded, so the next gesture is
					// processed normally.
					if (ev.getAction() == MotionEvent.ACTION_UP) {
						if (gestureEnded) {
							gestureEnded = !gestureEnded;
						}
					}
					return super.onTouchEvent(ev);
				}

			};

			// ScaleGestureDetector needs API level 8, so on older systems scaleDetector stays null
			// and onTouchEvent skips it.
			if (Build.VERSION.SDK_INT > 7) {
				scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
			}

			touchListener = new TouchListener();

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Switches to on-demand rendering and pauses native before GLSurfaceView pauses its thread;
	 * the native pause call comes last.
	 */
	@Override
	public void onPause() {
		pauseRendering();
		PanoramaApi.setPaused(true);
		super.onPause();

		PanoramaApi.nativeOnPause();
	}

	/**
	 * Stops rendering and animation at once. Native teardown runs on a new top-priority thread,
	 * which unpauses native when it finishes and ignores any exception.
	 */
	public void destroy() {
		pauseRendering();
		PanoramaApi.setPaused(true);
		PanoramaApi.nativeStopAnime();
		destroyThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					PanoramaApi.nativeOnDestroy();
					PanoramaApi.setPaused(false);
				} catch (Exception e) {

				}

			}
		});
		destroyThread.setPriority(10);
		destroyThread.setName("divide");
		destroyThread.start();
	}

	/**
	 * Restarts continuous rendering, then queues a release and a move at (0,0) so native input
	 * state starts with no touch held.
	 */
	@Override
	public void onResume() {
		super.onResume();
		resumeRendering();
		PanoramaApi.nativeOnResume();
		PanoramaEvent releaseEvent = new PanoramaEvent();
		releaseEvent.mAction = MotionEvent.ACTION_UP;
		releaseEvent.mX = 0.0f;
		releaseEvent.mY = 0.0f;
		eventQueue.add(releaseEvent);
		PanoramaEvent moveEvent = new PanoramaEvent();
		moveEvent.mAction = MotionEvent.ACTION_MOVE;
		moveEvent.mX = 0.0f;
		moveEvent.mY = 0.0f;
		eventQueue.add(moveEvent);
	}

	/**
	 * Recycles the last screenshot bitmap, which the listener may still hold, and drops the
	 * handler, so later posts from callbacks and threads are skipped.
	 */
	public void release() {
		try {

			if (null != screenshot) {
				screenshot.recycle();
				screenshot = null;
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
		if (handler != null) {
			handler = null;
		}
	}

	/**
	 * Reads a w by h block from the current GL framebuffer into a new ARGB bitmap; it must run on
	 * the GL thread with the context current.
	 */
	private static Bitmap readPixels(final int x, final int y, final int w, final int h, final GL10 gl) {
		final int screenshotSize = w * h;
		final int[] pixels = new int[screenshotSize];
		final int[] result = new int[screenshotSize];
		final IntBuffer buff = IntBuffer.wrap(pixels);
		buff.position(0);
		gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buff);
		// Swap red and blue channels and flip the image vertically
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				// Swaps the two channel bytes at bits 0 and 16 and leaves the rest: 0x11223344
				// becomes 0x11443322.
				int pix = pixels[i * w + j];
				final int pb = (pix >> 16) & 0xff;
				final int pr = (pix << 16) & 0x00ff0000;
				final int pix1 = (pix & 0xff00ff00) | pr | pb;
				// GL rows start at the bottom, so row i is written to row h-i-1 to give an upright
				// image.
				result[(h - i - 1) * w + j] = pix1;
			}
		}

		return Bitmap.createBitmap(result, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Captures the full view, writes a JPEG copy to app-private storage and returns the bitmap
	 * even when the file write fails.
	 */
	private Bitmap saveScreenshot() {
		final Bitmap bmp = readPixels(0, 0, getWidth(), getHeight(), gl);
		try {
			FileOutputStream out = context.openFileOutput("screenCapture.png", Context.CONTEXT_IGNORE_SECURITY);
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * The capture happens on the next drawn frame, and the bitmap reaches the listener through
	 * onScreenshot.
	 */
	public void requestScreenshot() {
		screenshotRequested = true;
	}

	/**
	 * With RENDERMODE_WHEN_DIRTY, frames are drawn only when requested, which stops the constant
	 * redraw.
	 */
	private void pauseRendering() {
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	/**
	 * requestRender forces one frame straight away in addition to switching to continuous drawing.
	 */
	private void resumeRendering() {
		setRenderMode(RENDERMODE_CONTINUOUSLY);
		requestRender();
	}

	// Degrees per unit of the panorama server's coordinate system
	private static final double COORDINATE_SCALE = 0.002746582;

	/**
	 * Runs a blocking HTTP query on the calling thread and returns the nearest pano id, or null
	 * when the request fails or the reply names none.
	 */
	private String queryNearestPanoId(final double lat, final double lng, final float radius) {
		String streetViewPanoId = null;
		try {
			// Both coordinates are divided by the same scale to get server units, longitude
			// becoming x and latitude y.
			double lat_y = lat / COORDINATE_SCALE;
			double lng_x = lng / COORDINATE_SCALE;

			StringBuilder urlBuilder = new StringBuilder();
			try {
				urlBuilder.append(
						"http://sv.amap.com/AnGeoPoitopanoServer?type=nearestpano" + "&x=" + lng_x + "&y=" + lat_y
								+ "&radius=" + radius + "&recommend=0");
			} catch (Exception e) {
				locateStatus = 0;
				e.printStackTrace();
			}

			final String response;
			try {
				// On a network failure it reports msgLoadFinished to the listener and returns
				// null.
				response = NetworkUtil.httpGet(urlBuilder.toString());
			} catch (Exception e) {
				locateStatus = 0;
				handler.sendEmptyMessage(msgLoadFinished);
				return streetViewPanoId;
			}

			// A StreetInfo entry takes priority; PanoInfo is read only when the reply has no
			// StreetInfo.
			final JSONObject jsonRoot = new JSONObject(response);

			// intrepret the json response
			if (jsonRoot.has("StreetInfo")) {
				final JSONObject streetInfo = jsonRoot.getJSONObject("StreetInfo");
				if (streetInfo.has("panoid")) {
					locateStatus = 1;

					streetViewPanoId = streetInfo.getString("panoid");
				}
			} else if (jsonRoot.has("PanoInfo")) {
				final JSONObject panoInfo = jsonRoot.getJSONObject("PanoInfo");
				if (panoInfo.has("panoid")) {
					locateStatus = 1;

					streetViewPanoId = panoInfo.getString("panoid");
				}
			}
		} catch (final Exception e) {
			// Parse errors, such as a non-JSON reply, also end in status 0 with a null result.
			locateStatus = 0;
			e.printStackTrace();
		}
		return streetViewPanoId;
	}

	public void setZoomEnabled(final boolean enable) {
		zoomEnabled = enable;
	}

	public boolean isZoomEnabled() {
		return zoomEnabled;
	}

	public void setRotateEnabled(final boolean enable) {
		rotateEnabled = enable;
	}

	public boolean isRotateEnabled() {
		return rotateEnabled;
	}

	/**
	 * The flag is stored at once, and the native switch (1 hides, 0 shows) runs on the GL thread.
	 */
	public void setRoadDirHidden(final boolean hide) {
		roadDirHidden = hide;
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (hide) {
					PanoramaApi.SetHideRoadDir(1);
				} else {
					PanoramaApi.SetHideRoadDir(0);
				}
			}
		});

	}

	public boolean isRoadDirHidden() {
		return roadDirHidden;
	}

	public void setRoadNameHidden(final boolean hide) {
		roadNameHidden = hide;
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (hide) {
					PanoramaApi.SetHideRoadName(1);
				} else {
					PanoramaApi.SetHideRoadName(0);
				}
			}
		});

	}

	public boolean isRoadNameHidden() {
		return roadNameHidden;
	}

	/**
	 * Blocks on the network lookup, then asks for that pano only when one was found; a failed
	 * lookup leaves moveAnimated set.
	 */
	public void moveToLocation(final LatLng latLng, final float radius) {
		moveAnimated = true;
		locatedPanoId = queryNearestPanoId(latLng.latitude, latLng.longitude, radius);
		if (locatedPanoId != panoramaId && locatedPanoId != null) {
			setPanoramaId(locatedPanoId);
		}
	}

	/**
	 * Normalizes the native camera's heading to the 0 to 360 range and falls back to zoom 75,
	 * pitch 20, heading 20 when native returns none.
	 */
	public AMapPanoramaCamera getCurrentCamera() {
		AMapPanoramaCamera cam = normalizeHeading(PanoramaApi.nativeGetAMapPanoramaCamera());
		if (null == cam) {
			return (new AMapPanoramaCamera(75, 20, 20));
		} else {
			return cam;
		}
	}

	/**
	 * Null is ignored. Otherwise zoom is clamped to 40 to 75 and pitch and heading are negated for
	 * native; for example pitch 30 and heading 90 are sent as -30 and -90.
	 */
	public void setCamera(AMapPanoramaCamera camera) {
		if (null == camera) {
			return;
		} else {
			cameraChanged = true;
			PanoramaView.camera = camera;
			float fov = camera.getZoom();
			if (fov < 40.0f) {
				fov = 40.0f;
			} else if (fov > 75.0f) {
				fov = 75.0f;
			}
			PanoramaApi.nativeSetAMapPanoramaCamera(fov, -camera.getPitch(), -camera.getHeading(), 500);
		}

	}

	/**
	 * Returns false for null or for an id already in the list. Native registration and the list
	 * insert happen later on the GL thread, so a true result means only that the add was queued.
	 */
	public boolean addMarker(final AMapPanoramaMarker marker) {
		if (null == marker) {
			return false;
		} else {

			// Markers without an id get a random UUID, so native and list lookups have a key.
			if ("" == marker.getId()) {
				marker.setId(UUID.randomUUID().toString());
			}
			try {
				if (null != getMarkerById(marker.getId())) {
					return false;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			queueEvent(new Runnable() {

				@Override
				public void run() {
					if (marker.getIcon() == null) {
						PanoramaView.this.addMarkerLocal(marker);

						PanoramaApi.nativeAddMarker(marker.getLatlng().latitude, marker.getLatlng().longitude, 0,
								marker.getId(), null);
						PanoramaView.this.setMarkerVisible(marker.getId(), marker.isVisible());
					} else {
						// The icon is sent to native as lossless PNG bytes; at 100 quality the PNG
						// format ignores the quality value.
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						marker.getIcon().compress(Bitmap.CompressFormat.PNG, 100, stream);

						PanoramaView.this.addMarkerLocal(marker);

						PanoramaApi.nativeAddMarker(marker.getLatlng().latitude, marker.getLatlng().longitude, 0,
								marker.getId(), stream.toByteArray());
						PanoramaView.this.setMarkerVisible(marker.getId(), marker.isVisible());
					}

				}
			});
			return true;
		}
	}

	/**
	 * Native markers and the Java list are cleared together on the GL thread, so later re-adds
	 * after a panorama change find nothing.
	 */
	public void removeAllMarkers() {
		queueEvent(new Runnable() {

			@Override
			public void run() {
				PanoramaApi.nativeclearAllMaker();
				PanoramaView.this.clearMarkerList();

			}
		});
	}

	/**
	 * Calls native directly on the caller's thread, unlike addMarker, which queues to the GL
	 * thread.
	 */
	public void setMarkerVisible(String id, boolean visible) {
		PanoramaApi.TurnVisiableMark(id, visible);
	}

	/**
	 * Returns the native delete result; the list removal runs whether or not native found the id.
	 */
	public boolean removeMarker(String id) {

		boolean isok = PanoramaApi.DelMark(id);
		try {
			removeMarkerLocal(getMarkerById(id));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return isok;

	}

	/**
	 * Like moveToLocation, but it also replaces currentPanorama straight away with the found id
	 * and the requested coordinates, before native has loaded it.
	 */
	public void jumpToLocation(final LatLng latLng, final float radius) {
		moveAnimated = true;
		final String streetViewPanoId = queryNearestPanoId(latLng.latitude, latLng.longitude, radius);

		if (streetViewPanoId != null) {
			panoramaId = streetViewPanoId;
			currentPanorama = new AMapPanorama(streetViewPanoId, latLng);
			setPanoramaId(panoramaId);
		}

	}

	/**
	 * Changes the given camera in place: pitch is held to 11 to 90 and zoom to 40 to 75, so pitch
	 * 5 and zoom 80 become 11 and 75. Null passes through.
	 */
	public AMapPanoramaCamera clampCamera(final AMapPanoramaCamera camera) {
		if (null != camera) {
			if (camera.getPitch() < 11) {
				camera.changePitch(11.0f);
			} else if (camera.getPitch() > 90) {
				camera.changePitch(90.0f);
			}
			if (camera.getZoom() < 40) {
				camera.changeZoom(40.0f);
			} else if (camera.getZoom() > 75) {
				camera.changeZoom(75.0f);
			}
		}
		return camera;
	}

	/**
	 * Changes the camera in place: heading 400 becomes 40 and -30 becomes 330 through the
	 * remainder plus 360.
	 */
	public AMapPanoramaCamera normalizeHeading(final AMapPanoramaCamera camera) {
		if (null == camera) {
			return null;
		} else if (camera.getHeading() < 0) {
			camera.changeHeading(camera.getHeading() % 360 + 360);
		} else {
			camera.changeHeading(camera.getHeading() % 360);
		}
		return camera;
	}

	/**
	 * Loads resources and the native library off the UI thread; msgRenderReady is posted only when
	 * the loader reports error code 0.
	 */
	private void initNativeAsync() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					ResourceInitializer.init(context);
					PanoramaLoader.load(context);

					Thread.currentThread().interrupt();
					if (PanoramaLoader.errorCode == 0) {
						if (handler != null) {
							handler.sendEmptyMessage(msgRenderReady);
						}
					}
				} catch (PanoramaException e) {
					Thread.currentThread().interrupt();
					e.printStackTrace();
				}

			}
		}).start();

	}

}
