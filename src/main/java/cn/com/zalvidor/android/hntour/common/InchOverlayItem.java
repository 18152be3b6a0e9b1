/*
 * Map item that also carries the Hotspot it marks, or null for markers such as the current
 * position; CustomItemizedOverlay reads it for labels and for the tap bubble.
 */
package cn.com.zalvidor.android.hntour.common;

import cn.com.zalvidor.android.hntour.domain.Hotspot;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;

public class InchOverlayItem extends OverlayItem {
	private Hotspot hotspot;
	public InchOverlayItem(GeoPoint point, String title, String snippet,Hotspot hot) {
		super(point, title, snippet);
		setHotspot(hot);
	}
	public void setHotspot(Hotspot hotspot) {
		this.hotspot = hotspot;
	}
	public Hotspot getHotspot() {
		return hotspot;
	}

}
