// Stand-in for the Baidu map SDK (a renderer, not served by any registry here): keeps what the app puts on the map, draws nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) { this.resourceId = resourceId; }
}
