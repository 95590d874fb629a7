// Stand-in for the Baidu map SDK (a renderer, not served by any registry here): keeps what the app puts on the map, draws nothing.
package com.baidu.mapapi.map;

public class MyLocationData {
	public final double latitude, longitude;

	MyLocationData(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }

	public static class Builder {
		private double latitude, longitude;

		public Builder accuracy(float accuracy) { return this; }
		public Builder direction(float direction) { return this; }
		public Builder latitude(double latitude) { this.latitude = latitude; return this; }
		public Builder longitude(double longitude) { this.longitude = longitude; return this; }
		public MyLocationData build() { return new MyLocationData(latitude, longitude); }
	}
}
