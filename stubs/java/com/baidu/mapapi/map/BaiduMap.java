// Stand-in for the Baidu map SDK (a renderer, not served by any registry here): keeps what the app puts on the map, draws nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/** Holds the overlays, location and status that the app sets. */
public class BaiduMap {
	public final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	public MapStatus status;
	public MyLocationData locationData;

	public void addOverlay(OverlayOptions options) { overlays.add(options); }
	public void setMapStatus(MapStatusUpdate update) { status = update.status; }
	public void animateMapStatus(MapStatusUpdate update) { status = update.status; }
	public void setMyLocationData(MyLocationData data) { locationData = data; }
	public void setMyLocationEnabled(boolean enabled) { }
	public void setMyLocationConfigeration(MyLocationConfiguration config) { }
}
