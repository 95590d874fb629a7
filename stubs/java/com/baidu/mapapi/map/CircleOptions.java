// Stand-in for the Baidu map SDK (a renderer, not served by any registry here): keeps what the app puts on the map, draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
	LatLng center;
	int radius, fillColor;
	Stroke stroke;

	public CircleOptions center(LatLng center) { this.center = center; return this; }
	public CircleOptions radius(int radius) { this.radius = radius; return this; }
	public CircleOptions stroke(Stroke stroke) { this.stroke = stroke; return this; }
	public CircleOptions fillColor(int color) { this.fillColor = color; return this; }
}
