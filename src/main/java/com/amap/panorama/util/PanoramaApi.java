package com.amap.panorama.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.RemoteException;

import com.amap.panorama.api.AMapPanorama;
import com.amap.panorama.api.AMapPanoramaCamera;
import com.amap.panorama.api.AMapPanoramaMarker;

import java.io.ByteArrayOutputStream;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class PanoramaApi {

	static{
    	// Only Exception subclasses are caught here; a failure reported as an Error, such as
    	// UnsatisfiedLinkError, is not.
    	try {
			System.loadLibrary("panoramaAmapV0.9");
		} catch(java.lang.Exception e) {
			e.printStackTrace();
		}
	}
    
    private static PanoramaCallback callback;
    private static Context context;
    /**
     * True until the first completed load; nativeOnPanoLoadingEnd clears it and setfirstload can
     * set it again.
     */
    private static boolean firstLoad = true;
    protected static void setfirstload(boolean f) {firstLoad = f;}
	protected static boolean getfirstload() { return firstLoad;}
    protected static Context getContext() { return context;}
    protected static void setContext(Context context) { PanoramaApi.context = context;
    	// The default marker icon is loaded here, so markFlag stays null until a context is set;
    	// until then, icon-less markers and the "MarkFlag" resource yield null.
    	markFlag=NetworkUtil.loadAsset(PanoramaApi.context, "MarkFlag.png");
    }

	/**
	 * The tilt passed as the second argument of nativeSetAMapPanoramaCamera on the first load.
	 */
	private static int defaultCameraAngle = 11; 
	protected static void setDefaultCameraAngle(int angle) {	defaultCameraAngle = angle;}
	
	protected static void setCallBack(PanoramaCallback cb) {PanoramaApi.callback = cb;}
	
	/**
	 * Checked before and after each resource step, so a pause that starts between a fetch and its
	 * return still discards the bytes.
	 */
	private static boolean paused = false;

	protected static void setPaused(boolean p) { paused = p;}
	protected static boolean getPaused() { return paused;}

	protected static native boolean DelMark(String ID);
	protected static native boolean TurnVisiableMark(String id, boolean visible);
	
	/**
	 * Returns null while paused; otherwise returns a PNG with the text laid out one character per
	 * row.
	 */
	protected Object nativeGetCharPng(String text){
        Object re = null;
        if(paused) return re;
        re = renderVerticalText(text);
        return re;
    }
	
	private static byte[] markFlag=null;

    private byte[] renderVerticalText(String string) {
        byte[] result = null;

        if(paused) return result;

        // Each character gets two 32-pixel rows, so "AB" gives a 32x128 bitmap.
        int height = string.length() * 2 * 32;
        Bitmap bitmap = Bitmap.createBitmap(32, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
        pt.setColor(Color.rgb(255, 255, 255));
        pt.setTextSize(24F);
        pt.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fms = pt.getFontMetrics();
        float fHeight = fms.bottom - fms.top;

        int wCenter = bitmap.getWidth();
        int hCenter = bitmap.getHeight();
        // First baseline: this equals (height + fHeight) / 2 - bottom. With height 128, fHeight 28
        // and bottom 6 it is 72, and the next character sits 32 pixels lower, at 104.
        float h = (hCenter - (hCenter - fHeight) / 2 - fms.bottom);
        Rect bounds = new Rect();
        String strSub;
        for (int i = 0; i < string.length(); i++) {
            strSub = string.substring(i, i+ 1);
            pt.getTextBounds(strSub, 0, 1, bounds);
            // x is half the width, 16, and the paint is center-aligned, so each character is
            // centered horizontally.
            canvas.drawText(strSub, wCenter / 2, h + i * 32, pt);
        }

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        // The compressed bytes are dropped if a pause began while rendering.
        if(paused) return result;
        result = os.toByteArray();

        return result;
    }

    protected static native boolean nativeAddMarker(double olongitude, double olatitude, double oheight, String ID, Object obj);
    protected static native void SetHideRoadDir(int hide);
    protected static native void SetHideRoadName(int hide);
    protected static native void SetVerticalAngleBottom(float bottom);
 
    protected void nativeLocationChange(float longitude, float latitude){
    	
    	return;
    }
    
    /**
     * The list is kept by reference, so changes its owner makes later are visible to findMarker.
     */
    public static void setMarkerNative(CopyOnWriteArrayList<AMapPanoramaMarker> markers){
    	PanoramaApi.markers=markers;
    }
    
    protected void nativeOnCameraChanged(float pan, float tilt, float fov) {
    	if (callback != null) callback.onCameraChanged(pan, tilt, fov);
    	return;
    }
    protected static native void nativeclearAllMaker();
	protected static native void nativeOnDestroy();
	protected static native void nativeOnResume();
	protected static native void nativeOnPause();
	protected static native void nativeStopAnime();
	protected static native void nativeEnvJ2C(String jniType);
	protected static native boolean nativeOnCreate(String filePath);
	protected static native void nativeResize(int width, int height);
	protected static native void nativeSetAMapPanoramaCamera(float pan, float tilt, float hAngle, int instant);
	protected static native void nativeSendEvent(PanoramaEvent event);
	protected static native void nativeGetStatus(NativeStatus sgn);
	protected static native void nativeDrawIteration();
	protected void OnUIHide(int property) {}
	protected void OnStreetToScene(String sceneID) {}
	protected static native float nativeGetCameraFOV();
	protected static native void nativeSetCameraFOV(float fov);
	protected static native void nativeSetFovThreshold(float fovThreshold);
	protected static native AMapPanoramaCamera nativeGetAMapPanoramaCamera();
	protected static native void nativeSetViewPointWihthID(String ID);
	protected static native AMapPanorama nativeGetViewPoint();
	protected static native void nativeSetHideUI(int property);
	protected void OnMarkClicked(String markID) {
		if(callback!=null)callback.onMarkerClick(markID);
	}
	protected void nativeonClickNonFuncArea(int property){
		if(callback!=null)callback.onNonFuncAreaClick(property);
	}
	protected void nativeOnPanoLoadingStart(){
		//进入动画
		if(callback!=null)callback.onLoadingStart();
	}
	/**
	 * Only the first load sets the default camera and reports onPanoramaLoaded, or onEmptyPanorama
	 * when there is no panorama or its id has length 0. The empty case returns before
	 * onLoadingEnd. Later loads report only onLoadingEnd. setfirstload(true) re-arms this.
	 */
	protected void nativeOnPanoLoadingEnd(){
		if(firstLoad){
			firstLoad=false;
			AMapPanorama panorama = PanoramaApi.nativeGetViewPoint();
			if(panorama != null){
				float heading = panorama.getRFHeading();
				// Arguments map to pan 75, tilt defaultCameraAngle (11 unless changed) and the
				// panorama's heading as hAngle, with instant 0.
				PanoramaApi.nativeSetAMapPanoramaCamera(75, defaultCameraAngle, heading, 0);
			}
			if(panorama == null || panorama.getId().length() == 0){
				if (callback != null) {
					// The view point is fetched from the native side again for this call instead
					// of reusing panorama.
					callback.onEmptyPanorama(PanoramaApi.nativeGetViewPoint()); 
				}
				return;
			}else{
				if(callback!=null) callback.onPanoramaLoaded(panorama);
			}
		}
		//结束动画
		if(callback!=null)callback.onLoadingEnd(PanoramaApi.nativeGetViewPoint());
		
    }

	private Object loadResource(String urlStr,int tryTime) {
		Object result = null;
        if(paused) return result;

        if(urlStr.startsWith("ID=")) {
            // For example, "ID=abc" looks up the marker whose id is "abc".
            String id = urlStr.substring("ID=".length());
            if(!paused) result = getMarkerIconBytes(id);
        }else{
            try {

            	// 下面用于加载本地纹理
            	if(urlStr.indexOf("file:///") != -1) {
            		String imgname=urlStr.substring("file:///".length());
            		if(imgname.equals("east")) {
            			if(!paused) result = NetworkUtil.loadAsset(context, "real_arrow_east.png");
            			return result;
            		}else if(imgname.equals("north")){
            			if(!paused) result = NetworkUtil.loadAsset(context, "real_arrow_north.png");
            			return result;
            		}else if(imgname.equals("south")){
            			if(!paused) result = NetworkUtil.loadAsset(context, "real_arrow_south.png");
            			return result;
            		}else if(imgname.equals("west")){
            			if(!paused) result = NetworkUtil.loadAsset(context, "real_arrow_west.png");
            			return result;
            		}else if(imgname.equals("east_north")){
            			if(!paused) result = NetworkUtil.loadAsset(context, "real_arrow_northeast.png");
            			return result;
            		}else if(imgname.equals("east_south")){
            			if(!paused) result = NetworkUtil.loadAsset(context, "real_arrow_southeast.png");
            			return result;
            		}else if(imgname.equals("west_north")){
            			if(!paused) result = NetworkUtil.loadAsset(context, "real_arrow_northwest.png");
            			return result;
            		}else if(imgname.equals("west_south")){
            			if(!paused) result = NetworkUtil.loadAsset(context, "real_arrow_southwest.png");
            			return result;
            		}else if(imgname.equals("arrow")){
            			if(!paused) result = NetworkUtil.loadAsset(context, "real_arrow.png");
            			return result;
            		}else if(imgname.equals("road_name")){
            			if(!paused) result = NetworkUtil.loadAsset(context, "real_roadname.png");
            			return result;
            		}else if(imgname.equals("MarkFlag")){
            			if(!paused) result = markFlag;
            			return result;
            		}
            		
            	}
            	if(paused) return result;
            	result = NetworkUtil.fetchBytes(urlStr, context);
            	if(paused) result = null;
            }catch (UnknownHostException e) {
                e.printStackTrace();
                // tryTime is 0 on the first call and is retried at 1, 2 and 3, so there are four
                // attempts in all before onLoadError.
                if(tryTime < 3) {
                    result = loadResource(urlStr, tryTime + 1);
                }
                else {
                    if(callback!=null)callback.onLoadError();
                }
            }catch(Exception e) {
                e.printStackTrace();
                if(callback!=null)callback.onLoadError();
            }
        }
		return result;
	}
	
	
	protected Object nativeOnPanoramaHTTP_Get(String urlStr) {
        Object result = null;
		if (urlStr.indexOf("file:///") == -1 && urlStr.indexOf("http://sv.amap.com") == -1 && !urlStr.startsWith("ID=")) {
	    	result = null;
		} else {
            result = loadResource(urlStr, 0);
	    }
		
		return result;
    }
	
	/**
	 * Linear search that returns the first non-null marker whose id equals the given one, or null
	 * if none matches. The CopyOnWriteArrayList iterator walks a snapshot, so concurrent changes
	 * do not disturb it.
	 */
	private AMapPanoramaMarker findMarker(String id) throws RemoteException{
		Iterator<AMapPanoramaMarker> ite=markers.iterator();
		AMapPanoramaMarker mk=null;
		AMapPanoramaMarker mm=null;
		while(ite.hasNext()){
			mk=ite.next();
			if(mk == null) continue;
			if(mk.getId().equals(id)){
				mm=mk;
				break;
			}
		}
		mk=null;
		return mm;
	}
	
	/**
	 * Returns null for an unknown id and the shared markFlag bytes for a marker without an icon.
	 * Otherwise the marker's bitmap is encoded as PNG, where the quality value 100 has no effect
	 * because PNG is lossless.
	 */
	private byte[] getMarkerIconBytes(final String id){
		byte[] result = null;
		AMapPanoramaMarker mark=null;
		try {
			mark=findMarker(id);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if(mark!=null){
			ByteArrayOutputStream os = new ByteArrayOutputStream(); 
			if(mark.getIcon()==null){
				result=markFlag;
			}
			else{
				mark.getIcon().compress(Bitmap.CompressFormat.PNG, 100, os);  
				result=os.toByteArray();
			}
		}
		return result;
	}
	
	/**
	 * Set by setMarkerNative; every findMarker call reads this same list object.
	 */
	private static CopyOnWriteArrayList<AMapPanoramaMarker> markers;
}
