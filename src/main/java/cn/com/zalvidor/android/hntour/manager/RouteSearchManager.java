/*
 * Plans driving, bus or walking routes between two points, then lets the user step through the
 * markers of the drawn route. searchRoute sends an asynchronous query. On success, the matching
 * callback keeps the first returned path, clears the map, draws that path as an overlay and zooms
 * to it; on failure it shows a toast. Each callback also clears the marker list, so the next
 * finished camera move collects the markers on screen, labels the last two and records the zoom as
 * the minimum. pre, next and section then move between those markers and switch the zoom, storing
 * the chosen marker in the shared MarkerClickManager.
 */
package cn.com.zalvidor.android.hntour.manager;

import android.content.Context;

import cn.com.zalvidor.android.hntour.common.ToastUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.Path;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;

import java.util.List;

/**
 * 路线规划工具类 ，包括搜索绘制等功能
 */
public class RouteSearchManager implements RouteSearch.OnRouteSearchListener,AMap.OnCameraChangeListener{
	private AMap aMap;
	private RouteSearch routeSearch;
	private Context activity;
	private String name;
	private Path path;
	private MarkerClickManager markerClickManager;
	private List<Marker> markers;
	private Marker currentMarker ;
	/**
	 * zoom_min stays 0 until a camera move after a route sets it. current_zoom starts at 12, which
	 * equals neither bound, and it is the level pre and next zoom to.
	 */
	private float zoom_min,zoom_max = 14,current_zoom = 12;
	
	public RouteSearchManager(Context activity,String name,AMap aMap,MarkerClickManager markerClickManager) {
		super();
		this.activity = activity;
		this.aMap = aMap;
		this.markerClickManager = markerClickManager;
		this.name = name;
		routeSearch = new RouteSearch(activity);
		routeSearch.setRouteSearchListener(this);
		// This object takes over the map's camera listener, which it uses to load markers after
		// each route is drawn.
		aMap.setOnCameraChangeListener(this);
		
	}
	
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// Path and markers are reset before the result is checked, so a failed search also makes
		// getPath return null and reloads markers on the next camera move.
		setPath(null);
		setMarkers(null);
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				BusPath busPath = result.getPaths().get(0);
				setPath(busPath);
				aMap.clear();// 清理地图上的所有覆盖物
				BusRouteOverlay routeOverlay = new BusRouteOverlay(activity, aMap,
						busPath, result.getStartPos(),
						result.getTargetPos());
				routeOverlay.removeFromMap();
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();
			} else {
				ToastUtil.show(activity,  "暂无搜索结果");
			}
		} else if (rCode == 27) {
			ToastUtil.show(activity,  "网络异常，请检查网络");
		} else if (rCode == 32) {
			ToastUtil.show(activity,  "key验证失败");
		} else {
			ToastUtil.show(activity,  "搜索失败，请稍后重试");
		}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		setPath(null);
		setMarkers(null);
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				DrivePath drivePath = result.getPaths().get(0);
				setPath(drivePath);
				aMap.clear();// 清理地图上的所有覆盖物
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						activity, aMap, drivePath,
						result.getStartPos(),
						result.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			} else {
				ToastUtil.show(activity,  "暂无搜索结果");
			}
		} else if (rCode == 27) {
			ToastUtil.show(activity,  "网络异常，请检查网络");
		} else if (rCode == 32) {
			ToastUtil.show(activity,  "key验证失败");
		} else {
			ToastUtil.show(activity,  "搜索失败，请稍后重试");
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		setPath(null);
		setMarkers(null);
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				WalkPath walkPath = result.getPaths().get(0);
				setPath(walkPath);
				aMap.clear();// 清理地图上的所有覆盖物
				WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
						activity, aMap, walkPath,
						result.getStartPos(),
						result.getTargetPos());
				walkRouteOverlay.removeFromMap();
				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();
			} else {
				ToastUtil.show(activity,  "暂无搜索结果");
			}
		} else if (rCode == 27) {
			ToastUtil.show(activity,  "网络异常，请检查网络");
		} else if (rCode == 32) {
			ToastUtil.show(activity,  "key验证失败");
		} else {
			ToastUtil.show(activity,  "搜索失败，请稍后重试");
		}
	}

	/**
	 * 路线搜索
	 * @param startPoint
	 * @param endPoint
	 * @param routeType 
	 */
	public void searchRoute(LatLonPoint startPoint,LatLonPoint endPoint,int routeType){
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		// routeType 0, 1 and 2 select drive, bus and walk; any other value sends no query, so no
		// callback follows.
		if (routeType == 0) {// 驾车路径规划
				RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null,
						"");// 第三个参数表示途经点,第四个参数表示避让区域,最后一个参数表示避让道路
				routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
			} else if (routeType == 1) {// 公交路径规划
				// The constructor's name serves both as this city argument and as the title given
				// to the last marker in onCameraChangeFinish.
				RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, name, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
				routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
			} else if (routeType == 2) {// 步行路径规划
				RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
				routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
			}
	}

	public Path getPath() {
		return path;
	}

	private void setPath(Path path) {
		this.path = path;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	private void setMarkers(List<Marker> markers) {
		this.markers = markers;
	}
	/**
	 * 上一个定位点
	 */
	public void pre(){
		// Stepping needs at least three markers: the last carries the destination name, the
		// second-to-last the my-location title, and the rest lie between. pre walks the order
		// backwards: last, then n-3 down to 0, then second-to-last. With five markers it visits 4,
		// 2, 1, 0, 3 and stops.
		if(markers != null && markers.size()>=3){
			if(currentMarker == null){
				currentMarker = markers.get(markers.size()-1);
				currentMarker.showInfoWindow();
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentMarker.getPosition(),current_zoom));
			}else{
				int index = markers.indexOf(currentMarker);
				// Reaching the second-to-last marker ends the walk, and the early return also
				// skips updating MarkerClickManager.
				if(index == markers.size()-2){
					return ;
				}else{
					currentMarker.hideInfoWindow();
					if(index == 0){
						currentMarker = markers.get(markers.size()-2);
					}else if(index == markers.size()-1){
						currentMarker = markers.get(index-2);
					}else{
						currentMarker = markers.get(index-1);
					}
					currentMarker.showInfoWindow();
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentMarker.getPosition(),current_zoom));
				}
			}
			// The chosen marker is shared so that a map tap can hide its info window through
			// MapClickManager.
			markerClickManager.setMarker(currentMarker);
		}
		
	}
	
	/**
	 * 下一个定位点
	 */
	public void next(){
		// next runs the same order forwards: second-to-last, then 0 up to n-3, then last. With
		// five markers it visits 3, 0, 1, 2, 4 and stops at the last.
		if(markers != null && markers.size()>=3){
			if(currentMarker == null){
				currentMarker = markers.get(markers.size()-2);
				currentMarker.showInfoWindow();
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentMarker.getPosition(),current_zoom));
			}else{
				int index = markers.indexOf(currentMarker);
				if(index == markers.size()-1){
					return ;
				}else{
					currentMarker.hideInfoWindow();
					if(index == markers.size()-3){
						currentMarker = markers.get(index+2);
					}else if(index == markers.size()-2){
						currentMarker = markers.get(0);
					}else{
						currentMarker = markers.get(index+1);
					}
					currentMarker.showInfoWindow();
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentMarker.getPosition(),current_zoom));
				}
			}
			markerClickManager.setMarker(currentMarker);
		}
	}
	
	/**
	 * 定位点 放大缩小
	 */
	public void section(){
		// With a marker chosen, the zoom alternates between zoom_max and zoom_min; from any other
		// level, such as the starting 12, it goes to zoom_max first. Without a chosen marker, the
		// call acts like next and only selects the second-to-last marker.
		if(currentMarker != null){
			if(current_zoom == zoom_min){
				// Storing the new level also changes the zoom that later pre and next calls
				// animate to.
				setCurrent_zoom(zoom_max);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentMarker.getPosition(),zoom_max));
			}else if(current_zoom == zoom_max){
				setCurrent_zoom(zoom_min);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentMarker.getPosition(),zoom_min));
			}else{
				setCurrent_zoom(zoom_max);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentMarker.getPosition(),zoom_max));
			}
		}else{
			next();
		}
	}
	
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// Markers are loaded only when the list is null or empty, which each route callback
		// arranges, so later camera moves keep the same list and order.
		if(markers == null || markers.isEmpty()){
			markers = aMap.getMapScreenMarkers();
			// A new route starts with no marker chosen: pre and next look the old one up in this list.
			currentMarker = null;
			// Titles and zoom_min are set only when more than two markers are on screen, which
			// matches the three-marker minimum of pre and next.
			if(markers != null && !markers.isEmpty() && markers.size()>2){
				// The lower zoom of section becomes the level at which the markers were collected.
				zoom_min = cameraPosition.zoom;
				markers.get(markers.size()-1).setTitle(name);
				markers.get(markers.size()-2).setTitle("我的位置");
			}
		}
	}

	public float getZoomMin() {
		return zoom_min;
	}

	public float getZoomMax() {
		return zoom_max;
	}

	public Marker getCurrentMarker() {
		return currentMarker;
	}

	public float getCurrent_zoom() {
		return current_zoom;
	}

	public void setCurrent_zoom(float current_zoom) {
		this.current_zoom = current_zoom;
	}
	
}
